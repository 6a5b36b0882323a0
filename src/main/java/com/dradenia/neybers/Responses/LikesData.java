/*
 * One page of UserToFollow entries from the key favourite, with a next flag for paging.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.UserToFollow;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikesData {
    /**
     * Has no initializer, so it is null rather than an empty list when the key is missing.
     */
    @SerializedName("favourite")
    @Expose
    private List<UserToFollow> favourite;
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<UserToFollow> getFavourite() {
        return favourite;
    }

    public void setFavourite(List<UserToFollow> favourite) {
        this.favourite = favourite;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
