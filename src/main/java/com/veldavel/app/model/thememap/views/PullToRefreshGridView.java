/*
 * Supplies a GridView as the refreshable child of a pull-to-refresh container. The inner GridView
 * sends setEmptyView calls to the outer view, offers setEmptyViewInternal to reach its own
 * GridView handling, and exposes its context menu info so the outer view can return it.
 */
package com.veldavel.app.model.thememap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

/**
 * An extension of {@link PullToRefreshAdapterViewBase} which wraps a GridView.
 * 
 * @see GridView
 * 
 * @see PullToRefreshBase
 */
public class PullToRefreshGridView extends
		PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final GridView createRefreshableView(Context context,
			AttributeSet attrs) {
		// The outer getContextMenuInfo casts the refreshable view to InternalGridView, so this
		// must stay the created type; final keeps subclasses from replacing it.
		return new InternalGridView(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
	}

	class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

	}

}
