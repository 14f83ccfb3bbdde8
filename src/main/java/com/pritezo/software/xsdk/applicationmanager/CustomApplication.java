/*
 * Application subclass whose onCreate only defers to the platform default.
 */
package com.pritezo.software.xsdk.applicationmanager;

import android.app.Application;

public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
