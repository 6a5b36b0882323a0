/*
 * Parses a reply whose data key holds a ProfileMessageData object, reached through getData and
 * setData.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileMessages extends Response {

    @SerializedName("data")
    @Expose
    private ProfileMessageData data;

    public ProfileMessageData getData() {
        return data;
    }

    public void setData(ProfileMessageData data) {
        this.data = data;
    }
}
