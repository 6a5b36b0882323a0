/*
 * Robolectric tests of the Create tab. They cover the chain from the tab's tiles through template
 * groups and categories to a paged template list, opening the editor on a chosen template or on a
 * photo from the camera or the gallery, and sending a locked Plus template to an offer. They also
 * check that error answers arriving after the asking screen was recreated are dropped. Helpers log
 * in, select the Create tab, and poll until the wanted screen's list has rows before laying it out
 * at 1080 by 1920. row scrolls to a position first so rows beyond the screen are bound. Started
 * activities are read from the shadows rather than run.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradenia.neybers.Controllers.FragmentNavigationController;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.ChooseTemplateCategoryFragment;
import com.dradenia.neybers.Fragments.ChooseTemplateFragment;
import com.dradenia.neybers.Fragments.ChooseTemplateGroupCategoryFragment;
import com.dradenia.neybers.Fragments.CreateFragment;
import com.dradenia.neybers.Utils.UsefullData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

public class CreateTabTest extends AppHarness {

    /** MainActivity, with the Browse issue's offer screen replaced by a record of what it was asked to open. */
    public static class OfferRecordingMain extends MainActivity {
        /**
         * -1 means no offer was asked for. The Plus template test expects these fields to be
         * filled by the override below.
         */
        int offerTargetID = -1;
        int offerTargetTypeID = -1;

        @Override
        public void onOpenProductInfoFragment(int targetID, int targetTypeID) {
            offerTargetID = targetID;
            offerTargetTypeID = targetTypeID;
        }
    }

    private <T extends MainActivity> T createTab(Class<T> type) throws Exception {
        return createTabController(type).get();
    }

    /**
     * Returns the controller as well as the activity so a test can recreate it. The login happens
     * before the build, so the activity starts logged in.
     */
    private <T extends MainActivity> ActivityController<T> createTabController(Class<T> type) throws Exception {
        logIn();
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        T main = controller.get();
        ((TabLayout) main.findViewById(R.id.bottom_bar)).getTabAt(FragmentNavigationController.CREATE_TAB).select();
        waitFor(() -> main.getNavController().getCurrentFrag() instanceof CreateFragment);
        return controller;
    }

    private static RecyclerView list(MainActivity main) {
        // Reads the list of whichever screen is current, so callers first wait for the right
        // screen.
        return (RecyclerView) main.getNavController().getCurrentFrag().getView().findViewById(R.id.recyclerView);
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** The shown screen's list once it has rows, laid out. */
    private static RecyclerView loaded(MainActivity main, Class<? extends BaseFragment> screen) {
        // Polls until the current screen is of the given class and its list has rows, so a list
        // left over from the previous screen is never returned.
        waitFor(() -> screen.isInstance(main.getNavController().getCurrentFrag()) && main.getNavController().getCurrentFrag()
                .getView() != null && list(main).getAdapter() != null && list(main).getAdapter().getItemCount() > 0);
        RecyclerView rv = list(main);
        layout(rv);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling to the position and laying out again binds rows beyond the first screen, for
        // example row 31 once the list has grown to 32.
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Create tab → template tile → "Rooms" → "Living rooms": the templates list. */
    private static RecyclerView livingRoomTemplates(MainActivity main) {
        // Clicks row 0 of each screen in turn: the template tile, then Rooms, then Living rooms.
        row(loaded(main, CreateFragment.class), 0).performClick();
        row(loaded(main, ChooseTemplateGroupCategoryFragment.class), 0).performClick();
        row(loaded(main, ChooseTemplateCategoryFragment.class), 0).performClick();
        return loaded(main, ChooseTemplateFragment.class);
    }

    @Test
    public void groupsCategoriesAndTemplatesListTheStandInsDataAndTemplatesPage() throws Exception {
        MainActivity main = createTab(MainActivity.class);
        assertEquals(2, loaded(main, CreateFragment.class).getAdapter().getItemCount());
        row(list(main), 0).performClick();

        RecyclerView groups = loaded(main, ChooseTemplateGroupCategoryFragment.class);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("Rooms", text(row(groups, 0), R.id.name));
        assertEquals("Facades, doors and gardens", text(row(groups, 1), R.id.description));
        row(groups, 0).performClick();

        RecyclerView categories = loaded(main, ChooseTemplateCategoryFragment.class);
        assertEquals("Rooms", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Living rooms", text(row(categories, 0), R.id.rowText));
        assertEquals("32 items", text(row(categories, 0), R.id.itemText));
        assertEquals("Bedrooms", text(row(categories, 1), R.id.rowText));
        row(categories, 0).performClick();

        RecyclerView templates = loaded(main, ChooseTemplateFragment.class);
        assertEquals("Living rooms", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
        // The first page holds 25 of the category's 32 templates.
        assertEquals(25, templates.getAdapter().getItemCount());
        assertEquals("Living room 1", text(row(templates, 0), R.id.name));
        // Template 0 carries no Plus marker; template 4 carries one and is the row the offer tests
        // tap.
        assertEquals(View.GONE, row(templates, 0).findViewById(R.id.plus).getVisibility());
        assertEquals(View.VISIBLE, row(templates, 4).findViewById(R.id.plus).getVisibility());

        // Scrolling to the end asks for the next page, which is appended where the user is.
        templates.scrollBy(0, 100000);
        // The remaining 7 templates arrive on the next page, making 32.
        waitFor(() -> templates.getAdapter().getItemCount() == 32);
        layout(templates);
        // A first visible position above 0 shows that the appended page did not reset the list to
        // its top.
        assertTrue("the list stays at its end", ((LinearLayoutManager) templates.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertEquals("Living room 32", text(row(templates, 31), R.id.name));
    }

    /**
     * The session has expired when the screen on top asks (so its answer is an error); the user logs in again and
     * turns the device before that answer comes, so the screen that asked is gone and one made anew takes its place.
     */
    private void turnBeforeItsErrorAnswer(ActivityController<MainActivity> controller, Runnable ask) throws Exception {
        // With a token the server refuses, the request that ask starts comes back as an error.
        UsefullData.setUserAccessToken(app, "expired-token");
        ask.run();
        // The login comes before recreate, so the rebuilt screen loads normally while the old
        // screen's error answer has yet to arrive.
        logIn();
        controller.recreate();
    }

    @Test
    public void anErrorAnswerForATemplateScreenTurnedAwayIsDropped() throws Exception {
        ActivityController<MainActivity> controller = createTabController(MainActivity.class);
        RecyclerView templates = livingRoomTemplates(controller.get());
        // The screens under a push are put away once it has slid them out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The next page of templates.
        turnBeforeItsErrorAnswer(controller, () -> templates.scrollBy(0, 100000));
        // A Plus template's offer covers the templates, which ask for their first page again when they come back.
        row(loaded(controller.get(), ChooseTemplateFragment.class), 4).performClick();
        // Waits 600 ms so the push animation ends and the covered templates are put away before
        // the next turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Back from the offer makes the templates ask for their first page again, this time under
        // the refused token.
        turnBeforeItsErrorAnswer(controller, () -> controller.get().onBackPressed());
        // Back to the categories and then to the groups, which ask again too.
        loaded(controller.get(), ChooseTemplateFragment.class);
        turnBeforeItsErrorAnswer(controller, () -> controller.get().onBackPressed());
        loaded(controller.get(), ChooseTemplateCategoryFragment.class);
        turnBeforeItsErrorAnswer(controller, () -> controller.get().onBackPressed());

        // The groups still load their two rows, and no alert dialog appeared, so none of the four
        // error answers reached a screen.
        assertEquals(2, loaded(controller.get(), ChooseTemplateGroupCategoryFragment.class).getAdapter().getItemCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void choosingATemplateOpensTheEditorOnItsRoom() throws Exception {
        MainActivity main = createTab(MainActivity.class);
        // Row 0 is the first living-room template, id 5101.
        row(livingRoomTemplates(main), 0).performClick();

        CreateActivity editor = startedActivity(CreateActivity.class);
        assertNotNull(editor);
        assertEquals(5101, editor.getIntent().getIntExtra(CreateActivity.EXTRA_TEMPLATE_ID, -1));
        // A template start carries a template id but no asset id, and the editor builds its room
        // from that template.
        assertFalse(editor.getIntent().hasExtra(CreateActivity.EXTRA_ASSET_ID));
        waitFor(() -> editor.mRoom != null);
        assertEquals(5101, editor.mRoom.getTemplateId());
        assertEquals("tpl_living_01", editor.mRoom.getJsonState().getObjects().get(0).getAssets().get(0).getImageName());
    }

    @Test
    public void aLockedPlusTemplateOpensItsOfferInstead() throws Exception {
        OfferRecordingMain main = createTab(OfferRecordingMain.class);
        row(livingRoomTemplates(main), 4).performClick();

        // Template 4 has id 5105. Its offer is asked for with target type 27, and no activity is
        // started.
        assertEquals(5105, main.offerTargetID);
        assertEquals(27, main.offerTargetTypeID);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the photo tile of a Create screen that carries an asset; answers the picture request it makes. */
    private Intent pictureRequest(MainActivity main) {
        // A Create screen pushed with asset 1001 of type 1 shows a photo tile at row 1. The same
        // asset id and type are expected back in the editor's intent.
        main.getNavController().push(CreateFragment.newInstance("Create", 1001, 1));
        row(loaded(main, CreateFragment.class), 1).performClick();
        // The tile starts an activity for a result. Its request is taken from the activity shadow,
        // and the application's list is cleared so that startedEditor sees only the editor.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(app).clearNextStartedActivities();
        return request.intent;
    }

    private Intent startedEditor() {
        // Peeks at the intent without removing it from the shadow's list.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), intent.getComponent().getClassName());
        // Saved pictures are named with the upload_ prefix, and the asset id and type pass through
        // from the Create screen.
        assertTrue(intent.getStringExtra(CreateActivity.EXTRA_IMAGE_NAME).startsWith("upload_"));
        assertEquals(1001, intent.getIntExtra(CreateActivity.EXTRA_ASSET_ID, -1));
        assertEquals(1, intent.getIntExtra(CreateActivity.EXTRA_ASSET_TYPE, -1));
        return intent;
    }

    @Test
    public void aPhotoFromTheCameraOpensTheEditorOnAPhotoRoom() throws Exception {
        // With the camera feature reported, the request is an image capture; the gallery test
        // below leaves it unset.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        MainActivity main = createTab(MainActivity.class);
        Intent request = pictureRequest(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());

        // The camera answers with a 64 by 48 bitmap in the data extra, and the editor's intent
        // carries those sizes.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        Intent started = startedEditor();
        assertEquals(64, started.getIntExtra(CreateActivity.EXTRA_IMAGE_WIDTH, 0));
        assertEquals(48, started.getIntExtra(CreateActivity.EXTRA_IMAGE_HEIGHT, 0));

        CreateActivity editor = startedActivity(CreateActivity.class);
        waitFor(() -> editor.mRoom != null);
        // The photo room's first asset uses the saved picture's name.
        assertEquals(started.getStringExtra(CreateActivity.EXTRA_IMAGE_NAME),
                editor.mRoom.getJsonState().getObjects().get(0).getAssets().get(0).getImageName());
    }

    @Test
    public void withoutACameraThePictureComesFromTheGallery() throws Exception {
        MainActivity main = createTab(MainActivity.class);
        Intent request = pictureRequest(main);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 30 by 20 JPEG is encoded so that the picked content can be decoded for its size.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picked = Uri.parse("content://com.example.gallery/pictures/7");
        // The content resolver shadow serves these bytes for the picked URI.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));

        Intent started = startedEditor();
        // A gallery picture is saved under a .jpg name and keeps its 30 by 20 size.
        assertTrue(started.getStringExtra(CreateActivity.EXTRA_IMAGE_NAME).endsWith(".jpg"));
        assertEquals(30, started.getIntExtra(CreateActivity.EXTRA_IMAGE_WIDTH, 0));
        assertEquals(20, started.getIntExtra(CreateActivity.EXTRA_IMAGE_HEIGHT, 0));
    }
}
