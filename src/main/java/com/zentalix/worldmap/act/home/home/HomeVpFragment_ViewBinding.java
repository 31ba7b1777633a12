/*
 * Connects the five view fields of HomeVpFragment to the views with matching ids inside the given
 * source view, and clears them again on unbind.
 */
package com.zentalix.worldmap.act.home.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.PullToRefreshLayout;

public class HomeVpFragment_ViewBinding implements Unbinder {
  private HomeVpFragment target;

  public HomeVpFragment_ViewBinding(HomeVpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not of
    // the given class, naming the field in the message.
    target.tabFgHomeVpItemTitle = Utils.findRequiredViewAsType(source, R.id.tab_fg_home_vp_item_title, "field 'tabFgHomeVpItemTitle'", TabLayout.class);
    target.imbtFgHomeVpItemTitleMore = Utils.findRequiredViewAsType(source, R.id.imbt_fg_home_vp_item_title_more, "field 'imbtFgHomeVpItemTitleMore'", ImageButton.class);
    target.llFgHomeSubTab = Utils.findRequiredViewAsType(source, R.id.ll_fg_home_sub_tab, "field 'llFgHomeSubTab'", LinearLayout.class);
    target.rclyFgHomeVpItemList = Utils.findRequiredViewAsType(source, R.id.rcly_fg_home_vp_item_list, "field 'rclyFgHomeVpItemList'", RecyclerView.class);
    target.ptrfFgHomeVpItemRefresh = Utils.findRequiredViewAsType(source, R.id.ptrf_fg_home_vp_item_refresh, "field 'ptrfFgHomeVpItemRefresh'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeVpFragment target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fragment's
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFgHomeVpItemTitle = null;
    target.imbtFgHomeVpItemTitleMore = null;
    target.llFgHomeSubTab = null;
    target.rclyFgHomeVpItemList = null;
    target.ptrfFgHomeVpItemRefresh = null;
  }
}
