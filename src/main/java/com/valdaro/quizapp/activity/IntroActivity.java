/*
 * Runs the first-run walkthrough: three fixed pages, each built from a title string, a description
 * string and a drawable, handed to a ViewPager2 through OnboardingAdapter. The Next button moves
 * the pager one page on. On the last page it stores IS_INTRO, starts HomeActivity and finishes
 * itself, so back does not return here.
 */
package com.valdaro.quizapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.Prefs;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.adapter.OnboardingAdapter;
import com.valdaro.quizapp.model.OnBoardingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run pages. Next moves one page on; on the last page it sets IS_INTRO and opens
 * HomeActivity, so the splash skips this screen afterwards.
 */
public class IntroActivity extends AppCompatActivity {
    public ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        List<OnBoardingItem> onBoardingItems = new ArrayList<>();
        onBoardingItems.add(new OnBoardingItem(getString(R.string.intro_title_1), getString(R.string.intro_des_1), R.drawable.onboarding_1));
        onBoardingItems.add(new OnBoardingItem(getString(R.string.intro_title_2), getString(R.string.intro_des_2), R.drawable.onboarding_2));
        onBoardingItems.add(new OnBoardingItem(getString(R.string.intro_title_3), getString(R.string.intro_des_3), R.drawable.onboarding_3));

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new OnboardingAdapter(this, onBoardingItems));
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three items the last index is 2. Clicks on pages 0 and 1 advance the pager,
                // and a click on page 2 takes the else branch.
                if (viewPager.getCurrentItem() < onBoardingItems.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    // The flag persists across launches through Prefs. finish() below keeps the
                    // intro off the back stack.
                    Prefs.putBoolean(ConstantAppValues.IS_INTRO, true);
                    startActivity(new Intent(IntroActivity.this, HomeActivity.class));
                    finish();
                }
            }
        });
    }
}
