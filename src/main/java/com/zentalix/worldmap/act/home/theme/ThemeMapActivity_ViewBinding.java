/*
 * Attaches the theme map activity's web view, overlay container and sliding drawer to its fields,
 * reading them from an explicit root view or from the window's decor view, and releases them
 * through a single unbind.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.view.SlidingView;

public class ThemeMapActivity_ViewBinding implements Unbinder {
	private ThemeMapActivity target;

	public ThemeMapActivity_ViewBinding(ThemeMapActivity target) {
		// The decor view is the window's top-level view, so the lookups search the whole activity
		// layout; the content view must already be set, or the required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	public ThemeMapActivity_ViewBinding(ThemeMapActivity target, View source) {
		this.target = target;

		target.wbAcThemeMapWeb = Utils.findRequiredViewAsType(source, R.id.wb_ac_theme_map_web, "field 'wbAcThemeMapWeb'", WebView.class);
		target.flAcThemeMapOvContainer = Utils.findRequiredViewAsType(source, R.id.fl_ac_theme_map_ov_container, "field 'flAcThemeMapOvContainer'", FrameLayout.class);
		target.slvAcThemeMapDrawer = Utils.findRequiredViewAsType(source, R.id.slv_ac_theme_map_drawer, "field 'slvAcThemeMapDrawer'", SlidingView.class);
	}

	@Override
	public void unbind() {
		ThemeMapActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Any later unbind call throws.
		this.target = null;

		target.wbAcThemeMapWeb = null;
		target.flAcThemeMapOvContainer = null;
		target.slvAcThemeMapDrawer = null;
	}
}
