/*
 * Pages the home fragments in a view pager, taking each page and its tab title from the two arrays
 * by the same index. It also builds a custom tab view whose text size depends on the user locale
 * and screen width.
 */
package com.zentalix.worldmap.act.home.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.LocaleUtils;

import java.util.List;
import java.util.Locale;

public class HomeVpAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> mFragmentList;
    private String[] mTitleLists;

    public HomeVpAdapter(Context context, FragmentManager supportFragmentManager,
                         List<Fragment> fragments, String[] titles) {
        super(supportFragmentManager);
        this.context = context;
        this.mFragmentList = fragments;
        this.mTitleLists = titles;
    }

    @Override
    public int getCount() {
        // FragmentPagerAdapter calls getItem only for positions that have no attached fragment
        // yet, so these list instances are reused rather than recreated.
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleLists[position];
    }

    public View getPageTitleView(int position) {
                // Inflated with a null parent, so the root layout parameters declared in the
                // layout are not applied until a container sets its own.
                View view = LayoutInflater.from(context).inflate(R.layout.tab_personal, null);
                TextView tvSubTab = view.findViewById(R.id.tv_tab_personal);
                // Tab text size depends on the user locale and, for English, on screen width in dp
                LocaleUtils lu = new LocaleUtils(context);
                if (Locale.SIMPLIFIED_CHINESE.equals(lu.getUserLocale())) {
                    // setTextSize with a plain float uses scaled pixels, so these sizes also
                    // follow the user's font scale.
                    tvSubTab.setTextSize(18);
                } else if (Locale.ENGLISH.equals(lu.getUserLocale())) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Width in dp is pixels divided by density; a 1080-pixel screen at density 3.0
                    // gives 360 dp, which falls to the 14 sp branch.
                    float widthDpi = dm.widthPixels / dm.density;
                    if (widthDpi > 500) {
                        tvSubTab.setTextSize(16);
                    } else {
                        tvSubTab.setTextSize(14);
                    }

                } else {
                    tvSubTab.setTextSize(18);
                }
                tvSubTab.setText(mTitleLists[position]);
                return view;
    }

}
