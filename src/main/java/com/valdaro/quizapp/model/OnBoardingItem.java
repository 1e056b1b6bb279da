/*
 * Immutable content for one intro page: a title, a description and a drawable resource id, as
 * IntroActivity builds them for OnboardingAdapter.
 */
package com.valdaro.quizapp.model;

public class OnBoardingItem {
    private final String title;
    private final String description;
    private final int image;

    public OnBoardingItem(String title, String description, int image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return image;
    }
}
