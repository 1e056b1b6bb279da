/*
 * Shared fixture for the world around the app. It clears static state, sets the active network's
 * transports, points the database at a JSON file through a system property, and drives
 * Robolectric's main looper and activity launches. It also reads snackbars and collects the
 * visible texts of a view tree. Tests call reset() or resetOnline() in their setup before starting
 * any screen.
 */
package com.valdaro.quizapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valdaro.quizapp.admethod.AppOpenHelper;
import com.valdaro.quizapp.admethod.FullScreenMethod;
import com.valdaro.quizapp.model.CategoryModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What the host does around the app in tests and the start: network, data, looper, screens. */
public final class AppHost {
    /** Two categories with a childless node between them, and a quiz of two questions for the first. */
    public static final String DATABASE = ("{'category': {"
            + "'a': {'name': 'quiz_a', 'title': 'หมวดเอ', 'title_en': 'Alpha', 'des': 'เรื่องเอ', 'des_en': 'About alpha', 'image': ''},"
            + "'b': 'bare', 'c': {'name': 'quiz_c', 'title': 'หมวดซี', 'title_en': 'Gamma', 'des': 'เรื่องซี', 'des_en': 'About gamma'}},"
            + "'quiz_a': {'questions': ["
            + "{'question': 'ข้อหนึ่ง', 'question_en': 'First?', 'options': ['ก1', 'ข1', 'ค1', 'ง1'], 'options_en': ['A1', 'B1', 'C1', 'D1'], 'answer': 2},"
            + "{'question': 'ข้อสอง', 'question_en': 'Second?', 'options': ['ก2', 'ข2', 'ค2', 'ง2'], 'options_en': ['A2', 'B2', 'C2', 'D2'], 'answer': 4}]}}")
            .replace('\'', '"');
    /**
     * Read once when the class loads, so reset() can restore the property's starting value after
     * database() has changed it.
     */
    private static final String SAMPLE_DATABASE = System.getProperty(FirebaseDatabase.FILE_PROPERTY);

    private AppHost() {
    }

    /** Clears what the app and the stand-ins keep in statics, so each run starts like a new process. */
    public static void reset() {
        // Nulling the singletons makes the next getInstance() build a helper with no loaded ad and
        // no flags set.
        FullScreenMethod.instance = null;
        AppOpenHelper.instance = null;
        FirebaseAuth.instance = null;
        FirebaseAuth.signInFails = false;
        MobileAds.loadFails = false;
        // IS_SPLASH starts true, as on a fresh launch, so the app-open manager holds back until
        // the splash clears it.
        ConstantAppValues.IS_SPLASH = true;
        ConstantAppValues.EXIT_AD_SHOW = false;
        // Undoes any file that database() set in an earlier test.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, SAMPLE_DATABASE);
    }

    /** A new process on Wi-Fi, with DATABASE on the server and 120 coins saved. */
    public static void resetOnline() throws Exception {
        reset();
        network(NetworkCapabilities.TRANSPORT_WIFI);
        database(DATABASE);
        // The coin count goes through Prefs, so it is saved in the app's preferences like a real
        // balance.
        Prefs.putInt("_coin", 120);
    }

    /** Connects the active network over the given transports; none means offline. */
    public static void network(int... transports) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts with no transports; the loop adds each given one, for example
        // network(TRANSPORT_WIFI) adds only Wi-Fi.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(capabilities).addTransportType(transport);
        }
        // With no transports the active network gets null capabilities, which the app sees as
        // offline.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), transports.length == 0 ? null : capabilities);
    }

    public static void database(String json) throws Exception {
        // Each call writes a new temp file that is deleted when the JVM exits.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // Written as UTF-8 so the Thai text in the JSON survives.
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /** Category "a" of DATABASE, as the app passes it on in the "category" extra. */
    public static CategoryModel category() {
        // Parses the same DATABASE string the app reads. Gson fills fields by name, so liveUser,
        // which the node lacks, stays 0.
        JsonElement node = JsonParser.parseString(DATABASE).getAsJsonObject().getAsJsonObject("category").get("a");
        return new Gson().fromJson(node, CategoryModel.class);
    }

    public static void idle(long millis) {
        // Runs every main-looper task that falls due within the given time and moves the clock
        // forward. idle(0) runs only what is already due.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static <A extends Activity> A start(Class<A> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, and
        // then the looper is drained.
        A activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle(0);
        return activity;
    }

    public static Intent nextStarted() {
        // Pops the next recorded started Intent, so each call consumes one. It returns null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static void clickSnackbarAction(Activity activity) {
        // Clicking the action and then idling lets whatever the action posted run.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(0);
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view counts only if it is visible and its text is non-empty. The recursion stops at a
        // hidden group, so all of its children are skipped.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
