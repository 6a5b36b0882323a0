/*
 * Robolectric tests of the feed tabs and a design's screens as MainActivity opens them. Each test
 * logs in and builds the activity, then drives it through fragments, list rows, dialogs and
 * touches. Results are checked on screen and also read back from the server through the REST
 * interface, via counts, profile and feed_info. main holds the activity, and current() reads
 * whichever fragment the navigation controller shows. feedTab and row prepare lists so their
 * holders exist, and touchText computes where a character sits inside a row.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Adapters.AutoCompleteAdapter;
import com.dradenia.neybers.Adapters.FeedAdapter;
import com.dradenia.neybers.Adapters.FeedFragmentViewPagerAdapter;
import com.dradenia.neybers.Adapters.NeybersViewPager;
import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.CommentFragment;
import com.dradenia.neybers.Fragments.FeedFragment;
import com.dradenia.neybers.Fragments.FeedViewPagerFragment;
import com.dradenia.neybers.Fragments.ImageFragment;
import com.dradenia.neybers.Fragments.LikesFragment;
import com.dradenia.neybers.Fragments.ProfileFragment;
import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The Feed tab and a design's own screens (J5-J11), as MainActivity opens them, against the stand-in
 * (logged in as Anna, who follows Ben and Clara).
 */
public class FeedTest extends AppHarness {

    /**
     * Set by open. The recreate test sets it from its controller instead and replaces it after
     * recreation.
     */
    private MainActivity main;

    private void open() throws Exception {
        logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Read fresh on every call, so after a click that navigates it returns the newly shown
     * fragment.
     */
    private BaseFragment current() {
        return main.getNavController().getCurrentFrag();
    }

    /** The list of a feed tab (0 your feed, 1 trending, 2 new) once its first page (five) has come. */
    private RecyclerView feedTab(final int tab) {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        // The pager's fragments appear after selection, so the wait covers both the fragment and
        // its view before the list is looked up.
        final FeedFragmentViewPagerAdapter pages = (FeedFragmentViewPagerAdapter)
                ((NeybersViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        waitFor(() -> pages.getFragment(tab) != null && pages.getFragment(tab).getView() != null);
        final RecyclerView rv = pages.getFragment(tab).getView().findViewById(R.id.recyclerView);
        // At least five rows, the size of the first page, before the list is used.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 5);
        return rv;
    }

    /** The row at pos, laid out; a layout also tells the list it has been scrolled. */
    private static View row(RecyclerView rv, int pos) {
        // Scrolling to the row first puts it among the rows laid out. Otherwise
        // findViewHolderForAdapterPosition could return null for a far row.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The field the user types in has the focus (Robolectric tracks the activity's focus apart). */
    private void focus(EditText edit) {
        // Both steps are needed: the view takes focus, and the shadow activity reports it as the
        // current focus.
        edit.requestFocus();
        shadowOf(main).setCurrentFocus(edit);
    }

    private NeybersRestApiInterface api() {
        return ServiceGenerator.neybersRestApiInterface(app);
    }

    private static <T> T quietly(Callable<T> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's likes and comments counts of a design. */
    private int[] counts(final int feedID) {
        // Returns two counts, likes first and comments second, from the server's feed_info answer
        // for the design. Any failure becomes an AssertionError through quietly.
        com.dradenia.neybers.Responses.FeedInfoData d = quietly(() -> api().feed_info("14", "K", feedID, "en", 0, 0,
                UsefullData.getSessionID(app), UsefullData.getUserAccessToken(app)).execute().body().getData());
        return new int[]{d.getNumberOfFavourites(), d.getNumberOfComments()};
    }

    /** The quests as the Activity tab saves them; liking and following count on them. */
    private void saveQuests() throws IOException {
        // Stores the server's quests the way the app stores them, so that liking can advance a
        // quest's progress.
        QuestManager.updateQuestData(app, api().quest("14", "K", "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app)).execute().body().getData());
    }

    /**
     * Progress of the first quest with type id 4. It returns -1 when there is none, so a wait for
     * 1 cannot pass by chance.
     */
    private int likeQuestProgress() {
        for (Quest quest : UsefullData.getQuestData(app).getQuests()) {
            if (quest.getTypeId() == 4) {
                return quest.getProgress();
            }
        }
        return -1;
    }

    private void clickItem(String item) {
        // Works on the most recent dialog and clicks the item whose label matches exactly. It
        // fails if no item matches.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < dialog.getItems().length; i++) {
            if (dialog.getItems()[i].toString().equals(item)) {
                dialog.clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /**
     * A finger on the text view id of a row, in the middle of the character at offset, lifted after
     * holdMs (a tap lets no time pass, in which the window would lay the list out anew).
     */
    private static void touchText(View row, int id, int offset, long holdMs) {
        TextView view = row.findViewById(id);
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // The character's middle is the average of its leading edges at offset and offset + 1. For
        // offset 1 that is halfway across the second character, and y is the middle of its line.
        float x = view.getTotalPaddingLeft()
                + (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
        float y = view.getTotalPaddingTop()
                + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // Adds the left and top of each view from the text view up to the row, giving coordinates
        // in the row's frame as dispatchTouchEvent on the row expects.
        for (View v = view; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A positive hold advances the main looper's clock before the up, which lets a long press
        // fire. With 0 the touch is a tap.
        if (holdMs > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the touch queued, such as a click, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFeedTabsListDesignsAndLoadTheNextPageOnScroll() throws Exception {
        open();
        assertTrue(current() instanceof FeedViewPagerFragment);
        assertEquals(R.drawable.logo, current().getCenterImage());

        // Your feed: the designs of Ben and Clara, newest first; the sixth comes with the next page.
        RecyclerView yours = feedTab(0);
        assertEquals("Clara Nilsson Hallway with a round mirror", text(row(yours, 0), R.id.imageText));
        // Laying out row 4, the last of the first page, makes the list load its next page, which
        // brings the sixth design.
        row(yours, 4);
        count(yours, 6);
        // After the second page the adapter reports 11 as its last id.
        assertEquals(11, ((FeedAdapter) yours.getAdapter()).getLastID());

        // Trending puts the most liked first; New has all nine.
        assertEquals("5 likes", text(row(feedTab(1), 0), R.id.likes));
        RecyclerView all = feedTab(2);
        // The same scroll on the New tab loads the rest, nine in all.
        row(all, 4);
        count(all, 9);
    }

    @Test
    public void aSearchAndAHashtagTapNarrowTheFeed() throws Exception {
        open();
        RecyclerView yours = feedTab(0);
        EditText search = main.findViewById(R.id.searchEdit);
        // The field takes focus before the query is sent with the send action, which narrows the
        // list to three designs.
        focus(search);
        search.setText("#livingroom");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        count(yours, 3);

        // Tapping the tab again leaves the search.
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        // Selecting the current tab again clears the search, and the first page returns.
        waitFor(() -> yours.getAdapter().getItemCount() >= 5);

        // The #colour of Clara's kitchen (the third design) searches for it.
        TextView caption = row(yours, 2).findViewById(R.id.imageText);
        Spanned spanned = (Spanned) caption.getText();
        // Clicks only the span whose text is exactly #colour. That fills the search field and
        // narrows the list to two.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals("#colour")) {
                span.onClick(caption);
            }
        }
        assertEquals("#colour", search.getText().toString());
        count(yours, 2);

        // Another tab leaves the search and is the one shown; the searched tab has its designs back.
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        // The pager and the tab strip both move to tab 2, while tab 0 gets its full list back.
        assertEquals(2, ((NeybersViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        waitFor(() -> yours.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void likeAndUnlikeChangeTheCountTheStandInAndTheQuest() throws Exception {
        open();
        saveQuests();
        RecyclerView yours = feedTab(0);
        View card = row(yours, 0);
        assertEquals("0 likes", text(card, R.id.likes));

        // The label changes at once and uses the singular, "1 like". The quest progress and the
        // server's count for design 19 follow.
        card.findViewById(R.id.likeButton).performClick();
        assertEquals("1 like", text(card, R.id.likes));
        waitFor(() -> likeQuestProgress() == 1);
        assertEquals(1, counts(19)[0]);

        // The row is laid out again before the second click, which brings the label back to "0
        // likes" and the server count to 0.
        card = row(yours, 0);
        card.findViewById(R.id.likeButton).performClick();
        assertEquals("0 likes", text(card, R.id.likes));
        waitFor(() -> counts(19)[0] == 0);
    }

    @Test
    public void theLikesOpenTheLikersWhoseFollowToggleFollowsThenUnfollows() throws Exception {
        open();
        saveQuests();
        row(feedTab(0), 1).findViewById(R.id.likes).performClick();
        assertTrue(current() instanceof LikesFragment);
        RecyclerView likers = list(current().getView(), 5);

        // The third liker of Ben's velvet sofa is David, whom Anna does not follow.
        View david = row(likers, 2);
        assertEquals("@david", text(david, R.id.username));
        // The first click makes the profile of user 4 report that it is followed, and the second
        // makes it report not followed.
        david.findViewById(R.id.followToggleButton).performClick();
        waitFor(() -> quietly(() -> api().profile("14", "K", "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app), 4).execute().body().getData().isYouAreFollowing()));
        david.findViewById(R.id.followToggleButton).performClick();
        waitFor(() -> !quietly(() -> api().profile("14", "K", "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app), 4).execute().body().getData().isYouAreFollowing()));
    }

    @Test
    public void aRecycledCardWithoutLikesOpensNoLikers() throws Exception {
        open();
        RecyclerView yours = feedTab(0);
        RecyclerView.ViewHolder velvet = yours.getChildViewHolder(row(yours, 1));
        // The card of the five-likes design now shows the hallway, which has none.
        yours.getAdapter().bindViewHolder(velvet, 0);
        velvet.itemView.findViewById(R.id.likes).performClick();
        assertTrue(current() instanceof FeedViewPagerFragment);
    }

    @Test
    public void commentsAreWrittenDeletedCopiedAndReported() throws Exception {
        open();
        row(feedTab(0), 1).findViewById(R.id.comments).performClick();
        assertTrue(current() instanceof CommentFragment);
        list(current().getView(), 1);

        EditText edit = current().getView().findViewById(R.id.commentEdit);
        focus(edit);
        edit.setText("Lovely colours");
        // Sending raises design 18's comment count from one to two and empties the field.
        current().getView().findViewById(R.id.sendButton).performClick();
        RecyclerView comments = list(current().getView(), 2);
        assertEquals(2, counts(18)[1]);
        assertEquals("", edit.getText().toString());

        // Anna's own comment: copy, then delete.
        row(comments, 1).performLongClick();
        clickItem("Copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lovely colours", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(comments, 1).performLongClick();
        clickItem("Delete");
        // After the delete only one comment is left, both on screen and on the server.
        comments = list(current().getView(), 1);
        assertEquals(1, counts(18)[1]);

        // Clara's comment can only be reported; a long press on its text is one on the row.
        assertEquals("#sofa goals", text(row(comments, 0), R.id.comment));
        // A one-second hold at offset 1 of the text acts as a long press on the row and opens the
        // Report dialog.
        touchText(row(comments, 0), R.id.comment, 1, 1000);
        clickItem("Report");
        waitFor(() -> main.getString(R.string.reported).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void textTypedBeforeTheCommentsComeStaysAndARefusedCommentEndsTheSpinner() throws Exception {
        open();
        // Opens the comments of design 11 directly.
        main.onOpenCommentFragment(11, 250, 0);
        EditText edit = current().getView().findViewById(R.id.commentEdit);
        focus(edit);
        edit.setText("So ");
        list(current().getView(), 5);
        // Text typed before the comments load is still there once the list arrives.
        assertEquals("So ", edit.getText().toString());

        // Spaces alone: the stand-in refuses the comment.
        edit.setText("   ");
        // A comment of spaces only is refused: a dialog titled "Empty comment" appears and the
        // spinner is hidden.
        current().getView().findViewById(R.id.sendButton).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Empty comment", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, current().getView().findViewById(R.id.loading).getVisibility());
    }

    private void type(EditText edit, String text) {
        // Inserts at the end of the field, then moves the looper's clock on by 600 ms so that
        // delayed work queued by the change can run.
        edit.setSelection(edit.length());
        edit.getText().insert(edit.getSelectionStart(), text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void autocompleteSuggestsNamesAndSaysWhenNothingMatches() throws Exception {
        open();
        main.onOpenCommentFragment(11, 250, 0);
        RecyclerView list = list(current().getView(), 5);
        EditText edit = current().getView().findViewById(R.id.commentEdit);
        focus(edit);

        // Only the token before the caret is replaced; the caret goes after the name and its space.
        type(edit, "Ask @cl or @cl");
        // Suggestions replace the list's adapter with an AutoCompleteAdapter.
        waitFor(() -> list.getAdapter() instanceof AutoCompleteAdapter);
        View suggestion = row(list, 1);
        assertEquals("@clara", ((TextView) suggestion).getText().toString());
        // Only the last token, the one before the caret, becomes the picked name plus a space, and
        // the caret ends at the field's end.
        suggestion.performClick();
        assertEquals("Ask @cl or @clara ", edit.getText().toString());
        assertEquals(edit.length(), edit.getSelectionStart());

        type(edit, "#zzz");
        waitFor(() -> list.getAdapter() instanceof AutoCompleteAdapter);
        // No match gives one row showing the no_result_found text.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.no_result_found), ((TextView) row(list, 0)).getText().toString());
    }

    @Test
    public void aMentionTappedInACommentOpensThatProfileAndAHashtagSearchesForIt() throws Exception {
        open();
        // Ben answers David: "@david it is the Arc lamp in the shop".
        main.onOpenCommentFragment(11, 250, 0);
        // A tap at offset 0, on the mention that opens the comment of row 4, opens that user's
        // profile.
        touchText(row(list(current().getView(), 5), 4), R.id.comment, 0, 0);
        assertTrue(current() instanceof ProfileFragment);
        final RecyclerView profile = current().getView().findViewById(R.id.recyclerView);
        waitFor(() -> profile.getAdapter() != null && profile.getAdapter().getItemCount() > 0);
        assertEquals("David Kim", text(row(profile, 0), R.id.name));

        // Clara's "So calm #scandi" opens the designs with #scandi.
        main.onOpenCommentFragment(11, 250, 0);
        // The offset of the hashtag's first character, after "So calm ", which opens the designs
        // with that tag.
        touchText(row(list(current().getView(), 5), 1), R.id.comment, "So calm ".length(), 0);
        assertTrue(current() instanceof FeedFragment);
        assertEquals("#scandi", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
        list(current().getView(), 2);
    }

    @Test
    public void aNameOnAFeedCardOpensThatProfileAfterTheActivityIsRecreated() throws Exception {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        feedTab(0);
        // Recreates the activity and uses the restored feed. The span covering the first five
        // characters is the author's name.
        main = controller.recreate().get();
        // The restored page of your feed: Clara's name on its newest design.
        TextView caption = row(feedTab(0), 0).findViewById(R.id.imageText);
        ((Spanned) caption.getText()).getSpans(0, 5, ClickableSpan.class)[0].onClick(caption);
        assertTrue(current() instanceof ProfileFragment);
    }

    @Test
    public void oneDesignOpensItsFullImageWhoseCountsOpenTheLists() throws Exception {
        open();
        main.onOpenFeed("Design", "Back", 11);
        assertTrue(current() instanceof FeedFragment);
        assertEquals("Design", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
        final ImageView image = row(list(current().getView(), 1), 0).findViewById(R.id.roomImage);
        // Waits for the bitmap before clicking, so the full-image screen has an image to show.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        image.performClick();
        assertTrue(current() instanceof ImageFragment);
        View screen = current().getView();
        assertEquals("Ben Okafor", text(screen, R.id.name));
        assertEquals("3 likes", text(screen, R.id.likes));
        assertEquals("5 comments", text(screen, R.id.comments));
        screen.findViewById(R.id.comments).performClick();
        assertTrue(current() instanceof CommentFragment);
        list(current().getView(), 5);
    }

    @Test
    public void thePopupReportsAnothersDesignAndDeletesYourOwn() throws Exception {
        open();
        RecyclerView all = feedTab(2);
        // The popup of another user's design leaves all nine rows. Report answers with the
        // reported toast.
        row(all, 0).findViewById(R.id.dotsButton).performClick();
        count(all, 9);
        clickItem("Report");
        waitFor(() -> main.getString(R.string.reported).equals(ShadowToast.getTextOfLatestToast()));

        // The third newest is Anna's bedroom.
        row(all, 2).findViewById(R.id.dotsButton).performClick();
        // The user's own design offers two items, one of them Delete.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        clickItem("Delete");
        // Delete removes the row, leaving eight, and design 17 no longer loads from the server.
        count(all, 8);
        assertFalse(quietly(() -> api().feed_info("14", "K", 17, "en", 0, 0, UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app)).execute().isSuccessful()));
    }

    @Test
    public void thePopupOpensAPublishedDesignInTheEditor() throws Exception {
        open();
        // Design 13 is Anna's living room, published from her room 701.
        main.onOpenFeed("Design", "Feed", 13);
        waitFor(() -> current().getView() != null);
        final RecyclerView one = current().getView().findViewById(R.id.recyclerView);
        waitFor(() -> one.getAdapter() != null && one.getAdapter().getItemCount() == 1);
        row(one, 0).findViewById(R.id.dotsButton).performClick();
        clickItem("Open in the editor");
        // The popup starts CreateActivity with the design's id as EXTRA_FEED_ID, and that editor
        // loads fully.
        CreateActivity editor = startedActivity(CreateActivity.class);
        assertEquals(13, editor.getIntent().getIntExtra(CreateActivity.EXTRA_FEED_ID, -1));
        settle(() -> ((android.widget.TextView) editor.findViewById(R.id.create_loading)).getText().toString().equals("Loading 100 %"));
    }
}
