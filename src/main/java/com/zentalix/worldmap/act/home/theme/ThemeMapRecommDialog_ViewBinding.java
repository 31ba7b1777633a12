/*
 * Fills the three widget fields of a ThemeMapRecommDialog from a layout root and nulls them again
 * on unbind; no listeners are set.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ThemeMapRecommDialog_ViewBinding implements Unbinder {
    private ThemeMapRecommDialog target;

    public ThemeMapRecommDialog_ViewBinding(ThemeMapRecommDialog target) {
        // Searches the dialog window's decor view, so the dialog's content must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ThemeMapRecommDialog_ViewBinding(ThemeMapRecommDialog target, View source) {
        this.target = target;

        // A missing id or a wrong widget type throws here, naming the quoted field.
        target.imbtDialogRecommClose = Utils.findRequiredViewAsType(source, R.id.imbt_dialog_recomm_close, "field 'imbtDialogRecommClose'", ImageButton.class);
        target.rclyPopThemeMapRecommList = Utils.findRequiredViewAsType(source, R.id.rcly_pop_theme_map_recomm_list, "field 'rclyPopThemeMapRecommList'", RecyclerView.class);
        target.rlDialogRecommLayout = Utils.findRequiredViewAsType(source, R.id.rl_dialog_recomm_layout, "field 'rlDialogRecommLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ThemeMapRecommDialog target = this.target;
        // The target was cleared by the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imbtDialogRecommClose = null;
        target.rclyPopThemeMapRecommList = null;
        target.rlDialogRecommLayout = null;
    }
}
