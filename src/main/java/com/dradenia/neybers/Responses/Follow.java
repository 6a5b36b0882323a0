/*
 * Parses a reply whose data key holds a FollowerData page of users and its paging flag.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Follow extends Response {
    @SerializedName("data")
    @Expose
    private FollowerData data;

    public FollowerData getData() {
        return data;
    }

    public void setData(FollowerData data) {
        this.data = data;
    }
}
