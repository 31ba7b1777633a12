/*
 * Shows a form with name, card number, phone and verification-code inputs under a top bar with a
 * back button. onCreateView inflates the layout, binds the eleven fields and calls onInit to
 * attach the click listeners. Both the back button and the Back key pop this view from
 * OverViewManager, and onDestory releases the bindings.
 */
package com.zentalix.worldmap.act.home.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zentalix.worldmap.R;

import timber.log.Timber;

public class SettingsDevOverView extends OverView {
    @BindView(R.id.tv_ov_settings_dev_back) ImageView tvOvSettingsDevBack;
    @BindView(R.id.tv_ov_settings_dev_title) TextView tvOvSettingsDevTitle;
    @BindView(R.id.rl_ov_settings_dev_topbar) RelativeLayout rlOvSettingsDevTopbar;
    @BindView(R.id.tv_dev_hint) TextView tvDevHint;
    @BindView(R.id.et_dev_name) EditText etDevName;
    @BindView(R.id.et_dev_card_number) EditText etDevCardNumber;
    @BindView(R.id.et_dev_phone) EditText etDevPhone;
    @BindView(R.id.et_dev_verify_number) EditText etDevVerifyNumber;
    @BindView(R.id.tv_dev_get_verify) TextView tvDevGetVerify;
    @BindView(R.id.tv_dev_demo_hint) TextView tvDevDemoHint;
    @BindView(R.id.tv_dev_demo_address) TextView tvDevDemoAddress;
    private Unbinder butterBinfer;

    public SettingsDevOverView(Context context, String tag, Bundle data) {
        super(context, tag, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.ov_settings_dev, container);
        butterBinfer =  ButterKnife.bind(this, container_view);
        // A null listener still makes the root clickable, so taps do not fall through to views
        // underneath.
        container_view.setOnClickListener(null); // 拦截点击事件
        // onInit uses the bound fields, so it must follow the bind call.
        onInit();
        return container_view;
    }

    private void onInit() {
        tvOvSettingsDevBack.setOnClickListener((view -> OverViewManager.getIntance().pop()));
        tvDevGetVerify.setOnClickListener( (view) -> {
            // TODO: 获取验证码
        });
        tvDevDemoAddress.setOnClickListener((view) -> {
            // TODO: 开发者申请示例
        });
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Clears the bound fields; calling onDestory twice would make the second unbind throw.
        butterBinfer.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back logs, pops and returns true to consume the event; any other key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Timber.i("开发者中心OverView返回按钮并返回true");
                OverViewManager.getIntance().pop();
                return true;
            default:
                return false;
        }
    }
}
