package com.dradenia.neybers.Listeners;

/**
 * Handed to ShopProductAdapter by the editor. Nothing calls a method on it yet.
 */
public interface OnCreateInteractionListener {
}
