/*
 * Holds one JSON record, under its own id, that links an interior object id to a color id. Gson
 * reads it through the snake_case keys, and it has getters and setters.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextureColorMap {
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Both linked ids stay 0 when their keys are absent.
     */
    @SerializedName("interior_object_id")
    @Expose
    private int interiorObjectId;
    @SerializedName("color_id")
    @Expose
    private int colorId;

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

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
