/*
 * Binds the content row holder's text view from its inflated layout and drops that reference when
 * unbound; the constructor must run first, and unbind is allowed only once.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ThemeCategoryRclyAdapter$ContentViewHolder_ViewBinding implements Unbinder {
	private ThemeCategoryRclyAdapter.ContentViewHolder target;

	public ThemeCategoryRclyAdapter$ContentViewHolder_ViewBinding(ThemeCategoryRclyAdapter.ContentViewHolder target, View source) {
		this.target = target;

		target.tvSlvRclyContent = Utils.findRequiredViewAsType(source, R.id.tv_slv_rcly_content, "field 'tvSlvRclyContent'", TextView.class);
	}

	@Override
	public void unbind() {
		ThemeCategoryRclyAdapter.ContentViewHolder target = this.target;
		// A second unbind finds target already null and fails here, so each binding instance can
		// be cleared only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvSlvRclyContent = null;
	}
}
