/*
 * Fills WebActivity's webViewAc from the given view, or from the window's decor view by default,
 * and fails if the id is not found; unbind clears the field again.
 */
package com.zentalix.worldmap.act;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.webViewAc = Utils.findRequiredViewAsType(source, R.id.webView_ac, "field 'webViewAc'", WebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewAc = null;
  }
}
