/*
 * Maps a category header from JSON through Gson, one field per key, with no logic of its own.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The header of a shop category: title, text, an external link and its image assets (the first is
 * shown).
 */
public class Header {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("external_link")
    @Expose
    private String externalLink;
    /**
     * No initializer, so a reply without assets leaves this null rather than empty, unlike the
     * lists of Feed and Product; check for null and for size before reading the first asset.
     */
    @SerializedName("assets")
    @Expose
    private List<Asset> assets;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }
}
