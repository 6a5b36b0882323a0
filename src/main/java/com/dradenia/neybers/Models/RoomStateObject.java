/*
 * Carries the state of one object in a room as Gson reads it from JSON and writes it back. Each
 * private field is bound to the JSON key in its @SerializedName, and each getter and setter pair
 * only reads or assigns that field, with no range checks, conversion or validation. Two kinds of
 * field need care: primitives, which fall back to 0, 0.0 or false when a key is absent, and
 * reference fields, which stay null unless given a value, except the two lists that start empty.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RoomStateObject {

    /**
     * String fields such as this one stay null when the key is missing or holds JSON null. Gson
     * leaves null fields out of its output unless the Gson instance was built with serializeNulls,
     * so a round trip drops the key.
     */
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * Double fields accept both integral and fractional JSON numbers. A missing key or JSON null
     * leaves 0.0, which cannot be told apart from an explicit 0, and Gson writes the field back
     * out as a number even if it was never set.
     */
    @SerializedName("angle")
    @Expose
    private double angle;
    /**
     * Int fields like this one are read with Gson's integer adapter. A value such as 3.0 is
     * accepted because it converts exactly, but 3.5 makes deserialization of the whole object fail
     * with a JsonSyntaxException; a missing key leaves 0.
     */
    @SerializedName("asset_group_id")
    @Expose
    private int assetGroupId;
    @SerializedName("asset_id")
    @Expose
    private int assetId;
    @SerializedName("clonable")
    @Expose
    private boolean clonable;
    @SerializedName("cropable")
    @Expose
    private boolean cropable;
    @SerializedName("crossOrigin")
    @Expose
    private String crossOrigin;
    @SerializedName("deletable")
    @Expose
    private boolean deletable;
    @SerializedName("depth")
    @Expose
    private int depth;
    @SerializedName("fill")
    @Expose
    private String fill;
    @SerializedName("flippable")
    @Expose
    private boolean flippable;
    @SerializedName("flipX")
    @Expose
    private boolean flipX;
    @SerializedName("flipY")
    @Expose
    private boolean flipY;
    @SerializedName("hasBorders")
    @Expose
    private boolean hasBorders;
    @SerializedName("hasControls")
    @Expose
    private boolean hasControls;
    @SerializedName("hasRotatingPoint")
    @Expose
    private boolean hasRotatingPoint;
    @SerializedName("height")
    @Expose
    private double height;
    @SerializedName("hideable")
    @Expose
    private boolean hideable;
    @SerializedName("scale_limited_by_asset")
    @Expose
    private boolean scaleLimitedByAsset;
    @SerializedName("src")
    @Expose
    private String src;
    @SerializedName("index_group")
    @Expose
    private int indexGroup;
    @SerializedName("ingame_height")
    @Expose
    private double ingameHeight;
    @SerializedName("ingame_width")
    @Expose
    private double ingameWidth;
    /**
     * Gson matches the annotation string exactly, so this field only receives a value when the
     * JSON key is spelled ingame_width_mutliplier as written here. Renaming the Java field has no
     * effect on the JSON, but editing the string changes which key is read and written.
     */
    @SerializedName("ingame_width_mutliplier")
    @Expose
    private double ingameWidthMutliplier;
    @SerializedName("interior_object_id")
    @Expose
    private int interiorObjectId;
    @SerializedName("left")
    @Expose
    private double left;
    @SerializedName("levelOfDetail")
    @Expose
    private int levelOfDetail;
    @SerializedName("lockable")
    @Expose
    private boolean lockable;
    @SerializedName("lockAngles")
    @Expose
    private boolean lockAngles;
    @SerializedName("lockDepth")
    @Expose
    private boolean lockDepth;
    /**
     * Each lock flag is an independent boolean. This class does not tie locked to lockable or to
     * the lockMovement and lockScaling flags, so any combination can be stored and read back.
     */
    @SerializedName("locked")
    @Expose
    private boolean locked;
    @SerializedName("lockMaterial")
    @Expose
    private boolean lockMaterial;
    @SerializedName("lockMovementX")
    @Expose
    private boolean lockMovementX;
    @SerializedName("lockMovementY")
    @Expose
    private boolean lockMovementY;
    @SerializedName("lockRotation")
    @Expose
    private boolean lockRotation;
    @SerializedName("lockScalingX")
    @Expose
    private boolean lockScalingX;
    @SerializedName("lockScalingY")
    @Expose
    private boolean lockScalingY;
    @SerializedName("lockUniScaling")
    @Expose
    private boolean lockUniScaling;
    @SerializedName("max_crop_percent")
    @Expose
    private double maxCropPercent;
    /**
     * Despite its constant-style name, this is an ordinary instance field, so Gson reads and
     * writes it per object under the upper-case key MAX_SCALE_LIMIT. Making it static would drop
     * it from the JSON, since Gson excludes static fields by default.
     */
    @SerializedName("MAX_SCALE_LIMIT")
    @Expose
    private double MAXSCALELIMIT;
    @SerializedName("max_skew_x")
    @Expose
    private double maxSkewX;
    @SerializedName("max_skew_y")
    @Expose
    private double maxSkewY;
    @SerializedName("number_of_angles")
    @Expose
    private int numberOfAngles;
    /**
     * No initializer is given, so a partial JSON object without an opacity key yields 0.0 here,
     * and callers see that value rather than any other default.
     */
    @SerializedName("opacity")
    @Expose
    private double opacity;
    @SerializedName("originX")
    @Expose
    private String originX;
    @SerializedName("originY")
    @Expose
    private String originY;
    @SerializedName("overlayFill")
    @Expose
    private String overlayFill;
    @SerializedName("perPixelTargetFind")
    @Expose
    private boolean perPixelTargetFind;
    /**
     * Stored as the raw string from the JSON; nothing in this class checks it against a fixed set
     * of values.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("scaleX")
    @Expose
    private double scaleX;
    @SerializedName("scaleY")
    @Expose
    private double scaleY;
    @SerializedName("selectable")
    @Expose
    private boolean selectable;
    @SerializedName("showSelection")
    @Expose
    private boolean showSelection;
    @SerializedName("skewM34")
    @Expose
    private double skewM34;
    @SerializedName("skewX")
    @Expose
    private double skewX;
    @SerializedName("skewY")
    @Expose
    private double skewY;
    @SerializedName("stroke")
    @Expose
    private String stroke;
    /**
     * Declared int, unlike the double size fields, so a fractional stroke width in the JSON fails
     * in the same way as asset_group_id.
     */
    @SerializedName("strokeWidth")
    @Expose
    private int strokeWidth;
    @SerializedName("template_object")
    @Expose
    private boolean templateObject;
    @SerializedName("tintable")
    @Expose
    private boolean tintable;
    @SerializedName("top")
    @Expose
    private double top;
    @SerializedName("transparentCorners")
    @Expose
    private boolean transparentCorners;
    @SerializedName("interior_object_type_id")
    @Expose
    private int interiorObjectTypeId;
    @SerializedName("useable")
    @Expose
    private boolean useable;
    /**
     * This id, interiorObjectId and interiorObjectTypeId come from three different keys. A missing
     * key leaves 0, which the class does not distinguish from a real id of 0.
     */
    @SerializedName("user_interior_object_id")
    @Expose
    private int userInteriorObjectId;
    @SerializedName("visible")
    @Expose
    private boolean visible;
    @SerializedName("width")
    @Expose
    private double width;
    /**
     * Starts as an empty ArrayList, so an object built with new, or parsed from JSON without an
     * assets key, returns an empty list rather than null. A key present with JSON null, or an
     * explicit setAssets(null), replaces the list with null, so the empty start is not a
     * guarantee. Gson builds the elements as Asset from the declared generic type.
     */
    @SerializedName("assets")
    @Expose
    private List<Asset> assets = new ArrayList<>();
    /**
     * A nested object with no initializer, so it is null until the color key supplies one or
     * setColor is called; the same holds for crop below.
     */
    @SerializedName("color")
    @Expose
    private Color color;
    @SerializedName("crop")
    @Expose
    private Crop crop;
    /**
     * Follows the same rules as assets: empty at construction, then replaced wholesale by the JSON
     * array or by setFilters.
     */
    @SerializedName("filters")
    @Expose
    private List<Filter> filters = new ArrayList<>();

    /**
     * The getters here return the field as stored, with no defaulting, so callers must handle null
     * for String and object fields.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getAssetGroupId() {
        return assetGroupId;
    }

    public void setAssetGroupId(int assetGroupId) {
        this.assetGroupId = assetGroupId;
    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public boolean isClonable() {
        return clonable;
    }

    public void setClonable(boolean clonable) {
        this.clonable = clonable;
    }

    public boolean isCropable() {
        return cropable;
    }

    public void setCropable(boolean cropable) {
        this.cropable = cropable;
    }

    public String getCrossOrigin() {
        return crossOrigin;
    }

    public void setCrossOrigin(String crossOrigin) {
        this.crossOrigin = crossOrigin;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public boolean isFlippable() {
        return flippable;
    }

    public void setFlippable(boolean flippable) {
        this.flippable = flippable;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    /**
     * Boolean getters use the is prefix followed by the field name, which gives names like
     * isHasBorders. Gson reads the fields directly rather than through these accessors, so
     * renaming them does not change the JSON.
     */
    public boolean isHasBorders() {
        return hasBorders;
    }

    public void setHasBorders(boolean hasBorders) {
        this.hasBorders = hasBorders;
    }

    public boolean isHasControls() {
        return hasControls;
    }

    public void setHasControls(boolean hasControls) {
        this.hasControls = hasControls;
    }

    public boolean isHasRotatingPoint() {
        return hasRotatingPoint;
    }

    public void setHasRotatingPoint(boolean hasRotatingPoint) {
        this.hasRotatingPoint = hasRotatingPoint;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean isScaleLimitedByAsset() {
        return scaleLimitedByAsset;
    }

    public void setScaleLimitedByAsset(boolean scaleLimitedByAsset) {
        this.scaleLimitedByAsset = scaleLimitedByAsset;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getIndexGroup() {
        return indexGroup;
    }

    public void setIndexGroup(int indexGroup) {
        this.indexGroup = indexGroup;
    }

    public double getIngameHeight() {
        return ingameHeight;
    }

    public void setIngameHeight(double ingameHeight) {
        this.ingameHeight = ingameHeight;
    }

    public double getIngameWidth() {
        return ingameWidth;
    }

    public void setIngameWidth(double ingameWidth) {
        this.ingameWidth = ingameWidth;
    }

    public double getIngameWidthMutliplier() {
        return ingameWidthMutliplier;
    }

    public void setIngameWidthMutliplier(double ingameWidthMutliplier) {
        this.ingameWidthMutliplier = ingameWidthMutliplier;
    }

    public int getInteriorObjectId() {
        return interiorObjectId;
    }

    public void setInteriorObjectId(int interiorObjectId) {
        this.interiorObjectId = interiorObjectId;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public int getLevelOfDetail() {
        return levelOfDetail;
    }

    public void setLevelOfDetail(int levelOfDetail) {
        this.levelOfDetail = levelOfDetail;
    }

    public boolean isLockable() {
        return lockable;
    }

    public void setLockable(boolean lockable) {
        this.lockable = lockable;
    }

    public boolean isLockAngles() {
        return lockAngles;
    }

    public void setLockAngles(boolean lockAngles) {
        this.lockAngles = lockAngles;
    }

    public boolean isLockDepth() {
        return lockDepth;
    }

    public void setLockDepth(boolean lockDepth) {
        this.lockDepth = lockDepth;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLockMaterial() {
        return lockMaterial;
    }

    public void setLockMaterial(boolean lockMaterial) {
        this.lockMaterial = lockMaterial;
    }

    public boolean isLockMovementX() {
        return lockMovementX;
    }

    public void setLockMovementX(boolean lockMovementX) {
        this.lockMovementX = lockMovementX;
    }

    public boolean isLockMovementY() {
        return lockMovementY;
    }

    public void setLockMovementY(boolean lockMovementY) {
        this.lockMovementY = lockMovementY;
    }

    public boolean isLockRotation() {
        return lockRotation;
    }

    public void setLockRotation(boolean lockRotation) {
        this.lockRotation = lockRotation;
    }

    public boolean isLockScalingX() {
        return lockScalingX;
    }

    public void setLockScalingX(boolean lockScalingX) {
        this.lockScalingX = lockScalingX;
    }

    public boolean isLockScalingY() {
        return lockScalingY;
    }

    public void setLockScalingY(boolean lockScalingY) {
        this.lockScalingY = lockScalingY;
    }

    public boolean isLockUniScaling() {
        return lockUniScaling;
    }

    public void setLockUniScaling(boolean lockUniScaling) {
        this.lockUniScaling = lockUniScaling;
    }

    public double getMaxCropPercent() {
        return maxCropPercent;
    }

    public void setMaxCropPercent(double maxCropPercent) {
        this.maxCropPercent = maxCropPercent;
    }

    /**
     * Accessor names follow the field name, so this pair is getMAXSCALELIMIT and setMAXSCALELIMIT.
     * The value is only stored; nothing in this class caps scaleX or scaleY by it.
     */
    public double getMAXSCALELIMIT() {
        return MAXSCALELIMIT;
    }

    public void setMAXSCALELIMIT(double MAXSCALELIMIT) {
        this.MAXSCALELIMIT = MAXSCALELIMIT;
    }

    public double getMaxSkewX() {
        return maxSkewX;
    }

    public void setMaxSkewX(double maxSkewX) {
        this.maxSkewX = maxSkewX;
    }

    public double getMaxSkewY() {
        return maxSkewY;
    }

    public void setMaxSkewY(double maxSkewY) {
        this.maxSkewY = maxSkewY;
    }

    public int getNumberOfAngles() {
        return numberOfAngles;
    }

    public void setNumberOfAngles(int numberOfAngles) {
        this.numberOfAngles = numberOfAngles;
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public String getOriginX() {
        return originX;
    }

    public void setOriginX(String originX) {
        this.originX = originX;
    }

    public String getOriginY() {
        return originY;
    }

    public void setOriginY(String originY) {
        this.originY = originY;
    }

    public String getOverlayFill() {
        return overlayFill;
    }

    public void setOverlayFill(String overlayFill) {
        this.overlayFill = overlayFill;
    }

    public boolean isPerPixelTargetFind() {
        return perPixelTargetFind;
    }

    public void setPerPixelTargetFind(boolean perPixelTargetFind) {
        this.perPixelTargetFind = perPixelTargetFind;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isShowSelection() {
        return showSelection;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    public double getSkewM34() {
        return skewM34;
    }

    public void setSkewM34(double skewM34) {
        this.skewM34 = skewM34;
    }

    public double getSkewX() {
        return skewX;
    }

    public void setSkewX(double skewX) {
        this.skewX = skewX;
    }

    public double getSkewY() {
        return skewY;
    }

    public void setSkewY(double skewY) {
        this.skewY = skewY;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isTemplateObject() {
        return templateObject;
    }

    public void setTemplateObject(boolean templateObject) {
        this.templateObject = templateObject;
    }

    public boolean isTintable() {
        return tintable;
    }

    public void setTintable(boolean tintable) {
        this.tintable = tintable;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public boolean isTransparentCorners() {
        return transparentCorners;
    }

    public void setTransparentCorners(boolean transparentCorners) {
        this.transparentCorners = transparentCorners;
    }

    public int getInteriorObjectTypeId() {
        return interiorObjectTypeId;
    }

    public void setInteriorObjectTypeId(int interiorObjectTypeId) {
        this.interiorObjectTypeId = interiorObjectTypeId;
    }

    public boolean isUseable() {
        return useable;
    }

    public void setUseable(boolean useable) {
        this.useable = useable;
    }

    public int getUserInteriorObjectId() {
        return userInteriorObjectId;
    }

    public void setUserInteriorObjectId(int userInteriorObjectId) {
        this.userInteriorObjectId = userInteriorObjectId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this object and shows up in its next serialization.
     */
    public List<Asset> getAssets() {
        return assets;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list appear
     * here too. Passing null makes getAssets return null.
     */
    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Crop getCrop() {
        return crop;
    }

    public void setCrop(Crop crop) {
        this.crop = crop;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /**
     * Keeps the caller's reference in the same way as setAssets, applied to the filters list.
     */
    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }
}
