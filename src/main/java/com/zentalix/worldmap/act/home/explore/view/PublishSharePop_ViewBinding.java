/*
 * Wires a share pop's views to it. The constructor looks up each view by id in the given root,
 * stores it into the pop's fields, and gives six image views debounced click listeners that call
 * the pop's matching handler. The clickable views are also kept here so that unbind can later null
 * the pop's fields and remove those listeners. Each binding can be unbound only once.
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

public class PublishSharePop_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a second unbind call is
   * detected.
   */
  private PublishSharePop target;

  /**
   * This field and the five View fields below exist only so unbind can reach the clicked views and
   * remove their listeners after the pop's own fields are nulled.
   */
  private View closeView;

  private View wxView;

  private View wxCircleView;

  private View qqView;

  private View qzoneView;

  private View sinaView;

  public PublishSharePop_ViewBinding(PublishSharePop target, View view) {
    this.target = target;

    target.rlPopThemeMapShareScreen = Utils.findRequiredViewAsType(view, R.id.rl_pop_theme_map_share_screen, "field 'rlPopThemeMapShareScreen'", RelativeLayout.class);
    // The description string goes into the exception ButterKnife throws when the id is absent from
    // the view tree, naming both the field and the handler that could not be bound.
    View view1 = Utils.findRequiredView(view, R.id.iv_pop_theme_map_share_close, "field 'ivPopThemeMapShareClose' and method 'onSharePopCloseClick'");
    target.ivPopThemeMapShareClose = Utils.castView(view1, R.id.iv_pop_theme_map_share_close, "field 'ivPopThemeMapShareClose'", ImageView.class);
    closeView = view1;
    // The debouncing listener drops a click that comes right after an accepted one, so a quick
    // double tap calls onSharePopCloseClick once; the other five listeners behave the same way.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures the constructor parameter, not the field, so the listener keeps the pop
        // reachable until unbind removes it.
        target.onSharePopCloseClick();
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvPopThemeMapShareLongclick = Utils.findRequiredViewAsType(view, R.id.tv_pop_theme_map_share_longclick, "field 'tvPopThemeMapShareLongclick'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    View view2 = Utils.findRequiredView(view, R.id.iv_pop_theme_map_share_wx, "field 'ivPopThemeMapShareWx' and method 'onShareWxClick'");
    target.ivPopThemeMapShareWx = Utils.castView(view2, R.id.iv_pop_theme_map_share_wx, "field 'ivPopThemeMapShareWx'", ImageView.class);
    wxView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWxClick();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.iv_pop_theme_map_share_wxcircle, "field 'ivPopThemeMapShareWxcircle' and method 'onShareWxCircleClick'");
    target.ivPopThemeMapShareWxcircle = Utils.castView(view3, R.id.iv_pop_theme_map_share_wxcircle, "field 'ivPopThemeMapShareWxcircle'", ImageView.class);
    wxCircleView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareWxCircleClick();
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.iv_pop_theme_map_share_qq, "field 'ivPopThemeMapShareQq' and method 'onShareQqClick'");
    target.ivPopThemeMapShareQq = Utils.castView(view4, R.id.iv_pop_theme_map_share_qq, "field 'ivPopThemeMapShareQq'", ImageView.class);
    qqView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareQqClick();
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.iv_pop_theme_map_share_qzone, "field 'ivPopThemeMapShareQzone' and method 'onShareQzoneClick'");
    target.ivPopThemeMapShareQzone = Utils.castView(view5, R.id.iv_pop_theme_map_share_qzone, "field 'ivPopThemeMapShareQzone'", ImageView.class);
    qzoneView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareQzoneClick();
      }
    });
    View view6 = Utils.findRequiredView(view, R.id.iv_pop_theme_map_share_sina, "field 'ivPopThemeMapShareSina' and method 'onShareSinaClick'");
    target.ivPopThemeMapShareSina = Utils.castView(view6, R.id.iv_pop_theme_map_share_sina, "field 'ivPopThemeMapShareSina'", ImageView.class);
    sinaView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareSinaClick();
      }
    });
    // Found with findRequiredViewAsType, which also casts, because this image gets no click
    // handler.
    target.ivDialogThemeMapShareScreen = Utils.findRequiredViewAsType(view, R.id.iv_pop_theme_map_share_screen, "field 'ivDialogThemeMapShareScreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublishSharePop target = this.target;
    // A second unbind call fails here rather than on a null view further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding no longer refers to the pop once this method
    // returns.
    this.target = null;

    target.rlPopThemeMapShareScreen = null;
    target.ivPopThemeMapShareClose = null;
    target.tvLocation = null;
    target.tvPopThemeMapShareLongclick = null;
    target.ivQrcode = null;
    target.ivPopThemeMapShareWx = null;
    target.ivPopThemeMapShareWxcircle = null;
    target.ivPopThemeMapShareQq = null;
    target.ivPopThemeMapShareQzone = null;
    target.ivPopThemeMapShareSina = null;
    target.ivDialogThemeMapShareScreen = null;

    // Each listener is removed before its view reference is dropped; otherwise the view would keep
    // holding a listener that references the pop.
    closeView.setOnClickListener(null);
    closeView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    wxCircleView.setOnClickListener(null);
    wxCircleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
  }
}
