/*
 * Supplies the three tab pages of a view pager and the custom views for their tabs. It also keeps
 * a position-to-fragment map so callers can reach a page that is currently attached. getItem
 * builds a new fragment for positions 0 to 2 and throws for any other position. instantiateItem
 * records whichever fragment the base adapter hands back, and destroyItem removes it again.
 * getCount follows the titles array, and getTabView reads both the titles and the notification
 * flags by position. getFragment must not be called after onDestroy, because onDestroy sets the
 * map to null.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.NewsFragment;
import com.dradenia.neybers.Fragments.QuestsFragment;
import com.dradenia.neybers.Fragments.YouFragment;
import com.dradenia.neybers.R;

public class ActivityFragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private String[] mTitles;
    private boolean[] mNotifications;
    /**
     * Pages keyed by adapter position. getItem and instantiateItem fill it, destroyItem removes
     * entries, and onDestroy empties it and drops it.
     */
    private SimpleArrayMap<Integer, BaseFragment> pageReference;

    public ActivityFragmentViewPagerAdapter(FragmentManager fm, Context context, boolean[] notifications, String[] titles) {
        super(fm);
        mContext = context;
        mTitles = titles;
        mNotifications = notifications;
        pageReference = new SimpleArrayMap<Integer, BaseFragment>();
    }

    @Override
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;

        if(position == 0){
            fragment = NewsFragment.newInstance(mTitles[0]);
        }else if(position == 1){
            fragment = QuestsFragment.newInstance(mTitles[1]);
        }else if(position == 2){
            fragment = YouFragment.newInstance(mTitles[2]);
        }else{
            throw new RuntimeException("There should only be three fragment in this view pager. But we got position: " + position);
        }

        Log.i(getClass().getName(), "getItem Basefregemnt: " + (fragment instanceof BaseFragment)
                + " NewsFragment: " + (fragment instanceof NewsFragment)
                + " QuestsFragment: " + (fragment instanceof QuestsFragment)
                + " YouFragment: " + (fragment instanceof YouFragment));

        // instantiateItem writes this position again with the fragment that is actually attached.
        pageReference.put(position, fragment);

        return fragment;
    }

    @Override
    public BaseFragment instantiateItem(ViewGroup container, int position) {
        // The base class can return a fragment restored from saved state without ever calling
        // getItem, so the fragment is recorded here as well. The cast requires every page to be a
        // BaseFragment.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        pageReference.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pageReference.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Each title is one page, so a fourth title would make getItem throw for position 3.
        return mTitles.length;
    }

    public View getTabView(int position) {
        // Inflates the custom tab layout and marks tabs with pending notifications with a dot
        View v = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        // The flags array must be at least as long as the titles array.
        if (mNotifications[position]) {
            // The leading spaces keep the title clear of the dot drawn on its left.
            tv.setText("  " + mTitles[position]);
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_item_dot, 0, 0, 0);
        } else {
            tv.setText(mTitles[position]);
        }
        return v;
    }

    public View removeNotification(int position) {
        // This clears the flag in the array the constructor received, so the caller's array
        // changes too. It then returns a new tab view without the dot, which the caller has to
        // place on the tab itself.
        mNotifications[position] = false;
        return getTabView(position);
    }

    public BaseFragment getFragment(int key) {
        return pageReference.get(key);
    }

    public void onDestroy() {
        if(pageReference != null) {
            pageReference.clear();
            pageReference = null;
        }
    }
}
