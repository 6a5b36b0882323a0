/*
 * Parses a photo publishing reply, binding its data key to Models.PublishPhoto, named in full
 * because this response class has the same simple name.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishPhoto extends Response {
    @SerializedName("data")
    @Expose
    private com.dradenia.neybers.Models.PublishPhoto data;

    public com.dradenia.neybers.Models.PublishPhoto getData() {
        return data;
    }

    public void setData(com.dradenia.neybers.Models.PublishPhoto data) {
        this.data = data;
    }
}
