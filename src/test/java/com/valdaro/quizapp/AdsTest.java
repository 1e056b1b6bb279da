/*
 * Robolectric tests for banner rows that BannerAdAdapter inserts into a list, and for the
 * full-screen, rewarded and app-open ad helpers. Each test resets shared statics through AppHost,
 * hosts everything in a ContestRulesActivity, and drives asynchronous ad callbacks by idling the
 * main looper. A shared reports list collects every result code the helpers hand back, so each
 * expected list follows the order in which the callbacks fire.
 */
package com.valdaro.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.valdaro.quizapp.activity.ContestRulesActivity;
import com.valdaro.quizapp.admethod.AppOpenHelper;
import com.valdaro.quizapp.admethod.BannerAdAdapter;
import com.valdaro.quizapp.admethod.FullScreenMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 20 and 21: banner rows in a list, and the full-screen ad helpers' rules. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Result codes compared against reports. Their values come from ConstantAppValues.
     */
    private static final int CLOSED = ConstantAppValues.AD_CLOSED;
    private static final int FAILED = ConstantAppValues.AD_FAILED;
    private static final int REWARDED = ConstantAppValues.AD_REWARDED;

    /**
     * Filled by each callback passed as reports::add, in the order the helpers deliver results.
     */
    private final List<Integer> reports = new ArrayList<>();
    /**
     * Positions the inner adapter was asked to bind. It shows which rows reached the wrapped items
     * and which did not.
     */
    private final List<Integer> boundItems = new ArrayList<>();
    private Activity activity;
    private FullScreenMethod ads;
    private AppOpenHelper appOpen;

    /** Ten items whose view type is their position. */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            boundItems.add(position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        @Override
        public int getItemViewType(int position) {
            // Because the view type equals the position, the test can see which inner item each
            // outer row maps to.
            return position;
        }
    };

    @Before
    public void setUp() {
        // Reset comes first, so the singletons fetched below are new instances for this test.
        AppHost.reset();
        activity = Robolectric.setupActivity(ContestRulesActivity.class);
        // Runs whatever the activity posted during setup before the test body starts.
        AppHost.idle(0);
        ads = FullScreenMethod.getInstance();
        appOpen = AppOpenHelper.getInstance();
    }

    private RecyclerView list() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        return list;
    }

    /**
     * Runs only the next queued main-looper task, so a test can step through a failed load and its
     * retry one callback at a time.
     */
    private static void runOneAnswer() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void bannerRowsFollowEveryFourthItemAndOtherRowsMapToTheWrappedItems() {
        BannerAdAdapter banners = BannerAdAdapter.Builder.with("banner", activity, items, null).build();
        // Ten items with the default interval give 10 + 10/4 = 12 rows.
        assertEquals(12, banners.getItemCount());
        List<Integer> types = new ArrayList<>();
        RecyclerView parent = list();
        for (int position = 0; position < banners.getItemCount(); position++) {
            types.add(banners.getItemViewType(position));
            // Each row is created with its own reported type and then bound, so banner rows go
            // through the banner path.
            banners.onBindViewHolder(banners.onCreateViewHolder(parent, types.get(position)), position);
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 900, 4, 5, 6, 7, 900, 8, 9), types);
        // The inner adapter sees positions 0 to 9 once each, in order. So the wrapper shifts each
        // row back by the banners before it; for example row 5 becomes item 4.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), boundItems);

        BannerAdAdapter everyOther = BannerAdAdapter.Builder.with("banner", activity, items, null).adItemInterval(2).build();
        // With interval 2 there are 10 + 10/2 = 15 rows. Row 2 is a banner and row 3 is item 2.
        assertEquals(15, everyOther.getItemCount());
        assertEquals(Arrays.asList(900, 2), Arrays.asList(everyOther.getItemViewType(2), everyOther.getItemViewType(3)));
    }

    @Test
    public void aBannerRowShowsItsBannerAndAFailedOneHidesAndReports() {
        // reports::add is the listener here, so a failed banner load appears in reports.
        BannerAdAdapter banners = BannerAdAdapter.Builder.with("banner", activity, items, reports::add).build();
        RecyclerView parent = list();
        RecyclerView.ViewHolder row = banners.onCreateViewHolder(parent, BannerAdAdapter.TYPE_BANNER_ADS);
        banners.onBindViewHolder(row, 4);
        // Lets the banner load finish before the row is inspected.
        AppHost.idle(0);
        FrameLayout banner = row.itemView.findViewById(R.id.frameBannerLayout);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Every load fails from here on, so the next bound row's banner cannot load.
        MobileAds.loadFails = true;
        row = banners.onCreateViewHolder(parent, BannerAdAdapter.TYPE_BANNER_ADS);
        banners.onBindViewHolder(row, 9);
        AppHost.idle(0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.frameBannerLayout).getVisibility());
        assertEquals(Arrays.asList(FAILED), reports);
    }

    @Test
    public void loadedAdsAreKeptAndShowingReportsClosedAndRewarded() {
        // Loads all four ad kinds, then idles so that each load callback fills its field.
        ads.loadFullScreenAd(activity);
        ads.loadRewardVideoAd(activity);
        ads.loadRewardInterstitialAd(activity);
        appOpen.loadAppOpenAd(activity);
        AppHost.idle(0);
        InterstitialAd interstitial = ads.mInterstitialAd;
        // A second load while an ad is already held must keep that ad instead of fetching a new
        // one.
        ads.loadFullScreenAd(activity);
        AppHost.idle(0);
        assertSame(interstitial, ads.mInterstitialAd);

        ads.showInterstitialAd(activity, reports::add);
        // Nothing is reported before the looper runs, so the closed report arrives asynchronously.
        assertTrue(reports.isEmpty());
        AppHost.idle(0);
        ads.showRewardVideoAd(activity, reports::add);
        AppHost.idle(0);
        ads.showRewardInterstitialAd(activity, reports::add);
        AppHost.idle(0);
        appOpen.showAppOpenAd(activity, reports::add);
        AppHost.idle(0);
        // The interstitial gives CLOSED, the reward video REWARDED then CLOSED, the reward
        // interstitial the same, and the app-open ad CLOSED: six codes.
        assertEquals(Arrays.asList(CLOSED, REWARDED, CLOSED, REWARDED, CLOSED, CLOSED), reports);
        // Each showing flag is cleared once its ad closes, so a later show is not blocked.
        assertFalse(ads.isShowingFullScreen || ads.isShowingRewardVideoAd || appOpen.isShowingAppOpenAd);
    }

    @Test
    public void anAdThatFailedToShowIsDroppedSoANewOneLoads() {
        ads.loadFullScreenAd(activity);
        ads.loadRewardVideoAd(activity);
        ads.loadRewardInterstitialAd(activity);
        AppHost.idle(0);
        // Showing on a finishing activity fails for each kind, giving the three FAILED reports,
        // and drops the held ads.
        activity.finish();
        ads.showInterstitialAd(activity, reports::add);
        ads.showRewardVideoAd(activity, reports::add);
        ads.showRewardInterstitialAd(activity, reports::add);
        AppHost.idle(0);
        // On a new host the loads fetch fresh ads, which only happens if the failed ones were
        // dropped, and the shows then succeed.
        activity = Robolectric.setupActivity(ContestRulesActivity.class);
        ads.loadFullScreenAd(activity);
        ads.loadRewardVideoAd(activity);
        ads.loadRewardInterstitialAd(activity);
        AppHost.idle(0);
        ads.showInterstitialAd(activity, reports::add);
        ads.showRewardVideoAd(activity, reports::add);
        ads.showRewardInterstitialAd(activity, reports::add);
        AppHost.idle(0);
        assertEquals(Arrays.asList(FAILED, FAILED, FAILED, CLOSED, REWARDED, CLOSED, REWARDED, CLOSED), reports);
    }

    @Test
    public void aFailedLoadIsRetriedOnceOnly() {
        // Every load fails, so each helper's first attempt and its single retry both fail.
        MobileAds.loadFails = true;
        ads.loadFullScreenAd(activity);
        appOpen.loadAppOpenAd(activity);
        // Each load answer is one looper task. After two tasks, one per helper, both retries are
        // pending, so the loading flags are still set.
        runOneAnswer();
        runOneAnswer();
        assertTrue(ads.isLoadingInterstitialAd && appOpen.isLoadingAppOpenAd);
        runOneAnswer();
        runOneAnswer();
        // Once the retries fail too, loading stops, the reload flags stay set, and no further task
        // is queued.
        assertFalse(ads.isLoadingInterstitialAd || appOpen.isLoadingAppOpenAd);
        assertTrue(ads.isReloadedInterstitialAd && appOpen.isReloadedAppOpenAd);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void showingWithoutAnAdFailsAtOnceAndReloadsOnTheFirstTwoMissesOnly() {
        MobileAds.loadFails = true;
        List<Boolean> reloading = new ArrayList<>();
        // Three shows with no ad. The first two start a reload, and the third finds the retry
        // already used and starts none.
        for (int miss = 0; miss < 3; miss++) {
            ads.showInterstitialAd(activity, reports::add);
            reloading.add(ads.isLoadingInterstitialAd);
            AppHost.idle(0);
        }
        assertEquals(Arrays.asList(FAILED, FAILED, FAILED), reports);
        assertEquals(Arrays.asList(true, true, false), reloading);

        // The app-open helper also reports FAILED at once and starts loading.
        appOpen.showAppOpenAd(activity, reports::add);
        assertEquals(FAILED, (int) reports.get(3));
        assertTrue(appOpen.isLoadingAppOpenAd);
    }

    @Test
    public void anAdOnScreenBlocksAnotherShow() {
        // Flags set directly, as if an ad were already on screen. Both shows must return without
        // any report.
        ads.isShowingFullScreen = true;
        appOpen.isShowingAppOpenAd = true;
        ads.showInterstitialAd(activity, reports::add);
        appOpen.showAppOpenAd(activity, reports::add);
        AppHost.idle(0);
        assertTrue(reports.isEmpty());
    }
}
