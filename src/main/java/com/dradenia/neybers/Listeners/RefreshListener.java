package com.dradenia.neybers.Listeners;

/**
 * Asks a list screen to load its content again.
 */
public interface RefreshListener {
    void onRefresh();
}
