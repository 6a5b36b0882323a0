/*
 * Shows the users who liked one item, identified by mRoomID, in a divided list built on
 * UserAdapter. onCreate reads the item id and limit from the arguments. onCreateView sends a
 * single request with them and fills the list from the response's favourite list. An empty list
 * shows a no-likes message instead. There is no scroll listener, so only the users returned by
 * that one call are ever shown.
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
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Likes;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikesFragment extends BaseFragment {
    private static final String ARG_ROOM_ID = "arg_room_id";
    private static final String ARG_LIMIT = "arg_limit";

    /**
     * Both stay 0 if the fragment is created without arguments.
     */
    private int mRoomID;
    private int mLimit;

    private ProgressBar mLoading;
    protected RecyclerView mRecyclerView;
    protected WrapContentLinearLayoutManager mLayoutManager;
    protected RecyclerView.Adapter mAdapter;
    private View mEmptyView;

    public LikesFragment() {
        // Required empty public constructor
    }

    /**
     * Title and back link go under the shared arg_title and arg_back keys; roomID and limit are
     * read back in onCreate.
     */
    public static LikesFragment newInstance(String title, String backLink, int roomID, int limit) {
        LikesFragment fragment = new LikesFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_back", backLink);
        args.putInt(ARG_ROOM_ID, roomID);
        args.putInt(ARG_LIMIT, limit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomID = getArguments().getInt(ARG_ROOM_ID);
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

        //get likes
        NeybersRestApiInterface restApi = ServiceGenerator.neybersRestApiInterface(getContext());
        // This is the only request. mLimit is sent with it, and nothing loads further entries
        // later.
        restApi.likes("14",
                "YOUR_API_KEY",
                mRoomID,
                mLimit,
                "en",
                UsefullData.getSessionID(getContext()),
                UsefullData.getUserAccessToken(getContext()))
                .enqueue(new Callback<Likes>() {
                    @Override
                    public void onResponse(Call<Likes> call, Response<Likes> response) {
                        // Skips the response if the fragment is no longer attached, because
                        // building the adapter and reading strings need its context.
                        if(isAdded()) {
                            if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                                // The favourite list feeds the same UserAdapter used for follower
                                // lists, so entries act the same way through mListener.
                                if (!response.body().getData().getFavourite().isEmpty()) {
                                    mAdapter = new UserAdapter(getContext(), response.body().getData().getFavourite(), mListener);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mEmptyView.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    ((TextView) mEmptyView).setText(getString(R.string.no_likes_found));
                                }
                                // The spinner is hidden only on success; on an error it stays
                                // visible while Utils.handleError reports the problem.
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
                    public void onFailure(Call<Likes> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                    }
                });

        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(getContext()));

        return v;
    }

    /**
     * Returns the title field inherited from BaseFragment.
     */
    public String getTitle() {
        return title;
    }
}
