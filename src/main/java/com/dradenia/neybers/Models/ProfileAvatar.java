/*
 * Holds three avatar values read from JSON by Gson: an int thumbnail version and two strings for
 * the image name and thumbnail cropping, each passed through its getter and setter unchanged.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileAvatar {
    @SerializedName("cloudinary_thumbnail_version")
    @Expose
    private int cloudinaryThumbnailVersion;

    @SerializedName("image_name")
    @Expose
    private String imageName;

    /**
     * The cropping is kept as an unparsed string; an absent key leaves it null.
     */
    @SerializedName("thumbnail_cropping")
    @Expose
    private String thumbnailCropping;

    public int getCloudinaryThumbnailVersion() {
        return cloudinaryThumbnailVersion;
    }

    public void setCloudinaryThumbnailVersion(int cloudinaryThumbnailVersion) {
        this.cloudinaryThumbnailVersion = cloudinaryThumbnailVersion;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getThumbnailCropping() {
        return thumbnailCropping;
    }

    public void setThumbnailCropping(String thumbnailCropping) {
        this.thumbnailCropping = thumbnailCropping;
    }
}
