/*
 * Runs the home screen, which holds a category list read from the Firebase Realtime Database, a
 * left slide-out menu, the coin total, a banner ad and an exit dialog that replaces the normal
 * back action. onCreate starts loading a reward ad, asks OneSignal for notification permission and
 * calls findViewById. That method builds the menu, binds the click handlers, starts the first
 * category fetch and builds the banner. getCategory reads the category node once, fills
 * categoryArrayList, caches it in Prefs and hands it to setAdapter. Swipe-to-refresh and the
 * Snackbar retry actions call getCategory again.
 */
package com.valdaro.quizapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.adapter.AdapterCategory;
import com.valdaro.quizapp.adapter.AdapterNavigation;
import com.valdaro.quizapp.admethod.FullScreenMethod;
import com.valdaro.quizapp.model.CategoryModel;
import com.valdaro.quizapp.model.MenuItem;
import com.valdaro.quizapp.slidemenu.SlideMenuLayout;

import java.util.ArrayList;
import java.util.Random;

public class HomeActivity extends AppCompatActivity {

    /**
     * Created only in showBannerAd, at the end of findViewById; onDestroy calls destroy on it.
     */
    public AdView adViewAdmob;
    public RecyclerView rvExercise, rvMenuItem;
    private AdapterCategory adapterCategory;
    public SlideMenuLayout slideMenuLayout;
    public ImageView imgDrawer, imgRateApp;
    private ArrayList<MenuItem> menuItemsList;
    private TextView txtCoin;
    /**
     * getCategory clears and refills this list, and the same list object is passed to
     * AdapterCategory.
     */
    public ArrayList<CategoryModel> categoryArrayList;
    public DatabaseReference mDatabase;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Asks the FullScreenMethod singleton to load the reward ad before findViewById wires the
        // screen.
        FullScreenMethod.getInstance().loadRewardVideoAd(this);
        // the permission result is not used
        OneSignal.getNotifications().requestPermission(true, Continue.with(r -> {
        }));
        findViewById();
    }

    /**
     * Overloads the framework's findViewById(int) with no arguments; the id lookups inside still
     * go to the framework method.
     */
    private void findViewById() {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        categoryArrayList = new ArrayList<>();
        LinearLayout layoutMain = findViewById(R.id.layoutMain);
        slideMenuLayout = findViewById(R.id.mainSlideMenu);

        ViewGroup.LayoutParams layoutParams = layoutMain.getLayoutParams();
        // Passes the width declared in the main layout's layout params to the slide menu as its
        // slide padding.
        slideMenuLayout.setSlidePadding(layoutParams.width);
        menuItemsList = new ArrayList<>();

        txtCoin = findViewById(R.id.txtCoin);
        imgDrawer = findViewById(R.id.imgDrawer);
        imgRateApp = findViewById(R.id.imgRateApp);
        rvMenuItem = findViewById(R.id.rvMenuItem);
        rvMenuItem.setLayoutManager(new LinearLayoutManager(this));

        slideMenuLayout.setSlideMode(SlideMenuLayout.SLIDE_MODE_LEFT);
        // The order of these adds fixes the positions the onClickItem switch uses: 0 contest
        // rules, 1 coin history, 2 privacy, 3 share, 4 rate. Inserting or moving an item means
        // changing the switch to match.
        menuItemsList.add(new MenuItem(getString(R.string.contest_rules), R.drawable.baseline_privacy_tip_24));
        menuItemsList.add(new MenuItem(getString(R.string.coins_history), R.drawable.ic_coins_history));
        menuItemsList.add(new MenuItem(getString(R.string.privacy), R.drawable.baseline_privacy_tip_24));
        menuItemsList.add(new MenuItem(getString(R.string.share), R.drawable.baseline_share_24));
        menuItemsList.add(new MenuItem(getString(R.string.rate), R.drawable.baseline_star_24));

        AdapterNavigation adapter = new AdapterNavigation(HomeActivity.this, menuItemsList) {
            @Override
            public void onClickItem(int position) {
                ((SlideMenuLayout) findViewById(R.id.mainSlideMenu)).toggleLeftSlide();
                switch (position) {
                    case 0 :
                        // if contest rules
                        Intent intentContest = new Intent(HomeActivity.this, ContestRulesActivity.class);
                        startActivity(intentContest);
                        break;
                    case 1:
                        // if coin history
                        FullScreenMethod.getInstance().showInterstitialAd(HomeActivity.this, new FullScreenMethod.AdCloseListenerInterstitial() {
                            @Override
                            public void onAdClosed(int rewardsXp) {
                                Intent intent = new Intent(HomeActivity.this, CoinHistoryActivity.class);
                                startActivity(intent);
                            }
                        });

                        break;
                    case 2:
                        // if privacy
                        Intent intent = new Intent(HomeActivity.this, ActivityMyWebView.class);
                        intent.putExtra("title", "Privacy Policy");
                        // The privacy address comes from a string resource and reaches
                        // ActivityMyWebView under the "url" extra, with the page title under
                        // "title".
                        intent.putExtra("url", getString(R.string.PRIVACY_LINK));
                        startActivity(intent);
                        break;
                    case 3:
                        // if share
                        try {

                            Intent myIntent = new Intent(Intent.ACTION_SEND);
                            myIntent.setType("text/plain");
                            String shareSubject = "Money Plus";
                            myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                            String shareBody = "Play finance quiz and grow your finance skill. Download now!\n\nhttps://play.google.com/store/apps/details?id=com.money.literacy.moneyrain\n\n";
                            myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            // A chooser lets the user pick the sharing app; the subject and body
                            // travel as EXTRA_SUBJECT and EXTRA_TEXT.
                            startActivity(Intent.createChooser(myIntent, "choose one"));


                        }catch(Exception e) {
                        }

                        break;
                    case 4:

                        // if rate
                        try {
                            // Builds the store details address from this app's own package name,
                            // so it follows whatever package the app is built with.
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                            Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);

                            // NO_HISTORY keeps the opened page out of the back stack once the user
                            // leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a
                            // separate task each time.
                            rateApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            startActivity(rateApp);

                        } catch (Exception e) {
                            // Reached when no installed app can handle the view intent, because
                            // startActivity throws in that case.
                            Toast.makeText(HomeActivity.this, "Play store not found!", Toast.LENGTH_LONG).show();
                        }

                        break;
                }
            }
        };
        rvMenuItem.setAdapter(adapter);
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlideMenuLayout) findViewById(R.id.mainSlideMenu)).toggleLeftSlide();
            }
        });
        imgRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(rateApp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        rvExercise = findViewById(R.id.rvExercise);
        rvExercise.setLayoutManager(new LinearLayoutManager(this));
        rvExercise.setNestedScrollingEnabled(false);
        rvExercise.setHasFixedSize(true);
        // With no item animator, the list updates from setAdapter apply without change animations.
        rvExercise.setItemAnimator(null);

        rvExercise.setNestedScrollingEnabled(false);
        // Pull-to-refresh runs the same fetch as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(this::getCategory);
        getCategory();

        showBannerAd( findViewById(R.id.frameBannerView));
    }

    private void getCategory() {
        // A result of zero from isConnected takes the offline branch; any other value goes ahead
        // with the fetch.
        if (ConstantAppValues.isConnected(this) != 0) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Cleared before the request so the new results do not append to the old ones; the
            // list stays empty until onDataChange runs.
            categoryArrayList.clear();
            // A single-value listener reads the node once and then detaches, so later database
            // changes show only after another refresh.
            mDatabase.child("category").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Children that have no children of their own are skipped, so only
                        // object-shaped entries are mapped to CategoryModel.
                        if (snapshot.getChildrenCount() != 0) {
                            CategoryModel categoryModel = snapshot.getValue(CategoryModel.class);
                            // Sets a random live-user figure: nextInt(801) yields 0 to 800, so the
                            // value falls between 1000 and 1800 and changes on every fetch.
                            categoryModel.setLiveUser(new Random().nextInt(801) + 1000);
                            categoryArrayList.add(categoryModel);
                        }
                    }
                    // Caches the list as JSON under "_category" after the live-user values are
                    // set, so the cached copy includes them.
                    Prefs.putString("_category", new Gson().toJson(categoryArrayList));
                    setAdapter();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or
                    // replaced; its retry action runs getCategory again.
                    Snackbar snackbar = Snackbar.make(rvExercise, getString(R.string.something_goes_wrong), Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.retry, view -> {
                                getCategory();
                            });
                    View snackBarView = snackbar.getView();

                    // Restyles the Snackbar's own text view, found by the Material id
                    // snackbar_text: centred text in the accent colour on a white bar.
                    TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    textView.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorAccent));
                    snackBarView.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
                    snackbar.show();
                    // Stops the spinner started before the request, because setAdapter, which
                    // would otherwise stop it, is not reached on failure.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // No request is made on this path, so the spinner is stopped here directly.
            mSwipeRefreshLayout.setRefreshing(false);
            Snackbar snackbar = Snackbar.make(rvExercise, getString(R.string.please_turn_on_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getCategory();
                        }
                    });
            View snackBarView = snackbar.getView();

            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            textView.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorAccent));
            snackBarView.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.white));
            snackbar.show();
        }
    }

    private void setAdapter() {
        // The adapter is created on the first successful fetch; later fetches hand the list to the
        // existing adapter through setCategoryArrayList.
        if (adapterCategory == null) {
            adapterCategory = new AdapterCategory(this, categoryArrayList);
            rvExercise.setAdapter(adapterCategory);
        } else {
            adapterCategory.setCategoryArrayList(categoryArrayList);
        }
        // Ends the refresh indicator that getCategory started before the request.
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adViewAdmob.destroy();
    }
    private void showBannerAd(FrameLayout frameLayout) {


        adViewAdmob = new AdView(this);
        adViewAdmob.setAdUnitId(ConstantAppValues.getBannerId(HomeActivity.this));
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
                // GONE collapses the banner frame when the ad fails to load.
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

        // Gives the screen width in dp for the anchored adaptive banner; for example, 1440 px at
        // density 3.5 gives 411.4, cast down to 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so coins earned on other screens show when the user returns
        // here.
        txtCoin.setText(String.format("%d %s", Prefs.getInt("_coin"), getString(R.string.lbl_coin)));
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog, where the Yes button closes the
        // app.
        showExiDialog();
    }

    public void showExiDialog() {
        @SuppressLint("InflateParams")
        View dialogView = getLayoutInflater().inflate(R.layout.custom_exit_dialog, null);
        Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(dialogView);  // your custom view.
        dialog.setCancelable(false);
        // Full width, wrapped height and bottom gravity place the dialog along the bottom edge of
        // the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // The buttons are looked up in dialogView after show; each listener captures dialog, so No
        // can dismiss it.
        Button btnNo = dialogView.findViewById(R.id.btnNo);
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        Button btnRate = dialogView.findViewById(R.id.btnRate);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same store details address built from the package name as the menu's
                // rate item; a failure to start it shows a toast instead.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(rateApp);
                } catch (Exception e) {
                    Toast.makeText(HomeActivity.this, "Something goes wrong!", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static IS_SPLASH flag in ConstantAppValues before closing.
                ConstantAppValues.IS_SPLASH = true;
                dialog.dismiss();
                // finishAffinity closes this activity and those below it in the same task, then
                // System.exit(0) ends the process.
                finishAffinity();
                System.exit(0);
            }
        });
    }
}
