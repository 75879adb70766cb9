/*
 * Runs a task on the main thread, at once if already on it, else posted to run later.
 */
package com.ixtevia.fun.splititright.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {

    public static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
