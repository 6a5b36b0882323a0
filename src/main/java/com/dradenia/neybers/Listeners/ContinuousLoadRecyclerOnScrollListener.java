package com.dradenia.neybers.Listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the last visible item comes within visibleThreshold items of the end of
 * the list. After a call it waits until the adapter's item count grows (the next page arrived)
 * before it calls again, so each page is asked for once. A new adapter starts it afresh.
 * GridLayoutManager is a LinearLayoutManager, so grids work too.
 */
public abstract class ContinuousLoadRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLayoutManager;
    private final int mVisibleThreshold;

    private RecyclerView.Adapter mAdapter;
    private int mPreviousTotal = 0;
    private boolean mLoading = false;

    public ContinuousLoadRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this(layoutManager, DEFAULT_VISIBLE_THRESHOLD);
    }

    public ContinuousLoadRecyclerOnScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        mLayoutManager = layoutManager;
        mVisibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (recyclerView.getAdapter() != mAdapter) {
            mAdapter = recyclerView.getAdapter();
            mPreviousTotal = 0;
            mLoading = false;
        }

        int totalItemCount = mLayoutManager.getItemCount();
        if (mLoading) {
            if (totalItemCount > mPreviousTotal) {
                mLoading = false;
            } else {
                // Items removed while waiting: the next page still has to grow the list past this.
                mPreviousTotal = totalItemCount;
                return;
            }
        }

        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        if (totalItemCount > 0 && lastVisibleItem != RecyclerView.NO_POSITION
                && lastVisibleItem + mVisibleThreshold >= totalItemCount - 1) {
            mPreviousTotal = totalItemCount;
            mLoading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
