/*
 * Gson model with one quest field: the followed profile ids, kept as a single unparsed string
 * under the JSON key followedProfileIds.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowProfilesQuest {

    @SerializedName("followedProfileIds")
    @Expose
    private String followedProfileIds;

    public String getFollowedProfileIds() {
        return followedProfileIds;
    }

    public void setFollowedProfileIds(String followedProfileIds) {
        this.followedProfileIds = followedProfileIds;
    }

}
