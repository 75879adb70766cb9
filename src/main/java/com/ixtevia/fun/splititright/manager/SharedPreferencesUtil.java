/*
 * Reads and writes single values in one private preferences file. Booleans are kept as booleans
 * and everything else as its toString text, so a value read back is a Boolean or a String.
 */
package com.ixtevia.fun.splititright.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Numbers come back as text: a stored 42 is read as "42".
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // The default's type picks the getter, so a String default on a key stored as a boolean
        // throws ClassCastException.
        return sp.getString(key, defaultObject.toString());
    }
}
