package com.common.library.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. init must be given a context once, when the app starts, before
 * the first read.
 */
public class PreferenceTools {

    private static final String FILE_NAME = "common_library_preferences";
    private static PreferenceTools mPreferenceTools;
    private static Context mContext;

    private final SharedPreferences mPreferences;

    private PreferenceTools(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        mPreferenceTools = null;
    }

    public static PreferenceTools getInstance() {
        if (mPreferenceTools == null) {
            mPreferenceTools = new PreferenceTools(mContext);
        }
        return mPreferenceTools;
    }

    public String readPreferences(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int readPreferences(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * Written with commit, so the value is on disk before the call returns.
     */
    public void writePreferences(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void writePreferences(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public void deletePreferences(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
