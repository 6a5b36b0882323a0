/*
 * Parses a profile reply, binding its data key to Models.Profile, named in full because this
 * response class shares the name Profile.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile extends Response {
    @SerializedName("data")
    @Expose
    private com.dradenia.neybers.Models.Profile data;

    public com.dradenia.neybers.Models.Profile getData() {
        return data;
    }

    public void setData(com.dradenia.neybers.Models.Profile data) {
        this.data = data;
    }
}
