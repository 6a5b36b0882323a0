/*
 * Lists rooms for a target id, merging the first page from the server with rooms saved locally
 * through UsefullData, and loading more pages as the user scrolls. onCreateView and onRefresh both
 * fetch a first page of 10 through roomsCallback. That callback merges the page with the saved
 * rooms in getSortedRoomList, sorts them newest first and replaces the adapter. The scroll
 * listener calls loadMore with the adapter's last id, and roomsCallbackMore appends the next page.
 * Both callbacks share hasMore, which is set from each response's isNext and decides whether
 * paging continues.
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
import android.widget.ProgressBar;

import com.dradenia.neybers.Adapters.RoomsAdapter;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.Listeners.RefreshListener;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.Models.Room;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Rooms;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshListener {

    private String mTitle;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager mLayoutManager;
    private RoomsAdapter mAdapter;
    private TextLinkListener mLinkListener;
    private View mEmptyView;
    /**
     * Visible from onCreateView until the first roomsCallback response or failure. A
     * pull-to-refresh does not show it again.
     */
    private ProgressBar mLoading;
    private static final String ARG_TARGET_ID = "arg_target_id";
    /**
     * Read from the arguments in onCreate, and sent as the last argument of every rooms request.
     */
    private int mTargetID;

    public static RoomsFragment newInstance(String title, int targetID) {
        RoomsFragment fragment = new RoomsFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putInt(ARG_TARGET_ID, targetID);
        fragment.setArguments(args);
        return fragment;
    }

    public RoomsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("arg_title");
            mTargetID = getArguments().getInt(ARG_TARGET_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.swipe_refresh_recycler_view, container, false);
        mLoading = (ProgressBar) v.findViewById(R.id.loading);
        mLoading.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        mRecyclerView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.recyclerView);
        mEmptyView = v.findViewById(R.id.empty_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Paging only starts when the list scrolls, and stops once a response reports no next
        // page. The next request begins at the id the adapter reports as its last.
        mRecyclerView.setOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore)
                    loadMore(mAdapter.getLastID());
            }
        });

        Log.i(getClass().getName(), "editorial");
        // Fetches the first page of 10 rooms with no starting id. roomsCallback replaces the
        // adapter with the result.
        ServiceGenerator.neybersRestApiInterface(getContext())
                .rooms("YOUR_APP_ID","YOUR_API_KEY", 10, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()), mTargetID)
                .enqueue(roomsCallback);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return v;
    }

    private void loadMore(int id) {
        // Fetches the next 10 rooms starting from id. roomsCallbackMore appends them to the current
        // adapter instead of replacing it.
        ServiceGenerator.neybersRestApiInterface(getContext()).rooms("YOUR_APP_ID", "YOUR_API_KEY", id, 10, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()), mTargetID)
                .enqueue(roomsCallbackMore);
    }

    /**
     * Starts false, so no paging is asked for before a first response.
     */
    private boolean hasMore = false;
    /**
     * Handles first pages from both onCreateView and onRefresh. On status 1 it always builds a new
     * adapter, or shows the empty view, so a refresh discards any appended pages.
     */
    private final Callback<Rooms> roomsCallback = new Callback<Rooms>() {
        @Override
        public void onResponse(Call<Rooms> call, Response<Rooms> response) {
            if (isAdded()) {
                if (response == null) {
                    Log.i("onResponse", "response == null");
                } else {
                    if (response.body() == null) {
                        Log.i("onResponse", "response.body() == null");
                    }
                }
                // Hidden on every response, before the status is checked, so an error does not
                // leave the spinner running.
                mLoading.setVisibility(View.GONE);
                if (response.body() != null && response.body().getStatus() == 1) {
                    if (response.body().getData() != null) {
                        // A first page that sets isNext to false stops onLoadMore from requesting
                        // anything.
                        hasMore = response.body().getData().isNext();
                        List<Room> rooms = getSortedRoomList(response.body().getData().getRooms(), UsefullData.getAllSavedRooms(getContext()));
                        if(!rooms.isEmpty()) {
                            mAdapter = new RoomsAdapter(getContext(), rooms, mListener, RoomsFragment.this);
                            mRecyclerView.setAdapter(mAdapter);
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // With no data, the saved rooms alone fill the list. For example, 2 saved
                        // rooms and no data gives a list of those 2 rooms, both marked local and
                        // ordered newest first.
                        List<Room> emptyList = new ArrayList<Room>();
                        List<Room> rooms = getSortedRoomList(emptyList, UsefullData.getAllSavedRooms(getContext()));
                        if(!rooms.isEmpty()) {
                            mAdapter = new RoomsAdapter(getContext(), rooms, mListener, RoomsFragment.this);
                            mRecyclerView.setAdapter(mAdapter);
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    // The refresh indicator is cleared here on status 1, and below on an error.
                    if (mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Only the refresh indicator needs stopping here, because mLoading was already
                    // hidden above.
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                }
            }
        }

        @Override
        public void onFailure(Call<Rooms> call, Throwable t) {
            mLoading.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            Utils.handleOnFailure(getContext(), t);
        }
    };
    /**
     * Handles later pages. It never rebuilds the adapter, and it never touches mLoading or the
     * refresh indicator.
     */
    private final Callback<Rooms> roomsCallbackMore = new Callback<Rooms>() {
        @Override
        public void onResponse(Call<Rooms> call, Response<Rooms> response) {
            if(isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1) {
                    // A successful response with no data ends paging, and nothing is added.
                    if (response.body().getData() == null) {
                        hasMore = false;
                    } else {
                        hasMore = response.body().getData().isNext();
                        // Later pages are appended as the server sent them, less the saved rooms:
                        // the first page already shows each of them. A page of saved rooms alone
                        // adds nothing, so the page after it is asked for.
                        List<Room> rooms = response.body().getData().getRooms();
                        // lastID is taken before the saved rooms are filtered out, so the next
                        // request carries on after the last room the server sent, even when that
                        // room is removed below.
                        int lastID = rooms.isEmpty() ? 0 : rooms.get(rooms.size() - 1).getRoomId();
                        for (Room saved : UsefullData.getAllSavedRooms(getContext())) {
                            // Walking the list backwards keeps each removal from shifting rooms
                            // that have not been checked yet.
                            for (int i = rooms.size() - 1; i >= 0; i--) {
                                if (rooms.get(i).getRoomId() == saved.getRoomId())
                                    rooms.remove(i);
                            }
                        }
                        mAdapter.addMore(rooms);
                        if (rooms.isEmpty() && hasMore && lastID > 0)
                            loadMore(lastID);
                    }
                } else {
                    // A failed page leaves hasMore as it was and adds nothing.
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                }
            }
        }

        @Override
        public void onFailure(Call<Rooms> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };

    public String getTitle() {
        return mTitle;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void setLinkListener(TextLinkListener mLinkListener) {
        this.mLinkListener = mLinkListener;
    }

    /**
     * Also the SwipeRefreshLayout listener, registered at the end of onCreateView.
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page through roomsCallback. This rebuilds the adapter
        // and resets hasMore from the new response.
        ServiceGenerator.neybersRestApiInterface(getContext()).rooms("YOUR_APP_ID","YOUR_API_KEY", 10, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()), mTargetID)
                .enqueue(roomsCallback);
    }

    @Override
    public void reselectedTab() {
        if(mRecyclerView!=null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Merges server rooms with locally saved rooms, keeping one copy per id that appears in both
     * lists, and returns a new list sorted newest first by lastChanged. It sets the local flag on
     * the Room objects it is given. For example, remote room 1 at t5 and local room 1 at t7 keep
     * the local copy, and remote room 2 at t4 and local-only room 3 at t1 join it. The result is 1
     * (local), 2, 3.
     */
    public List<Room> getSortedRoomList(List<Room> remoteSavedRooms,List<Room> localSavedRooms){
        List<Room> rooms = new ArrayList<>();

        // First pass: for each id in both lists, keeps the copy with the later lastChanged. A tie
        // keeps the local copy, because after is strict.
        for (int i = 0; i < remoteSavedRooms.size(); i++) {
            for (int j = 0; j < localSavedRooms.size(); j++) {
                if(remoteSavedRooms.get(i).getRoomId() == localSavedRooms.get(j).getRoomId()){
                    Calendar remoteSavedDate = Calendar.getInstance();
                    Calendar localSavedDate = Calendar.getInstance();
                    try {
                        remoteSavedDate.setTime(TextUtils.simpleDateFormat.parse(remoteSavedRooms.get(i).getLastChanged()));
                        localSavedDate.setTime(TextUtils.simpleDateFormat.parse(localSavedRooms.get(j).getLastChanged()));
                    } catch (ParseException e) {
                        // A date that fails to parse ends the inner loop for this remote room.
                        // That id then gets no copy here, and the later passes skip it because it
                        // matches a local room.
                        break;
                    }
                    if(remoteSavedDate.after(localSavedDate)){
                        Log.i("SAVE ADDED","remote added");
                        remoteSavedRooms.get(i).local = false;
                        rooms.add(remoteSavedRooms.get(i));
                    } else {
                        Log.i("SAVE ADDED","local added");
                        localSavedRooms.get(j).local = true;
                        rooms.add(localSavedRooms.get(j));
                    }
                }
            }
        }

        // Second pass: adds each remote room whose id has no local match, marked remote.
        for (int i = 0; i <remoteSavedRooms.size() ; i++) {
            int remoteID = remoteSavedRooms.get(i).getRoomId();
            boolean add = true;
            for (int j = 0; j <localSavedRooms.size() ; j++) {
                int localID = localSavedRooms.get(j).getRoomId();
                if(localID == remoteID){
                    add=false;
                }
            }
            if(add){
                Log.i("SAVE ADDED","remote added");
                remoteSavedRooms.get(i).local = false;
                rooms.add(remoteSavedRooms.get(i));
            }
        }
        // Third pass: adds each local room whose id has no remote match, marked local.
        for (int i = 0; i <localSavedRooms.size() ; i++) {
            int localID = localSavedRooms.get(i).getRoomId();
            boolean add = true;
            for (int j = 0; j <remoteSavedRooms.size() ; j++) {
                int remoteID = remoteSavedRooms.get(j).getRoomId();
                if(localID == remoteID){
                    add=false;
                }
            }
            if(add){
                Log.i("SAVE ADDED","local added");
                localSavedRooms.get(i).local = true;
                rooms.add(localSavedRooms.get(i));
            }
        }
        //Sort list by date
        Collections.sort(rooms, new Comparator<Room>() {
            @Override
            public int compare(Room o1, Room o2) {
                Calendar calendarO1 = Calendar.getInstance();
                Calendar calendarO2 = Calendar.getInstance();
                // If a parse fails, any calendar not yet set keeps the current time it was created
                // with. An unparsable room therefore sorts as changed now, which puts it near the
                // top after the reverse.
                try {
                    calendarO1.setTime(TextUtils.simpleDateFormat.parse(o1.getLastChanged()));
                    calendarO2.setTime(TextUtils.simpleDateFormat.parse(o2.getLastChanged()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return calendarO1.compareTo(calendarO2);
            }
        });
        //Invert so last change is up of the list
        Collections.reverse(rooms);
        Log.i("SAVE ADDED","size(): " + rooms.size() + " remoteSavedRooms.size(): " + remoteSavedRooms.size() + " localSavedRooms.size(): " + localSavedRooms.size());
        return rooms;
    }

}
