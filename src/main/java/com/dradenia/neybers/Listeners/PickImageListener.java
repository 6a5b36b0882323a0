package com.dradenia.neybers.Listeners;

import android.graphics.Bitmap;

/**
 * Handed to OnBaseFragmentInteractionListener.onOpenImagePicture with the image pick request; it
 * receives the picture the user picked.
 */
public interface PickImageListener {
    void onImagePicked(Bitmap bitmap);
}
