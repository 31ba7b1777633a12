/*
 * Binds each DeleteDialog view field to its view by id under a root view, and clears those fields
 * again in unbind. The single-argument constructor uses the dialog window's decor view as that
 * root. Each lookup is a required one, so a layout missing one of the ids fails at bind time
 * rather than leaving a null field.
 */
package com.zentalix.worldmap.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class DeleteDialog_ViewBinding implements Unbinder {
  private DeleteDialog target;

  public DeleteDialog_ViewBinding(DeleteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeleteDialog_ViewBinding(DeleteDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", TextView.class);
    // Only this field is found as a plain View, so no type cast is checked for it.
    target.viewVerticalLine = Utils.findRequiredView(source, R.id.view_vertical_line, "field 'viewVerticalLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btConfirm = null;
    target.btCancel = null;
    target.viewVerticalLine = null;
  }
}
