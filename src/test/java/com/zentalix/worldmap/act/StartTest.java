/*
 * Drives the app's launcher, LunchActivity, under Robolectric against a BackendServer and checks
 * which screen each way of starting leads to. The helpers chain into one another. startApp
 * launches the launcher and returns the intent it starts next, next asserts that intent's target
 * class and launches it, and throughGuide swipes off the guide's last page. logInFromStart joins
 * them into a full first-run login. The tests steer and check the route through shared preferences
 * such as FIRST_APPLY, LOGIN_STATE, login_c and access_token. Tests that restart the app must log
 * in first so that a session and a token exist before the launcher runs again.
 */
package com.zentalix.worldmap.act;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.find;
import static com.zentalix.worldmap.AppStart.fling;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.HomeActivity;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.act.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

/** The start: LunchActivity's routes to the guide, login and home, the update dialog and a shared link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The phone number that logInFromStart hands to logIn, together with the running server.
     */
    private static final String PHONE = "13800138000";

    /**
     * The application whose preferences, package manager and shadow the tests read and change.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        // The server is reset before each test so no earlier test's state carries over.
        // sessionTheServerNoLongerKnowsGoesToLogin also relies on reset dropping a session that
        // the app still holds.
        server = BackendServer.start();
        server.reset();
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() throws Exception {
        // No FIRST_APPLY has been written on a fresh run, so the launcher opens the guide, and
        // next fails unless the intent targets HelpActivity.
        Activity help = next(HelpActivity.class, startApp());
        ViewPager pager = find(help.getWindow().getDecorView(), ViewPager.class);
        // One dot per page: four pages in the pager and four children in the dot row.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) byName(help, "ll_help_dots")).getChildCount());
        // Swiping on from the guide's last page leads to login, and the guide finishes so it does
        // not stay behind the login screen.
        assertEquals(LoginActivity.class.getName(), throughGuide(help).getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        // FIRST_APPLY set to false marks the guide as seen, so with no login the launcher skips
        // the guide and goes straight to login.
        SharedPrefUtils.putBoolean(app, "FIRST_APPLY", false);
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void phoneLoginLandsOnHomeWithThreeTabs() throws Exception {
        // logInFromStart returns the intent started after the SMS login, and next requires it to
        // be HomeActivity.
        Activity home = next(HomeActivity.class, logInFromStart());
        assertTrue(SharedPrefUtils.getBoolean(app, "LOGIN_STATE", false));
        // The stored cookie keeps its own name as a prefix, "login_c=...".
        assertTrue(SharedPrefUtils.getString(app, "login_c", "").startsWith("login_c="));
        BottomNavigationView nav = find(home.getWindow().getDecorView(), BottomNavigationView.class);
        assertEquals(3, nav.getMenu().size());
        // Of the three bottom items, the home item is the one selected on arrival.
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
    }

    @Test
    public void laterStartWithLiveSessionRefreshesTokenAndGoesHome() throws Exception {
        // The login leaves a session and an access token. FIRST_APPLY is then cleared so the
        // relaunch skips the guide.
        logInFromStart();
        SharedPrefUtils.putBoolean(app, "FIRST_APPLY", false);
        String token = SharedPrefUtils.getString(app, "access_token", "");
        launch(new Intent(app, LunchActivity.class));
        // Polls at most 50 times for 100 ms each, about 5 s, and stops as soon as the stored token
        // differs from the one saved before the relaunch.
        for (int i = 0; i < 50 && token.equals(SharedPrefUtils.getString(app, "access_token", "")); i++) idle(100);
        assertNotEquals(token, SharedPrefUtils.getString(app, "access_token", ""));
        // the app routes 2 s after the new token
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // waitForNext only sees HomeActivity once the looper has run past the 2 s delay.
        assertEquals(HomeActivity.class.getName(), waitForNext().getComponent().getClassName());
    }

    @Test
    public void sessionTheServerNoLongerKnowsGoesToLogin() throws Exception {
        logInFromStart();
        SharedPrefUtils.putBoolean(app, "FIRST_APPLY", false);
        // After the reset the server no longer knows the session from the login, so the start-up
        // check fails and the launcher routes to login.
        server.reset();
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void updateOfferedShowsTheDialogAndLaterGoesOn() throws Exception {
        // With the server reporting app version 2, the launcher shows the update dialog before
        // routing on.
        server.setAppVersion(2);
        launch(new Intent(app, LunchActivity.class));
        Dialog dialog = updateDialog();
        // Cancel closes the dialog and routing goes on. FIRST_APPLY was never written, so the next
        // screen is the guide.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(HelpActivity.class.getName(), waitForNext().getComponent().getClassName());
        // Cancelling starts no service, so no download begins.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The download itself (UpdateService) is SettingsTest's; here the launcher goes on. */
    @Test
    public void updateConfirmedGoesOn() throws Exception {
        server.setAppVersion(2);
        launch(new Intent(app, LunchActivity.class));
        // Confirm shows the downloading toast, and the launcher still goes on to the guide.
        updateDialog().findViewById(R.id.bt_confirm).performClick();
        assertEquals(HelpActivity.class.getName(), waitForNext().getComponent().getClassName());
        assertEquals(app.getString(R.string.hint_downloading), ShadowToast.getTextOfLatestToast());
    }

    /** Logged in through the guide (FIRST_APPLY stays set), then a shared link: guide, home, that map. */
    @Test
    public void sharedLinkOpensThatThemeMap() throws Exception {
        logInFromStart();
        // The link carries id=1 and type=0. The manifest resolves this view intent to the
        // launcher, and the assertion below checks that.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("worldmap://open?id=1&type=0"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(LunchActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the link explicit so launch starts exactly the resolved activity.
        launch(link.setClassName(app, target.activityInfo.name));
        // The guide appears again even though a login exists. Swiping through it leads to home,
        // and home then opens the linked map.
        next(HomeActivity.class, throughGuide(next(HelpActivity.class, waitForNext())));
        Intent map = waitForNext();
        assertEquals(ThemeMapActivity.class.getName(), map.getComponent().getClassName());
        // The link's id=1 reaches ThemeMapActivity as its pass_data_bean_or_thirdid extra.
        assertEquals("1", map.getStringExtra("pass_data_bean_or_thirdid"));
    }

    /** First start: all allowed but location, denied without "don't ask again": the launcher just closes. */
    @Test
    public void locationDeniedAtFirstStartClosesWithoutTheSettingsDialog() throws Exception {
        // setup runs the lifecycle, so the launcher has already asked for its permissions when the
        // request is read back.
        Activity lunch = Robolectric.buildActivity(LunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(lunch).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        // A fresh int array is all 0, which is PERMISSION_GRANTED. Only the location entries are
        // set to denied below.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            if (asked[i].contains("LOCATION")) {
                // A rationale of true means the user did not tick "don't ask again". This is the
                // case in which the launcher closes instead of offering the settings dialog.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[i], true);
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(app).grantPermissions(asked[i]);
            }
        }
        // The result is delivered straight to the activity with the same request code it used.
        lunch.onRequestPermissionsResult(request.requestCode, asked, results);
        idle(300);
        // No dialog of any kind was shown, in particular not the one that points to the settings.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(lunch.isFinishing());
    }

    /** Starts the launcher and returns the screen it opens. */
    private Intent startApp() throws Exception {
        launch(new Intent(app, LunchActivity.class));
        return waitForNext();
    }

    /**
     * Fails unless the intent targets the expected screen, then launches it and returns the
     * running activity.
     */
    private Activity next(Class<? extends Activity> expected, Intent intent) throws Exception {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** As a new user does: launcher, guide, login screen, phone + SMS code. Returns the next screen. */
    private Intent logInFromStart() throws Exception {
        // Reads inside out: start, guide, swipe to login, log in by phone and code; the result is
        // whatever the login screen starts next.
        logIn(next(LoginActivity.class, throughGuide(next(HelpActivity.class, startApp()))), PHONE, server);
        return waitForNext();
    }

    /** On the guide's last page, a leftward swipe; returns the next screen. */
    private Intent throughGuide(Activity help) throws Exception {
        ((ViewPager) byName(help, "vp_help_pics")).setCurrentItem(3, false);
        // Lets the page change settle before the fling, so the swipe is taken as leaving the last
        // page.
        idle(100);
        fling(help);
        return waitForNext();
    }

    private Dialog updateDialog() throws Exception {
        // Polls up to 50 times for 100 ms each, since the dialog only appears after the version
        // answer arrives from the server.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title check makes sure the latest dialog is the update dialog and not some other
        // one.
        assertEquals(app.getString(R.string.dialog_update_title),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        return dialog;
    }
}
