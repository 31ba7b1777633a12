/*
 * Opens PublishInfoPageActivity for post 301 and checks what a reader can do with it, against a
 * BackendServer that is reset before each test. Most tests log in through ExploreTab.home first.
 * The last test skips this to check a logged-out reader. Comments and like/collect counts are
 * checked both on screen and in the server's stored state through get(), so a screen that only
 * updates locally fails.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.ExploreTab;
import com.zentalix.worldmap.act.home.explore.view.PublishContentSharePop;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.net.bean.CommContentBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** A post's page (PublishInfoPageActivity), as the map opens it: post 301 by another user, with a tag and a comment. */
@RunWith(RobolectricTestRunner.class)
public class PublishInfoPageActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ExploreTab.newProcess();
        server = BackendServer.start();
        server.reset();
    }

    private Activity page() throws Exception {
        // The post id goes in as the string extra publishID. The 1.5 s idle lets the post, its
        // comments and the recommended maps load before any view is read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishInfoPageActivity.class)
                .putExtra("publishID", "301");
        Activity page = launch(intent);
        idle(1500);
        return page;
    }

    @Test
    public void readPostWithCommentsAndRecommendedMaps() throws Exception {
        ExploreTab.home(server);
        Activity page = page();
        assertEquals("旅行者", text(page, "tv_user_name"));
        assertEquals("西湖的早晨，雾气很美。", text(page, "tv_describe"));
        assertEquals("旅游", text(page, "tv_tag"));
        ListView comments = (ListView) byName(page, "qlv_comment");
        // The seeded comment is expected at adapter position 1, and addComment expects a newly
        // added comment at that same position.
        assertEquals("真漂亮！", ((CommContentBean) comments.getAdapter().getItem(1)).getComment());

        RecyclerView recommended = (RecyclerView) byName(page, "rv_recommend");
        assertTrue(recommended.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only after measure and layout, so the list is laid out
        // at 1000 by 300 by hand before its first child is clicked.
        recommended.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recommended.layout(0, 0, 1000, 300);
        recommended.getChildAt(0).performClick();
        Intent theme = shadowOf(page).getNextStartedActivity();
        assertEquals(ThemeMapActivity.class.getName(), theme.getComponent().getClassName());
    }

    @Test
    public void addComment() throws Exception {
        ExploreTab.home(server);
        Activity page = page();
        byName(page, "tv_comment").performClick();
        // With an empty field, the click shows the empty-comment toast and the comment stays
        // unsent.
        assertEquals(page.getString(R.string.tos_comment_content_nonull), ShadowToast.getTextOfLatestToast());

        ((EditText) byName(page, "et_comment_content")).setText("去过，很美");
        idle(100);
        byName(page, "tv_comment").performClick();
        idle(800);
        assertEquals(page.getString(R.string.dialog_thememap_comm_addcomm_success), ShadowToast.getTextOfLatestToast());
        ListView comments = (ListView) byName(page, "qlv_comment");
        assertEquals("去过，很美", ((CommContentBean) comments.getAdapter().getItem(1)).getComment());
        // The server's comment list for post 301 is read with commentType 2 and page 0, and the
        // new comment is expected first.
        JsonObject stored = get("http://maps.platform.example/comment/getCommentByThirdId?thirdid=301&commentType=2&pageNum=0");
        assertEquals("去过，很美", stored.getAsJsonArray("content").get(0).getAsJsonObject().get("comment").getAsString());
        // A successful comment clears the input field.
        assertEquals("", text(page, "et_comment_content"));
    }

    @Test
    public void likeAndCollectWithUndo() throws Exception {
        ExploreTab.home(server);
        Activity page = page();
        // Post 301 starts with no likes. Each click toggles the state and waits 600 ms for the
        // server call.
        assertEquals("0", text(page, "tv_praisenum"));
        byName(page, "ll_praise").performClick();
        idle(600);
        assertEquals("1", text(page, "tv_praisenum"));
        byName(page, "ll_collect").performClick();
        idle(600);
        assertEquals("1", text(page, "tv_collectnum"));
        // ccp() reads the like and collect counts stored on the server for this post and user 101.
        assertEquals(1, ccp().get("praiseNum").getAsInt());
        assertEquals(1, ccp().get("collecNum").getAsInt());

        byName(page, "ll_praise").performClick();
        idle(600);
        assertEquals("0", text(page, "tv_praisenum"));
        assertEquals(0, ccp().get("praiseNum").getAsInt());

        // back hands the counts to the caller
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(0, result.getIntExtra("praise_num", -1));
        assertEquals(1, result.getIntExtra("collec_num", -1));
        assertTrue(result.getBooleanExtra("collec_state", false));
    }

    @Test
    public void shareEndsInTheSharePlatformsAnswer() throws Exception {
        ExploreTab.home(server);
        Activity page = page();
        byName(page, "iv_share").performClick();
        idle(100);
        // The cast also checks that the share icon opened a PublishContentSharePop.
        PublishContentSharePop share = (PublishContentSharePop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.tv_pop_theme_map_share_wx).performClick();
        idle(300);
        // no share platform on this device: the app reports the failure
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(page.getString(R.string.tos_share_defeated)));
    }

    @Test
    public void loggedOutReaderSeesThePostButCannotLike() throws Exception {
        Activity page = page();
        assertEquals("西湖的早晨，雾气很美。", text(page, "tv_describe"));
        byName(page, "ll_praise").performClick();
        idle(600);
        // Without a login, the like is refused with a toast and the count stays at 0.
        assertEquals(page.getString(R.string.tos_praise_defeated), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(page, "tv_praisenum"));
    }

    private JsonObject ccp() throws Exception {
        return get("http://maps.platform.example/common/getCCPState?thirdid=301&type=2&userid=101").getAsJsonObject("content");
    }

    private static String text(Activity activity, String id) {
        return ((TextView) byName(activity, id)).getText().toString();
    }
}
