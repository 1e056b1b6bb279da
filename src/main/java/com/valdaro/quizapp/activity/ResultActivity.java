/*
 * Shows the result screen after a quiz. It reads the score, total, wrong and correct counts from
 * the launching intent's extras and writes them into text views. It shows a random rank and lists
 * the categories stored as JSON in Prefs. It also loads one small native ad into a frame and
 * handles the back, play-again and rate buttons. The ad object is kept in a field so it can be
 * replaced on reload and released in onDestroy. The coin balance is read again from Prefs on every
 * resume.
 */
package com.valdaro.quizapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.adapter.AdapterCategory;
import com.valdaro.quizapp.admethod.NativeAdMethod;
import com.valdaro.quizapp.model.CategoryModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    public Button btnRateApp;
    public ImageView imgBack;
    public TextView txtCongratulations, txtTotalWrong, txtTotalQuestion, txtScore, txtCorrectly, txtRank;
    public RecyclerView rvCategory;
    /**
     * Start as empty strings and stay that way when the intent carries no extras bundle; otherwise
     * they take whatever the bundle holds for each key.
     */
    public String wrong = "", total = "", score = "", correct = "";
    public NativeAd nativeAd1;
    private TextView txtCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Extras are read only when a bundle exists, so a launch without extras shows the empty
        // defaults.
        if (getIntent().getExtras() != null) {
            score = getIntent().getExtras().getString("score");
            total = getIntent().getExtras().getString("total");
            wrong = getIntent().getExtras().getString("wrong");
            correct = getIntent().getExtras().getString("correct");
        }
        txtCoin = findViewById(R.id.txtCoin);
        txtCorrectly = findViewById(R.id.txtCorrectly);
        btnRateApp = findViewById(R.id.btnRateApp);
        txtTotalWrong = findViewById(R.id.txtTotalWrong);
        txtTotalQuestion = findViewById(R.id.txtTotalQuestion);
        txtRank = findViewById(R.id.txtRank);
        txtCongratulations = findViewById(R.id.txtCongratulations);
        txtScore = findViewById(R.id.txtScore);

        imgBack = findViewById(R.id.imgBack);
        // The method reference sends back taps to the same switch in onClick that handles the
        // play-again button.
        imgBack.setOnClickListener(this::onClick);
        findViewById(R.id.btnPayAgain).setOnClickListener(this);
        Random random = new Random();
        // nextInt(61) yields 0 to 60, so adding 20 gives a rank between 20 and 80 inclusive, for
        // example 0 becomes 20 and 60 becomes 80; it is not computed from the score.
        int rand = random.nextInt(61) + 20;
        txtRank.setText(String.valueOf(rand));
        txtCongratulations.setText("Congratulation! \n" + "You have completed the quiz.");
        txtScore.setText(score);
        txtCorrectly.setText(correct);
        txtTotalWrong.setText(wrong);
        txtTotalQuestion.setText(total);
        rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setHasFixedSize(true);
        // The category list is stored as a JSON string under "_category". A TypeToken supplies the
        // full generic type, because ArrayList<CategoryModel> cannot be named as a class literal
        // at runtime.
        String json = Prefs.getString("_category", "");
        Type type = new TypeToken<ArrayList<CategoryModel>>() {
        }.getType();
        ArrayList<CategoryModel> arrayList = new Gson().fromJson(json, type);
        AdapterCategory adapterCategory = new AdapterCategory(this, arrayList);
        rvCategory.setAdapter(adapterCategory);
        // The ad unit id comes from ConstantAppValues.getNativeId, and the ad fills the
        // frameLayoutAd container.
        showSmallNativeAd(ResultActivity.this, findViewById(R.id.frameLayoutAd), ConstantAppValues.getNativeId(this));


        btnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the web store page for this package; any exception is only printed, so
                    // the user sees nothing when no app can open it.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids are compile-time constants, so each case matches one clicked view's id.
        switch (v.getId()) {
            case R.id.btnRate:
                // The market scheme is tried first. If no activity can handle it,
                // ActivityNotFoundException switches to the plain web store URL.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case R.id.btnPayAgain:
                onBackPressed();
            case R.id.imgBack:
                finish();
                break;
        }
    }

    /**
     * Builds a native ad request for nativeId and, on success, inflates the small ad layout, fills
     * it through NativeAdMethod and puts it into the frame. Any exception while building or
     * loading is caught and dropped, so the screen opens without an ad.
     */
    public void showSmallNativeAd(final Activity context, final FrameLayout frameLayoutNativeView, String nativeId) {
        try {
            AdLoader adLoader = new AdLoader.Builder(context, nativeId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {

                    // Only one native ad is held at a time; the previous one is destroyed before
                    // the field is replaced.
                    if (nativeAd1 != null) {
                        nativeAd1.destroy();
                    }
                    nativeAd1 = unifiedNativeAd;
                    @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.ad_small_native, null);
                    NativeAdMethod.getInstance().populateUnifiedNativeAdViewSmall(frameLayoutNativeView, nativeAd1, adView);
                    frameLayoutNativeView.setVisibility(View.VISIBLE);
                    // Clearing the frame before adding keeps a later load from stacking a second
                    // ad view beside the first.
                    frameLayoutNativeView.removeAllViews();
                    frameLayoutNativeView.addView(adView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // On a failed load the whole container is hidden so no empty space is left.
                    frameLayoutNativeView.setVisibility(View.GONE);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last loaded ad with the activity; nothing is held when no ad ever loaded.
        if (nativeAd1 != null) {
            nativeAd1.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed in onResume rather than onCreate so a balance changed on another screen shows
        // on return; for example 120 coins renders as the number, a space, then the lbl_coin text.
        txtCoin.setText(String.format("%d %s", Prefs.getInt("_coin"), getString(R.string.lbl_coin)));
    }

}
