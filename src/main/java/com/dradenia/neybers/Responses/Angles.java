/*
 * Parses a reply whose data key holds an AnglesData page, adding that payload and its accessors to
 * Response.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Angles extends Response {
    @SerializedName("data")
    @Expose
    private AnglesData data;

    public AnglesData getData() {
        return data;
    }

    public void setData(AnglesData data) {
        this.data = data;
    }
}
