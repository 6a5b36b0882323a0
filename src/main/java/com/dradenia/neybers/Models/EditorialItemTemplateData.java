/*
 * Carries the values Gson reads for one template, each field filled from the JSON key in its
 * @SerializedName; getters and setters pass them through unchanged.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The title, text and image of an EditorialItemTemplate. width and height are the image's, in
 * pixels.
 */
public class EditorialItemTemplateData {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Filled from the key image_name; null when absent.
     */
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Kept as a String from the key cloudinary_version, so no numeric parsing happens here.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    /**
     * width and height are ints that stay 0 when their keys are absent; dividing them as ints
     * truncates, so height 600 over width 800 gives 0, not 0.75.
     */
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
}
