/*
 * Shows three FeedFragment pages in a tabbed pager under a collapsible app bar that holds a search
 * box. A query reaches searchInFeed from the keyboard's Send action or from onHashtagClick. It
 * runs on the current page, locks paging and greys the tabs. The next tab tap or reselect calls
 * tabSelectedFromSearch, which restores that page and the tab look. Focus on the search box
 * decides whether the cancel button or the host's bottom bar (through mListener) is shown. Every
 * search and reselect path uses the adapter, pager and tabs set in onCreateView, so none of them
 * works before the view exists.
 */
package com.dradenia.neybers.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenia.neybers.Adapters.FeedFragmentViewPagerAdapter;
import com.dradenia.neybers.Adapters.NeybersViewPager;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.R;

public class FeedViewPagerFragment extends BaseFragment implements TextLinkListener {

    AppBarLayout mAppBarLayout;
    /**
     * Paging is switched off while a search is shown and switched back on when search mode ends.
     */
    NeybersViewPager mPager;
    TabLayout mTabLayout;
    FeedFragmentViewPagerAdapter mViewPagerAdapter;
    private EditText mSearchEdit;
    private Button mCancelButton;
    private boolean inSearch = false;

    public FeedViewPagerFragment() {
        // Required empty public constructor
    }

    /**
     * Only centralImage varies; the left-button, title and back-link arguments are always -1 and
     * empty strings.
     */
    public static FeedViewPagerFragment newInstance(int centralImage) {
        FeedViewPagerFragment fragment = new FeedViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt("arg_central_image", centralImage);
        args.putInt("arg_left_button", -1);
        args.putString("arg_title", "");
        args.putString("arg_back", "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(getClass().getName(), "onCreateView");
        View view = inflater.inflate(R.layout.view_pager, container, false);
        mPager = (NeybersViewPager) view.findViewById(R.id.viewPager);
        // The ids and titles are parallel arrays of three, matched by index, and go to the adapter
        // together in the order your feed, trending, new.
        int ids[] = new int[3];
        String[] tabTitles = new String[3];
        ids[0] = 3;
        ids[1] = 12;
        ids[2] = 1;
        tabTitles[0] = getResources().getString(R.string.your_feed);
        tabTitles[1] = getResources().getString(R.string.trending);
        tabTitles[2] = getResources().getString(R.string._new);
        // This fragment is passed to the adapter as well; it implements TextLinkListener, which
        // supplies onUserMentionClick and onHashtagClick.
        mViewPagerAdapter = new FeedFragmentViewPagerAdapter(getChildFragmentManager(), ids, tabTitles, this);
        mPager.setAdapter(mViewPagerAdapter);
        mTabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        mTabLayout.setupWithViewPager(mPager);
        // Unselected tabs use LighterGray and the selected tab DarkestGray; tabSelectedFromSearch
        // sets exactly this pair again after a search.
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.LighterGray), ContextCompat.getColor(getContext(), R.color.DarkestGray));
        mSearchEdit = (EditText) view.findViewById(R.id.searchEdit);
        mCancelButton = (Button) view.findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
                InputMethodManager inputManager =
                        (InputMethodManager) getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Clearing focus fires the focus listener below with hasFocus false, which hides
                // this button and shows the bottom bar again.
                mSearchEdit.clearFocus();
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
                boolean handled = false;
                // Only the Send action is handled; any other action returns false, so the editor
                // applies its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The query is read before the box is cleared, and the search runs on
                    // whichever page is current at that moment.
                    searchInFeed(mSearchEdit.getText().toString());
                    mSearchEdit.setText("");
                    InputMethodManager inputManager =
                            (InputMethodManager) getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // After a search the bottom bar is shown again and the app bar collapses with
                    // animation.
                    mListener.showBottomBar();
                    mAppBarLayout.setExpanded(false, true);
                    handled = true;
                }
                return handled;
            }
        });
        // Focus drives two things at once: gaining it shows cancel and hides the bottom bar, and
        // losing it reverses both.
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    mCancelButton.setVisibility(View.VISIBLE);
                    mListener.hideBottomBar();
                }
                else {
                    mCancelButton.setVisibility(View.GONE);
                    mListener.showBottomBar();
                }
            }
        });
        // This is looked up after the listeners are attached, which works because they only run
        // after onCreateView returns. The app bar starts collapsed, without animation.
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        mAppBarLayout.setExpanded(false);
        return view;
    }

    /**
     * Enters search mode: greys all tab text, switches the indicator colour and disables paging.
     * It registers the tab listener that ends search mode.
     */
    private void searchInFeed(String query) {
        FeedFragment fragment = mViewPagerAdapter.getFragment(mPager.getCurrentItem());
        fragment.searchFor(query);
        mPager.setPagingEnabled(false);
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.LighterGray), ContextCompat.getColor(getContext(), R.color.LighterGray));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.LightestLatte));
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Leaves search mode on the searched page; the pager's own tab listener, still
            // attached, then shows the tapped tab.
            tabSelectedFromSearch();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            tabSelectedFromSearch();
            // After leaving search mode, setupWithViewPager binds the tabs to the pager again and
            // rebuilds them from the adapter's titles.
            mTabLayout.setupWithViewPager(mPager);
        }
    };

    // Leaves search mode: restores the current feed, paging and tab colours
    private void tabSelectedFromSearch() {
        // The listener is removed first, so search mode ends on the first tab tap and later taps
        // only switch pages.
        mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        FeedFragment fragment = mViewPagerAdapter.getFragment(mPager.getCurrentItem());
        fragment.restore();
        mPager.setPagingEnabled(true);
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.LighterGray), ContextCompat.getColor(getContext(), R.color.DarkestGray));
        // The indicator goes back to LightLink from the LightestLatte used in search mode.
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.LightLink));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(getClass().getName(), "onResume  FeedViewPagerFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i(getClass().getName(), "onViewStateRestored  FeedViewPagerFragment");
    }

    @Override
    public void onUserMentionClick(int userid) {
        // Opening the profile is handed to the host through mListener, using the mentioned user's
        // id.
        mListener.onOpenProfileFragment(userid);
    }

    @Override
    public void onHashtagClick(String hash) {
        // The app bar expands so the search box shows the hashtag, and the cursor moves to its
        // end. Unlike the Send path, the text stays in the box.
        mAppBarLayout.setExpanded(true, true);
        mSearchEdit.setText(hash);
        mSearchEdit.setSelection(mSearchEdit.getText().toString().length());
        searchInFeed(hash);
    }

    @Override
    public void reselectedTab() {
        // The adapter is null until onCreateView runs, so a reselect before then is ignored;
        // otherwise it goes to the current page's fragment.
        if(mViewPagerAdapter != null) {
            FeedFragment fragment = mViewPagerAdapter.getFragment(mPager.getCurrentItem());
            fragment.reselectedTab();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed without its view ever being created.
        if(mViewPagerAdapter != null) {
            mViewPagerAdapter.onDestroy();
        }
    }
}
