package com.dradenia.neybers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradenia.neybers.Controllers.NeybersConstants;
import com.dradenia.neybers.Responses.AuthenticateData;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import neybers.stub.ApiStandIn;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Runs the app under Robolectric against the API stand-in, which starts once on the port of the
 * api_base_url setting and is back at its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    public static final String EMAIL = "anna@example.com";
    public static final String PASSWORD = "neybers1";

    protected static ApiStandIn server;
    protected Application app;

    /** Utils.restartApp ends the process; the host restarts it, so here the exit is turned into this exception. */
    public static class ProcessExit extends SecurityException {
    }

    @Before
    @SuppressWarnings("removal")
    public void setUpApp() {
        if (server == null) {
            server = ApiStandIn.start(Integer.getInteger("neybers.stub.port", ApiStandIn.DEFAULT_PORT));
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                        if (frame.getClassName().equals(Utils.class.getName())) {
                            throw new ProcessExit();
                        }
                    }
                }
            });
        }
        app = RuntimeEnvironment.getApplication();
        // A call that an earlier test left in flight would meet the reset stand-in (a login-expired dialog) or reach this
        // test's screens: it ends first, and its answer is dropped.
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(ServiceGenerator.neybersRestApiInterface(app)), "this$0");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        ((Handler) ReflectionHelpers.getField(retrofit.callbackExecutor(), "mainThread")).removeCallbacksAndMessages(null);
        server.reset();
        // Picasso's singleton outlives a test, with a dispatcher thread that the host has stopped: each test gets its own.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        UsefullData.logout(app);
        UsefullData.setNeybersPlus(app, false);
        MainActivity.setUnreadNews(0);
        MainActivity.setUnreadMessages(0);
    }

    /** Logs in through the authenticate/ call and keeps the session as LoginActivity does. */
    protected void logIn() throws Exception {
        AuthenticateData data = ServiceGenerator.neybersRestApiInterface(app).authenticate("14", "YOUR_API_KEY", EMAIL, PASSWORD,
                NeybersConstants.NeybersThirdParty.NeybersThirdPartyEmail, "en", -1).execute().body().getData();
        UsefullData.setUserAccessToken(app, data.getUserAccessToken());
        UsefullData.setSessionID(app, data.getSessionId());
        UsefullData.setUserID(app, data.getUserId());
    }

    /** Lets the main looper run until the condition holds, as answers from the stand-in arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The clock runs while the test waits, so delayed work (Picasso's batches among it) comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run with its main looper (the editor polls, Picasso and the bars animate) until the condition holds. */
    public static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean());
    }

    /** A screen's list once it holds n rows. */
    protected static RecyclerView list(View screen, int n) {
        return count(screen.findViewById(R.id.recyclerView), n);
    }

    protected static RecyclerView count(final RecyclerView rv, final int n) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        return rv;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The activity the app started last, created as the host would; null when it started none. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
