package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved room: from the rooms call or saved on the device (UsefullData). lastChanged is
 * "yyyy-MM-dd'T'HH:mm:ss+0000".
 */
public class Room {
    @SerializedName("room_id")
    @Expose
    private int roomId;
    @SerializedName("last_changed")
    @Expose
    private String lastChanged;
    @SerializedName("template_id")
    @Expose
    private int templateId;
    @SerializedName("json_state")
    @Expose
    private JsonState jsonState;

    /**
     * Whether the room shown comes from the device rather than the server. Set by the drafts list;
     * transient, so it is neither sent nor saved.
     */
    public transient boolean local;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getLastChanged() {
        return lastChanged;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public JsonState getJsonState() {
        return jsonState;
    }

    public void setJsonState(JsonState jsonState) {
        this.jsonState = jsonState;
    }
}
