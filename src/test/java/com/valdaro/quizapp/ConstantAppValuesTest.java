/*
 * Checks three static helpers of ConstantAppValues under Robolectric: the transport code
 * isConnected returns for a run of simulated networks, the round trip of the coin history through
 * Prefs, and the fallback of each ad id getter to its string resource. Each test starts from
 * AppHost.reset() and a ContestRulesActivity that is created but never taken through its
 * lifecycle. That activity serves only as the Context for the resource lookups and the
 * connectivity query.
 */
package com.valdaro.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.NetworkCapabilities;

import com.valdaro.quizapp.activity.ContestRulesActivity;
import com.valdaro.quizapp.model.CoinModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The shared rules: the connection check, the stored coin history and the ad ids. */
@RunWith(RobolectricTestRunner.class)
public class ConstantAppValuesTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so each test starts from the state AppHost.reset sets
        // up rather than whatever an earlier test left behind.
        AppHost.reset();
        // get() without create() or setup() returns the activity before onCreate runs, so none of
        // its screen logic runs here.
        activity = Robolectric.buildActivity(ContestRulesActivity.class).get();
    }

    @Test
    public void isConnectedNamesTheTransportWithWifiFirst() {
        List<Integer> types = new ArrayList<>();
        // No transports at all, which must give code 0.
        AppHost.network();
        types.add(ConstantAppValues.isConnected(activity));
        // Together with the empty network this checks five cases in order: none, cellular,
        // cellular plus Wi-Fi, ethernet and Bluetooth.
        int[][] transports = {{NetworkCapabilities.TRANSPORT_CELLULAR}, {NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI},
                {NetworkCapabilities.TRANSPORT_ETHERNET}, {NetworkCapabilities.TRANSPORT_BLUETOOTH}};
        for (int[] network : transports) {
            AppHost.network(network);
            types.add(ConstantAppValues.isConnected(activity));
        }
        // Worked out: none gives 0, cellular 1, cellular with Wi-Fi 2 (Wi-Fi wins over cellular),
        // ethernet 3, and Bluetooth alone 0, the same as having no network.
        assertEquals(Arrays.asList(0, 1, 2, 3, 0), types);
    }

    @Test
    public void anEmptyHistoryIsStoredAsEmptyTextAndReadsBackAsAnEmptyList() {
        // Storing one entry first proves the getter reads back what was stored before the empty
        // case is tried.
        ConstantAppValues.setCoin(new ArrayList<>(Collections.singletonList(new CoinModel())));
        assertEquals(1, ConstantAppValues.getCoinList().size());
        ConstantAppValues.setCoin(new ArrayList<>());
        // An empty list is stored under "_coin_history" as the empty string, not as a JSON "[]".
        assertEquals("", Prefs.getString("_coin_history"));
        // Reading that empty text back must give an empty list rather than null or an exception.
        assertTrue(ConstantAppValues.getCoinList().isEmpty());
    }

    @Test
    public void adIdsFallBackToTheStringResources() {
        // Prefs holds no ad ids yet, so every getter must return its matching string resource.
        assertEquals(activity.getString(R.string.BANNER_ID), ConstantAppValues.getBannerId(activity));
        assertEquals(activity.getString(R.string.INTERSTITIAL_ID), ConstantAppValues.getInterstitialsId(activity));
        assertEquals(activity.getString(R.string.NATIVE_ID), ConstantAppValues.getNativeId(activity));
        assertEquals(activity.getString(R.string.IN_APP_OPEN_ID), ConstantAppValues.getAppOpenId(activity));
        assertEquals(activity.getString(R.string.REWARD_VIDEO_ID), ConstantAppValues.getRewardVideoID(activity));
        assertEquals(activity.getString(R.string.REWARD_INTERSTITIAL_ID), ConstantAppValues.getRewardInterstitialsID(activity));
        // A value saved under the BANNER_ID key takes precedence over the resource; only the
        // banner getter is checked for this override.
        Prefs.putString(ConstantAppValues.BANNER_ID, "remote-banner");
        assertEquals("remote-banner", ConstantAppValues.getBannerId(activity));
    }
}
