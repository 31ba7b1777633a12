/*
 * Binds the explore overlay's views and click handlers for an ExploreFgOverView, which supplies
 * its own view tree. Five views become fields and send taps, with the tapped view, to
 * onViewClicked. Four more are looked up only to attach listeners that call no-argument handlers
 * for search, publish, refresh and switch. Every clickable view is remembered so that unbind,
 * which may run once, can remove its listener and clear the seven fields.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ExploreFgOverView_ViewBinding implements Unbinder {
  private ExploreFgOverView target;

  private View addressSerachView;

  private View listenVoiceView;

  private View locationView;

  private View zoomInView;

  private View zoomOutView;

  private View searchView;

  private View publishView;

  private View refreshView;

  private View switchView;

  /**
   * Uses the target itself as the lookup root; ExploreFgOverView is passed as a View here, so it
   * must contain these child ids.
   */
  public ExploreFgOverView_ViewBinding(ExploreFgOverView target) {
    this(target, target);
  }

  public ExploreFgOverView_ViewBinding(ExploreFgOverView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException with the quoted description when an id is
    // missing from source, so every id here must exist in the overlay's layout.
    target.rlExplore = Utils.findRequiredViewAsType(source, R.id.rl_explore, "field 'rlExplore'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_address_serach, "field 'tv_address_serach' and method 'onViewClicked'");
    target.tv_address_serach = Utils.castView(view, R.id.tv_address_serach, "field 'tv_address_serach'", TextView.class);
    addressSerachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_listen_voice, "field 'ivListenVoice' and method 'onViewClicked'");
    target.ivListenVoice = Utils.castView(view, R.id.iv_listen_voice, "field 'ivListenVoice'", ImageView.class);
    listenVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivZoom is bound as a field only; unlike the views around it, it gets no listener.
    target.ivZoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_zoom_in, "field 'ivZoomIn' and method 'onViewClicked'");
    target.ivZoomIn = Utils.castView(view, R.id.iv_zoom_in, "field 'ivZoomIn'", ImageView.class);
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_out, "field 'ivZoomOut' and method 'onViewClicked'");
    target.ivZoomOut = Utils.castView(view, R.id.iv_zoom_out, "field 'ivZoomOut'", ImageView.class);
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field is assigned for this view or the three after it. The view is kept only in
    // searchView so unbind can remove the listener, and the handler is called without the view.
    view = Utils.findRequiredView(source, R.id.tv_ov_explore_fg_search, "method 'onClickDimingSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDimingSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ov_explore_fg_publish, "method 'onClickPublish'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ov_explore_fg_refresh, "method 'onClickRefresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ov_explore_fg_switch, "method 'onClickSwitch'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    ExploreFgOverView target = this.target;
    // Rejects a second unbind, whose field and listener clearing would otherwise dereference
    // nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven field-bound views are nulled; the four listener-only views never had a target
    // field.
    target.rlExplore = null;
    target.tv_address_serach = null;
    target.ivListenVoice = null;
    target.ivLocation = null;
    target.ivZoom = null;
    target.ivZoomIn = null;
    target.ivZoomOut = null;

    // All nine listeners are removed, so no view keeps the overlay reachable through its anonymous
    // listener.
    addressSerachView.setOnClickListener(null);
    addressSerachView = null;
    listenVoiceView.setOnClickListener(null);
    listenVoiceView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
