/*
 * Static bridge between the Unity game and Android: Unity calls these methods by name, and they
 * answer through UnityPlayer.UnitySendMessage to named Unity objects. init must run first, as
 * MainActivity.onCreate does, because most methods use the stored activity. Ad methods wrap
 * AdManager and report "suss" or a failure text to the Unity object named by the caller's type,
 * with the static TYPE and hasCompleted fields carrying one video's state from show to close. The
 * other methods relay back presses, rating, splash dismissal, analytics, purchases and
 * preferences, taking comma-separated strings as arguments.
 */
package com.ixtevia.fun.splititright.api;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import com.grade.Grade;
import com.logevent.ga.GameAnalyticsWrapper;
import com.ixtevia.fun.splititright.activity.MainActivity;
import com.ixtevia.fun.splititright.manager.AdManager;
import com.ixtevia.fun.splititright.manager.PreferencesManager;
import com.ixtevia.fun.splititright.manager.SharedPreferencesUtil;
import com.ixtevia.fun.splititright.thread.ThreadPool;
import com.ixtevia.fun.splititright.utils.LOG;
import com.pkx.CarpError;
import com.pkx.InterstitialListener;
import com.pkxapps.carp.video.CarpResult;
import com.pkxapps.carp.video.PkxVideoListener;
import com.unity3d.player.UnityPlayer;

public class UnityRequest {
    private static final String TAG = UnityRequest.class.getSimpleName();
    private static MainActivity mActivity;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private static long exitTime = 0;
    /**
     * Unity object that the initVideo listener reports to; initVideo and showVideo overwrite it,
     * so callbacks go to the latest caller.
     */
    private static String TYPE;
    /**
     * Set by onCompleted and cleared before each show, so onClose can tell a finished video from
     * one closed early.
     */
    private static boolean hasCompleted = false;

    public static void init(MainActivity mainActivity) {
        mActivity = mainActivity;
    }

    public static void Vibrate(String timer) {
        // timer is a decimal count of milliseconds; Integer.valueOf throws NumberFormatException
        // on any other text.
        LOG.D(TAG, "Vibrate:" + Integer.valueOf(timer));
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(Integer.valueOf(timer));

    }

    /**
     * The parameter shadows the static TYPE, and the listener captures the parameter, so
     * interstitial results go to the object named here rather than the one passed to
     * showInterstitial.
     */
    public static void initInterstitial(final String TYPE) {
        LOG.D(TAG, "initInterstitial");
        AdManager.getInstance().initInterstitial(new InterstitialListener() {
            @Override
            public void onPresent() {
            }

            @Override
            public void onDismissed() {
                InterstitialCallback(TYPE, "suss");
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onShowFail(int i) {
                LOG.D(TAG, "Interstitial.onShowFail:" + i);
                InterstitialCallback(TYPE, "false");
            }
        });
    }

    public static void showInterstitial(String TYPE) {
        LOG.D(TAG, "showInterstitial");
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitial();
            }
        });
    }

    private static void InterstitialCallback(String TYPE, String message) {
        LOG.D(TAG, "InterstitialCallback:type-" + TYPE);
        // Sends "suss" after a dismissal or "false" after a show failure to the
        // InterstitialCallback method of the named Unity object.
        UnityPlayer.UnitySendMessage(TYPE, "InterstitialCallback", message);
    }

    //Video-------------------------------------------------------------------------------------------------------------------------------------------------
    public static void initVideo(String Type) {
        LOG.D(TAG, "Video initVideo");
        TYPE = Type;
        // This listener reads the static TYPE when each callback fires, not the Type value at the
        // time of this call.
        AdManager.getInstance().initPkxVideo(mActivity, new PkxVideoListener() {
            @Override
            public void onStart() {
                LOG.D(TAG, "Video onStart");
            }

            @Override
            public void onClick() {
                LOG.D(TAG, "Video onClick");
            }

            @Override
            public void onPlayable() {

            }

            @Override
            public void onCompleted() {
                LOG.D(TAG, "Video onCompleted");
                hasCompleted = true;
            }

            @Override
            public void onClose() {
                LOG.D(TAG, "Video onClose");
                // The reply is "suss" only if onCompleted fired since the last reset, and "false"
                // otherwise.
                if (hasCompleted) {
                    VideoCallback(TYPE, "suss");
                } else {
                    VideoCallback(TYPE, "false");
                }
            }

            @Override
            public void onEnd(CarpResult carpResult) {
            }

            @Override
            public void onError(CarpError carpError) {
                LOG.D(TAG, "Video onError:" + carpError.errorMessage);
                VideoCallback(TYPE, carpError.getErrorMessage());
            }

            @Override
            public void onShowFail(CarpError carpError) {
                VideoCallback(TYPE, carpError.getErrorMessage());
            }
        });
    }

    public static void showVideo(String Type) {
        LOG.D(TAG, "showVideo" + "   type:" + Type);
        // Cleared before showing so an earlier completion cannot count; if showPkxVideo returns
        // false the caller receives "loading" at once.
        hasCompleted = false;
        TYPE = Type;
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!AdManager.getInstance().showPkxVideo(mActivity))
                    VideoCallback(Type, "loading");
            }
        });
    }

    /**
     * Loads a video and shows it as soon as onPlayable fires; this listener reports to the
     * captured Type, while showVideo also rewrites the static TYPE.
     */
    public static void initWithShowVideo(final String Type) {
        hasCompleted = false;
        AdManager.getInstance().initPkxVideo(mActivity, new PkxVideoListener() {
            @Override
            public void onStart() {
                LOG.D(TAG, "Video onStart");
            }

            @Override
            public void onClick() {
                LOG.D(TAG, "Video onClick");
            }

            @Override
            public void onPlayable() {
                showVideo(Type);
            }

            @Override
            public void onCompleted() {
                LOG.D(TAG, "Video onCompleted");
                hasCompleted = true;
            }

            @Override
            public void onClose() {
                LOG.D(TAG, "Video onClose");
                if (hasCompleted) {
                    VideoCallback(Type, "suss");
                } else {
                    VideoCallback(Type, "false");
                }
            }

            @Override
            public void onEnd(CarpResult carpResult) {
            }

            @Override
            public void onError(CarpError carpError) {
                LOG.D(TAG, "Video onError:" + carpError.errorMessage);
                VideoCallback(Type, carpError.getErrorMessage());
            }

            @Override
            public void onShowFail(CarpError carpError) {
                VideoCallback(Type, carpError.getErrorMessage());
            }
        });
    }

    private static void VideoCallback(String TYPE, String message) {
        LOG.D(TAG, "VideoCallback:" + "type-" + TYPE + ",status:" + message);
        UnityPlayer.UnitySendMessage(TYPE, "VideoCallback", message);
    }

    //    ExitGame -----------------------------------------------------------------------------------------------------------------------
    public static void UnityBackPressed(String message) {
        LOG.D(TAG, "onBackPressed:" + message);
        // Every back press goes to the onBackPressed method of the Unity object "MainPos".
        UnityPlayer.UnitySendMessage("MainPos", "onBackPressed", message);
    }

    public static void onBackPressed() {
        LOG.D(TAG, "Unity onBackPressed");
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Worked example: a press at t shows the toast and stores t; a second press before
                // t+2000 ms finishes the activity, while a later one shows the toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    exitTime = System.currentTimeMillis();
                    Toast.makeText(mActivity, "再按一下退出游戏", Toast.LENGTH_SHORT).show();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    public static void showRating(String Type) {
        LOG.D(TAG, "showRating");
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                Grade.setFirstShowTime(0);
                Grade.showRatingDialogUntilPermit(mActivity);
            }
        });
    }

    public static void openGame(String Type) {
        LOG.D(TAG, "openGame");
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // hideView starts an animator that drives splash views, so it is posted to the UI
                // thread.
                mActivity.hideView();
            }
        });
    }

    public static void GAReport(String message) {
        LOG.D(TAG, "GAReport-----------" + message);
        GameAnalyticsWrapper.customerEvent(message);
    }

    public static void BuyPurchase(String sku) {
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                LOG.D(TAG, "BuyPurchase-----------" + sku);
                // Posted to the UI thread so that BuyBilling builds and connects its BillingClient
                // from there.
                mActivity.BuyBilling(sku);
            }
        });
    }

    public static void handlePurchase(String message) {
        LOG.D(TAG, "handlePurchase-----------" + message);
        // Null, empty or single-space results become "false", so Unity always receives a non-blank
        // answer.
        if (message == null || message.equals("") || message.equals(" ")) {
            message = "false";
        }
        // On success the ad preference is turned off for good and the current ads are destroyed
        // before Unity is told.
        if (message.equals("suss")) {
            PreferencesManager.getInstance().setAD(false);
            AdManager.getInstance().destroyAd();
        }
        UnityPlayer.UnitySendMessage("GamePanel", "handlePurchase", message);
    }

    public static void levelStart(String message) {
        LOG.D(TAG, "levelStart----------" + message);
        // message must be a decimal level number; any other text throws NumberFormatException.
        GameAnalyticsWrapper.levelStart(Integer.valueOf(message));
    }

    public static void levelComplete(String message) {
        LOG.D(TAG, "levelComplete----------" + message);
        // Format "level,score": "3,120" leads to levelComplete(3, 120), fewer than two parts do
        // nothing, and extra parts are ignored.
        String[] param = message.split(",");
        if (param.length >= 2) {
            GameAnalyticsWrapper.levelComplete(Integer.valueOf(param[0]), Integer.valueOf(param[1]));
        }
    }

    public static String getSP(String message) {
        LOG.D(TAG, "getSP----------" + message);
        String[] param = message.split(",");
        if (param.length >= 2) {
            // "coins,0" splits into "coins" and "0" for getParam, whose result is cast to String;
            // with fewer than two parts the text "null" is returned.
            return (String) SharedPreferencesUtil.getParam(mActivity, param[0], param[1]);
        } else {
            return "null";
        }
    }

    public static void setSP(String message) {
        LOG.D(TAG, "setSP----------" + message);
        String[] param = message.split(",");
        if (param.length >= 2) {
            // Only the first two parts are used, so a value holding a comma is cut there:
            // "name,a,b" stores "a" under "name".
            SharedPreferencesUtil.setParam(mActivity, param[0], param[1]);
        }
    }
}
