/*
 * Gson-bound snapshot of a feed entry's comment and like data: paging flags, three counters, and
 * lists of comments and likes. Accessors only read and write fields; nothing here fetches more
 * data or updates the counters.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedInfo {

    /**
     * Paging flags read false when their keys are missing, the same as an explicit false.
     */
    @SerializedName("has_next_comments")
    @Expose
    private boolean hasNextComments;
    @SerializedName("has_next_likes")
    @Expose
    private boolean hasNextLikes;
    @SerializedName("has_previous_comments")
    @Expose
    private boolean hasPreviousComments;
    @SerializedName("has_previous_likes")
    @Expose
    private boolean hasPreviousLikes;
    /**
     * Counters come straight from the JSON and are not derived from the lists, so
     * number_of_comments need not equal comments.size(); nothing here reconciles them.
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
     * Both lists start empty, so missing keys give empty lists rather than null.
     */
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = new ArrayList<>();
    /**
     * The JSON key is "likes" but the field and accessors use userToFollows. Renaming the field
     * keeps the mapping; changing the key breaks it.
     */
    @SerializedName("likes")
    @Expose
    private List<UserToFollow> userToFollows = new ArrayList<>();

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

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; the same
     * holds for getUserToFollows.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<UserToFollow> getUserToFollows() {
        return userToFollows;
    }

    public void setUserToFollows(List<UserToFollow> userToFollows) {
        this.userToFollows = userToFollows;
    }

}
