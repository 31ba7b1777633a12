/*
 * Finds the six dialog views by id in a source view and assigns them to the dialog's fields. Each
 * lookup throws an exception naming the field if the view is absent or of the wrong class. unbind
 * reverses this by setting the fields back to null.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ThemeMapMoreDialog_ViewBinding implements Unbinder {
    private ThemeMapMoreDialog target;

    @UiThread
    public ThemeMapMoreDialog_ViewBinding(ThemeMapMoreDialog target) {
        // Without an explicit source, views are looked up in the dialog window's decor view, so
        // the content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThemeMapMoreDialog_ViewBinding(ThemeMapMoreDialog target, View source) {
        this.target = target;

        target.tvPopThemeMapMoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_theme_map_more_title, "field 'tvPopThemeMapMoreTitle'", TextView.class);
        target.tvPopThemeMapMoreDes = Utils.findRequiredViewAsType(source, R.id.tv_pop_theme_map_more_des, "field 'tvPopThemeMapMoreDes'", TextView.class);
        target.tvPopThemeMapMoreMetadata = Utils.findRequiredViewAsType(source, R.id.tv_pop_theme_map_more_metadata, "field 'tvPopThemeMapMoreMetadata'", TextView.class);
        target.imbtDialogMoreClose = Utils.findRequiredViewAsType(source, R.id.imbt_dialog_more_close, "field 'imbtDialogMoreClose'", ImageButton.class);
        // The divider is bound as a plain View, so no class check is made.
        target.viewPopThemeMapMoreDiv = Utils.findRequiredView(source, R.id.view_pop_theme_map_more_div, "field 'viewPopThemeMapMoreDiv'");
        target.sclvPopThemeMapMore = Utils.findRequiredViewAsType(source, R.id.sclv_pop_theme_map_more, "field 'sclvPopThemeMapMore'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeMapMoreDialog target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPopThemeMapMoreTitle = null;
        target.tvPopThemeMapMoreDes = null;
        target.tvPopThemeMapMoreMetadata = null;
        target.imbtDialogMoreClose = null;
        target.viewPopThemeMapMoreDiv = null;
        target.sclvPopThemeMapMore = null;
    }
}
