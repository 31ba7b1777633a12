/*
 * Binds the real-name screen's views into the fields of a RealNameActivity and later clears them.
 * Construction looks up each view id under a root view, checks that it is the field's type and
 * assigns it, so the fields can be used only after construction. A single unbind call then sets
 * every field back to null.
 */
package com.zentalix.worldmap.act.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class RealNameActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private RealNameActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or every lookup fails.
     */
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RealNameActivity_ViewBinding(RealNameActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted string names the field in that error message.
        target.tvRealBack = Utils.findRequiredViewAsType(source, R.id.tv_real_back, "field 'tvRealBack'", ImageView.class);
        target.tvRealTitle = Utils.findRequiredViewAsType(source, R.id.tv_real_title, "field 'tvRealTitle'", TextView.class);
        target.tvRealUpdate = Utils.findRequiredViewAsType(source, R.id.tv_real_update, "field 'tvRealUpdate'", TextView.class);
        target.rlUserInfoTopbar = Utils.findRequiredViewAsType(source, R.id.rl_user_info_topbar, "field 'rlUserInfoTopbar'", RelativeLayout.class);
        target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
        target.etIdCode = Utils.findRequiredViewAsType(source, R.id.et_id_code, "field 'etIdCode'", EditText.class);
        target.etBindPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'etBindPhone'", EditText.class);
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
        target.tvRealGetVerify = Utils.findRequiredViewAsType(source, R.id.tv_real_get_verify, "field 'tvRealGetVerify'", TextView.class);
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
        target.llRealPass = Utils.findRequiredViewAsType(source, R.id.ll_real_pass, "field 'llRealPass'", LinearLayout.class);
        target.llRealNopass = Utils.findRequiredViewAsType(source, R.id.ll_real_nopass, "field 'llRealNopass'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RealNameActivity target = this.target;
        // A second call throws instead of doing nothing, because the first call already set
        // this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer refers to the activity once the
        // call returns.
        this.target = null;

        target.tvRealBack = null;
        target.tvRealTitle = null;
        target.tvRealUpdate = null;
        target.rlUserInfoTopbar = null;
        target.etRealName = null;
        target.etIdCode = null;
        target.etBindPhone = null;
        target.etPhoneCode = null;
        target.tvRealGetVerify = null;
        target.tvRealName = null;
        target.tvIdCard = null;
        target.llRealPass = null;
        target.llRealNopass = null;
    }
}
