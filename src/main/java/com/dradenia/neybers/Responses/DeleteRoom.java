/*
 * Parses a room deletion reply. Its data key fills the field deleteRoomData, so the getter is
 * getDeleteRoomData rather than getData.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteRoom extends Response {

    @SerializedName("data")
    @Expose
    private DeleteRoomData deleteRoomData;

    public DeleteRoomData getDeleteRoomData() {
        return deleteRoomData;
    }

    public void setDeleteRoomData(DeleteRoomData deleteRoomData) {
        this.deleteRoomData = deleteRoomData;
    }
}
