/*
 * At process start, gives the preferences singleton the application context it needs before any
 * read or write.
 */
package com.ixtevia.fun.splititright;

import android.app.Application;

import com.ixtevia.fun.splititright.manager.PreferencesManager;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.getInstance().init(this);
    }
}
