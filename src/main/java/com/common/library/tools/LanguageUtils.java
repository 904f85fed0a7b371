/*
 * Turns the language code saved by ChangeLanguageHelper into a Locale, a type code or a display
 * label, each falling back to the system locale or to Chinese when nothing is stored. The Locale
 * is applied in one of two ways: wrapContext wraps a context in a new configuration (Android N and
 * above), and applyChange rewrites the live Resources configuration in place. Both paths re-read
 * the preference on each call, so a new choice must be saved before either runs.
 */
package com.common.library.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.common.library.R;

import java.util.Locale;

/**
 * 功能：multi language configuration
 */


public class LanguageUtils {

    /**
     * get user set locale
     *
     * @param context context
     * @return return Locale
     */
    public static Locale getSetLocale(Context context) {
        Locale locale;
        // Uses the same mapping as ChangeLanguageHelper.init: LANGUAGE_KM becomes km with country
        // KH. With nothing stored the system language is used, and an unlisted one such as fr
        // gives Locale.CHINA.
        int currentLanguage = PreferenceTools.getInstance().readPreferences(ChangeLanguageHelper.CURRENT_LANGUAGE_KEY, -1);
        if (currentLanguage == ChangeLanguageHelper.LANGUAGE_KM) {
            locale = new Locale("km", "KH");
        } else if (currentLanguage == ChangeLanguageHelper.LANGUAGE_CHINA) {
            locale = Locale.CHINA;
        } else if (currentLanguage == ChangeLanguageHelper.LANGUAGE_ENGLISH) {
            locale = Locale.ENGLISH;
        } else {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (language.equals("km")) {
                locale = new Locale("km", "KH");
            } else if (language.equals("zh")) {
                locale = Locale.CHINA;
            } else if (language.equals("en")) {
                locale = Locale.ENGLISH;
            } else {
                locale = Locale.CHINA;
            }
        }
        return locale;
    }


    /**
     * Any stored value other than -1 is returned unchanged; only the unset case defaults to
     * LANGUAGE_CHINA, without consulting the system locale.
     */
    public static int getLanguageType() {
        int currentLanguage = PreferenceTools.getInstance().readPreferences(ChangeLanguageHelper.CURRENT_LANGUAGE_KEY, -1);
        if (currentLanguage == -1) {
            currentLanguage = ChangeLanguageHelper.LANGUAGE_CHINA;
        }
        return currentLanguage;
    }

    /**
     * An unknown or unset code gets the Chinese label settings_text6, matching getLanguageType's
     * default rather than getSetLocale's system-locale fallback.
     */
    public static String getLanguageTypeString(Context context) {
        int currentLanguage = PreferenceTools.getInstance().readPreferences(ChangeLanguageHelper.CURRENT_LANGUAGE_KEY, -1);
        String result;
        if (currentLanguage == ChangeLanguageHelper.LANGUAGE_KM) {
            result = context.getResources().getString(R.string.settings_text7);
        } else if (currentLanguage == ChangeLanguageHelper.LANGUAGE_CHINA) {
            result = context.getResources().getString(R.string.settings_text6);
        } else if (currentLanguage == ChangeLanguageHelper.LANGUAGE_ENGLISH) {
            result = context.getResources().getString(R.string.settings_text8);
        } else {
            result = context.getResources().getString(R.string.settings_text6);
        }
        return result;
    }

    /**
     * Wrap context, The context setting language has been set
     * uses createConfigurationContext to apply the user set Locale
     *
     * @param context context
     * @return return newContext
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context wrapContext(Context context) {
        //get resource
        Resources res = context.getResources();
        //get user set local
        Locale locale = getSetLocale(context);
        //get Configuration (a copy, so the shared resources keep their own)
        Configuration conf = new Configuration(res.getConfiguration());
        //set Configuration's Locale
        conf.setLocale(locale);//must

        LocaleList localeList = new LocaleList(locale);
        // LocaleList.setDefault also changes the process-wide default locale list, not just the
        // configuration of the returned context.
        LocaleList.setDefault(localeList);
        conf.setLocales(localeList);//must

        //create Context
        return context.createConfigurationContext(conf);
    }

    public static void applyChange(Context context) {
        //get resource
        Resources res = context.getResources();
        //get DisplayMetrics
        DisplayMetrics dm = res.getDisplayMetrics();
        //get Configuration
        Configuration conf = res.getConfiguration();
        //get user set local
        Locale locale = getSetLocale(context);
        //set Configuration's Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(locale);//must
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);//must
        } else {
            conf.locale = locale;
            try {
                // A failure while setting the layout direction is only printed; the locale field
                // is still set and applied below.
                conf.setLayoutDirection(locale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //update configuration
        res.updateConfiguration(conf, dm);
    }
}
