/*
 * Gson-bound, Java-serializable link between an interior object id and one nested Color, with
 * plain accessors. Serializing it also writes the Color, which implements Serializable too.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorRelation implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("interior_object_id")
    @Expose
    private int interiorObjectId;
    /**
     * These flags are held separately from the same-named flags on the nested Color. Nothing here
     * keeps the two in step, so they can differ.
     */
    @SerializedName("neybers_plus")
    @Expose
    private boolean neybersPlus;
    @SerializedName("owned_by_you")
    @Expose
    private boolean ownedByYou;
    /**
     * Null when the key is missing, so callers must check before reading it.
     */
    @SerializedName("color")
    @Expose
    private Color color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInteriorObjectId() {
        return interiorObjectId;
    }

    public void setInteriorObjectId(int interiorObjectId) {
        this.interiorObjectId = interiorObjectId;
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

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

}
