/*
 * Shows a titled confirm/cancel dialog. The setters only store values in fields. initView copies
 * the set values onto the views that ButterKnife binds, and wires both buttons to
 * DeleteDialogListener. initView runs in onCreate and again after every show, so values changed
 * between shows appear on the next show. Neither button dismisses the dialog here; the listener
 * must do that if needed.
 */
package com.zentalix.worldmap.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalix.worldmap.R;

public class DeleteDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_confirm)
    TextView btConfirm;
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.view_vertical_line)
    View viewVerticalLine;
    /**
     * An empty string or a color of -1 means unset, and initView then keeps the layout's own text
     * or color. Since -1 is also the int for opaque white, passing that color counts as unset.
     */
    private String title = "";
    private int titleColor = -1;
    private String cancel = "";
    private int cancelColor = -1;
    private String confirm = "";
    private int confirmColor = -1;
    private DeleteDialogListener listener;

    public DeleteDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_view);
        // Binding must follow setContentView because it finds the fields in the inflated layout;
        // until then the view fields are null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (titleColor != -1) {
            tvTitle.setTextColor(titleColor);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btCancel.setText(cancel);
        }
        if (cancelColor != -1) {
            btCancel.setTextColor(cancelColor);
        }
        if (!TextUtils.isEmpty(confirm)) {
            btConfirm.setText(confirm);
        }
        if (confirmColor != -1) {
            btConfirm.setTextColor(confirmColor);
        }
        btCancel.setOnClickListener(v -> {
            if (listener != null) listener.cancel();
        });
        // The listener field is read at click time, so setListener takes effect even after the
        // dialog is shown.
        btConfirm.setOnClickListener(v -> {
            if (listener != null) listener.confirm();
        });
    }

    /**
     * 隐藏取消按钮
     */
    public void hintCancel() {
        // The fields stay null until onCreate binds them, so calling this before the first show
        // does nothing. Once the button is hidden, later initView runs do not show it again.
        if (btCancel != null) {
            btCancel.setVisibility(View.GONE);
        }
        if (viewVerticalLine != null) {
            viewVerticalLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first display, so settings are applied twice then; on
        // later shows this call is what pushes setter changes to the views.
        initView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    public void setListener(DeleteDialogListener listener) {
        this.listener = listener;
    }

    public interface DeleteDialogListener {
        void cancel();

        void confirm();
    }
}
