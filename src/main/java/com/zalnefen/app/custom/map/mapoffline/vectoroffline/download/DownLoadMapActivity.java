/*
 * Shows the offline-map download screen as a full activity: a ViewPager whose page 0 is download
 * management and page 1 the city list, tied to a two-tab TabLayout. Both fragments are put into
 * the shared BasicApplication.fragmentList, and that list is handed to the pager adapter.
 * Listeners set up at the end of onCreate connect the two pages: a deletion in download management
 * refreshes the city list, and a finished download or a tapped city in the city list pushes data
 * into download management.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.CityInfoBean;
import com.google.android.material.tabs.TabLayout;

public class DownLoadMapActivity extends AppCompatActivity {
    private Context mContext;
    private ViewPager vp_download_list;
    private TabLayout tb_title;
    private DownloadManageFragement offlineListFragement = null;
    /**
     * Held per activity instance, so the city list fragment and its listeners go with this
     * activity.
     */
    private CityListFragement cityListFragement = null;
    private CityListPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_down_load_map);
        mContext = this;
        vp_download_list = findViewById(R.id.vp_download);
        tb_title = findViewById(R.id.tb_title);
        findViewById(R.id.iv_download_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fields are null on a fresh activity instance, so both fragments are created here on
        // each onCreate.
        if (offlineListFragement == null){
            offlineListFragement = new DownloadManageFragement();
        }
        if (cityListFragement == null){
            cityListFragement = new CityListFragement();
        }
        // The list is static state that DownLoadMapPop also fills. Clearing it first keeps exactly
        // two entries, in the order the index checks and casts below expect.
        BasicApplication.fragmentList.clear();
        BasicApplication.fragmentList.add(offlineListFragement);
        BasicApplication.fragmentList.add(cityListFragement);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        pagerAdapter = new CityListPagerAdapter(supportFragmentManager, BasicApplication.fragmentList, mContext);
        vp_download_list.setAdapter(pagerAdapter);
        // setupWithViewPager repopulates the tabs from the adapter, so the titles are set only
        // after it, on positions 0 and 1.
        tb_title.addTab(tb_title.newTab());
        tb_title.addTab(tb_title.newTab());
        tb_title.setupWithViewPager(vp_download_list);
        tb_title.getTabAt(0).setText("下载管理");
        tb_title.getTabAt(1).setText("城市列表");
        vp_download_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 gets the selected background and its data is reloaded, so changes made on
                // the city list show on return; page 1 only swaps the background.
                if (i == 0){
                    tb_title.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_offline_tab_left_select));
                    pagerAdapter.notifyDataSetChanged();
                    // The cast assumes the adapter returns the first list entry, the download
                    // management fragment, for position 0.
                    DownloadManageFragement offlineListFragement = (DownloadManageFragement) pagerAdapter.getItem(i);
                    if (offlineListFragement != null){
                        offlineListFragement.refreshFragmentData();
                    }
                }else {
                    tb_title.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_offline_tab_left_unselect));
                    pagerAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The deleted download's position is passed straight to the city list, which refreshes
        // that same position.
        offlineListFragement.setDeleteDoneListener(new DownloadManageFragement.DeleteDoneListener() {
            @Override
            public void deleteDone(int position) {
                cityListFragement.deleteRefresh(position);
            }
        });

        // 下载完成后，刷新下载管理里的数据
        cityListFragement.setDownLoadDoneListener(new CityListFragement.DownloadDoneListener() {
            @Override
            public void downloadDone() {
                // A finished download reloads both the download list and the downloaded-grid data,
                // whereas a page switch reloads only the former.
                DownloadManageFragement offlineListFragement = (DownloadManageFragement) pagerAdapter.getItem(0);
                if (offlineListFragement != null){
                    offlineListFragement.refreshFragmentData();
                    offlineListFragement.refreshDownloadedGridData();
                }
            }
        });

        // A city tapped in the list is handed to download management, as in DownLoadMapPop.
        cityListFragement.setClickDownloadCityListener(new CityListFragement.ClickDownloadCityListener() {
            @Override
            public void clickdownload(String gridStr, CityInfoBean bean) {
                // The grid string and city bean go to download management unchanged, so it can add
                // the tapped city as an entry.
                offlineListFragement.setClickDownloadData(gridStr, bean);
            }
        });
    }
}
