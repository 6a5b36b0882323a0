/*
 * Plain Gson target for the "data" object of a rooms reply: a list of Models.Room plus a "next"
 * boolean.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RoomsData
{
    /**
     * Starts as an empty list, so a reply without a "rooms" key gives callers an empty list
     * instead of null.
     */
    @SerializedName("rooms")
    @Expose
    private List<com.dradenia.neybers.Models.Room> rooms = new ArrayList<>();
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<com.dradenia.neybers.Models.Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<com.dradenia.neybers.Models.Room> rooms) {
        this.rooms = rooms;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
