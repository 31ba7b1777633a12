/*
 * Fills the popup's comment field and publish button from its inflated layout and fails with the
 * field description if either id is missing or has the wrong type. A single unbind nulls both
 * fields.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ThemeCommInputPop_ViewBinding implements Unbinder {
	private ThemeCommInputPop target;

	public ThemeCommInputPop_ViewBinding(ThemeCommInputPop target, View source) {
		this.target = target;

		target.etPopInputCommentContent = Utils.findRequiredViewAsType(source, R.id.et_pop_input_comment_content, "field 'etPopInputCommentContent'", EditText.class);
		target.tvPopInputCommentPublish = Utils.findRequiredViewAsType(source, R.id.tv_pop_input_comment_publish, "field 'tvPopInputCommentPublish'", TextView.class);
	}

	@Override
	public void unbind() {
		ThemeCommInputPop target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target first makes a repeated unbind throw.
		this.target = null;

		target.etPopInputCommentContent = null;
		target.tvPopInputCommentPublish = null;
	}
}
