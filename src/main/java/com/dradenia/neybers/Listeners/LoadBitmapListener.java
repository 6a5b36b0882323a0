package com.dradenia.neybers.Listeners;

import android.graphics.Bitmap;

/**
 * A store of the original bitmaps of the room's objects, by asset id.
 */
public interface LoadBitmapListener {
    void storeOriginalBitmap(int assetID, Bitmap bitmap);

    boolean containsOriginalBitmap(int assetID);

    Bitmap getOriginalBitmap(int assetID);

    void destroyStoredBitmaps();
}
