/*
 * Parses a reply whose data key holds a ColorData page of colors along with its paging flag.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Color extends Response {
    @SerializedName("data")
    @Expose
    private ColorData data;

    public ColorData getData() {
        return data;
    }

    public void setData(ColorData data) {
        this.data = data;
    }
}
