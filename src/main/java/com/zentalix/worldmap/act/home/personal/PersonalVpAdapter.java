/*
 * Pages through a fixed list of prebuilt views, adding each to the container when it is shown and
 * removing it when it is dropped. Tab titles come from the given string ids. getPageTitleView
 * builds the icon-plus-text view that the activity puts on each tab.
 */
package com.zentalix.worldmap.act.home.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.LocaleUtils;

import java.util.List;
import java.util.Locale;

public class PersonalVpAdapter extends PagerAdapter {

    private Context context;
    private List<View> mViewList;
    private int[] mTitleLists;
    /*Tablayout图标*/
    private int[] personalTabImgs = {R.drawable.avater7, R.drawable.avater8, R.drawable.avater9, R.drawable.avater10};
    private int[] personalTabTxts = {R.string.me_fragment_agree, R.string.me_fragment_comment,
            R.string.me_fragment_collection, R.string.me_fragment_graffiti};

    public PersonalVpAdapter(Context context, List<View> views, int[] titles) {
        this.context = context;
        mViewList = views;
        mTitleLists = titles;
    }

    @Override
    public int getCount() {
        // The page count follows the view list, while the tab arrays in this class hold four
        // entries.
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is the view itself, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view instance is reused, so destroyItem must remove it first, since adding a
        // view that already has a parent throws.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(mTitleLists[position]);
    }

    public View getPageTitleView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_personal, null);
        ImageView iconImg = view.findViewById(R.id.iv_tab_personal);
        // position must be 0 to 3 to index these fixed arrays.
        iconImg.setImageResource(personalTabImgs[position]);
        TextView txtTab = view.findViewById(R.id.tv_tab_personal);
        LocaleUtils localeUtils = new LocaleUtils(context);
        // Locale.equals is exact, so English with a country set falls to the else branch and gets
        // 14 like Chinese; only plain English gets 12.
        if (Locale.SIMPLIFIED_CHINESE.equals(localeUtils.getUserLocale())) {
            txtTab.setTextSize(14);
        } else if (Locale.ENGLISH.equals(localeUtils.getUserLocale())) {
            txtTab.setTextSize(12);
        } else {
            txtTab.setTextSize(14);
        }
        txtTab.setText(personalTabTxts[position]);
        return view;
    }
}
