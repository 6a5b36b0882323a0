/*
 * Single no-argument callback telling an implementer that an update happened.
 */
package com.dradenia.neybers.Listeners;

public interface UpdateBitmapListener {
    void updated();
}
