/*
 * Passes debug messages straight to Android's Log.d.
 */
package com.ixtevia.fun.splititright.utils;

import android.util.Log;

public class LOG {

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }
}
