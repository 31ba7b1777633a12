/*
 * Drives the Personal tab end to end under Robolectric against the stub backend: a logged-in
 * user's profile header and post list, paging past the last post, opening and liking a post,
 * deleting it, and the header when logged out. Each test gets a freshly reset server, and
 * personalTab then logs in through the login screen and switches the home screen to the tab. The
 * static helpers personalTab, call, text and row are also imported by the other Personal tests, so
 * their behaviour is shared. The row helper lays the list out again on every call, which is how
 * rows pick up adapter changes made after the first look.
 */
package com.zentalix.worldmap.act.home.personal;

import static com.zentalix.worldmap.AppStart.allowPermissions;
import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalix.worldmap.act.home.HomeActivity;
import com.zentalix.worldmap.act.home.explore.activity.PublishInfoPageActivity;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.act.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

/** The Personal tab (third bottom item of HomeActivity): profile header and my posts. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /**
     * Stub backend for the current test, set in backend() before each test and passed to the login
     * helper.
     */
    private BackendServer server;

    @Before
    public void backend() {
        // Reset before every test because tests here delete posts and comments on the server that
        // later tests still expect to find.
        server = BackendServer.start();
        server.reset();
    }

    /** Logs the seed user in from the login screen and opens the Personal tab of the home screen. */
    static Activity personalTab(BackendServer server) throws Exception {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        logIn(login, "13800138000", server);
        // The home screen is launched from the intent the login screen started rather than built
        // directly, so the test follows the real login path.
        Activity home = launch(waitForNext());
        // navigation_notifications is the bottom item that shows the Personal tab; the idle gives
        // the tab's profile and post requests time to finish.
        byName(home, "navigation_notifications").performClick();
        idle(1200);
        return home;
    }

    /** A POST to the backend, as another client of it would send. */
    static String call(String url) throws Exception {
        // Sends a POST with no body; for an error status getInputStream throws, so a failing
        // server call fails the test instead of returning text.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("POST");
        try (java.io.InputStream in = c.getInputStream()) {
            // The whole body is decoded as UTF-8 so callers can search it for ids or Chinese text.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Looks a view up by its resource name and returns its current text; a view that is not a
     * TextView makes the cast throw.
     */
    static String text(Activity activity, String id) {
        return ((TextView) byName(activity, id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself, so the list is measured and laid out at a
        // fixed 1080 by 1920 before asking for a row; without this, findViewByPosition finds
        // nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null when the position is not among the laid-out rows; because layout runs on
        // every call, a later call sees rows rebound after adapter changes.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void profileHeaderAndMyPostsOpenThePost() throws Exception {
        Activity home = personalTab(server);
        assertEquals("地图迷", text(home, "tv_personal_name"));
        assertTrue(text(home, "tv_personal_introduce").contains("喜欢看地图"));

        RecyclerView posts = (RecyclerView) byName(home, "rv_me_publish_list");
        // The seed user has exactly one post, so the list holds one row.
        assertEquals(1, posts.getAdapter().getItemCount());
        View post = row(posts, 0);
        assertEquals("香山的红叶开始变红了。", ((TextView) post.findViewById(
                home.getResources().getIdentifier("tv_author_publish_content", "id", home.getPackageName()))).getText().toString());

        // Pulling the list up asks for the next page, which the server doesn't have.
        View pull = byName(home, "ptrl_me_publish");
        // The gesture starts at the centre of the pull layout and ends 400 px higher, with a short
        // 30 px move first, using explicit timestamps 10 ms apart.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 30, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Advancing the main looper clock by 1500 ms runs posts delayed by the pull layout, and
        // the extra idle waits for the page request to come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle(800);
        assertEquals("No more items", ShadowToast.getTextOfLatestToast());
        // The empty next page must neither clear nor duplicate the row already shown.
        assertEquals(1, posts.getAdapter().getItemCount());

        // Opening the post, liking it and going back brings the new count into the row.
        post.findViewById(home.getResources().getIdentifier("ll_me_publish_item", "id", home.getPackageName())).performClick();
        // The post page is started for a result, which Robolectric only records, so the test reads
        // the recorded intent and launches the page itself.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2404, opened.requestCode);
        assertEquals("303", opened.intent.getStringExtra("publishID"));
        // setClass pins the component so the recorded intent can be launched directly.
        Activity page = launch(opened.intent.setClass(home, PublishInfoPageActivity.class));
        idle(1000);
        byName(page, "ll_praise").performClick();
        idle(1000);
        byName(page, "iv_goback").performClick();
        // The page was launched outside home, so its result code and data are handed to home
        // explicitly; that is how the like reaches home's result handling.
        shadowOf(home).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle(200);
        // row lays the list out again, so the rebound row shows the count after one like.
        TextView agree = row(posts, 0).findViewById(home.getResources().getIdentifier("tv_agree_num", "id", home.getPackageName()));
        assertEquals("1", agree.getText().toString());

        byName(home, "img_personal_avatar").performClick();
        // Only the intent the avatar started is checked, not the user info screen itself.
        assertEquals(UserInfoActivity.class.getName(), waitForNext().getComponent().getClassName());
    }

    @Test
    public void deleteMyPostAfterConfirming() throws Exception {
        Activity home = personalTab(server);
        RecyclerView posts = (RecyclerView) byName(home, "rv_me_publish_list");
        row(posts, 0).findViewById(home.getResources().getIdentifier("tv_author_publish_del", "id", home.getPackageName())).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(home.getResources().getIdentifier("bt_confirm", "id", home.getPackageName())).performClick();
        idle(1000);
        // The row goes away only after the dialog is confirmed; the server query below checks the
        // post was deleted there too, not just hidden in the list.
        assertEquals(0, posts.getAdapter().getItemCount());

        assertTrue(!call("http://atlas.service-a.example/release/getReleaseByUserId?userid=101&pageNum=0").contains("303"));
    }

    @Test
    public void loggedOutHeaderOpensLogin() throws Exception {
        // No login happens here, so home starts logged out.
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        byName(home, "navigation_notifications").performClick();
        idle(300);
        // While logged out, the post list area is hidden.
        assertEquals(View.GONE, byName(home, "ptrl_me_publish").getVisibility());
        byName(home, "rl_personal_message").performClick();
        assertEquals(LoginActivity.class.getName(), waitForNext().getComponent().getClassName());
    }

    @Test
    public void loggingInFromTheTabListsMyPostsOnReturn() throws Exception {
        // An ActivityController is kept so the test can pause and resume home around the login, as
        // leaving for the login screen and coming back would.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        allowPermissions(home.get());
        idle(500);
        byName(home.get(), "navigation_notifications").performClick();
        idle(300);
        byName(home.get(), "rl_personal_message").performClick();
        home.pause();
        // The login runs on the screen the header opened, while home is paused.
        logIn(launch(waitForNext()), "13800138000", server);
        home.resume();
        idle(1000);
        // After resume the list shows the user's one post without the tab being opened again.
        assertEquals(1, ((RecyclerView) byName(home.get(), "rv_me_publish_list")).getAdapter().getItemCount());
    }
}
