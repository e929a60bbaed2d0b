/*
 * Application subclass whose onCreate only defers to the framework, adding no setup.
 */
package com.sylera.ishow.ui;

import android.app.Application;

public class CropApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
