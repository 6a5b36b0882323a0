package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the likes, followers and following lists. id is the row's own id, used as from_id
 * when paging; the user is in profile.
 */
public class UserToFollow {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("profile")
    @Expose
    private Profile profile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
