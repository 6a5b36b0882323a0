/*
 * Wraps a Gson-parsed reply whose "data" key holds a RoomsData, which carries the list of rooms
 * and the next flag.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rooms extends Response
{
    @SerializedName("data")
    @Expose
    private RoomsData data;

    public RoomsData getData() {
        return data;
    }

    public void setData(RoomsData data) {
        this.data = data;
    }
}
