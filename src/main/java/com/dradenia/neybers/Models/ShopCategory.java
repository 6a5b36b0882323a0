/*
 * Holds one shop category as read from JSON by Gson, with each field bound to the key in its
 * @SerializedName and wrapped by plain getter and setter pairs. The ids, counts and percentages
 * are int fields that default to 0, price is a double, and orderByTypes starts as an empty list
 * that the JSON or setOrderByTypes can replace.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShopCategory {

    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("category_type_id")
    @Expose
    private int categoryTypeId;
    /**
     * Kept as a String, so a numeric JSON value under cloudinary_version is stored as its text
     * without parsing. The field stays null if the key is absent.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    @SerializedName("group_id")
    @Expose
    private int groupId;
    /**
     * A whole-number int, so a fractional value such as 12.5 fails deserialization while 12.0 is
     * read as 12; the same applies to widthPercent.
     */
    @SerializedName("height_percent")
    @Expose
    private int heightPercent;
    @SerializedName("image_name")
    @Expose
    private String imageName;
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
     * A double, so prices pass through as binary floating point: summing 0.1 and 0.2 read from
     * these values gives 0.30000000000000004, not 0.3.
     */
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("interior_object_count")
    @Expose
    private int interiorObjectCount;
    @SerializedName("width_percent")
    @Expose
    private int widthPercent;
    /**
     * Empty until replaced; a JSON null under orderByTypes sets the field to null instead of
     * leaving the empty list.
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
     * Returns the live list, so changes made through the result alter this category.
     */
    public List<OrderByType> getOrderByTypes() {
        return orderByTypes;
    }

    public void setOrderByTypes(List<OrderByType> orderByTypes) {
        this.orderByTypes = orderByTypes;
    }

}
