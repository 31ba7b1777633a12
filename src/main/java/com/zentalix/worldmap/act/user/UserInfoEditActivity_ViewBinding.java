/*
 * Binds the six views of the edit screen into UserInfoEditActivity's fields and sets them back to
 * null on unbind, which may be called only once per binding.
 */
package com.zentalix.worldmap.act.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalix.worldmap.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private UserInfoEditActivity target;

    public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
        // Using the decor view as the root requires the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target, View source) {
        this.target = target;

        // Throws on a missing id or a wrong type, naming the field in the message; the done button
        // is checked as a TextView.
        target.tvEditInfoBack = Utils.findRequiredViewAsType(source, R.id.tv_edit_info_back, "field 'tvEditInfoBack'", ImageView.class);
        target.tvEditInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_info_title, "field 'tvEditInfoTitle'", TextView.class);
        target.btnEditInfoDone = Utils.findRequiredViewAsType(source, R.id.btn_edit_info_done, "field 'btnEditInfoDone'", TextView.class);
        target.rlUserInfoTopbar = Utils.findRequiredViewAsType(source, R.id.rl_user_info_topbar, "field 'rlUserInfoTopbar'", RelativeLayout.class);
        target.etEditInfoContent = Utils.findRequiredViewAsType(source, R.id.et_edit_info_content, "field 'etEditInfoContent'", EditText.class);
        target.tvEditInfoHint = Utils.findRequiredViewAsType(source, R.id.tv_edit_info_hint, "field 'tvEditInfoHint'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoEditActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets exactly the six fields bound above, so the activity no longer refers to those
        // views.
        target.tvEditInfoBack = null;
        target.tvEditInfoTitle = null;
        target.btnEditInfoDone = null;
        target.rlUserInfoTopbar = null;
        target.etEditInfoContent = null;
        target.tvEditInfoHint = null;
    }
}
