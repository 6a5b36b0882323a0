/*
 * Gson-bound holder of three strings for an avatar image, each mapped from its snake_case JSON
 * key. Every field is null when its key is missing, and the accessors store and return values as
 * received, without checks.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Avatar {

    @SerializedName("cloudinary_thumbnail_version")
    @Expose
    private String cloudinaryThumbnailVersion;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Kept as an opaque string; nothing here parses or validates it.
     */
    @SerializedName("thumbnail_cropping")
    @Expose
    private String thumbnailCropping;

    public String getCloudinaryThumbnailVersion() {
        return cloudinaryThumbnailVersion;
    }

    public void setCloudinaryThumbnailVersion(String cloudinaryThumbnailVersion) {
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
