/*
 * Wraps a Gson-parsed reply whose "data" key holds a TemplateCategoryData, which nests a category
 * list and a template list.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateCategories extends Response
{
    @SerializedName("data")
    @Expose
    private TemplateCategoryData data;

    public TemplateCategoryData getData() {
        return data;
    }

    public void setData(TemplateCategoryData data) {
        this.data = data;
    }
}
