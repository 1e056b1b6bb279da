/*
 * Covers StartQuizActivity, QuizActivity and their bottom sheets against AppHost's sample
 * category. It checks the intro screen, paying the entry fee, topping up coins with a rewarded
 * video, answering the two sample questions, the 60-second timer with one 40-second extension,
 * leaving mid-quiz, and the reward logged when a quiz ends. Tests set the Prefs keys _coin and
 * _coin_fees and the static flags in ConstantAppValues and MobileAds on top of
 * AppHost.resetOnline(). The stored coin history is read back through lastHistoryEntry. Time is
 * moved only by AppHost.idle and ShadowSystemClock, so delays such as the 500 ms before the next
 * question can be checked to the millisecond.
 */
package com.valdaro.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valdaro.quizapp.activity.QuizActivity;
import com.valdaro.quizapp.activity.ResultActivity;
import com.valdaro.quizapp.activity.StartQuizActivity;
import com.valdaro.quizapp.admethod.FullScreenMethod;
import com.valdaro.quizapp.model.CategoryModel;
import com.valdaro.quizapp.model.CoinModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Jobs 9-15: the quiz intro, paying, earning coins, playing, the timer, leaving and the reward. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The same dd-MM-yyyy form the coin history entries carry, so an entry logged during the test
     * can be compared with it.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    @Before
    public void setUp() throws Exception {
        AppHost.resetOnline();
    }

    /**
     * Both quiz screens read the category from the "category" extra, so each one is started with
     * AppHost.category() there.
     */
    private static <A extends Activity> A startWithCategory(Class<A> activityClass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        intent.putExtra("category", AppHost.category());
        return AppHost.start(activityClass, intent);
    }

    /**
     * Reads the current text of a TextView by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(Activity activity, int id) {
        // getCreatedFromResId returns the drawable resource the background was inflated from, so
        // option colours are compared as drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * New entries go at the end of the stored list, so the last element is the most recent.
     */
    private static CoinModel lastHistoryEntry() {
        List<CoinModel> history = ConstantAppValues.getCoinList();
        return history.get(history.size() - 1);
    }

    /**
     * Runs the looper after the click so ad callbacks and the work they trigger finish before the
     * next assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppHost.idle(0);
    }

    /** Runs the clock to the last second, then delivers that tick late, as a device does. */
    private static void runClockOut(long millis) {
        // For 60000 the looper runs to 58000 ms, the clock then jumps 1500 ms without running
        // tasks, and the pending tick runs late at about 500 ms left; the tests then expect
        // txtTime "0" and the time-over sheet.
        AppHost.idle(millis - 2000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        AppHost.idle(0);
    }

    @Test
    public void quizIntroShowsTheCategoryBalanceAndNativeAd() {
        StartQuizActivity start = startWithCategory(StartQuizActivity.class);
        assertEquals("Alpha", text(start, R.id.textTitle));
        assertEquals("About alpha", text(start, R.id.textDescription));
        assertEquals("120 Coins", text(start, R.id.txtCoin));
        // The native ad view is placed as the first child of frameLayoutAd.
        assertTrue(((FrameLayout) start.findViewById(R.id.frameLayoutAd)).getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void backFromTheQuizIntroShowsAnInterstitialFirstUnlessOneWasJustShown() {
        StartQuizActivity start = startWithCategory(StartQuizActivity.class);
        // With an interstitial loaded, back first shows the ad and the screen finishes only after
        // the looper runs; once EXIT_AD_SHOW is true, back finishes at once.
        FullScreenMethod.getInstance().loadFullScreenAd(start);
        AppHost.idle(0);
        start.onBackPressed();
        assertFalse(start.isFinishing());
        AppHost.idle(0);
        assertTrue(start.isFinishing());

        ConstantAppValues.EXIT_AD_SHOW = true;
        start = startWithCategory(StartQuizActivity.class);
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void startPaysTheStoredFeeLogsItAndOpensTheQuiz() {
        // Worked out: the fee comes from Prefs, so 120 - 40 = 80 is left, a Paid entry for 40 is
        // logged under the category title, and the quiz receives the category whose name is
        // quiz_a.
        Prefs.putInt("_coin_fees", 40);
        StartQuizActivity start = startWithCategory(StartQuizActivity.class);
        start.btnStart.performClick();
        assertEquals(80, Prefs.getInt("_coin"));
        CoinModel paid = lastHistoryEntry();
        assertEquals(Arrays.asList("Paid", 40, "Alpha", TODAY), Arrays.asList(paid.getType(), paid.getAmount(), paid.getName(), paid.getDate()));
        Intent quiz = AppHost.nextStarted();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("quiz_a", ((CategoryModel) quiz.getSerializableExtra("category")).getName());
    }

    @Test
    public void startBelowFiftyCoinsOpensTheAddCoinSheetInstead() {
        // The limit is 50 coins, not the fee: 49 would cover a fee of 40, yet the top-up sheet
        // opens, the balance stays 49 and no quiz starts.
        Prefs.putInt("_coin", 49);
        Prefs.putInt("_coin_fees", 40);
        startWithCategory(StartQuizActivity.class).btnStart.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).isShown());
        assertEquals(49, Prefs.getInt("_coin"));
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void aRewardedVideoAddsHundredCoinsAndClosesTheSheet() {
        // Worked out: 30 + 100 = 130 after the video, logged as a Reward of 100, and the sheet
        // closes by itself.
        Prefs.putInt("_coin", 30);
        startWithCategory(StartQuizActivity.class).btnStart.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, R.id.btnContinue);
        assertEquals(130, Prefs.getInt("_coin"));
        CoinModel reward = lastHistoryEntry();
        assertEquals(Arrays.asList("Reward", 100), Arrays.asList(reward.getType(), reward.getAmount()));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aRewardedVideoThatDidNotLoadShowsAToast() {
        // With loadFails set, Continue shows the not-loaded toast, the balance stays 30, and
        // imgClose still closes the sheet.
        MobileAds.loadFails = true;
        Prefs.putInt("_coin", 30);
        startWithCategory(StartQuizActivity.class).btnStart.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, R.id.btnContinue);
        assertEquals("Ad not loaded. try again", ShadowToast.getTextOfLatestToast());
        assertEquals(30, Prefs.getInt("_coin"));
        click(sheet, R.id.imgClose);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void quizShowsEachQuestionAndColoursTheTappedOption() {
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        // The first of the two sample questions with its four options.
        assertEquals(Arrays.asList("1/2", "First?", "A1", "B1", "C1", "D1"), Arrays.asList(text(quiz, R.id.txtIndex),
                text(quiz, R.id.txtQuestion), text(quiz, R.id.txtOption1), text(quiz, R.id.txtOption2), text(quiz, R.id.txtOption3), text(quiz, R.id.txtOption4)));
        assertTrue(((FrameLayout) quiz.findViewById(R.id.frameLayoutAd)).getChildAt(0) instanceof NativeAdView);

        // Only the first tap counts: option 2 is right, so the correct count is 1 and option 2
        // turns green, while the repeat tap and the tap on option 1 change nothing.
        quiz.txtOption2.performClick();
        quiz.txtOption2.performClick();
        quiz.txtOption1.performClick();
        assertEquals("1", text(quiz, R.id.txtRightAnswer));
        assertEquals(R.drawable.shap_edit_round_corner_green, background(quiz, R.id.txtOption2));
        // The next question appears exactly 500 ms after the answer: still 1/2 at 499 ms, 2/2 at
        // 500, with option 2 back to gray.
        AppHost.idle(499);
        assertEquals("1/2", text(quiz, R.id.txtIndex));
        AppHost.idle(1);
        assertEquals("2/2", text(quiz, R.id.txtIndex));
        assertEquals("Second?", text(quiz, R.id.txtQuestion));
        assertEquals(R.drawable.shap_edit_round_corner_gray, background(quiz, R.id.txtOption2));
        // A right answer is worth 25; a wrong one costs 10, as the scores of 15 and -20 below
        // confirm.
        assertEquals("25", text(quiz, R.id.txtScore));

        // On the second question option 1 is wrong, so the wrong count goes to 1 and the option
        // turns red.
        quiz.txtOption1.performClick();
        assertEquals("1", text(quiz, R.id.txtWrongAnswer));
        assertEquals(R.drawable.shap_edit_round_corner_red, background(quiz, R.id.txtOption1));
    }

    @Test
    public void aThaiDeviceGetsTheThaiQuestion() {
        // With IS_TE set, the question and options come from the Thai fields.
        Prefs.putBoolean(ConstantAppValues.IS_TE, true);
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        assertEquals("ข้อหนึ่ง", text(quiz, R.id.txtQuestion));
        assertEquals("ง1", text(quiz, R.id.txtOption4));
    }

    @Test
    public void quizOfflineAndDatabaseErrorsOfferRetry() throws Exception {
        // Offline, layoutMain stays hidden until questions load; the retry path is the same as on
        // the home screen.
        AppHost.network();
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        assertEquals("Please turn on internet connection", AppHost.snackbarText(quiz));
        assertEquals(View.GONE, quiz.findViewById(R.id.layoutMain).getVisibility());
        AppHost.network(NetworkCapabilities.TRANSPORT_WIFI);
        AppHost.database("{broken");
        AppHost.clickSnackbarAction(quiz);
        assertEquals("Something went wrong", AppHost.snackbarText(quiz));
        AppHost.database(AppHost.DATABASE);
        AppHost.clickSnackbarAction(quiz);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.layoutMain).getVisibility());
        assertEquals("1/2", text(quiz, R.id.txtIndex));
    }

    @Test
    public void finishingAddsAPositiveScoreAndLogsItAsReward() {
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        // Worked out: one right (+25) and one wrong (-10) give 15, so the balance goes 120 to 135,
        // a Reward of 15 is logged, and the result screen receives every figure as a string.
        quiz.txtOption2.performClick();
        AppHost.idle(500);
        quiz.txtOption1.performClick();
        AppHost.idle(500);
        assertTrue(quiz.isFinishing());
        assertEquals(135, Prefs.getInt("_coin"));
        CoinModel reward = lastHistoryEntry();
        assertEquals(Arrays.asList("Reward", 15, "Alpha", TODAY), Arrays.asList(reward.getType(), reward.getAmount(), reward.getName(), reward.getDate()));
        Intent result = AppHost.nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Arrays.asList("15", "1", "1", "2"), Arrays.asList(result.getStringExtra("score"), result.getStringExtra("correct"),
                result.getStringExtra("wrong"), result.getStringExtra("total")));
    }

    @Test
    public void aNegativeScoreIsReportedButNotAddedOrLogged() {
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        // Two wrong answers give -20; a negative score leaves the balance at 120, logs nothing,
        // and is still passed on to the result screen.
        quiz.txtOption1.performClick();
        AppHost.idle(500);
        quiz.txtOption1.performClick();
        AppHost.idle(500);
        assertEquals(120, Prefs.getInt("_coin"));
        assertTrue(ConstantAppValues.getCoinList().isEmpty());
        assertEquals("-20", AppHost.nextStarted().getStringExtra("score"));
    }

    @Test
    public void timeOverOffersFortySecondsOnceThenEndsTheQuiz() {
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        // Loads a rewarded video so Continue on the time-over sheet can grant the extra time.
        FullScreenMethod.getInstance().loadRewardVideoAd(quiz);
        // The first tick comes within the first second of the 60.
        assertTrue(Integer.parseInt(text(quiz, R.id.txtTime)) >= 59);
        // At the end of the first 60 seconds the time-over sheet opens and the time shows 0.
        runClockOut(60000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("0", text(quiz, R.id.txtTime));

        // Continue closes the sheet and restarts the clock at 40 seconds without starting the
        // result screen.
        click(sheet, R.id.btnContinue);
        assertFalse(sheet.isShowing());
        assertTrue(Integer.parseInt(text(quiz, R.id.txtTime)) >= 39);
        assertNull(AppHost.nextStarted());
        // When the extra time runs out no second offer appears; the quiz ends and the result
        // screen starts.
        runClockOut(40000);
        assertEquals(ResultActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void aQuizEndedWithinItsExtraTimeIsNotEndedAgainWhenTheClockRunsOut() {
        // Built with a controller so the activity can be destroyed later in the test; setup()
        // takes it to the resumed state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("category", AppHost.category());
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        AppHost.idle(0);
        QuizActivity quiz = controller.get();
        FullScreenMethod.getInstance().loadRewardVideoAd(quiz);
        // After taking the extension, both answers are right: 120 + 25 + 25 = 170.
        runClockOut(60000);
        click(ShadowDialog.getLatestDialog(), R.id.btnContinue);
        quiz.txtOption2.performClick();
        AppHost.idle(500);
        quiz.txtOption4.performClick();
        AppHost.idle(500);
        assertEquals(ResultActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // With the activity destroyed, running out the remaining 40 seconds must start nothing new
        // and leave the balance at 170, so the quiz is neither ended nor rewarded twice.
        controller.pause().stop().destroy();
        runClockOut(40000);
        assertNull(AppHost.nextStarted());
        assertEquals(170, Prefs.getInt("_coin"));
    }

    @Test
    public void closingTheTimeOverSheetEndsTheQuiz() {
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        // Closing the time-over sheet instead of continuing ends the quiz at once.
        runClockOut(60000);
        click(ShadowDialog.getLatestDialog(), R.id.imgClose);
        assertEquals(ResultActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingAQuizAsksFirstAndEndsItAfterAnInterstitial() {
        // Back opens the leave sheet with its rate button hidden; No closes it, and imgBack opens
        // the same sheet again.
        QuizActivity quiz = startWithCategory(QuizActivity.class);
        FullScreenMethod.getInstance().loadFullScreenAd(quiz);
        AppHost.idle(0);
        quiz.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.btnRate).getVisibility());
        click(sheet, R.id.btnNo);
        assertFalse(sheet.isShowing());

        quiz.imgBack.performClick();
        sheet = ShadowDialog.getLatestDialog();
        // Yes waits for the interstitial: no result screen until the looper runs, then
        // ResultActivity starts, EXIT_AD_SHOW is set and the sheet closes.
        sheet.findViewById(R.id.btnYes).performClick();
        assertNull(AppHost.nextStarted());
        AppHost.idle(0);
        assertEquals(ResultActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(ConstantAppValues.EXIT_AD_SHOW);
        assertFalse(sheet.isShowing());
    }
}
