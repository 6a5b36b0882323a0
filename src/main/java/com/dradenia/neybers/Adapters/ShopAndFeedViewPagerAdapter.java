/*
 * Supplies the two tabs of a pager: a shop product list at position 0 and a feed at position 1,
 * both built from the filter ids passed to the constructor. FragmentStatePagerAdapter can restore
 * fragments without calling getItem, so the feed's link listener is set in both getItem and
 * instantiateItem.
 */
package com.dradenia.neybers.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.FeedFragment;
import com.dradenia.neybers.Fragments.ShopProductsFragment;
import com.dradenia.neybers.Listeners.TextLinkListener;

public class ShopAndFeedViewPagerAdapter extends FragmentStatePagerAdapter {

    private String mTitles[]; //titles of the tabs

    private TextLinkListener linkListener;
    /**
     * The constructor always replaces these -1 defaults with its arguments.
     */
    private int mLimitID = -1, mTypeID = -1;

    private int mCategoryID = -1, mCategoryTypeID = -1, mOriginTypeID = -1;

    public ShopAndFeedViewPagerAdapter(FragmentManager fm, String[] titles, int limitID, int categoryID, int categoryTypeID,
                                       int originTypeID, int typeID, TextLinkListener linkListener) {
        super(fm);
        mTitles = titles;
        mLimitID = limitID;
        mCategoryID = categoryID;
        mCategoryTypeID = categoryTypeID;
        mOriginTypeID = originTypeID;
        mTypeID = typeID;
        this.linkListener = linkListener;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        if (position == 0) {
            // This tab passes -1 for three of the factory's parameters instead of a field value.
            fragment = ShopProductsFragment.newInstance(mLimitID, mCategoryID, mCategoryTypeID, -1, -1, mOriginTypeID, -1);
        } else if (position == 1) {
            // The link listener is attached here, and again in instantiateItem to a feed fragment
            // restored from saved state.
            fragment = FeedFragment.newInstance(mTypeID, mCategoryID, 3);
            ((FeedFragment) fragment).setLinkListener(linkListener);
        } else {
            // Any position beyond 1 is rejected, matching the fixed count of 2.
            throw new RuntimeException("There should ony be 2 tabs in this view pager!");
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        if (fragment instanceof FeedFragment) {
            ((FeedFragment) fragment).setLinkListener(linkListener);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.i(getClass().getName(), "getPageTitle");
        // mTitles needs at least two entries, one per tab, or this index throws.
        return mTitles[position];
    }
}
