package com.dradenia.neybers.Listeners;

/**
 * Receives the suggestion tapped in an AutoCompleteAdapter.
 */
public interface AutoCompleteListener {
    void onAutoComplete(String newString);
}
