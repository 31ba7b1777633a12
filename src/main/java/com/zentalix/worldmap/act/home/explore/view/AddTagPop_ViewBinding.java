/*
 * Binds AddTagPop to its inflated layout: it finds each view by id, stores it in the matching
 * field of the popup, and routes clicks on the four clickable text views to onViewClicked.
 * ButterKnife.bind in AddTagPop.initView returns an instance of this class, and unbind undoes the
 * work.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class AddTagPop_ViewBinding implements Unbinder {
  private AddTagPop target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target fields
   * are cleared.
   */
  private View tvAfreshLoadView;
  private View tvNetworkView;
  private View tvRefreshView;
  private View tvGobackView;

  public AddTagPop_ViewBinding(final AddTagPop target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException when the id is missing from the layout; the
    // description string names the field in that message.
    target.rlTagSearchTag = Utils.findRequiredViewAsType(source, R.id.rl_tag_search_tag, "field 'rlTagSearchTag'", RelativeLayout.class);
    target.rlSearchNofound = Utils.findRequiredViewAsType(source, R.id.rl_search_nofound, "field 'rlSearchNofound'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_afresh_load, "field 'tvAfreshLoad' and method 'onViewClicked'");
    // castView checks the view's type separately, because this view also serves as the click
    // source.
    target.tvAfreshLoad = Utils.castView(view, R.id.tv_afresh_load, "field 'tvAfreshLoad'", TextView.class);
    tvAfreshLoadView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has finished
    // being handled, so a rapid double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSearchError = Utils.findRequiredViewAsType(source, R.id.rl_search_error, "field 'rlSearchError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_network, "field 'tvNetwork' and method 'onViewClicked'");
    target.tvNetwork = Utils.castView(view, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    tvNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlNonetwork = Utils.findRequiredViewAsType(source, R.id.rl_nonetwork, "field 'rlNonetwork'", RelativeLayout.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.etSearchTag = Utils.findRequiredViewAsType(source, R.id.et_search_tag, "field 'etSearchTag'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_goback, "field 'tvGoback' and method 'onViewClicked'");
    target.tvGoback = Utils.castView(view, R.id.tv_goback, "field 'tvGoback'", TextView.class);
    tvGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qlvTag = Utils.findRequiredViewAsType(source, R.id.qlv_tag, "field 'qlvTag'", QuickListView.class);
  }

  @Override
  public void unbind() {
    AddTagPop target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTagSearchTag = null;
    target.rlSearchNofound = null;
    target.tvAfreshLoad = null;
    target.rlSearchError = null;
    target.tvNetwork = null;
    target.tvRefresh = null;
    target.rlNonetwork = null;
    target.ivLoading = null;
    target.etSearchTag = null;
    target.tvGoback = null;
    target.qlvTag = null;

    // Removing the listeners stops the views from holding references back to the popup after
    // unbinding.
    tvAfreshLoadView.setOnClickListener(null);
    tvAfreshLoadView = null;
    tvNetworkView.setOnClickListener(null);
    tvNetworkView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    tvGobackView.setOnClickListener(null);
    tvGobackView = null;
  }
}
