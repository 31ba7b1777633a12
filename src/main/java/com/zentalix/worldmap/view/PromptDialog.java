/*
 * A two-button prompt dialog with a title. Its texts and colors are stored by setters and applied
 * by initView, which runs in onCreate and again after every show. Clicks on the left or right view
 * go to PromptDialogListener, which receives the clicked TextView. The dialog does not dismiss
 * itself on either click.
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

public class PromptDialog extends Dialog {
    /**
     * An empty string or a color of -1 means unset, and the layout's own text or color is kept. A
     * color of -1 is also opaque white, so that color counts as unset.
     */
    private String title = "";
    private int titleColor = -1;
    private String leftText = "";
    private int leftTextColor = -1;
    private String rightText = "";
    private int rightTextColor = -1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private PromptDialogListener listener;

    public PromptDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt_view);
        // Must follow setContentView so that the ids exist to bind; before this, tvTitle, tvLeft
        // and tvRight are null.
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
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
        }
        if (leftTextColor != -1) {
            tvLeft.setTextColor(leftTextColor);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
        }
        if (rightTextColor != -1) {
            tvRight.setTextColor(rightTextColor);
        }
        // Every initView call sets these listeners again, replacing the previous ones. The
        // listener field is read when the click happens, so setClickListener works after show too.
        tvLeft.setOnClickListener(v -> {
            if (listener != null) {
                listener.leftButton(tvLeft);
            }
        });
        tvRight.setOnClickListener(v -> {
            if (listener != null) {
                listener.rightButton(tvRight);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The first show runs onCreate inside super.show(), so initView runs twice then. Later
        // shows rely on this call to push setter changes to the views.
        initView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setClickListener(PromptDialogListener listener) {
        this.listener = listener;
    }

    public interface PromptDialogListener {
        void leftButton(View v);

        void rightButton(View v);
    }
}
