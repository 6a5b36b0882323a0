/*
 * Parses a reply whose data key holds FeedInfoData: counts, comments, relations and paging flags
 * for one item.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedInfo extends Response {
    @SerializedName("data")
    @Expose
    private FeedInfoData data;

    public FeedInfoData getData() {
        return data;
    }

    public void setData(FeedInfoData data) {
        this.data = data;
    }
}
