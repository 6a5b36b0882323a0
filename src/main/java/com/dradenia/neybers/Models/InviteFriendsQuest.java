/*
 * Gson model with one field, invitedFriendIds, carried as a single string; nothing here splits or
 * checks it, so callers parse the ids.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteFriendsQuest {

    @SerializedName("invitedFriendIds")
    @Expose
    private String invitedFriendIds;

    public String getInvitedFriendIds() {
        return invitedFriendIds;
    }

    public void setInvitedFriendIds(String invitedFriendIds) {
        this.invitedFriendIds= invitedFriendIds;
    }

}
