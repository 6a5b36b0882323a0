/*
 * Parses a reply whose data key holds a LikesData page of users under the key favourite.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Likes extends Response {
    @SerializedName("data")
    @Expose
    private LikesData data;

    public LikesData getData() {
        return data;
    }

    public void setData(LikesData data) {
        this.data = data;
    }
}
