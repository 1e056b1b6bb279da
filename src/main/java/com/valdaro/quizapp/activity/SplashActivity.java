/*
 * Runs the app's launch sequence. It first records a Thai-language flag in Prefs. It then makes
 * sure a Firebase user exists, signing in anonymously if needed. Next it fetches Remote Config ad
 * unit ids, with defaults from string resources, and copies them into Prefs. Finally it preloads
 * ads and, after a delay, shows an app-open ad before moving on. Each stage starts the next only
 * from its completion callback, and failed sign-in or missing connectivity stops the chain at a
 * snackbar whose retry action restarts that stage. The delayed navigation is posted on a handler
 * that is cleared in onDestroy.
 */
package com.valdaro.quizapp.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.admethod.AppOpenHelper;
import com.valdaro.quizapp.admethod.FullScreenMethod;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    public ImageView imgLogo;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public TextView textViewLable;
    public FirebaseAuth mAuth;
    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread; onDestroy clears
     * it so a pending post never fires after the activity is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True when the first system locale's language code equals the code Locale reports for "th".
     */
    public static boolean isDeviceTh() {

        return getDeviceLanguage().equals(new Locale("th").getLanguage());
    }

    /**
     * Compares the display name of the first system locale's language with the display language of
     * a Locale built from the literal tag. Both names come out in the default locale, so the
     * result depends on how that tag is resolved.
     */
    public static boolean isDeviceTh2() {

        return getDeviceLanguage2().equals(new Locale("ไทย").getDisplayLanguage());
    }

    public static String getDeviceLanguage() {
        // Resources.getSystem gives the device configuration rather than any per-app override, and
        // index 0 is the user's top preferred locale.
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
    }

    public static String getDeviceLanguage2() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getDisplayLanguage();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set once per launch, before any network work, so later screens can read the flag through
        // IS_TE.
        Prefs.putBoolean(ConstantAppValues.IS_TE, isDeviceTh() || isDeviceTh2());
        findViewById();
    }


    /**
     * A private no-argument overload, separate from Activity.findViewById(int); besides binding
     * views it decides whether sign-in is needed.
     */
    private void findViewById() {
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        textViewLable = findViewById(R.id.textViewLable);
        imgLogo = findViewById(R.id.imgLogo);

        Glide.with(SplashActivity.this).load(R.drawable.ic_splash).into(imgLogo);
        // An existing Firebase user skips sign-in and goes straight to config loading.
        if (currentUser != null) {
            setupValues();
        } else
            startAuth();

    }

    private void startAuth() {
        // Passing the activity scopes the listener to it, so the callback is removed when the
        // activity stops.
        mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Only a successful sign-in continues the chain; a failure leaves an indefinite
                // snackbar whose retry calls startAuth again, as many times as it is tapped.
                if (task.isSuccessful()) {
                    // Sign in success, update UI with the signed-in user's information
                    setupValues();
                } else {
                    // If sign in fails, display a message to the user.
                    Snackbar snackbar = Snackbar.make(textViewLable, getString(R.string.authentication_failed),
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAuth();
                        }
                    });

                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textView.setTextColor(ContextCompat.getColor(SplashActivity.this, R.color.colorAccent));
                    sbView.setBackgroundColor(ContextCompat.getColor(SplashActivity.this, R.color.white));
                    snackbar.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void setupValues() {
        // A nonzero result from isConnected is treated as connected; zero leads to the retry
        // snackbar below.
        if (ConstantAppValues.isConnected(this) != 0) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // A zero minimum fetch interval lets every launch fetch fresh values instead of
            // reusing cached ones.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // These defaults, taken from string resources, are what getString returns for a key
            // the fetch did not supply.
            Map<String, Object> defaultValue = new HashMap<>();
            defaultValue.put(ConstantAppValues.INTERSTITIAL_ID, getResources().getString(R.string.INTERSTITIAL_ID));
            defaultValue.put(ConstantAppValues.BANNER_ID, getResources().getString(R.string.BANNER_ID));
            defaultValue.put(ConstantAppValues.NATIVE_ID, getResources().getString(R.string.NATIVE_ID));
            defaultValue.put(ConstantAppValues.IN_APP_OPEN_ID, getResources().getString(R.string.IN_APP_OPEN_ID));
            defaultValue.put(ConstantAppValues.REWARD_VIDEO_ID, getResources().getString(R.string.REWARD_VIDEO_ID));
            mFirebaseRemoteConfig.setDefaultsAsync(defaultValue);

            // setupPrefs runs whether or not the fetch succeeded, so a failed fetch still proceeds
            // using the activated or default values.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    setupPrefs();
                }
            });

        } else {
            // Without a connection the chain stops here until the retry action calls setupValues
            // again.
            Snackbar snackbar = Snackbar.make(textViewLable, getString(R.string.please_turn_on_internet_connection),
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupValues();
                }
            });

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            snackbar.show();
        }
    }

    public void setupPrefs() {
        // Copies all five ad unit ids into Prefs so later screens read them without touching
        // Remote Config.
        Prefs.putString(ConstantAppValues.NATIVE_ID, mFirebaseRemoteConfig.getString(ConstantAppValues.NATIVE_ID));
        Prefs.putString(ConstantAppValues.BANNER_ID, mFirebaseRemoteConfig.getString(ConstantAppValues.BANNER_ID));
        Prefs.putString(ConstantAppValues.INTERSTITIAL_ID, mFirebaseRemoteConfig.getString(ConstantAppValues.INTERSTITIAL_ID));
        Prefs.putString(ConstantAppValues.IN_APP_OPEN_ID, mFirebaseRemoteConfig.getString(ConstantAppValues.IN_APP_OPEN_ID));
        Prefs.putString(ConstantAppValues.REWARD_VIDEO_ID, mFirebaseRemoteConfig.getString(ConstantAppValues.REWARD_VIDEO_ID));
        // The quiz entry fee is rewritten to 50 on every launch; StartQuizActivity subtracts this
        // stored value.
        Prefs.putInt("_coin_fees", 50);
        // Both ad types start loading here so they have the 2-second delay below to become ready.
        AppOpenHelper.getInstance().loadAppOpenAd(this);
        FullScreenMethod.getInstance().loadFullScreenAd(SplashActivity.this);
        startActivity();
    }


    /**
     * A no-argument overload; the startActivity(intent) calls inside the callback resolve to
     * Activity's own method.
     */
    public void startActivity() {
        // After 2000 ms the app-open ad is requested, and navigation happens only inside its close
        // callback.
        handler.postDelayed(() -> AppOpenHelper.getInstance().showAppOpenAd(SplashActivity.this, new AppOpenHelper.AdCloseListenerAppOpen() {
            @Override
            public void onAdClosed(int isFrom) {
                // Cleared before leaving so other code can tell the splash stage is over.
                ConstantAppValues.IS_SPLASH = false;
                // IS_INTRO defaults to false, so a first run goes to IntroActivity and later runs
                // go to HomeActivity.
                if (!Prefs.getBoolean(ConstantAppValues.IS_INTRO, false)) {
                    Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack in both branches.
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }), 2000);

    }
}
