/*
 * Holds the payload of a room deletion reply, reading the JSON key room into a DeletedRoom object,
 * which is null if the key is absent.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.DeletedRoom;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteRoomData {

    @SerializedName("room")
    @Expose
    private DeletedRoom deletedRoom;

    public DeletedRoom getDeletedRoom() {
        return deletedRoom;
    }

    public void setDeletedRoom(DeletedRoom deletedRoom) {
        this.deletedRoom = deletedRoom;
    }
}
