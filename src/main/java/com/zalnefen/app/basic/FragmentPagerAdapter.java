/*
 * Pages are framework Fragments kept in mFragments. instantiateItem and destroyItem queue attach,
 * add and detach on one shared pending transaction, and finishUpdate commits it, so each round of
 * pager updates must end in finishUpdate. Detached fragments stay in the manager and are later
 * reattached instead of added again. setPrimaryItem keeps the menu and user-visible hint switched
 * on for the current page only.
 */
package com.zalnefen.app.basic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以框架 Fragment（android.app.Fragment）为页面的 ViewPager 适配器，供 OverView 中的页面使用。
 * OverView 不随 Activity 的生命周期走，因此由 pause/resume 把暂停、恢复转给各页面，clear 移除全部页面。
 */
public class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	private final List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * The transaction shared by instantiateItem, destroyItem and finishUpdate; it is null when
	 * nothing is queued.
	 */
	private FragmentTransaction mCurTransaction;
	private Fragment mCurrentPrimaryItem;

	public FragmentPagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public void add(Fragment fragment) {
		mFragments.add(fragment);
		notifyDataSetChanged();
	}

	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	/** 通知已显示的页面暂停。 */
	public void pause() {
		for (Fragment fragment : mFragments) {
			if (fragment.isAdded()) {
				fragment.onPause();
			}
		}
	}

	/** 通知已显示的页面恢复。 */
	public void resume() {
		for (Fragment fragment : mFragments) {
			if (fragment.isAdded()) {
				fragment.onResume();
			}
		}
	}

	/** 从 FragmentManager 中移除全部页面并清空列表。 */
	public void clear() {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		for (Fragment fragment : mFragments) {
			// Only fragments the manager knows are removed; one that was never instantiated is
			// simply dropped from the list.
			if (fragment.isAdded() || fragment.isDetached()) {
				transaction.remove(fragment);
			}
		}
		// commitAllowingStateLoss lets this run after state is saved; executePendingTransactions
		// applies the removal before the list is cleared.
		transaction.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
		mFragments.clear();
		// Reset so that the next page set as primary gets its menu and hint switched on.
		mCurrentPrimaryItem = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		Fragment fragment = getItem(position);
		// A fragment that is already added or detached is attached again, because adding it a
		// second time would fail.
		if (fragment.isAdded() || fragment.isDetached()) {
			mCurTransaction.attach(fragment);
		} else {
			// The tag joins container id and position; for example, container 5 and position 2
			// give zalnefen:switcher:5:2.
			mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), position));
		}
		// Pages other than the primary one start with menu and hint off until setPrimaryItem picks
		// them.
		if (fragment != mCurrentPrimaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		// Detach rather than remove keeps the fragment in the manager, so a later instantiateItem
		// can reattach it.
		mCurTransaction.detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			// The queued changes are applied before the pager continues, instead of waiting for a
			// later pass.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches by the fragment's view, which exists only once the fragment has been attached.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getItemPosition(Object object) {
		int index = mFragments.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}

	private static String makeFragmentName(int viewId, int position) {
		return "zalnefen:switcher:" + viewId + ":" + position;
	}
}
