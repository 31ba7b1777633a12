/*
 * Drives the settings area. start records the context and shows SettingsOverView as the main
 * overlay, and the start* methods open the language, feedback and about overlays or launch
 * separate activities. Every start* method uses the context saved by start, so start must run
 * first. stop finishes the host when it is an Activity.
 */
package com.zentalix.worldmap.act.home.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.zalnefen.app.model.BaseModel;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.user.RealNameActivity;
import com.zentalix.worldmap.act.user.X5WebViewActivity;
import com.zentalix.worldmap.view.DeleteDialog;

public class SettingsModel extends BaseModel {

    /**
     * Set in start; null before it.
     */
    private Context context;

    @Override
    public void start(Context context) {
        this.context = context;
        // The model class name is the tag shared with the child overlays; SettingsLanguOverView
        // pops the model by this same name.
        SettingsOverView settingsOverView = new SettingsOverView(context, SettingsModel.class.getName(), null);
        OverViewManager.getIntance().pushMain(settingsOverView);
    }

    @Override
    public void stop(Context context) {
        super.stop(context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

    }


    /**
     * 开发者认证
     */
    public void startSettingsDev() {
        // 弹出开发提示   或去实名认证界面
        if (SharedPrefUtils.getBoolean(context, "BIND_PHONE_STATE", false)) {
            // Three outcomes: no bound phone shows a toast; a bound phone with real-name
            // authentication shows a dialog; a bound phone without it opens RealNameActivity.
            if (SharedPrefUtils.getBoolean(context, "REAL_AUTH_STATE", false)) {
                //开发者已认证
                DeleteDialog dialog = new DeleteDialog(context);
                dialog.setTitle(context.getResources().getString(R.string.dialog_dev_title));
                dialog.setTitleColor(context.getResources().getColor(R.color.home_tabselected_txt_color));
                dialog.setConfirm(context.getResources().getString(R.string.common_confirm));
                dialog.setConfirmColor(Color.parseColor("#FF6A6A"));
                // Both buttons only dismiss the dialog.
                dialog.setListener(new DeleteDialog.DeleteDialogListener() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.hintCancel();

            } else {
                //开发者未认证   去实名认证界面
                Intent intent = new Intent(context, RealNameActivity.class);
                // Passes the stored phone, or an empty string if none, plus empty id card and name
                // fields.
                intent.putExtra("bind_phone", SharedPrefUtils.getString(context, "USER_PHONE", ""));
                intent.putExtra("id_card", "");
                intent.putExtra("real_name", "");
                // startActivityForResult needs an Activity, so with any other context nothing
                // opens; request code 1259 comes back to the host's onActivityResult.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1259);
                }
            }
        } else {
            ToastUtils.showToast(context, R.string.hint_bind_phone);
        }
    }

    /**
     * 打开语言设置
     */
    public void startSettingsLanguage() {
        SettingsLanguOverView settingsLanguOverView = new SettingsLanguOverView(context, SettingsModel.class.getName(), null);
        // Added with push rather than the pushMain used in start; SettingsLanguOverView pops it on
        // back.
        OverViewManager.getIntance().push(settingsLanguOverView);
    }

    /**
     * 打开意见反馈
     */
    public void startSettingsFeedback() {
        SettingsFeedbackOverView settingsFeedbackOverView = new SettingsFeedbackOverView(context, SettingsModel.class.getName(), null);
        // Same pattern as the language overlay, with the shared model tag.
        OverViewManager.getIntance().push(settingsFeedbackOverView);
    }

    /**
     * 打开关于我们
     */
    public void startSettingsAbout() {
        SettingsAboutOverView settingsAboutOverView = new SettingsAboutOverView(context, SettingsModel.class.getName(), null);
        OverViewManager.getIntance().push(settingsAboutOverView);
    }

    /**
     * 用户协议
     */
    public void startSettingsAgr() {
        // Opens the user agreement page in X5WebViewActivity, passing the address and the
        // localized title as the "mUrl" and "mTitle" extras.
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("mUrl", "http://agreement.app.example/userAgreement.html");
        intent.putExtra("mTitle", context.getResources().getString(R.string.setting_agr));
        context.startActivity(intent);
    }

    /**
     * 热点问题
     */
    public void startSettingsQuestion() {
        // Same extras as startSettingsAgr, with the hot-questions address and title.
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("mUrl", "https://caiyun.feixin.10086.cn/agreement.jsp");
        intent.putExtra("mTitle", context.getResources().getString(R.string.setting_que));
        context.startActivity(intent);
    }

}
