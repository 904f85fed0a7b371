/*
 * The application: keeps the application context for the singletons that have none of their own,
 * and sets up what the app's parts need before the first screen: preferences and toasts, the
 * language, the HTTP library and Fresco (with its native code off).
 */
package com.gt.passenger.app;

import android.app.Application;
import android.content.Context;

import com.common.library.tools.ChangeLanguageHelper;
import com.common.library.tools.PreferenceTools;
import com.common.library.tools.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.yolanda.nohttp.NoHttp;

public class MyApp extends Application {

    private static Context mContext;

    /**
     * The application context; set in onCreate, before any activity starts.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Preferences come first: the language and every activity's attachBaseContext read them.
        PreferenceTools.init(this);
        ToastUtils.init(this);
        ChangeLanguageHelper.init(this);
        NoHttp.initialize(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
