/*
 * Parses a reply whose data key holds an EditorialData page of announcements and its paging flag.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Editorial extends Response {
    @SerializedName("data")
    @Expose
    private EditorialData data;

    public EditorialData getData() {
        return data;
    }

    public void setData(EditorialData data) {
        this.data = data;
    }
}
