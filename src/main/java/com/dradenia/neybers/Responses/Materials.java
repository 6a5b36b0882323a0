/*
 * Parses a reply whose data key holds a MaterialsData object, adding that payload and its getter
 * and setter to Response.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Materials extends Response {
    @SerializedName("data")
    @Expose
    private MaterialsData data;

    public MaterialsData getData() {
        return data;
    }

    public void setData(MaterialsData data) {
        this.data = data;
    }
}
