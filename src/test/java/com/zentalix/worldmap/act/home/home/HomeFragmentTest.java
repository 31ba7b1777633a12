/*
 * Logs in by phone through LoginActivity before each test and launches the HomeActivity that
 * follows. The tests check the Home tab's ViewPager of feed pages against a BackendServer. They
 * cover row contents, paging by touch drags, the geological sub-tabs, the banner, opening a theme
 * map, the compare basket kept in WmDBManager with its popup, and the web compare page. Time is
 * driven by hand: frame() advances the main looper's clock and then briefly waits for network
 * answers, and waitForRows repeats that until a page lists the expected row count. Rows are read
 * through row(), which scrolls to the position first, because RecyclerView only binds holders for
 * laid-out positions.
 */
package com.zentalix.worldmap.act.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zentalix.worldmap.AppStart;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.HomeActivity;
import com.zentalix.worldmap.act.home.compare.CompareWebActivity;
import com.zentalix.worldmap.act.home.search.SearchMapActivity;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.view.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

/**
 * The Home tab after a phone login: the feed pages, the banner, opening a map from a row, the
 * compare basket with its pop-up and the web compare page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private HomeActivity home;
    private HomeVpAdapter pages;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        server.reset();
        Activity login = AppStart.launch(new Intent(app, LoginActivity.class));
        AppStart.logIn(login, "13800138000", server);
        home = (HomeActivity) AppStart.launch(AppStart.waitForNext());
        pages = (HomeVpAdapter) ((ViewPager) AppStart.byName(home, "vp_fg_home_map")).getAdapter();
        // Before any test body runs, the All page must have loaded its first 20 rows.
        waitForRows(page(0), 20);
    }

    /** Runs what the last click left queued (ButterKnife re-enables clicks by a post). */
    @After
    public void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedShowsRowsAndPagesTwentyAtATime() throws Exception {
        TabLayout tabs = (TabLayout) AppStart.byName(home, "tb_fg_home_type");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // The tab titles are the four English labels in this exact order, and page(position) below
        // follows the same order.
        assertEquals(Arrays.asList("All", "Recommended", "Geological", "Geographic"), titles);

        RecyclerView all = page(0).rclyFgHomeVpItemList;
        View first = row(all, 0);
        assertEquals("杭州旅游地图", text(first, R.id.tv_home_vp_rcly_title));
        assertEquals("西湖周边景点", text(first, R.id.tv_home_vp_rcly_describe));
        // Only the shape of the publish time is checked, with the last digit of the day and the
        // clock left open.
        assertTrue(text(first, R.id.tv_home_vp_rcly_pulish_time).matches("2020-03-2\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("433", text(first, R.id.tv_home_vp_rcly_read_num));
        // Row 0 shows the top marker and row 2 hides it with GONE. Row 2's compare button is
        // INVISIBLE rather than GONE, so it still takes its place in the layout.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_home_vp_rcly_top).getVisibility());
        View third = row(all, 2);
        assertEquals(View.GONE, third.findViewById(R.id.tv_home_vp_rcly_top).getVisibility());
        assertEquals(View.INVISIBLE, third.findViewById(R.id.tv_home_vp_rcly_compare).getVisibility());

        // The recommended page lists the maps the server recommends, on one page.
        assertEquals(5, waitForRows(page(1), 5));
        // A pull up on the one-page recommended list gives the no-more toast. The toast is reset
        // so that the next check reads a new one and not this one.
        pull(page(1), -400);
        assertEquals("No more items", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        pull(page(0), -400);
        // One more page takes All from 20 to 24 rows. The next pull up then reports no more, and a
        // pull down refreshes back to the first 20.
        assertEquals(24, waitForRows(page(0), 24));
        pull(page(0), -400);
        assertEquals("No more items", ShadowToast.getTextOfLatestToast());
        pull(page(0), 400);
        assertEquals(20, waitForRows(page(0), 20));
    }

    @Test
    public void geologicalPageHasServerSubTabsThatFilterRows() throws Exception {
        ((ViewPager) AppStart.byName(home, "vp_fg_home_map")).setCurrentItem(2);
        HomeVpFragment geological = page(2);
        waitForRows(geological, 2);
        TabLayout sub = geological.tabFgHomeVpItemTitle;
        // The server supplies three sub-tabs, and the first one, selected by default, filters the
        // list to two rows.
        assertEquals(3, sub.getTabCount());
        assertEquals("构造", sub.getTabAt(0).getText());
        assertEquals(Arrays.asList("中国地震带分布图", "中国地质构造图"), titles(geological));

        // Selecting sub-tab 1 reloads the page with its own two rows, which replace the previous
        // ones.
        sub.getTabAt(1).select();
        AppStart.idle(300);
        waitForRows(geological, 2);
        assertEquals(Arrays.asList("中国岩石类型图", "青藏高原地质图"), titles(geological));
    }

    @Test
    public void swipingToTheGeologicalPageKeepsTheRecommendedRows() throws Exception {
        ViewPager pager = (ViewPager) AppStart.byName(home, "vp_fg_home_map");
        pager.setCurrentItem(1);
        waitForRows(page(1), 5);
        List<String> recommended = titles(page(1));
        // The pager goes to page 2, back to 1 and to 2 again. Page 1 must keep the titles read at
        // the start and must not pick up the geological rows.
        pager.setCurrentItem(2);
        waitForRows(page(2), 2);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        AppStart.idle(500);
        assertEquals(recommended, titles(page(1)));
    }

    @Test
    public void theGeologicalPageComesBackAfterARotation() throws Exception {
        // A second HomeActivity is built from the same intent and recreated, as on a rotation. Its
        // pages come back from saved state, so the geological page is looked up by the tag a
        // FragmentPagerAdapter gives it, android:switcher:<pager id>:<position>.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        screen.recreate();
        ViewPager pager = (ViewPager) AppStart.byName(screen.get(), "vp_fg_home_map");
        pager.setCurrentItem(2);
        HomeVpFragment geological = (HomeVpFragment) FragmentManager.findFragment(pager).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":2");
        waitForRows(geological, 2);
        assertEquals(Arrays.asList("中国地震带分布图", "中国地质构造图"), titles(geological));
    }

    @Test
    public void bannerShowsTheServerBanners() throws Exception {
        com.youth.banner.Banner banner = (com.youth.banner.Banner) AppStart.byName(home, "banner_fg_home_pic");
        assertTrue(banner.getAdapter() instanceof ImageBannerAdapter);
        // getRealCount is the number of server banners, three here. The title checked is the first
        // TextView found inside the banner.
        assertEquals(3, banner.getRealCount());
        TextView title = AppStart.find(banner, TextView.class);
        assertEquals("世界大地图上线", title.getText().toString());
    }

    @Test
    public void rowOpensItsThemeMapAndSendsItsTags() throws Exception {
        row(page(0).rclyFgHomeVpItemList, 0).findViewById(R.id.ll_home_vp_rcly_item).performClick();
        Intent next = AppStart.waitForNext();
        assertEquals(ThemeMapActivity.class.getName(), next.getComponent().getClassName());
        // The theme map receives id "9" for row 0 under pass_data_bean_or_thirdid.
        assertEquals("9", next.getStringExtra("pass_data_bean_or_thirdid"));
        String labels = "";
        // The labels reach the server only some time after the row opens. This loop therefore
        // polls recommendLabels for up to 30 rounds of 100 ms until it is non-empty.
        for (int i = 0; i < 30 && labels.isEmpty(); i++) {
            AppStart.idle(100);
            labels = server.recommendLabels("9");
        }
        assertEquals("旅游", labels);
    }

    @Test
    public void compareBasketHoldsAtMostFourMaps() throws Exception {
        RecyclerView all = page(0).rclyFgHomeVpItemList;
        // Adding rows 0, 1, 3 and 5 fills the basket: the database and the badge both show 4, and
        // row 0's button turns to "Remove".
        for (int position : new int[]{0, 1, 3, 5}) compare(all, position);
        assertEquals(4, WmDBManager.getInstance().queryCompare(app).size());
        assertEquals("4", badge().getText().toString());
        assertEquals("Remove", text(row(all, 0), R.id.tv_home_vp_rcly_compare));

        // A fifth add is refused with a toast and leaves row 7's button and the database count
        // unchanged.
        compare(all, 7);
        assertEquals("At most four maps can be compared", ShadowToast.getTextOfLatestToast());
        assertEquals("Compare", text(row(all, 7), R.id.tv_home_vp_rcly_compare));
        assertEquals(4, WmDBManager.getInstance().queryCompare(app).size());

        // Tapping an added row again removes it, so the count and the badge drop to 3.
        compare(all, 0);
        assertEquals(3, WmDBManager.getInstance().queryCompare(app).size());
        assertEquals("3", badge().getText().toString());
        assertEquals("Compare", text(row(all, 0), R.id.tv_home_vp_rcly_compare));
    }

    @Test
    public void comparePopOpensTheWebCompareWithExactlyTwoMaps() throws Exception {
        RecyclerView all = page(0).rclyFgHomeVpItemList;
        for (int position : new int[]{0, 1, 3}) compare(all, position);
        AppStart.byName(home, "tv_fg_home_compare").performClick();
        // The frame lets the popup's show be processed before the latest popup is read.
        frame(100);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        RecyclerView picks = content.findViewById(R.id.rl_pop_theme_map_compare_list);
        assertEquals(3, picks.getAdapter().getItemCount());

        // The latest added is listed first: 中国地图集, 中国地势图, 杭州旅游地图.
        View start = content.findViewById(R.id.bt_pop_theme_map_compare_start);
        // Picking row 2 alone makes start ask for two maps. Picking row 1 and then row 0 would be
        // a third pick, which is refused, so rows 2 and 1 stay picked.
        pick(picks, 2);
        start.performClick();
        assertEquals("Select two maps to compare", ShadowToast.getTextOfLatestToast());
        pick(picks, 1);
        pick(picks, 0);
        assertEquals("Only two maps can be compared at a time", ShadowToast.getTextOfLatestToast());

        // Deleting the unpicked map takes it out of the basket and the feed row.
        row(picks, 0).findViewById(R.id.bt_pop_theme_map_compare_delete).performClick();
        frame(100);
        assertEquals(2, WmDBManager.getInstance().queryCompare(app).size());
        assertEquals("2", badge().getText().toString());
        assertEquals("Compare", text(row(all, 3), R.id.tv_home_vp_rcly_compare));

        // With exactly two picks, start closes the popup and opens CompareWebActivity with the two
        // picked guids.
        start.performClick();
        assertTrue(!pop.isShowing());
        Intent next = AppStart.waitForNext();
        assertEquals(CompareWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("prod-0009", next.getStringExtra("guid_one"));
        assertEquals("prod-0001", next.getStringExtra("guid_two"));

        Activity web = AppStart.launch(next);
        WebView page = AppStart.find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("http://appread.mapcompare.example", shadowOf(page).getLastLoadedUrl());
        // Robolectric does not load web pages, so onPageFinished is called by hand. The page then
        // evaluates initMap with the two guids as left and right.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://appread.mapcompare.example");
        assertEquals("javascript:initMap({\"left\":\"prod-0009\",\"right\":\"prod-0001\"})",
                shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void searchBarOpensTheSearchScreen() throws Exception {
        AppStart.byName(home, "layout_fg_home_search").performClick();
        Intent next = AppStart.waitForNext();
        assertEquals(SearchMapActivity.class.getName(), next.getComponent().getClassName());
    }

    private HomeVpFragment page(int position) {
        return (HomeVpFragment) pages.getItem(position);
    }

    private BadgeView badge() {
        return (BadgeView) AppStart.byName(home, "bg_fg_home_red_dot");
    }

    /** Waits until the page lists the given number of rows (up to 5 s); returns the number it lists. */
    private static int waitForRows(HomeVpFragment page, int rows) throws Exception {
        // Polls up to 50 times with 100 ms of clock each. It stops once the count matches and the
        // first row's view type is -71816, and returns the count either way so that callers can
        // assert on it.
        for (int i = 0; i < 50; i++) {
            RecyclerView.Adapter<?> adapter = page.rclyFgHomeVpItemList.getAdapter();
            if (adapter.getItemCount() == rows && adapter.getItemViewType(0) == -71816) break;
            frame(100);
        }
        return page.rclyFgHomeVpItemList.getAdapter().getItemCount();
    }

    private static List<String> titles(HomeVpFragment page) throws Exception {
        List<String> titles = new ArrayList<>();
        RecyclerView list = page.rclyFgHomeVpItemList;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tv_home_vp_rcly_title));
        }
        return titles;
    }

    /** The row at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list scrolls there and a frame runs first. The assert message names the position if it
        // is still missing.
        list.scrollToPosition(position);
        frame(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Taps a row's compare button and lets its fly-in animation end. */
    private static void compare(RecyclerView list, int position) throws Exception {
        row(list, position).findViewById(R.id.tv_home_vp_rcly_compare).performClick();
        frame(700);
    }

    private static void pick(RecyclerView picks, int position) throws Exception {
        row(picks, position).findViewById(R.id.ll_pop_theme_map_compare_body).performClick();
        frame(50);
    }

    /** A finger drag on the page's list: down (dy > 0) refreshes, up (dy < 0) loads the next page. */
    private static void pull(HomeVpFragment page, float dy) throws Exception {
        RecyclerView list = page.rclyFgHomeVpItemList;
        // For an upward drag the list is scrolled to its last row, and for a downward drag to its
        // first. The drag then starts at the edge where the refresh layout takes over.
        list.scrollToPosition(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        frame(50);
        View layout = page.ptrfFgHomeVpItemRefresh;
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves spread dy evenly over 80 ms and end at y + dy; for example, dy = -400 moves
        // 50 px up per step.
        for (int i = 1; i <= 8; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 8, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The page asks the server 1.5 s after the finger lifts.
        frame(1600);
        AppStart.idle(300);
    }

    /** Advances the clock (frames, delayed posts, animations) and lets network answers in. */
    private static void frame(long millis) throws Exception {
        // idleFor moves the paused main looper's clock ahead and runs the delayed posts and
        // animation frames due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppStart.idle(20);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
