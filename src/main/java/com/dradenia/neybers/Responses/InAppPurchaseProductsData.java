/*
 * Wraps the product list of the reply through Gson; the list is the only field.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.InAppPurchaseProduct;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of an in_app_purchase_products reply: the products the store sells.
 */
public class InAppPurchaseProductsData {

    /**
     * Starts empty because the no-argument constructor runs, so a reply without the key gives an
     * empty list; setInAppPurchaseProducts(null) would undo that.
     */
    @SerializedName("in_app_purchase_products")
    @Expose
    private List<InAppPurchaseProduct> inAppPurchaseProducts = new ArrayList<>();

    public List<InAppPurchaseProduct> getInAppPurchaseProducts() {
        return inAppPurchaseProducts;
    }

    public void setInAppPurchaseProducts(List<InAppPurchaseProduct> inAppPurchaseProducts) {
        this.inAppPurchaseProducts = inAppPurchaseProducts;
    }
}
