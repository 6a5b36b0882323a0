package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of a publish/ reply for a room: the new design, whose photo is published next, and the
 * room's id, new for a room that was never saved.
 */
public class PublishFileResponse {
    @SerializedName("feed_id")
    @Expose
    private int feedId;
    @SerializedName("room_id")
    @Expose
    private int roomId;

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
