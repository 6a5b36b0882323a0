/*
 * Robolectric tests that drive the room editor through its own screen and check each edit together
 * with its undo and redo. Each test starts with open, or with sofa, which calls open and then
 * selects the sofa. open logs in, builds CreateActivity from an intent and stores the activity and
 * its canvas in fields that every other helper reads, so it must come first. Gestures are sent as
 * touch events in room units, mapped through the Light child's matrix. Toolbar items, bar rows and
 * buttons are clicked on the laid-out views. After a state change, undoRedo clicks undo and redo
 * and checks the state after each.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradenia.neybers.Models.Filter;
import com.dradenia.neybers.Models.Lighting;
import com.dradenia.neybers.Widgets.CreateCanvas;
import com.dradenia.neybers.Widgets.Light;
import com.dradenia.neybers.Widgets.ObjectView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.Supplier;

/**
 * The room editor (J29, J30) as the app opens it, on the stand-in's room 701: a background, a window
 * (1101, with views), a velvet sofa (asset 2001 at 500,650, 600x300, colour 82, materials), an armchair,
 * a monstera and a locked arc lamp, under a lighting.
 */
public class EditorTest extends AppHarness {
    /**
     * The activity under test. open assigns it, and before that it is null, so tool, click and
     * list all need open to have run first.
     */
    private CreateActivity a;
    /**
     * The editor canvas, looked up once after setup. touch, tap and drag send their events
     * straight to it, not through the window.
     */
    private CreateCanvas canvas;

    /**
     * Logs in before building so the activity starts with a session. setClass overwrites any
     * target on the intent, so callers only supply extras such as the room or feed id.
     */
    private void open(Intent intent) throws Exception {
        logIn();
        // setup() takes the activity through create, start and resume before get() returns it, so
        // views can be looked up at once.
        a = Robolectric.buildActivity(CreateActivity.class, intent.setClass(app, CreateActivity.class)).setup().get();
        canvas = a.findViewById(R.id.create_canvas);
        // The condition matches the exact label "Loading 100 %". Any change to that text's format
        // would make the wait never succeed.
        settle(() -> ((TextView) a.findViewById(R.id.create_loading)).getText().toString().equals("Loading 100 %"));
    }

    /**
     * The object's left and top behave as its centre: the sofa at 500,650 with size 600x300 spans
     * 200..800 by 500..800. The tap at 450,700 therefore lands inside it, clear of the other
     * objects.
     */
    private ObjectView sofa() throws Exception {
        open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, 701));
        tap(450, 700);
        // Fails straight away if the tap focused some other object, so later steps never act on
        // the wrong view.
        assertEquals(2001, canvas.getFocusedView().getAssetID());
        return canvas.getFocusedView();
    }


    /** A touch at a point of the room, in canvas units, as the canvas's own zoom and pan put it on screen. */
    private void touch(int action, float x, float y, long down) {
        // Maps the room point in place through the matrix of each Light child. With the single
        // light of these rooms that is one mapping, from room units to the coordinates the canvas
        // receives.
        float[] p = {x, y};
        for (int i = 0; i < canvas.getChildCount(); i++)
            if (canvas.getChildAt(i) instanceof Light) canvas.getChildAt(i).getMatrix().mapPoints(p);
        // Every event of one gesture carries the same down time, which ties them into one gesture.
        // The event time is the current uptime and the meta state is 0.
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0));
    }

    /**
     * A down and an up at the same point with no move between them, so the canvas sees a tap, not
     * a drag.
     */
    private void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        touch(MotionEvent.ACTION_UP, x, y, down);
        // An always-true condition is given to settle once the gesture is over.
        settle(() -> true);
    }

    /**
     * One intermediate move at the midpoint. For example, 450,700 to 350,600 passes through
     * 400,650 before the final move and the up.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x0, y0, down);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, down);
        touch(MotionEvent.ACTION_MOVE, x1, y1, down);
        touch(MotionEvent.ACTION_UP, x1, y1, down);
    }

    /** The row of a horizontal bar at a position, laid out wide enough to hold every row. */
    private static View row(RecyclerView list, int position) {
        // A fixed 20000 by 300 layout makes a horizontal list place every row at once. Without it
        // findViewByPosition would return null for rows off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 300);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Looks the inner list up within one bar, because several bars reuse the same child ids, such
     * as bar_list and bar_headers.
     */
    private RecyclerView list(int bar, int list) {
        return a.findViewById(bar).findViewById(list);
    }

    /** Taps the object toolbar's item with the label. */
    private void tool(int label) {
        // The toolbar is visible only while an object is focused. Checking that first gives a
        // clear failure before any row is searched.
        RecyclerView toolbar = a.findViewById(R.id.create_object_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        for (int i = 0; i < toolbar.getAdapter().getItemCount(); i++) {
            View item = row(toolbar, i);
            // Compares against the resource string, so a relabelled item is found under its new
            // label. lockFromTheToolbarRelabelsIt relies on this when it asks for unlock after
            // lock.
            if (((TextView) item.findViewById(R.id.text)).getText().toString().equals(a.getString(label))) {
                item.performClick();
                settle(() -> true);
                return;
            }
        }
        // No row matched the label: fails with the text that was looked for.
        throw new AssertionError("no toolbar item " + a.getString(label));
    }

    /**
     * Clicks a view of the activity by id, then calls settle with an always-true condition.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        settle(() -> true);
    }

    /** Close or apply of one of the list bars. */
    private void click(int bar, int button) {
        a.findViewById(bar).findViewById(button).performClick();
        settle(() -> true);
    }

    /** The state shows the change; undo puts back what it was, redo the change again. */
    private void undoRedo(Supplier<java.lang.Object> state, java.lang.Object before, java.lang.Object after) {
        // The change must already be applied when this is called. Values are compared with equals,
        // so before and after need the same boxed type as the supplier returns: 1f for a Float, 0
        // for an Integer. A joined string such as "500.0,650.0" checks two fields in one
        // assertion.
        assertEquals(after, state.get());
        click(R.id.create_undo);
        assertEquals(before, state.get());
        click(R.id.create_redo);
        assertEquals(after, state.get());
    }

    /**
     * The first filter of the given type, or null if the object has none. perspective uses that
     * null as its before value.
     */
    private static Filter filter(ObjectView v, String type) {
        for (Filter f : v.getObject().getFilters()) if (f.getType().equals(type)) return f;
        return null;
    }

    @Test
    public void aRoomLoadsToOneHundredPercent() throws Exception {
        open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, 701));
        // One object view per object of room 701, the background included.
        assertEquals(6, canvas.getObjectViews().size());
        // Each image came from the image stand-in: its original is kept for the editor's rebuilds.
        for (ObjectView v : canvas.getObjectViews()) assertTrue(v.isLoaded() && canvas.containsOriginalBitmap(v.getAssetID()));
        assertEquals(View.GONE, a.findViewById(R.id.create_loading).getVisibility());
        // Undo is disabled after loading, so loading itself adds nothing to the history.
        assertFalse(a.findViewById(R.id.create_undo).isEnabled());
    }

    @Test
    public void tappingAnObjectShowsItsToolbarAndTappingItAgainHidesIt() throws Exception {
        sofa();
        RecyclerView toolbar = a.findViewById(R.id.create_object_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // delete, forward, back, materials, angles, flip, clone, filter, colorize, crop, perspective, lock, info
        assertEquals(13, toolbar.getAdapter().getItemCount());
        // A second tap on the already focused object clears the focus instead of selecting it
        // again.
        tap(450, 700);
        assertNull(canvas.getFocusedView());
        assertEquals(View.GONE, toolbar.getVisibility());
        // The background is not selectable and the lamp is locked: neither is picked.
        tap(100, 100);
        tap(720, 400);
        assertNull(canvas.getFocusedView());
    }

    @Test
    public void moveByDragging() throws Exception {
        ObjectView sofa = sofa();
        drag(450, 700, 350, 600);
        // The drag moves by -100,-100 in room units and both coordinates follow exactly: 500
        // becomes 400 and 650 becomes 550.
        undoRedo(() -> sofa.getObject().getLeft() + "," + sofa.getObject().getTop(), "500.0,650.0", "400.0,550.0");
    }

    @Test
    public void scaleByTheCornerHandle() throws Exception {
        ObjectView sofa = sofa();
        // The focus rectangle's bottom right corner sits at 800,800 plus its padding.
        drag(812, 812, 962, 887);
        float scale = sofa.getObject().getScaleX();
        assertTrue(scale > 1.2f);
        // The scale is read once and used as the after value, so redo is checked against the exact
        // value the drag produced.
        undoRedo(() -> sofa.getObject().getScaleX(), 1f, scale);
    }

    @Test
    public void rotateByTheRotationHandle() throws Exception {
        ObjectView sofa = sofa();
        // The handle sits above the rectangle's top middle; a drag far right turns the sofa a quarter.
        drag(500, 456, 2500, 650);
        int angle = sofa.getObject().getAngle();
        assertTrue(angle > 80 && angle < 95);
        undoRedo(() -> sofa.getObject().getAngle(), 0, angle);
    }

    @Test
    public void flip() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.flip);
        // Only the horizontal flip flag is checked: false before, true after.
        undoRedo(() -> sofa.getObject().isFlipX(), false, true);
    }

    @Test
    public void cloneAddsACopyBesideIt() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.clone);
        // The clone takes the focus, so the canvas's focused view is the new copy.
        ObjectView clone = canvas.getFocusedView();
        assertNotEquals(sofa, clone);
        assertEquals(2001, clone.getAssetID());
        // The sofa's left 500 plus its width 600 gives 1100: the copy sits one width to the right.
        assertEquals(1100f, clone.getObject().getLeft(), 0.01);
        // True only while the clone is both listed and at child index 5. Undo has to take it out
        // of both, and redo has to put it back in the same place.
        undoRedo(() -> canvas.getObjectViews().contains(clone) && canvas.indexOfChild(clone) == 5, false, true);
    }

    @Test
    public void deleteAndItsUndoPutItBackInPlace() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.delete);
        assertNull(canvas.getFocusedView());
        // The sofa is at index 2 in both the object list and the children. Undo has to reinsert it
        // at 2 in both rather than append it.
        undoRedo(() -> canvas.getObjectViews().indexOf(sofa) + "," + canvas.indexOfChild(sofa), "2,2", "-1,-1");
    }

    @Test
    public void forwardPassesTheOverlappingArmchair() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.forward);
        // Forward moves the sofa from 2 to 3 in both the list and the children, so object order
        // and drawing order stay in step.
        undoRedo(() -> canvas.getObjectViews().indexOf(sofa) + "," + canvas.indexOfChild(sofa), "2,2", "3,3");
    }

    @Test
    public void lockFromTheToolbarRelabelsIt() throws Exception {
        ObjectView sofa = sofa();
        // tool throws if no item carries the label, so finding the unlock item after locking shows
        // that the toolbar was relabelled.
        tool(R.string.lock);
        assertTrue(sofa.getObject().isLocked());
        tool(R.string.unlock);
        assertFalse(sofa.getObject().isLocked());
    }

    @Test
    public void theInventorySelectsUnlocksAndDeletes() throws Exception {
        open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, 701));
        click(R.id.create_inventory_button);
        RecyclerView inventory = a.findViewById(R.id.create_inventory_list);
        // The inventory has one row per object, the background included.
        assertEquals(6, inventory.getAdapter().getItemCount());
        // Row 5 selects the locked lamp, which a tap on the canvas does not.
        row(inventory, 5).performClick();
        ObjectView lamp = canvas.getFocusedView();
        assertEquals(2006, lamp.getAssetID());
        assertEquals(View.VISIBLE, row(inventory, 5).findViewById(R.id.locked).getVisibility());
        click(R.id.create_inventory_lock);
        assertFalse(lamp.getObject().isLocked());
        assertEquals(View.GONE, row(inventory, 5).findViewById(R.id.locked).getVisibility());
        click(R.id.create_inventory_delete);
        assertFalse(canvas.getObjectViews().contains(lamp));
        // Deleting from the inventory removes the row as well, 6 down to 5.
        assertEquals(5, inventory.getAdapter().getItemCount());
    }

    @Test
    public void cropApplyKeepsTheCroppedObjectSelectedAndUndoes() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.crop);
        assertEquals(View.VISIBLE, a.findViewById(R.id.create_cropbar).getVisibility());
        // The crop is driven by calling the canvas's crop methods directly, between the start and
        // end calls. cropMiddleRight(-200) takes 200 off the right edge.
        canvas.startUsingCRW();
        canvas.cropMiddleRight(-200);
        canvas.endUsingCRW(0);
        click(R.id.create_crop_apply);
        // Waits until the crop bar is gone after apply.
        settle(() -> a.findViewById(R.id.create_cropbar).getVisibility() == View.GONE);
        ObjectView cropped = canvas.getFocusedView();
        assertNotNull("the cropped object stays selected", cropped);
        // Applying replaces the sofa's view with a new one at the same index, 2. The old view is
        // no longer listed.
        assertEquals(2, canvas.getObjectViews().indexOf(cropped));
        assertFalse(canvas.getObjectViews().contains(sofa));
        assertEquals(View.VISIBLE, a.findViewById(R.id.create_object_toolbar).getVisibility());
        // 200 cut from the right gives width 600 - 200 = 400. Left, which behaves as the centre,
        // moves by half of that: 500 - 100 = 400.
        undoRedo(() -> cropped.getObject().getCropNotNull().getWidth() + "@" + cropped.getObject().getLeft(), "600.0@500.0", "400.0@400.0");
    }

    @Test
    public void cropCancelPutsTheObjectBack() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.crop);
        canvas.startUsingCRW();
        // 150 taken from the left edge, which cancel then has to undo.
        canvas.cropMiddleLeft(150);
        canvas.endUsingCRW(0);
        click(R.id.create_crop_cancel);
        settle(() -> a.findViewById(R.id.create_cropbar).getVisibility() == View.GONE);
        // Cancel restores the original width and position, keeps the same view instance focused
        // and records no undo step.
        assertEquals(600f, sofa.getObject().getCropNotNull().getWidth(), 0.01);
        assertEquals(500f, sofa.getObject().getLeft(), 0.01);
        assertEquals(6, canvas.getObjectViews().size());
        assertSame(sofa, canvas.getFocusedView());
        assertFalse(a.findViewById(R.id.create_undo).isEnabled());
    }

    @Test
    public void aMaterialOfATypeIsBoughtAndAppliedWithItsColour() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.materials);
        RecyclerView materials = list(R.id.create_materialsbar, R.id.bar_list);
        // Velvet, the first of two types: three colours, each on two textures.
        settle(() -> materials.getAdapter() != null && materials.getAdapter().getItemCount() == 6);
        // Two header rows, one per material type.
        assertEquals(2, list(R.id.create_materialsbar, R.id.bar_headers).getAdapter().getItemCount());
        // Row 4 previews asset 2401, which the wait then checks for, before apply commits it.
        row(materials, 4).performClick();
        settle(() -> sofa.getAssetID() == 2401);
        click(R.id.create_materialsbar, R.id.bar_apply);
        // Asset and colour change in one step: 2001 with colour 82 becomes 2401 with colour 83.
        undoRedo(() -> sofa.getAssetID() + "/" + sofa.getObject().getColor().getId(), "2001/82", "2401/83");
        // A velvet, then Leather (plain materials): the session undoes to the material from before the bar.
        tool(R.string.materials);
        settle(() -> materials.getAdapter() != null && materials.getAdapter().getItemCount() == 6);
        // Three picks across both types in one bar session: 2402, then the second header's two
        // rows, then 2412.
        row(materials, 1).performClick();
        settle(() -> sofa.getAssetID() == 2402);
        row(list(R.id.create_materialsbar, R.id.bar_headers), 1).performClick();
        settle(() -> materials.getAdapter() != null && materials.getAdapter().getItemCount() == 2);
        row(materials, 1).performClick();
        settle(() -> sofa.getAssetID() == 2412);
        click(R.id.create_materialsbar, R.id.bar_apply);
        // One undo returns to 2401/83, the material from before the bar, not to the intermediate
        // 2402.
        click(R.id.create_undo);
        assertEquals("2401/83", sofa.getAssetID() + "/" + sofa.getObject().getColor().getId());
    }

    @Test
    public void aColourAndItsIntensity() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.colorize);
        RecyclerView colours = list(R.id.create_colorizebar, R.id.bar_list);
        settle(() -> colours.getAdapter() != null);
        // Five colour rows, of which row 3 is colour 83.
        assertEquals(5, colours.getAdapter().getItemCount());
        row(colours, 3).performClick();
        assertEquals(83, sofa.getObject().getColor().getId());
        ((SeekBar) a.findViewById(R.id.create_colorizebar).findViewById(R.id.bar_slider)).setProgress(40);
        assertEquals(0.4f, sofa.getObject().getColor().getIntensity(), 0.001);
        click(R.id.create_colorizebar, R.id.bar_apply);
        // Only the colour id goes through undo and redo.
        undoRedo(() -> sofa.getObject().getColor().getId(), 82, 83);
    }

    @Test
    public void aViewBehindTheWindowAndCloseTakesItBack() throws Exception {
        open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, 701));
        // 900,200 falls on the window, asset 2201.
        tap(900, 200);
        ObjectView window = canvas.getFocusedView();
        assertEquals(2201, window.getAssetID());
        tool(R.string.views);
        RecyclerView views = list(R.id.create_viewsbar, R.id.bar_list);
        settle(() -> views.getAdapter() != null);
        assertEquals(3, views.getAdapter().getItemCount());
        // Row 1 previews view 2302 on the window at once.
        row(views, 1).performClick();
        assertEquals(2302, window.getObject().getView().getId());
        // Close without apply drops the previewed view, leaving none.
        click(R.id.create_viewsbar, R.id.bar_close);
        assertNull(window.getObject().getView());
    }

    @Test
    public void anAngle() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.angles);
        RecyclerView angles = list(R.id.create_changebar, R.id.bar_list);
        settle(() -> angles.getAdapter() != null);
        assertEquals(3, angles.getAdapter().getItemCount());
        // Row 1 is asset 2002, whose width is 400 instead of 600.
        row(angles, 1).performClick();
        click(R.id.create_changebar, R.id.bar_apply);
        undoRedo(() -> sofa.getAssetID() + ":" + sofa.getObject().getWidth(), "2001:600", "2002:400");
    }

    @Test
    public void closingTheAnglesWithoutChoosingKeepsTheEarlierUndo() throws Exception {
        ObjectView sofa = sofa();
        // The flip gives the history an entry before the angles bar opens.
        tool(R.string.flip);
        tool(R.string.angles);
        settle(() -> list(R.id.create_changebar, R.id.bar_list).getAdapter() != null);
        // Closing with nothing chosen must leave the earlier undo step in place; undo then still
        // reverses the flip.
        click(R.id.create_changebar, R.id.bar_close);
        assertTrue(a.findViewById(R.id.create_undo).isEnabled());
        click(R.id.create_undo);
        assertFalse(sofa.getObject().isFlipX());
    }

    @Test
    public void filterUndoAndRedoKeepTheBrightness() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.filter);
        ((SeekBar) a.findViewById(R.id.create_filter_brightness)).setProgress(150);
        click(R.id.create_filter_close);
        undoRedo(() -> filter(sofa, "Brightness").getBrightness(), 0f, 50f);
        // With sharpness set too, each change replaces both filters rather than leaving a stale one behind.
        tool(R.string.filter);
        ((SeekBar) a.findViewById(R.id.create_filter_sharpness)).setProgress(10);
        click(R.id.create_filter_close);
        tool(R.string.filter);
        ((SeekBar) a.findViewById(R.id.create_filter_brightness)).setProgress(120);
        click(R.id.create_filter_close);
        // Undoing the last change restores brightness 50 and keeps exactly two filters, brightness
        // and sharpness.
        click(R.id.create_undo);
        assertEquals(2, sofa.getObject().getFilters().size());
        assertEquals(50f, filter(sofa, "Brightness").getBrightness(), 0.01);
    }

    @Test
    public void perspective() throws Exception {
        ObjectView sofa = sofa();
        tool(R.string.perspective);
        ((SeekBar) a.findViewById(R.id.create_perspective_angle)).setProgress(200);
        click(R.id.create_perspective_close);
        // max_skew_x 0.4 at the slider's end: the right side moves in by a tenth at each corner.
        undoRedo(() -> filter(sofa, "Perspective") == null ? null : filter(sofa, "Perspective").getTopRightY(), null, 0.1f);
    }

    @Test
    public void addingAShopProductAddsItBelowTheLightAndUndoKeepsItThere() throws Exception {
        open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, 701));
        RelativeLayout addIcon = new RelativeLayout(a);
        // Adds asset 2020 with type 3 and hands over a fresh layout as the add icon, whose alpha
        // is later checked.
        a.addItem(2020, 3, addIcon);
        settle(() -> canvas.getObjectViews().size() == 7);
        ObjectView fig = canvas.getFocusedView();
        assertEquals(2020, fig.getAssetID());
        assertEquals(600f, fig.getObject().getLeft(), 0.01);
        // The icon fades to zero alpha once the product has been added.
        settle(() -> addIcon.getAlpha() == 0f);
        // The new object is child 6 after redo and absent after undo. The light stays above it at
        // child 7.
        undoRedo(() -> canvas.indexOfChild(fig), -1, 6);
        assertTrue(canvas.getChildAt(7) instanceof Light);
    }

    @Test
    public void theShopOpensInTheEditorAndItsAddButtonAddsTheProduct() throws Exception {
        open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, 701));
        a.findViewById(R.id.create_shop_button).performClick();
        // Waits for the shop fragment to be placed in the create_shop container.
        settle(() -> a.getSupportFragmentManager().findFragmentById(R.id.create_shop) instanceof com.dradenia.neybers.Fragments.ShopFragment);
        // A tap on the shop home's Sofas row.
        a.onStartShopFragment(false, true, "Sofas", 11, 1, -1);
        settle(() -> a.getSupportFragmentManager().findFragmentById(R.id.create_shop) instanceof com.dradenia.neybers.Fragments.ShopProductsFragment);
        final RecyclerView products = a.getSupportFragmentManager().findFragmentById(R.id.create_shop).getView().findViewById(R.id.recyclerView);
        settle(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        // Lays the product list out at 1080 by 4000 so that its first holder exists.
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1080, 4000);
        View sofa = products.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, sofa.findViewById(R.id.addOrUnlockButton).getVisibility());
        // The first product's add button adds asset 2001, focuses it and hides the shop.
        sofa.findViewById(R.id.addOrUnlockButton).performClick();
        settle(() -> canvas.getObjectViews().size() == 7);
        assertEquals(2001, canvas.getFocusedView().getAssetID());
        assertEquals(View.GONE, a.findViewById(R.id.create_shop).getVisibility());
    }

    @Test
    public void aDesignOpensWithTheAssetItWasStartedWith() throws Exception {
        // Opens from design 11 with asset 2014 of type 3 instead of a room id.
        open(new Intent().putExtra(CreateActivity.EXTRA_FEED_ID, 11).putExtra(CreateActivity.EXTRA_ASSET_ID, 2014)
                .putExtra(CreateActivity.EXTRA_ASSET_TYPE, 3));
        // Waits for four objects: the design's objects plus the added asset, which is focused.
        settle(() -> canvas.getObjectViews().size() == 4);
        assertEquals(2014, canvas.getFocusedView().getAssetID());
        // Ben's design opens for Anna as a new room.
        assertEquals(0, a.getRoomId());
    }

    @Test
    public void aRoomWithoutLightingLoadsAndALightingChangeUndoesToTheOldLight() throws Exception {
        // In room 702 the light is child 2, after the room's two objects.
        open(new Intent().putExtra(CreateActivity.EXTRA_ROOM_ID, 702));
        Light old = (Light) canvas.getChildAt(2);
        Lighting lighting = new Lighting();
        lighting.setImageName("lighting_warm");
        Light warm = new Light(a, lighting, 1000, 800);
        // The light is changed through setLight, as the editor would change it.
        canvas.setLight(warm, true, false);
        // Children are compared with equals: child 2 is the old light after undo and the warm one
        // after redo.
        undoRedo(() -> canvas.getChildAt(2), old, warm);
    }
}
