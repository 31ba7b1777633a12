/*
 * Connects one list row's views to the fields of CompareThemePopRecyclerViewHolder and clears them
 * again on unbind.
 */
package com.zentalix.worldmap.act.home.compare;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class CompareThemePopRclyAdapter$CompareThemePopRecyclerViewHolder_ViewBinding implements Unbinder {
  private CompareThemePopRclyAdapter.CompareThemePopRecyclerViewHolder target;

  public CompareThemePopRclyAdapter$CompareThemePopRecyclerViewHolder_ViewBinding(CompareThemePopRclyAdapter.CompareThemePopRecyclerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type, so
    // layout ids and field types must change together.
    target.llPopThemeMapCompareBody = Utils.findRequiredViewAsType(source, R.id.ll_pop_theme_map_compare_body, "field 'llPopThemeMapCompareBody'", LinearLayout.class);
    target.btPopThemeMapCompareSelected = Utils.findRequiredViewAsType(source, R.id.bt_pop_theme_map_compare_selected, "field 'btPopThemeMapCompareSelected'", ImageView.class);
    target.tvPopThemeMapCompareTitle = Utils.findRequiredViewAsType(source, R.id.tv_pop_theme_map_compare_title, "field 'tvPopThemeMapCompareTitle'", TextView.class);
    target.btPopThemeMapCompareDelete = Utils.findRequiredViewAsType(source, R.id.bt_pop_theme_map_compare_delete, "field 'btPopThemeMapCompareDelete'", Button.class);
  }

  @Override
  public void unbind() {
    CompareThemePopRclyAdapter.CompareThemePopRecyclerViewHolder target = this.target;
    // A second unbind call fails here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its row views after unbinding.
    target.llPopThemeMapCompareBody = null;
    target.btPopThemeMapCompareSelected = null;
    target.tvPopThemeMapCompareTitle = null;
    target.btPopThemeMapCompareDelete = null;
  }
}
