/*
 * Connects each view field of the empty-state holder to its view in the inflated layout, and later
 * releases those references. The constructor looks up eight views by id in source and stores them
 * on the holder. unbind clears the holder's fields and its own reference, so the views are no
 * longer held through the holder. unbind can run only once per instance: a second call finds
 * target null and throws.
 */
package com.zentalix.worldmap.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class RclyViewAdapterHelper$EmptyViewHolder_ViewBinding implements Unbinder {
  private RclyViewAdapterHelper.EmptyViewHolder target;

  @UiThread
  public RclyViewAdapterHelper$EmptyViewHolder_ViewBinding(RclyViewAdapterHelper.EmptyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from source or
    // the view has another class, so the layout must contain all eight ids.
    target.ivNetLoadImg = Utils.findRequiredViewAsType(source, R.id.iv_net_load_img, "field 'ivNetLoadImg'", ImageView.class);
    target.prgbNetLoadingPb = Utils.findRequiredViewAsType(source, R.id.prgb_net_loading_pb, "field 'prgbNetLoadingPb'", ProgressBar.class);
    target.tvNetLoadText = Utils.findRequiredViewAsType(source, R.id.tv_net_load_text, "field 'tvNetLoadText'", TextView.class);
    target.llNetLoadNo = Utils.findRequiredViewAsType(source, R.id.ll_net_load_no, "field 'llNetLoadNo'", LinearLayout.class);
    target.tvNetCheckText = Utils.findRequiredViewAsType(source, R.id.tv_net_check_text, "field 'tvNetCheckText'", TextView.class);
    target.tvNetLoadError = Utils.findRequiredViewAsType(source, R.id.tv_net_load_error, "field 'tvNetLoadError'", TextView.class);
    target.tvNetReloadBtn = Utils.findRequiredViewAsType(source, R.id.tv_net_reload_btn, "field 'tvNetReloadBtn'", TextView.class);
    target.llNetLoadLayout = Utils.findRequiredViewAsType(source, R.id.ll_net_load_layout, "field 'llNetLoadLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RclyViewAdapterHelper.EmptyViewHolder target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw here instead of
    // touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNetLoadImg = null;
    target.prgbNetLoadingPb = null;
    target.tvNetLoadText = null;
    target.llNetLoadNo = null;
    target.tvNetCheckText = null;
    target.tvNetLoadError = null;
    target.tvNetReloadBtn = null;
    target.llNetLoadLayout = null;
  }
}
