/*
 * Binds the compare activity's WebView field and sends clicks on its back control to goback, which
 * finishes the activity. unbind clears both.
 */
package com.zentalix.worldmap.act.home.compare;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class CompareWebActivity_ViewBinding implements Unbinder {
  private CompareWebActivity target;

  private View viewBack;

  public CompareWebActivity_ViewBinding(CompareWebActivity target) {
    // With no view given, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CompareWebActivity_ViewBinding(final CompareWebActivity target, View source) {
    this.target = target;

    target.wbAcCompareLayout = Utils.findRequiredViewAsType(source, R.id.wb_ac_compare_layout, "field 'wbAcCompareLayout'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ac_compare_web_back, "method 'goback'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goback();
      }
    });
  }

  @Override
  public void unbind() {
    CompareWebActivity target = this.target;
    // Unbinding twice fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbAcCompareLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
