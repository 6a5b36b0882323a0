/*
 * Wraps a Gson-parsed reply whose "data" key holds a TemplatesData, the template list together
 * with its next flag.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Templates extends Response
{
    @SerializedName("data")
    @Expose
    private TemplatesData data;

    public TemplatesData getData()
    {
        return data;
    }

    public void setData(TemplatesData data)
    {
        this.data = data;
    }
}
