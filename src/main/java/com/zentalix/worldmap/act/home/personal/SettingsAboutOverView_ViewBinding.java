/*
 * Looks up each of SettingsAboutOverView's twelve @BindView fields by id in a source view and
 * assigns it, then nulls the same fields on unbind. findRequiredViewAsType fails at bind time when
 * an id is absent or its view has a different class, and it names the field in the message. The
 * target reference doubles as the bound flag: the constructor sets it and the first unbind clears
 * it.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class SettingsAboutOverView_ViewBinding implements Unbinder {
    private SettingsAboutOverView target;

    public SettingsAboutOverView_ViewBinding(SettingsAboutOverView target) {
        // The one-argument form uses the target itself as the view to search.
        this(target, target);
    }

    public SettingsAboutOverView_ViewBinding(SettingsAboutOverView target, View source) {
        this.target = target;

        // The class passed must match each field's declared type; for example, tvAboutBack is
        // bound as an ImageView.
        target.tvAboutBack = Utils.findRequiredViewAsType(source, R.id.tv_about_back, "field 'tvAboutBack'", ImageView.class);
        target.tvAboutTitle = Utils.findRequiredViewAsType(source, R.id.tv_about_title, "field 'tvAboutTitle'", TextView.class);
        target.rlAboutTopbar = Utils.findRequiredViewAsType(source, R.id.rl_about_topbar, "field 'rlAboutTopbar'", RelativeLayout.class);
        target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
        target.tvAboutWebsiteT = Utils.findRequiredViewAsType(source, R.id.tv_about_website_t, "field 'tvAboutWebsiteT'", TextView.class);
        target.ibAboutWebsiteC = Utils.findRequiredViewAsType(source, R.id.ib_about_website_c, "field 'ibAboutWebsiteC'", ImageView.class);
        target.tvAboutWebsiteI = Utils.findRequiredViewAsType(source, R.id.tv_about_website_i, "field 'tvAboutWebsiteI'", TextView.class);
        target.rlAboutWebsite = Utils.findRequiredViewAsType(source, R.id.rl_about_website, "field 'rlAboutWebsite'", RelativeLayout.class);
        target.ibAboutWeixinC = Utils.findRequiredViewAsType(source, R.id.ib_about_weixin_c, "field 'ibAboutWeixinC'", ImageView.class);
        target.rlAboutWeixin = Utils.findRequiredViewAsType(source, R.id.rl_about_weixin, "field 'rlAboutWeixin'", RelativeLayout.class);
        target.tvAboutWeixinT = Utils.findRequiredViewAsType(source, R.id.tv_about_weixin_t, "field 'tvAboutWeixinT'", TextView.class);
        target.tvAboutWeixinI = Utils.findRequiredViewAsType(source, R.id.tv_about_weixin_i, "field 'tvAboutWeixinI'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsAboutOverView target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind fails fast instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references keeps the overview from holding its views after it is
        // destroyed.
        target.tvAboutBack = null;
        target.tvAboutTitle = null;
        target.rlAboutTopbar = null;
        target.tvAboutVersion = null;
        target.tvAboutWebsiteT = null;
        target.ibAboutWebsiteC = null;
        target.tvAboutWebsiteI = null;
        target.rlAboutWebsite = null;
        target.ibAboutWeixinC = null;
        target.rlAboutWeixin = null;
        target.tvAboutWeixinT = null;
        target.tvAboutWeixinI = null;
    }
}
