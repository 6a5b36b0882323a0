/*
 * Maps one message from JSON through Gson into plain fields with getters and setters and no other
 * logic. The int ids and targetTypeId read 0 and isRead reads false when their keys are missing,
 * and the strings read null.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A profile message. targetTypeId says what a tap opens (a design: targetId; a user: fromUserId).
 * created is "yyyy-MM-dd'T'HH:mm:ss+0000".
 */
public class Message {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("from_user_id")
    @Expose
    private int fromUserId;
    @SerializedName("target_id")
    @Expose
    private int targetId;
    /**
     * Compared as a raw int; this class defines no constants for its values, and an absent key
     * reads as 0.
     */
    @SerializedName("target_type_id")
    @Expose
    private int targetTypeId;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("cloudinary_thumbnail_version")
    @Expose
    private String cloudinaryThumbnailVersion;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Kept as text; nothing here parses it, so a caller that formats it has to parse it itself.
     */
    @SerializedName("created")
    @Expose
    private String created;
    /**
     * The getter is named isIsRead and the setter setIsRead, after the field; Gson maps the field
     * and the key is_read, not these method names.
     */
    @SerializedName("is_read")
    @Expose
    private boolean isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getTargetTypeId() {
        return targetTypeId;
    }

    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCloudinaryThumbnailVersion() {
        return cloudinaryThumbnailVersion;
    }

    public void setCloudinaryThumbnailVersion(String cloudinaryThumbnailVersion) {
        this.cloudinaryThumbnailVersion = cloudinaryThumbnailVersion;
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

    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
