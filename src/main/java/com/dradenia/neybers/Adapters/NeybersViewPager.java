/*
 * A ViewPager whose two touch hooks answer false while paging is disabled, without calling the
 * superclass, so the pager neither consumes nor steals touches and they reach its child views
 * instead.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; the pages can still be chosen in code.
 */
public class NeybersViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public NeybersViewPager(Context context) {
        super(context);
    }

    public NeybersViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits: while disabled the superclass never sees the event, so no drag or
        // fling begins and none is left half-tracked.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from interception keeps gestures with the children, such as horizontal
        // lists inside a page.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
