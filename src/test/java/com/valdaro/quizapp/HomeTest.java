/*
 * Drives HomeActivity through Robolectric against AppHost's sample database. It covers loading and
 * caching the categories, pull-to-refresh, the offline and database-error snackbars with their
 * retry action, the slide menu and its five items, the rate entry points and the exit sheet. Each
 * test begins with AppHost.resetOnline() and opens a fresh activity through startHome. startHome
 * keeps that activity in home so the card and clickMenuItem helpers can reach its RecyclerViews.
 * Several steps run AppHost.idle(0) between a click and reading the next started intent, because
 * the shown assertions expect that work to finish only once the main looper runs.
 */
package com.valdaro.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdaro.quizapp.activity.ActivityMyWebView;
import com.valdaro.quizapp.activity.CoinHistoryActivity;
import com.valdaro.quizapp.activity.ContestRulesActivity;
import com.valdaro.quizapp.activity.HomeActivity;
import com.valdaro.quizapp.admethod.FullScreenMethod;
import com.valdaro.quizapp.model.CategoryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** Jobs 5-8: the category list, the drawer menu, rating and the exit sheet. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Play Store details page that the rate icon, menu item 4 and the exit sheet's rate button
     * must all open.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.valdaro.quizapp";

    /**
     * Set by startHome; card and clickMenuItem read it, so a test must call startHome before using
     * them.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.resetOnline();
    }

    private HomeActivity startHome() {
        home = AppHost.start(HomeActivity.class, null);
        return home;
    }

    private List<String> card(int position) {
        // Collects every text in the card at that adapter position;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // on-screen positions work.
        return AppHost.texts(home.rvExercise.findViewHolderForAdapterPosition(position).itemView);
    }

    private Intent clickMenuItem(int position) {
        // Clicks the row's inner layoutMain, drains the looper, and returns the next started
        // intent; that is null when nothing was started, as in rateWithoutAStoreShowsAToast.
        home.rvMenuItem.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutMain).performClick();
        AppHost.idle(0);
        return AppHost.nextStarted();
    }

    @Test
    public void categoryListSkipsChildlessNodesIsCachedAndShowsCards() {
        startHome();
        // The sample database yields two categories; the test name ties that count to nodes
        // without children being left out.
        assertEquals(2, home.categoryArrayList.size());
        int liveUsers = home.categoryArrayList.get(0).getLiveUser();
        // The live-user count is random, so only its range is checked; the same number must then
        // turn up in the cache and on the card, which shows it is drawn once and reused.
        assertTrue(liveUsers >= 1000 && liveUsers <= 1800);
        // The category list is cached in Prefs under "_category" as a JSON array, parsed back here
        // through a TypeToken for List<CategoryModel>.
        List<CategoryModel> cached = new Gson().fromJson(Prefs.getString("_category"), new TypeToken<List<CategoryModel>>() {
        }.getType());
        assertEquals("Gamma", cached.get(1).getTitle_en());
        assertEquals(liveUsers, cached.get(0).getLiveUser());
        assertEquals(Arrays.asList("Alpha", "About alpha", liveUsers + " live users"), card(0));
        // 120 is the balance that resetOnline leaves in place.
        assertEquals("120 Coins", ((TextView) home.findViewById(R.id.txtCoin)).getText().toString());
    }

    @Test
    public void pullToRefreshReadsTheCategoriesAgain() throws Exception {
        startHome();
        // Swaps in a one-category database before refreshing, so the new card count shows the list
        // was read again.
        AppHost.database("{\"category\": {\"d\": {\"title_en\": \"Delta\", \"des_en\": \"About delta\"}}}");
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection to fire a refresh the way a pull would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(home.mSwipeRefreshLayout, "mListener");
        listener.onRefresh();
        // The spinner stays on until the looper runs the load; afterwards it must be off.
        assertTrue(home.mSwipeRefreshLayout.isRefreshing());
        AppHost.idle(0);
        assertFalse(home.mSwipeRefreshLayout.isRefreshing());
        // One item, not three, shows the refresh replaces the old list instead of appending to it.
        assertEquals(1, home.rvExercise.getAdapter().getItemCount());
        assertEquals("Delta", card(0).get(0));
    }

    @Test
    public void offlineAndDatabaseErrorsOfferRetry() throws Exception {
        // A network with no transports makes the home screen offline from the start.
        AppHost.network();
        startHome();
        assertEquals("Please turn on internet connection", AppHost.snackbarText(home));
        AppHost.network(NetworkCapabilities.TRANSPORT_WIFI);
        // Malformed JSON makes the retried load fail, which must show the error snackbar and also
        // stop the refresh spinner.
        AppHost.database("{broken");
        AppHost.clickSnackbarAction(home);
        assertEquals("Something went wrong", AppHost.snackbarText(home));
        assertFalse(home.mSwipeRefreshLayout.isRefreshing());
        // With the sample database restored, the next retry fills the list with its two
        // categories.
        AppHost.database(AppHost.DATABASE);
        AppHost.clickSnackbarAction(home);
        assertEquals(2, home.rvExercise.getAdapter().getItemCount());
    }

    @Test
    public void drawerTogglesAndItsItemsOpenTheirScreens() {
        startHome();
        // Child 1 of the slide layout is the content pane; its left edge is 0 while the drawer is
        // closed and moves right once it opens.
        View content = home.slideMenuLayout.getChildAt(1);
        assertEquals(0, content.getLeft());
        home.imgDrawer.performClick();
        AppHost.idle(0);
        assertTrue(content.getLeft() > 0);

        assertEquals(ContestRulesActivity.class.getName(), clickMenuItem(0).getComponent().getClassName());
        // Opening a menu item also closes the drawer.
        assertEquals(0, content.getLeft());

        // With an interstitial loaded, the coin-history item waits for the ad: nothing starts on
        // the click itself, and CoinHistoryActivity starts only after the looper runs.
        FullScreenMethod.getInstance().loadFullScreenAd(home);
        AppHost.idle(0);
        home.rvMenuItem.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(AppHost.nextStarted());
        AppHost.idle(0);
        assertEquals(CoinHistoryActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // The privacy item passes its title as an extra; starting the web screen with that same
        // intent must show the title and load PRIVACY_LINK.
        Intent privacy = clickMenuItem(2);
        assertEquals("Privacy Policy", privacy.getStringExtra("title"));
        ActivityMyWebView webView = AppHost.start(ActivityMyWebView.class, privacy);
        assertEquals("Privacy Policy", ((TextView) webView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(home.getString(R.string.PRIVACY_LINK), shadowOf((WebView) webView.findViewById(R.id.webView)).getLastLoadedUrl());

        // Sharing goes through a chooser whose wrapped intent carries the promotion text.
        Intent share = clickMenuItem(3);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Download now"));

        Intent rate = clickMenuItem(4);
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void rateWithoutAStoreShowsAToast() {
        startHome();
        // checkActivities(true) makes startActivity throw when no activity matches, as on a device
        // without a store, so nothing is recorded and the toast appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(clickMenuItem(4));
        assertEquals("Play store not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateIconOpensTheStorePage() {
        startHome();
        home.imgRateApp.performClick();
        Intent rate = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void backShowsTheExitSheet() {
        startHome();
        // Back opens the exit sheet, whose three buttons are checked in turn: No only closes it,
        // Rate opens the store page, and Yes ends the app.
        home.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnNo).performClick();
        assertFalse(sheet.isShowing());

        home.onBackPressed();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnRate).performClick();
        assertEquals(STORE_PAGE, AppHost.nextStarted().getDataString());

        // System.exit would stop the test JVM, so a SecurityManager whose checkExit throws turns
        // the exit into an exception carrying its status; the empty checkPermission lets every
        // other operation through.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            sheet.findViewById(R.id.btnYes).performClick();
            // Reached only if Yes returned without calling System.exit.
            fail("the app should exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restores the earlier manager even when an assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(previous);
        }
        // After Yes the activity is finishing and IS_SPLASH is true again.
        assertTrue(home.isFinishing());
        assertTrue(ConstantAppValues.IS_SPLASH);
    }
}
