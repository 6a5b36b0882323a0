/*
 * Gson model holding two lists of MediaIndex entries, read from the hashtags and user_mentions
 * keys; its JSON shape matches MediaIndexes field for field.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MediaIndexContainer {

    /**
     * Both lists start empty, so a missing key still gives an empty list.
     */
    @SerializedName("hashtags")
    @Expose
    private List<MediaIndex> hashtags = new ArrayList<MediaIndex>();
    @SerializedName("user_mentions")
    @Expose
    private List<MediaIndex> userMentions = new ArrayList<MediaIndex>();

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
