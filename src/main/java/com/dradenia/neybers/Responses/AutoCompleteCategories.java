/*
 * Groups autocomplete suggestions into two lists, one read from the key hashtag and one from
 * user_name.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Autocomplete;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoCompleteCategories {
    /**
     * Both lists are package-private and have no initializer, so each is null when its key is
     * absent.
     */
    @SerializedName("hashtag")
    @Expose
    List<Autocomplete> hashtag;
    @SerializedName("user_name")
    @Expose
    List<Autocomplete> userName;

    public List<Autocomplete> getUserName() {
        return userName;
    }

    public void setUserName(List<Autocomplete> userName) {
        this.userName = userName;
    }

    public List<Autocomplete> getHashtag() {
        return hashtag;
    }

    public void setHashtag(List<Autocomplete> hashtag) {
        this.hashtag = hashtag;
    }
}
