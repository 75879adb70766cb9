// Stand-in for a rating-dialog library: asks the user to rate the app, again on later calls
// until they agree; agreeing opens the app's store page.
package com.grade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Grade {
    private static long firstShowTime;

    public static void setFirstShowTime(long time) {
        firstShowTime = time;
    }

    public static void showRatingDialogUntilPermit(final Activity activity) {
        final SharedPreferences sp = activity.getSharedPreferences("grade", Context.MODE_PRIVATE);
        if (sp.getBoolean("permitted", false) || System.currentTimeMillis() < firstShowTime) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying the game? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putBoolean("permitted", true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
