/*
 * Wraps a Gson-parsed reply whose "data" key holds a ViewsData, the object carrying the list of
 * view assets.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Views extends Response
{
    @SerializedName("data")
    @Expose
    private ViewsData data;

    public ViewsData getData() {
        return data;
    }

    public void setData(ViewsData data) {
        this.data = data;
    }
}
