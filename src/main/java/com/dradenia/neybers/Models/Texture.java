/*
 * Maps one texture from JSON through Gson with one getter and setter per field and no other logic.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A texture of the material colours; TextureColorMap links it to a colour through
 * interiorObjectId.
 */
public class Texture {
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Reads 0 when the reply omits it; nothing here checks that it names an existing object.
     */
    @SerializedName("interior_object_id")
    @Expose
    private int interiorObjectId;
    /**
     * Null when absent.
     */
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Kept as the raw string sent by the server, as in Material; nothing here parses it.
     */
    @SerializedName("thumbnail_cropping")
    @Expose
    private String thumbnailCropping;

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

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getThumbnailCropping() {
        return thumbnailCropping;
    }

    public void setThumbnailCropping(String thumbnailCropping) {
        this.thumbnailCropping = thumbnailCropping;
    }
}
