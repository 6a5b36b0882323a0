/*
 * Shows three tabs, for news, daily tasks and you, in a pager whose pages and tab views come from
 * ActivityFragmentViewPagerAdapter. When the view is built, each tab's badge flag is taken from
 * MainActivity's unread counters or from the stored quests. Selecting a tab clears its badge,
 * resets the matching counter and asks the listener to refresh quests and profile. Leaving the
 * daily task tab marks the stored quests as seen. Tab reselection and destruction are passed on to
 * the adapter and its current page.
 */
package com.dradenia.neybers.Fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.ActivityFragmentViewPagerAdapter;
import com.dradenia.neybers.Adapters.NeybersViewPager;
import com.dradenia.neybers.MainActivity;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.QuestData;
import com.dradenia.neybers.Utils.UsefullData;

public class ActivityViewPagerFragment extends BaseFragment {

    TabLayout mTabLayout;
    NeybersViewPager mPager;
    ActivityFragmentViewPagerAdapter mViewPagerAdapter;

    public static ActivityViewPagerFragment newInstance(String title) {
        ActivityViewPagerFragment fragment = new ActivityViewPagerFragment();
        Bundle args = new Bundle();

        // -1 matches the default that BaseFragment reads when these arguments are absent.
        args.putInt(BaseFragment.ARG_CENTRAL_IMAGE, -1);
        args.putInt(BaseFragment.ARG_LEFT_BUTTON, -1);
        args.putString(BaseFragment.ARG_TITLE, title);
        args.putString(BaseFragment.ARG_BACK_TEXT, "");

        fragment.setArguments(args);

        return fragment;
    }

    public ActivityViewPagerFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_view_pager, container, false);

        mPager = (NeybersViewPager) view.findViewById(R.id.viewPager);

        String[] titles = new String[] {getResources().getString(R.string.news), getResources().getString(R.string.daily_task),
                                                                                    getResources().getString(R.string.you)};

        // One flag per tab, in the same order as titles.
        boolean[] notifications = new boolean[3];
        notifications[0] = MainActivity.getUnreadNews() > 0;
        QuestData questData = UsefullData.getQuestData(getContext());
        // The quest badge shows only when quests are stored and at least one of them is unseen.
        // The checks before the && keep getNumberOfUnseenQuests from receiving a null or empty
        // list.
        notifications[1] = (questData != null && questData.getQuests() != null && !questData.getQuests().isEmpty())
                && (UsefullData.getNumberOfUnseenQuests(getContext(), questData.getQuests()) > 0);
        notifications[2] = MainActivity.getUnreadMessages() > 0;

         mViewPagerAdapter = new ActivityFragmentViewPagerAdapter(getChildFragmentManager(), getContext(), notifications, titles);
        mPager.setAdapter(mViewPagerAdapter);

        mTabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        mTabLayout.setupWithViewPager(mPager);

        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.LighterGray),
                ContextCompat.getColor(getContext(), R.color.DarkestGray));

        // Replaces each tab's default view with the adapter's view, which carries the badge.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(mViewPagerAdapter.getTabView(i));
        }

        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                ((ViewGroup)tab.getCustomView()).removeAllViews();
                // The old custom view is emptied first, then replaced by the adapter's view for
                // that position with its badge removed.
                tab.setCustomView(mViewPagerAdapter.removeNotification(tab.getPosition()));
                tab.select();

                // Only news and messages have counters to reset here; quests are marked seen when
                // their tab is left.
                if(tab.getPosition() == 0){
                    MainActivity.setUnreadNews(0);
                }else if(tab.getPosition() == 2){
                    MainActivity.setUnreadMessages(0);
                }

                // mListener comes from BaseFragment.onAttach and is null after onDetach.
                mListener.onUpdateQuestAndProfile();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                ((ViewGroup)tab.getCustomView()).removeAllViews();
                tab.setCustomView(mViewPagerAdapter.removeNotification(tab.getPosition()));

                if(tab.getPosition() == 0){
                    MainActivity.setUnreadNews(0);
                }else if(tab.getPosition() == 1){

                    // Reads the stored quests again, so the quests marked seen are the current
                    // ones. The cast requires page 1 to be a QuestsFragment.
                    QuestData questData = UsefullData.getQuestData(getContext());
                    if((questData != null && questData.getQuests() != null && !questData.getQuests().isEmpty())){
                      ((QuestsFragment) mViewPagerAdapter.getFragment(1))
                        .markAsSeen(questData.getQuests());
                    }

                }else if(tab.getPosition() == 2){
                    MainActivity.setUnreadMessages(0);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(getClass().getName(), "onResume CurrentItem: " + mPager.getCurrentItem());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void reselectedTab() {
        // The adapter is null until onCreateView has run; after that, the call goes to the
        // fragment on the current page.
        if(mViewPagerAdapter != null){
            BaseFragment f = mViewPagerAdapter.getFragment(mPager.getCurrentItem());
            f.reselectedTab();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroy on to the adapter, but only if the view was ever created.
        if(mViewPagerAdapter != null)
            mViewPagerAdapter.onDestroy();
    }
}
