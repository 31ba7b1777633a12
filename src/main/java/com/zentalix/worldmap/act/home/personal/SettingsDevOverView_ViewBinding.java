/*
 * Looks up each of SettingsDevOverView's eleven @BindView fields by id in a source view and
 * assigns it, then nulls them all on unbind. findRequiredViewAsType fails at bind time when an id
 * is missing or its view is of another class, naming the field. The target field marks whether the
 * binding is live, so unbind can run only once.
 */
package com.zentalix.worldmap.act.home.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class SettingsDevOverView_ViewBinding implements Unbinder {
    private SettingsDevOverView target;

    public SettingsDevOverView_ViewBinding(SettingsDevOverView target) {
        // The one-argument form searches the target itself as the source view.
        this(target, target);
    }

    public SettingsDevOverView_ViewBinding(SettingsDevOverView target, View source) {
        this.target = target;

        // Each class argument has to match the field's declared type, for example ImageView for
        // the back button and EditText for the inputs.
        target.tvOvSettingsDevBack = Utils.findRequiredViewAsType(source, R.id.tv_ov_settings_dev_back, "field 'tvOvSettingsDevBack'", ImageView.class);
        target.tvOvSettingsDevTitle = Utils.findRequiredViewAsType(source, R.id.tv_ov_settings_dev_title, "field 'tvOvSettingsDevTitle'", TextView.class);
        target.rlOvSettingsDevTopbar = Utils.findRequiredViewAsType(source, R.id.rl_ov_settings_dev_topbar, "field 'rlOvSettingsDevTopbar'", RelativeLayout.class);
        target.tvDevHint = Utils.findRequiredViewAsType(source, R.id.tv_dev_hint, "field 'tvDevHint'", TextView.class);
        target.etDevName = Utils.findRequiredViewAsType(source, R.id.et_dev_name, "field 'etDevName'", EditText.class);
        target.etDevCardNumber = Utils.findRequiredViewAsType(source, R.id.et_dev_card_number, "field 'etDevCardNumber'", EditText.class);
        target.etDevPhone = Utils.findRequiredViewAsType(source, R.id.et_dev_phone, "field 'etDevPhone'", EditText.class);
        target.etDevVerifyNumber = Utils.findRequiredViewAsType(source, R.id.et_dev_verify_number, "field 'etDevVerifyNumber'", EditText.class);
        target.tvDevGetVerify = Utils.findRequiredViewAsType(source, R.id.tv_dev_get_verify, "field 'tvDevGetVerify'", TextView.class);
        target.tvDevDemoHint = Utils.findRequiredViewAsType(source, R.id.tv_dev_demo_hint, "field 'tvDevDemoHint'", TextView.class);
        target.tvDevDemoAddress = Utils.findRequiredViewAsType(source, R.id.tv_dev_demo_address, "field 'tvDevDemoAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsDevOverView target = this.target;
        // A second unbind finds target null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the destroyed overview release its views.
        target.tvOvSettingsDevBack = null;
        target.tvOvSettingsDevTitle = null;
        target.rlOvSettingsDevTopbar = null;
        target.tvDevHint = null;
        target.etDevName = null;
        target.etDevCardNumber = null;
        target.etDevPhone = null;
        target.etDevVerifyNumber = null;
        target.tvDevGetVerify = null;
        target.tvDevDemoHint = null;
        target.tvDevDemoAddress = null;
    }
}
