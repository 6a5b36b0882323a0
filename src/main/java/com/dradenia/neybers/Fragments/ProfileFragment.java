/*
 * Shows a user's profile page. load requests the profile, stores it in mProfile and only then asks
 * for the first page of designs, whose answer builds a FeedAndProfileAdapter that holds both. As
 * the list scrolls, later pages are requested from the adapter's last id and appended, gated by
 * hasMore. mProfile is shared by the top-bar toggle and the follow call, which updates its
 * following flag and follower count in place and redraws the header row. Pull to refresh, deleting
 * a design and each new view all go through load, which rebuilds the list.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dradenia.neybers.Adapters.FeedAndProfileAdapter;
import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.Listeners.PopupListener;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.Models.Feed;
import com.dradenia.neybers.Models.Profile;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.IsAcctive;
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
 * A user's profile: the header (profile/) above the user's designs (the feed narrowed to the user,
 * target type 6), paged by from_id as the list is scrolled. The header's counts open the followers
 * and following lists. On someone else's profile the top bar's toggle follows and unfollows; on the
 * user's own it opens the drafts, and the left image (shown on the Me tab's root) the settings.
 */
public class ProfileFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TextLinkListener,
        PopupListener {

    /**
     * Bundle key for the profile's user id; getInt reads 0 when it is absent.
     */
    private static final String ARG_USER_ID = "arg_user_id";
    /**
     * Designs per page, for the first page and for later ones.
     */
    private static final int LIMIT = 5;
    /**
     * Sent as the feed call's comment limit on every page.
     */
    private static final int COMMENT_LIMIT = 4;
    /**
     * Feed type 1 (new) narrowed to the designs of one user: target type 6.
     */
    private static final int FEED_TYPE_ID = 1;
    private static final int USER_TARGET_TYPE_ID = 6;

    /**
     * Compared with the signed-in user's id to decide whether this is the user's own profile.
     */
    private int mUserID;
    /**
     * Null until the profile answer arrives. updateToggleButton waits for it on another user's
     * profile, and the first-page adapter receives it as the header.
     */
    private Profile mProfile;
    /**
     * False until a designs answer says more exist. It is also cleared when a page is requested,
     * so scrolling cannot send the same page twice.
     */
    private boolean hasMore = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Kept in a field because the scroll listener needs the same manager to tell when the list
     * nears its end.
     */
    private WrapContentLinearLayoutManager mLayoutManager;
    /**
     * Replaced by each first-page answer and appended to by later ones.
     */
    private FeedAndProfileAdapter mAdapter;
    private ProgressBar mLoading;
    /**
     * The top bar's toggle; it is null until setUpToggleButton hands it in.
     */
    private ToggleButton mToggleButton;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Unlike the product screens, no central image or left button arguments are set; the left
     * image comes from getLeftImage instead.
     */
    public static ProfileFragment newInstance(String title, String backText, int userID) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BACK_TEXT, backText);
        args.putInt(ARG_USER_ID, userID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserID = getArguments().getInt(ARG_USER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.swipe_refresh_recycler_view, container, false);
        mLoading = (ProgressBar) v.findViewById(R.id.loading);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        // The list sits inside the refresh layout, which wraps it for pull to refresh.
        mRecyclerView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.recyclerView);
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Requests the next page when scrolling nears the end.
        mRecyclerView.addOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Cleared before sending, so further scroll events wait until the answer says
                    // whether more remain. An error answer leaves it false, and paging stops.
                    hasMore = false;
                    // Same arguments as the first page in load, plus getLastID as the from id that
                    // continues after the last design shown. false makes the callback append
                    // instead of rebuilding.
                    api().feed("14", "YOUR_API_KEY", COMMENT_LIMIT, FEED_TYPE_ID, mAdapter.getLastID(), LIMIT, "en",
                            UsefullData.getSessionID(getContext()), mUserID, USER_TARGET_TYPE_ID,
                            UsefullData.getUserAccessToken(getContext())).enqueue(designsCallback(false));
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Runs each time the view is created.
        load();
        return v;
    }

    /**
     * Builds the interface from the current context on each call; getContext is non-null only
     * while the fragment is attached.
     */
    private NeybersRestApiInterface api() {
        return ServiceGenerator.neybersRestApiInterface(getContext());
    }

    private boolean isOwnProfile() {
        // getUserID gives the signed-in user's stored id; when it is equal, the page shows the
        // user's own profile.
        return mUserID == UsefullData.getUserID(getContext());
    }

    /**
     * The profile first, then the first page of designs, which builds the list with the header.
     */
    private void load() {
        api().profile("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(getContext()),
                UsefullData.getUserAccessToken(getContext()), mUserID)
                .enqueue(new Callback<com.dradenia.neybers.Responses.Profile>() {
                    @Override
                    public void onResponse(Call<com.dradenia.neybers.Responses.Profile> call,
                                           retrofit2.Response<com.dradenia.neybers.Responses.Profile> response) {
                        if (!isAdded()) {
                            return;
                        }
                        // Keeps the profile and refreshes the toggle now that the follow state is
                        // known. Only then are designs requested, so the header exists when the
                        // list is built.
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                            mProfile = response.body().getData();
                            updateToggleButton();
                            api().feed("14", "YOUR_API_KEY", COMMENT_LIMIT, FEED_TYPE_ID, LIMIT, "en",
                                    UsefullData.getSessionID(getContext()), mUserID, USER_TARGET_TYPE_ID,
                                    UsefullData.getUserAccessToken(getContext())).enqueue(designsCallback(true));
                        } else {
                            // After a profile error no designs are requested, so both spinners
                            // have to be stopped here.
                            mLoading.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<com.dradenia.neybers.Responses.Profile> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                    }
                });
    }

    /**
     * A first page makes the list anew under the profile's header; a later one is added to it.
     */
    private Callback<com.dradenia.neybers.Responses.Feed> designsCallback(final boolean firstPage) {
        return new Callback<com.dradenia.neybers.Responses.Feed>() {
            @Override
            public void onResponse(Call<com.dradenia.neybers.Responses.Feed> call,
                                   retrofit2.Response<com.dradenia.neybers.Responses.Feed> response) {
                if (!isAdded()) {
                    return;
                }
                // Both spinners stop on success and on an error answer alike.
                mLoading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                    // isNext says whether another page exists; it gates the next onLoadMore.
                    hasMore = response.body().getData().isNext();
                    if (firstPage) {
                        // A new adapter rather than a cleared one, so a refresh also shows the new
                        // header. This fragment serves as both the link listener and the popup
                        // listener.
                        mAdapter = new FeedAndProfileAdapter(getContext(), mProfile, response.body().getData().getFeeds(),
                                mListener, ProfileFragment.this, ProfileFragment.this, onCommentLongClickListener);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        // The new designs go after those already shown.
                        mAdapter.addMore(response.body().getData().getFeeds());
                    }
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<com.dradenia.neybers.Responses.Feed> call, Throwable t) {
                Utils.handleOnFailure(getContext(), t);
            }
        };
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void reselectedTab() {
        // Null before the view exists, and then there is nothing to scroll.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLeftImage() {
        // -1 means no left image, so only the user's own profile gets the settings icon.
        return isOwnProfile() ? R.drawable.settings : -1;
    }

    @Override
    public void preformLeftImageClickListener() {
        mListener.onOpenFragment(SettingsFragment.newInstance(getString(R.string.settings), getString(R.string.back)));
    }

    @Override
    public void setUpToggleButton(ToggleButton toggleButton) {
        // Kept so updateToggleButton can run again after the profile and follow answers arrive.
        mToggleButton = toggleButton;
        updateToggleButton();
    }

    /**
     * The top bar's toggle: Drafts on the user's own profile; on another's, once the profile has
     * come, whether the user follows them.
     */
    private void updateToggleButton() {
        // The toggle may arrive before or after the profile, and whichever comes second sets it
        // up. A detached fragment cannot read its strings, so it returns here.
        if (mToggleButton == null || !isAdded()) {
            return;
        }
        if (isOwnProfile()) {
            mToggleButton.setTextOn(getString(R.string.drafts));
            mToggleButton.setTextOff(getString(R.string.drafts));
            // The same text on and off and a reset to unchecked make the toggle act as a plain
            // button.
            mToggleButton.setChecked(false);
            mToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undoes the flip the tap just made, so the button stays unchecked.
                    mToggleButton.setChecked(false);
                    mListener.onOpenFragment(
                            DraftsFragment.newInstance(getString(R.string.drafts), getString(R.string.back), mUserID));
                }
            });
        } else if (mProfile != null) {
            mToggleButton.setTextOn(getString(R.string.following_button));
            mToggleButton.setTextOff(getString(R.string.follow));
            // Shows the state held in mProfile, which follow updates from the server's answers.
            mToggleButton.setChecked(mProfile.isYouAreFollowing());
            mToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle has flipped already: checked asks to follow.
                    follow(((ToggleButton) v).isChecked());
                }
            });
        } else {
            // On another user's profile that has not loaded yet, the toggle is left untouched and
            // is not made visible.
            return;
        }
        mToggleButton.setVisibility(View.VISIBLE);
    }

    /**
     * Follows or unfollows this user. A change moves the header's followers count and the follow
     * quest's progress; the toggle then shows what the server says.
     */
    private void follow(boolean follow) {
        // Sends 1 to follow and 0 to unfollow.
        api().follow("14", "YOUR_API_KEY", follow ? 1 : 0, "en", UsefullData.getSessionID(getContext()),
                UsefullData.getUserAccessToken(getContext()), mUserID)
                .enqueue(new Callback<IsAcctive>() {
                    @Override
                    public void onResponse(Call<IsAcctive> call, retrofit2.Response<IsAcctive> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                            // getIsActive of 1 means the user now follows this profile.
                            boolean following = response.body().getData().getIsActive() == 1;
                            // Counts move only on a real change, so an answer repeating the
                            // current state never counts a follower twice. For example, 10
                            // followers and a new follow give 11.
                            if (following != mProfile.isYouAreFollowing()) {
                                mProfile.setYouAreFollowing(following);
                                mProfile.setNumberOfFollowers(mProfile.getNumberOfFollowers() + (following ? 1 : -1));
                                if (mAdapter != null) {
                                    // Row 0 is the profile header, so only that row is redrawn.
                                    mAdapter.notifyItemChanged(0);
                                }
                                // The quest is told the new state: true for a new follow, false
                                // for an unfollow.
                                QuestManager.updateQuestProgressForFollowProfile(getContext(),
                                        mListener.getValidationReportCallback(), following);
                            }
                        } else {
                            showError(response);
                        }
                        // Runs after success and after an error answer, so the toggle shows
                        // mProfile's state and undoes the tap's flip when the server refused it.
                        updateToggleButton();
                    }

                    @Override
                    public void onFailure(Call<IsAcctive> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                        // A failed request also resets the toggle to the stored state.
                        updateToggleButton();
                    }
                });
    }

    @Override
    public void onUserMentionClick(int userID) {
        // A mention of the user already shown opens nothing, since that page is open.
        if (userID != mUserID) {
            mListener.onOpenProfileFragment(userID);
        }
    }

    @Override
    public void onHashtagClick(String hashtag) {
        searchHashtag(this, this, hashtag);
    }

    /**
     * Opens the designs that carry the hashtag (the new feed, searched), titled with it, from a
     * screen in either activity.
     */
    static void searchHashtag(BaseFragment from, TextLinkListener linkListener, String hashtag) {
        // Creates a new-feed FeedFragment; its title and back text are written into the arguments
        // after creation.
        FeedFragment fragment = FeedFragment.newInstance(FEED_TYPE_ID);
        fragment.getArguments().putString(ARG_TITLE, hashtag);
        fragment.getArguments().putString(ARG_BACK_TEXT, from.getString(R.string.back));
        fragment.setLinkListener(linkListener);
        // The fragment is handed to the activity first and only then told what to search for.
        from.mListener.onOpenFragment(fragment);
        fragment.searchFor(hashtag);
    }

    /**
     * The "..." of a design: the user's own can be deleted (the profile then loads again), anyone
     * else's reported.
     */
    @Override
    public void onInteractWithRoomPopup(final Feed feed, ImageView imageView) {
        // A design is the user's own when its profile id matches the signed-in user's, which picks
        // the one item: delete or report.
        final boolean own = feed.getProfile().getId() == UsefullData.getUserID(getContext());
        String[] items = {getString(own ? R.string.delete : R.string.report)};
        // The list holds a single item, so which is always 0 and own decides the action.
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (own) {
                    api().delete_feed("14", "YOUR_API_KEY", "en", feed.getId(), UsefullData.getSessionID(getContext()),
                            UsefullData.getUserAccessToken(getContext()))
                            .enqueue(doneCallback(new Runnable() {
                                @Override
                                public void run() {
                                    // Reloading rebuilds the whole list, which drops the deleted
                                    // design along with any later pages.
                                    load();
                                }
                            }));
                } else {
                    api().report_content("14", "YOUR_API_KEY", feed.getId(), "en", UsefullData.getSessionID(getContext()),
                            UsefullData.getUserAccessToken(getContext()))
                            .enqueue(doneCallback(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), R.string.reported, Toast.LENGTH_SHORT).show();
                                }
                            }));
                }
            }
        }).show();
    }

    /**
     * Shared by delete and report: status 1 runs the given action and anything else shows an
     * error. The data part of the answer is not checked.
     */
    private <T extends Response> Callback<T> doneCallback(final Runnable done) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.body() != null && response.body().getStatus() == 1) {
                    done.run();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Utils.handleOnFailure(getContext(), t);
            }
        };
    }

    /**
     * A long press on a comment preview: copy and delete the user's own, copy and report another's.
     */
    private final View.OnLongClickListener onCommentLongClickListener = PopupUtils.commentLongClickListener(this);

    /**
     * Passes both the error body and the body to handleError along with the generic error texts.
     */
    private void showError(retrofit2.Response<? extends Response> response) {
        Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(),
                getString(R.string.an_error_occurred), getString(R.string.please_try_again_later_), getString(R.string.OK));
    }
}
