/*
 * Robolectric tests that drive UnityRequest's static entry points the way the game would, against
 * a MainActivity built before each test. The results are checked through views, system-service
 * shadows and the log. Replies to the game are read under the Unity log tag and analytics under
 * the GameAnalytics tag, so the assertions depend on the order of ShadowLog entries. Calling
 * start() inside a test builds a second activity, which is how persistence across a recreate is
 * checked.
 */
package com.ixtevia.fun.splititright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ixtevia.fun.splititright.activity.MainActivity;
import com.ixtevia.fun.splititright.api.UnityRequest;
import com.ixtevia.fun.splititright.manager.PreferencesManager;
import com.pkx.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The game's calls into UnityRequest, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class UnityRequestTest {
    /**
     * Set by start() before each test; a test that calls start() again replaces it, and view()
     * then reads the new activity.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last message the Unity stand-in received, as "gameObject.method(message)". */
    private static String sent() {
        // Null when the game has been sent nothing yet, which makes any equality check below fail.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            last = item.msg;
        }
        return last;
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only an exact match on the whole message counts, so extra text in the message makes
            // it miss.
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void startRunsSplashToSeventyUnderBannerAndAnalytics() {
        // 70 is where the bar stands once setup finishes, before the game has called openGame.
        assertEquals(70, ((ProgressBar) view(R.id.splash_progress_bar)).getProgress());
        assertEquals(View.VISIBLE, view(R.id.splash_view).getVisibility());
        assertEquals(1, ((FrameLayout) view(R.id.unity_layout)).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.banner_view).getVisibility());
        assertEquals(3, ((BannerView) view(R.id.banner_view)).getPlacementId());
        assertTrue(logged("GameAnalytics", "init com.ixtevia.fun.splititright"));
    }

    @Test
    public void openGameRunsBarToHundredThenHidesSplash() {
        UnityRequest.openGame("x");
        // Runs the main-looper tasks already due without advancing the clock; the progress and
        // splash checks depend on it.
        idle(0);
        assertEquals(100, ((ProgressBar) view(R.id.splash_progress_bar)).getProgress());
        assertEquals(View.GONE, view(R.id.splash_view).getVisibility());
    }

    @Test
    public void vibrateRunsForTheGivenTime() {
        UnityRequest.Vibrate("120");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void interstitialAnswersSussWhenClosedAndFalseWhenItCannotShow() {
        // The interstitial loads at once, so the first show succeeds; nothing reloads it, so the
        // second show reports false.
        UnityRequest.initInterstitial("T");
        UnityRequest.showInterstitial("T");
        assertEquals("T.InterstitialCallback(suss)", sent());
        UnityRequest.showInterstitial("T");
        assertEquals("T.InterstitialCallback(false)", sent());
    }

    @Test
    public void videoAnswersSussWhenWatchedAndLoadingWhenNoneIsReady() {
        // The video is loaded at init and used up by the first show, so the second finds nothing
        // ready and the game is told loading. initWithShowVideo loads and shows in one call.
        UnityRequest.initVideo("T");
        UnityRequest.showVideo("T");
        assertEquals("T.VideoCallback(suss)", sent());
        UnityRequest.showVideo("T");
        assertEquals("T.VideoCallback(loading)", sent());
        UnityRequest.initWithShowVideo("W");
        assertEquals("W.VideoCallback(suss)", sent());
    }

    @Test
    public void backKeyGoesToTheGameAndASecondPressWithinTwoSecondsCloses() throws InterruptedException {
        // The first back press goes to the game instead of being handled by the activity.
        activity.onBackPressed();
        assertEquals("MainPos.onBackPressed(onBackPressed)", sent());
        // join waits for the call to return, and idle(0) then runs whatever it posted to the main
        // thread before the toast is checked.
        Thread engine = new Thread(UnityRequest::onBackPressed); // the game calls from its own thread
        engine.start();
        engine.join();
        idle(0);
        assertEquals("再按一下退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // One second later, inside the two-second window, a second press finishes the activity.
        idle(1000);
        UnityRequest.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingShowsUntilTheUserAgreesThenOpensTheStore() {
        UnityRequest.showRating("x");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=com.ixtevia.fun.splititright",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // reset clears the latest dialog, so the null below proves that the second call showed
        // none once the agreement was saved.
        ShadowAlertDialog.reset();
        UnityRequest.showRating("x");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void analyticsEventsReachTheWrapper() {
        UnityRequest.GAReport("tutorial_done");
        UnityRequest.levelStart("3");
        UnityRequest.levelComplete("3,120");
        // With no score after the comma this call logs nothing, as the count below checks.
        UnityRequest.levelComplete("3");
        assertTrue(logged("GameAnalytics", "customerEvent tutorial_done"));
        assertTrue(logged("GameAnalytics", "levelStart 3"));
        assertTrue(logged("GameAnalytics", "levelComplete 3 score 120"));
        assertEquals("init and three events, none for the score-less levelComplete",
                4, ShadowLog.getLogsForTag("GameAnalytics").size());
    }

    @Test
    public void unpaidPurchaseAnswersTheStoreMessageAndEmptySkuIsNotFound() {
        UnityRequest.BuyPurchase("remove_ads");
        // The billing client answers every flow unpaid, and its debug message is passed to the
        // game unchanged.
        assertEquals("GamePanel.handlePurchase(Payment for remove_ads is not available)", sent());
        // An empty sku lists no product, so the game gets the not-found text once the main looper
        // idles.
        UnityRequest.BuyPurchase("");
        idle(0);
        assertEquals("GamePanel.handlePurchase(没有该产品)", sent());
        // A cancelled result answers false and leaves ads on.
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        assertEquals("GamePanel.handlePurchase(false)", sent());
        assertTrue(PreferencesManager.getInstance().hasAD());
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndRemovesAdsForGood() {
        UnityRequest.BuyPurchase("remove_ads");
        activity.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase("remove_ads", Purchase.PurchaseState.PURCHASED, "token")));
        // The acknowledge callback logs its response code, 0 for OK, under that tag.
        assertTrue(logged("aaaaaaaaaaa", "acknowledgePurchase:0"));
        assertEquals("GamePanel.handlePurchase(suss)", sent());
        assertEquals(View.GONE, view(R.id.banner_view).getVisibility());
        // A fresh activity still hides the banner, so the purchase was saved in preferences and
        // not only applied to the view.
        start();
        assertEquals(View.GONE, view(R.id.banner_view).getVisibility());
    }

    @Test
    public void savedValuesComeBackAfterRecreateWithDefaults() {
        // setSP takes "key,value" and getSP takes "key,default", returning the default when the
        // key is absent.
        UnityRequest.setSP("best,42");
        start();
        assertEquals("42", UnityRequest.getSP("best,0"));
        assertEquals("0", UnityRequest.getSP("coins,0"));
        // With no default part the answer is the text null.
        assertEquals("null", UnityRequest.getSP("best"));
    }
}
