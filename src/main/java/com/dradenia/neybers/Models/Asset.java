/*
 * Gson-bound record for one asset, with nested color and mask data; its accessors only read and
 * write fields. Size, id and flag fields are primitives. The enforced size and quality are boxed
 * so they can stay null. Two fields start with defaults that survive when the JSON omits them.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization also writes the nested ColorRelation, which holds a Color, and both implement
 * Serializable. Every Mask placed in masks must also be serializable, or writing an Asset throws
 * NotSerializableException.
 */
public class Asset implements Serializable {

    @SerializedName("group_id")
    @Expose
    private int groupId;
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    @SerializedName("enabled")
    @Expose
    private boolean enabled;
    /**
     * These three fields are a boxed Double, Integer and Double. They stay null when their keys
     * are missing, so callers must check before unboxing, and a null is distinct from 0.
     */
    @SerializedName("enforced_height")
    @Expose
    private Double enforcedHeight;
    @SerializedName("enforced_quality")
    @Expose
    private Integer enforcedQuality;
    @SerializedName("enforced_width")
    @Expose
    private Double enforcedWidth;
    /**
     * Plain ints that read 0 when missing; nothing here ties them to the boxed enforced width and
     * height.
     */
    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("interior_object_id")
    @Expose
    private int interiorObjectId;
    /**
     * Starts true, so an asset whose JSON has no in_use key counts as in use; only an explicit
     * false in the JSON or a call to setInUse clears it.
     */
    @SerializedName("in_use")
    @Expose
    private boolean inUse = true;
    @SerializedName("thumbnail_background")
    @Expose
    private String thumbnailBackground;
    @SerializedName("thumbnail_cropping")
    @Expose
    private String thumbnailCropping;
    @SerializedName("width")
    @Expose
    private int width;
    /**
     * Null when the key is missing, so callers must check before reading its color.
     */
    @SerializedName("colorRelation")
    @Expose
    private ColorRelation colorRelation;
    /**
     * Starts as an empty list, so a missing masks key gives an empty list rather than null;
     * setMasks can still store null.
     */
    @SerializedName("masks")
    @Expose
    private List<Mask> masks = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getCloudinaryVersion() {
        return cloudinaryVersion;
    }

    public void setCloudinaryVersion(String cloudinaryVersion) {
        this.cloudinaryVersion = cloudinaryVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Double getEnforcedHeight() {
        return enforcedHeight;
    }

    public void setEnforcedHeight(Double enforcedHeight) { this.enforcedHeight = enforcedHeight; }

    public Integer getEnforcedQuality() {
        return enforcedQuality;
    }

    public void setEnforcedQuality(Integer enforcedQuality) {
        this.enforcedQuality = enforcedQuality;
    }

    public Double getEnforcedWidth() {
        return enforcedWidth;
    }

    public void setEnforcedWidth(Double enforcedWidth) {
        this.enforcedWidth = enforcedWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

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

    public int getInteriorObjectId() {
        return interiorObjectId;
    }

    public void setInteriorObjectId(int interiorObjectId) {
        this.interiorObjectId = interiorObjectId;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public String getThumbnailBackground() {
        return thumbnailBackground;
    }

    public void setThumbnailBackground(String thumbnailBackground) {
        this.thumbnailBackground = thumbnailBackground;
    }

    public String getThumbnailCropping() {
        return thumbnailCropping;
    }

    public void setThumbnailCropping(String thumbnailCropping) {
        this.thumbnailCropping = thumbnailCropping;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public ColorRelation getColorRelation() {
        return colorRelation;
    }

    public void setColorRelation(ColorRelation colorRelation) {
        this.colorRelation = colorRelation;
    }

    /**
     * Hands out the stored list itself, not a copy, so adding or removing through the result
     * changes this asset.
     */
    public List<Mask> getMasks() {
        return masks;
    }

    public void setMasks(List<Mask> masks) {
        this.masks = masks;
    }

}
