package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The template of an EditorialItem (OldComment names it too): what a news row shows.
 */
public class EditorialItemTemplate {
    @SerializedName("data")
    @Expose
    private EditorialItemTemplateData data;

    public EditorialItemTemplateData getData() {
        return data;
    }

    public void setData(EditorialItemTemplateData data) {
        this.data = data;
    }
}
