/*
 * Connects the six clickable views of the share popup's layout to its handler methods. The
 * constructor finds each view by id in source, keeps it in a field and attaches a click listener
 * that calls the matching method on target. unbind detaches all six listeners and drops the
 * references, and may run only once per binding.
 */
package com.zentalix.worldmap.act.home.theme;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ThemeMapSharePop_ViewBinding implements Unbinder {
  private ThemeMapSharePop target;

  private View viewCancel;

  private View viewWx;

  private View viewWxCircle;

  private View viewQq;

  private View viewQzone;

  private View viewSina;

  public ThemeMapSharePop_ViewBinding(final ThemeMapSharePop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // handler for that error message.
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_cancel, "method 'onCancel'");
    viewCancel = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap on a share button starts one share, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_wx, "method 'onShareWxClick'");
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareWxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_wxcircle, "method 'onShareWxCircleClick'");
    viewWxCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareWxCircleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_qq, "method 'onShareQqClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareQqClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_qzone, "method 'onShareQzoneClick'");
    viewQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareQzoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_sina, "method 'onShareSinaClick'");
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareSinaClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled just after this check, so a second unbind throws here instead of reaching
    // the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener releases the anonymous listener that holds target, so the views stop
    // referencing the popup.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewWxCircle.setOnClickListener(null);
    viewWxCircle = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewQzone.setOnClickListener(null);
    viewQzone = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
  }
}
