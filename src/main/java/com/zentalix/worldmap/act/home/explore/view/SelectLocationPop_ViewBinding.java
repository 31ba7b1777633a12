/*
 * Connects SelectLocationPop's annotated fields to the views of its inflated layout and routes
 * their clicks to onViewClicked. ButterKnife.bind(this, view) in the popup finds this class by the
 * target's name plus the _ViewBinding suffix, then calls its constructor with the popup and the
 * inflated root. Each view is looked up by id and cast to its field's type, and clickable ones are
 * also kept here so that unbind can detach their listeners. unbind may run only once and leaves
 * the popup's view fields null.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class SelectLocationPop_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SelectLocationPop target;

  /**
   * Each of these holds one clickable view so that unbind can detach its listener; they stay set
   * until unbind runs.
   */
  private View view2131362775;

  private View view2131362202;

  private View view2131362524;

  private View view2131362714;

  private View view2131362819;

  private View view2131362875;

  private View view2131362121;

  private View view2131362118;

  /**
   * findRequiredView throws if an id is absent from source, so the layout must contain every bound
   * view, and castView throws if a view is not of the declared class.
   */
  public SelectLocationPop_ViewBinding(final SelectLocationPop target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_goback, "field 'tvGoback' and method 'onViewClicked'");
    target.tvGoback = Utils.castView(view, R.id.tv_goback, "field 'tvGoback'", TextView.class);
    view2131362775 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding each remaining
    // click, with the clicked view, to onViewClicked, whose id switch picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131362202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Fields with no click handler are looked up and cast in one call and are not kept here,
    // because unbind has no listener to remove from them.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_mylocation, "field 'rlMylocation' and method 'onViewClicked'");
    target.rlMylocation = Utils.castView(view, R.id.rl_mylocation, "field 'rlMylocation'", RelativeLayout.class);
    view2131362524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSelectAddress = Utils.findRequiredViewAsType(source, R.id.ll_select_address, "field 'llSelectAddress'", RelativeLayout.class);
    target.rlSearchNofound = Utils.findRequiredViewAsType(source, R.id.rl_search_nofound, "field 'rlSearchNofound'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_afresh_load, "field 'tvAfreshLoad' and method 'onViewClicked'");
    target.tvAfreshLoad = Utils.castView(view, R.id.tv_afresh_load, "field 'tvAfreshLoad'", TextView.class);
    view2131362714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlSearchError = Utils.findRequiredViewAsType(source, R.id.rl_search_error, "field 'rlSearchError'", RelativeLayout.class);
    // tv_network gets the same forwarding listener as the other clickable views, so its clicks
    // reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_network, "field 'tvNetwork' and method 'onViewClicked'");
    target.tvNetwork = Utils.castView(view, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    view2131362819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    view2131362875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlNonetwork = Utils.findRequiredViewAsType(source, R.id.rl_nonetwork, "field 'rlNonetwork'", RelativeLayout.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.etSelectAddress = Utils.findRequiredViewAsType(source, R.id.et_select_address, "field 'etSelectAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_my_location, "field 'ibMyLocation' and method 'onViewClicked'");
    target.ibMyLocation = Utils.castView(view, R.id.ib_my_location, "field 'ibMyLocation'", Button.class);
    view2131362121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_map_select_point, "field 'ibMapSelectPoint' and method 'onViewClicked'");
    target.ibMapSelectPoint = Utils.castView(view, R.id.ib_map_select_point, "field 'ibMapSelectPoint'", Button.class);
    view2131362118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSelectLocation = Utils.findRequiredViewAsType(source, R.id.ll_select_location, "field 'llSelectLocation'", LinearLayout.class);
    // The list view is bound last; the popup's init steps use it only after bind has returned.
    target.qlvAddressSerach = Utils.findRequiredViewAsType(source, R.id.qlv_address_serach, "field 'qlvAddressSerach'", QuickListView.class);
  }

  @Override
  public void unbind() {
    SelectLocationPop target = this.target;
    // A second call throws IllegalStateException because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the popup's field references are cleared; the views stay in the popup's content view.
    target.tvGoback = null;
    target.ivClear = null;
    target.tvAddress = null;
    target.tvDistrict = null;
    target.rlMylocation = null;
    target.llSelectAddress = null;
    target.rlSearchNofound = null;
    target.tvAfreshLoad = null;
    target.rlSearchError = null;
    target.tvNetwork = null;
    target.tvRefresh = null;
    target.rlNonetwork = null;
    target.ivLoading = null;
    target.etSelectAddress = null;
    target.ibMyLocation = null;
    target.ibMapSelectPoint = null;
    target.llSelectLocation = null;
    target.qlvAddressSerach = null;

    // Listeners are detached from the stored views so that they no longer reach the popup through
    // the captured target.
    view2131362775.setOnClickListener(null);
    view2131362775 = null;
    view2131362202.setOnClickListener(null);
    view2131362202 = null;
    view2131362524.setOnClickListener(null);
    view2131362524 = null;
    view2131362714.setOnClickListener(null);
    view2131362714 = null;
    view2131362819.setOnClickListener(null);
    view2131362819 = null;
    view2131362875.setOnClickListener(null);
    view2131362875 = null;
    view2131362121.setOnClickListener(null);
    view2131362121 = null;
    view2131362118.setOnClickListener(null);
    view2131362118 = null;
  }
}
