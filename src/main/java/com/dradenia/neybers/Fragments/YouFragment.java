/*
 * Loads the first page only when both visibleToUser, set by setUserVisibleHint, and viewCreated,
 * set by onCreateView, are true; whichever becomes true second triggers load(). The first page
 * creates a new MessageAdapter. Later pages come from the scroll listener, which asks for LIMIT
 * messages after the adapter's last ID while the server's next flag allows it, and appends them.
 * Reselecting the tab scrolls back to the top.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.MessageAdapter;
import com.dradenia.neybers.Decoration.LineDividerItemDecoration;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.ProfileMessages;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The You page of the Activity tab: the user's messages, newest first, loaded page by page
 * (from_id). The server counts messages as read once they are sent, so, as in QuestsFragment,
 * loading waits until the page is both visible and has its view.
 */
public class YouFragment extends BaseFragment {
    /**
     * Page size for both the first page and each following one.
     */
    private static final int LIMIT = 20;

    protected RecyclerView mRecyclerView;
    protected WrapContentLinearLayoutManager mLayoutManager;
    protected MessageAdapter mAdapter;
    private View mEmpty;
    /**
     * Whether the server said more messages follow; it stays false until the first answer, so
     * scrolling loads nothing before then.
     */
    private boolean mNext = false;
    private boolean visibleToUser = false;
    /**
     * Set after the first-load check in onCreateView and cleared in onDestroyView, so a visibility
     * change while there is no view does not load.
     */
    private boolean viewCreated = false;

    public static YouFragment newInstance(String title) {
        YouFragment fragment = new YouFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public YouFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_you, container, false);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mEmpty = v.findViewById(R.id.empty_view);

        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(getContext()));
        mRecyclerView.addOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // Skips once the last page is reached or before the first page has built the
                // adapter; getLastID() supplies the from_id for the next page.
                if (mNext && mAdapter != null) {
                    ServiceGenerator.neybersRestApiInterface(getContext())
                            .profile_messages("14", "YOUR_API_KEY", mAdapter.getLastID(), LIMIT, "en",
                                    UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                            .enqueue(messagesCallback(false));
                }
            }
        });

        // Covers the page becoming visible before its view existed; viewCreated is set only after
        // this check, so only one of this and the hint handler fires for the same pair of events.
        if (visibleToUser) {
            load();
        }
        viewCreated = true;
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Each time the page becomes visible again while its view exists, the first page is
        // reloaded and replaces the list.
        if (isVisibleToUser && viewCreated) {
            load();
        }
    }

    /**
     * Loads the first page; its answer replaces the list.
     */
    private void load() {
        ServiceGenerator.neybersRestApiInterface(getContext())
                .profile_messages("14", "YOUR_API_KEY", LIMIT, "en",
                        UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                .enqueue(messagesCallback(true));
    }

    /**
     * With firstPage true the answer replaces the adapter and sets the empty view; with false it
     * appends to the existing adapter. For example, an empty first answer shows the empty view,
     * and a later page never changes it.
     */
    private Callback<ProfileMessages> messagesCallback(final boolean firstPage) {
        return new Callback<ProfileMessages>() {
            @Override
            public void onResponse(Call<ProfileMessages> call, Response<ProfileMessages> response) {
                if (isAdded()) {
                    if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                        // Taken from every successful answer, so reloading the first page also
                        // resets paging.
                        mNext = response.body().getData().isNext();
                        if (firstPage) {
                            mAdapter = new MessageAdapter(getContext(), response.body().getData().getMessages(), mListener);
                            mRecyclerView.setAdapter(mAdapter);
                            mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            mAdapter.addMore(response.body().getData().getMessages());
                        }
                    } else {
                        Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileMessages> call, Throwable t) {
                Utils.handleOnFailure(getContext(), t);
            }
        };
    }

    @Override
    public void reselectedTab() {
        // The view may not exist yet when the tab is reselected, hence the null check.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
