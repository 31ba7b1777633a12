/*
 * Supplies a ListView as the refreshable child of a pull-to-refresh container, with the same
 * empty-view redirect and context menu exposure as the grid variant, and turns off the disabling
 * of scrolling while refreshing.
 */
package com.veldavel.app.model.thememap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * Extension of {@link PullToRefreshAdapterViewBase} which wraps a
 * {@link ListView}.
 */
public class PullToRefreshListView extends
		PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
		// Both constructors make this call, so either creation path ends with the same setting.
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	@Override
	protected final ListView createRefreshableView(Context context,
			AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// ListActivity and ListFragment find their list by android.R.id.list, so this id lets the
		// inner ListView serve as their list.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * Actual ListView implementation class so that methods of
	 * {@link PullToRefreshListView} can be called.
	 */
	class InternalListView extends ListView implements
			EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			// View declares this method protected; overriding it as public lets the outer
			// getContextMenuInfo call it through the cast.
			return super.getContextMenuInfo();
		}

	}

}
