package com.dradenia.neybers.Listeners;

/**
 * Receives the drags on a FocusedRectangleView's handles: move, rotate and scale of the focused
 * object.
 */
public interface FocusedRectangleListener {
    void startUsingFRW();

    void endUsingFRW(int state);

    void rotate(float dx, float dy);

    void startScaleTopLeft();

    void startScaleTopRight();

    void startScaleBottomLeft();

    void startScaleBottomRight();

    void scaleTopLeft(float dx, float dy);

    void scaleTopRight(float dx, float dy);

    void scaleBottomLeft(float dx, float dy);

    void scaleBottomRight(float dx, float dy);

    void scaleMiddleTop(float dx, float dy);

    void scaleMiddleBottom(float dx, float dy);

    void scaleMiddleLeft(float dx, float dy);

    void scaleMiddleRight(float dx, float dy);
}
