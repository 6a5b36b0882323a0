/*
 * Maps the pre-purchase details of an item from JSON through Gson into plain fields; each getter
 * returns what was read, and the strings and callToAction are null when the reply omits them.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The pre_transaction_information of a TransactionInfo reply: what unlocks the item (title,
 * description, image), the item's name, and the call to action that buys it.
 */
public class TransactionInformation {

    /**
     * title, description and name are separate strings from separate keys; none is derived from
     * another.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image_name")
    @Expose
    private String imageName;
    /**
     * Read as text alongside imageName; nothing here checks that both are present together.
     */
    @SerializedName("cloudinary_version")
    @Expose
    private String cloudinaryVersion;
    /**
     * Null when the reply has no call_to_action object, so code that offers the purchase has to
     * test it before reading from it.
     */
    @SerializedName("call_to_action")
    @Expose
    private CallToAction callToAction;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCloudinaryVersion() {
        return cloudinaryVersion;
    }

    public void setCloudinaryVersion(String cloudinaryVersion) {
        this.cloudinaryVersion = cloudinaryVersion;
    }

    public CallToAction getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(CallToAction callToAction) {
        this.callToAction = callToAction;
    }
}
