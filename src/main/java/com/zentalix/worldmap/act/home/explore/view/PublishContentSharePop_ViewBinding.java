/*
 * Wires the six text buttons of PublishContentSharePop's share layout to its fields and to its
 * single onViewClicked handler. ButterKnife.bind(this, view) in initView finds this class by name
 * and calls the constructor with the popup and the inflated view. Each button goes through the
 * same three steps: a required lookup, a cast to TextView stored in the target field, and a
 * DebouncingOnClickListener that forwards the clicked view so onViewClicked can switch on its id.
 * unbind undoes this once, nulling the target fields and removing every listener.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class PublishContentSharePop_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private PublishContentSharePop target;

  /**
   * One saved reference per clickable view, kept only so unbind can detach its listener.
   */
  private View wxViewBinding;
  private View wxCircleViewBinding;
  private View qqViewBinding;
  private View qzoneViewBinding;
  private View sinaViewBinding;
  private View cancelViewBinding;

  public PublishContentSharePop_ViewBinding(final PublishContentSharePop target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception thrown when the id is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_wx, "field 'tvPopThemeMapShareWx' and method 'onViewClicked'");
    target.tvPopThemeMapShareWx = Utils.castView(view, R.id.tv_pop_theme_map_share_wx, "field 'tvPopThemeMapShareWx'", TextView.class);
    wxViewBinding = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap is less
    // likely to start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_wxcircle, "field 'tvPopThemeMapShareWxcircle' and method 'onViewClicked'");
    target.tvPopThemeMapShareWxcircle = Utils.castView(view, R.id.tv_pop_theme_map_share_wxcircle, "field 'tvPopThemeMapShareWxcircle'", TextView.class);
    wxCircleViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_qq, "field 'tvPopThemeMapShareQq' and method 'onViewClicked'");
    target.tvPopThemeMapShareQq = Utils.castView(view, R.id.tv_pop_theme_map_share_qq, "field 'tvPopThemeMapShareQq'", TextView.class);
    qqViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_qzone, "field 'tvPopThemeMapShareQzone' and method 'onViewClicked'");
    target.tvPopThemeMapShareQzone = Utils.castView(view, R.id.tv_pop_theme_map_share_qzone, "field 'tvPopThemeMapShareQzone'", TextView.class);
    qzoneViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_sina, "field 'tvPopThemeMapShareSina' and method 'onViewClicked'");
    target.tvPopThemeMapShareSina = Utils.castView(view, R.id.tv_pop_theme_map_share_sina, "field 'tvPopThemeMapShareSina'", TextView.class);
    sinaViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel button is bound like the others; onViewClicked turns its id into a dismiss().
    view = Utils.findRequiredView(source, R.id.tv_pop_theme_map_share_cancel, "field 'tvPopThemeMapShareCancel' and method 'onViewClicked'");
    target.tvPopThemeMapShareCancel = Utils.castView(view, R.id.tv_pop_theme_map_share_cancel, "field 'tvPopThemeMapShareCancel'", TextView.class);
    cancelViewBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishContentSharePop target = this.target;
    // Calling unbind twice throws rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The saved views are separate references from the target fields, so nulling the fields first
    // still leaves them for removing the listeners.
    target.tvPopThemeMapShareWx = null;
    target.tvPopThemeMapShareWxcircle = null;
    target.tvPopThemeMapShareQq = null;
    target.tvPopThemeMapShareQzone = null;
    target.tvPopThemeMapShareSina = null;
    target.tvPopThemeMapShareCancel = null;

    wxViewBinding.setOnClickListener(null);
    wxViewBinding = null;
    wxCircleViewBinding.setOnClickListener(null);
    wxCircleViewBinding = null;
    qqViewBinding.setOnClickListener(null);
    qqViewBinding = null;
    qzoneViewBinding.setOnClickListener(null);
    qzoneViewBinding = null;
    sinaViewBinding.setOnClickListener(null);
    sinaViewBinding = null;
    cancelViewBinding.setOnClickListener(null);
    cancelViewBinding = null;
  }
}
