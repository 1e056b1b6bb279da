package com.valdaro.quizapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkCapabilities;

import com.valdaro.quizapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host here, not a test: `mvn test -Dtest=Launcher`. Starts SplashActivity
 * in MyApp on a connected Wi-Fi network with the sample database (stubs/database.json), runs the
 * main looper until the splash opens the next screen, and prints that screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        AppHost.reset();
        AppHost.network(NetworkCapabilities.TRANSPORT_WIFI);
        Activity splash = AppHost.start(SplashActivity.class, null);
        AppHost.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = next == null ? splash : AppHost.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
