/*
 * Gson model with two MediaIndex lists under the hashtags and user_mentions keys, the same JSON
 * shape as MediaIndexContainer, so either class can parse it.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MediaIndexes {

    @SerializedName("hashtags")
    @Expose
    private List<MediaIndex> hashtags = new ArrayList<MediaIndex>();
    @SerializedName("user_mentions")
    @Expose
    private List<MediaIndex> userMentions = new ArrayList<MediaIndex>();

    /**
     * Returns the live list, not a copy; a setter can replace it with null.
     */
    public List<MediaIndex> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<MediaIndex> hashtags) {
        this.hashtags = hashtags;
    }

    public List<MediaIndex> getUserMentions() {
        return userMentions;
    }

    public void setUserMentions(List<MediaIndex> userMentions) {
        this.userMentions = userMentions;
    }

}
