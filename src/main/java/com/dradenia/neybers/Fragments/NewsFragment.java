/*
 * Shows editorial announcements in pages of LIMIT. load requests the first page, and the scroll
 * listener requests the page after the adapter's last id. Both answers go through callbacks from
 * editorialCallback, whose flag says whether to build a new adapter or append to the current one.
 * Each good answer refreshes mNext, which gates further pages. A pull to refresh calls load again,
 * and reselecting the tab scrolls back to the top.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.EditorialAdapter;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Editorial;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The News page of the Activity tab: the editorial announcements, newest first. Scrolling near the
 * end loads the next page (from_id), and pulling down loads the first page again.
 */
public class NewsFragment extends BaseFragment {
    private static final int LIMIT = 20;

    protected RecyclerView mRecyclerView;
    protected WrapContentLinearLayoutManager mLayoutManager;
    protected EditorialAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmpty;
    /**
     * The server's next flag from the latest good answer. It is false until the first page
     * arrives, so no next page is requested before then.
     */
    private boolean mNext = false;

    public static NewsFragment newInstance(String title) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_news, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mEmpty = v.findViewById(R.id.empty_view);

        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // mAdapter is null until the first page arrives. Together the two checks make sure
                // getLastID is called only on an existing adapter.
                if (mNext && mAdapter != null) {
                    // The overload with a from id asks for up to LIMIT announcements after the
                    // adapter's last one.
                    ServiceGenerator.neybersRestApiInterface(getContext())
                            .editorial("14", "YOUR_API_KEY", mAdapter.getLastID(), LIMIT, "en",
                                    UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                            .enqueue(editorialCallback(false));
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        load();
        return v;
    }

    /**
     * Loads the first page; its answer replaces the list.
     */
    private void load() {
        // The overload without a from id asks for the newest LIMIT announcements.
        ServiceGenerator.neybersRestApiInterface(getContext())
                .editorial("14", "YOUR_API_KEY", LIMIT, "en",
                        UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                .enqueue(editorialCallback(true));
    }

    /**
     * One factory serves both kinds of request, so the spinner handling, the next flag and the
     * error dialog are shared.
     */
    private Callback<Editorial> editorialCallback(final boolean firstPage) {
        return new Callback<Editorial>() {
            @Override
            public void onResponse(Call<Editorial> call, Response<Editorial> response) {
                if (isAdded()) {
                    // The pull spinner stops on every answer, good or bad, even when the request
                    // came from scrolling.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                        mNext = response.body().getData().isNext();
                        if (firstPage) {
                            // A fresh adapter drops the old pages, so a refresh starts the list
                            // over.
                            mAdapter = new EditorialAdapter(getContext(), response.body().getData().getEditorialAnnouncements());
                            mRecyclerView.setAdapter(mAdapter);
                            // This is checked only on the first page; appending never changes the
                            // empty view.
                            mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            mAdapter.addMore(response.body().getData().getEditorialAnnouncements());
                        }
                    } else {
                        // A failed status or missing data leaves the list and mNext as they were.
                        Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                    }
                }
            }

            @Override
            public void onFailure(Call<Editorial> call, Throwable t) {
                // The spinner is touched only while the fragment is attached, because its view may
                // be gone.
                if (isAdded()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Utils.handleOnFailure(getContext(), t);
            }
        };
    }

    @Override
    public void reselectedTab() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
