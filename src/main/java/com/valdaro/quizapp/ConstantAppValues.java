/*
 * Holds shared preference keys and flags, plus static helpers that resolve ad unit IDs, report
 * which network transport is active, and store the coin history. Each ad ID getter prefers the
 * value saved in Prefs under its key and falls back to the matching string resource. setCoin and
 * getCoinList write and read the same "_coin_history" entry as Gson JSON, so they must agree on
 * the list type.
 */
package com.valdaro.quizapp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdaro.quizapp.model.CoinModel;

import java.util.ArrayList;

public class ConstantAppValues {
    public static int AD_CLOSED = 1;
    public static int AD_FAILED = 2;
    public static int AD_LOADED = 3;
    public static int AD_REWARDED = 3;
    /**
     * The string constants from here on are Prefs keys, not the IDs themselves; the getters below
     * look up the actual values.
     */
    public static String BANNER_ID = "BANNER_ID";
    public static boolean EXIT_AD_SHOW = false;
    public static int FLAG_MEDIUM_AD = 1;
    public static int FLAG_SMALL_AD = 0;
    public static String INTERSTITIAL_ID = "INTERSTITIAL_ID";
    public static String IN_APP_OPEN_ID = "IN_APP_OPEN_ID";
    public static String IS_INTRO = "IS_INTRO";
    public static boolean IS_SPLASH = true;
    public static String IS_TE = "IS_TE";
    public static String NATIVE_ID = "NATIVE_ID";
    public static String REWARD_INTERSTITIAL_ID = "REWARD_INTERSTITIAL_ID";
    public static String REWARD_VIDEO_ID = "REWARD_VIDEO_ID";

    public static boolean isTh() {
        return Prefs.getBoolean(IS_TE);
    }

    /**
     * When the stored value is empty the string resource is returned. Otherwise the stored value
     * is read again with the resource as its default, so a blank saved value falls through to the
     * bundled ID. The getters below follow the same pattern.
     */
    public static String getInterstitialsId(Activity activity) {
        return Prefs.getString(INTERSTITIAL_ID).isEmpty() ? activity.getString(R.string.INTERSTITIAL_ID) : Prefs.getString(INTERSTITIAL_ID, activity.getString(R.string.INTERSTITIAL_ID));
    }

    public static String getBannerId(Context context) {
        return Prefs.getString(BANNER_ID).isEmpty() ? context.getString(R.string.BANNER_ID) : Prefs.getString(BANNER_ID, context.getString(R.string.BANNER_ID));
    }

    public static String getRewardVideoID(Context context) {
        return Prefs.getString(REWARD_VIDEO_ID).isEmpty() ? context.getString(R.string.REWARD_VIDEO_ID) : Prefs.getString(REWARD_VIDEO_ID, context.getString(R.string.REWARD_VIDEO_ID));
    }

    public static String getRewardInterstitialsID(Context context) {
        return Prefs.getString(REWARD_INTERSTITIAL_ID).isEmpty() ? context.getString(R.string.REWARD_INTERSTITIAL_ID) : Prefs.getString(REWARD_INTERSTITIAL_ID, context.getString(R.string.REWARD_INTERSTITIAL_ID));
    }

    public static String getAppOpenId(Context context) {
        return Prefs.getString(IN_APP_OPEN_ID).isEmpty() ? context.getString(R.string.IN_APP_OPEN_ID) : Prefs.getString(IN_APP_OPEN_ID, context.getString(R.string.IN_APP_OPEN_ID));
    }

    public static String getNativeId(Context context) {
        return Prefs.getString(NATIVE_ID).isEmpty() ? context.getString(R.string.NATIVE_ID) : Prefs.getString(NATIVE_ID, context.getString(R.string.NATIVE_ID));
    }

    /**
     * Returns 2 for Wi-Fi, 1 for cellular and 3 for Ethernet. It returns 0 when there is no
     * connectivity service, no capabilities, or none of those transports. Wi-Fi is tested first,
     * so a network that reports both Wi-Fi and cellular yields 2.
     */
    public static int isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int deviceType = 0;
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {

                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    deviceType = 2;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    deviceType = 1;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    deviceType = 3;
                }

            }

        }

        return deviceType;
    }

    public static void setCoin(ArrayList<CoinModel> coinHistory) {
        try {
            Gson gson = new Gson();

            String serializedHistory = null;
            // A null or empty list is saved as an empty string rather than "[]". getCoinList turns
            // that back into an empty list, because Gson parses an empty string to null.
            if (coinHistory != null && !coinHistory.isEmpty()) {

                serializedHistory = gson.toJson(coinHistory);
            } else {
                serializedHistory = "";
            }


            Prefs.putString("_coin_history", serializedHistory);
        } catch (Exception e) {
        }
    }

    public static ArrayList<CoinModel> getCoinList() {
        String val = Prefs.getString("_coin_history", "");

        Gson gson = new Gson();
        ArrayList<CoinModel> coinHistory = gson.fromJson(val, new TypeToken<ArrayList<CoinModel>>() {

        }.getType());

        // Null comes from an empty or missing stored value, so callers get an empty list instead
        // of null in that case.
        if (coinHistory == null) {
            coinHistory = new ArrayList();
        }

        return coinHistory;
    }


}
