/*
 * Gson model with one field, likedFeedItemIds, kept as one string exactly as read; it stays null
 * when the JSON omits that key.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeFeedItemsQuest {

    @SerializedName("likedFeedItemIds")
    @Expose
    private String likedFeedItemIds;

    public String getLikedFeedItemIds() {
        return likedFeedItemIds;
    }

    public void setLikedFeedItemIds(String likedFeedItemIds) {
        this.likedFeedItemIds = likedFeedItemIds;
    }

}
