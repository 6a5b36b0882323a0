package com.dradenia.neybers.Listeners;

/**
 * Told by an ObjectView once its image has loaded.
 */
public interface ObjectAddedListener {
    void imageLoaded();
}
