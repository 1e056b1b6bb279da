/*
 * Loads and shows three kinds of Google Mobile Ads full-screen ad (interstitial, rewarded,
 * rewarded interstitial) from one shared instance. Each kind has its own cached ad, a loading
 * flag, a one-shot reload flag, a showing flag and a counter of show calls that found no ad. The
 * load methods fill the cache asynchronously, and the show methods use it and clear it when the ad
 * is dismissed or fails to show. A dismissal starts the next load, so callers load once up front
 * and then only call show, getting an int status back through the matching listener interface.
 */
package com.valdaro.quizapp.admethod;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.valdaro.quizapp.ConstantAppValues;

/**
 * All state is public and per ad kind, so each kind's load and show methods work only with their
 * own fields.
 */
public class FullScreenMethod {
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * cached ads and flags.
     */
    public static FullScreenMethod instance;
    public String TAG = "FullScreenHelper";
    /**
     * A non-null value means an ad is ready to show. Load callbacks set it, and the show callbacks
     * clear it after dismissal or a failure to show.
     */
    public InterstitialAd mInterstitialAd = null;
    public RewardedAd rewardedVideoAd = null;
    public RewardedInterstitialAd rewardedInterstitialAd = null;

    /**
     * Allows one automatic retry after a failed load. If the first load fails, the flag becomes
     * true and the load runs again. If the retry also fails, the flag stays true and no further
     * retry happens until a successful load or a caught exception resets it.
     */
    public boolean isReloadedInterstitialAd = false;
    public boolean isReloadedRewardVideoAd = false;
    public boolean isReloadedRewardInterstitialAd = false;

    /**
     * These are set only in onAdShowedFullScreenContent, so they are still false between the
     * show() call and that callback. A show call is ignored while its flag is true.
     */
    public boolean isShowingFullScreen = false;
    public boolean isShowingRewardVideoAd = false;
    public boolean isShowingRewardInterstitialAd = false;

    /**
     * These stay true while a load request is in flight, so repeated load calls don't start
     * overlapping requests.
     */
    public boolean isLoadingInterstitialAd = false;
    public boolean isLoadingRewardVideoAd = false;
    public boolean isLoadingRewardInterstitialAd = false;

    /**
     * These count show calls that found no cached ad and are reset to 0 when an ad loads. Only the
     * first two misses start a new load.
     */
    public int retryAttempt = 0;
    public int retryAttemptRewardAd = 0;
    public int retryAttemptRewardInterstitialAd = 0;


    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static FullScreenMethod getInstance() {
        if (instance == null) {
            instance = new FullScreenMethod();
        }
        return instance;
    }

    public void loadFullScreenAd(final Activity context) {
        // Skips the request when an ad is already cached or a request is pending, so calling this
        // repeatedly is harmless.
        if (mInterstitialAd != null || isLoadingInterstitialAd) {
            Log.d(TAG, "1st full screen is loading.....:= ");
            Log.d(TAG, "1st full screen is Not NULL");
            return;
        }
        try {
            // Set before the asynchronous load starts, so any call made before a callback arrives
            // returns at the guard above.
            isLoadingInterstitialAd = true;
            InterstitialAd.load(context, ConstantAppValues.getInterstitialsId(context), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    Log.d(TAG, "1st full screen Loaded: ");
                    // Resetting the reload flag on success means the next failed load gets its one
                    // retry again.
                    retryAttempt = 0;
                    mInterstitialAd = interstitialAd;
                    isReloadedInterstitialAd = false;
                    isLoadingInterstitialAd = false;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, "1st full screen is Failed to load" + loadAdError.getMessage());
                    // This must be cleared before the retry below, or the guard at the top would
                    // make the retry return at once.
                    isLoadingInterstitialAd = false;
                    if (!isReloadedInterstitialAd) {
                        Log.d(TAG, "1st full screen is reload call");
                        isReloadedInterstitialAd = true;
                        loadFullScreenAd(context);
                    }
                }
            });
        } catch (Exception e) {
            // Resets every flag for this kind, so a later load call can try again from a clean
            // state.
            Log.d(TAG, "1st full screen ExceptionException: ");
            mInterstitialAd = null;
            isLoadingInterstitialAd = false;
            isReloadedInterstitialAd = false;
        }

    }


    /**
     * Same load pattern as the interstitial, using the rewarded ad unit ID and the rewarded
     * fields.
     */
    public void loadRewardVideoAd(final Activity context) {
        if (rewardedVideoAd != null || isLoadingRewardVideoAd) {
            return;
        }
        try {
            isLoadingRewardVideoAd = true;
            RewardedAd.load(context, ConstantAppValues.getRewardVideoID(context), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Cleared before the single retry for the same reason as in the interstitial
                    // failure callback.
                    isLoadingRewardVideoAd = false;
                    if (!isReloadedRewardVideoAd) {
                        Log.d(TAG, "1st full screen is reload call");
                        isReloadedRewardVideoAd = true;
                        loadRewardVideoAd(context);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    retryAttemptRewardAd = 0;
                    rewardedVideoAd = ad;
                    isReloadedRewardVideoAd = false;
                    isLoadingRewardVideoAd = false;
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "1st full screen ExceptionException: ");
            rewardedVideoAd = null;
            isLoadingRewardVideoAd = false;
            isReloadedRewardVideoAd = false;
        }
    }


    /**
     * Same load pattern again for rewarded interstitial ads, with no logging.
     */
    public void loadRewardInterstitialAd(final Activity context) {
        if (rewardedInterstitialAd != null || isLoadingRewardInterstitialAd) {
            return;
        }
        try {

            isLoadingRewardInterstitialAd = true;
            RewardedInterstitialAd.load(context, ConstantAppValues.getRewardInterstitialsID(context), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    isLoadingRewardInterstitialAd = false;
                    if (!isReloadedRewardInterstitialAd) {
                        isReloadedRewardInterstitialAd = true;
                        loadRewardInterstitialAd(context);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                    retryAttemptRewardInterstitialAd = 0;
                    rewardedInterstitialAd = ad;
                    isReloadedRewardInterstitialAd = false;
                    isLoadingRewardInterstitialAd = false;
                }
            });
        } catch (Exception e) {
            rewardedInterstitialAd = null;
            isLoadingRewardInterstitialAd = false;
            isReloadedRewardInterstitialAd = false;
        }
    }


    /**
     * If the ad is cached, it is shown and the outcome arrives later through the content callback.
     * If not, AD_FAILED is reported at once and a load may start.
     */
    public void showInterstitialAd(Activity activity, AdCloseListenerInterstitial adCloseListener) {
        if (isShowingFullScreen) {
            Log.d(TAG, "1st full screen Already Showing");
            return;
        }
        //1st full screen work here
        if (mInterstitialAd != null) {
            Log.d(TAG, "1st full screen is click false and ad show");
            // The content callback is attached right after show(). It clears the cache and the
            // showing flag, then reports the result.
            mInterstitialAd.show(activity);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "1st full screen DISMISS");
                    // The used ad is dropped before the listener runs, so a show call from inside
                    // onAdClosed takes the no-ad branch instead of reusing it.
                    mInterstitialAd = null;
                    isShowingFullScreen = false;
                    adCloseListener.onAdClosed(ConstantAppValues.AD_CLOSED);
                    // Loading the next ad after dismissal keeps one ready for the next show call.
                    loadFullScreenAd(activity);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "1st full screen failed to show " + adError.getMessage());
                    mInterstitialAd = null;
                    isShowingFullScreen = false;
                    // No reload starts here. The next show call finds no ad, so its miss branch
                    // triggers the load.
                    adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingFullScreen = true;
                    Log.d(TAG, "1st full screen show successfully");
                }

            });
        } else {
            // Each miss reports AD_FAILED to the caller. For example, misses 1 and 2 also call
            // loadFullScreenAd, while miss 3 and later only report, until an ad loads and resets
            // the counter.
            retryAttempt++;
            if (retryAttempt <= 2) {
                adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
                loadFullScreenAd(activity);
            } else
                adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
        }
    }


    /**
     * Same show flow as the interstitial, plus a reward status when the user earns the reward.
     */
    public void showRewardVideoAd(Activity activity, AdCloseListenerRewardVideoAd adCloseListener) {
        if (isShowingRewardVideoAd) {
            return;
        }
        if (rewardedVideoAd != null) {
            // A rewarded show can call the listener twice: AD_REWARDED when the reward is earned,
            // then AD_CLOSED on dismissal.
            rewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    adCloseListener.onAdClosed(ConstantAppValues.AD_REWARDED);
                }
            });
            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedVideoAd = null;
                    isShowingRewardVideoAd = false;
                    adCloseListener.onAdClosed(ConstantAppValues.AD_CLOSED);
                    loadRewardVideoAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "1st full screen failed to show " + adError.getMessage());
                    rewardedVideoAd = null;
                    isShowingRewardVideoAd = false;
                    adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingRewardVideoAd = true;
                }

            });
        } else {
            // Same miss counting as the interstitial: only the first two misses since the last
            // successful load start a new load.
            retryAttemptRewardAd++;
            if (retryAttemptRewardAd <= 2) {
                adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
                loadRewardVideoAd(activity);
            } else
                adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
        }

    }


    /**
     * Same show flow as the rewarded video, using the rewarded interstitial fields and its
     * listener.
     */
    public void showRewardInterstitialAd(Activity activity, AdCloseListenerRewardInterstitialAd adCloseListener) {
        if (isShowingRewardInterstitialAd) {
            Log.d(TAG, "1st full screen Already Showing");
            return;
        }
        //Reward screen work here
        if (rewardedInterstitialAd != null) {
            Log.d(TAG, "1st full screen is click false and ad show");
            // As with the rewarded video, the listener may get AD_REWARDED and later AD_CLOSED for
            // one show.
            rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    adCloseListener.onAdClosed(ConstantAppValues.AD_REWARDED);
                }
            });
            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "1st full screen DISMISS");
                    rewardedInterstitialAd = null;
                    isShowingRewardInterstitialAd = false;
                    adCloseListener.onAdClosed(ConstantAppValues.AD_CLOSED);
                    loadRewardInterstitialAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "1st full screen failed to show " + adError.getMessage());
                    rewardedInterstitialAd = null;
                    isShowingRewardInterstitialAd = false;
                    adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingRewardInterstitialAd = true;
                    Log.d(TAG, "1st full screen show successfully");
                }

            });
        } else {
            // The miss counter caps automatic reloads at two, and each miss reports AD_FAILED.
            retryAttemptRewardInterstitialAd++;
            if (retryAttemptRewardInterstitialAd <= 2) {
                adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
                loadRewardInterstitialAd(activity);
            } else
                adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
        }
    }



    /**
     * Receives AD_CLOSED or AD_FAILED from ConstantAppValues.
     */
    public interface AdCloseListenerInterstitial {
        void onAdClosed(int status);
    }

    /**
     * Receives AD_REWARDED, AD_CLOSED or AD_FAILED. A single show may deliver both AD_REWARDED and
     * AD_CLOSED.
     */
    public interface AdCloseListenerRewardVideoAd {
        void onAdClosed(int status);
    }

    /**
     * Receives the same statuses as the rewarded video listener, in the same order.
     */
    public interface AdCloseListenerRewardInterstitialAd {
        void onAdClosed(int status);
    }
}
