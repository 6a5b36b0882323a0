/*
 * Gson-bound action with a title and two optional nested parts, merchandise information and an
 * in-app purchase product. Each reference is null when its key is missing.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallToAction {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Nothing here requires exactly one of these two to be set. Both, either or neither may be
     * present, so callers must null-check each.
     */
    @SerializedName("merchandise_information")
    @Expose
    private MerchandiseInformation merchandiseInformation;
    @SerializedName("in_app_purchase_product")
    @Expose
    private InAppPurchaseProduct inAppPurchaseProduct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MerchandiseInformation getMerchandiseInformation() {
        return merchandiseInformation;
    }

    public void setMerchandiseInformation(MerchandiseInformation merchandiseInformation) {
        this.merchandiseInformation = merchandiseInformation;
    }

    public InAppPurchaseProduct getInAppPurchaseProduct() {
        return inAppPurchaseProduct;
    }

    public void setInAppPurchaseProduct(InAppPurchaseProduct inAppPurchaseProduct) {
        this.inAppPurchaseProduct = inAppPurchaseProduct;
    }
}
