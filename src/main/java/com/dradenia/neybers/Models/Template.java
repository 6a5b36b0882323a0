/*
 * Holds one template record as Gson reads it from JSON. Each field is bound to a snake_case key by
 * @SerializedName, and plain getters and setters let callers read or change the values after
 * parsing.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Template {
    /**
     * Kept as a String, so the value is stored exactly as the JSON text gives it; Gson leaves it
     * null when the key is absent.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * The JSON key is_new lands here. The getter is named isIsNew, so code that looks up a bean
     * property by name must use that spelling.
     */
    @SerializedName("is_new")
    @Expose
    private boolean isNew;
    @SerializedName("room_name")
    @Expose
    private String roomName;
    @SerializedName("neybers_plus")
    @Expose
    private boolean neybersPlus;
    @SerializedName("owned_by_you")
    @Expose
    private boolean ownedByYou;
    /**
     * An int that stays 0 when the key is missing, so a real 0 cannot be told apart from an absent
     * value.
     */
    @SerializedName("required_stars")
    @Expose
    private int requiredStars;

    public String getCloudinaryVersion() {
        return cloudinaryVersion;
    }

    public void setCloudinaryVersion(String cloudinaryVersion) {
        this.cloudinaryVersion = cloudinaryVersion;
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

    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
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

    public int getRequiredStars() {
        return requiredStars;
    }

    public void setRequiredStars(int requiredStars) {
        this.requiredStars = requiredStars;
    }
}
