/*
 * Pairs a room id with a room version: both are int fields that Gson fills from room_id and
 * room_version, and each reads as 0 when its key is absent.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomUpdate {

    @SerializedName("room_id")
    @Expose
    private int roomId;
    @SerializedName("room_version")
    @Expose
    private int roomVersion;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomVersion() {
        return roomVersion;
    }

    public void setRoomVersion(int roomVersion) {
        this.roomVersion = roomVersion;
    }
}
