/*
 * Gson model for an image record: its sizes, quality and thumbnail settings, flags, an interior
 * object id, a nested ColorRelation and a list of Mask entries. Each field maps to a snake_case
 * JSON key except colorRelation and masks, whose keys are camelCase. Renaming a Java field leaves
 * parsing unchanged, but editing a SerializedName value changes which key is read. Accessors are
 * plain get/set pairs with no checks.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Image {

    /**
     * Kept as a string exactly as sent; nothing here parses it as a number.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    @SerializedName("enabled")
    @Expose
    private boolean enabled;
    /**
     * The enforced sizes are doubles, while the plain height and width below are floats; any
     * missing numeric key leaves 0.
     */
    @SerializedName("enforced_height")
    @Expose
    private double enforcedHeight;
    @SerializedName("enforced_quality")
    @Expose
    private int enforcedQuality;
    @SerializedName("enforced_width")
    @Expose
    private double enforcedWidth;
    @SerializedName("height")
    @Expose
    private float height;
    /**
     * Primitive int, so an absent id reads as 0 rather than null, and 0 cannot be told apart from
     * a real zero id.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Booleans read false when their key is missing.
     */
    @SerializedName("in_use")
    @Expose
    private boolean inUse;
    @SerializedName("interior_object_id")
    @Expose
    private int interiorObjectId;
    @SerializedName("thumbnail_background")
    @Expose
    private String thumbnailBackground;
    @SerializedName("thumbnail_cropping")
    @Expose
    private String thumbnailCropping;
    @SerializedName("width")
    @Expose
    private float width;
    /**
     * Nested object built by Gson from the colorRelation key; null when the key is absent.
     */
    @SerializedName("colorRelation")
    @Expose
    private ColorRelation colorRelation;
    /**
     * Starts empty, so a record without masks yields an empty list, not null; setMasks can still
     * store null, and getMasks returns this same list rather than a copy.
     */
    @SerializedName("masks")
    @Expose
    private List<Mask> masks = new ArrayList<Mask>();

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

    public double getEnforcedHeight() {
        return enforcedHeight;
    }

    public void setEnforcedHeight(double enforcedHeight) {
        this.enforcedHeight = enforcedHeight;
    }

    public int getEnforcedQuality() {
        return enforcedQuality;
    }

    public void setEnforcedQuality(int enforcedQuality) {
        this.enforcedQuality = enforcedQuality;
    }

    public double getEnforcedWidth() {
        return enforcedWidth;
    }

    public void setEnforcedWidth(double enforcedWidth) {
        this.enforcedWidth = enforcedWidth;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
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

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public ColorRelation getColorRelation() {
        return colorRelation;
    }

    public void setColorRelation(ColorRelation colorRelation) {
        this.colorRelation = colorRelation;
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public void setMasks(List<Mask> masks) {
        this.masks = masks;
    }

}
