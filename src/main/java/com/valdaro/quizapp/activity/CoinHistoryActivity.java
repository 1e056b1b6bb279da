/*
 * Shows the player's coin history as a list, with the stored coin total in the header and an
 * adaptive banner ad underneath. onCreate inflates the layout and calls findViewById. That method
 * loads the coin list from ConstantAppValues, reverses it and binds it through AdapterCoinHistory,
 * then builds the banner. onResume redraws the total each time the screen returns, and onDestroy
 * releases the AdView that showBannerAd created.
 */
package com.valdaro.quizapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.adapter.AdapterCoinHistory;
import com.valdaro.quizapp.model.CoinModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own click listener; imgBack is the only view registered, so every click here leaves
 * the screen through onBackPressed.
 */
public class CoinHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView imgBack;
    public RecyclerView rvExercise;
    public AdapterCoinHistory adapterCoinHistory;
    /**
     * Reversed in place before the adapter receives it, so this field and the adapter see the same
     * order.
     */
    public ArrayList<CoinModel> coinHisoryArrayList;
    /**
     * Assigned only in showBannerAd, which runs at the end of findViewById during onCreate;
     * onDestroy calls destroy on it.
     */
    public AdView adViewAdmob;

    private TextView  txtCoin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_history);
        findViewById();
    }

    /**
     * Overloads the framework's findViewById(int) with a no-argument setup method; the lookups
     * inside that pass an id still reach the framework method.
     */
    private void findViewById() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        coinHisoryArrayList = ConstantAppValues.getCoinList();

        // newest entries first
        Collections.reverse(coinHisoryArrayList);

        txtCoin = findViewById(R.id.txtCoin);
        rvExercise = findViewById(R.id.rvExercise);
        rvExercise.setLayoutManager(new LinearLayoutManager(this));
        rvExercise.setNestedScrollingEnabled(false);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        rvExercise.setHasFixedSize(true);
        rvExercise.setNestedScrollingEnabled(false);

        adapterCoinHistory = new AdapterCoinHistory(this, coinHisoryArrayList);
        rvExercise.setAdapter(adapterCoinHistory);

        showBannerAd(this, findViewById(R.id.frameBannerView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adViewAdmob.destroy();
    }
    private void showBannerAd(Activity activityContext, FrameLayout frameLayout) {


        adViewAdmob = new AdView(activityContext);
        adViewAdmob.setAdUnitId(ConstantAppValues.getBannerId(activityContext));
        // The frame is cleared first so the new AdView is its only child.
        frameLayout.removeAllViews();
        frameLayout.addView(adViewAdmob);

        // ad size
        AdSize adSize = getAdSize();
        adViewAdmob.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adViewAdmob.loadAd(adRequest);
        adViewAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.frameBannerView).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // INVISIBLE keeps the frame's space in the layout after a failed load, where the
                // other screens use GONE to collapse it.
                findViewById(R.id.frameBannerView).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
            }

        });
    }
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts screen pixels to the dp width that the adaptive size call expects; for example,
        // 1080 px at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a total changed on another screen shows on return; the text is
        // the stored "_coin" count, a space, then the coin label.
        txtCoin.setText(String.format("%d %s", Prefs.getInt("_coin"), getString(R.string.lbl_coin)));
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
