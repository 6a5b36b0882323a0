/*
 * Maps one shop product from JSON through Gson with one getter and setter per field. Because the
 * no-argument constructor runs, assets stays an empty list when the key is missing, while the ints
 * read 0 and the flags false.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop product. assets holds its images and is read without a null check, so it starts empty.
 */
public class Product {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("type_id")
    @Expose
    private int typeId;
    @SerializedName("assets")
    @Expose
    private List<Asset> assets = new ArrayList<>();
    /**
     * A flag here, whereas NeybersPlus elsewhere is an object with an active field; the same key
     * name maps to different shapes in the two places.
     */
    @SerializedName("neybers_plus")
    @Expose
    private boolean neybersPlus;
    @SerializedName("owned_by_you")
    @Expose
    private boolean ownedByYou;
    @SerializedName("you_are_liking")
    @Expose
    private boolean youAreLiking;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    /**
     * Passing null undoes the empty default that readers of getAssets count on.
     */
    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }

    public boolean isNeybersPlus() {
        return neybersPlus;
    }

    public void setNeybersPlus(boolean neybersPlus) {
        this.neybersPlus = neybersPlus;
    }

    public boolean isOwnedByYou() {
        return ownedByYou;
    }

    public void setOwnedByYou(boolean ownedByYou) {
        this.ownedByYou = ownedByYou;
    }

    public boolean isYouAreLiking() {
        return youAreLiking;
    }

    public void setYouAreLiking(boolean youAreLiking) {
        this.youAreLiking = youAreLiking;
    }
}
