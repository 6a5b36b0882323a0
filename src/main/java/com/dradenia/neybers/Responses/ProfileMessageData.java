/*
 * Gson fills it from a profile_messages reply. messages starts empty, so a reply without that key
 * gives an empty page instead of null.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a profile_messages reply: one page of messages, and whether another follows.
 */
public class ProfileMessageData {
    @SerializedName("messages")
    @Expose
    private List<Message> messages = new ArrayList<>();
    /**
     * A primitive, so an absent next reads as false, the same as a last page.
     */
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
