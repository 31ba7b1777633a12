package com.zentalix.worldmap.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zentalix.common.utils.SharedPrefUtils;

import java.util.Locale;

/**
 * The language the user chose for the app (kept in the preferences; the system's until one is
 * chosen) and applying it to the app's resources.
 */
public class LocaleUtils {

    private static final String KEY_LANGUAGE = "USER_LOCALE_LANGUAGE";
    private static final String KEY_COUNTRY = "USER_LOCALE_COUNTRY";

    private Context mContext;

    public LocaleUtils(Context context) {
        this.mContext = context;
    }

    public Locale getUserLocale() {
        String language = SharedPrefUtils.getString(mContext, KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return mContext.getResources().getConfiguration().locale;
        }
        return new Locale(language, SharedPrefUtils.getString(mContext, KEY_COUNTRY, ""));
    }

    public void setUserLocale(Locale locale) {
        SharedPrefUtils.putString(mContext, KEY_LANGUAGE, locale.getLanguage());
        SharedPrefUtils.putString(mContext, KEY_COUNTRY, locale.getCountry());
    }

    /**
     * Makes the resources of this context (and of the application) use the locale.
     */
    public void changAppLanguage(Locale locale) {
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        updateResources(mContext.getResources(), locale);
        Context app = mContext.getApplicationContext();
        if (app != null && app.getResources() != mContext.getResources()) {
            updateResources(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
