/*
 * Connects the settings screen's view fields to widgets in a layout, and later releases them. The
 * two-argument constructor looks up each widget by resource id under a source view and writes it
 * straight into the matching field of the target. The one-argument form uses the target itself as
 * that source, which compiles only because the target is a View. unbind clears the stored target
 * first and then nulls every field the constructor set, so a second call throws instead of running
 * again.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnefen.app.custom.map.mapoffline.vectoroffline.views.MyHoriztalProgressBar;
import com.zentalix.worldmap.R;

/**
 * Implements Unbinder so the owner can keep this object and call unbind once when its views should
 * no longer be referenced.
 */
public class SettingsOverView_ViewBinding implements Unbinder {
  /**
   * Holds the screen whose fields were filled; it is set to null by unbind and doubles as the
   * marker that bindings are still live.
   */
  private SettingsOverView target;

  /**
   * Suits the case where the screen's own hierarchy already contains every id below, so lookups
   * start from the target itself.
   */
  public SettingsOverView_ViewBinding(SettingsOverView target) {
    this(target, target);
  }

  /**
   * The source must already hold the inflated layout; any lookup below that misses stops
   * construction, leaving earlier fields assigned and later ones untouched.
   */
  public SettingsOverView_ViewBinding(SettingsOverView target, View source) {
    this.target = target;

    // Each lookup throws an exception if the id is absent under source or the widget is not of the
    // given class, and the quoted field description is used in that message so the failing binding
    // can be identified.
    target.tvOvSettingsBack =
        Utils.findRequiredViewAsType(source, R.id.tv_ov_settings_back, "field 'tvOvSettingsBack'",
            ImageView.class);
    target.tvOvSettingsTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_ov_settings_title, "field 'tvOvSettingsTitle'",
            TextView.class);
    target.rlOvSettingsTopbar =
        Utils.findRequiredViewAsType(source, R.id.rl_ov_settings_topbar, "field 'rlOvSettingsTopbar'",
            RelativeLayout.class);
    target.tvSettingsDevT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_dev_t, "field 'tvSettingsDevT'",
            TextView.class);
    target.ibSettingsDevA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_dev_a, "field 'ibSettingsDevA'",
            ImageView.class);
    target.tvSettingsDevI =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_dev_i, "field 'tvSettingsDevI'",
            TextView.class);
    target.rlSettingsDevCenter =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_dev_center, "field 'rlSettingsDevCenter'",
            RelativeLayout.class);
    target.tvSettingsLanguT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_langu_t, "field 'tvSettingsLanguT'",
            TextView.class);
    target.ibSettingsLanguA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_langu_a, "field 'ibSettingsLanguA'",
            ImageView.class);
    target.tvSettingsLanguI =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_langu_i, "field 'tvSettingsLanguI'",
            TextView.class);
    target.rlSettingsLangu =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_langu, "field 'rlSettingsLangu'",
            RelativeLayout.class);
    target.tvSettingsCacheT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_cache_t, "field 'tvSettingsCacheT'",
            TextView.class);
    target.ibSettingsCacheA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_cache_a, "field 'ibSettingsCacheA'",
            ImageView.class);
    target.tvSettingsCacheI =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_cache_i, "field 'tvSettingsCacheI'",
            TextView.class);
    target.rlSettingsCache =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_cache, "field 'rlSettingsCache'",
            RelativeLayout.class);
    target.tvSettingsUpdateT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_update_t, "field 'tvSettingsUpdateT'",
            TextView.class);
    target.ibSettingsUpdateA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_update_a, "field 'ibSettingsUpdateA'",
            ImageView.class);
    target.tvSettingsUpdateI =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_update_i, "field 'tvSettingsUpdateI'",
            TextView.class);
    // This is the only extra widget in the update row beyond its title, arrow and info views, so
    // layouts without this id cannot use this binding.
    target.ivSettingsUpdateDot =
        Utils.findRequiredViewAsType(source, R.id.iv_settings_update_dot, "field 'ivSettingsUpdateDot'",
            ImageView.class);
    target.rlSettingsUpdate =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_update, "field 'rlSettingsUpdate'",
            RelativeLayout.class);
    target.tvSettingsQueT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_que_t, "field 'tvSettingsQueT'",
            TextView.class);
    target.ibSettingsQueA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_que_a, "field 'ibSettingsQueA'",
            ImageView.class);
    target.rlSettingsQue =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_que, "field 'rlSettingsQue'",
            RelativeLayout.class);
    target.tvSettingsIdeaT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_idea_t, "field 'tvSettingsIdeaT'",
            TextView.class);
    target.ibSettingsIdeaA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_idea_a, "field 'ibSettingsIdeaA'",
            ImageView.class);
    target.rlSettingsIdea =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_idea, "field 'rlSettingsIdea'",
            RelativeLayout.class);
    target.tvSettingsAgrT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_agr_t, "field 'tvSettingsAgrT'",
            TextView.class);
    target.ibSettingsAgrA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_agr_a, "field 'ibSettingsAgrA'",
            ImageView.class);
    target.rlSettingsAgr =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_agr, "field 'rlSettingsAgr'",
            RelativeLayout.class);
    target.tvSettingsAboT =
        Utils.findRequiredViewAsType(source, R.id.tv_settings_abo_t, "field 'tvSettingsAboT'",
            TextView.class);
    target.ibSettingsAboA =
        Utils.findRequiredViewAsType(source, R.id.ib_settings_abo_a, "field 'ibSettingsAboA'",
            ImageView.class);
    target.rlSettingsAbo =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_abo, "field 'rlSettingsAbo'",
            RelativeLayout.class);
    // Only the container is bound for the logout row, with no title or arrow field, unlike the
    // rows above.
    target.rlSettingsLogout =
        Utils.findRequiredViewAsType(source, R.id.rl_settings_logout, "field 'rlSettingsLogout'",
            RelativeLayout.class);
    // The progress bar is bound by its concrete project class, so the layout must declare that
    // exact type or a subclass for the cast to succeed.
    target.downloadProgress =
        Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgress'",
            MyHoriztalProgressBar.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be cleared before the view fields are nulled
    // through the copy.
    SettingsOverView target = this.target;
    // A null target means unbind already ran; failing here makes a repeated call visible instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later call hits the check above, even if nulling the
    // fields below were interrupted.
    this.target = null;

    // Each field set by the constructor is nulled here, so the screen stops referencing these
    // widgets; code that reads them after unbind must handle null.
    target.tvOvSettingsBack = null;
    target.tvOvSettingsTitle = null;
    target.rlOvSettingsTopbar = null;
    target.tvSettingsDevT = null;
    target.ibSettingsDevA = null;
    target.tvSettingsDevI = null;
    target.rlSettingsDevCenter = null;
    target.tvSettingsLanguT = null;
    target.ibSettingsLanguA = null;
    target.tvSettingsLanguI = null;
    target.rlSettingsLangu = null;
    target.tvSettingsCacheT = null;
    target.ibSettingsCacheA = null;
    target.tvSettingsCacheI = null;
    target.rlSettingsCache = null;
    target.tvSettingsUpdateT = null;
    target.ibSettingsUpdateA = null;
    target.tvSettingsUpdateI = null;
    target.ivSettingsUpdateDot = null;
    target.rlSettingsUpdate = null;
    target.tvSettingsQueT = null;
    target.ibSettingsQueA = null;
    target.rlSettingsQue = null;
    target.tvSettingsIdeaT = null;
    target.ibSettingsIdeaA = null;
    target.rlSettingsIdea = null;
    target.tvSettingsAgrT = null;
    target.ibSettingsAgrA = null;
    target.rlSettingsAgr = null;
    target.tvSettingsAboT = null;
    target.ibSettingsAboA = null;
    target.rlSettingsAbo = null;
    target.rlSettingsLogout = null;
    // When adding or removing a binding, change both this list and the constructor, or a widget
    // will stay referenced or a cleared field will be read later.
    target.downloadProgress = null;
  }
}
