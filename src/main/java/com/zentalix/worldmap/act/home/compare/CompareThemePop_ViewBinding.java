/*
 * Wires the compare popup's list and start button into its fields and routes clicks on the start
 * and close buttons to onClickStartCompare and onClickClosePop. unbind reverses all of this.
 */
package com.zentalix.worldmap.act.home.compare;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class CompareThemePop_ViewBinding implements Unbinder {
  private CompareThemePop target;

  private View viewStart;

  private View viewClose;

  public CompareThemePop_ViewBinding(final CompareThemePop target, View source) {
    this.target = target;

    target.rlPopThemeMapCompareList = Utils.findRequiredViewAsType(source, R.id.rl_pop_theme_map_compare_list, "field 'rlPopThemeMapCompareList'", RecyclerView.class);
    View view;
    // The start button is both stored in a field and given a click handler, so one lookup serves
    // both and its description names both.
    view = Utils.findRequiredView(source, R.id.bt_pop_theme_map_compare_start, "field 'btPopThemeMapCompareStart' and method 'onClickStartCompare'");
    target.btPopThemeMapCompareStart = Utils.castView(view, R.id.bt_pop_theme_map_compare_start, "field 'btPopThemeMapCompareStart'", Button.class);
    viewStart = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartCompare();
      }
    });
    view = Utils.findRequiredView(source, R.id.imbt_pop_compare_close, "method 'onClickClosePop'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosePop();
      }
    });
  }

  @Override
  public void unbind() {
    CompareThemePop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPopThemeMapCompareList = null;
    target.btPopThemeMapCompareStart = null;

    // Listeners are removed so the buttons no longer call into a popup whose bindings were
    // cleared.
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
