/*
 * Shows the language settings screen as an overlay, checks the radio button for the saved user
 * locale, and on a new choice stores that locale and restarts into the home screen. Locale storage
 * comes from the hosting SettingsActivity. The constructor runs onInit right away, so the bound
 * views must already exist when super returns. Back, by the top-bar button or the key, pops this
 * overlay from OverViewManager, and onDestory releases the ButterKnife bindings.
 */
package com.zentalix.worldmap.act.home.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.ModelManager;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.HomeActivity;
import com.zentalix.worldmap.utils.LocaleUtils;

import java.util.Locale;

public class SettingsLanguOverView extends OverView {

    @BindView(R.id.tv_ov_settings_language_back)
    ImageView tvOvSettingsLanguageBack;
    @BindView(R.id.tv_ov_settings_language_title)
    TextView tvOvSettingsLanguageTitle;
    @BindView(R.id.rl_ov_settings_language_topbar)
    RelativeLayout rlOvSettingsLanguageTopbar;
    @BindView(R.id.rb_language_chinese)
    RadioButton rbLanguageChinese;
    @BindView(R.id.rb_language_english)
    RadioButton rbLanguageEnglish;
    @BindView(R.id.rg_language_choose)
    RadioGroup rgLanguageChoose;
    /**
     * Kept from ButterKnife.bind so onDestory can release the bindings; unbinding a second time
     * throws.
     */
    private Unbinder butterBinfer;
    private LocaleUtils configurationUtils;

    public SettingsLanguOverView(Context context, String tag, Bundle data) {
        super(context, tag, data);
        onInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ov_settings_langu, container);
        butterBinfer = ButterKnife.bind(this, view);

        // Setting even a null click listener makes the root clickable, so taps stop at this
        // overlay.
        view.setOnClickListener(null);
        return view;
    }

    private void onInit() {
        // configurationUtils is only set when hosted in SettingsActivity; otherwise no button is
        // pre-checked here.
        if (getContext() instanceof SettingsActivity) {
            configurationUtils = ((SettingsActivity) getContext()).getConfigurationUtils();
            Locale userLocale = configurationUtils.getUserLocale();
            // Matching is exact: Locale.ENGLISH is plain "en", so a saved en_US falls to the last
            // branch and, like any other locale, checks Chinese.
            if (Locale.SIMPLIFIED_CHINESE.equals(userLocale)) {
                rbLanguageChinese.setChecked(true);
            } else if (Locale.ENGLISH.equals(userLocale)) {
                rbLanguageEnglish.setChecked(true);
            } else {
                rbLanguageChinese.setChecked(true);
            }
        }
        tvOvSettingsLanguageBack.setOnClickListener(v -> {
            OverViewManager.getIntance().pop();
        });
        // Attached after the initial setChecked above, so pre-selecting the current language does
        // not trigger the restart below.
        rgLanguageChoose.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.findViewById(checkedId) == rbLanguageChinese) {
                configurationUtils.setUserLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (group.findViewById(checkedId) == rbLanguageEnglish) {
                configurationUtils.setUserLocale(Locale.ENGLISH);
            } else {
                configurationUtils.setUserLocale(Locale.SIMPLIFIED_CHINESE);
            }
            // Removes the settings model registered under this name before the restart.
            ModelManager.getInstance().pop(getContext(), SettingsModel.class.getName());
            // 切换语言后重启首页并杀掉进程
            Intent intent = new Intent(getContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            // Ends this process right after the start request, so nothing after this line runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }

    @Override
    public void onDestory() {
        super.onDestory();
        butterBinfer.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键返回到上个页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key; other keys return false so they pass on.
            OverViewManager.getIntance().pop();
            return true;
        }
        return false;
    }
}
