package com.dradenia.neybers.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.ViewGroup;

import com.dradenia.neybers.Fragments.FeedFragment;
import com.dradenia.neybers.Listeners.TextLinkListener;

/**
 * Pager with one FeedFragment per feed type id. It keeps a position-to-fragment map so callers can
 * reach the live page.
 */
public class FeedFragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private int[] mTypeIDs;
    private String[] mTitles;
    private SimpleArrayMap<Integer, FeedFragment> pageReference;
    private TextLinkListener linkListener;

    public FeedFragmentViewPagerAdapter(FragmentManager fm, int[] typeIDs, String[] titles, TextLinkListener linkListener) {
        super(fm);
        mTypeIDs = typeIDs;
        mTitles = titles;
        this.linkListener = linkListener;

        pageReference = new SimpleArrayMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        // The arrays are read by position, so titles must be at least as long as typeIDs.
        FeedFragment fragment = FeedFragment.newInstance(mTypeIDs[position]);
        fragment.setLinkListener(linkListener);
        pageReference.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After state restore, the superclass can return a restored fragment without calling
        // getItem. Recording it here keeps the map pointing at the live page, and it needs the
        // link listener as well.
        FeedFragment fragment = (FeedFragment) super.instantiateItem(container, position);
        fragment.setLinkListener(linkListener);
        pageReference.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pageReference.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a page that has not been created yet, or that the pager has destroyed.
     */
    public FeedFragment getFragment(int key) {
        return pageReference.get(key);
    }

    @Override
    public int getCount() {
        return mTypeIDs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.i(getClass().getName(), "getPageTitle");
        return mTitles[position];
    }

    public void onDestroy() {
        if (pageReference != null) {
            pageReference.clear();
            pageReference = null;
        }

        if (linkListener != null) {
            linkListener = null;
        }
    }
}
