/*
 * Settings screen view that inflates a layout of rows and wires each row to an action. Some rows
 * open sub-pages through the SettingsModel that ModelManager recorded last; others clear the
 * cache, check for app updates, or log out after a confirm dialog. The constructor runs onInit,
 * which fills the version, language, cache-size and real-name-auth labels, then attaches the click
 * handlers. The public download*UI methods move the update row between downloading, failed and
 * finished states. They share isDownloadApk and updateFile with checkAppVersion and
 * onActivityResult. The back key and the back button both pop the model and finish the hosting
 * SettingsActivity.
 */
package com.zentalix.worldmap.act.home.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.views.MyHoriztalProgressBar;
import com.zalnefen.app.custom.utils.ToastUtils;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.utils.DataCleanManager;
import com.zentalix.worldmap.utils.UpdateManager;
import com.zentalix.worldmap.view.DeleteDialog;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

public class SettingsOverView extends OverView {
    @BindView(R.id.rl_ov_settings_topbar) RelativeLayout rlOvSettingsTopbar;
    @BindView(R.id.tv_ov_settings_back) ImageView tvOvSettingsBack;
    @BindView(R.id.tv_ov_settings_title) TextView tvOvSettingsTitle;
    @BindView(R.id.rl_settings_dev_center) RelativeLayout rlSettingsDevCenter;
    @BindView(R.id.ib_settings_dev_a) ImageView ibSettingsDevA;
    @BindView(R.id.tv_settings_dev_t) TextView tvSettingsDevT;
    @BindView(R.id.tv_settings_dev_i) TextView tvSettingsDevI;
    @BindView(R.id.rl_settings_langu) RelativeLayout rlSettingsLangu;
    @BindView(R.id.ib_settings_langu_a) ImageView ibSettingsLanguA;
    @BindView(R.id.tv_settings_langu_t) TextView tvSettingsLanguT;
    @BindView(R.id.tv_settings_langu_i) TextView tvSettingsLanguI;
    @BindView(R.id.rl_settings_cache) RelativeLayout rlSettingsCache;
    @BindView(R.id.ib_settings_cache_a) ImageView ibSettingsCacheA;
    @BindView(R.id.tv_settings_cache_t) TextView tvSettingsCacheT;
    @BindView(R.id.tv_settings_cache_i) TextView tvSettingsCacheI;
    @BindView(R.id.rl_settings_update) RelativeLayout rlSettingsUpdate;
    @BindView(R.id.ib_settings_update_a) ImageView ibSettingsUpdateA;
    @BindView(R.id.tv_settings_update_t) TextView tvSettingsUpdateT;
    @BindView(R.id.tv_settings_update_i) TextView tvSettingsUpdateI;
    @BindView(R.id.download_progress) MyHoriztalProgressBar downloadProgress;
    @BindView(R.id.iv_settings_update_dot) ImageView ivSettingsUpdateDot;
    @BindView(R.id.rl_settings_que) RelativeLayout rlSettingsQue;
    @BindView(R.id.ib_settings_que_a) ImageView ibSettingsQueA;
    @BindView(R.id.tv_settings_que_t) TextView tvSettingsQueT;
    @BindView(R.id.rl_settings_idea) RelativeLayout rlSettingsIdea;
    @BindView(R.id.ib_settings_idea_a) ImageView ibSettingsIdeaA;
    @BindView(R.id.tv_settings_idea_t) TextView tvSettingsIdeaT;
    @BindView(R.id.rl_settings_agr) RelativeLayout rlSettingsAgr;
    @BindView(R.id.ib_settings_agr_a) ImageView ibSettingsAgrA;
    @BindView(R.id.tv_settings_agr_t) TextView tvSettingsAgrT;
    @BindView(R.id.rl_settings_abo) RelativeLayout rlSettingsAbo;
    @BindView(R.id.ib_settings_abo_a) ImageView ibSettingsAboA;
    @BindView(R.id.tv_settings_abo_t) TextView tvSettingsAboT;
    @BindView(R.id.rl_settings_logout) RelativeLayout rlSettingsLogout;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestory; it stays null if
     * onCreateView never ran.
     */
    private Unbinder butterBinfer;
    /**
     * Refreshed from ModelManager on each navigation-row click; it keeps the last SettingsModel
     * seen and stays null until one is found, in which case those clicks do nothing.
     */
    private SettingsModel settingsModel;
    /**
     * Path of the finished package stored by downloadOkUI and read when the install-permission
     * result arrives; it stays empty until a download finishes.
     */
    private String updateFile = "";
    /**
     * Lets the check started from onInit only refresh the red dot, while later checks also show a
     * dialog.
     */
    private boolean isFirstCheckVersion = true;
    /**
     * True from downloadStartUI or downloadProgressUI until downloadErrorUI or downloadOkUI; a
     * check that completes in this window shows the progress bar instead of a dialog.
     */
    private boolean isDownloadApk = false;

    public SettingsOverView(Context context, String modelName, Bundle modelParm) {
        super(context, modelName, modelParm);
        // onInit reads and writes the bound views, so it relies on onCreateView having bound them
        // by the time the super constructor returns.
        onInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ov_settings, parent);
        butterBinfer = ButterKnife.bind(this, rootView);
        // A null listener still marks the root clickable, so taps on empty areas are consumed by
        // this view instead of reaching views underneath it.
        rootView.setOnClickListener(null);
        return rootView;
    }

    private void onInit(){
        // This first call only updates the dot, because isFirstCheckVersion is still true when its
        // callback runs.
        checkAppVersion();
        tvSettingsUpdateI.setText(getVersionName());

        //语言使用Activity管理的全局语言配置信息
        if(getContext() instanceof SettingsActivity){
            // Matched with equals, so only exact locales hit a branch: en_US is not equal to
            // ENGLISH, which has no country, and it falls through to the Chinese label.
            Locale configuration = ((SettingsActivity) getContext()).getConfigurationUtils().getUserLocale();
            if(Locale.SIMPLIFIED_CHINESE.equals(configuration)){
                tvSettingsLanguI.setText("简体中文");
            }else if(Locale.ENGLISH.equals(configuration)){
                tvSettingsLanguI.setText("English");
            }else{
                tvSettingsLanguI.setText("简体中文");
            }
        }

        //缓存
        tvSettingsCacheI.setText(DataCleanManager.getApplicationCacheSize(getContext()));

        //开发者中心
        boolean isAuth = SharedPrefUtils.getBoolean(getContext(), "REAL_AUTH_STATE", false);
        if (isAuth) {
            tvSettingsDevI.setText(R.string.auth);
        } else {
            tvSettingsDevI.setText(R.string.unauth);
        }

        //========================================================事件
        //返回
        tvOvSettingsBack.setOnClickListener(view -> exitSettings());

        //开发者中心
        rlSettingsDevCenter.setOnClickListener(view -> {
            // Each navigation row repeats this lookup, so the model used is whichever
            // SettingsModel ModelManager recorded last, not one fixed at construction.
            BaseModel currentModel = ModelManager.getInstance().getLastRecordedModel();
            if (currentModel instanceof SettingsModel) {
                settingsModel = (SettingsModel) currentModel;
            }
            if (settingsModel != null) {
                settingsModel.startSettingsDev();
            }
        });

        //语言选择
        rlSettingsLangu.setOnClickListener(view -> {
            BaseModel currentModel = ModelManager.getInstance().getLastRecordedModel();
            if (currentModel instanceof SettingsModel) {
                settingsModel = (SettingsModel) currentModel;
            }
            if (settingsModel != null) {
                settingsModel.startSettingsLanguage();
            }
        });

        //缓存
        rlSettingsCache.setOnClickListener(view -> {
            // Exact string match against the text written after clearing; any other text, even for
            // an empty cache formatted differently, opens the delete dialog.
            if ("0K".equals(tvSettingsCacheI.getText().toString())) {
                ToastUtils.showToast(getContext(), R.string.hint_cache_null);
            } else {
                DeleteDialog dialog = new DeleteDialog(getContext());
                dialog.setTitle(getContext().getResources().getString(R.string.dialog_del_title));
                dialog.setTitleColor(getContext().getResources().getColor(R.color.home_tabselected_txt_color));
                dialog.setCancel(getContext().getResources().getString(R.string.common_cancel));
                dialog.setCancelColor(Color.parseColor("#007EFF"));
                dialog.setConfirm(getContext().getResources().getString(R.string.common_delete));
                dialog.setConfirmColor(Color.parseColor("#FF6A6A"));
                dialog.setListener(new DeleteDialog.DeleteDialogListener() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm() {
                        // The label is set to "0K" directly rather than recomputed, so a second
                        // tap shows the empty-cache toast.
                        DataCleanManager.cleanApplicationData(getContext());
                        tvSettingsCacheI.setText("0K");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        //检测更新
        rlSettingsUpdate.setOnClickListener(view -> checkAppVersion());

        //疑问问题
        rlSettingsQue.setOnClickListener(view -> {
            BaseModel currentModel = ModelManager.getInstance().getLastRecordedModel();
            if (currentModel instanceof SettingsModel) {
                settingsModel = (SettingsModel) currentModel;
            }
            if (settingsModel != null) {
                settingsModel.startSettingsQuestion();
            }
        });

        //意见反馈
        rlSettingsIdea.setOnClickListener(view -> {
            BaseModel currentModel = ModelManager.getInstance().getLastRecordedModel();
            if (currentModel instanceof SettingsModel) {
                settingsModel = (SettingsModel) currentModel;
            }
            if (settingsModel != null) {
                settingsModel.startSettingsFeedback();
            }
        });

        //协议条款
        rlSettingsAgr.setOnClickListener(view -> {
            BaseModel currentModel = ModelManager.getInstance().getLastRecordedModel();
            if (currentModel instanceof SettingsModel) {
                settingsModel = (SettingsModel) currentModel;
            }
            if (settingsModel != null) {
                settingsModel.startSettingsAgr();
            }
        });

        //关于我们
        rlSettingsAbo.setOnClickListener(view -> {
            BaseModel currentModel = ModelManager.getInstance().getLastRecordedModel();
            if (currentModel instanceof SettingsModel) {
                settingsModel = (SettingsModel) currentModel;
            }
            if (settingsModel != null) {
                settingsModel.startSettingsAbout();
            }
        });

        //退出登录，需要二次弹窗确认
        rlSettingsLogout.setOnClickListener(view -> exitLoginDialog());
    }

    /**
     * 退出本页面
     */
    private void exitSettings() {
        // The model is popped first; if the host is not a SettingsActivity, only the pop happens
        // and nothing is finished.
        ModelManager.getInstance().pop(getContext(), SettingsModel.class.getName());
        if (getContext() instanceof SettingsActivity) {
            ((SettingsActivity) getContext()).finish();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Releases the view bindings made in onCreateView; views must not be used after this.
        butterBinfer.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled here; every other key returns false and is
        // left to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Timber.i( "退出设置模块并返回true");
            exitSettings();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1259 with RESULT_OK and "success" in auth_res updates the label and shows
        // the notice; any other extra value or null data is ignored.
        if (requestCode == 1259 && resultCode == Activity.RESULT_OK) {//实名认证状态变化返回
            if (data != null) {
                String auth = data.getStringExtra("auth_res");
                if ("success".equals(auth)) {
                    tvSettingsDevI.setText(R.string.auth);
                    DeleteDialog dialog = new DeleteDialog(getContext());
                    // No cancel text is set on this dialog, only a title and a confirm button, and
                    // both listener callbacks just dismiss it.
                    dialog.setTitle(getResources().getString(R.string.dialog_dev_first_title));
                    dialog.setTitleColor(getResources().getColor(R.color.home_tabselected_txt_color));
                    dialog.setConfirm(getResources().getString(R.string.common_confirm));
                    dialog.setConfirmColor(Color.parseColor("#FF6A6A"));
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
                }
            }
        } else if (requestCode == UpdateManager.REQUESTCODE_INSTALL_PACKAGES) {//安装未知应用权限返回
            if (resultCode == Activity.RESULT_OK) {
                File file = new File(updateFile);
                UpdateManager.getInstance(getContext()).installApk(file);
            } else {
                Toast.makeText(getContext(), R.string.hint_install_location, Toast.LENGTH_LONG).show();
            }
        }
    }

    //版本检测
    private void checkAppVersion(){
        // The dot follows updateAble on every result, then one branch is chosen in order. Example:
        // at startup with an update available, the dot shows and only the flag is cleared; a later
        // tap shows the dot and opens the update dialog. If no update exists, the latest-version
        // dialog opens instead.
        UpdateManager.getInstance(getContext()).checkAppUpdate((updateAble, updateDo) -> {
            ivSettingsUpdateDot.setVisibility(updateAble ? View.VISIBLE : View.GONE);
            if (isFirstCheckVersion) {
                isFirstCheckVersion = false;
            } else if(isDownloadApk){
                downloadProgress.setVisibility(View.VISIBLE);
            }else if (updateAble) {
                // The update dialog is only opened when hosted by SettingsActivity; in any other
                // host an available update changes only the dot.
                if(getContext() instanceof SettingsActivity){
                    UpdateManager.getInstance(getContext()).startUpdateDialog(null);
                }
            } else {
                UpdateManager.getInstance(getContext()).startIsLastDialog();
            }
        });
    }

    //获取版本号
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getContext().getPackageManager();
        PackageInfo packInfo;
        try {
            // Flags 0 asks for basic package info; if the package is not found, the stack trace is
            // printed and an empty string is shown as the version.
            packInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    //=================================================版本更新界面处理
    public void downloadStartUI(){
        isDownloadApk = true;
        tvSettingsUpdateI.setText(R.string.download_start);
        rlSettingsUpdate.setOnClickListener(null);
        downloadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * contentBuffer is a format pattern that takes progress; for example "Downloading %d%%" with
     * 42 gives "Downloading 42%".
     */
    public void downloadProgressUI(String contentBuffer, int progress){
        isDownloadApk = true;
        tvSettingsUpdateI.setText(String.format(contentBuffer, progress));
        rlSettingsUpdate.setOnClickListener(null);
        // Visibility is only changed when the bar is not already visible, so repeated progress
        // calls just move the bar.
        if(downloadProgress.getVisibility() != View.VISIBLE)
            downloadProgress.setVisibility(View.VISIBLE);

        downloadProgress.setProgress(progress);
    }

    /**
     * Hides the bar and puts back a click listener that retries the version check.
     */
    public void downloadErrorUI(){
        isDownloadApk = false;
        tvSettingsUpdateI.setText(R.string.download_error);
        rlSettingsUpdate.setOnClickListener(view -> {
            checkAppVersion();
        });
        downloadProgress.setVisibility(View.GONE);
    }

    /**
     * updateFile feeds the install-permission path in onActivityResult, and the lambda captures
     * targetFile directly.
     */
    public void downloadOkUI(String targetFile){
        updateFile = targetFile;
        isDownloadApk = false;
        tvSettingsUpdateI.setText(R.string.download_finish);
        rlSettingsUpdate.setOnClickListener(view -> {
            File file = new File(targetFile);
            // A tap installs the file while it still exists; otherwise it falls back to a fresh
            // version check.
            if(file.exists()){
                UpdateManager.getInstance(getContext()).installApk(file);
            }else{
                checkAppVersion();
            }
        });
        downloadProgress.setVisibility(View.GONE);
    }

    /********************************* 退出相关 ***********************************/
    private void exitLoginDialog(){
        // Confirm runs exitLogin before dismissing; cancel only dismisses and leaves the login
        // state untouched.
        DeleteDialog dialog = new DeleteDialog(getContext());
        dialog.setTitle(getContext().getResources().getString(R.string.dialog_logout_title));
        dialog.setTitleColor(getContext().getResources().getColor(R.color.home_tabselected_txt_color));
        dialog.setCancel(getContext().getResources().getString(R.string.common_cancel));
        dialog.setCancelColor(Color.parseColor("#007EFF"));
        dialog.setConfirm(getContext().getResources().getString(R.string.common_confirm));
        dialog.setConfirmColor(Color.parseColor("#FF6A6A"));
        dialog.setListener(new DeleteDialog.DeleteDialogListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                //清除保存的token及用户信息
                exitLogin();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        // Login data is cleared by overwriting the keys with empty strings or false rather than
        // removing them; REAL_AUTH_STATE false makes a later onInit show unauth.
        SharedPrefUtils.putString(getContext(), "access_token", "");
        SharedPrefUtils.putString(getContext(), "token_type", "");
        SharedPrefUtils.putBoolean(getContext(), "LOGIN_STATE", false);
        SharedPrefUtils.putString(getContext(), "USER_ID", "");
        SharedPrefUtils.putString(getContext(), "USER_NAME", "");
        SharedPrefUtils.putString(getContext(), "USER_INTRODUCE", "");
        SharedPrefUtils.putString(getContext(), "USER_PHOTO", "");
        SharedPrefUtils.putString(getContext(), "USER_PHONE", "");
        SharedPrefUtils.putBoolean(getContext(), "BIND_PHONE_STATE", false);
        SharedPrefUtils.putBoolean(getContext(), "REAL_AUTH_STATE", false);
        // The settings model is popped before leaving, as exitSettings does.
        ModelManager.getInstance().pop(getContext(), SettingsModel.class.getName());
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK works together with FLAG_ACTIVITY_NEW_TASK to clear the
        // existing task, so back from the login screen does not return to settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
