/*
 * Binds a HomeRecyclerViewHolder's fields to the views of one inflated list row. The constructor
 * finds each required view under the row's root and casts it to the field's type, and unbind nulls
 * those fields again. No listeners are attached here, because the adapter sets click handling on
 * every bind.
 */
package com.zentalix.worldmap.act.home.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class HomeRclyAdapter$HomeRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, so a second call throws instead of clearing twice.
   */
  private HomeRclyAdapter.HomeRecyclerViewHolder target;

  public HomeRclyAdapter$HomeRecyclerViewHolder_ViewBinding(HomeRclyAdapter.HomeRecyclerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the row layout, so a layout change that drops
    // one of these views fails as soon as the holder is created.
    target.llHomeVpRclyItem = Utils.findRequiredViewAsType(source, R.id.ll_home_vp_rcly_item, "field 'llHomeVpRclyItem'", LinearLayout.class);
    target.tvHomeVpRclyTop = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_top, "field 'tvHomeVpRclyTop'", TextView.class);
    // The divider is used only for its visibility, so it is kept as a plain View and needs no
    // cast.
    target.viewHomeVpRclyDiv = Utils.findRequiredView(source, R.id.view_home_vp_rcly_div, "field 'viewHomeVpRclyDiv'");
    target.tvHomeVpRclyTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_title, "field 'tvHomeVpRclyTitle'", TextView.class);
    target.tvHomeVpRclyDescribe = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_describe, "field 'tvHomeVpRclyDescribe'", TextView.class);
    target.ivHomeVpRclyThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_home_vp_rcly_thumbnail, "field 'ivHomeVpRclyThumbnail'", ImageView.class);
    target.tvHomeVpRclyPulishTime = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_pulish_time, "field 'tvHomeVpRclyPulishTime'", TextView.class);
    target.tvHomeVpRclyReadNum = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_read_num, "field 'tvHomeVpRclyReadNum'", TextView.class);
    target.tvHomeVpRclyCompare = Utils.findRequiredViewAsType(source, R.id.tv_home_vp_rcly_compare, "field 'tvHomeVpRclyCompare'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRclyAdapter.HomeRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHomeVpRclyItem = null;
    target.tvHomeVpRclyTop = null;
    target.viewHomeVpRclyDiv = null;
    target.tvHomeVpRclyTitle = null;
    target.tvHomeVpRclyDescribe = null;
    target.ivHomeVpRclyThumbnail = null;
    target.tvHomeVpRclyPulishTime = null;
    target.tvHomeVpRclyReadNum = null;
    target.tvHomeVpRclyCompare = null;
  }
}
