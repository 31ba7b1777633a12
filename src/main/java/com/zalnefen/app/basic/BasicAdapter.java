/*
 * Backs a list view with an in-memory ArrayList. Each mutator changes mDatas and then calls
 * notifyDataSetChanged so the view redraws. getView passes straight through to getConvertView.
 */
package com.zalnefen.app.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现 getConvertView。
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mDatas = new ArrayList<T>();

	public BasicAdapter(Context context) {
		mContext = context;
	}

	public abstract View getConvertView(int position, View convertView, ViewGroup parent);

	/** 追加一项并刷新。 */
	public void add(T item) {
		mDatas.add(item);
		notifyDataSetChanged();
	}

	/** 追加一组数据并刷新；null 忽略。 */
	public void addSonList(List<T> items) {
		if (items != null) {
			mDatas.addAll(items);
		}
		// The refresh still happens when items is null.
		notifyDataSetChanged();
	}

	/** 删除一项并刷新。 */
	public void remove(T item) {
		// remove(Object) drops only the first equal element; an absent item leaves the list
		// unchanged but still triggers a refresh.
		mDatas.remove(item);
		notifyDataSetChanged();
	}

	/** 清空并刷新。 */
	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public ArrayList<T> getList() {
		// Returns the live list; changes made through it reach the view only after
		// notifyDataSetChanged is called.
		return mDatas;
	}

	/** 第 start 项（含）到第 end 项（不含）的副本。 */
	public List<T> getSonList(int start, int end) {
		// Copied so that later changes to mDatas cannot affect the returned list; bounds outside
		// 0..size throw.
		return new ArrayList<T>(mDatas.subList(start, end));
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when earlier items are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}
}
