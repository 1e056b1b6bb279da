/*
 * Robolectric tests of app start-up. They cover the Application's setup of Prefs, the app-open
 * manager and the push SDK; the splash screen's anonymous sign-in, language flag, online and
 * offline paths and choice of next screen; the intro pages; and the app-open ad when the app
 * returns to the front. Each test resets statics and goes online over Wi-Fi first, then advances
 * time by idling the main looper.
 */
package com.valdaro.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;
import com.valdaro.quizapp.activity.ContestRulesActivity;
import com.valdaro.quizapp.activity.HomeActivity;
import com.valdaro.quizapp.activity.IntroActivity;
import com.valdaro.quizapp.activity.SplashActivity;
import com.valdaro.quizapp.admethod.AppOpenHelper;
import com.valdaro.quizapp.admethod.FullScreenMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1-4 and 19: from MyApp through the splash to the first screen, and back to the front. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.network(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * The 2000 ms idle covers the splash's wait before it starts the next screen, which the tests
     * reading nextStarted() depend on.
     */
    private Activity splashUntilNext() {
        Activity splash = AppHost.start(SplashActivity.class, null);
        AppHost.idle(2000);
        return splash;
    }

    @Test
    public void appStartSetsUpPrefsAppOpenManagerAndOneSignal() {
        // Robolectric has already created MyApp as the Application and run its onCreate.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.appOpenManager);
        assertTrue(OneSignal.isInitialized());
        Prefs.putInt("_coin", 7);
        // A value written through Prefs appears in the default preferences file, so Prefs was
        // built with the default flag.
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(app).getInt("_coin", 0));
    }

    @Test
    public void splashSignsInAnonymouslyOnceAndReusesTheUser() {
        splashUntilNext();
        // With the default qualifiers the splash leaves IS_TE false.
        assertFalse(Prefs.getBoolean(ConstantAppValues.IS_TE));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A second splash run in the same process keeps the same user, so sign-in happens only
        // once.
        splashUntilNext();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void splashSavesTheThaiFlagOnAThaiDevice() {
        // Switching the qualifiers to Thai before the splash starts makes it store IS_TE as true.
        RuntimeEnvironment.setQualifiers("th");
        AppHost.start(SplashActivity.class, null);
        assertTrue(Prefs.getBoolean(ConstantAppValues.IS_TE));
    }

    @Test
    public void failedSignInShowsRetryThatSignsInAgain() {
        FirebaseAuth.signInFails = true;
        Activity splash = AppHost.start(SplashActivity.class, null);
        assertEquals("Authentication failed", AppHost.snackbarText(splash));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Clearing the failure and then pressing the snackbar action retries the sign-in, which
        // now succeeds.
        FirebaseAuth.signInFails = false;
        AppHost.clickSnackbarAction(splash);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void onlineSplashCopiesConfigPreloadsAdsAndOpensIntroOnFirstRun() {
        Activity splash = AppHost.start(SplashActivity.class, null);
        assertEquals(splash.getString(R.string.NATIVE_ID), Prefs.getString(ConstantAppValues.NATIVE_ID));
        assertEquals(splash.getString(R.string.REWARD_VIDEO_ID), Prefs.getString(ConstantAppValues.REWARD_VIDEO_ID));
        assertEquals(50, Prefs.getInt("_coin_fees"));
        assertNotNull(AppOpenHelper.getInstance().appOpenAd);
        assertNotNull(FullScreenMethod.getInstance().mInterstitialAd);
        // Nothing starts right away. The next screen waits for the 2000 ms idle below.
        assertNull(AppHost.nextStarted());
        AppHost.idle(2000);
        assertEquals(IntroActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Clearing IS_SPLASH allows app-open ads outside the splash from then on.
        assertFalse(ConstantAppValues.IS_SPLASH);
    }

    @Test
    public void splashOpensHomeOnceTheIntroWasSeen() {
        // A stored IS_INTRO sends the splash straight to HomeActivity.
        Prefs.putBoolean(ConstantAppValues.IS_INTRO, true);
        splashUntilNext();
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineSplashShowsRetryThatGoesOnOnceConnected() {
        // No transports: the splash finds no connection and offers a retry.
        AppHost.network();
        Activity splash = AppHost.start(SplashActivity.class, null);
        assertEquals("Please turn on internet connection", AppHost.snackbarText(splash));
        // Cellular counts as connected too, so the retry now moves on to the intro.
        AppHost.network(NetworkCapabilities.TRANSPORT_CELLULAR);
        AppHost.clickSnackbarAction(splash);
        AppHost.idle(2000);
        assertEquals(IntroActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void introPagesEndBySettingTheFlagAndOpeningHome() {
        IntroActivity intro = AppHost.start(IntroActivity.class, null);
        ViewPager2 pager = intro.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Two Next clicks move from page 0 to page 2. The idle lets the pager settle so that page
        // 2's view holder exists.
        intro.findViewById(R.id.btnNext).performClick();
        intro.findViewById(R.id.btnNext).performClick();
        AppHost.idle(0);
        assertEquals(2, pager.getCurrentItem());
        TextView title = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textTitle);
        assertEquals(intro.getString(R.string.intro_title_3), title.getText().toString());
        assertNull(AppHost.nextStarted());
        // The third click happens on the last page, so it ends the intro.
        intro.findViewById(R.id.btnNext).performClick();
        assertTrue(Prefs.getBoolean(ConstantAppValues.IS_INTRO));
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturnsToTheFrontOutsideTheSplash() {
        AppOpenHelper helper = AppOpenHelper.getInstance();
        // Loads with the Application context, then starts a screen while IS_SPLASH is still true.
        // The loaded ad must stay untouched.
        helper.loadAppOpenAd(RuntimeEnvironment.getApplication());
        AppHost.idle(0);
        Object firstAd = helper.appOpenAd;
        ActivityController<ContestRulesActivity> screen = Robolectric.buildActivity(ContestRulesActivity.class).setup();
        AppHost.idle(0);
        assertSame(firstAd, helper.appOpenAd);

        // With IS_SPLASH off, stopping and restarting the only screen takes the started count to
        // zero and back. That shows the ad, so afterwards the helper holds a different ad object.
        ConstantAppValues.IS_SPLASH = false;
        screen.pause().stop();
        screen.start().resume();
        AppHost.idle(0);
        assertNotSame(firstAd, helper.appOpenAd);
    }
}
