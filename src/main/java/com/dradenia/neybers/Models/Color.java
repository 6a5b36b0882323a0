/*
 * Gson-bound, Java-serializable color record. Its accessors just read and write fields, except
 * getIntensity, which fills in a default the first time it finds none.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Color implements Serializable {

    @SerializedName("blend_mode_id")
    @Expose
    private int blendModeId;
    /**
     * Stored as received; nothing here checks its format.
     */
    @SerializedName("hex")
    @Expose
    private String hex;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Boxed so a missing key leaves it null instead of 0; getIntensity turns that null into 1.
     */
    @SerializedName("intensity")
    @Expose
    private Float intensity;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("neybers_plus")
    @Expose
    private boolean neybersPlus;
    @SerializedName("owned_by_you")
    @Expose
    private boolean ownedByYou;
    /**
     * Plain int, so it reads 0 when the key is missing.
     */
    @SerializedName("hue")
    @Expose
    private int hue;

    public int getBlendModeId() {
        return blendModeId;
    }

    public void setBlendModeId(int blendModeId) {
        this.blendModeId = blendModeId;
    }

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replaces a null intensity with 1f and stores it, so the getter changes state. For JSON
     * without intensity, this returns 1.0, and later serialization writes 1.0. A
     * setIntensity(null) is undone by the next call.
     */
    public Float getIntensity() {
        if (this.intensity == null) this.intensity = 1f;
        return intensity;
    }

    public void setIntensity(Float intensity) {
        this.intensity = intensity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setHue(int hue){
        this.hue = hue;
    }

    public int getHue(){
        return this.hue;
    }

}
