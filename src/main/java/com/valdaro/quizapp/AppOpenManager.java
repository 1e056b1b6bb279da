package com.valdaro.quizapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valdaro.quizapp.admethod.AppOpenHelper;

/**
 * Shows the app-open ad when the app comes back to the foreground, that is when an activity starts
 * while none was started. The splash shows its own, so nothing is shown while IS_SPLASH is set.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && !ConstantAppValues.IS_SPLASH) {
            AppOpenHelper.getInstance().showAppOpenAd(activity, closeType -> {
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
