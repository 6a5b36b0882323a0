/*
 * Shows the user's quests in a list, loading them only once the fragment is both visible and has
 * its view. load() uses the quest data kept by UsefullData, and it calls the server only when that
 * store holds nothing or an empty list. refresh() fetches from the server, hands the data to
 * QuestManager, marks the returned quests as seen, and then rebuilds the list from the store. The
 * flags visibleToUser and viewCreated decide when load() runs, because setUserVisibleHint can
 * arrive either before or after onCreateView.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenia.neybers.Adapters.QuestAdapter;
import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Listeners.RefreshListener;
import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.QuestData;
import com.dradenia.neybers.Responses.QuestResponse;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestsFragment extends BaseFragment implements RefreshListener {

    protected RecyclerView mRecyclerView;
    protected WrapContentLinearLayoutManager mLayoutManager;
    protected RecyclerView.Adapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mEmpty;
    /**
     * Holds the last value given to setUserVisibleHint. onCreateView reads it to catch up on a
     * load that was asked for before the views existed.
     */
    private boolean visibleToUser = false;
    /**
     * Set only at the end of onCreateView. setUserVisibleHint reads it so that load() never runs
     * before the views it touches are bound.
     */
    private boolean viewCreated = false;

    /**
     * The title is stored under "arg_title" in the arguments bundle.
     */
    public static QuestsFragment newInstance(String title) {
        QuestsFragment fragment = new QuestsFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public QuestsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_quest, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mEmpty = (LinearLayout) v.findViewById(R.id.empty_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        Log.i("THIS SHIT!", getClass().getName() + " onCreateView end!");

        // If the fragment became visible before its view existed, setUserVisibleHint skipped
        // load() because viewCreated was still false, so the load happens here instead.
        if(visibleToUser){
            load();
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // From here on, a later visible hint loads straight from setUserVisibleHint.
        viewCreated = true;
        return v;
    }

    /**
     * The list is not built from the response. It is read back from the UsefullData store, so it
     * shows whatever QuestManager.updateQuestData left there.
     */
    private void refresh() {
        ServiceGenerator.neybersRestApiInterface(getActivity())
                .quest("YOUR_APP_ID","YOUR_API_KEY", "en", UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity()))
                .enqueue(new Callback<QuestResponse>() {
                    @Override
                    public void onResponse(Call<QuestResponse> call, Response<QuestResponse> response) {
                        // Once the fragment is detached, getContext returns null. The guard drops
                        // late responses so they cannot touch the context or the views.
                        if(isAdded()) {
                            // Success needs a body, status 1 and data. Any other response stops
                            // the spinner and passes the error body and body to Utils.handleError,
                            // which gets a fresh dialog builder and the three string resources.
                            if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                                QuestManager.updateQuestData(getContext(), response.body().getData());
                                //save them seen at once
                                markAsSeen(response.body().getData().getQuests());

                                // The store is read again after the update, so what shows is the
                                // stored data and not the raw response.
                                QuestData questData = UsefullData.getQuestData(getContext());
                                if(questData!=null) {
                                    if (questData.getQuests() != null && !questData.getQuests().isEmpty()) {
                                        mAdapter = new QuestAdapter(getContext(), questData.getQuests(), QuestsFragment.this);
                                        mRecyclerView.setAdapter(mAdapter);
                                        showList();
                                        // On success the spinner is stopped only on this path. On
                                        // the empty paths the whole swipe layout is hidden instead.
                                        if (mSwipeRefreshLayout.isRefreshing()) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }else{
                                        // Stored data with a null or empty quest list counts as
                                        // nothing to show.
                                        setUpEmptyListView();
                                    }
                                }else{
                                    setUpEmptyListView();
                                }
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                            }
                        }
                    }

                    // A transport failure stops the spinner and passes the throwable to
                    // Utils.handleOnFailure.
                    @Override
                    public void onFailure(Call<QuestResponse> call, Throwable t) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Utils.handleOnFailure(getContext(), t);
                    }
                });
    }

    /**
     * Marks each quest's user quest id as seen, one call per quest. An empty or missing list does
     * nothing.
     */
    public void markAsSeen(List<Quest> quests){
        for (int i = 0; quests != null && i <quests.size() ; i++) {
            UsefullData.questSeen(getContext(), quests.get(i).getUserQuestId());
        }
    }

    /**
     * Hiding the swipe layout also removes pull-to-refresh from this screen until a load with
     * quests shows the list again.
     */
    private void setUpEmptyListView() {
        mEmpty.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    private void showList() {
        mEmpty.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the title field. It is not declared in this class, so it must come from a supertype.
     */
    public String getTitle() {
        return title;
    }

    /**
     * The adapter receives this fragment as a RefreshListener, so it can trigger a server refresh
     * through this method.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        Log.i("THIS\u00a0SHIT", getClass().getName() + ": " + "setUserVisibleHint: "+ isVisibleToUser + " viewCreated: " + viewCreated);
        // This call loads only when both conditions hold. A hint that arrives before the view
        // exists is handled by onCreateView.
        if(isVisibleToUser && viewCreated) {
            load();
        }
    }

    /**
     * With 3 stored quests, the list shows them and questSeen runs 3 times, with no network call.
     * A null store or an empty list falls through to refresh().
     */
    private void load() {
        QuestData questData = UsefullData.getQuestData(getContext());
        if(questData!=null){
            if(questData.getQuests()!=null && !questData.getQuests().isEmpty()){
                mAdapter = new QuestAdapter(getContext(), questData.getQuests(), this);
                mRecyclerView.setAdapter(mAdapter);
                showList();
                //Mark quest as seen
                markAsSeen(questData.getQuests());
            }else {
                refresh();
            }
        }else{
            refresh();
        }
    }

    /**
     * The null check covers a tab reselected before onCreateView has run.
     */
    @Override
    public void reselectedTab() {
        if(mRecyclerView!=null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
