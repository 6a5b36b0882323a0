package com.dradenia.neybers.Listeners;

/**
 * Handed to OnBaseFragmentInteractionListener.onOpenImagePicture with the image pick request.
 * Nothing calls a method on it yet.
 */
public interface PickImageListener {
}
