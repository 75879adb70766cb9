/*
 * A Robolectric run that starts MainActivity and prints the splash bar, splash view and banner
 * every 250 ms of clock time, before and after the game's openGame call, so the screen's progress
 * can be followed in the console.
 */
package com.ixtevia.fun.splititright;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtevia.fun.splititright.activity.MainActivity;
import com.ixtevia.fun.splititright.api.UnityRequest;
import com.pkx.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The app's start in its host, Robolectric: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Sends Log output to the console, so the printed screen states appear among the app's own
        // log lines.
        ShadowLog.stream = System.out;
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the splash animates
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seven steps give 1.75 s of clock time before the game reports itself open.
        showScreen(activity, 7);
        System.out.println("-- the game calls UnityRequest.openGame");
        UnityRequest.openGame("start");
        showScreen(activity, 4);
    }

    private static void showScreen(MainActivity activity, int steps) {
        ProgressBar bar = activity.findViewById(R.id.splash_progress_bar);
        View splash = activity.findViewById(R.id.splash_view);
        BannerView banner = activity.findViewById(R.id.banner_view);
        for (int i = 0; i < steps; i++) {
            // Advances the paused main looper by 250 ms and runs every task due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            System.out.println("screen: splash " + (splash.getVisibility() == View.VISIBLE ? "shown" : "gone")
                    + ", progress " + bar.getProgress() + "/" + bar.getMax()
                    + ", banner " + (banner.getVisibility() == View.VISIBLE ? "placement " + banner.getPlacementId() : "none"));
        }
    }
}
