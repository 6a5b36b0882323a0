/*
 * Drives MainActivity under Robolectric through the profile screens. These are the Me tab's own
 * profile, other users' profiles reached from a feed caption or by user id, follow and unfollow,
 * the followers and following lists, the drafts pager with its designs and rooms pages, and the
 * settings list. Each test calls open() first, then uses helpers that select bottom-bar tabs, lay
 * out RecyclerView rows at a fixed size so their view holders exist, and read the latest alert
 * dialog. Results are checked on screen and also by asking the REST API or the stored UsefullData
 * values directly.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.neybers.Adapters.FeedAndDraftsViewPagerAdapter;
import com.dradenia.neybers.Adapters.FeedFragmentViewPagerAdapter;
import com.dradenia.neybers.Adapters.NeybersViewPager;
import com.dradenia.neybers.Controllers.FragmentNavigationController;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.DraftsFragment;
import com.dradenia.neybers.Fragments.FollowFragment;
import com.dradenia.neybers.Fragments.ImageFragment;
import com.dradenia.neybers.Fragments.ProfileFragment;
import com.dradenia.neybers.Fragments.RoomsFragment;
import com.dradenia.neybers.Fragments.SettingsFragment;
import com.dradenia.neybers.Models.Profile;
import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.Models.Room;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Profiles, the Me tab, follows, drafts and settings (J12-J16), as MainActivity opens them, against
 * the stand-in (logged in as Anna: two designs, rooms 701 and 702; she follows Ben and Clara, who
 * follow her).
 */
public class ProfileTest extends AppHarness {

    /**
     * The activity built by open(). Every test calls open() before any helper that reads it.
     */
    private MainActivity main;

    /**
     * logIn() runs before the activity is built so that it starts with a session.
     * followQuestProgress() reads getQuests() without a null check, so it depends on the wait
     * below having seen quest data.
     */
    private void open() throws Exception {
        logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The quests MainActivity fetches at its start, which follows and profile edits count on.
        waitFor(() -> UsefullData.getQuestData(app) != null);
    }

    /**
     * The fragment the navigation controller reports as on top. Tests use it to tell which screen
     * a click opened.
     */
    private BaseFragment current() {
        return main.getNavController().getCurrentFrag();
    }

    /**
     * The tab is chosen through the bottom bar's TabLayout, the same path a tap takes, so the
     * activity's own tab handling switches screens.
     */
    private void tab(int tab) {
        ((TabLayout) main.findViewById(R.id.bottom_bar)).getTabAt(tab).select();
        waitFor(() -> true);
    }

    /**
     * RecyclerView binds no rows without a measure and layout pass, so this scrolls to pos and
     * lays the list out at an exact 1080x1920 before asking for the holder. If the row is still
     * unbound, the holder lookup gives null and the .itemView access throws.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The profile on top, once its header and n designs have come. */
    private View header(int designs) {
        assertTrue(current() instanceof ProfileFragment);
        // The list holds the header at row 0 plus one row per design, so header(2) expects 3 rows.
        return row(list(current().getView(), designs + 1), 0);
    }

    /**
     * The follow/drafts toggle is read as child 0 of the top container, not by its own id.
     */
    private ToggleButton topToggle() {
        return (ToggleButton) ((ViewGroup) main.findViewById(R.id.top_toggle_container)).getChildAt(0);
    }

    /**
     * Reads a user's profile straight from the REST API with the current session id and access
     * token, bypassing the screens. Tests use it to check what the server recorded. execute() runs
     * the call synchronously.
     */
    private Profile standIn(int userID) throws Exception {
        return ServiceGenerator.neybersRestApiInterface(app).profile("14", "K", "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app), userID).execute().body().getData();
    }

    /**
     * Gives the progress of the first quest whose type id is 5, or -1 when none has that type,
     * which fails any assertEquals against 0 or 1.
     */
    private int followQuestProgress() {
        for (Quest quest : UsefullData.getQuestData(app).getQuests()) {
            if (quest.getTypeId() == 5) {
                return quest.getProgress();
            }
        }
        return -1;
    }

    /**
     * Waiting for the own profile's header with its two designs makes sure the Me tab's profile is
     * on top before the top-left image is clicked. Tests then index the five settings rows as 0
     * header, 2 sound, 3 password, 4 log out.
     */
    private RecyclerView settings() {
        tab(FragmentNavigationController.ME_TAB);
        header(2);
        main.findViewById(R.id.top_left_image).performClick();
        assertTrue(current() instanceof SettingsFragment);
        return list(current().getView(), 5);
    }

    /**
     * Robolectric keeps the most recently shown AlertDialog. It is null before any dialog appears
     * and stays the older dialog until a new one is shown; the refresh and password tests both
     * wait on that.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theMeTabShowsTheOwnProfileWithItsCountsAndDesigns() throws Exception {
        open();
        tab(FragmentNavigationController.ME_TAB);
        View header = header(2);
        assertEquals("Anna Berg", text(header, R.id.name));
        assertEquals("@anna", text(header, R.id.username));
        assertEquals("Designs: 2", text(header, R.id.designs));
        assertEquals("Following: 2", text(header, R.id.following));
        assertEquals("Followers: 2", text(header, R.id.followers));
        // On the own profile the toggle reads Drafts instead of a follow state.
        assertEquals("Drafts", topToggle().getText().toString());

        // A tap on a design before its image has come does nothing; once it has, it opens the image.
        RecyclerView designs = current().getView().findViewById(R.id.recyclerView);
        final ImageView image = row(designs, 1).findViewById(R.id.roomImage);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Clearing the drawable makes the design look not yet loaded, so the click must leave the
        // profile on top.
        image.setImageDrawable(null);
        image.performClick();
        assertTrue(current() instanceof ProfileFragment);
        // Any BitmapDrawable counts as loaded, so a 4x4 bitmap is enough to make the click open
        // the image screen.
        image.setImageDrawable(new BitmapDrawable(main.getResources(), android.graphics.Bitmap.createBitmap(4, 4,
                android.graphics.Bitmap.Config.ARGB_8888)));
        image.performClick();
        assertTrue(current() instanceof ImageFragment);
    }

    @Test
    public void aNameOnAFeedCardOpensThatProfile() throws Exception {
        open();
        FeedFragmentViewPagerAdapter pages = (FeedFragmentViewPagerAdapter)
                ((NeybersViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        // Page 0 of the feed pager may not exist or have a view right after setup, so both are
        // awaited.
        waitFor(() -> pages.getFragment(0) != null && pages.getFragment(0).getView() != null);
        // Your feed's newest design is Clara's hallway.
        final RecyclerView yours = pages.getFragment(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> yours.getAdapter() != null && yours.getAdapter().getItemCount() >= 5);
        TextView caption = row(yours, 0).findViewById(R.id.imageText);
        Spanned spanned = (Spanned) caption.getText();
        // The caption's first five characters carry the name link. Calling onClick on the first
        // ClickableSpan there acts like a tap on the name.
        spanned.getSpans(0, 5, ClickableSpan.class)[0].onClick(caption);

        // That profile has three designs, so its list must reach four rows.
        View header = header(3);
        assertEquals("Clara Nilsson", text(header, R.id.name));
        assertEquals("Followers: 1", text(header, R.id.followers));
        // A checked toggle reading Following means the logged-in user already follows this
        // profile.
        assertTrue(topToggle().isChecked());
        assertEquals("Following", topToggle().getText().toString());
    }

    @Test
    public void followThenUnfollowChangesBothCounts() throws Exception {
        open();
        // Opens user 4's profile by id; it starts with no followers and one design.
        main.onOpenProfileFragment(4);
        assertEquals("Followers: 0", text(header(1), R.id.followers));
        assertFalse(topToggle().isChecked());

        // Following raises this profile's follower count from 0 to 1, the quest progress to 1, and
        // the own Following count from 2 to 3.
        topToggle().performClick();
        waitFor(() -> "Followers: 1".equals(text(header(1), R.id.followers)));
        assertEquals(1, followQuestProgress());
        tab(FragmentNavigationController.ME_TAB);
        waitFor(() -> "Following: 3".equals(text(header(2), R.id.following)));

        // The feed tab still has user 4's profile on top, so the same toggle now unfollows and
        // every count goes back.
        tab(FragmentNavigationController.FEED_TAB);
        assertEquals("Followers: 1", text(header(1), R.id.followers));
        topToggle().performClick();
        waitFor(() -> "Followers: 0".equals(text(header(1), R.id.followers)));
        assertEquals(0, followQuestProgress());
        // The server itself must report zero followers, not only the screen.
        assertEquals(0, standIn(4).getNumberOfFollowers());
        tab(FragmentNavigationController.ME_TAB);
        waitFor(() -> "Following: 2".equals(text(header(2), R.id.following)));
    }

    @Test
    public void theHeaderOpensTheFollowersAndTheFollowingLists() throws Exception {
        open();
        tab(FragmentNavigationController.ME_TAB);
        header(2).findViewById(R.id.followers).performClick();
        assertTrue(current() instanceof FollowFragment);
        assertEquals("Followers", current().getFragmentTitle());
        RecyclerView users = list(current().getView(), 2);
        assertEquals("@ben", text(row(users, 0), R.id.username));
        assertEquals("@clara", text(row(users, 1), R.id.username));

        // Back returns to the own profile so its Following count can be tapped.
        main.onBackPressed();
        header(2).findViewById(R.id.following).performClick();
        assertEquals("Following", current().getFragmentTitle());
        // The latest followed first; each row opens that profile.
        View clara = row(list(current().getView(), 2), 0);
        assertEquals("@clara", text(clara, R.id.username));
        clara.performClick();
        // Tapping a row in the following list opens that user's profile, which has three designs.
        assertEquals("Clara Nilsson", text(header(3), R.id.name));
    }

    /**
     * Builds the JSON a device-saved room is stored as, with only its id and last-changed time
     * set. The drafts tests use the time to make a device copy newer than the server's.
     */
    private static String savedRoom(int id, String lastChanged) {
        Room room = new Room();
        room.setRoomId(id);
        room.setLastChanged(lastChanged);
        return new Gson().toJson(room);
    }

    /** The Me tab's drafts: its designs (page 0, two) and its rooms (page 1). */
    private FeedAndDraftsViewPagerAdapter drafts() {
        // The own profile must be on top first, since on other profiles the same toggle follows
        // instead of opening drafts.
        tab(FragmentNavigationController.ME_TAB);
        header(2);
        topToggle().performClick();
        assertTrue(current() instanceof DraftsFragment);
        final FeedAndDraftsViewPagerAdapter pages = (FeedAndDraftsViewPagerAdapter)
                ((NeybersViewPager) current().getView().findViewById(R.id.viewPager)).getAdapter();
        // Both pages must exist, and the rooms page must have a view, before callers read it.
        waitFor(() -> pages.getFragment(0) != null && pages.getFragment(1) != null && pages.getFragment(1).getView() != null);
        // Called only for its check that the designs page holds two rows before the pager is
        // handed back.
        list(pages.getFragment(0).getView(), 2);
        return pages;
    }

    @Test
    public void theDraftsMergeServerAndDeviceRoomsNewestFirstOpenAndDeleteThem() throws Exception {
        open();
        // A newer device copy of room 701, and a room only on the device (not yet saved on the server: id 0).
        UsefullData.saveJson(app, UsefullData.getRoomKey(app, 701), savedRoom(701, "2024-05-30T10:00:00+0000"));
        UsefullData.saveJson(app, UsefullData.getRoomKey(app, 0), savedRoom(0, "2024-05-10T10:00:00+0000"));
        final FeedAndDraftsViewPagerAdapter pages = drafts();

        // Three rows: 701 and 702 from the server plus device-only room 0. 701's device copy
        // replaces its server row and does not add a fourth.
        RecyclerView rooms = list(pages.getFragment(1).getView(), 3);
        // Newest first by last-changed time: 701 through its newer device copy, then 702, then 0.
        String[] order = {"701", "702", "0"};
        for (int i = 0; i < 3; i++) {
            row(rooms, i).performClick();
            // Each row starts CreateActivity with the room id as an extra; -1 here would mean the
            // extra was missing.
            Intent editor = shadowOf(app).getNextStartedActivity();
            assertEquals(CreateActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(order[i], String.valueOf(editor.getIntExtra(CreateActivity.EXTRA_ROOM_ID, -1)));
        }

        // The device-only room goes from the device, room 702 from the server.
        row(rooms, 2).findViewById(R.id.deleteButton).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After each confirmed delete the list must shrink by one row.
        rooms = list(pages.getFragment(1).getView(), 2);
        assertFalse(UsefullData.isJsonSaved(app, UsefullData.getRoomKey(app, 0)));
        row(rooms, 1).findViewById(R.id.deleteButton).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rooms = list(pages.getFragment(1).getView(), 1);
        // Asked straight from the API, the server now has only one room left.
        assertEquals(1, ServiceGenerator.neybersRestApiInterface(app).rooms("14", "K", 10, "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app), 1).execute().body().getData().getRooms().size());
        // Room 701, shown from its newer device copy, goes from both.
        row(rooms, 0).findViewById(R.id.deleteButton).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final View empty = pages.getFragment(1).getView().findViewById(R.id.empty_view);
        // With its last room gone, the rooms page shows its empty view.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(UsefullData.isJsonSaved(app, UsefullData.getRoomKey(app, 701)));
        assertEquals(0, ServiceGenerator.neybersRestApiInterface(app).rooms("14", "K", 10, "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app), 1).execute().body().getData().getRooms().size());
    }

    @Test
    public void aDeviceRoomOnTheServersSecondPageShowsOnceAndAFailedRefreshStopsSpinning() throws Exception {
        open();
        // Ten newer rooms on the server put room 701 on the second page of the drafts; the device keeps a copy of it.
        for (int day = 10; day < 20; day++) {
            ServiceGenerator.neybersRestApiInterface(app).room("14", "K", "en", UsefullData.getSessionID(app),
                    UsefullData.getUserAccessToken(app), "{\"json_state\":{},\"last_changed\":\"2025-01-" + day + "T10:00:00+0000\"}").execute();
        }
        UsefullData.saveJson(app, UsefullData.getRoomKey(app, 701), savedRoom(701, "2024-05-30T10:00:00+0000"));
        RoomsFragment drafts = (RoomsFragment) drafts().getFragment(1);
        // The first load shows eleven rows: the ten new server rooms plus 701 from its device
        // copy.
        final RecyclerView rooms = list(drafts.getView(), 11);
        // Laying out row 10, the last one, brings in the next page.
        row(rooms, 10);
        waitFor(() -> rooms.getAdapter().getItemCount() > 11);
        // The next page holds 701 and 702, but 701 is already shown from the device, so only 702
        // is added: 11 + 1 = 12, not 13.
        assertEquals(12, rooms.getAdapter().getItemCount());

        // The session has expired, so a pull to refresh is answered with an error.
        UsefullData.setUserAccessToken(app, "expired-token");
        SwipeRefreshLayout swipe = drafts.getView().findViewById(R.id.swiperefresh);
        // The spinner is set by hand and onRefresh called directly, as a pull gesture would do.
        // The check is that the error path turns the spinner off.
        swipe.setRefreshing(true);
        drafts.onRefresh();
        waitFor(() -> dialog() != null);
        assertEquals(main.getString(R.string.login_expired_title), shadowOf(dialog()).getTitle().toString());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void settingsSaveANewNameAndPictureThatTheProfileThenShows() throws Exception {
        open();
        RecyclerView settings = settings();
        // The profile under it is put away once the push has faded it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View header = row(settings, 0);
        ((EditText) header.findViewById(R.id.nameEdi)).setText("Anna Lind");
        final ImageView picture = header.findViewById(R.id.profilePicture);
        // The current picture must be shown before it is tapped.
        waitFor(() -> picture.getDrawable() != null);

        picture.performClick();
        // The tap asks for a picture with ACTION_GET_CONTENT, and the test feeds the result back
        // by hand.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 30x20 JPEG is written with ImageIO and served for the picked Uri through the shadow
        // content resolver.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picked = Uri.parse("content://com.example.gallery/pictures/8");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        // After the result is handled, the row is read again. The circle is cut to the shorter
        // side of the 30x20 picture, so the bitmap comes out 20 wide.
        waitFor(() -> true);
        // The picture, cut to a circle.
        assertEquals(20, ((BitmapDrawable) ((ImageView) row(settings, 0).findViewById(R.id.profilePicture))
                .getDrawable()).getBitmap().getWidth());

        // On the settings screen the toggle saves the edits; the profile then shows the new name.
        topToggle().performClick();
        waitFor(() -> current() instanceof ProfileFragment);
        waitFor(() -> "Anna Lind".equals(text(header(2), R.id.name)));
        assertTrue(standIn(1).getAvatar().getImageName().startsWith("upload_"));
    }

    @Test
    public void theSoundRowFlipsTheStoredSetting() throws Exception {
        open();
        View sound = row(settings(), 2);
        assertEquals("Sound", text(sound, R.id.rowText));
        assertTrue(UsefullData.isSoundEnabled(app));
        // Each tap of the row's checkbox flips the stored setting, so two taps bring it back on.
        sound.findViewById(R.id.checkbox).performClick();
        assertFalse(UsefullData.isSoundEnabled(app));
        sound.findViewById(R.id.checkbox).performClick();
        assertTrue(UsefullData.isSoundEnabled(app));
    }

    @Test
    public void aPasswordChangeWithAWrongOldPasswordShowsTheStandInsMessage() throws Exception {
        open();
        // Row 3 opens the password form as an AlertDialog.
        row(settings(), 3).performClick();
        final AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.oldPasswordEdit)).setText("not-my-password");
        ((EditText) form.findViewById(R.id.newPasswordEdit)).setText("neybers9");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form stays the latest dialog until the server's answer opens a new one, so this
        // waits for a different dialog.
        waitFor(() -> dialog() != form);
        assertEquals("Wrong password", shadowOf(dialog()).getTitle().toString());
        assertEquals("The current password you entered is not correct.", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void logOutInTheSettingsEndsTheSession() throws Exception {
        open();
        View logOut = row(settings(), 4);
        assertEquals("Log out", text(logOut, R.id.rowText));
        // Logging out ends in a ProcessExit thrown out of performClick. If the click returns
        // normally, fail() reports it.
        try {
            logOut.performClick();
            fail("logging out restarts the app");
        } catch (ProcessExit expected) {
            // the host restarts the process
        }
        // The stored session is checked after the exit.
        assertFalse(UsefullData.loggedIn(main));
    }
}
