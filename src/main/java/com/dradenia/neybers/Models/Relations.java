/*
 * Wraps one JSON list of UserToFollow entries for Gson.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Relations {

    /**
     * The JSON key is favourite, not the field name, and the list starts empty unless parsing or
     * the setter replaces it.
     */
    @SerializedName("favourite")
    @Expose
    private List<UserToFollow> userToFollows = new ArrayList<>();

    public List<UserToFollow> getUserToFollows() {
        return userToFollows;
    }

    public void setUserToFollows(List<UserToFollow> userToFollows) {
        this.userToFollows = userToFollows;
    }

}
