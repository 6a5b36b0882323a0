/*
 * One page of UserToFollow entries with a next flag for paging.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.UserToFollow;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowerData {
    /**
     * Bound to the JSON key following, although the field and getter say followers; it is null
     * when the key is absent.
     */
    @SerializedName("following")
    @Expose
    private List<UserToFollow> followers;
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<UserToFollow> getFollowers() {
        return followers;
    }

    public void setFollowers(List<UserToFollow> followers) {
        this.followers = followers;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
