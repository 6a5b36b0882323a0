/*
 * Shows either the followers of a user or the users that user follows, as a list that loads more
 * entries as it scrolls. onCreate reads the mode, user id and limit from the arguments.
 * onCreateView sends the first request, and followCallback builds a UserAdapter from it or shows
 * an empty-state message. After that, the scroll listener calls loadMore with the adapter's last
 * id while hasMore is true. followCallbackAdd appends each further result and updates hasMore from
 * the response's isNext flag.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.neybers.Adapters.UserAdapter;
import com.dradenia.neybers.Decoration.LineDividerItemDecoration;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Follow;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowFragment extends BaseFragment {
    /**
     * Title and back link are stored under the shared arg_title and arg_back keys rather than
     * constants of their own.
     */
    private static final String ARG_FOLLOWER = "arg_follower";
    private static final String ARG_USER_ID = "arg_user_id";
    private static final String ARG_LIMIT = "arg_limit";

    private boolean mFollower;
    private int mUserID;
    private int mLimit;

    private ProgressBar mLoading;
    protected RecyclerView mRecyclerView;
    protected WrapContentLinearLayoutManager mLayoutManager;
    protected UserAdapter mAdapter;
    private View mEmptyView;

    /**
     * Set from isNext on every successful response. It starts false, so scrolling requests nothing
     * until the first response has answered.
     */
    private boolean hasMore;

    public FollowFragment() {
        // Required empty public constructor
    }

    /**
     * With follower true, the fragment lists the followers of userID; with false, it lists the
     * users userID follows. The limit is sent with both the first and later requests.
     */
    public static FollowFragment newInstance(boolean follower, String title, String backLink, int userID, int limit) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FOLLOWER, follower);
        args.putString("arg_title", title);
        args.putString("arg_back", backLink);
        args.putInt(ARG_USER_ID, userID);
        args.putInt(ARG_LIMIT, limit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: following mode, user id 0 and limit 0.
        if (getArguments() != null) {
            mFollower = getArguments().getBoolean(ARG_FOLLOWER);
            mUserID = getArguments().getInt(ARG_USER_ID);
            mLimit = getArguments().getInt(ARG_LIMIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.recycler_view, container, false);

        mLoading = (ProgressBar) v.findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mEmptyView = v.findViewById(R.id.empty_view);

        // use a linear layout manager
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The listener's onLoadMore asks for the entries after the last id held by the adapter,
        // but only while the server reported more.
        mRecyclerView.setOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if(hasMore) {
                    loadMore(mAdapter.getLastID());
                }
            }
        });

        //get followers
        NeybersRestApiInterface restApi = ServiceGenerator.neybersRestApiInterface(getContext());

        // The first request carries no cursor. Both branches report to followCallback, which
        // replaces the adapter rather than appending to it.
        if (mFollower) {
            restApi.followers("14",
                    "YOUR_API_KEY",
                    mLimit,
                    "en",
                    UsefullData.getSessionID(getContext()),
                    UsefullData.getUserAccessToken(getContext()),
                    mUserID)
                    .enqueue(followCallback);
        } else {
            restApi.following("14",
                    "YOUR_API_KEY",
                    mLimit,
                    "en",
                    UsefullData.getSessionID(getContext()),
                    UsefullData.getUserAccessToken(getContext()),
                    mUserID)
                    .enqueue(followCallback);
        }

        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(getContext()));

        return v;
    }

    /**
     * Same as the first request except that lastID is passed as a cursor and the result goes to
     * followCallbackAdd, which appends.
     */
    private void loadMore(int lastID) {
        //get followers
        NeybersRestApiInterface restApi = ServiceGenerator.neybersRestApiInterface(getContext());
        if (mFollower) {
            restApi.followers("14",
                    "YOUR_API_KEY",
                    lastID,
                    mLimit,
                    "en",
                    UsefullData.getSessionID(getContext()),
                    UsefullData.getUserAccessToken(getContext()),
                    mUserID)
                    .enqueue(followCallbackAdd);
        } else {
            restApi.following("14",
                    "YOUR_API_KEY",
                    lastID,
                    mLimit,
                    "en",
                    UsefullData.getSessionID(getContext()),
                    UsefullData.getUserAccessToken(getContext()),
                    mUserID)
                    .enqueue(followCallbackAdd);
        }
    }

    Callback<Follow> followCallback = new Callback<Follow>() {
        @Override
        public void onResponse(Call<Follow> call, Response<Follow> response) {
            // isAdded guards against a response arriving after the fragment has left its activity,
            // since getContext and getString need it attached.
            if(isAdded()) {
                // A response counts as success only with a body, status 1 and non-null data;
                // anything else goes to Utils.handleError with the error body and generic message
                // strings.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                    hasMore = response.body().getData().isNext();
                    // A non-empty list installs a new adapter. An empty list shows the empty view,
                    // with followers text or following text by mode.
                    if (!response.body().getData().getFollowers().isEmpty()) {
                        mAdapter = new UserAdapter(getContext(), response.body().getData().getFollowers(), mListener);
                        mRecyclerView.setAdapter(mAdapter);
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        ((TextView) mEmptyView).setText(mFollower ? getString(R.string.no_followers_found) : getString(R.string.following_non));
                    }
                    // The spinner is hidden only on this success path; after an error it stays
                    // visible.
                    mLoading.setVisibility(View.GONE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    Utils.handleError(builder, response.errorBody(), response.body(),
                            getContext().getString(R.string.an_error_occurred),
                            getContext().getString(R.string.please_try_again_later_),
                            getContext().getString(R.string.OK));
                }
            }
        }

        @Override
        public void onFailure(Call<Follow> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };

    /**
     * Appends to the existing adapter and leaves the empty view, the spinner and the recycler
     * visibility as they are.
     */
    Callback<Follow> followCallbackAdd = new Callback<Follow>() {
        @Override
        public void onResponse(Call<Follow> call, Response<Follow> response) {
            if(isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                    // hasMore is updated before appending, so an isNext of false stops any further
                    // loadMore calls.
                    hasMore = response.body().getData().isNext();
                    mAdapter.addMore(response.body().getData().getFollowers());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    Utils.handleError(builder, response.errorBody(), response.body(),
                            getContext().getString(R.string.an_error_occurred),
                            getContext().getString(R.string.please_try_again_later_),
                            getContext().getString(R.string.OK));
                }
            }
        }

        @Override
        public void onFailure(Call<Follow> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };


    /**
     * Returns the title field inherited from BaseFragment.
     */
    public String getTitle() {
        return title;
    }
}
