package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dradenia.neybers.Widgets.CreateCanvas;
import com.dradenia.neybers.Widgets.ObjectView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class EditorTest extends AppHarness {

    private CreateActivity open(String extra, int id) throws Exception {
        logIn();
        return Robolectric.buildActivity(CreateActivity.class, new Intent(app, CreateActivity.class).putExtra(extra, id)).setup().get();
    }

    /** Lets the app's clock run, so the canvas's polling and Picasso's deliveries go on, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String loading(CreateActivity a) {
        return ((TextView) a.findViewById(R.id.create_loading)).getText().toString();
    }

    @Test
    public void aRoomLoadsToOneHundredPercent() throws Exception {
        CreateActivity a = open(CreateActivity.EXTRA_ROOM_ID, 701);
        settle(() -> loading(a).equals("Loading 100 %"));
        CreateCanvas canvas = a.findViewById(R.id.create_canvas);
        assertEquals(6, canvas.getObjectViews().size());
        for (ObjectView v : canvas.getObjectViews()) System.out.println("OV " + v.getObject().getAssetId() + " loaded " + v.isLoaded() + " l " + v.getLeftPosition());
    }
}
