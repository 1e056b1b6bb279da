// Stand-in for the Google Mobile Ads SDK (not served here): a banner, shown as a blank light-gray strip of the requested size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No check that ad size and unit id are set, unlike the SDK, which throws
     * IllegalStateException then.
     */
    public void loadAd(AdRequest request) {
        FullScreenAd.post(() -> {
            if (listener != null) {
                FullScreenAd.answerLoad(listener::onAdLoaded, listener::onAdFailedToLoad);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }
}
