/*
 * Parses a reply whose data key fills inAppPurchaseProductsData, so the getter is
 * getInAppPurchaseProductsData rather than getData; the field is null when the key is absent.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InAppPurchaseProducts extends Response {

    @SerializedName("data")
    @Expose
    private InAppPurchaseProductsData inAppPurchaseProductsData;

    public InAppPurchaseProductsData getInAppPurchaseProductsData() {
        return inAppPurchaseProductsData;
    }

    public void setInAppPurchaseProductsData(InAppPurchaseProductsData inAppPurchaseProductsData) {
        this.inAppPurchaseProductsData = inAppPurchaseProductsData;
    }
}
