/*
 * Wraps a Gson-parsed reply whose "data" key holds a Models.Object, written with its full package
 * name so the simple name Object still means java.lang.Object.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Purchase extends Response
{
    @SerializedName("data")
    @Expose
    private com.dradenia.neybers.Models.Object data;

    public com.dradenia.neybers.Models.Object getData() {
        return data;
    }

    public void setData(com.dradenia.neybers.Models.Object data) {
        this.data = data;
    }
}
