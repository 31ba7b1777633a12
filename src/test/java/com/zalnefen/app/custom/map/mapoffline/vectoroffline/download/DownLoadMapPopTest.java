package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.putSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.ProInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** Offline city maps: the city list from the data service, kept in offline_city_grid.db and listed by province. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadMapPopTest {

    @Test
    public void cityListComesFromTheDataServiceByProvince() throws Exception {
        BackendServer.start();
        putSettings();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DownLoadMapPop pop = new DownLoadMapPop();
        pop.show(host.getSupportFragmentManager(), "download");
        String updated = host.getString(R.string.map_data_updated);
        for (int i = 0; i < 50 && !updated.equals(ShadowToast.getTextOfLatestToast()); i++) idle(100);
        assertEquals(updated, ShadowToast.getTextOfLatestToast());

        List<String> provinces = new ArrayList<>();
        for (ProInfoBean p : OfflineCityDbManager.getInstance().queryAllProInfo2(host)) provinces.add(p.getProv_name());
        assertTrue(provinces.toString(), provinces.contains("浙江省") && provinces.contains("北京市"));
        idle(300);
        RecyclerView list = pop.getDialog().findViewById(R.id.rclv_fg_citylist);
        assertEquals(provinces.size(), list.getAdapter().getItemCount());
    }
}
