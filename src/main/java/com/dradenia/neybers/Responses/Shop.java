/*
 * Adds the data object to the shared status and error envelope; data stays null when a reply lacks
 * it.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the shop calls.
 */
public class Shop extends Response {
    @SerializedName("data")
    @Expose
    private ShopData data;

    public ShopData getData() {
        return data;
    }

    public void setData(ShopData data) {
        this.data = data;
    }
}
