/*
 * Parses a reply whose data key holds an AuthenticateData object, adding that payload and its
 * getter and setter to Response.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Authenticate extends Response {
    @SerializedName("data")
    @Expose
    private AuthenticateData data;

    public AuthenticateData getData() {
        return data;
    }

    public void setData(AuthenticateData data) {
        this.data = data;
    }
}
