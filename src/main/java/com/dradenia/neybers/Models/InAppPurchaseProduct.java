/*
 * Gson model for a purchasable product: a title, an image name, separate Apple and Google store
 * ids, a consumable flag, a flag for showing price information and a purchase count. It implements
 * Serializable, and every field is a primitive or String, so instances can go through Java object
 * serialization as well as JSON.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InAppPurchaseProduct implements Serializable {

    /**
     * Booleans read false when their key is absent.
     */
    @SerializedName("consumable")
    @Expose
    private boolean consumable;
    @SerializedName("display_price_information")
    @Expose
    private boolean displayPriceInformation;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Both store ids are kept side by side; nothing here picks one by platform, so callers choose
     * which to use.
     */
    @SerializedName("apple_product_id")
    @Expose
    private String appleProductId;
    @SerializedName("google_product_id")
    @Expose
    private String googleProductId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Primitive int, so a missing times_bought key reads as 0.
     */
    @SerializedName("times_bought")
    @Expose
    private int timesBought;

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    public boolean isDisplayPriceInformation() {
        return displayPriceInformation;
    }

    public void setDisplayPriceInformation(boolean displayPriceInformation) {
        this.displayPriceInformation = displayPriceInformation;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getAppleProductId() {
        return appleProductId;
    }

    public void setAppleProductId(String appleProductId) {
        this.appleProductId = appleProductId;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimesBought() {
        return timesBought;
    }

    public void setTimesBought(int timesBought) {
        this.timesBought = timesBought;
    }

}
