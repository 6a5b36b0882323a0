/*
 * Holds the detail block for one feed item as Gson reads it: three counts, a nested
 * Models.Comments object, a Relations object, and four flags telling whether more likes or
 * comments exist before or after the loaded ones. Every field maps to a snake_case JSON key and
 * has a getter and setter. Nothing here is computed, so counts and flags change only through the
 * setters or a new parse.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Relations;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedInfoData {

    /**
     * The three counts are ints that read as 0 when absent. They are stored apart from the
     * comments object, so nothing here keeps the count equal to the comments loaded.
     */
    @SerializedName("number_of_comments")
    @Expose
    private int numberOfComments;
    @SerializedName("number_of_favourites")
    @Expose
    private int numberOfFavourites;
    @SerializedName("number_of_visitors")
    @Expose
    private int numberOfVisitors;
    /**
     * Named in full because this package has its own Comments class, which holds a single Comment.
     */
    @SerializedName("comments")
    @Expose
    private com.dradenia.neybers.Models.Comments comments;
    @SerializedName("relations")
    @Expose
    private Relations relations;

    /**
     * Paging flags default to false when absent. The getters add an is prefix to the field names,
     * giving isHasNextLikes and the like.
     */
    @SerializedName("has_next_likes")
    @Expose
    private boolean hasNextLikes;
    @SerializedName("has_previous_likes")
    @Expose
    private boolean hasPreviousLikes;
    @SerializedName("has_next_comments")
    @Expose
    private boolean hasNextComments;
    @SerializedName("has_previous_comments")
    @Expose
    private boolean hasPreviousComments;

    public boolean isHasNextComments() {
        return hasNextComments;
    }

    public void setHasNextComments(boolean hasNextComments) {
        this.hasNextComments = hasNextComments;
    }

    public boolean isHasNextLikes() {
        return hasNextLikes;
    }

    public void setHasNextLikes(boolean hasNextLikes) {
        this.hasNextLikes = hasNextLikes;
    }

    public boolean isHasPreviousComments() {
        return hasPreviousComments;
    }

    public void setHasPreviousComments(boolean hasPreviousComments) {
        this.hasPreviousComments = hasPreviousComments;
    }

    public boolean isHasPreviousLikes() {
        return hasPreviousLikes;
    }

    public void setHasPreviousLikes(boolean hasPreviousLikes) {
        this.hasPreviousLikes = hasPreviousLikes;
    }

    public int getNumberOfComments() {
        return numberOfComments;
    }

    public void setNumberOfComments(int numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public int getNumberOfFavourites() {
        return numberOfFavourites;
    }

    public void setNumberOfFavourites(int numberOfFavourites) {
        this.numberOfFavourites = numberOfFavourites;
    }

    public int getNumberOfVisitors() {
        return numberOfVisitors;
    }

    public void setNumberOfVisitors(int numberOfVisitors) {
        this.numberOfVisitors = numberOfVisitors;
    }

    public com.dradenia.neybers.Models.Comments getComments() {
        return comments;
    }

    public void setComments(com.dradenia.neybers.Models.Comments comments) {
        this.comments = comments;
    }

    public Relations getRelations() {
        return relations;
    }

    public void setRelations(Relations relations) {
        this.relations = relations;
    }

}
