package com.dradenia.neybers.Listeners;

/**
 * Told by an ObjectView when a rotation gesture changes its angle, in degrees.
 */
public interface ObjectViewListener {
    void rotationUpdated(int angle);
}
