/*
 * Shows the comments of one feed item and lets the user post new ones, with @ and # autocompletion
 * while typing. One RecyclerView is shared: mAdapter holds either a CommentAdapter over mComments
 * or an AutoCompleteAdapter, and afterTextChanged swaps between them depending on whether a token
 * ends at the caret. Feed comments arrive through the shared callback, which both onCreateView and
 * onRefresh use; sendComment appends a posted comment; the debounced autoCompleteRunnable fetches
 * suggestions, and onAutoComplete writes a chosen one back into the text. Each onResponse first
 * checks isAdded before touching views.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.neybers.Adapters.AutoCompleteAdapter;
import com.dradenia.neybers.Adapters.CommentAdapter;
import com.dradenia.neybers.Decoration.LineDividerItemDecoration;
import com.dradenia.neybers.Listeners.AutoCompleteListener;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.Models.Autocomplete;
import com.dradenia.neybers.Models.Comment;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.AutoComplete;
import com.dradenia.neybers.Responses.Comments;
import com.dradenia.neybers.Responses.FeedInfo;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own TextWatcher for the comment field, as the AutoCompleteListener and
 * TextLinkListener handed to the adapters, and as the SwipeRefreshLayout listener.
 */
public class CommentFragment extends BaseFragment implements TextWatcher, AutoCompleteListener, TextLinkListener, SwipeRefreshLayout.OnRefreshListener {

    // Tag used to identify the arguments
    private static final String ARG_FEED_ID = "arg_feed_id";
    private static final String ARG_COMMENT_LIMIT = "arg_comment_limit";
    private static final String ARG_LIKE_LIMIT = "arg_like_limit";

    private static final String AT_HASHTAG_REGEX = "[@#]\\w\\w+$";
    private static final Pattern AT_HASHTAG_PATTERN = Pattern.compile(AT_HASHTAG_REGEX);
    /**
     * Milliseconds to wait after the last edit before requesting suggestions; each new edit
     * restarts the wait.
     */
    private static final int AUTO_COMPLETE_DELAY = 500;

    private int mFeedID;
    private int mCommentLimit;
    private int mLikeLimit;
    private ProgressBar mLoading;
    /**
     * Backs the CommentAdapter; the feed callback replaces it wholesale and sendComment appends to
     * it.
     */
    private List<Comment> mComments = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    /**
     * Holds whichever adapter the RecyclerView shows, a CommentAdapter or an AutoCompleteAdapter;
     * afterTextChanged tests its type to know which list is up. It starts null.
     */
    protected RecyclerView.Adapter mAdapter;
    protected WrapContentLinearLayoutManager mLayoutManager;
    private View mEmptyView;
    private ImageButton mSendButton;

    private EditText mCommentEdit;

    /**
     * Packs the arguments that onCreate reads back; roomID is stored under the feed id key and
     * sent as the feed id in every request. The title, back and button-bar values use keys this
     * class does not read.
     */
    public static CommentFragment newInstance(String title, String back, int roomID, int commentLimit, int likeLimit) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();

        args.putString("arg_title", title);
        args.putString("arg_back", back);
        args.putInt(ARG_FEED_ID, roomID);
        args.putInt(ARG_COMMENT_LIMIT, commentLimit);
        args.putInt(ARG_LIKE_LIMIT, likeLimit);
        args.putBoolean("arg_show_button_bar", false);

        fragment.setArguments(args);

        return fragment;
    }

    public CommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the three ints stay 0.
        if (getArguments() != null) {
            mFeedID = getArguments().getInt(ARG_FEED_ID);
            mCommentLimit = getArguments().getInt(ARG_COMMENT_LIMIT);
            mLikeLimit = getArguments().getInt(ARG_LIKE_LIMIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.comment_fragment, container, false);

        mLoading = (ProgressBar) rootView.findViewById(R.id.loading);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mEmptyView = rootView.findViewById(R.id.empty_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        //** Start loading data
        NeybersRestApiInterface neybersRestApiInterface = ServiceGenerator.neybersRestApiInterface(getContext());
        // Initial load; the result arrives in the shared callback, which fills the list or shows
        // the empty view.
        neybersRestApiInterface.feed_info("14", "YOUR_APP_KEY", mFeedID, "en", mCommentLimit, mLikeLimit,
                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(callback);

        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(getContext()));

        mCommentEdit = (EditText) rootView.findViewById(R.id.commentEdit);
        // The keyboard's send action posts the comment. For any action preventHideKeyboard(false)
        // is called, but only send is reported as handled, so other actions keep their default
        // behaviour.
        mCommentEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    handled = true;
                }

                mListener.preventHideKeyboard(false);

                return handled;
            }
        });

        // Losing focus likewise calls preventHideKeyboard(false).
        mCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mListener.preventHideKeyboard(false);
                }
            }
        });

        mSendButton = (ImageButton) rootView.findViewById(R.id.sendButton);

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();

            }
        });

        // The fragment itself watches the text, driving spans and autocomplete in
        // afterTextChanged.
        mCommentEdit.addTextChangedListener(this);

        return rootView;
    }

    /**
     * Posts the field's text and does nothing when it is empty; whitespace-only text is still
     * sent. On success the returned comment is appended and the comment list is shown again.
     */
    private void sendComment() {
        String comment = mCommentEdit.getText().toString();

        if (!comment.isEmpty()) {
            mLoading.setVisibility(View.VISIBLE);
            NeybersRestApiInterface neybersRestApiInterface = ServiceGenerator.neybersRestApiInterface(getContext());
            neybersRestApiInterface.comments("14", "YOUR_APP_KEY",
                    mFeedID, "en",
                    UsefullData.getSessionID(getContext()), mCommentEdit.getText().toString(), UsefullData.getUserAccessToken(getContext())
            ).enqueue(new Callback<Comments>() {
                @Override
                public void onResponse(Call<Comments> call, Response<Comments> response) {
                    if (isAdded()) {
                        // Success needs a body, status 1 and data; anything else goes to
                        // Utils.handleError with the generic error strings.
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {

                            mComments.add(response.body().getData());
                            // A fresh CommentAdapter replaces any autocomplete list that was
                            // showing.
                            mAdapter = new CommentAdapter(getActivity(), mComments, mListener, CommentFragment.this, CommentFragment.this);
                            mRecyclerView.setAdapter(mAdapter);
                            mLoading.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            // Clearing the text runs afterTextChanged, which finds no token;
                            // because mAdapter is already a CommentAdapter, it leaves the list as
                            // it is.
                            mCommentEdit.setText("");
                            InputMethodManager inputManager = (InputMethodManager)
                                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        } else {
                            mLoading.setVisibility(View.GONE);
                            Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                        }
                    }
                }

                @Override
                public void onFailure(Call<Comments> call, Throwable t) {
                    mLoading.setVisibility(View.GONE);
                    Utils.handleOnFailure(getContext(), t);

                }
            });
        }
    }

    /**
     * Returns the inherited title.
     */
    public String getTitle() {
        return title;
    }

    // Used by the CommentEditText to show the listview below
    private final Handler autoCompleteHandler = new Handler();
    /**
     * Runs once the debounce delay passes. It snapshots mSearchString, so the match check in the
     * response compares against the token that was actually requested.
     */
    private final Runnable autoCompleteRunnable = new Runnable() {
        @Override
        public void run() {

            final String searchString = mSearchString;
            // The loading indicator stays up during the request and is hidden in every outcome.
            mLoading.setVisibility(View.VISIBLE);
            NeybersRestApiInterface neybersRestApiInterface = ServiceGenerator.neybersRestApiInterface(getContext());
            neybersRestApiInterface.autocomplete(
                    "14", "YOUR_APP_KEY",
                    "en", searchString, UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())
            ).enqueue(new Callback<AutoComplete>() {
                @Override
                public void onResponse(Call<AutoComplete> call, Response<AutoComplete> response) {

                    if (isAdded()) {
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                            // The text may have changed during the delay and the request. The
                            // token is re-checked against the current text before the caret, and
                            // no list is shown if it is gone or another token took its place.
                            String text = mCommentEdit.getText().toString().substring(0, mCommentEdit.getSelectionStart());

                            Log.i("onResponse", "text: " + text);
                            mLoading.setVisibility(View.GONE);

                            Matcher matcher = AT_HASHTAG_PATTERN.matcher(text);

                            // Example: a request is sent for "@jo", and the user has since typed
                            // "@joh". The group is then "@joh", equals fails, and the stale result
                            // is dropped with only a log line.
                            if (matcher.find() && matcher.group().equals(searchString)) {

                                // The token's first character picks the list: '@' uses user names,
                                // anything else uses hashtags. A null or empty list gives an
                                // adapter with the no-result header and no items.
                                List<Autocomplete> found = mSearchString.startsWith("@") ? response.body().getData().getCategories().getUserName() : response.body().getData().getCategories().getHashtag();
                                if (found == null || found.isEmpty()) {
                                    mAdapter = new AutoCompleteAdapter(getString(R.string.no_result_found), new ArrayList<Autocomplete>(), CommentFragment.this);
                                } else {
                                    // The two branches cover every token the pattern can yield,
                                    // since a token can only start with @ or #.
                                    if (mSearchString.startsWith("@")) {
                                        mAdapter = new AutoCompleteAdapter(getString(R.string.user_names), response.body().getData().getCategories().getUserName(), CommentFragment.this);
                                    } else if (mSearchString.startsWith("#")) {
                                        mAdapter = new AutoCompleteAdapter(getString(R.string.tags), response.body().getData().getCategories().getHashtag(), CommentFragment.this);
                                    }
                                }

                                // preventHideKeyboard(true) is set while suggestions show; the
                                // editor-action, focus and no-token paths set it back to false.
                                mListener.preventHideKeyboard(true);

                                mRecyclerView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                mRecyclerView.setAdapter(mAdapter);

                            } else {
                                Log.i("onResponse", "no match? " + text.matches(AT_HASHTAG_REGEX));
                            }
                        } else {
                            mLoading.setVisibility(View.GONE);
                            Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                        }
                    }
                }

                @Override
                public void onFailure(Call<AutoComplete> call, Throwable t) {
                    mLoading.setVisibility(View.GONE);
                    Utils.handleOnFailure(getContext(), t);

                }
            });
        }
    };

    /**
     * The latest token found before the caret, written by afterTextChanged and read by
     * autoCompleteRunnable and its response.
     */
    private String mSearchString;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // After text changed make sure we
    // 1) check the text for patterns and sets a spannable using TextUtils methods
    // 2) Made sure we check for AutoComplete and show the AutocompleteList if so.
    @Override
    public void afterTextChanged(Editable s) {
        Matcher matcher;

        // Hands the Editable to TextUtils.getPrettySpannable before the token search.
        TextUtils.getPrettySpannable(getContext(), s);

        // Only text up to the caret is searched, so a token elsewhere in the comment does not
        // trigger autocomplete.
        matcher = AT_HASHTAG_PATTERN.matcher(s.subSequence(0, mCommentEdit.getSelectionStart()));
        if (matcher.find()) {
            mSearchString = matcher.group();

            Log.i(getClass().getName(), "Search string:" + mSearchString);

            // Debounce: the pending run is cancelled and rescheduled. Typing "@jo" and then "@joh"
            // within 500 ms therefore sends a single request, for "@joh".
            autoCompleteHandler.removeCallbacks(autoCompleteRunnable);
            autoCompleteHandler.postDelayed(autoCompleteRunnable, AUTO_COMPLETE_DELAY);
        } else {
            // With no token, the comment list is restored once, and nothing is rebuilt while it
            // already shows. Because mAdapter starts null, the first edit without a token also
            // installs a CommentAdapter.
            if (!(mAdapter instanceof CommentAdapter)) {
                mAdapter = new CommentAdapter(getActivity(), mComments, mListener, this, this);
                mRecyclerView.setAdapter(mAdapter);

                mListener.preventHideKeyboard(false);

                // Shows the empty view without hiding the RecyclerView.
                if (mComments.isEmpty())
                    mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    // When we click on an autcompletion item
    @Override
    public void onAutoComplete(String newString) {
        // Replaces the token ending at the caret with the chosen suggestion plus a space, then
        // moves the caret past it.
        String string = mCommentEdit.getText().toString();
        int start = mCommentEdit.getSelectionStart();
        Matcher matcher;

        matcher = AT_HASHTAG_PATTERN.matcher(string.subSequence(0, mCommentEdit.getSelectionStart()));
        if (matcher.find()) {
            String substring = matcher.group();

            newString += " ";

            // Example: the text "hi @jo there" with the caret at 6 matches "@jo" at 3. newString
            // "@john " gives diff 3, newText becomes "hi @john  there", and the caret lands at 9,
            // right after the inserted space.
            int diff = newString.length() - substring.length();
            // Only the token that ends at the caret is replaced.
            String newText = string.substring(0, matcher.start()) + newString + string.substring(start);

            mCommentEdit.setText(newText);
            mCommentEdit.setSelection(start + diff);
        }
    }

    /**
     * Shared by the initial load and onRefresh. It replaces mComments with the server list, or
     * with an empty list when any level of the nested data is null.
     */
    private Callback<FeedInfo> callback = new Callback<FeedInfo>() {
        @Override
        public void onResponse(Call<FeedInfo> call, Response<FeedInfo> response) {
            if (isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {

                    if (response.body().getData() != null && response.body().getData().getComments() != null && response.body().getData().getComments().getComments() != null) {
                        mComments = response.body().getData().getComments().getComments();
                    } else {
                        mComments = new ArrayList<>();
                    }

                    // An empty list shows the empty view and hides the RecyclerView instead of
                    // installing an empty adapter.
                    if (!mComments.isEmpty()) {
                        mAdapter = new CommentAdapter(getActivity(), mComments, mListener, CommentFragment.this, CommentFragment.this);
                        mRecyclerView.setAdapter(mAdapter);
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                    mListener.preventHideKeyboard(false);
                    mLoading.setVisibility(View.GONE);
                } else {
                    mLoading.setVisibility(View.GONE);
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                }
            }
        }

        @Override
        public void onFailure(Call<FeedInfo> call, Throwable t) {
            mLoading.setVisibility(View.GONE);
            Utils.handleOnFailure(getContext(), t);

        }
    };

    // Open the profile if user click user
    @Override
    public void onUserMentionClick(int userID) {
        // Opening the profile is handed to the listener with the user's id.
        mListener.onOpenProfileFragment(userID);
    }

    // Open the designs that carry the hashtag
    @Override
    public void onHashtagClick(String hashtag) {
        // The hashtag search is delegated to ProfileFragment, which receives this fragment twice.
        ProfileFragment.searchHashtag(this, this, hashtag);
    }

    // Swiperefreshlayout listener
    @Override
    public void onRefresh() {
        // Pull to refresh repeats the initial request with the same arguments; the shared callback
        // replaces the list.
        NeybersRestApiInterface neybersRestApiInterface = ServiceGenerator.neybersRestApiInterface(getContext());
        neybersRestApiInterface.feed_info("14", "YOUR_APP_KEY", mFeedID, "en", mCommentLimit, mLikeLimit,
                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(callback);
    }
}
