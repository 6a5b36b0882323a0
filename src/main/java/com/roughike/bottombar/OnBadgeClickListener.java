package com.roughike.bottombar;

/**
 * Implementations handle a badge click; no click details are passed.
 */
public interface OnBadgeClickListener {

    /**
     * Called when the BottomBarBadge is clicked by user.
     */
    void onBadgeClickListener();
}
