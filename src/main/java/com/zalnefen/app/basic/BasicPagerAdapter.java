/*
 * Each page is a View kept for the adapter's whole life. instantiateItem puts it into the pager,
 * and destroyItem only takes it out, so pages are reused rather than rebuilt.
 */
package com.zalnefen.app.basic;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器，页面按 add 的顺序排列。
 */
public class BasicPagerAdapter extends PagerAdapter {
	private final List<View> mViews = new ArrayList<View>();

	public void add(View view) {
		mViews.add(view);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view that still has a parent cannot be added to another one, so it is detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int index = mViews.indexOf(object);
		// POSITION_NONE tells the pager to drop a page that is no longer in the list.
		return index < 0 ? POSITION_NONE : index;
	}
}
