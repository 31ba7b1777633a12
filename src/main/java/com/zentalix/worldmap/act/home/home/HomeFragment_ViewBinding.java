/*
 * Connects a HomeFragment to its layout. The constructor looks up each required view under the
 * given root, casts it to the field's type and stores it on the fragment. It also attaches
 * debounced click listeners to the compare text and the search container, and both forward to the
 * fragment's onClick. unbind reverses this once: it nulls the fragment's view fields and detaches
 * both listeners, so it belongs after the layout is inflated and bound, and may run at most once.
 */
package com.zentalix.worldmap.act.home.home;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.view.BadgeView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private HomeFragment target;

  /**
   * Kept, together with searchView, only so unbind can remove the click listeners, because both
   * anonymous listeners capture the fragment.
   */
  private View compareView;

  private View searchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from source, so a layout missing any of
    // these views fails here rather than later through a null field.
    target.rlFgHomeRoot = Utils.findRequiredViewAsType(source, R.id.rl_fg_home_root, "field 'rlFgHomeRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_home_compare, "field 'tvFgHomeCompare' and method 'onClick'");
    target.tvFgHomeCompare = Utils.castView(view, R.id.tv_fg_home_compare, "field 'tvFgHomeCompare'", TextView.class);
    compareView = view;
    // Both listeners debounce rapid repeated taps before passing the tapped view to the fragment's
    // single onClick, which tells the two sources apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tbFgHomeType = Utils.findRequiredViewAsType(source, R.id.tb_fg_home_type, "field 'tbFgHomeType'", TabLayout.class);
    target.vpFgHomeMap = Utils.findRequiredViewAsType(source, R.id.vp_fg_home_map, "field 'vpFgHomeMap'", ViewPager.class);
    target.bgFgHomeRedDot = Utils.findRequiredViewAsType(source, R.id.bg_fg_home_red_dot, "field 'bgFgHomeRedDot'", BadgeView.class);
    target.etFgHomeInput = Utils.findRequiredViewAsType(source, R.id.et_common_search_input, "field 'etFgHomeInput'", EditText.class);
    target.tvFgHomeInput = Utils.findRequiredViewAsType(source, R.id.tv_common_search_input, "field 'tvFgHomeInput'", TextView.class);
    target.bannerFgHomePic = Utils.findRequiredViewAsType(source, R.id.banner_fg_home_pic, "field 'bannerFgHomePic'", Banner.class);
    // The search container has no fragment field; it is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.layout_fg_home_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails fast instead of silently clearing fields that may already belong to a
    // new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFgHomeRoot = null;
    target.tvFgHomeCompare = null;
    target.tbFgHomeType = null;
    target.vpFgHomeMap = null;
    target.bgFgHomeRedDot = null;
    target.etFgHomeInput = null;
    target.tvFgHomeInput = null;
    target.bannerFgHomePic = null;

    compareView.setOnClickListener(null);
    compareView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
