package com.dradenia.neybers.Decoration;

import android.content.Context;

import com.dradenia.neybers.R;

/**
 * The wide latte-coloured gap between the tiles of the create flow.
 */
public class LatteDividerItemDecoration extends LineDividerItemDecoration {
    public LatteDividerItemDecoration(Context context) {
        super(context, R.color.latte, R.dimen.latte_divider_height);
    }
}
