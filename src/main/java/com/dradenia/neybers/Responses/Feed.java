/*
 * Parses a reply whose data key holds a FeedData page of feed entries and its paging flag.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feed extends Response {
    @SerializedName("data")
    @Expose
    private FeedData data;

    public FeedData getData() {
        return data;
    }

    public void setData(FeedData data) {
        this.data = data;
    }
}
