/*
 * Opens the offline navigation screen against the stub backend and expects two listed packages. It
 * taps the first row's state button and waits for the package to unpack to 110000.nav. It then
 * checks that the archive is gone, that the row shows its done label and that the complete state
 * is stored in the navigation database.
 */
package com.zalnefen.app.custom.navidownload;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.putSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnefen.app.R;
import com.zentalix.worldmap.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.BackendServer;

/** Offline navigation packages: the list from the data service, one package downloaded and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class NaviDownloadActivityTest {

    @Test
    public void listedPackageDownloadsAndUnpacks() throws Exception {
        BackendServer.start();
        // The endpoint settings file names the data service (instead of the built-in address).
        File sd = Environment.getExternalStorageDirectory();
        putSettings();

        NaviDownloadActivity activity = (NaviDownloadActivity) AppStart.launch(
                new Intent(RuntimeEnvironment.getApplication(), NaviDownloadActivity.class));
        ListView list = activity.findViewById(R.id.lv_navi_download_list);
        // The adapter is set asynchronously once the list arrives, so this polls up to 50 times
        // with 100 ms idles.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) idle(100);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_navi_empty).getVisibility());

        // populateItems makes the ListView create its row views, since no layout pass runs in this
        // test.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("北京市", ((TextView) row.findViewById(R.id.tv_navi_item_name)).getText().toString());
        TextView state = row.findViewById(R.id.ib_navi_statebtn);
        assertEquals("开始", state.getText().toString());

        state.performClick();
        // The unpacked file sits under cn/110000, while the archive it came from is
        // navi/beijing.nav.
        File unpacked = new File(sd, "mapboom/cn/110000/110000.nav");
        // Polls up to 100 times with 100 ms idles, then expects 24576 bytes.
        for (int i = 0; i < 100 && !unpacked.exists(); i++) idle(100);
        assertTrue(unpacked.exists());
        assertEquals(24576, unpacked.length());
        // The archive is removed once unpacked; the row reads "done" and the state is stored.
        assertFalse(new File(sd, "mapboom/navi/beijing.nav").exists());
        // The rows are populated again so that the refreshed state text is read, not the old view.
        shadowOf(list).populateItems();
        assertEquals("完成", ((TextView) list.getChildAt(0).findViewById(R.id.ib_navi_statebtn)).getText().toString());
        // The stored state is read back through NaviOfflineDbManager, so the download also updated
        // the database.
        assertEquals(NaviDownloadAdapter.STATE_COMPLETE_BUTTON,
                NaviOfflineDbManager.getInstance().queryAllNaviList(activity).get(0).getState());
    }
}
