/*
 * Checks the four personal lists opened from the Personal tab's menu entries: likes, comments,
 * collections and graffiti, each a page of one ViewPager. Tests seed or change server data with
 * call, open a list through openList, and find a page's RecyclerView through page, which reads the
 * pager adapter's private view list. Rows come from the shared row helper, so each lookup lays the
 * list out anew. Server queries after each delete confirm the change reached the backend, and
 * results from the post page are fed back to the list with receiveResult.
 */
package com.zentalix.worldmap.act.home.personal;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static com.zentalix.worldmap.act.home.personal.PersonalFragmentTest.call;
import static com.zentalix.worldmap.act.home.personal.PersonalFragmentTest.personalTab;
import static com.zentalix.worldmap.act.home.personal.PersonalFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zentalix.worldmap.act.home.theme.ThemeMapSharePop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.BackendServer;

/** My likes, comments, collections and graffiti (PersonalListActivity), opened from the Personal tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListTest {

    /**
     * Reset for each test because deletions here would otherwise leak into later tests.
     */
    private BackendServer server;

    @Before
    public void backend() {
        server = BackendServer.start();
        server.reset();
    }

    /** Taps the menu entry of the Personal tab and returns the list screen it opens. */
    private Activity openList(String menu) throws Exception {
        Activity home = personalTab(server);
        // menu is the resource name of a menu entry; the list screen is launched from the intent
        // that tap started.
        byName(home, menu).performClick();
        Activity list = launch(waitForNext());
        // Gives the screen time to load its pages from the server.
        idle(1000);
        return list;
    }

    /** The RecyclerView of the page at index of the list screen's pager. */
    @SuppressWarnings("unchecked")
    private static RecyclerView page(Activity list, int index) throws Exception {
        ViewPager pager = (ViewPager) byName(list, "vp_personal_list");
        // Every page uses the same rv_personal_list id, so a lookup on the activity would find
        // only one; reading the adapter's private mViewList gives each page its own view.
        Field views = PersonalVpAdapter.class.getDeclaredField("mViewList");
        views.setAccessible(true);
        // index follows the pager order the tests rely on: 0 likes, 1 comments, 2 collections, 3
        // graffiti.
        View page = ((List<View>) views.get(pager.getAdapter())).get(index);
        return page.findViewById(id(list, "rv_personal_list"));
    }

    /**
     * Resolves an id by name at runtime; getIdentifier returns 0 when no such resource exists.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static String text(View row, Activity a, String name) {
        return ((TextView) row.findViewById(id(a, name))).getText().toString();
    }

    @Test
    public void myLikesAndCollectionsOpenWhatTheyPoint() throws Exception {
        // A like on post 301 and a collection of theme map 1 are added for user 101 before the
        // list opens, so each page has one row whose text is the describe or title parameter sent
        // here.
        call("http://atlas.service-a.example/praise/addPraise?userid=101&praisetype=2&thirdid=301&describe=%E8%A5%BF%E6%B9%96");
        call("http://atlas.service-a.example/collect/addCollect?userid=101&collecttype=1&thirdid=1&title=%E5%9C%B0%E5%8A%BF%E5%9B%BE");
        Activity list = openList("ll_personal_menu1");
        View like = row(page(list, 0), 0);
        assertEquals("西湖", text(like, list, "tv_author_publish_content"));
        like.findViewById(id(list, "ll_publish_item")).performClick();
        // The post page is started for a result with request code 2404, and the post id travels as
        // the publishID string extra.
        ShadowActivity.IntentForResult post = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(2404, post.requestCode);
        assertEquals("301", post.intent.getStringExtra("publishID"));
        // Undoing the like on the post page and going back brings the new count into the row.
        Activity page = launch(post.intent);
        idle(1000);
        byName(page, "ll_praise").performClick();
        idle(1000);
        byName(page, "iv_goback").performClick();
        // Handing the page's result back to the list updates the row: the like was undone, so the
        // count reads 0.
        shadowOf(list).receiveResult(post.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("0", text(row(page(list, 0), 0), list, "tv_agree_num"));

        ((ViewPager) byName(list, "vp_personal_list")).setCurrentItem(2);
        // The collections page is selected and given time to load before its row is read.
        idle(800);
        View collect = row(page(list, 2), 0);
        assertEquals("地势图", text(collect, list, "tv_home_vp_rcly_title"));
        collect.findViewById(id(list, "ll_theme_item")).performClick();
        ShadowActivity.IntentForResult map = shadowOf(list).getNextStartedActivityForResult();
        // A collection row opens its theme map for a result with request code 2403, passing the
        // collected id as a string extra.
        assertEquals(2403, map.requestCode);
        assertEquals("1", map.intent.getStringExtra("pass_data_bean_or_thirdid"));
    }

    @Test
    public void deleteMyComment() throws Exception {
        Activity list = openList("ll_personal_menu2");
        RecyclerView comments = page(list, 1);
        View comment = row(comments, 0);
        assertEquals("真漂亮！", text(comment, list, "tv_me_comment_content"));
        comment.findViewById(id(list, "tv_author_publish_del")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(list, "bt_confirm")).performClick();
        idle(800);
        assertEquals(0, comments.getAdapter().getItemCount());
        // The server's list of the user's comments must no longer include comment 402.
        assertTrue(!call("http://atlas.service-a.example/comment/getCommentByUser?userid=101&pageNum=0").contains("402"));
    }

    @Test
    public void deletingACommentTheServerNoLongerHasFails() throws Exception {
        Activity list = openList("ll_personal_menu2");
        // Deleting the comment on the server after the list has loaded leaves the row on screen
        // while the backend no longer knows it.
        call("http://atlas.service-a.example/comment/deleteComment?id=402");
        RecyclerView comments = page(list, 1);
        row(comments, 0).findViewById(id(list, "tv_author_publish_del")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(list, "bt_confirm")).performClick();
        idle(800);
        // The failed delete shows an error toast and leaves the row in place.
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    @Test
    public void shareThenDeleteMyGraffiti() throws Exception {
        Activity list = openList("ll_personal_menu4");
        RecyclerView graffiti = page(list, 3);
        View drawing = row(graffiti, 0);
        assertEquals("我的北京标注", text(drawing, list, "tv_home_vp_rcly_title"));

        drawing.findViewById(id(list, "iv_share_icon_t")).performClick();
        // The share popup does not appear at once, so the test polls for it up to 30 times at 100
        // ms.
        for (int i = 0; i < 30 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null; i++) {
            idle(100);
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ThemeMapSharePop);
        // Sharing marks the graffiti as shared on the server, which shows as isshare true in the
        // user's list.
        assertTrue(call("http://atlas.service-a.example/graffiti/getGraffitiByUser?userid=101&pageNum=0").contains("\"isshare\":true"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        drawing.findViewById(id(list, "tv_graffiti_del")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(list, "bt_confirm")).performClick();
        idle(800);
        assertEquals(0, graffiti.getAdapter().getItemCount());
        // Graffiti 601 must also be gone from the server.
        assertTrue(!call("http://atlas.service-a.example/graffiti/getGraffitiByUser?userid=101&pageNum=0").contains("601"));
    }
}
