// Stand-in for an analytics service's wrapper: logs each event with its values instead of sending it.
package com.logevent.ga;

import android.content.Context;
import android.util.Log;

public class GameAnalyticsWrapper {
    private static final String TAG = "GameAnalytics";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void customerEvent(String event) {
        Log.i(TAG, "customerEvent " + event);
    }

    public static void levelStart(int level) {
        Log.i(TAG, "levelStart " + level);
    }

    public static void levelComplete(int level, int score) {
        Log.i(TAG, "levelComplete " + level + " score " + score);
    }
}
