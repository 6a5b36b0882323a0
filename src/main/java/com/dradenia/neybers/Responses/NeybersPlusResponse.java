/*
 * Parses a reply whose data key holds a NeybersPlusResponsData object; the type name is spelled
 * that way and must be kept when referring to it.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NeybersPlusResponse extends Response {
    @SerializedName("data")
    @Expose
    private NeybersPlusResponsData data;

    public NeybersPlusResponsData getData() {
        return data;
    }

    public void setData(NeybersPlusResponsData data) {
        this.data = data;
    }
}
