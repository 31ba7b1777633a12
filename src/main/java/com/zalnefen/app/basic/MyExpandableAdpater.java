/*
 * Feeds a two-level expandable list from a list of groups and a parallel list of child lists, and
 * hands view building to an ExpandableAdapterView callback. setDatas stores the lists and triggers
 * a refresh. Each getter then checks the data flag, null lists and index bounds, and returns null,
 * 0 or the given convertView instead of throwing. Elements are cast to G and C without checks.
 */
package com.zalnefen.app.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 二级列表的适配
 * @param <G>
 *       group数据
 * @param <C>
 *           item
 */
public class MyExpandableAdpater<G, C> extends BaseExpandableListAdapter {
	/**
	 * 视图接口
	 * 
	 * @param <G>
	 *             group数据
	 * @param <C>
	 *             item 数据
	 */
	public interface ExpandableAdapterView<G, C> {
		/**
		 * 组显示什么
		 *
		 * @param convertView
		 *           可复用的视图，可能为null
		 * @param parent
		 *           父视图
		 * @param isExpanded
		 *          是否展开
		 *@param groupPosition
		 *          组的position索引
		 * @param group
		 *          组元素
		 * @return 组视图
		 */
		public View groupView(int groupPosition, boolean isExpanded,
                              View convertView, ViewGroup parent, G group);

		/**
		 * item显示什么
		 *
		 * @param convertView
		 *             可复用的视图，可能为null
		 * @param parent
		 *             父视图
		 * @param groupPosition
		 *           一级组的position索引
		 * @param child
		 *           item元素
		 * @param isLastChild
		 *           是不是已经是最后的item
		 * @param childPosition
		 *          item position索引
		 * @return item视图
		 */
		public View childView(int groupPosition, int childPosition,
                              boolean isLastChild, View convertView, ViewGroup parent,
                              C child);

	}

	/**
	 * 数据源
	 *
	 * @param groups
	 *           组元素
	 * @param childlists
	 *           item元素
	 */
	public void setDatas(List<?> groups, List<List<?>> childlists) {
		// Unchecked cast: a list of the wrong element type fails only where an element is later
		// used as G.
		this.groups = (List<G>) groups;
		this.childlists = childlists;
		// isHasData is static, so once setDatas runs on any adapter instance the flag reads true
		// for every instance.
		isHasData = true;

		// Makes the list view query counts and views again.
		this.notifyDataSetChanged();
	}

	private  static  boolean isHasData;
	private List<G> groups;
	private List<List<?>> childlists;
	private ExpandableAdapterView<G, C> myExpandableAdapterView;
	public MyExpandableAdpater(Context context) {
	}

	@Override
	public C getChild(int groupPosition, int childPosition) {
		// childlists is indexed by group position and must line up with groups; a missing, null or
		// short entry yields null.
		if (!isHasData || childlists == null
				|| groupPosition >= childlists.size()
				|| childlists.get(groupPosition) == null
				|| childPosition >= childlists.get(groupPosition).size()) {
			return null;
		}
		return (C) childlists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// IDs are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (!isHasData || myExpandableAdapterView == null || childlists == null
				|| groupPosition >= childlists.size()
				|| childlists.get(groupPosition) == null
				|| childPosition >= childlists.get(groupPosition).size()
				|| childlists.get(groupPosition).get(childPosition) == null) {
			// Without data or a callback, the recycled view, which may be null, is returned
			// unchanged.
			return convertView;
		}
		return myExpandableAdapterView.childView(groupPosition, childPosition,
				isLastChild, convertView, parent,
                (C) childlists.get(groupPosition).get(childPosition));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no child list, or an index past the end, reports 0 children.
		if (!isHasData || childlists == null
				|| groupPosition >= childlists.size()
				|| childlists.get(groupPosition) == null) {
			return 0;
		}
		return childlists.get(groupPosition).size();

	}

	@Override
	public G getGroup(int groupPosition) {
		// An index past the end returns null instead of throwing.
		if (!isHasData || groups == null || groupPosition >= groups.size()) {
			return null;
		}
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (!isHasData || groups == null) {
			return 0;
		}

		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (!isHasData || myExpandableAdapterView == null || groups == null
				|| groupPosition >= groups.size()) {
			// Without data or a callback, the recycled view is returned unchanged.
			return convertView;
		}
		return myExpandableAdapterView.groupView(groupPosition, isExpanded,
				convertView, parent, groups.get(groupPosition));
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 设置视图
	 * @param myExpandableAdapterView
	 *           视图接口
	 */
	public void setExpandableAdapterView(
			ExpandableAdapterView<?, ?> myExpandableAdapterView) {
		// Accepts any type arguments and casts them, so a mismatched G or C fails only when the
		// callback uses the element.
		this.myExpandableAdapterView = (ExpandableAdapterView<G, C>) myExpandableAdapterView;
	}
}
