/*
 * Maps one material entry from JSON through Gson; each getter returns the stored field unchanged.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A material the editor offers for the focused object.
 */
public class Material {
    /**
     * 0 when the reply omits it, so a 0 id cannot be told apart from a missing one.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Kept as the raw string the server sends; nothing here parses it.
     */
    @SerializedName("thumbnail_cropping")
    @Expose
    private String thumbnailCropping;
    /**
     * Null when absent, and a string rather than a number, so it is never compared numerically
     * here.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;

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

    public String getThumbnailCropping() {
        return thumbnailCropping;
    }

    public void setThumbnailCropping(String thumbnailCropping) {
        this.thumbnailCropping = thumbnailCropping;
    }

    public String getCloudinaryVersion() {
        return cloudinaryVersion;
    }

    public void setCloudinaryVersion(String cloudinaryVersion) {
        this.cloudinaryVersion = cloudinaryVersion;
    }
}
