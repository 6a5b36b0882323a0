/*
 * Holds one object record mapped from JSON by Gson: position, size and angle values, skew, scale
 * and opacity numbers, many boolean flags for which edits are allowed, and nested asset, color,
 * crop, filter and tag records. Almost every accessor reads or writes its field directly. Two
 * getters instead fill a missing value from width and height and store it, so their first call
 * changes the object's state. copy() builds an independent duplicate by passing the object through
 * Java serialization, which is why the class implements Serializable.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable is needed by copy(); any non-null nested Asset, Color, Crop, Filter or Tag
 * reachable from an instance must be serializable too, or copy() fails and returns null.
 */
public class Object implements Serializable {
    /**
     * Only the SerializedName strings set the JSON keys, so fields can be renamed freely. The
     * strings themselves must match the incoming keys exactly, including case and underscores; an
     * unmatched key is skipped and the field keeps its Java default. Expose only matters when Gson
     * is built to skip fields without it.
     */
    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("angle")
    @Expose
    private int angle;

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
    private int height;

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

    /**
     * getIngameWidth() treats a stored 0 as unset and replaces it with width, so 0 survives only
     * while width is also 0.
     */
    @SerializedName("ingame_width")
    @Expose
    private float ingameWidth;

    @SerializedName("ingame_width_mutliplier")
    @Expose
    private double ingameWidthMutliplier;

    @SerializedName("interior_object_id")
    @Expose
    private int interiorObjectId;

    @SerializedName("left")
    @Expose
    private float left;

    @SerializedName("levelOfDetail")
    @Expose
    private int levelOfDetail;

    @SerializedName("lockable")
    @Expose
    private boolean lockable;

    @SerializedName("lockDepth")
    @Expose
    private boolean lockDepth;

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

    @SerializedName("lockAngles")
    @Expose
    private boolean lockAngles;

    @SerializedName("max_crop_percent")
    @Expose
    private float maxCropPercent;

    @SerializedName("MAX_SCALE_LIMIT")
    @Expose
    private float MAXSCALELIMIT;

    @SerializedName("max_skew_x")
    @Expose
    private float maxSkewX;

    @SerializedName("max_skew_y")
    @Expose
    private float maxSkewY;

    @SerializedName("number_of_angles")
    @Expose
    private int numberOfAngles;

    /**
     * With no initializer, an absent opacity reads as 0.0; only scaleX and scaleY start at 1.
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

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Scale starts at 1 rather than 0. Gson builds instances through the implicit no-argument
     * constructor, so this initializer runs first, and a record without scaleX or scaleY keeps a
     * scale of 1.
     */
    @SerializedName("scaleX")
    @Expose
    private float scaleX = 1;

    @SerializedName("scaleY")
    @Expose
    private float scaleY = 1;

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
    private float skewX;

    @SerializedName("skewY")
    @Expose
    private float skewY;

    @SerializedName("stroke")
    @Expose
    private String stroke;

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
    private float top;

    @SerializedName("transparentCorners")
    @Expose
    private boolean transparentCorners;

    @SerializedName("interior_object_type_id")
    @Expose
    private int interiorObjectTypeId;

    @SerializedName("useable")
    @Expose
    private boolean useable;

    @SerializedName("user_interior_object_id")
    @Expose
    private int userInteriorObjectId;

    /**
     * An absent key means false here, as with every boolean flag in this class, since none of them
     * has an initializer.
     */
    @SerializedName("visible")
    @Expose
    private boolean visible;

    @SerializedName("width")
    @Expose
    private int width;

    /**
     * Holds a single Asset kept apart from the assets list; nothing in this class links the two.
     */
    @SerializedName("view")
    @Expose
    private Asset view;

    /**
     * The three lists start empty so callers can add to them without a null check, unless JSON or
     * a setter has replaced them with null.
     */
    @SerializedName("assets")
    @Expose
    private List<Asset> assets = new ArrayList<>();

    @SerializedName("color")
    @Expose
    private Color color;

    @SerializedName("crop")
    @Expose
    private Crop crop;

    @SerializedName("filters")
    @Expose
    private List<Filter> filters = new ArrayList<>();

    @SerializedName("tags")
    @Expose
    private List<Tag> tags = new ArrayList<>();

    /**
     * Returns a deep duplicate: this object and every nested object and list reachable from it are
     * rebuilt from bytes, so changes to the copy never reach the original. On an IOException,
     * including a nested value that is not serializable, or a ClassNotFoundException, the stack
     * trace is printed and null is returned, so callers must check the result.
     */
    public Object copy(){
        // Stays null unless both writing and reading succeed.
        Object object = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Writes the whole object graph into an in-memory buffer; no file or network is
            // involved.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            // Flushing and closing must come before toByteArray() below; otherwise block data
            // still buffered inside ObjectOutputStream would be missing, and reading it back would
            // fail.
            oos.flush();
            oos.close();
            // Reads the bytes back, creating new instances of this class and of everything it
            // referenced.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            // Within this package the simple name Object refers to this class, not
            // java.lang.Object, so the cast checks for this model type.
            object = (Object) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
        // Null here means the copy failed; the original object is left unchanged either way.
        return object;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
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

    /**
     * Used by getCropNotNull() as the height of a default crop; changing it after that crop exists
     * does not update the crop.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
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

    /**
     * Unlike getIngameWidth(), this returns the stored value with no fallback to height, so an
     * unset value reads as 0.0.
     */
    public double getIngameHeight() {
        return ingameHeight;
    }

    public void setIngameHeight(double ingameHeight) {
        this.ingameHeight = ingameHeight;
    }

    /**
     * Lazily defaults to the width: when the stored value is 0, it copies getWidth() into the
     * field and returns it. Example: ingameWidth 0 and width 120 give 120.0, and 120.0 is now
     * stored, so a later setWidth(200) leaves this value at 120.0. With width also 0, the check
     * repeats on each call and 0 is returned.
     */
    public float getIngameWidth() {
        if (ingameWidth == 0){
            // Writes the field, so the filled-in value is also what copy() and any later
            // serialization see.
            ingameWidth = this.getWidth();
        }
        return ingameWidth;
    }

    /**
     * Setting 0 does not stay 0 for readers: the next getIngameWidth() call replaces it with the
     * width.
     */
    public void setIngameWidth(float ingameWidth) {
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

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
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

    public float getMaxCropPercent() {
        return maxCropPercent;
    }

    public void setMaxCropPercent(float maxCropPercent) {
        this.maxCropPercent = maxCropPercent;
    }

    public float getMAXSCALELIMIT() {
        return MAXSCALELIMIT;
    }

    public void setMAXSCALELIMIT(float MAXSCALELIMIT) {
        this.MAXSCALELIMIT = MAXSCALELIMIT;
    }

    public float getMaxSkewX() {
        return maxSkewX;
    }

    public void setMaxSkewX(float maxSkewX) {
        this.maxSkewX = maxSkewX;
    }

    public float getMaxSkewY() {
        return maxSkewY;
    }

    public void setMaxSkewY(float maxSkewY) {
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

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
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

    public float getSkewX() {
        return skewX;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    public float getSkewY() {
        return skewY;
    }

    public void setSkewY(float skewY) {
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

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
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

    /**
     * Also read by getIngameWidth() and getCropNotNull() when they fill in missing values, so set
     * the width before calling them if the default should use the new value.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns the list held by this object, not a copy; adding to or removing from it changes this
     * object.
     */
    public List<Asset> getAssets() {
        return assets;
    }

    /**
     * Stores the given reference as is, and null is accepted; later changes the caller makes to
     * that list show up here.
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

    /**
     * May return null when the JSON had no crop; getCropNotNull() supplies a default instead.
     */
    public Crop getCrop() {
        return crop;
    }

    /**
     * Like getCrop() but never returns null: if there is no crop, it builds one from 0.0, 0.0,
     * width and height and stores it. Example: width 300 and height 150 give new Crop(0.0F, 0.0F,
     * 300, 150), which getCrop() then also returns. The crop is built only once, so later setWidth
     * or setHeight calls do not change it.
     */
    public Crop getCropNotNull() {
        if (crop == null){
            crop = new Crop(0.0F,0.0F,this.getWidth(),this.getHeight());
        }
        return crop;
    }

    /**
     * Passing null here makes the next getCropNotNull() call rebuild the default from the current
     * width and height.
     */
    public void setCrop(Crop crop) {
        this.crop = crop;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * May be null; unlike the lists, view has no initial value.
     */
    public Asset getView() {
        return view;
    }

    public void setView(Asset view) {
        this.view = view;
    }
}
