/*
 * Gson target for the "data" object of a views reply, holding a list of Asset models read from the
 * "views" key.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Asset;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ViewsData
{
    @SerializedName("views")
    @Expose
    private List<Asset> views = new ArrayList<Asset>();

    public List<Asset> getViews() {
        return views;
    }

    public void setViews(List<Asset> views) {
        this.views = views;
    }

}
