/*
 * Tests the Explore tab's search entries: the place search hand-off and the address search popup
 * with its history kept in WmDBManager. setUp empties the singletons, resets the server, reports a
 * fix in Beijing and opens the tab, so each test starts on a ready map. popup reads the latest
 * popup window Robolectric has recorded, and each test calls it again after reopening the search.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.fix;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldavel.app.model.search.SearchUpperlayerView;
import com.zalnefen.app.basic.OverViewManager;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.ExploreTab;
import com.zentalix.worldmap.database.WmDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** From the Explore tab: the place search hand-off and the address search (typed or spoken, with history). */
@RunWith(RobolectricTestRunner.class)
public class ExploreSearchTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        ExploreTab.newProcess();
        BackendServer server = BackendServer.start();
        server.reset();
        fix(39.9, 116.4);
        home = open(server);
    }

    @Test
    public void placeSearchOpensTheSearchModel() throws Exception {
        // The place search does not start a new screen: it makes SearchUpperlayerView the current
        // upper layer of the OverViewManager.
        byName(home, "tv_ov_explore_fg_search").performClick();
        idle(300);
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof SearchUpperlayerView);
    }

    @Test
    public void addressSearchKeepsHistory() throws Exception {
        byName(home, "tv_address_serach").performClick();
        idle(100);
        View pop = popup().getContentView();
        EditText box = pop.findViewById(R.id.et_address_serach);
        // Two spaces only. After trimming the box is empty, so no search runs and nothing is
        // written to history.
        box.setText("  ");
        pop.findViewById(R.id.tv_search).performClick();
        idle(300);
        // a blank box is not searched
        assertTrue(WmDBManager.getInstance().querySearchHistory(home, "worldmap_addresssearch_history").isEmpty());
        // A single character that two seed places contain. Only the one in the fix's city comes
        // back.
        box.setText("宫");
        pop.findViewById(R.id.tv_search).performClick();
        idle(1000);
        // the keyword is kept; of the two seed places it names, the one in the fix's city is found
        assertEquals("宫", WmDBManager.getInstance().querySearchHistory(home, "worldmap_addresssearch_history").get(0).getName());
        ListView found = pop.findViewById(R.id.qlv_address_serach);
        // Footer rows are subtracted so that only result rows are counted: exactly 1.
        assertEquals(1, found.getCount() - found.getFooterViewsCount());
        assertEquals("故宫博物院", ((com.zalvatro.common.POIObject) found.getAdapter().getItem(0)).getCn());
        pop.findViewById(R.id.tv_search).performClick();
        idle(100);

        // Reopening the search shows the history section, filled from the database.
        byName(home, "tv_address_serach").performClick();
        idle(100);
        pop = popup().getContentView();
        ListView history = pop.findViewById(R.id.qlv_address_serach_history);
        assertEquals(View.VISIBLE, pop.findViewById(R.id.ll_ac_search_history).getVisibility());
        assertEquals("宫", ((com.zalvatro.common.POIObject) history.getAdapter().getItem(0)).getCn());
        TextView word = history.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("宫", word.getText().toString());
        // Checks that the history word is really laid out and visible, with a width above 0, not
        // just present in the adapter.
        assertTrue(word.isShown() && word.getWidth() > 0);
        // Delete clears the address search history in the database and confirms it with the
        // success toast.
        pop.findViewById(R.id.iv_ac_search_history_delete).performClick();
        assertEquals(home.getString(R.string.ac_search_del_history_success), ShadowToast.getTextOfLatestToast());
        assertTrue(WmDBManager.getInstance().querySearchHistory(home, "worldmap_addresssearch_history").isEmpty());
    }

    @Test
    public void addressSearchBySpeech() throws Exception {
        // The voice button opens the same popup and also starts speech input in a recognizer
        // dialog.
        byName(home, "iv_listen_voice").performClick();
        idle(300);
        assertTrue(popup().isShowing());
        // the speech stand-in hears nothing: the app says so
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.iflytek.cloud.ui.RecognizerDialog);
        // With no speech heard, the latest toast ends with the no_speak text.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(home.getString(R.string.no_speak)));
    }

    /**
     * The most recent popup window recorded by Robolectric's application shadow. A reopened search
     * is read by calling this again.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
