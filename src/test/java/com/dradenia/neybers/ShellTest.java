/*
 * Checks the app's outer shell under Robolectric: the route from MainActivity to LoginActivity
 * when logged out, logging in against the API server, the dialogs Utils.handleError builds from
 * error bodies, and the per-tab fragment stacks of FragmentNavigationController across tab
 * switches, back presses and recreation. Logging out surfaces as a ProcessExit, which the tests
 * catch and follow by building MainActivity afresh, as a restarted process would start. waitFor
 * and ShadowLooper idling let queued main-thread work, such as fragment transactions and network
 * answers, run before the assertions.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenia.neybers.Controllers.FragmentNavigationController;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ShellTest extends AppHarness {

    private LoginActivity loginScreen() {
        // Built while logged out, MainActivity must finish at once and start LoginActivity, which
        // is then created and returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        LoginActivity login = startedActivity(LoginActivity.class);
        assertNotNull("logged out, MainActivity opens LoginActivity", login);
        return login;
    }

    private void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void logInReachesTheFiveTabs() {
        LoginActivity login = loginScreen();
        // EMAIL and PASSWORD come from the harness as the account's credentials.
        type(login, R.id.login_email, EMAIL);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishes only once the server has accepted the credentials, so this
        // waits for the network answer.
        waitFor(login::isFinishing);

        // The MainActivity started after login must show five tabs with these labels in this
        // order.
        MainActivity main = startedActivity(MainActivity.class);
        assertNotNull(main);
        assertTrue(UsefullData.loggedIn(main));
        TabLayout tabs = main.findViewById(R.id.bottom_bar);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"FEED", "BROWSE", "CREATE", "ACTIVITY", "ME"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        }
    }

    @Test
    public void aWrongPasswordShowsTheStandInsMessage() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_email, EMAIL);
        // Any password other than the account's gives the server's error answer.
        type(login, R.id.login_password, "wrong-password");
        login.findViewById(R.id.login_button).performClick();
        // The dialog appears only after the server has answered, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The title and message come from the server's error answer, not from the app's strings.
        assertEquals("Wrong email or password", dialog.getTitle().toString());
        assertTrue(dialog.getMessage().toString().contains("not correct"));
        // The screen stays open and no login is stored.
        assertFalse(login.isFinishing());
        assertFalse(UsefullData.loggedIn(login));
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_email, EMAIL);
        // Only the email is typed, so the password field stays empty.
        login.findViewById(R.id.login_button).performClick();

        // The dialog is read straight after the click with no wait, which shows the empty field is
        // caught before any request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(login.getString(R.string.field_required_title), shadowOf(dialog).getTitle().toString());
        assertEquals(login.getString(R.string.field_required), ((EditText) login.findViewById(R.id.login_password)).getError().toString());
        // Nothing was sent, so nothing comes back to log in with.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Even after half a second of main-looper time, the screen has not finished and no
        // activity has started.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionOffersTheLoginExpiredTextAndLogsOut() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Replaces the stored access token so that the next call is refused.
        UsefullData.setUserAccessToken(main, "expired-token");
        // A real profile_stats call with the bad token yields the server's error body for
        // handleError.
        retrofit2.Response<?> expired = ServiceGenerator.neybersRestApiInterface(main).profile_stats("14", "YOUR_API_KEY", "en",
                UsefullData.getSessionID(main), "expired-token").execute();
        assertFalse(expired.isSuccessful());

        // handleError reads the error body and shows the login-expired title and message in place
        // of the fallback title and description passed in.
        AlertDialog dialog = Utils.handleError(new AlertDialog.Builder(main), expired.errorBody(), null, "title", "description",
                main.getString(R.string.OK));
        assertEquals(main.getString(R.string.login_expired_title), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.login_expired_message), shadowOf(dialog).getMessage().toString());
        try {
            // The neutral button logs out; the ProcessExit from the click or the looper ends the
            // try, so reaching fail means no restart happened.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            ShadowLooper.idleMainLooper();
            fail("logging out restarts the app");
        } catch (ProcessExit expected) {
            // Utils.restartApp has scheduled the restart and ended the process.
        }
        assertFalse(UsefullData.loggedIn(main));
        // The restart is a scheduled alarm whose pending intent targets MainActivity.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(MainActivity.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // The restarted app opens the login screen.
        loginScreen();
    }

    @Test
    public void anErrorBodyWithoutTheServersErrorGetsTheGenericText() {
        LoginActivity login = loginScreen();
        // A proxy's error page, and a JSON answer that names no error.
        for (String body : new String[]{"<html><body>502 Bad Gateway</body></html>", "{\"status\":0}"}) {
            // Neither body carries a server error, so handleError falls back to the generic title
            // and message, not to the title and description passed in.
            AlertDialog dialog = Utils.handleError(new AlertDialog.Builder(login), ResponseBody.create(MediaType.parse("text/html"), body),
                    null, "title", "description", login.getString(R.string.OK));
            assertEquals(login.getString(R.string.generic_title), shadowOf(dialog).getTitle().toString());
            assertEquals(login.getString(R.string.generic_message), shadowOf(dialog).getMessage().toString());
        }
    }

    private static BaseFragment screen(String title) {
        // A plain BaseFragment whose title argument shows in the top bar; the back text is a fixed
        // label.
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.ARG_TITLE, title);
        args.putString(BaseFragment.ARG_BACK_TEXT, "Back to root");
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void tabsKeepTheirStacksThroughSwitchesPushPopAndRecreate() throws Exception {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.bottom_bar);
        FragmentNavigationController nav = main.getNavController();

        // Two pushes on the feed tab leave its stack as root, First, Second.
        nav.push(screen("First"));
        nav.push(screen("Second"));
        waitFor(() -> true);
        assertEquals("Second", ((TextView) main.findViewById(R.id.top_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_back).getVisibility());

        // Browse keeps its own stack, which holds only its root.
        tabs.getTabAt(FragmentNavigationController.BROWSE_TAB).select();
        waitFor(() -> true);
        assertEquals(1, nav.getCurrentStack().size());
        nav.push(screen("Browse detail"));
        waitFor(() -> true);

        tabs.getTabAt(FragmentNavigationController.FEED_TAB).select();
        waitFor(() -> true);
        // Feed's stack is still three deep after the switch away and back.
        assertEquals(3, nav.getCurrentStack().size());
        // Back pops Second, leaving First on top and the stack two deep.
        main.onBackPressed();
        waitFor(() -> true);
        assertEquals(2, nav.getCurrentStack().size());
        assertEquals("First", ((TextView) main.findViewById(R.id.top_title)).getText().toString());

        // recreate builds a new activity, so main, nav and tabs are fetched again; the old
        // references belong to the destroyed instance.
        controller.recreate();
        main = controller.get();
        nav = main.getNavController();
        tabs = main.findViewById(R.id.bottom_bar);
        waitFor(() -> true);
        // The selected tab and both stacks survive recreation: feed two deep, browse with its
        // pushed detail on top.
        assertEquals(FragmentNavigationController.FEED_TAB, tabs.getSelectedTabPosition());
        assertEquals(2, nav.getCurrentStack().size());
        assertEquals("First", nav.getCurrentFrag().getFragmentTitle());
        tabs.getTabAt(FragmentNavigationController.BROWSE_TAB).select();
        waitFor(() -> true);
        assertEquals("Browse detail", nav.getCurrentFrag().getFragmentTitle());

        // Reselecting the tab returns it to its root.
        tabs.getTabAt(FragmentNavigationController.BROWSE_TAB).select();
        waitFor(() -> true);
        assertEquals(1, nav.getCurrentStack().size());
        // At a tab's root the back button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.top_back).getVisibility());
    }

    @Test
    public void backBeforeThePushHasSlidOutKeepsTheScreenBelowShown() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentNavigationController nav = main.getNavController();
        BaseFragment feed = nav.getCurrentFrag();
        nav.push(screen("First"));
        // Back is pressed before the push has slid out; 600 ms of looper time then lets the
        // pending transition work run.
        main.onBackPressed();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The feed root must still be current, attached and visible once that work has run.
        assertSame(feed, nav.getCurrentFrag());
        assertFalse(feed.isDetached());
        assertEquals(View.VISIBLE, feed.getView().getVisibility());
    }

    @Test
    public void theDeviceTurnedBeforeThePushHasSlidOutKeepsThePushedScreen() throws Exception {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().getNavController().push(screen("First"));
        // Recreates while the push is still under way; First must be on top once the looper has
        // run.
        controller.recreate();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("First", controller.get().getNavController().getCurrentFrag().getFragmentTitle());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            // Utils.logout ends in ProcessExit, so reaching fail means the app was not restarted.
            Utils.logout(main);
            fail("logging out restarts the app");
        } catch (ProcessExit expected) {
            // the host restarts the process
        }
        // The login is cleared, and the next MainActivity must send the user to the login screen.
        assertFalse(UsefullData.loggedIn(main));
        loginScreen();
    }
}
