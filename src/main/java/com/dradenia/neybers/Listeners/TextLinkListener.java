package com.dradenia.neybers.Listeners;

/**
 * Receives taps on the links TextUtils puts into texts: a user name or @mention, or a #hashtag.
 */
public interface TextLinkListener {
    void onUserMentionClick(int userID);

    void onHashtagClick(String hashtag);
}
