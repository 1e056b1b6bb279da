/*
 * Shows the contest rules layout, with the stored coin total in the header and an adaptive banner
 * ad at the bottom. onCreate wires the back image and builds the banner, and onResume refreshes
 * the coin text. The back image and the system back both just leave the screen.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;

public class ContestRulesActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView imgBack;
    /**
     * Found in onCreate but written in onResume, so the total is current each time the screen
     * comes back.
     */
    public TextView txtCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_rules);

        txtCoin =findViewById(R.id.txtCoin);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        showBannerAd(this, findViewById(R.id.frameBannerView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Formatted as the stored "_coin" count, a space, then the coin label string.
        txtCoin.setText(String.format("%d %s", Prefs.getInt("_coin"), getString(R.string.lbl_coin)));
    }

    private void showBannerAd(Activity activityContext, FrameLayout frameLayout) {


        // Each call makes a fresh AdView; once the frame is cleared, that AdView becomes the
        // frame's only child.
        AdView  adView = new AdView(this);
        adView.setAdUnitId(ConstantAppValues.getBannerId(this));
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

        // ad size
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.frameBannerView).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // GONE removes the frame from the layout when no ad loads, so it takes up no
                // space.
                findViewById(R.id.frameBannerView).setVisibility(View.GONE);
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

        // Gives the banner width in dp as screen pixels over density; for example, 720 px at
        // density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
