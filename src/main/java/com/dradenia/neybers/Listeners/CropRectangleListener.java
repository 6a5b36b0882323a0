/*
 * Callbacks for a crop frame: one pair brackets each drag, and the rest carry the offset of the
 * moved handle, corners in both axes and edge midpoints along one.
 */
package com.dradenia.neybers.Listeners;

/**
 * Receives the drags on a CropRectangleView's handles.
 */
public interface CropRectangleListener {
    void startUsingCRW();

    void endUsingCRW(int state);

    void cropTopLeft(float dx, float dy);

    void cropTopRight(float dx, float dy);

    void cropBottomLeft(float dx, float dy);

    void cropBottomRight(float dx, float dy);

    void cropMiddleTop(float dy);

    void cropMiddleBottom(float dy);

    void cropMiddleLeft(float dx);

    void cropMiddleRight(float dx);
}
