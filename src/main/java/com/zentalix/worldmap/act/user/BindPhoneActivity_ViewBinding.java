/*
 * Finds the six views of BindPhoneActivity by id and assigns them to its fields, and on unbind
 * sets each one back to null. Without an explicit root, the decor view of the activity's window is
 * searched, so binding has to happen after setContentView. A missing id or a wrong view type makes
 * findRequiredViewAsType fail at bind time.
 */
package com.zentalix.worldmap.act.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.ibCloseBindPhone = Utils.findRequiredViewAsType(source, R.id.ib_close_bind_phone, "field 'ibCloseBindPhone'", ImageButton.class);
    target.ivPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.iv_phone_area_code, "field 'ivPhoneAreaCode'", TextView.class);
    target.etVerfityPhone = Utils.findRequiredViewAsType(source, R.id.et_verfity_phone, "field 'etVerfityPhone'", EditText.class);
    target.rlLoginPhoneLayout = Utils.findRequiredViewAsType(source, R.id.rl_login_phone_layout, "field 'rlLoginPhoneLayout'", RelativeLayout.class);
    target.btnLoginWithPhone = Utils.findRequiredViewAsType(source, R.id.btn_login_with_phone, "field 'btnLoginWithPhone'", LinearLayout.class);
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Guards against a double unbind: target is cleared on the first call, so any later call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views once it is
    // destroyed.
    target.ibCloseBindPhone = null;
    target.ivPhoneAreaCode = null;
    target.etVerfityPhone = null;
    target.rlLoginPhoneLayout = null;
    target.btnLoginWithPhone = null;
    target.tvSendCode = null;
  }
}
