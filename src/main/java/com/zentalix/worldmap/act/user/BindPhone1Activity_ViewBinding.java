/*
 * Looks up the four views of BindPhone1Activity by id and stores them in its fields, then clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, so the
 * layout must already be set. findRequiredViewAsType fails if an id is missing or points to
 * another view type.
 */
package com.zentalix.worldmap.act.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.view.VerificationCodeEditText;

public class BindPhone1Activity_ViewBinding implements Unbinder {
  private BindPhone1Activity target;

  public BindPhone1Activity_ViewBinding(BindPhone1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhone1Activity_ViewBinding(BindPhone1Activity target, View source) {
    this.target = target;

    target.ibCloseBindPhone = Utils.findRequiredViewAsType(source, R.id.ib_close_bind_phone, "field 'ibCloseBindPhone'", ImageButton.class);
    target.tvSendVerfityHint = Utils.findRequiredViewAsType(source, R.id.tv_send_verfity_hint, "field 'tvSendVerfityHint'", TextView.class);
    target.tvResendVerfityHint = Utils.findRequiredViewAsType(source, R.id.tv_resend_verfity_hint, "field 'tvResendVerfityHint'", TextView.class);
    target.vcet = Utils.findRequiredViewAsType(source, R.id.vcet_verfity_code, "field 'vcet'", VerificationCodeEditText.class);
  }

  @Override
  public void unbind() {
    BindPhone1Activity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibCloseBindPhone = null;
    target.tvSendVerfityHint = null;
    target.tvResendVerfityHint = null;
    target.vcet = null;
  }
}
