/*
 * Holds one comment as Gson maps it from JSON, each field filled from the key in its
 * @SerializedName; accessors pass values through unchanged.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comment on a design. created is "yyyy-MM-dd'T'HH:mm:ss+0000".
 */
public class Comment {
    /**
     * An int, so it stays 0 when the reply has no id key.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Kept as the raw string, not parsed to a date.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("user")
    @Expose
    private Profile user;
    /**
     * Read from the key media_indexes; null when the reply lacks it.
     */
    @SerializedName("media_indexes")
    @Expose
    private MediaIndexes mediaIndexes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Profile getUser() {
        return user;
    }

    public void setUser(Profile user) {
        this.user = user;
    }

    public MediaIndexes getMediaIndexes() {
        return mediaIndexes;
    }

    public void setMediaIndexes(MediaIndexes mediaIndexes) {
        this.mediaIndexes = mediaIndexes;
    }
}
