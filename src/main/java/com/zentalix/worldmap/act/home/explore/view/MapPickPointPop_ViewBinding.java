/*
 * Connects MapPickPointPop's nine annotated fields to views in the inflated picker layout, and
 * sends taps on the back and confirm buttons to its onViewClicked. The two clickable views are
 * kept here so that unbind, allowed once, can remove their listeners after clearing the popup's
 * fields.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;
import com.zentalix.worldmap.R;

public class MapPickPointPop_ViewBinding implements Unbinder {
  private MapPickPointPop target;

  private View naviBackView;

  private View confirmView;

  public MapPickPointPop_ViewBinding(MapPickPointPop target, View source) {
    this.target = target;

    View view;
    // mapview must be a MapView in the layout; a missing id or a different type throws here,
    // before initMapView uses it.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    view = Utils.findRequiredView(source, R.id.navi_back, "field 'naviBack' and method 'onViewClicked'");
    target.naviBack = Utils.castView(view, R.id.navi_back, "field 'naviBack'", ImageButton.class);
    naviBackView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first tap's frame has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made for it.
    target.centreReferenceView = Utils.findRequiredView(source, R.id.centre_reference_view, "field 'centreReferenceView'");
    target.centrView = Utils.findRequiredViewAsType(source, R.id.centr_view, "field 'centrView'", ImageView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAreaName = Utils.findRequiredViewAsType(source, R.id.tv_area_name, "field 'tvAreaName'", TextView.class);
    target.llEvabeAreaShowbar = Utils.findRequiredViewAsType(source, R.id.ll_evabe_area_showbar, "field 'llEvabeAreaShowbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_confirm, "field 'ibConfirm' and method 'onViewClicked'");
    target.ibConfirm = Utils.castView(view, R.id.ib_confirm, "field 'ibConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapPickPointPop target = this.target;
    // A repeated unbind throws rather than touching fields it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapview = null;
    target.naviBack = null;
    target.rlTitle = null;
    target.centreReferenceView = null;
    target.centrView = null;
    target.tvAddressName = null;
    target.tvAreaName = null;
    target.llEvabeAreaShowbar = null;
    target.ibConfirm = null;

    // Removing the listeners drops the views' references back to the popup through the anonymous
    // listener classes.
    naviBackView.setOnClickListener(null);
    naviBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
