/*
 * Parses a reply whose data key holds a ProductData object, exposed through getData and setData on
 * top of Response.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product extends Response {
    @SerializedName("data")
    @Expose
    private ProductData data;

    public ProductData getData() {
        return data;
    }

    public void setData(ProductData data) {
        this.data = data;
    }
}
