/*
 * Wraps a Gson-parsed reply whose "data" key holds a Models.RoomUpdate, fully qualified because
 * this wrapper has the same simple name, RoomUpdate.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomUpdate extends Response
{
    @SerializedName("data")
    @Expose
    private com.dradenia.neybers.Models.RoomUpdate data;

    public com.dradenia.neybers.Models.RoomUpdate getData() {
        return data;
    }

    public void setData(com.dradenia.neybers.Models.RoomUpdate data) {
        this.data = data;
    }
}
