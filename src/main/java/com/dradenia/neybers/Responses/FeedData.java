/*
 * One page of Models.Feed entries from the key feeds, plus a next flag; the type is named in full
 * because this package has its own Feed class.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedData {
    /**
     * Starts empty, so a reply without feeds yields an empty list.
     */
    @SerializedName("feeds")
    @Expose
    private List<com.dradenia.neybers.Models.Feed> feeds = new ArrayList<>();
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<com.dradenia.neybers.Models.Feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<com.dradenia.neybers.Models.Feed> feeds) {
        this.feeds = feeds;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
