/*
 * Drives the offline map screen against the stub backend. It first fills the city database from
 * the backend's mapAreaTile.json. It then hammers the database from two threads at once. It then
 * opens the screen three times, each time expecting four provinces, and downloads a city on the
 * third opening. A second test checks that no CityListFragement.UpdateThread is left running after
 * the screen pauses.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.putSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.JsonDbBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.ProInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stubserver.BackendServer;

/** The offline map screen opened on its own: its city list on every opening, and a tapped city downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadMapActivityTest {

    @Test
    public void cityListShowsOnEveryOpeningAndATappedCityDownloads() throws Exception {
        BackendServer.start();
        putSettings();
        // The city database as the download dialog leaves it once it has fetched the city list.
        String json;
        // Reads the city list JSON from the backend that BackendServer.start() brought up.
        try (InputStream in = new URL("http://navidata.example/v1/file/json/mapAreaTile.json").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Context app = RuntimeEnvironment.getApplication();
        // Gson parses the JSON into JsonDbBean, and getData's result is inserted. A false return
        // fails the test here, before any screen opens.
        assertTrue(OfflineCityDbManager.getInstance().initInsert(app, new Gson().fromJson(json, JsonDbBean.class).getData()));

        // The two pages query at once, the city list off the main thread: neither closes the database under the other.
        ExecutorService cityListTask = Executors.newSingleThreadExecutor();
        // Each of 50 rounds queries provinces on the worker thread while this thread queries
        // downloaded cities, then waits on the future. A worker exception resurfaces from get() as
        // an ExecutionException, and a wrong count fails the assert.
        for (int i = 0; i < 50; i++) {
            Future<List<ProInfoBean>> provinces = cityListTask.submit(() -> OfflineCityDbManager.getInstance().queryAllProInfo2(app));
            OfflineCityDbManager.getInstance().getAllDownSuccessCityInfo(app);
            assertEquals("query " + i, 4, provinces.get().size());
        }
        // shutdown lets the single worker thread end once its queue is empty.
        cityListTask.shutdown();

        // Both pages read the database as the screen opens; each opening lists the four provinces.
        for (int run = 1; run <= 3; run++) {
            ActivityController<DownLoadMapActivity> screen = Robolectric.buildActivity(DownLoadMapActivity.class).setup();
            RecyclerView list = screen.get().findViewById(R.id.rclv_fg_citylist);
            // The list fills asynchronously, so this polls up to 30 times with 100 ms idles until
            // the adapter has rows.
            for (int i = 0; i < 30 && list.getAdapter().getItemCount() == 0; i++) idle(100);
            assertEquals("opening " + run, 4, list.getAdapter().getItemCount());
            // Only the third opening downloads, through DownLoadMapPopTest's downloadCity helper.
            if (run == 3) DownLoadMapPopTest.downloadCity(list, "西藏自治区");
            // Each screen is destroyed before the next one is built, so every opening starts from
            // a fresh activity.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theCityListStopsPollingWhenTheScreenPauses() throws Exception {
        // The flag is static and is set before the screen is built; the finally block puts it back
        // to 0 for later tests.
        DownLoadUtils.downloadStatus = 1;
        try {
            ActivityController<DownLoadMapActivity> screen = Robolectric.buildActivity(DownLoadMapActivity.class).setup();
            // Three pause/resume cycles and a last pause, then a 600 ms idle. No live thread may
            // still be an UpdateThread, so every one started on resume must have ended.
            for (int i = 0; i < 3; i++) screen.pause().resume();
            screen.pause();
            idle(600);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                assertFalse(t.getName(), t instanceof CityListFragement.UpdateThread);
            }
        } finally {
            DownLoadUtils.downloadStatus = 0;
        }
    }
}
