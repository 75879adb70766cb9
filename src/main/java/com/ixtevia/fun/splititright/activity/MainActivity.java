/*
 * Hosts the Unity player view under a splash screen and runs Google Play in-app purchases for the
 * game. onCreate links UnityRequest to this activity, starts a first progress animation that fills
 * the bar to 70, and mounts the Unity view. When Unity later calls openGame, hideView runs a
 * second animation from 70 to 100, and the end of that animation hides the splash. A purchase runs
 * BuyBilling, then the connection callback, InquirePurchase, BuyPurchase and launchBillingFlow,
 * and its result arrives in onPurchasesUpdated. Failures go through mHandler so a toast shows and
 * Unity learns the outcome through UnityRequest.handlePurchase, while purchaseSku and
 * billingClient carry state across these asynchronous steps.
 */
package com.ixtevia.fun.splititright.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.logevent.ga.GameAnalyticsWrapper;
import com.ixtevia.fun.splititright.R;
import com.ixtevia.fun.splititright.api.UnityRequest;
import com.ixtevia.fun.splititright.manager.AdManager;
import com.ixtevia.fun.splititright.manager.PreferencesManager;
import com.ixtevia.fun.splititright.thread.ThreadPool;
import com.ixtevia.fun.splititright.utils.LOG;
import com.pkx.BannerView;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity implements PurchasesUpdatedListener {

    /**
     * Stays false until hideView runs; it picks between the first (0–70) and second (70–100)
     * splash phase and decides whether an animation's end hides the splash.
     */
    private boolean isInitialize = false;
    private BannerView bannerView;
    private FrameLayout UnityLayout;
    private ProgressBar mSplashProgressBar;
    private ValueAnimator mSplashProgressAnimator;
    private RelativeLayout SplashView;
    private BillingClient billingClient;
    /**
     * Sku of the purchase in progress, set by BuyBilling and read later by the detail query, the
     * flow launch and the update callback, so a new BuyBilling call replaces it for any flow still
     * open.
     */
    private String purchaseSku;
    // 16: billing error message, 17: service disconnected, 18: product not found
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // msg.obj is the debug message packed by HandlerSend and is forwarded to Unity
                    // unchanged; handlePurchase turns a null, empty or single-space text into
                    // "false".
                    Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    UnityRequest.handlePurchase(msg.obj.toString());
                    break;
                case 17:
                    Toast.makeText(MainActivity.this, "google 连接失败", Toast.LENGTH_SHORT).show();
                    UnityRequest.handlePurchase("google 连接失败");
                    break;
                case 18:
                    Toast.makeText(MainActivity.this, "没有该产品", Toast.LENGTH_SHORT).show();
                    UnityRequest.handlePurchase("没有该产品");
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UnityRequest.init(this);
        initUi();
        startProgressAnim();
        // Runs after initUi so UnityLayout already points at the layout's container.
        UnityLayout.addView(mUnityPlayer.getView());
        // The banner is set up only while the ad preference is on; a successful purchase turns
        // that preference off in UnityRequest.handlePurchase.
        if (PreferencesManager.getInstance().hasAD())
            AdManager.getInstance().initBanner(bannerView, 3);
        GameAnalyticsWrapper.init(this);
    }

    private void initUi() {
        UnityLayout = findViewById(R.id.unity_layout);
        bannerView = findViewById(R.id.banner_view);
        SplashView = findViewById(R.id.splash_view);
        mSplashProgressBar = findViewById(R.id.splash_progress_bar);
    }

    public void startProgressAnim() {
        mSplashProgressAnimator = ValueAnimator.ofFloat(0, 1);
        // The first phase lasts 1300 ms and the phase after hideView lasts 700 ms.
        if (!isInitialize)
            mSplashProgressAnimator.setDuration(1300);
        else
            mSplashProgressAnimator.setDuration(700);
        mSplashProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int progress;
                // Worked example: an animated value of 0.5 gives 35 in the first phase and
                // 0.5*30+70 = 85 in the second, so the bar climbs 0–70 and then 70–100 without
                // stepping back.
                if (!isInitialize)
                    progress = (int) (((float) animation.getAnimatedValue()) * 70);
                else
                    progress = (int) (((float) animation.getAnimatedValue()) * 30) + 70;
                mSplashProgressBar.setProgress(progress);
            }
        });
        mSplashProgressAnimator.setInterpolator(new LinearInterpolator());
        mSplashProgressAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationEnd(Animator animation) {
                // The first animation ends at 70 and only waits; the splash is hidden only when an
                // animation ends after hideView has set the flag.
                if (isInitialize)
                    startMain();

            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        mSplashProgressAnimator.start();
    }


    /**
     * Each call builds a new BillingClient with this activity as the purchases listener, so the
     * final outcome of the flow arrives in onPurchasesUpdated.
     */
    public void BuyBilling(String sku) {
        LOG.D("aaaaaaaaaaa", "BuyBilling");
        purchaseSku = sku;
        billingClient = BillingClient.newBuilder(MainActivity.this)
                .setListener(MainActivity.this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The product is queried only once the connection reports OK; any other setup
                    // code reaches Unity as its debug message through case 16.
                    InquirePurchase();
                } else {
                    HandlerSend(mHandler, 16, billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mHandler.sendEmptyMessage(17);
            }
        });
    }

    private void InquirePurchase() {
        LOG.D("aaaaaaaaaaa", "InquirePurchase-----" + purchaseSku);
        List<String> skuList = new ArrayList<>();
        skuList.add(purchaseSku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Queried as a one-time in-app product, and the list holds only the requested sku.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        LOG.D("aaaaaaaaaaa", "skuDetailsList:" + (skuDetailsList != null ? skuDetailsList.size() : 0) + ",--------" + billingResult.getResponseCode());
                        // Three outcomes: OK with details launches the flow, OK with no details
                        // reports the product as unknown (case 18), and any other code forwards
                        // the debug message (case 16).
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null && skuDetailsList.size() > 0) {
                            BuyPurchase(skuDetailsList);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            //此产品在google play没有设置
                            mHandler.sendEmptyMessage(18);
                        } else {
                            HandlerSend(mHandler, 16, billingResult.getDebugMessage());
                        }

                    }
                });

    }

    private void BuyPurchase(final List<SkuDetails> skuDetailsList) {
        LOG.D("aaaaaaaaaaa", "BuyPurchase");
        // The flow is launched from a runnable posted through ThreadPool.runOnUi, and only the
        // entry whose sku equals purchaseSku starts it.
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                for (SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.getSku();
                    LOG.D("aaaaaaaaaaa", "BuyPurchase:" + sku + "--------" + skuDetails.getPrice());
                    if (sku.equals(purchaseSku)) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                        billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
                    }
                }
            }
        });
    }

    /**
     * Called from UnityRequest.openGame; the flag is set before the animator is rebuilt so the new
     * run uses the 700 ms, 70–100 phase and ends by hiding the splash.
     */
    public void hideView() {
        isInitialize = true;
        startProgressAnim();
    }

    private void startMain() {
        // Stops the progress animator if it is still running before the splash view is removed
        // from the layout.
        cancelAnim();
        SplashView.setVisibility(View.GONE);
    }

    private void cancelAnim() {
        if (mSplashProgressAnimator != null && mSplashProgressAnimator.isRunning()) {
            mSplashProgressAnimator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running animator so its update listener no longer drives the progress bar after
        // the activity is gone.
        cancelAnim();
        AdManager.getInstance().destroyAd();
    }

    @Override
    public void onBackPressed() {
        // The system back action is not taken here; the press goes to Unity, which can call
        // UnityRequest.onBackPressed for the two-press exit.
        UnityRequest.UnityBackPressed("onBackPressed");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only purchases for the current sku in PURCHASED state count as success; other states in
        // an OK update send Unity nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getSku().equals(purchaseSku)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    //支付成功
                    acknowledge(purchase);
                    // "suss" is the success word that handlePurchase checks before switching ads
                    // off.
                    UnityRequest.handlePurchase("suss");
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            //支付失败
            UnityRequest.handlePurchase(billingResult.getDebugMessage());
        } else {
            //支付失败
            UnityRequest.handlePurchase(billingResult.getDebugMessage());
        }
    }

    private void acknowledge(Purchase purchase) {
        // Already acknowledged purchases, or a missing client, return at once; the acknowledgement
        // result is only logged.
        if (purchase.isAcknowledged() || billingClient == null) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                LOG.D("aaaaaaaaaaa", "acknowledgePurchase:" + billingResult.getResponseCode());
            }
        });
    }

    /**
     * Packs a text into a Message so a Handler case such as 16 can show it and pass it on.
     */
    public void HandlerSend(Handler handler, int what, String message) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = message;
        handler.sendMessage(msg);
    }
}
