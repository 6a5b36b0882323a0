package com.dradenia.neybers.Listeners;

import android.widget.ImageView;

import com.dradenia.neybers.Models.Feed;

/**
 * Receives a tap on a design's "..." button, with the design and its image view.
 */
public interface PopupListener {
    void onInteractWithRoomPopup(Feed feed, ImageView imageView);
}
