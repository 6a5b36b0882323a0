/*
 * Parses a password change reply, binding its data key to a ChangepasswordData object reached
 * through getData and setData.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassword extends Response {
    @SerializedName("data")
    @Expose
    private ChangepasswordData data;

    public ChangepasswordData getData() {
        return data;
    }

    public void setData(ChangepasswordData data) {
        this.data = data;
    }
}
