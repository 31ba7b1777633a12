/*
 * Binds CompareThemeActivity's three mode-tab ImageViews and sends each one's clicks to
 * onCompareTypeSwitchClick through debounced listeners. unbind clears the fields and detaches the
 * listeners; a second call throws IllegalStateException.
 */
package com.zentalix.worldmap.act.home.compare;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class CompareThemeActivity_ViewBinding implements Unbinder {
  private CompareThemeActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View view7f0a0191;

  private View view7f0a0192;

  private View view7f0a0193;

  @UiThread
  public CompareThemeActivity_ViewBinding(CompareThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompareThemeActivity_ViewBinding(final CompareThemeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_ac_tab_compare_theme_type1, "field 'ivAcTabCompareThemeType1' and method 'onCompareTypeSwitchClick'");
    target.ivAcTabCompareThemeType1 = Utils.castView(view, R.id.iv_ac_tab_compare_theme_type1, "field 'ivAcTabCompareThemeType1'", ImageView.class);
    view7f0a0191 = view;
    // The debouncing listener ignores a click that arrives while an earlier bound click is still
    // pending, so rapid taps cannot start two fragment swaps at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCompareTypeSwitchClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ac_tab_compare_theme_type2, "field 'ivAcTabCompareThemeType2' and method 'onCompareTypeSwitchClick'");
    target.ivAcTabCompareThemeType2 = Utils.castView(view, R.id.iv_ac_tab_compare_theme_type2, "field 'ivAcTabCompareThemeType2'", ImageView.class);
    view7f0a0192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCompareTypeSwitchClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ac_tab_compare_theme_type3, "field 'ivAcTabCompareThemeType3' and method 'onCompareTypeSwitchClick'");
    target.ivAcTabCompareThemeType3 = Utils.castView(view, R.id.iv_ac_tab_compare_theme_type3, "field 'ivAcTabCompareThemeType3'", ImageView.class);
    view7f0a0193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCompareTypeSwitchClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompareThemeActivity target = this.target;
    // Nulling target first makes a repeated unbind fail fast instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAcTabCompareThemeType1 = null;
    target.ivAcTabCompareThemeType2 = null;
    target.ivAcTabCompareThemeType3 = null;

    // Removing the listeners stops clicks from reaching the activity once it is unbound.
    view7f0a0191.setOnClickListener(null);
    view7f0a0191 = null;
    view7f0a0192.setOnClickListener(null);
    view7f0a0192 = null;
    view7f0a0193.setOnClickListener(null);
    view7f0a0193 = null;
  }
}
