/*
 * Binds the six view fields of SettingsLanguOverView to their views by layout id, and clears them
 * again on unbind.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class SettingsLanguOverView_ViewBinding implements Unbinder {
    private SettingsLanguOverView target;

    public SettingsLanguOverView_ViewBinding(SettingsLanguOverView target) {
        // Uses the target itself as the root to search, which is valid because the overlay is a
        // View.
        this(target, target);
    }

    public SettingsLanguOverView_ViewBinding(SettingsLanguOverView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has
        // another type, so the layout must hold all six ids.
        target.tvOvSettingsLanguageBack = Utils.findRequiredViewAsType(source, R.id.tv_ov_settings_language_back, "field 'tvOvSettingsLanguageBack'", ImageView.class);
        target.tvOvSettingsLanguageTitle = Utils.findRequiredViewAsType(source, R.id.tv_ov_settings_language_title, "field 'tvOvSettingsLanguageTitle'", TextView.class);
        target.rlOvSettingsLanguageTopbar = Utils.findRequiredViewAsType(source, R.id.rl_ov_settings_language_topbar, "field 'rlOvSettingsLanguageTopbar'", RelativeLayout.class);
        target.rbLanguageChinese = Utils.findRequiredViewAsType(source, R.id.rb_language_chinese, "field 'rbLanguageChinese'", RadioButton.class);
        target.rbLanguageEnglish = Utils.findRequiredViewAsType(source, R.id.rb_language_english, "field 'rbLanguageEnglish'", RadioButton.class);
        target.rgLanguageChoose = Utils.findRequiredViewAsType(source, R.id.rg_language_choose, "field 'rgLanguageChoose'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        SettingsLanguOverView target = this.target;
        // The target is cleared before the fields, so a second unbind call throws here instead of
        // nulling again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view references held by the overlay.
        target.tvOvSettingsLanguageBack = null;
        target.tvOvSettingsLanguageTitle = null;
        target.rlOvSettingsLanguageTopbar = null;
        target.rbLanguageChinese = null;
        target.rbLanguageEnglish = null;
        target.rgLanguageChoose = null;
    }
}
