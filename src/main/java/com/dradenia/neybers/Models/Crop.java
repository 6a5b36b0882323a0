/*
 * Holds four floats read by Gson from keys of the same names; accessors store and return them as
 * given, so negative or zero sizes pass through unchecked.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The crop rectangle of a room object, in the object's own units. Serializable because
 * Object.copy() serializes it.
 */
public class Crop implements Serializable {
    @SerializedName("left")
    @Expose
    private float left;
    @SerializedName("top")
    @Expose
    private float top;
    @SerializedName("width")
    @Expose
    private float width;
    @SerializedName("height")
    @Expose
    private float height;

    /**
     * Leaves all four values at 0 until set.
     */
    public Crop() {
    }

    /**
     * Arguments go in the order left, top, width, height, so new Crop(10, 20, 100, 50) has width
     * 100 and height 50.
     */
    public Crop(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
