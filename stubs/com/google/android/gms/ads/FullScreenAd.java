// Stand-in for the Google Mobile Ads SDK (not served here): shared load and show logic; every answer is posted to the main thread.
// An ad shows once: showing it again, or on a finishing activity, fails to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.util.function.Consumer;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void answerLoad(Runnable loaded, Consumer<LoadAdError> failed) {
        if (MobileAds.loadFails) {
            failed.accept(new LoadAdError(3, "No fill."));
        } else {
            loaded.run();
        }
    }

    protected static <T extends FullScreenAd> void load(T ad, AdLoadCallback<T> loadCallback) {
        post(() -> answerLoad(() -> loadCallback.onAdLoaded(ad), loadCallback::onAdFailedToLoad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    protected void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean reused = shown;
        shown = true;
        // Shown, reward and dismissed fire in one posted step, unlike the SDK, where dismissal
        // waits for the user to close the ad.
        post(() -> {
            FullScreenContentCallback current = callback;
            if (reused || activity.isFinishing()) {
                if (current != null) {
                    current.onAdFailedToShowFullScreenContent(reused ? new AdError(1, "The ad has already been shown.") : new AdError(3, "The app is not in the foreground."));
                }
                return;
            }
            if (current != null) {
                current.onAdShowedFullScreenContent();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            if (current != null) {
                current.onAdDismissedFullScreenContent();
            }
        });
    }
}
