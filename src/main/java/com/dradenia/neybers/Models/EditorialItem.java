/*
 * Gson-bound editorial entry holding an id, a like flag, two timestamps kept as strings, and
 * nested target and template objects, with accessors that only read and write fields.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditorialItem {

    /**
     * Both created and publish_date stay raw strings. Nothing here parses them, so their format
     * and time zone are whatever the JSON carries.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Reads false when the key is missing.
     */
    @SerializedName("liked_by_you")
    @Expose
    private boolean likedByYou;
    @SerializedName("publish_date")
    @Expose
    private String publishDate;
    /**
     * Each nested object is null when its key is missing.
     */
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("template")
    @Expose
    private EditorialItemTemplate template;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLikedByYou() {
        return likedByYou;
    }

    public void setLikedByYou(boolean likedByYou) {
        this.likedByYou = likedByYou;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public EditorialItemTemplate getTemplate() {
        return template;
    }

    public void setTemplate(EditorialItemTemplate template) {
        this.template = template;
    }

}
