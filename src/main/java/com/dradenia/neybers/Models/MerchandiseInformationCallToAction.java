/*
 * Gson model grouping the texts for a coins offer (description, prompt title and message, title),
 * a general title, and two nested objects: an InAppPurchaseProduct and a MerchandiseInformation.
 * Gson builds the nested objects from their JSON objects during the same parse, and each stays
 * null when its key is missing. Getters hand back those nested objects directly, so changes made
 * through them show in this object.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchandiseInformationCallToAction {

    /**
     * Each string is stored exactly as received and is null when its key is absent; no fallback
     * text is supplied here.
     */
    @SerializedName("coins_description")
    @Expose
    private String coinsDescription;
    @SerializedName("coins_prompt_message")
    @Expose
    private String coinsPromptMessage;
    @SerializedName("coins_prompt_title")
    @Expose
    private String coinsPromptTitle;
    @SerializedName("coins_title")
    @Expose
    private String coinsTitle;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("in_app_purchase_product")
    @Expose
    private InAppPurchaseProduct inAppPurchaseProduct;
    /**
     * This key is camelCase while the others are snake_case; the SerializedName value must match
     * the JSON exactly or the field stays null.
     */
    @SerializedName("merchandiseInformation")
    @Expose
    private MerchandiseInformation merchandiseInformation;

    public String getCoinsDescription() {
        return coinsDescription;
    }

    public void setCoinsDescription(String coinsDescription) {
        this.coinsDescription = coinsDescription;
    }

    public String getCoinsPromptMessage() {
        return coinsPromptMessage;
    }

    public void setCoinsPromptMessage(String coinsPromptMessage) {
        this.coinsPromptMessage = coinsPromptMessage;
    }

    public String getCoinsPromptTitle() {
        return coinsPromptTitle;
    }

    public void setCoinsPromptTitle(String coinsPromptTitle) {
        this.coinsPromptTitle = coinsPromptTitle;
    }

    public String getCoinsTitle() {
        return coinsTitle;
    }

    public void setCoinsTitle(String coinsTitle) {
        this.coinsTitle = coinsTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public InAppPurchaseProduct getInAppPurchaseProduct() {
        return inAppPurchaseProduct;
    }

    public void setInAppPurchaseProduct(InAppPurchaseProduct inAppPurchaseProduct) {
        this.inAppPurchaseProduct = inAppPurchaseProduct;
    }

    public MerchandiseInformation getMerchandiseInformation() {
        return merchandiseInformation;
    }

    public void setMerchandiseInformation(MerchandiseInformation merchandiseInformation) {
        this.merchandiseInformation = merchandiseInformation;
    }

}
