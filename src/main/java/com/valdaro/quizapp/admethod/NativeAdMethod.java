/*
 * Fills a NativeAdView from a loaded NativeAd for two layouts that share headline, body,
 * call-to-action and icon views. The medium layout also registers its ad_media view as the ad's
 * MediaView. Both public entry points lead into one private binder. It sets each text, hides views
 * with no asset, registers every view with the NativeAdView and attaches the ad last.
 */
package com.valdaro.quizapp.admethod;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valdaro.quizapp.R;

/**
 * Binds a loaded native ad's assets to the views of ad_small_native or ad_medium_native. A view
 * whose asset the ad lacks is hidden.
 */
public class NativeAdMethod {
    /**
     * Created on the first getInstance() call and shared after that. Because it is public,
     * assigning null makes the next getInstance() build a new one.
     */
    public static NativeAdMethod instance;

    public static NativeAdMethod getInstance() {
        if (instance == null) {
            instance = new NativeAdMethod();
        }
        return instance;
    }

    public void populateUnifiedNativeAdViewSmall(FrameLayout frameLayout, NativeAd nativeAd, NativeAdView adView) {
        populateUnifiedNativeAdView(nativeAd, adView);
    }

    public void populateUnifiedNativeAdViewMedium(FrameLayout frameLayout, NativeAd nativeAd, NativeAdView adView) {
        // The MediaView has to be registered before setNativeAd, which runs at the end of the
        // shared binder, so that the media content has a view to go into.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        populateUnifiedNativeAdView(nativeAd, adView);
    }

    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);

        setText(headline, nativeAd.getHeadline());
        setText(body, nativeAd.getBody());
        setText(callToAction, nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        // setNativeAd comes after every asset view is registered, so the SDK knows all the views
        // it tracks.
        adView.setNativeAd(nativeAd);
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
        // A null asset hides its view, but an empty non-null string still shows it.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
