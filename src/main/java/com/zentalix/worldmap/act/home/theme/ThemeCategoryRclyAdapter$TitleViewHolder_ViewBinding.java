/*
 * Looks up the title row holder's text view in the given layout and stores it on the holder;
 * unbind later drops that reference and detaches this binding from the holder.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ThemeCategoryRclyAdapter$TitleViewHolder_ViewBinding implements Unbinder {
	private ThemeCategoryRclyAdapter.TitleViewHolder target;

	public ThemeCategoryRclyAdapter$TitleViewHolder_ViewBinding(ThemeCategoryRclyAdapter.TitleViewHolder target, View source) {
		this.target = target;

		target.tvSlvRclyTitle = Utils.findRequiredViewAsType(source, R.id.tv_slv_rcly_title, "field 'tvSlvRclyTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		ThemeCategoryRclyAdapter.TitleViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling the target before clearing the field makes any later unbind call throw instead
		// of silently repeating.
		this.target = null;

		target.tvSlvRclyTitle = null;
	}
}
