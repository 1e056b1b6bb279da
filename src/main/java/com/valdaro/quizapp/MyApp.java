/*
 * Runs one-time startup when the process is created. It starts the Mobile Ads SDK, Firebase and
 * vector drawable compat support, then creates an AppOpenManager bound to this application and
 * starts OneSignal. Finally it sets up Prefs to use private default shared preferences named after
 * the package.
 */
package com.valdaro.quizapp;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

public class MyApp extends MultiDexApplication {


    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    /**
     * Held on the Application so the manager lives as long as the process.
     */
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(MyApp.this, initializationStatus -> {
        });
        FirebaseApp.initializeApp(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        appOpenManager = new AppOpenManager(this);

        OneSignal.initWithContext(MyApp.this, ONESIGNAL_APP_ID);
        new Prefs.Builder().setContext(this).setMode(MODE_PRIVATE).setPrefsName(getPackageName()).setUseDefaultSharedPreference(true).build();

    }


}
