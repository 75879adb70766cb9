/*
 * A singleton that keeps the ads-on flag in shared preferences; init must run before hasAD or
 * setAD, because both use the context it saves.
 */
package com.ixtevia.fun.splititright.manager;

import android.content.Context;

public class PreferencesManager {
    private static final String KEY_HAS_AD = "hasAD";
    private static final PreferencesManager instance = new PreferencesManager();
    private Context context;

    public static PreferencesManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean hasAD() {
        // True until setAD(false) has been stored.
        return (Boolean) SharedPreferencesUtil.getParam(context, KEY_HAS_AD, true);
    }

    public void setAD(boolean hasAD) {
        SharedPreferencesUtil.setParam(context, KEY_HAS_AD, hasAD);
    }
}
