/*
 * Each test logs in, builds MainActivity under Robolectric, selects the Activity tab in the bottom
 * bar and moves between its three pages (news at 0, quests at 1, messages at 2) by selecting tabs
 * in its sliding_tabs strip. Rows are read by binding a fresh view holder from a list's adapter,
 * not from laid-out children. Quest state is checked in two places: the quest data UsefullData
 * saved on the device, and the server's own answer to a direct quest call. Calls made here with
 * execute() are synchronous on the test thread, while the app's callbacks are posted to the main
 * looper and only run while waitFor or settle idles it.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradenia.neybers.Adapters.ActivityFragmentViewPagerAdapter;
import com.dradenia.neybers.Controllers.FragmentNavigationController;
import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Fragments.ActivityViewPagerFragment;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.QuestsFragment;
import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Responses.QuestData;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity tab (J17-J20) as MainActivity shows it, against the stand-in, logged in as Anna.
 */
public class ActivityTabTest extends AppHarness {

    /** Records what a message tap asks MainActivity to open. */
    public static class RecordingMain extends MainActivity {
        /**
         * One string per request, its arguments joined by spaces; the overrides do not call super,
         * so nothing is actually opened and taps can be counted.
         */
        final List<String> opened = new ArrayList<>();

        @Override
        public void onOpenFeed(String title, String backText, int feedID) {
            opened.add(title + " " + backText + " " + feedID);
        }

        @Override
        public void onOpenProfileFragment(int userID) {
            opened.add("profile " + userID);
        }
    }

    /**
     * Set by start; it may be a RecordingMain, which a test casts back to read its record.
     */
    private MainActivity main;
    /**
     * Set only by openActivityTab, so every page helper below needs that call first.
     */
    private ActivityViewPagerFragment activityTab;

    /**
     * Logs in before the activity is built, so MainActivity starts with a session already saved.
     */
    private void start(Class<? extends MainActivity> type) throws Exception {
        logIn();
        main = Robolectric.buildActivity(type).setup().get();
    }

    /**
     * waitFor with a condition that already holds skips its loop but still idles the main looper
     * once, which runs the pending work of the tab selection before the current fragment is read.
     */
    private void openActivityTab() {
        ((TabLayout) main.findViewById(R.id.bottom_bar)).getTabAt(FragmentNavigationController.ACTIVITY_TAB).select();
        waitFor(() -> true);
        activityTab = (ActivityViewPagerFragment) main.getNavController().getCurrentFrag();
    }

    private void open(Class<? extends MainActivity> type) throws Exception {
        start(type);
        openActivityTab();
    }

    /** Lets the answers to requests already sent (the pages' own updates) come in. */
    private static void settle() {
        // A fixed 300 ms of real time rather than a condition, for moments where nothing visible
        // shows that the answers have come in.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Tabs of the Activity tab's own strip, not of the bottom bar.
     */
    private TabLayout.Tab page(int position) {
        return ((TabLayout) activityTab.getView().findViewById(R.id.sliding_tabs)).getTabAt(position);
    }

    /**
     * Same single idle as in openActivityTab, so the page switch has run before the caller reads
     * anything.
     */
    private void show(int position) {
        page(position).select();
        waitFor(() -> true);
    }

    /**
     * The tests read a left compound drawable on the tab label as the page's unread dot.
     */
    private boolean dot(int position) {
        TextView text = page(position).getCustomView().findViewById(R.id.textView);
        return text.getCompoundDrawables()[0] != null;
    }

    /**
     * Can return null until the adapter has made that page, which list waits out.
     */
    private BaseFragment pageFragment(int position) {
        return ((ActivityFragmentViewPagerAdapter) ((ViewPager) activityTab.getView().findViewById(R.id.viewPager))
                .getAdapter()).getFragment(position);
    }

    /** The list of a page once it has an adapter. */
    private RecyclerView list(int position) {
        // The && chain checks the fragment, then its view, then the adapter, so no step reads a
        // null.
        waitFor(() -> pageFragment(position) != null && pageFragment(position).getView() != null
                && ((RecyclerView) pageFragment(position).getView().findViewById(R.id.recyclerView)).getAdapter() != null);
        return pageFragment(position).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Binds a new holder instead of reading a laid-out child, so any position can be read whatever
     * is on screen; clicks on the returned view still reach the listeners bound to it.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row of the quest with this title, or null. */
    private static View questRow(RecyclerView list, String title) {
        // Binds every row in order and returns the first title match, so with duplicate titles
        // only the first is found.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.questTitle).equals(title)) return row;
        }
        return null;
    }

    /**
     * Null once the quest has left the saved list, which the tests wait for.
     */
    private Quest saved(int userQuestID) {
        for (Quest q : UsefullData.getQuestData(main).getQuests()) if (q.getUserQuestId() == userQuestID) return q;
        return null;
    }

    /**
     * Asks the server directly and synchronously, so the result shows the server's state,
     * independent of what the app saved.
     */
    private Quest standIn(int userQuestID) throws Exception {
        for (Quest q : ServiceGenerator.neybersRestApiInterface(main).quest("14", "YOUR_API_KEY", "en",
                UsefullData.getSessionID(main), UsefullData.getUserAccessToken(main)).execute().body().getData().getQuests()) {
            if (q.getUserQuestId() == userQuestID) return q;
        }
        return null;
    }

    /**
     * Four announcements; the first and last titles fix the order, and the date is checked only
     * for its relative suffix, since its value depends on the clock.
     */
    @Test
    public void newsListsTheAnnouncementsNewestFirst() throws Exception {
        open(MainActivity.class);
        RecyclerView news = list(0);
        assertEquals(4, news.getAdapter().getItemCount());
        View first = row(news, 0);
        assertEquals("Summer collection", text(first, R.id.newsTitle));
        assertEquals("Light fabrics and garden pieces for the warm months.", text(first, R.id.newsText));
        assertTrue(text(first, R.id.dateText).endsWith("ago"));
        assertEquals("Welcome to Neybers", text(row(news, 3), R.id.newsTitle));
    }

    @Test
    public void likesAdvanceTheLikeQuestUntilQuestValidatesItAndItLeavesTheList() throws Exception {
        open(MainActivity.class);
        show(1);
        RecyclerView quests = list(1);
        // Six quests before any like; user quest 501 is the like quest the loop below advances.
        assertEquals(6, quests.getAdapter().getItemCount());
        View like = questRow(quests, "Like three designs");
        assertEquals("Like three designs you enjoy.", text(like, R.id.questDescription));
        assertEquals("0/3", text(like, R.id.questProgress));
        assertEquals("Reward: 10 coins, 1 stars", text(like, R.id.questReward));

        // Lets the page's own quest requests be answered before the loop starts saving progress.
        settle();
        // Liked as FeedAdapter does: the like/ call, then the quest progress with the server's answer. 15 is liked,
        // unliked (down to 0) and liked again.
        int[] feedIDs = {15, 15, 15, 16, 19};
        for (int i = 0; i < feedIDs.length; i++) {
            // Step 1 sends 0, unliking feed 15; every other step sends 1. It is the answer's
            // is_active, not the sent value, that reaches the quest update.
            IsAcctive answer = ServiceGenerator.neybersRestApiInterface(main).like("14", "YOUR_API_KEY", feedIDs[i], i == 1 ? 0 : 1, "en",
                    UsefullData.getSessionID(main), UsefullData.getUserAccessToken(main)).execute().body();
            QuestManager.updateQuestProgressForPhotoLikes(main, main.getValidationReportCallback(), answer.getData().getIsActive() == 1);
            // After like, unlike and like again on feed 15, the saved progress must equal the
            // server's; the value itself is left to the server.
            if (i == 2) assertEquals(standIn(501).getProgress(), saved(501).getProgress());
            // Feed 16 brings it to 2 of 3, so feed 19 is the like that should complete the quest.
            if (i == 3) assertEquals(2, saved(501).getProgress());
        }
        // Once validated, the completed quest is gone from the saved data.
        waitFor(() -> saved(501) == null);
        // The latest dialog is the validation report, with the new coin and star totals.
        assertEquals("You now have 130 coins and 15 stars.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Switching away and back shows the list built anew, now five quests without the completed
        // one.
        show(0);
        show(1);
        RecyclerView shown = list(1);
        assertEquals(5, shown.getAdapter().getItemCount());
        assertNull(questRow(shown, "Like three designs"));
    }

    @Test
    public void aDeletedQuestLeavesTheServerTheSavedDataAndTheList() throws Exception {
        open(MainActivity.class);
        show(1);
        RecyclerView quests = list(1);
        RecyclerView.Adapter before = quests.getAdapter();
        // Clicks the delete control of a detached bound row; its listener still sends the delete.
        questRow(quests, "Invite friends").findViewById(R.id.questDelete).performClick();
        // Waits on adapter identity, since the page shows the result by setting a new adapter.
        waitFor(() -> quests.getAdapter() != before);

        assertEquals(5, quests.getAdapter().getItemCount());
        assertNull(questRow(quests, "Invite friends"));
        // The quest must be gone from both the saved data and the server.
        assertNull(saved(506));
        assertNull(standIn(506));
    }

    @Test
    public void questsShowAgainAfterTheEmptyView() throws Exception {
        open(MainActivity.class);
        show(1);
        RecyclerView quests = list(1);
        QuestsFragment page = (QuestsFragment) pageFragment(1);
        QuestData kept = UsefullData.getQuestData(main);
        // Deletes every quest on the server directly, past the page, so only the refresh reveals
        // it; kept still holds all six for later.
        for (Quest q : kept.getQuests()) {
            ServiceGenerator.neybersRestApiInterface(main).delete_quest("14", "YOUR_API_KEY", "en",
                    UsefullData.getSessionID(main), UsefullData.getUserAccessToken(main), q.getUserQuestId()).execute();
        }
        View empty = page.getView().findViewById(R.id.empty_view);
        View swipe = page.getView().findViewById(R.id.swiperefresh);
        // The refresh answer has no quests, so the empty view should replace the swipe layout.
        page.onRefresh();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, swipe.getVisibility());

        // Quests saved meanwhile (as onUpdateQuestAndProfile does) show in a visible list when the page is shown again.
        RecyclerView.Adapter before = quests.getAdapter();
        // This saves only on the device, never on the server, so six rows can only come from the
        // saved copy.
        UsefullData.saveQuestData(main, kept);
        // Hiding then showing the page is the trigger; assertNotSame then proves the adapter was
        // replaced rather than left as it was.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertNotSame(before, quests.getAdapter());
        assertEquals(6, quests.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aRefreshAnsweredWithAnErrorStopsSpinning() throws Exception {
        open(MainActivity.class);
        show(1);
        list(1);
        QuestsFragment page = (QuestsFragment) pageFragment(1);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swiperefresh);
        // The session has expired, so the pull's answer is an error.
        UsefullData.setUserAccessToken(main, "expired-token");
        // Set by hand, so the check below shows that the error path turns the spinner off.
        swipe.setRefreshing(true);
        page.onRefresh();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.login_expired_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void messagesListAndATapOpensTheDesignOrTheProfile() throws Exception {
        open(RecordingMain.class);
        show(2);
        RecyclerView messages = list(2);
        // Six messages: a tap on row 0 or row 1 opens something, a tap on row 5 opens nothing.
        assertEquals(6, messages.getAdapter().getItemCount());
        View design = row(messages, 0);
        assertEquals("Clara Nilsson commented on your design: The green suits you @anna", text(design, R.id.message));
        assertEquals(View.VISIBLE, design.findViewById(R.id.nw).getVisibility());
        View follow = row(messages, 1);
        assertEquals("Clara Nilsson started following you.", text(follow, R.id.message));
        View welcome = row(messages, 5);
        assertEquals(View.GONE, welcome.findViewById(R.id.nw).getVisibility());

        // Three taps but two records, because the last row's tap asks for nothing.
        design.performClick();
        follow.performClick();
        welcome.performClick();
        List<String> opened = ((RecordingMain) main).opened;
        assertEquals(2, opened.size());
        // onOpenFeed's title, back text and feed id, joined as RecordingMain records them.
        assertEquals("Design Activity 17", opened.get(0));
        assertEquals("profile 3", opened.get(1));
    }

    @Test
    public void badgesShowTheUnreadCountsAndClearAsThePagesAreShown() throws Exception {
        // Starts without opening the tab, so the bottom badge is read before any page has been
        // seen.
        start(MainActivity.class);
        View badge = ((TabLayout) main.findViewById(R.id.bottom_bar)).getTabAt(FragmentNavigationController.ACTIVITY_TAB)
                .getCustomView().findViewById(R.id.tab_badge);
        // Waiting for the saved quests as well as the badge lets the start-up answers arrive
        // before the counts are read.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && UsefullData.getQuestData(main) != null);
        // Three unread news and three unread messages in the seed data the server is reset to.
        assertEquals(3, MainActivity.getUnreadNews());
        assertEquals(3, MainActivity.getUnreadMessages());

        openActivityTab();
        // On first opening, each of the three pages shows its dot.
        assertTrue(dot(0));
        assertTrue(dot(1));
        assertTrue(dot(2));
        // Building the news list marks the news read; the dots only change at the next page
        // switch.
        list(0);   // the news are read now

        show(2);
        assertFalse(dot(0));
        assertFalse(dot(2));
        // The quests page keeps its dot until it is itself shown.
        assertTrue(dot(1));
        list(2);   // and so are the messages
        // Lets the answers to the reads arrive before the last switch.
        settle();
        show(1);
        assertFalse(dot(1));
        // The bottom badge goes only once nothing is left unread in either count.
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, MainActivity.getUnreadNews() + MainActivity.getUnreadMessages());
    }
}
