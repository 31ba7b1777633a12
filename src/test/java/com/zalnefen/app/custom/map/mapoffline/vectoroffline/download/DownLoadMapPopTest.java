package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.putSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.ProInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** Offline city maps: the city list from the data service, kept in offline_city_grid.db and listed by province; a city's data downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadMapPopTest {

    @Test
    public void cityListComesFromTheDataServiceByProvince() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownLoadMapPop pop = open(host);

        List<String> provinces = new ArrayList<>();
        for (ProInfoBean p : OfflineCityDbManager.getInstance().queryAllProInfo2(host)) provinces.add(p.getProv_name());
        assertTrue(provinces.toString(), provinces.contains("浙江省") && provinces.contains("北京市"));
        idle(300);
        RecyclerView list = pop.getDialog().findViewById(R.id.rclv_fg_citylist);
        assertEquals(provinces.size(), list.getAdapter().getItemCount());
        pop.dismiss();
        idle(100);
    }

    @Test
    public void tappedCityDownloadsItsDataPackages() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownLoadMapPop pop = open(host);
        downloadCity(pop.getDialog().findViewById(R.id.rclv_fg_citylist), "北京市");
        // The city's tile codes (levels 3 and 8 around it) came back as packages of the style's source.
        File source = new File(DownloadingLvAdapter.PATH, "sources/land-and-sea_vector");
        assertTrue(new File(source, "tilejson.json").isFile());
        assertEquals(4096, new File(source, "8-11-3-6-3.mbtiles").length());
        assertEquals(4096, new File(source, "12-16-8-210-97.mbtiles").length());
        assertTrue(OfflineCityDbManager.getInstance().queryCityDownloaded(host, 110000));
        pop.dismiss();
        idle(100);
    }

    @Test
    public void cityListIsStoredWhenTheDialogIsClosedWhileItLoads() throws Exception {
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        BackendServer.start();
        putSettings();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownLoadMapPop pop = new DownLoadMapPop();
        pop.show(host.getSupportFragmentManager(), "download");
        // Two tasks wait: the city list page's query and the writing of the city list that came in.
        for (int i = 0; i < 50 && background.size() < 2; i++) idle(100);
        // The user closes the dialog while the database is being written.
        pop.dismiss();
        idle(100);
        for (Runnable task : new ArrayList<>(background)) task.run();
        idle(100);
        assertFalse(OfflineCityDbManager.getInstance().queryAllProInfo2(host).isEmpty());
    }

    /** Shows the dialog with the endpoint settings naming the data service, once the city list is in. */
    private static DownLoadMapPop open(FragmentActivity host) throws Exception {
        BackendServer.start();
        putSettings();
        DownLoadMapPop pop = new DownLoadMapPop();
        pop.show(host.getSupportFragmentManager(), "download");
        String updated = host.getString(R.string.map_data_updated);
        for (int i = 0; i < 50 && !updated.equals(ShadowToast.getTextOfLatestToast()); i++) idle(100);
        assertEquals(updated, ShadowToast.getTextOfLatestToast());
        return pop;
    }

    /**
     * With the map screen's map published (its style names the data to fetch), opens the province
     * in the city list, taps its city's download and waits until the row reads "downloaded"; the
     * Downloads page then lists the province and its packages.
     */
    static void downloadCity(RecyclerView list, String province) throws Exception {
        MapView view = new MapView(RuntimeEnvironment.getApplication(),
                new MapboxMapOptions().styleUrl("http://navidata.example/styles/land-and-sea/style.json"));
        view.onCreate(null);
        view.getMapAsync(map -> MapboomUtils.getInstance().setmMapboxMap(map));
        ListView packages = list.getRootView().findViewById(R.id.slv_manage_grid_downloaded);
        int before = packages.getAdapter().getCount();
        int row = 0;
        while (!((ProInfoBean) BasicApplication.getInstance().getSrcCityListData().get(row).data).getProv_name().equals(province)) row++;
        row(list, row).performClick();
        row(list, row + 1).findViewById(R.id.tv_fg_item_download).performClick();
        String downloaded = list.getContext().getString(R.string.downloaded);
        TextView state = row(list, row + 1).findViewById(R.id.tv_fg_item_download);
        for (int i = 0; i < 100 && !downloaded.contentEquals(state.getText()); i++) {
            idle(100);
            state = row(list, row + 1).findViewById(R.id.tv_fg_item_download);
        }
        assertEquals(downloaded, state.getText().toString());
        // The download's end refreshes the Downloads page, whose list shows the province as wide as the city list.
        idle(100);
        View shown = ((RecyclerView) list.getRootView().findViewById(R.id.rclv_manage_downloaded)).getChildAt(0);
        assertEquals(province, ((TextView) shown.findViewById(R.id.tv_fg_item_name)).getText().toString());
        assertEquals(list.getWidth(), shown.getWidth());
        // and its imagery list the city's data packages
        assertTrue(packages.getAdapter().getCount() > before);
    }

    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
