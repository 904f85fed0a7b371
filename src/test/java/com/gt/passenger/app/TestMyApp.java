package com.gt.passenger.app;

import java.io.File;

/**
 * Robolectric's application for the tests: the host leaves nativeLibraryDir null, which Fresco's
 * SoLoader needs, so it points at an empty folder before MyApp starts.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "robolectric-native");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getPath();
        super.onCreate();
    }
}
