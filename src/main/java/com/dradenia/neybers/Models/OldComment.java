/*
 * Holds one comment record as Gson maps it: a numeric id, the text, a created value kept as the
 * received string, a like count and the liked_by_you flag. It also carries up to ten nested
 * records, such as media indexes, cover photo, crop, editorial item data, event, feed info and
 * feed item, stored under capitalized JSON keys. Each accessor passes its field through unchanged.
 * None of the fields has an initializer, so any nested record missing from the JSON stays null and
 * must be checked before use.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OldComment {
    @SerializedName("media_indexes")
    @Expose
    private MediaIndexes mediaIndexes;

    @SerializedName("CoverPhoto")
    @Expose
    private CoverPhoto CoverPhoto;

    @SerializedName("Crop")
    @Expose
    private Crop Crop;

    @SerializedName("EditorialItem")
    @Expose
    private EditorialItem EditorialItem;

    @SerializedName("EditorialItemTarget")
    @Expose
    private EditorialItemTarget EditorialItemTarget;

    @SerializedName("EditorialItemTemplate")
    @Expose
    private EditorialItemTemplate EditorialItemTemplate;

    @SerializedName("EditorialItemTemplateData")
    @Expose
    private EditorialItemTemplateData EditorialItemTemplateData;

    @SerializedName("Event")
    @Expose
    private Event Event;

    @SerializedName("FeedInfo")
    @Expose
    private FeedInfo FeedInfo;

    @SerializedName("FeedItem")
    @Expose
    private FeedItem FeedItem;

    /**
     * Kept as the raw string from the JSON; no date parsing or validation happens here.
     */
    @SerializedName("created")
    @Expose
    private String created;

    /**
     * Defaults to 0 when the JSON has no id key.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("liked_by_you")
    @Expose
    private boolean likedByYou;

    /**
     * A plain int set only by JSON or setNumberOfLikes; nothing here keeps it in step with
     * likedByYou.
     */
    @SerializedName("number_of_likes")
    @Expose
    private int numberOfLikes;

    @SerializedName("text")
    @Expose
    private String text;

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

    public int getNumberOfLikes() {
        return numberOfLikes;
    }

    public void setNumberOfLikes(int numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MediaIndexes getMediaIndexes() {
        return mediaIndexes;
    }

    public void setMediaIndexes(MediaIndexes mediaIndexes) {
        this.mediaIndexes = mediaIndexes;
    }

    public CoverPhoto getCoverPhoto() {
        return CoverPhoto;
    }

    public void setCoverPhoto(CoverPhoto coverPhoto) {
        // The parameter name differs from the field only in case, which is what lets this
        // assignment without "this." reach the field. Renaming the parameter to CoverPhoto would
        // make it assign to itself and leave the field unchanged; the same holds for each setter
        // below.
        CoverPhoto = coverPhoto;
    }

    public Crop getCrop() {
        return Crop;
    }

    public void setCrop(Crop crop) {
        Crop = crop;
    }

    public EditorialItem getEditorialItem() {
        return EditorialItem;
    }

    public void setEditorialItem(EditorialItem editorialItem) {
        EditorialItem = editorialItem;
    }

    public EditorialItemTarget getEditorialItemTarget() {
        return EditorialItemTarget;
    }

    public void setEditorialItemTarget(EditorialItemTarget editorialItemTarget) {
        EditorialItemTarget = editorialItemTarget;
    }

    public EditorialItemTemplate getEditorialItemTemplate() {
        return EditorialItemTemplate;
    }

    public void setEditorialItemTemplate(EditorialItemTemplate editorialItemTemplate) {
        EditorialItemTemplate = editorialItemTemplate;
    }

    public EditorialItemTemplateData getEditorialItemTemplateData() {
        return EditorialItemTemplateData;
    }

    public void setEditorialItemTemplateData(EditorialItemTemplateData editorialItemTemplateData) {
        EditorialItemTemplateData = editorialItemTemplateData;
    }

    /**
     * The fully qualified types name the model classes in this package, which share their names
     * with the fields these accessors read and write.
     */
    public com.dradenia.neybers.Models.Event getEvent() {
        return Event;
    }

    public void setEvent(com.dradenia.neybers.Models.Event event) {
        Event = event;
    }

    public com.dradenia.neybers.Models.FeedInfo getFeedInfo() {
        return FeedInfo;
    }

    public void setFeedInfo(com.dradenia.neybers.Models.FeedInfo feedInfo) {
        FeedInfo = feedInfo;
    }

    public com.dradenia.neybers.Models.FeedItem getFeedItem() {
        return FeedItem;
    }

    public void setFeedItem(com.dradenia.neybers.Models.FeedItem feedItem) {
        FeedItem = feedItem;
    }
}
