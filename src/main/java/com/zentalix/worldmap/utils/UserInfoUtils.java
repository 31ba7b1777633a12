/*
 * Reads cached user fields and login or phone-binding flags from shared preferences, returning an
 * empty string or false when a key is unset, and can show a prompt that sends the user to
 * LoginActivity. The prompt keeps its dialog in a static field so that its button handlers can
 * close it.
 */
package com.zentalix.worldmap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.view.PromptDialog;

/**
 * 获取用户信息
 */
public class UserInfoUtils {
    /**
     * Set by showGuidanceUserLoginDiaLog and cleared to null after either button closes the
     * dialog.
     */
    private static PromptDialog hintLoginPromptDialog;

    public static String getUserId(Context context) {
        return SharedPrefUtils.getString(context, "USER_ID", "");
    }

    public static String getUserName(Context context) {
        return SharedPrefUtils.getString(context, "USER_NAME", "");
    }

    public static String getUserPhoto(Context context) {
        return SharedPrefUtils.getString(context, "USER_PHOTO", "");
    }

    public static String getUserPhone(Context context) {
        return SharedPrefUtils.getString(context, "USER_PHONE", "");
    }

    /**
     * Returns a boxed Boolean that defaults to false when the key is missing.
     */
    public static Boolean getUserLoginState(Context context) {
        return SharedPrefUtils.getBoolean(context, "LOGIN_STATE", false);
    }

    public static boolean getUserPhoneState(Context context) {
        return SharedPrefUtils.getBoolean(context, "BIND_PHONE_STATE", false);
    }

    public static void showGuidanceUserLoginDiaLog(final Context context) {
        // The dialog returned by PopHandler is stored before any button can be tapped, so the
        // handlers can cancel it.
        hintLoginPromptDialog = PopHandler.showDiaLog(context, context.getResources().getString(R.string.hint_title_login), context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.common_confirm), new PromptDialog.PromptDialogListener() {
            @Override
            public void leftButton(View view) {
                hintLoginPromptDialog.cancel();
                hintLoginPromptDialog = null;
            }

            @Override
            public void rightButton(View view) {
                // context must be an Activity or this cast throws; the login result comes back to
                // that Activity under Contant.LOGINACTIVITY_REQUESTCODE.
                Activity activity = (Activity) context;
                Intent intent = new Intent(context, LoginActivity.class);
                activity.startActivityForResult(intent, Contant.LOGINACTIVITY_REQUESTCODE);
                hintLoginPromptDialog.cancel();
                hintLoginPromptDialog = null;
            }
        });
    }

}
