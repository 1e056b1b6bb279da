/*
 * Checks the result, coin history and contest rules screens, with a balance of 135 stored in Prefs
 * before each test. The result screen shows the score extras it receives as strings, a random rank
 * and the categories cached under "_category". Tapping one of those categories opens
 * StartQuizActivity and clears EXIT_AD_SHOW. The coin history is seeded through
 * ConstantAppValues.setCoin, and each row's texts are joined and matched with lookaheads, so the
 * order of the texts inside a row does not matter.
 */
package com.valdaro.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.valdaro.quizapp.activity.CoinHistoryActivity;
import com.valdaro.quizapp.activity.ContestRulesActivity;
import com.valdaro.quizapp.activity.ResultActivity;
import com.valdaro.quizapp.activity.StartQuizActivity;
import com.valdaro.quizapp.model.CategoryModel;
import com.valdaro.quizapp.model.CoinModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 16-18: the result screen, the coin history and the contest rules. */
@RunWith(RobolectricTestRunner.class)
public class ResultAndHistoryTest {

    @Before
    public void setUp() {
        AppHost.reset();
        // Every header in these tests reads "135 Coins" from this value.
        Prefs.putInt("_coin", 135);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds one history entry; all four fields are set because a history row shows each of them.
     */
    private static CoinModel entry(String type, int amount, String name, String date) {
        CoinModel coinModel = new CoinModel();
        coinModel.setType(type);
        coinModel.setAmount(amount);
        coinModel.setName(name);
        coinModel.setDate(date);
        return coinModel;
    }

    @Test
    public void resultShowsTheScoreRankAndCachedCategories() {
        // One cached category gives the result screen's list exactly one row.
        Prefs.putString("_category", new Gson().toJson(Collections.singletonList(AppHost.category())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("score", "15").putExtra("correct", "1").putExtra("wrong", "1").putExtra("total", "2");
        ResultActivity result = AppHost.start(ResultActivity.class, intent);
        assertEquals(Arrays.asList("15", "1", "1", "2", "135 Coins"), Arrays.asList(text(result, R.id.txtScore), text(result, R.id.txtCorrectly),
                text(result, R.id.txtTotalWrong), text(result, R.id.txtTotalQuestion), text(result, R.id.txtCoin)));
        int rank = Integer.parseInt(text(result, R.id.txtRank));
        // The rank is random, so only its range of 20 to 80 is checked.
        assertTrue(rank >= 20 && rank <= 80);
        assertTrue(text(result, R.id.txtCongratulations).startsWith("Congratulation!"));

        // Set to true first so that clearing it by the category tap can be seen.
        ConstantAppValues.EXIT_AD_SHOW = true;
        result.rvCategory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutMain).performClick();
        Intent start = AppHost.nextStarted();
        assertEquals(StartQuizActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("quiz_a", ((CategoryModel) start.getSerializableExtra("category")).getName());
        assertFalse(ConstantAppValues.EXIT_AD_SHOW);

        result.btnRateApp.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.valdaro.quizapp", AppHost.nextStarted().getDataString());
        // Play again only finishes the result screen.
        result.findViewById(R.id.btnPayAgain).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultWithoutExtrasOrCachedCategoriesShowsEmptyFields() {
        // With no intent extras and no cache, the score shows empty text and the list has no rows,
        // without a crash.
        ResultActivity result = AppHost.start(ResultActivity.class, null);
        assertEquals("", text(result, R.id.txtScore));
        assertEquals(0, result.rvCategory.getAdapter().getItemCount());
        result.imgBack.performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void coinHistoryListsNewestFirstWithSignsAndColours() {
        // Stored oldest first; the screen lists newest first, so row 0 is the last-dated Reward of
        // 100 and row 2 the earliest entry.
        ConstantAppValues.setCoin(new ArrayList<>(Arrays.asList(entry("Reward", 15, "Alpha", "01-12-2026"),
                entry("Paid", 50, "หมวดเอ", "02-12-2026"), entry("Reward", 100, "Rewards Ads", "03-12-2026"))));
        CoinHistoryActivity history = AppHost.start(CoinHistoryActivity.class, null);
        RecyclerView list = history.rvExercise;
        List<String> rows = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView status = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtStatus);
            rows.add(String.join(" ", AppHost.texts(list.findViewHolderForAdapterPosition(i).itemView)));
            colours.add(status.getCurrentTextColor());
        }
        // Each lookahead requires one piece somewhere in the joined row; the plus sign is escaped
        // because it is a regex operator, and Paid rows carry a minus.
        assertTrue(rows.get(0), rows.get(0).matches("(?=.*Reward)(?=.*\\+)(?=.*100)(?=.*Rewards Ads)(?=.*03-12-2026).*"));
        assertTrue(rows.get(1), rows.get(1).matches("(?=.*Paid)(?=.*-)(?=.*50)(?=.*หมวดเอ)(?=.*02-12-2026).*"));
        assertTrue(rows.get(2), rows.get(2).matches("(?=.*Reward)(?=.*\\+).*"));
        // Reward rows are green and Paid rows red.
        assertEquals(history.getColor(R.color.green), (int) colours.get(0));
        assertEquals(history.getColor(R.color.red), (int) colours.get(1));
        assertEquals(history.getColor(R.color.green), (int) colours.get(2));
        assertEquals("135 Coins", text(history, R.id.txtCoin));
        // The banner AdView is placed as the first child of frameBannerView.
        assertTrue(((FrameLayout) history.findViewById(R.id.frameBannerView)).getChildAt(0) instanceof AdView);
        history.imgBack.performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void anEmptyCoinHistoryShowsNoRows() {
        // An empty stored history gives zero rows.
        ConstantAppValues.setCoin(new ArrayList<>());
        CoinHistoryActivity history = AppHost.start(CoinHistoryActivity.class, null);
        assertEquals(0, history.rvExercise.getAdapter().getItemCount());
    }

    @Test
    public void contestRulesShowTheRulesBalanceAndBanner() {
        ContestRulesActivity rules = AppHost.start(ContestRulesActivity.class, null);
        // The full rules text must appear among the texts of the whole window.
        assertTrue(AppHost.texts(rules.getWindow().getDecorView()).contains(rules.getString(R.string.contest_rules_text)));
        assertEquals("135 Coins", text(rules, R.id.txtCoin));
        assertTrue(((FrameLayout) rules.findViewById(R.id.frameBannerView)).getChildAt(0) instanceof AdView);
        rules.imgBack.performClick();
        assertTrue(rules.isFinishing());
    }
}
