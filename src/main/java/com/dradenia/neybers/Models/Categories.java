/*
 * Gson-bound record for one category, carrying ids, display data, counts, a price and a list of
 * ordering types. Its accessors only read and write fields and do no validation. Primitive fields
 * read 0 or false when their key is missing, while the ordering list starts empty.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Categories {

    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("category_type_id")
    @Expose
    private int categoryTypeId;
    /**
     * Stored as a string exactly as received.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    @SerializedName("group_id")
    @Expose
    private int groupId;
    /**
     * Whole-number percentages: a fractional value in the JSON makes Gson's parse fail rather than
     * round, and no range such as 0 to 100 is enforced here.
     */
    @SerializedName("height_percent")
    @Expose
    private int heightPercent;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * This total and owned_interior_object_count are separate values from the JSON; nothing here
     * keeps the owned count at or below the total.
     */
    @SerializedName("interior_object_count")
    @Expose
    private int interiorObjectCount;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("only_products")
    @Expose
    private boolean onlyProducts;
    @SerializedName("owned_interior_object_count")
    @Expose
    private int ownedInteriorObjectCount;
    /**
     * Kept as a double, so amounts carry binary floating-point rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("width_percent")
    @Expose
    private int widthPercent;
    /**
     * The key is camelCase, unlike the other keys. The list starts empty, so a missing key yields
     * an empty list, not null.
     */
    @SerializedName("orderByTypes")
    @Expose
    private List<OrderByType> orderByTypes = new ArrayList<>();

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryTypeId() {
        return categoryTypeId;
    }

    public void setCategoryTypeId(int categoryTypeId) {
        this.categoryTypeId = categoryTypeId;
    }

    public String getCloudinaryVersion() {
        return cloudinaryVersion;
    }

    public void setCloudinaryVersion(String cloudinaryVersion) {
        this.cloudinaryVersion = cloudinaryVersion;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getHeightPercent() {
        return heightPercent;
    }

    public void setHeightPercent(int heightPercent) {
        this.heightPercent = heightPercent;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnlyProducts() {
        return onlyProducts;
    }

    public void setOnlyProducts(boolean onlyProducts) {
        this.onlyProducts = onlyProducts;
    }

    public int getOwnedInteriorObjectCount() {
        return ownedInteriorObjectCount;
    }

    public void setOwnedInteriorObjectCount(int ownedInteriorObjectCount) {
        this.ownedInteriorObjectCount = ownedInteriorObjectCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getInteriorObjectCount() {
        return interiorObjectCount;
    }

    public void setInteriorObjectCount(int interiorObjectCount) {
        this.interiorObjectCount = interiorObjectCount;
    }

    public int getWidthPercent() {
        return widthPercent;
    }

    public void setWidthPercent(int widthPercent) {
        this.widthPercent = widthPercent;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<OrderByType> getOrderByTypes() {
        return orderByTypes;
    }

    public void setOrderByTypes(List<OrderByType> orderByTypes) {
        this.orderByTypes = orderByTypes;
    }

}
