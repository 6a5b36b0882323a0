/*
 * Wraps a Gson-parsed reply whose "data" key holds one Models.Room; the full name is needed
 * because this wrapper class is itself named Room.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Room extends Response
{
    @SerializedName("data")
    @Expose
    private com.dradenia.neybers.Models.Room data;

    public com.dradenia.neybers.Models.Room getData() {
        return data;
    }

    public void setData(com.dradenia.neybers.Models.Room data) {
        this.data = data;
    }
}
