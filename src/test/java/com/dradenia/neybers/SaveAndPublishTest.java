/*
 * Drives CreateActivity under Robolectric against the app's REST API to check five things: an edit
 * is saved both on the device and on the server; the device copy wins when the server cannot be
 * reached; a new room takes the id the server gives it; publishing posts a design and clears a
 * quest; and clearing an object's colour reaches the saved room. Each test logs in through the
 * inherited harness, opens the editor with open, acts through view clicks and reads the server
 * back through api(). The API proxy is a static field of ServiceGenerator that all tests share, so
 * a test may swap it and online resets it after each test.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Models.Feed;
import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.Models.Room;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Widgets.CreateCanvas;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Saving a room (on the device and the stand-in), opening it again by its id, and publishing it
 * (J31), on the stand-in's rooms 701 (a sofa at index 2 with colour 82) and 702 (a bedroom
 * background and a rattan chair, template 5201).
 */
public class SaveAndPublishTest extends AppHarness {

    /**
     * Runs after every test, so a test that pointed the proxy at an unreachable address does not
     * leave the next test offline.
     */
    @After
    public void online() throws Exception {
        api(null);
    }

    /** Puts the app's API proxy in place: null makes it anew on the setting, else the one given. */
    private static void api(NeybersRestApiInterface api) throws Exception {
        Field field = ServiceGenerator.class.getDeclaredField("neybersRestApiInterface");
        // Lifts Java's access checks so that set works on the field even when it is not public.
        field.setAccessible(true);
        // The null target addresses the static field, so the change reaches every caller of
        // ServiceGenerator.
        field.set(null, api);
    }

    private NeybersRestApiInterface api() {
        // Asks ServiceGenerator on every call rather than keeping a proxy, so each call uses
        // whichever proxy is installed at that moment.
        return ServiceGenerator.neybersRestApiInterface(app);
    }


    private CreateActivity open(Intent intent) {
        // setClass changes the intent passed in and returns it, so the caller's extras travel with
        // it to CreateActivity.
        CreateActivity a = Robolectric.buildActivity(CreateActivity.class, intent.setClass(app, CreateActivity.class)).setup().get();
        // Blocks until the loading label reads exactly "Loading 100 %", so the canvas holds the
        // room's objects before a test touches them.
        settle(() -> ((TextView) a.findViewById(R.id.create_loading)).getText().toString().equals("Loading 100 %"));
        return a;
    }

    private CreateActivity open(int roomId) {
        // An existing room is opened by its id through EXTRA_ROOM_ID.
        return open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, roomId));
    }

    private static CreateCanvas canvas(CreateActivity a) {
        return a.findViewById(R.id.create_canvas);
    }

    private static void click(CreateActivity a, int id) {
        a.findViewById(id).performClick();
        // The condition already holds, so the wait ends at its first check.
        settle(() -> true);
    }

    private Room serverRoom(int roomId) {
        try {
            // Reads the room straight from the server with the logged-in session and token; any
            // failure, including a null body, becomes an AssertionError, so the method declares no
            // checked exception and can sit inside settle conditions.
            return api().room("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(app), UsefullData.getUserAccessToken(app), roomId)
                    .execute().body().getData();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<Room> serverRooms() throws Exception {
        // Unlike serverRoom, this is called only directly from a test, so its exceptions are let
        // through.
        return api().rooms("14", "YOUR_API_KEY", 10, "en", UsefullData.getSessionID(app), UsefullData.getUserAccessToken(app),
                UsefullData.getUserID(app)).execute().body().getData().getRooms();
    }

    private List<Quest> quests() {
        try {
            // Polled by the publish test until quest 503 has left the list.
            return api().quest("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(app), UsefullData.getUserAccessToken(app))
                    .execute().body().getData().getQuests();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSavedRoomReopensWithTheChangeFromTheStandIn() throws Exception {
        logIn();
        CreateActivity a = open(702);
        // Room 702 starts with two objects, so adding asset 2020 should bring the canvas to three.
        a.addItem(2020, 3, null);
        settle(() -> canvas(a).getObjectViews().size() == 3);
        click(a, R.id.create_save);
        // Waiting on the server copy shows the save went out to the server and not only to the
        // device.
        settle(() -> serverRoom(702).getJsonState().getObjects().size() == 3);
        String key = UsefullData.getRoomKey(app, 702);
        assertTrue(UsefullData.isJsonSaved(app, key));
        // With the device copy deleted, the reopen below can get the third object only from the
        // server.
        UsefullData.removeJson(app, key);

        CreateActivity again = open(702);
        assertEquals(3, canvas(again).getObjectViews().size());
        // Index 2 is the added object, so its asset id shows the reopened room is the saved one.
        assertEquals(2020, canvas(again).getObjectViews().get(2).getAssetID());
    }

    @Test
    public void leavingOfflineKeepsTheChangeOnTheDeviceAndTheNewerCopyOpens() throws Exception {
        logIn();
        CreateActivity a = open(702);
        api(new Retrofit.Builder().baseUrl("http://127.0.0.1:9/api/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(NeybersRestApiInterface.class));
        // Focuses object 1 and deletes it, taking the room from two objects to one.
        canvas(a).setFocusedViewFromIndex(1);
        click(a, R.id.create_inventory_delete);
        // Back is the leaving path; the wait ends once the activity is finishing.
        a.onBackPressed();
        settle(a::isFinishing);

        // Exactly one room is on the device: 702 with its single remaining object.
        List<Room> saved = UsefullData.getAllSavedRooms(app);
        assertEquals(1, saved.size());
        assertEquals(702, saved.get(0).getRoomId());
        assertEquals(1, saved.get(0).getJsonState().getObjects().size());
        // Restores the server proxy. The server still holds two objects, so a reopen showing one
        // proves the device copy was picked as the newer.
        api(null);
        assertEquals(2, serverRoom(702).getJsonState().getObjects().size());
        assertEquals(1, canvas(open(702)).getObjectViews().size());
    }

    @Test
    public void aNewRoomSavedTakesTheIdTheStandInGivesItAndLeadsTheRooms() throws Exception {
        logIn();
        // A template id with no room id opens an unsaved room, so the activity has no server id
        // yet.
        CreateActivity a = open(new Intent().putExtra(CreateActivity.EXTRA_TEMPLATE_ID, 5202));
        click(a, R.id.create_save);
        // Waits until the save has brought back an id above zero.
        settle(() -> a.getRoomId() > 0);
        List<Room> rooms = serverRooms();
        assertEquals(3, rooms.size());
        // The new room must head the server's list and keep the template it was made from.
        assertEquals(a.getRoomId(), rooms.get(0).getRoomId());
        assertEquals(5202, rooms.get(0).getTemplateId());
        // Nothing stays on the device under the key for id 0; the device copy is found under the
        // assigned id instead.
        assertFalse(UsefullData.isJsonSaved(app, UsefullData.getRoomKey(app, 0)));
        assertEquals(a.getRoomId(), UsefullData.getAllSavedRooms(app).get(0).getRoomId());
    }

    @Test
    public void publishingAddsADesignToTheNewFeedAndValidatesThePublishQuest() throws Exception {
        logIn();
        // The quest list as the Activity tab stores it.
        QuestManager.updateQuestData(app, api().quest("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app)).execute().body().getData());
        CreateActivity a = open(702);
        // Publish only shows the publish bar; the take button below sends the design.
        click(a, R.id.create_publish);
        assertEquals(View.VISIBLE, a.findViewById(R.id.create_publishbar).getVisibility());
        // Elements 2 and 3 are compared later with the published design's width and height.
        int[] camera = canvas(a).getCameraPosition();
        ((EditText) a.findViewById(R.id.create_publish_name)).setText("Quiet #bedroom");
        click(a, R.id.create_publish_take);
        settle(a::isFinishing);

        // The first feed entry is expected to be the design just published.
        Feed design = api().feed("14", "YOUR_API_KEY", 4, 1, 10, "en", 0, UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app)).execute().body().getData().getFeeds().get(0);
        assertEquals("Quiet #bedroom", design.getDescription());
        assertEquals((int) UsefullData.getUserID(app), design.getProfile().getId());
        // For example, a camera of {x, y, 1080, 720} must give a 1080x720 design.
        assertEquals(camera[2] + "x" + camera[3], design.getWidth() + "x" + design.getHeight());
        // Publish a room (user quest 503, type 1) is validated, and so done and gone from the list.
        settle(() -> {
            // Polls until no listed quest has user quest id 503.
            for (Quest quest : quests()) if (quest.getUserQuestId() == 503) return false;
            return true;
        });
    }

    @Test
    public void noColourClearsTheObjectsColourSoTheSavedRoomHasNone() throws Exception {
        logIn();
        CreateActivity a = open(701);
        // Focuses the sofa at index 2, whose colour on the server is 82.
        canvas(a).setFocusedViewFromIndex(2);
        RecyclerView toolbar = a.findViewById(R.id.create_object_toolbar);
        // Finds the colorize entry by its label, so the loop works whatever the entry's position
        // in the toolbar.
        for (int i = 0; i < toolbar.getAdapter().getItemCount(); i++) {
            View item = row(toolbar, i);
            if (((TextView) item.findViewById(R.id.text)).getText().toString().equals(a.getString(R.string.colorize))) item.performClick();
        }
        RecyclerView colours = a.findViewById(R.id.create_colorizebar).findViewById(R.id.bar_list);
        // The colour bar gets its adapter only after that click, so the row below is read once it
        // exists.
        settle(() -> colours.getAdapter() != null);
        // The first colour row is clicked as the no-colour choice.
        row(colours, 0).performClick();
        click(a, R.id.create_save);
        // The server copy and the canvas object must both end with a null colour.
        settle(() -> serverRoom(701).getJsonState().getObjects().get(2).getColor() == null);
        assertNull(canvas(a).getObjectViews().get(2).getObject().getColor());
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView makes row views only once laid out, so the list is measured and laid out
        // at 20000 by 300 pixels; findViewByPosition returns null for a row that was not laid out,
        // and the wide width lets rows far along a horizontal list be laid out too.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 300);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
