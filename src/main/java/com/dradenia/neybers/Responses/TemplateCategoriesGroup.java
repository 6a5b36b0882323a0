/*
 * Wraps a Gson-parsed reply whose "data" key holds a TemplateCategoryGroupData, the object that
 * nests the list of template category groups.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateCategoriesGroup extends Response
{
    @SerializedName("data")
    @Expose
    private TemplateCategoryGroupData data;

    public TemplateCategoryGroupData getData()
    {
        return data;
    }

    public void setData(TemplateCategoryGroupData data)
    {
        this.data = data;
    }
}
