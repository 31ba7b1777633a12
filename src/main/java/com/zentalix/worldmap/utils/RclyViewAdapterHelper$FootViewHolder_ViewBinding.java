/*
 * Binds the footer holder's single text view to its view in the inflated footer layout, and
 * releases it again in unbind, which can be called only once per instance.
 */
package com.zentalix.worldmap.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class RclyViewAdapterHelper$FootViewHolder_ViewBinding implements Unbinder {
  private RclyViewAdapterHelper.FootViewHolder target;

  @UiThread
  public RclyViewAdapterHelper$FootViewHolder_ViewBinding(RclyViewAdapterHelper.FootViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming the field if the footer layout lacks this id.
    target.tvNetFootLoadText = Utils.findRequiredViewAsType(source, R.id.tv_net_foot_load_text, "field 'tvNetFootLoadText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RclyViewAdapterHelper.FootViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNetFootLoadText = null;
  }
}
