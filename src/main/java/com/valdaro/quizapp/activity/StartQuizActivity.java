/*
 * Shows a quiz category's details and charges coins to start it. The category arrives as a
 * Serializable intent extra; its title and description are shown in Thai or English depending on
 * the device language. Start deducts the entry fee from the Prefs balance, appends a "Paid" entry
 * to the coin history and opens QuizActivity. When the balance is under 50, a bottom dialog offers
 * a rewarded video instead, and a rewarded close adds 100 coins and a "Reward" entry. A medium
 * native ad is loaded into the screen, a reward video is preloaded, and leaving may first show an
 * interstitial.
 */
package com.valdaro.quizapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.admethod.FullScreenMethod;
import com.valdaro.quizapp.admethod.NativeAdMethod;
import com.valdaro.quizapp.model.CategoryModel;
import com.valdaro.quizapp.model.CoinModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StartQuizActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView imgBack;
    public Button btnStart;
    public NativeAd nativeAd1;
    public ImageView imageView;
    /**
     * Set from the intent in getIntentData and read by setUiData and the start button; it is also
     * forwarded unchanged to QuizActivity.
     */
    private CategoryModel category;
    private TextView textTitle;
    /**
     * Kept as a field so the reward callback can dismiss the dialog after it is shown.
     */
    private Dialog dialog;
    private TextView textDescription;
    private TextView txtCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_quiz);

        // Order matters: views must be bound and the category read before setUiData writes into
        // them.
        findViewById();
        getIntentData();
        setUiData();

    }

    private void setUiData() {
        // Device language picks the field: a Thai device gets title, any other gets title_en.
        textTitle.setText(isDeviceTh() ? category.getTitle() : category.getTitle_en());

        if (isDeviceTh()) {
            // Thai devices get the title and des texts. All others get title_en and des_en.
            textDescription.setText(category.getDes());

        } else
            textDescription.setText(category.getDes_en());

        // DiskCacheStrategy.ALL caches both the original and the resized image, so reopening the
        // category avoids a new download.
        Glide.with(StartQuizActivity.this).load(category.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);


        // Preloading here means the reward video may be ready by the time the add-coin dialog asks
        // for it.
        FullScreenMethod.getInstance().loadRewardVideoAd(StartQuizActivity.this);
        showMediumNativeAd(StartQuizActivity.this, findViewById(R.id.frameLayoutAd), ConstantAppValues.getNativeId(this));
    }

    private void getIntentData() {
        category = (CategoryModel) getIntent().getSerializableExtra("category");
    }

    /**
     * Checks only the language code, unlike the splash screen, which also compares display
     * languages.
     */
    public static boolean isDeviceTh() {

        return getDeviceLanguage().equals(new Locale("th").getLanguage());
    }

    public static String getDeviceLanguage() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
    }

    private void findViewById() {
        txtCoin = findViewById(R.id.txtCoin);
        imageView = findViewById(R.id.imageView);
        textTitle = findViewById(R.id.textTitle);
        textDescription = findViewById(R.id.textDescription);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd1 != null) {
            nativeAd1.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // When EXIT_AD_SHOW is set the screen closes at once; otherwise it closes only after the
        // interstitial's close callback.
        if (ConstantAppValues.EXIT_AD_SHOW) {
            finish();
        } else {
            FullScreenMethod.getInstance().showInterstitialAd(StartQuizActivity.this, new FullScreenMethod.AdCloseListenerInterstitial() {
                @Override
                public void onAdClosed(int isFrom) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                // The balance is checked against a fixed 50 before any deduction; below that the
                // add-coin dialog opens instead.
                int coin = Prefs.getInt("_coin");
                if (coin < 50)
                    showAddMoreCoinDialog();
                else {
                    // Subtracts the stored fee, 50 by default; for example 70 coins becomes 20.
                    coin = coin - Prefs.getInt("_coin_fees",50);
                    Prefs.putInt("_coin", coin);
                    // Records the charge in the coin history with the fee as amount, the localized
                    // title as name, today's date as dd-MM-yyyy and type "Paid".
                    CoinModel coinModel = new CoinModel();
                    coinModel.setAmount(Prefs.getInt("_coin_fees",50));
                    coinModel.setName(isDeviceTh() ? category.getTitle() : category.getTitle_en());
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    coinModel.setDate(sdf.format(new Date()));
                    coinModel.setType("Paid");
                    // The history is read, appended to and written back through ConstantAppValues
                    // as a whole list.
                    ArrayList<CoinModel> coinList = ConstantAppValues.getCoinList();
                    coinList.add(coinModel);
                    ConstantAppValues.setCoin(coinList);

                    Intent intent = new Intent(StartQuizActivity.this, QuizActivity.class);
                    intent.putExtra("category", category);
                    // This screen is not finished, so back from the quiz returns here.
                    startActivity(intent);
                }
                break;
            case R.id.imgBack:

                onBackPressed();
                break;
        }
    }

    public void showMediumNativeAd(final Activity context, final FrameLayout frameLayoutNativeView, String nativeId) {
        try {
            // Video in the native ad starts with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions =
                    new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();
            AdLoader adLoader = new AdLoader.Builder(context, nativeId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                    // Only one native ad is held; the previous one is destroyed before the field
                    // is replaced.
                    if (nativeAd1 != null) {
                        nativeAd1.destroy();
                    }
                    nativeAd1 = unifiedNativeAd;
                    @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.ad_medium_native, null);
                    NativeAdMethod.getInstance().populateUnifiedNativeAdViewMedium(frameLayoutNativeView, nativeAd1, adView);
                    frameLayoutNativeView.setVisibility(View.VISIBLE);
                    // Clearing first keeps repeated loads from stacking ad views in the frame.
                    frameLayoutNativeView.removeAllViews();
                    frameLayoutNativeView.addView(adView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    // On failure this hides the relativeAd view found in the activity, not the
                    // frame passed in.
                    findViewById(R.id.relativeAd).setVisibility(View.GONE);
                }
            }).withNativeAdOptions(adOptions).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }

    public void showAddMoreCoinDialog() {

        try {
            // Inflated fresh on each call, and shown as a full-width sheet anchored to the bottom
            // of the screen.
            View v1 = getLayoutInflater().inflate(R.layout.custom_add_coin, null);
            dialog = new Dialog(this, R.style.MaterialDialogSheet);
            dialog.setContentView(v1);
            // Back and outside touches cannot close it; only the close icon or a rewarded or
            // closed ad dismisses it.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();

            LinearLayout btnContinue = v1.findViewById(R.id.btnContinue);
            ImageView imgClose = v1.findViewById(R.id.imgClose);

            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap asks FullScreenMethod to show the reward video, with the outcome
                    // handled in showRewardedVideo's callback.
                    showRewardedVideo();
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void showRewardedVideo() {
        FullScreenMethod.getInstance().showRewardVideoAd(StartQuizActivity.this, new FullScreenMethod.AdCloseListenerRewardVideoAd() {
            @Override
            public void onAdClosed(int isFrom) {
                // Only a completed reward grants coins: 100 are added, e.g. 30 becomes 130, and a
                // "Reward" entry is logged.
                if (isFrom == ConstantAppValues.AD_REWARDED) {
                    // The dialog is dismissed before the coins are credited.
                    dialog.dismiss();

                    int coin = Prefs.getInt("_coin");
                    coin = coin + 100;
                    Prefs.putInt("_coin", coin);
                    CoinModel coinModel = new CoinModel();
                    coinModel.setAmount(100);
                    coinModel.setName("Rewards Ads");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    coinModel.setDate(sdf.format(new Date()));
                    coinModel.setType("Reward");
                    ArrayList<CoinModel> coinList = ConstantAppValues.getCoinList();
                    coinList.add(coinModel);
                    ConstantAppValues.setCoin(coinList);

                } else if (isFrom == ConstantAppValues.AD_FAILED) {
                    // A failed ad leaves the dialog open so the user can tap continue again.
                    Toast.makeText(StartQuizActivity.this, "Ad not loaded. try again", Toast.LENGTH_SHORT).show();
                } else if (isFrom == ConstantAppValues.AD_CLOSED) {
                    // Closing the ad without earning the reward dismisses the dialog and grants
                    // nothing.
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the balance shown matches Prefs after a quiz or a reward;
        // for example 130 coins renders as the number, a space, then the lbl_coin text.
        txtCoin.setText(String.format("%d %s", Prefs.getInt("_coin"), getString(R.string.lbl_coin)));
    }
}
