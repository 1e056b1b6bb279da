package com.valdaro.quizapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valdaro.quizapp.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 22. OneSignal keeps the first Application it is started with for the whole process, so this
 * runs in a process of its own (surefire forks one per test class).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void homeAsksForTheNotificationPermission() throws InterruptedException {
        AppHost.reset();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        AppHost.start(HomeActivity.class, null);
        Intent next = null;
        // OneSignal asks from its own thread.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            AppHost.idle(100);
            next = AppHost.nextStarted();
        }
        assertEquals("android.permission.POST_NOTIFICATIONS", next.getStringExtra("INTENT_EXTRA_ANDROID_PERMISSION_STRING"));
    }
}
