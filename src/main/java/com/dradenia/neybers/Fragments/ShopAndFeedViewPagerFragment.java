/*
 * Keeps the category's identifiers from the arguments and hands them, together with a fixed
 * designs feed type, to a pager adapter that builds the two tabs as child fragments. The tab strip
 * is then bound to that pager. The fragment also acts as the tabs' text link listener: a user
 * mention opens that profile, and a hashtag runs the shared hashtag search.
 */
package com.dradenia.neybers.Fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.ShopAndFeedViewPagerAdapter;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.R;

/**
 * A shop category that is more than its products: its products and, beside them, the designs that
 * use them, in two tabs.
 */
public class ShopAndFeedViewPagerFragment extends BaseFragment implements TextLinkListener {

    private static final String ARG_LIMIT_ID = "arg_limit_id";
    private static final String ARG_CATEGORY_ID = "arg_category_id";
    private static final String ARG_CATEGORY_TYPE_ID = "arg_category_type_id";
    private static final String ARG_ORIGIN_TYPE_ID = "arg_origin_type_id";
    // The feed of the designs tab: the newest first.
    private static final int DESIGNS_FEED_TYPE_ID = 1;

    private int mLimitID;
    private int mCategoryID;
    private int mCategoryTypeID;
    private int mOriginTypeID;

    public static ShopAndFeedViewPagerFragment newInstance(String title, String backText, int limitID, int categoryID,
                                                          int categoryTypeID, int originTypeID) {
        ShopAndFeedViewPagerFragment fragment = new ShopAndFeedViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CENTRAL_IMAGE, -1);
        args.putInt(ARG_LEFT_BUTTON, -1);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BACK_TEXT, backText);
        args.putInt(ARG_LIMIT_ID, limitID);
        args.putInt(ARG_CATEGORY_ID, categoryID);
        args.putInt(ARG_CATEGORY_TYPE_ID, categoryTypeID);
        args.putInt(ARG_ORIGIN_TYPE_ID, originTypeID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Any missing entry defaults to -1; with no arguments at all, the fields keep Java's
            // default of 0.
            mLimitID = getArguments().getInt(ARG_LIMIT_ID, -1);
            mCategoryID = getArguments().getInt(ARG_CATEGORY_ID, -1);
            mCategoryTypeID = getArguments().getInt(ARG_CATEGORY_TYPE_ID, -1);
            mOriginTypeID = getArguments().getInt(ARG_ORIGIN_TYPE_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_and_feed_view_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        String[] titles = new String[]{getString(R.string.products), getString(R.string.designs)};
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment, so their lifecycle follows it. The titles set the tab order: products first,
        // designs second.
        pager.setAdapter(new ShopAndFeedViewPagerAdapter(getChildFragmentManager(), titles, mLimitID, mCategoryID,
                mCategoryTypeID, mOriginTypeID, DESIGNS_FEED_TYPE_ID, this));
        ((TabLayout) view.findViewById(R.id.sliding_tabs)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onUserMentionClick(int userID) {
        mListener.onOpenProfileFragment(userID);
    }

    @Override
    public void onHashtagClick(String hashtag) {
        // Reuses ProfileFragment's hashtag search, passing this fragment for both of its
        // parameters.
        ProfileFragment.searchHashtag(this, this, hashtag);
    }
}
