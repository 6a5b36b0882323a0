/*
 * Wraps a Gson-parsed reply whose "data" key holds a PublishFileResponse model, on top of the
 * shared Response base class.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.PublishFileResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishResponse extends Response
{
    @SerializedName("data")
    @Expose
    private PublishFileResponse data;

    public PublishFileResponse getData() {
        return data;
    }

    public void setData(PublishFileResponse data) {
        this.data = data;
    }
}
