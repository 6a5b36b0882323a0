/*
 * Hosts a two-page pager for one user: the adapter builds the pages from the titles, the user feed
 * type and the user id, and the tabs follow the pager. Mention and hashtag taps from the pages
 * come back here through TextLinkListener and go on to the profile screen or the hashtag search. A
 * reselected tab is passed on to whichever page is showing.
 */
package com.dradenia.neybers.Fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.FeedAndDraftsViewPagerAdapter;
import com.dradenia.neybers.Adapters.NeybersViewPager;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.R;

/**
 * The user's own work in two pages: the designs they published, and their drafts (RoomsFragment:
 * the rooms saved on the server and on the device).
 */
public class DraftsFragment extends BaseFragment implements TextLinkListener {

    private static final String ARG_USER_ID = "arg_user_id";
    /**
     * The feed type that the designs page narrows to the user.
     */
    private static final int USER_FEED_TYPE_ID = 6;

    /**
     * Read from the arguments in onCreate, and stays 0 when there are none.
     */
    private int mUserID;
    private NeybersViewPager mPager;
    private FeedAndDraftsViewPagerAdapter mViewPagerAdapter;

    public DraftsFragment() {
        // Required empty public constructor
    }

    /**
     * Title and back text go under the base class keys, and the user id under this class's own
     * key.
     */
    public static DraftsFragment newInstance(String title, String backText, int userID) {
        DraftsFragment fragment = new DraftsFragment();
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
        View view = inflater.inflate(R.layout.simple_view_pager, container, false);
        mPager = (NeybersViewPager) view.findViewById(R.id.viewPager);
        String[] titles = {getString(R.string.designs), getString(R.string.drafts)};
        // The child fragment manager holds both pages, and this fragment receives their mention
        // and hashtag taps.
        mViewPagerAdapter = new FeedAndDraftsViewPagerAdapter(getChildFragmentManager(), titles, USER_FEED_TYPE_ID, mUserID, this);
        mPager.setAdapter(mViewPagerAdapter);
        // Opened as the drafts: their page shows first.
        mPager.setCurrentItem(1);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        // This is called after the adapter is set, so the tabs take their titles from it.
        tabLayout.setupWithViewPager(mPager);
        // The first colour is for unselected tabs and the second for the selected one.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.LighterGray),
                ContextCompat.getColor(getContext(), R.color.DarkestGray));
        return view;
    }

    @Override
    public void onUserMentionClick(int userID) {
        mListener.onOpenProfileFragment(userID);
    }

    @Override
    public void onHashtagClick(String hashtag) {
        ProfileFragment.searchHashtag(this, this, hashtag);
    }

    @Override
    public void reselectedTab() {
        // The current page may not be built yet, so a null fragment is skipped instead of being
        // called.
        if (mViewPagerAdapter != null && mViewPagerAdapter.getFragment(mPager.getCurrentItem()) != null) {
            mViewPagerAdapter.getFragment(mPager.getCurrentItem()).reselectedTab();
        }
    }
}
