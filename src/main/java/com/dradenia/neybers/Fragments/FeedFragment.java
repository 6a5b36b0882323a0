/*
 * Shows a paged list of designs. load fetches the first page and builds a new FeedAdapter;
 * scrolling near the end calls loadMore with the adapter's last id, and that answer is appended.
 * Both methods pick one of four feed overloads from the search text and the target fields. Each
 * stores its call in mCall, so only the newest answer is applied. searchFor, restore and a pull to
 * refresh all start again from the first page. The adapter calls back into
 * onInteractWithRoomPopup, which opens the editor or deletes or reports a design, and long presses
 * on comment previews go to a shared listener from PopupUtils.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dradenia.neybers.Adapters.FeedAdapter;
import com.dradenia.neybers.Controllers.NeybersConstants;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.Listeners.PopupListener;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.Models.Feed;
import com.dradenia.neybers.CreateActivity;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.DeleteRoom;
import com.dradenia.neybers.Responses.Response;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.PopupUtils;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A list of designs of one feed type, paged by from_id as the list is scrolled, with pull to refresh.
 * A target id narrows it to one design, one user or one product category (the target type, or the
 * server's choice for the feed type when none is given); searchFor swaps in the search overload until
 * restore.
 */
public class FeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PopupListener {

    private static final String ARG_FEED_TYPE_ID = "arg_feed_type_id";
    private static final String ARG_TARGET_ID = "arg_target_id";
    private static final String ARG_TARGET_TYPE_ID = "arg_target_type_id";
    /**
     * Designs per page, and comment previews per design (a card shows four).
     */
    private static final int LIMIT = 5;
    private static final int COMMENT_LIMIT = 4;
    private static final int ORDER_BY_ID = 0;

    private int mFeedTypeID;
    /**
     * -1 means no target. When mTargetTypeID is also -1, the target id is sent without a type.
     */
    private int mTargetID = -1;
    private int mTargetTypeID = -1;
    /**
     * Non-null while a search is shown. In both load and loadMore it takes precedence over the
     * target.
     */
    private String mSearchString;
    /**
     * Set from the server's next flag on each good answer, and onLoadMore asks for nothing while
     * it is false. It first turns true in the same callback that creates mAdapter, so loadMore
     * never runs before an adapter exists.
     */
    private boolean hasMore = false;
    /**
     * The last request sent: an answer to an older one (the plain feed after a search began) is dropped.
     */
    private Call<com.dradenia.neybers.Responses.Feed> mCall;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager mLayoutManager;
    private FeedAdapter mAdapter;
    private View mEmptyView;
    private ProgressBar mLoading;
    private TextLinkListener mLinkListener;

    public FeedFragment() {
        // Required empty public constructor
    }

    /**
     * The whole feed of the type, with no target.
     */
    public static FeedFragment newInstance(int feedTypeID) {
        return newInstance(feedTypeID, -1, -1);
    }

    /**
     * A target with no type: load and loadMore take the overload that sends only the target id.
     */
    public static FeedFragment newInstance(int feedTypeID, int targetID) {
        return newInstance(feedTypeID, targetID, -1);
    }

    /**
     * One design, titled: feed type 1 (new) narrowed to it, the target being a feed object.
     */
    public static FeedFragment newInstance(String title, String backText, int feedID) {
        // For example, feedID 42 stores feed type 1, target 42 and the feed object type, so load
        // takes the target-and-type overload.
        FeedFragment fragment = newInstance(1, feedID, NeybersConstants.NeybersObjectType.NeybersObjectTypeFeed);
        // The bundle was just set by the three-int newInstance, so it is not null here.
        fragment.getArguments().putString(ARG_TITLE, title);
        fragment.getArguments().putString(ARG_BACK_TEXT, backText);
        return fragment;
    }

    public static FeedFragment newInstance(int feedTypeID, int targetID, int targetTypeID) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FEED_TYPE_ID, feedTypeID);
        args.putInt(ARG_TARGET_ID, targetID);
        args.putInt(ARG_TARGET_TYPE_ID, targetTypeID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFeedTypeID = getArguments().getInt(ARG_FEED_TYPE_ID);
            // The -1 defaults match the "no target" value that newInstance uses, in case a key is
            // missing.
            mTargetID = getArguments().getInt(ARG_TARGET_ID, -1);
            mTargetTypeID = getArguments().getInt(ARG_TARGET_TYPE_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.swipe_refresh_recycler_view, container, false);
        mLoading = (ProgressBar) v.findViewById(R.id.loading);
        mEmptyView = v.findViewById(R.id.empty_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        mRecyclerView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.recyclerView);
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // onLoadMore reads hasMore and mAdapter at the moment it fires, not when the listener is
        // made.
        mRecyclerView.addOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadMore(mAdapter.getLastID());
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The first page is requested as soon as the view exists. Its answer hides the loading
        // bar.
        load();
        return v;
    }

    public void setLinkListener(TextLinkListener linkListener) {
        mLinkListener = linkListener;
    }

    /**
     * Shows the designs that match the text (a #hashtag, an @name or words) instead of the feed.
     */
    public void searchFor(String text) {
        // The text is set before load, so load picks the search overload.
        mSearchString = text;
        load();
    }

    /**
     * Back to the plain feed after a search.
     */
    public void restore() {
        // With the text cleared, load falls back to the target overloads or the plain one.
        mSearchString = null;
        load();
    }

    @Override
    public void reselectedTab() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads page one, and its answer stops the spinner with setRefreshing(false).
        load();
    }

    /**
     * The first page, by the overload that fits the search and the target.
     */
    private void load() {
        // Session and token are read again for every request rather than kept in fields.
        NeybersRestApiInterface api = ServiceGenerator.neybersRestApiInterface(getContext());
        Integer session = UsefullData.getSessionID(getContext());
        String token = UsefullData.getUserAccessToken(getContext());
        // The checks run in this order: search, then target with type, then target alone, then the
        // plain feed. For example, a single-design screen that is searched sends the search text
        // and no target.
        if (mSearchString != null) {
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, LIMIT, "en", ORDER_BY_ID, mSearchString, session, token);
        } else if (mTargetID != -1 && mTargetTypeID != -1) {
            // This overload takes no order argument and puts the session before the target id and
            // type.
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, LIMIT, "en", session, mTargetID, mTargetTypeID, token);
        } else if (mTargetID != -1) {
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, LIMIT, "en", ORDER_BY_ID, session, token, mTargetID);
        } else {
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, LIMIT, "en", ORDER_BY_ID, session, token);
        }
        // Each request replaces mCall, so the callbacks accept only the call sent last.
        mCall.enqueue(firstPageCallback);
    }

    /**
     * The page after the design with the given id.
     */
    private void loadMore(int fromID) {
        NeybersRestApiInterface api = ServiceGenerator.neybersRestApiInterface(getContext());
        Integer session = UsefullData.getSessionID(getContext());
        String token = UsefullData.getUserAccessToken(getContext());
        // The same choice as in load, with fromID added after the feed type. fromID is the
        // adapter's last id, so the page continues after the last design shown.
        if (mSearchString != null) {
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, fromID, LIMIT, "en", ORDER_BY_ID, mSearchString, session, token);
        } else if (mTargetID != -1 && mTargetTypeID != -1) {
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, fromID, LIMIT, "en", session, mTargetID, mTargetTypeID, token);
        } else if (mTargetID != -1) {
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, fromID, LIMIT, "en", ORDER_BY_ID, session, token, mTargetID);
        } else {
            mCall = api.feed("14", "YOUR_API_KEY", COMMENT_LIMIT, mFeedTypeID, fromID, LIMIT, "en", ORDER_BY_ID, session, token);
        }
        mCall.enqueue(nextPageCallback);
    }

    private final Callback<com.dradenia.neybers.Responses.Feed> firstPageCallback = new Callback<com.dradenia.neybers.Responses.Feed>() {
        @Override
        public void onResponse(Call<com.dradenia.neybers.Responses.Feed> call, retrofit2.Response<com.dradenia.neybers.Responses.Feed> response) {
            // Drops answers that arrive after the fragment is detached. It also drops answers
            // whose call is no longer mCall, such as a next page overtaken by a refresh.
            if (!isAdded() || call != mCall) {
                return;
            }
            mLoading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            // A missing body, a status other than 1 or missing data shows the error dialog and
            // leaves the current list in place.
            if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                hasMore = response.body().getData().isNext();
                // A new adapter replaces the whole list, so a refresh or a new search never mixes
                // with earlier pages.
                mAdapter = new FeedAdapter(getContext(), response.body().getData().getFeeds(), mListener, mLinkListener,
                        FeedFragment.this, onCommentLongClickListener);
                mRecyclerView.setAdapter(mAdapter);
                // The empty view is shown only when the first page has no designs.
                mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            } else {
                showError(response);
            }
        }

        @Override
        public void onFailure(Call<com.dradenia.neybers.Responses.Feed> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };

    private final Callback<com.dradenia.neybers.Responses.Feed> nextPageCallback = new Callback<com.dradenia.neybers.Responses.Feed>() {
        @Override
        public void onResponse(Call<com.dradenia.neybers.Responses.Feed> call, retrofit2.Response<com.dradenia.neybers.Responses.Feed> response) {
            if (!isAdded() || call != mCall) {
                return;
            }
            if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                hasMore = response.body().getData().isNext();
                // Appends to the adapter that the first page created.
                mAdapter.addMore(response.body().getData().getFeeds());
            } else {
                // Clearing hasMore stops onLoadMore from asking again after a bad next page, until
                // a first page sets it anew.
                hasMore = false;
                showError(response);
            }
        }

        @Override
        public void onFailure(Call<com.dradenia.neybers.Responses.Feed> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };

    /**
     * A long press on a comment preview: copy and delete the user's own, copy and report another's.
     */
    private final View.OnLongClickListener onCommentLongClickListener = PopupUtils.commentLongClickListener(this);

    /**
     * The "..." of a design: the user's own can be deleted, anyone else's reported.
     */
    @Override
    public void onInteractWithRoomPopup(final Feed feed, ImageView imageView) {
        // A design counts as the user's own when the logged-in user id equals the id of the
        // design's profile.
        final boolean own = UsefullData.getUserID(getContext()) == feed.getProfile().getId();
        // Item 0 is always Open in editor. Item 1 is Delete for the user's own design and Report
        // for anyone else's.
        String[] items = {getString(R.string.open_in_editor), getString(own ? R.string.delete : R.string.report)};
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in items.
                if (which == 0) {
                    startActivity(new Intent(getContext(), CreateActivity.class).putExtra(CreateActivity.EXTRA_FEED_ID, feed.getId()));
                } else if (own) {
                    deleteFeed(feed);
                } else {
                    reportFeed(feed);
                }
            }
        }).show();
    }

    private void deleteFeed(final Feed feed) {
        ServiceGenerator.neybersRestApiInterface(getContext()).delete_feed("14", "YOUR_API_KEY", "en", feed.getId(),
                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                .enqueue(new Callback<DeleteRoom>() {
                    @Override
                    public void onResponse(Call<DeleteRoom> call, retrofit2.Response<DeleteRoom> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.body() != null && response.body().getStatus() == 1) {
                            // On success the design leaves the list without a reload.
                            mAdapter.remove(feed);
                        } else {
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteRoom> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                    }
                });
    }

    private void reportFeed(Feed feed) {
        ServiceGenerator.neybersRestApiInterface(getContext()).report_content("14", "YOUR_API_KEY", feed.getId(), "en",
                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                .enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.body() != null && response.body().getStatus() == 1) {
                            Toast.makeText(getContext(), R.string.reported, Toast.LENGTH_SHORT).show();
                        } else {
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                    }
                });
    }

    /**
     * Every request here uses this: it passes the error body, the body and three fallback texts to
     * Utils.handleError with a fresh dialog builder.
     */
    private void showError(retrofit2.Response<? extends Response> response) {
        Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(),
                getString(R.string.an_error_occurred), getString(R.string.please_try_again_later_), getString(R.string.OK));
    }
}
