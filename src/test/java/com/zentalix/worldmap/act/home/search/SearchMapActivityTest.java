/*
 * Drives the theme-map search screen against the reset stub server: a text search, the history it
 * shows and keeps in a SQLite table until cleared, a result without tags, refused keywords, an
 * empty result and voice input. Each test launches the screen fresh in open. The helpers type into
 * the input, poll a RecyclerView with waitFor, read bound rows with text and advance time with
 * frame. frame both moves the main looper clock and idles, so delayed posts and server replies get
 * their chance in one step.
 */
package com.zentalix.worldmap.act.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalix.worldmap.AppStart;
import com.zentalix.worldmap.R;
import com.google.gson.Gson;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import stubserver.BackendServer;

/**
 * The theme-map search screen (opened from the Home search bar): search by text against the
 * server, the history it keeps and clears, and voice input with nothing recognised.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMapActivityTest {

    /**
     * The search screen, launched fresh for each test.
     */
    private Activity search;

    @Before
    public void open() throws Exception {
        // Reset so search results come from the stub's starting data.
        BackendServer.start().reset();
        search = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), SearchMapActivity.class));
    }

    /** Runs what the last click left queued (ButterKnife re-enables clicks by a post). */
    @After
    public void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textSearchListsServerResultsAndKeepsHistoryUntilCleared() throws Exception {
        type("地质");
        AppStart.byName(search, "tv_ac_search_start").performClick();
        RecyclerView results = (RecyclerView) AppStart.byName(search, "rcly_ac_search_map_list");
        waitFor(results, 2);
        assertEquals("青藏高原地质图", text(results, 0, R.id.tv_ac_search_map_item_title));
        assertEquals("中国地质构造图", text(results, 1, R.id.tv_ac_search_map_item_title));
        // After a search the start button turns into Cancel.
        assertEquals("Cancel", ((TextView) AppStart.byName(search, "tv_ac_search_start")).getText().toString());

        // Back to the history: the keyword is kept there (and in SQLite).
        AppStart.byName(search, "imbt_common_search_del").performClick();
        RecyclerView history = (RecyclerView) AppStart.byName(search, "rcly_ac_search_history_list");
        waitFor(history, 1);
        assertEquals("地质", text(history, 0, R.id.tv_ac_search_history_title));
        // querySearchHistory reads the keyword back from the worldmap_searchhistory table, so the
        // history is stored as well as shown.
        assertEquals(1, WmDBManager.getInstance().querySearchHistory(search, "worldmap_searchhistory").size());

        AppStart.byName(search, "iv_ac_search_history_delete").performClick();
        // Clearing empties both the list and the table.
        assertEquals("Search history cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, WmDBManager.getInstance().querySearchHistory(search, "worldmap_searchhistory").size());
    }

    @Test
    public void resultWithoutTagsOpensItsThemeMap() throws Exception {
        type("地质");
        AppStart.byName(search, "tv_ac_search_start").performClick();
        RecyclerView results = (RecyclerView) AppStart.byName(search, "rcly_ac_search_map_list");
        waitFor(results, 2);
        // A result as the server sends it for a map that has no tag list.
        HomeListInfoResult.DataBean untagged = new Gson().fromJson(
                "{\"record\":{\"gcms_id\":3,\"gcms_title\":\"青藏高原地质图\"}}", HomeListInfoResult.DataBean.class);
        ((SearchMapRclyAdapter) results.getAdapter()).reloadData(new ArrayList<>(Collections.singletonList(untagged)), true);
        // Gives the list a frame to bind the new row before it is clicked.
        frame(50);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_ac_search_map_list_item).performClick();
        Intent next = AppStart.waitForNext();
        assertEquals(ThemeMapActivity.class.getName(), next.getComponent().getClassName());
        // gcms_id 3 reaches the theme map as a string extra.
        assertEquals("3", next.getStringExtra("pass_data_bean_or_thirdid"));
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        AppStart.byName(search, "tv_ac_search_start").performClick();
        assertEquals("Enter a keyword to search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordWithSpecialCharactersIsRefused() throws Exception {
        type("地质$");
        AppStart.byName(search, "tv_ac_search_start").performClick();
        assertEquals("搜索关键字不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        // A refused keyword is not saved to history.
        assertEquals(0, WmDBManager.getInstance().querySearchHistory(search, "worldmap_searchhistory").size());
    }

    @Test
    public void keywordWithNoMatchShowsTheEmptyList() throws Exception {
        type("海底");
        AppStart.byName(search, "tv_ac_search_start").performClick();
        RecyclerView results = (RecyclerView) AppStart.byName(search, "rcly_ac_search_map_list");
        // Polls up to 50 times at 100 ms until the first row has view type 71015, the type this
        // search is expected to show.
        for (int i = 0; i < 50 && results.getAdapter().getItemViewType(0) != 71015; i++) frame(100);
        assertEquals(71015, results.getAdapter().getItemViewType(0));
    }

    @Test
    public void voiceInputReportsNothingRecognised() throws Exception {
        AppStart.byName(search, "imbt_common_search_voice").performClick();
        frame(200);
        // showedToast checks every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("没有识别到语音 (no speech recognised) (10118)\nNothing was said"));
        assertEquals("", ((TextView) AppStart.byName(search, "et_common_search_input")).getText().toString());
    }

    /**
     * Sets the input text directly; no key events are sent.
     */
    private void type(String keyword) {
        ((TextView) AppStart.byName(search, "et_common_search_input")).setText(keyword);
    }

    /**
     * Polls up to 50 frames of 100 ms, stopping once the count matches and the first row is not of
     * view type 210279; the assertion afterwards reports a wrong count.
     */
    private static void waitFor(RecyclerView list, int rows) throws Exception {
        for (int i = 0; i < 50; i++) {
            if (list.getAdapter().getItemCount() == rows && list.getAdapter().getItemViewType(0) != 210279) break;
            frame(100);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private static String text(RecyclerView list, int position, int id) throws Exception {
        // Scrolling and one frame make sure the row at position is bound;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        frame(50);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper clock by millis, running posts due in that time, then idles another
     * 20 through AppStart.
     */
    private static void frame(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppStart.idle(20);
    }
}
