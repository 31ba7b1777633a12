// Stand-in for Umeng's share and social sign-in entry (com.umeng.socialize.UMShareAPI). Sign-in is
// not rebuilt: getPlatformInfo reports through the app's listener that the platform is not
// available; it never hands back an account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action number handed to UMAuthListener for a user-info request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        PlatformUnavailable.post(() -> {
            listener.onStart(platform);
            listener.onError(platform, ACTION_GET_PROFILE, PlatformUnavailable.error(platform));
        });
    }

    /** No request is ever pending with a platform app, so there is nothing to finish here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
