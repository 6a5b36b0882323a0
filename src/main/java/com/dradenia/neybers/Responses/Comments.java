/*
 * Parses a comment reply, binding its data key to a single Comment model rather than a list.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Comment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comments extends Response {
    @SerializedName("data")
    @Expose
    private Comment data;

    public Comment getData() {
        return data;
    }

    public void setData(Comment data) {
        this.data = data;
    }
}
