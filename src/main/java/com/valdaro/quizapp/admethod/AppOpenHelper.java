/*
 * Keeps one app-open ad in a lazily created shared instance, loads it and shows it on request.
 * loadAppOpenAd does nothing while a load is in flight or while a loaded ad is under four hours
 * old, and it retries a failed load once. showAppOpenAd shows the cached ad, and its callbacks
 * clear the ad, report a ConstantAppValues close code to the caller's listener and start the next
 * load. With no cached ad, it reports a failure at once and starts loading. All state lives in the
 * instance fields that these callbacks change.
 */
package com.valdaro.quizapp.admethod;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valdaro.quizapp.ConstantAppValues;

import java.util.Date;

public class AppOpenHelper {

    public static String TAG = "AppOpenHelper";

    public interface AdCloseListenerAppOpen {
        void onAdClosed(int closeType);
    }


    public static AppOpenHelper instance;

    public AppOpenAd appOpenAd = null;
    public boolean isShowingAppOpenAd = false;
    public boolean isLoadingAppOpenAd = false;
    public boolean isReloadedAppOpenAd = false;
    private long loadTime = 0;
    public int retryAttempt = 0;


    public static AppOpenHelper getInstance() {
        if (instance == null)
            instance = new AppOpenHelper();

        return instance;
    }

    /**
     * Four hours is 14,400,000 ms. Before the first load, loadTime is 0, so the difference is the
     * whole epoch time and the check is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo() {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * 4));
    }


    /**
     * Check if an ad is loaded and was loaded less than n hours ago.
     */

    private boolean isAdAvailableAppOpen() {
        // Used only to skip loading. Showing checks for null alone.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
    }



    public void loadAppOpenAd(Context context) {
        try {
            // Both log lines print whenever a load is pending or a fresh ad is cached.
            if (isLoadingAppOpenAd || isAdAvailableAppOpen()) {
                Log.d(TAG, "1st App Open is Loading.....");
                Log.d(TAG, "1st App Open Already Loaded");
            } else {
                // Set before the request so calls made while it is in flight are skipped by the
                // guard above.
                isLoadingAppOpenAd = true;
                AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d(TAG, "1st app open ad loaded");
                        appOpenAd = ad;
                        isLoadingAppOpenAd = false;
                        isReloadedAppOpenAd = false;
                        // Records when the ad arrived, for the four-hour freshness check.
                        loadTime = (new Date()).getTime();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "1st App Open Failed " + loadAdError.getMessage());
                        isLoadingAppOpenAd = false;
                        // Retry loading once
                        if(!isReloadedAppOpenAd) {
                            isReloadedAppOpenAd = true;
                            loadAppOpenAd(context);
                        }
                    }
                };
                Log.d(TAG, "loadAppOpenAd: " + ConstantAppValues.getAppOpenId(context));
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(
                        context, ConstantAppValues.getAppOpenId(context), request,
                        loadCallback);
            }
        }
        catch (Exception e){
            Log.d(TAG, "App Open Exception");
            appOpenAd = null;
            isLoadingAppOpenAd = false;
            isReloadedAppOpenAd = false;
        }
    }


    public void showAppOpenAd(final Activity activity, final AdCloseListenerAppOpen adCloseListenerAppOpen) {


        if (isShowingAppOpenAd) {
            Log.d(TAG, "1st App Open Already Showing");
            return;
        }

        // Any non-null ad is shown, whatever its age.
        if (appOpenAd != null) {
            appOpenAd.show(activity);

            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "1st App Open DISMISS");
                    appOpenAd = null;
                    isShowingAppOpenAd = false;
                    adCloseListenerAppOpen.onAdClosed(ConstantAppValues.AD_CLOSED);
                    // Start loading the next ad
                    loadAppOpenAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "onAdFailedToShowFullScreenContent: " + "onAdFailedToShowFullScreenContent");
                    // Max 2 times try to reload the ad
                    retryAttempt++;
                    if (retryAttempt <= 2) {
                        appOpenAd = null;
                        isShowingAppOpenAd = false;
                        adCloseListenerAppOpen.onAdClosed(ConstantAppValues.AD_FAILED);
                        // Start loading the next ad
                        loadAppOpenAd(activity);
                    }
                    else{
                        isShowingAppOpenAd = false;
                        adCloseListenerAppOpen.onAdClosed(ConstantAppValues.AD_FAILED);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "1st App Open Show");
                    isShowingAppOpenAd = true;
                    retryAttempt = 0;
                }
            });
            Log.d(TAG, "2nd App Open show callll");

        } else {
            // With no ad, the caller is told at once so it does not wait, and a load starts for
            // next time.
            adCloseListenerAppOpen.onAdClosed(ConstantAppValues.AD_FAILED);
            loadAppOpenAd(activity);
        }

    }


}
