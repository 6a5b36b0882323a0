/*
 * Plain data holder filled by Gson. Each private field is bound to the JSON key named in its
 * @SerializedName, and @Expose keeps the field in when Gson is built to skip unannotated fields.
 * The getters and setters only read and write those fields, with no checks or conversion.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Apple {

    /**
     * Primitive fields take false or 0 when their key is missing, so an absent flag or count reads
     * the same as an explicit false or 0.
     */
    @SerializedName("active")
    @Expose
    private boolean active;
    /**
     * Null when the key is missing; otherwise stored exactly as received.
     */
    @SerializedName("apple_product_id")
    @Expose
    private String appleProductId;
    @SerializedName("consumable")
    @Expose
    private boolean consumable;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("subscription")
    @Expose
    private boolean subscription;
    @SerializedName("times_bought")
    @Expose
    private int timesBought;

    public String getAppleProductId() {
        return appleProductId;
    }

    public void setAppleProductId(String appleProductId) {
        this.appleProductId = appleProductId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public int getTimesBought() {
        return timesBought;
    }

    public void setTimesBought(int timesBought) {
        this.timesBought = timesBought;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
