/*
 * Supplies a two-page ViewPager: page 0 is a FeedFragment for the given feed type and target id,
 * and page 1 is a RoomsFragment for the same target id. FragmentStatePagerAdapter calls getItem to
 * create a page and instantiateItem whenever a page is attached. Both record the fragment in
 * pageReference, so getFragment can return the live page by position.
 */
package com.dradenia.neybers.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.ViewGroup;

import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.FeedFragment;
import com.dradenia.neybers.Fragments.RoomsFragment;
import com.dradenia.neybers.Listeners.TextLinkListener;

public class FeedAndDraftsViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed by position in getPageTitle, so it needs at least two entries.
     */
    private String mTitles[];
    private int mFeedTypeID;
    private int mTargetID;
    private TextLinkListener linkListener;
    /**
     * Maps position to fragment; instantiateItem refreshes each entry because after state restore
     * the pager can reuse an existing fragment without calling getItem.
     */
    private final SimpleArrayMap<Integer, BaseFragment> pageReference;

    public FeedAndDraftsViewPagerAdapter(FragmentManager fm, String[] titles, int feedTypeID, int targetID, TextLinkListener linkListener) {
        super(fm);
        mTitles = titles;
        mFeedTypeID = feedTypeID;
        mTargetID = targetID;
        this.linkListener = linkListener;

        pageReference = new SimpleArrayMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        if (position == 0) {
            FeedFragment feedFragment = FeedFragment.newInstance(mFeedTypeID, mTargetID);
            feedFragment.setLinkListener(linkListener);
            fragment = feedFragment;
        } else if (position == 1) {
            fragment = RoomsFragment.newInstance("", mTargetID);
        } else {
            // Any position above 1 throws, in line with getCount of 2.
            throw new RuntimeException("There should ony be 2 tabs in this view pager!");
        }

        pageReference.put(position, (BaseFragment) fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(final ViewGroup container,
                                  final int position) {

        final BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);

        pageReference.put(position, fragment);

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.i(getClass().getName(), "getPageTitle");
        return mTitles[position];
    }

    /**
     * Returns null for a position whose page has not been created yet.
     */
    public BaseFragment getFragment(int key){
        return pageReference.get(key);
    }
}
