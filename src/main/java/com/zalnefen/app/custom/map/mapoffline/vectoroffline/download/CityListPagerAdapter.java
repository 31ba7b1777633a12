/*
 * Feeds a pager with a caller-supplied list of fragments by index and titles its pages. Position 0
 * is titled as the download manager page, and every other position as the city list.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnefen.app.R;

import java.util.ArrayList;
import java.util.List;

public class CityListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();
    private Context mContext;
    DownloadManageFragement offlineListFragement=null;
    CityListFragement cityListFragement=null;
    /**
     * The passed list is kept as the page source itself, so getCount and getItem follow it.
     */
    public CityListPagerAdapter(FragmentManager fm, List<Fragment> list, Context context) {
        super(fm);
        this.fragmentList = list;
        mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mContext.getString(R.string.download_manager);
        } else {
            return mContext.getString(R.string.city_list);
        }

    }
}
