/*
 * Looks up the three views that ExploreFragment binds by ID in the given root view, and sets them
 * back to null on unbind.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class ExploreFragment_ViewBinding implements Unbinder {
  private ExploreFragment target;

  public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from the layout or the found view is not of the
    // requested type.
    target.rlFgExploreMapContainer = Utils.findRequiredViewAsType(source, R.id.rl_fg_explore_map_container, "field 'rlFgExploreMapContainer'", RelativeLayout.class);
    target.flFgExploreMapOvContainer = Utils.findRequiredViewAsType(source, R.id.fl_fg_explore_map_ov_container, "field 'flFgExploreMapOvContainer'", FrameLayout.class);
    target.ivMapviewBullseye = Utils.findRequiredViewAsType(source, R.id.iv_mapview_bullseye, "field 'ivMapviewBullseye'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExploreFragment target = this.target;
    // Unbinding works once: target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFgExploreMapContainer = null;
    target.flFgExploreMapOvContainer = null;
    target.ivMapviewBullseye = null;
  }
}
