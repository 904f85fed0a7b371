package com.common.library.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts without a Context argument: init must be given the application context once,
 * when the app starts. Call on the main thread.
 */
public class ToastUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void show(String text) {
        if (StringTools.isNull(text)) return;
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
