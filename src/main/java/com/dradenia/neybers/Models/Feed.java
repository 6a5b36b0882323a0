/*
 * Holds one design as Gson reads it from a reply: each field is filled from the JSON key named in
 * its @SerializedName, and the class has no logic beyond a getter and setter per field. Keys the
 * reply leaves out keep Java defaults: 0 for the counts and sizes, false for youAreLiking and null
 * for strings and nested objects. The exception is comments, whose initializer runs in the
 * no-argument constructor and so leaves an empty list.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A published design. created is "yyyy-MM-dd'T'HH:mm:ss+0000". comments holds the first few
 * comments and is read without a null check, so it starts empty.
 */
public class Feed {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    /**
     * width and height are plain ints, 0 when the reply omits them, so a ratio such as height /
     * width has to be guarded against a missing width.
     */
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("media_indexes")
    @Expose
    private MediaIndexes mediaIndexes;
    @SerializedName("created")
    @Expose
    private String created;
    /**
     * Null when the reply has no profile object; nothing here supplies a default.
     */
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("you_are_liking")
    @Expose
    private boolean youAreLiking;
    /**
     * A stored count, not comments.size(): the getter returns this field, so it can differ from
     * the length of the list.
     */
    @SerializedName("number_of_comments")
    @Expose
    private int numberOfComments;
    @SerializedName("number_of_favourites")
    @Expose
    private int numberOfFavourites;
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCloudinaryVersion() {
        return cloudinaryVersion;
    }

    public void setCloudinaryVersion(String cloudinaryVersion) {
        this.cloudinaryVersion = cloudinaryVersion;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MediaIndexes getMediaIndexes() {
        return mediaIndexes;
    }

    public void setMediaIndexes(MediaIndexes mediaIndexes) {
        this.mediaIndexes = mediaIndexes;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Read as sent; changing it through setYouAreLiking does not touch numberOfFavourites, so the
     * two have to be updated together.
     */
    public boolean isYouAreLiking() {
        return youAreLiking;
    }

    public void setYouAreLiking(boolean youAreLiking) {
        this.youAreLiking = youAreLiking;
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

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Stores whatever is passed, including null, which would undo the empty-list default that
     * readers of getComments rely on.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
