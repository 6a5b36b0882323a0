package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the version call. Shares its simple name with Models.Version, which it holds.
 */
public class Version extends Response {
    @SerializedName("data")
    @Expose
    private com.dradenia.neybers.Models.Version data;

    public com.dradenia.neybers.Models.Version getData() {
        return data;
    }

    public void setData(com.dradenia.neybers.Models.Version data) {
        this.data = data;
    }
}
