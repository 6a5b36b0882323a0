/*
 * Gson-bound, Java-serializable filter record: a type string plus fields for brightness, blur, a
 * numeric matrix and the x and y of four corners. All fields live in one class whatever the type,
 * and nothing here checks which ones the type needs.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Filter implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Primitive floats read 0 when their keys are missing, so an absent brightness, blur or corner
     * value cannot be told apart from 0.
     */
    @SerializedName("brightness")
    @Expose
    private float brightness;
    @SerializedName("blur")
    @Expose
    private float blur;
    /**
     * Unlike BlurFilter, where matrix is a string, here it is a list of floats. The list starts
     * empty, so a missing key yields an empty list, and its length is not checked.
     */
    @SerializedName("matrix")
    @Expose
    private List<Float> matrix = new ArrayList<>();
    /**
     * Eight floats give the x and y of the top-left, top-right, bottom-left and bottom-right
     * corners; nothing orders or validates them.
     */
    @SerializedName("topLeftX")
    @Expose
    private float topLeftX;
    @SerializedName("topLeftY")
    @Expose
    private float topLeftY;
    @SerializedName("topRightX")
    @Expose
    private float topRightX;
    @SerializedName("topRightY")
    @Expose
    private float topRightY;
    @SerializedName("bottomLeftX")
    @Expose
    private float bottomLeftX;
    @SerializedName("bottomLeftY")
    @Expose
    private float bottomLeftY;
    @SerializedName("bottomRightX")
    @Expose
    private float bottomRightX;
    @SerializedName("bottomRightY")
    @Expose
    private float bottomRightY;

    public String getType() {
        return type;
    }

    /**
     * Stored as given; any string is accepted.
     */
    public void setType(String type) {
        this.type = type;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    /**
     * Returns the stored list itself, so changes made through it change this filter.
     */
    public List<Float> getMatrix() {
        return matrix;
    }

    public void setMatrix(List<Float> matrix) {
        this.matrix = matrix;
    }

    public float getBlur() {
        return blur;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public float getTopRightY() {
        return topRightY;
    }

    public void setTopRightY(float topRightY) {
        this.topRightY = topRightY;
    }

    public float getBottomRightX() {
        return bottomRightX;
    }

    public void setBottomRightX(float bottomRightX) {
        this.bottomRightX = bottomRightX;
    }

    public float getTopLeftX() {
        return topLeftX;
    }

    public void setTopLeftX(float topLeftX) {
        this.topLeftX = topLeftX;
    }

    public float getBottomLeftY() {
        return bottomLeftY;
    }

    public void setBottomLeftY(float bottomLeftY) {
        this.bottomLeftY = bottomLeftY;
    }

    public float getBottomRightY() {
        return bottomRightY;
    }

    public void setBottomRightY(float bottomRightY) {
        this.bottomRightY = bottomRightY;
    }

    public float getTopRightX() {
        return topRightX;
    }

    public void setTopRightX(float topRightX) {
        this.topRightX = topRightX;
    }

    public float getBottomLeftX() {
        return bottomLeftX;
    }

    public void setBottomLeftX(float bottomLeftX) {
        this.bottomLeftX = bottomLeftX;
    }

    public float getTopLeftY() {
        return topLeftY;
    }

    public void setTopLeftY(float topLeftY) {
        this.topLeftY = topLeftY;
    }

}
