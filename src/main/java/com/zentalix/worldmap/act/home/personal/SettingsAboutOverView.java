/*
 * Displays an about page with the app's version name and two copy buttons, each of which puts a
 * neighbouring TextView's text on the clipboard. onCreateView inflates the layout, binds the
 * fields and then calls onInit to fill the version line and attach the listeners. Both the back
 * button and the Back key pop this view from OverViewManager, and onDestory releases the bindings.
 */
package com.zentalix.worldmap.act.home.personal;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.zentalix.worldmap.R;

public class SettingsAboutOverView extends OverView {
    @BindView(R.id.tv_about_back) ImageView tvAboutBack;
    @BindView(R.id.tv_about_title) TextView tvAboutTitle;
    @BindView(R.id.rl_about_topbar) RelativeLayout rlAboutTopbar;
    @BindView(R.id.tv_about_version) TextView tvAboutVersion;
    @BindView(R.id.tv_about_website_t) TextView tvAboutWebsiteT;
    @BindView(R.id.ib_about_website_c) ImageView ibAboutWebsiteC;
    @BindView(R.id.tv_about_website_i) TextView tvAboutWebsiteI;
    @BindView(R.id.rl_about_website) RelativeLayout rlAboutWebsite;
    @BindView(R.id.ib_about_weixin_c) ImageView ibAboutWeixinC;
    @BindView(R.id.rl_about_weixin) RelativeLayout rlAboutWeixin;
    @BindView(R.id.tv_about_weixin_t) TextView tvAboutWeixinT;
    @BindView(R.id.tv_about_weixin_i) TextView tvAboutWeixinI;
    private Unbinder butterBinfer;

    public SettingsAboutOverView(Context context, String tag, Bundle data) {
        super(context, tag, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.ov_settings_about, container);
        butterBinfer =  ButterKnife.bind(this, container_view);
        // Even a null listener marks the root clickable, so taps on blank areas are consumed here
        // instead of reaching views beneath.
        container_view.setOnClickListener(null); // 拦截点击事件
        // onInit dereferences the bound fields, so it must run after ButterKnife.bind.
        onInit();
        return container_view;
    }

    private void onInit() {
        String about_version_pre = getContext().getResources().getString(R.string.set_about_version);
        // set_about_version is a format string whose placeholder receives the versionName, or ""
        // when the lookup fails.
        tvAboutVersion.setText(String.format(about_version_pre, getVersionName()));

        tvAboutBack.setOnClickListener((view -> OverViewManager.getIntance().pop()));

        ibAboutWebsiteC.setOnClickListener((view -> {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever text the TextView currently shows, so the layout text decides what
            // lands on the clipboard.
            cmb.setText(tvAboutWebsiteI.getText().toString());
            ToastUtils.showToast(getContext(), R.string.hint_copy_success);
        }));

        ibAboutWeixinC.setOnClickListener((view -> {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(tvAboutWeixinI.getText().toString());
            ToastUtils.showToast(getContext(), R.string.hint_copy_success);
        }));
    }

    @Override
    public void onDestory() {
        super.onDestory();
        butterBinfer.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed by returning true; other keys return false and are left to the
        // caller.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                OverViewManager.getIntance().pop();
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks up this app's own package with no flags; on NameNotFoundException it prints the trace
     * and falls through to return "".
     */
    private String getVersionName() {
        PackageManager packageManager = getContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getContext().getPackageName(),0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
