/*
 * Wraps another RecyclerView adapter and inserts a banner-ad row after every adItemInterval
 * original rows. Positions are shifted before they reach the wrapped adapter. isAdPosition and
 * convertAdPosition2OrgPosition map between the combined list and the original one, and
 * getItemCount adds one row for each full group. Ad rows use view type TYPE_BANNER_ADS, are built
 * from a container layout that holds ad_banner_layout, and load an adaptive banner sized to the
 * screen width when bound. Builder collects the settings in a Param, with defaults set in
 * Builder.with.
 */
package com.valdaro.quizapp.admethod;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.R;

public class BannerAdAdapter extends RecyclerViewAdapterWrapper {

    public static final int DEFAULT_AD_ITEM_INTERVAL = 4;
    final Param mParam;
    /**
     * Must differ from every view type the wrapped adapter returns, since onCreateViewHolder sends
     * this value to the ad path.
     */
    public static final int TYPE_BANNER_ADS = 900;

    BannerAdAdapter(Param param) {
        super(param.adapter);
        this.mParam = param;
    }

    /**
     * Subtracts the number of ad rows at or before the position. With interval 4, position 5 gives
     * offset 6/5 = 1 and original row 4, and position 8 gives 9/5 = 1 and row 7.
     */
    private int convertAdPosition2OrgPosition(int position) {
        int offset = (position + 1) / (mParam.adItemInterval + 1);
        return position - offset;
    }

    @Override
    public int getItemCount() {
        int originItemCount = super.getItemCount();
        // adItemInterval must be positive, since it divides here. With interval 4, 8 original
        // items give 10 rows (ads at 4 and 9), and 3 items give 3 rows with no ad.
        return originItemCount + originItemCount / mParam.adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_BANNER_ADS :
                super.getItemViewType(convertAdPosition2OrgPosition(position));
    }

    boolean isAdPosition(int position) {
        // With interval 4, ad rows are positions 4, 9, 14 and so on, where position + 1 is a
        // multiple of 5.
        return (position + 1) % (mParam.adItemInterval + 1) == 0;
    }

    private void onBindAdViewHolder(RecyclerView.ViewHolder holder) {


        AdViewHolder adHolder = (AdViewHolder) holder;

        // An already loaded holder keeps its banner on rebind unless forceReloadAdOnBind is set.
        if (mParam.forceReloadAdOnBind || !adHolder.loaded) {

            adHolder.frameBannerLayout.setVisibility(View.VISIBLE);

            // A fresh AdView is created on each load, sized from the activity's current screen
            // width.
            AdView adView = new AdView(adHolder.getContext());
            adView.setAdSize(getAdSize(mParam.activity));

            adView.setAdUnitId(mParam.bannerID);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adHolder.loaded = true;
                    // Clears any earlier banner so a forced reload does not stack views.
                    adHolder.frameBannerLayout.removeAllViews();
                    adHolder.frameBannerLayout.addView(adView);
                    expand(adHolder.frameBannerLayout);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("dvv", "onAdFailedToLoad: ");
                    // A failure also counts as loaded, so the hidden row is not requested again on
                    // rebind unless reloads are forced.
                    adHolder.loaded = true;
                    adHolder.frameBannerLayout.setVisibility(View.GONE);
                    // The listener is optional, and only failures are reported to it.
                    if(mParam.adCloseListener != null) {
                        mParam.adCloseListener.onAdClosed(ConstantAppValues.AD_FAILED);
                    }
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding a row is printed and swallowed, so that row is left as it
        // was.
        try {
            final int itemViewType = getItemViewType(position);

            if (itemViewType == TYPE_BANNER_ADS) {
                onBindAdViewHolder(holder);
            } else {
                super.onBindViewHolder(holder, convertAdPosition2OrgPosition(position));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private RecyclerView.ViewHolder onCreateAdViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent. RecyclerView adds the returned item view
        // itself.
        final View adContainerView = inflater.inflate(mParam.itemContainerLayoutRes, parent, false);
        final ViewGroup adContainer = adContainerView.findViewById(mParam.itemContainerId);
        final FrameLayout bannerContainer = (FrameLayout) inflater.inflate(R.layout.ad_banner_layout, parent, false);
        // The banner layout sits inside the container view found by itemContainerId, so custom
        // layouts from adLayout must contain that id.
        adContainer.addView(bannerContainer);
        return new AdViewHolder(adContainerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER_ADS) {
            return onCreateAdViewHolder(parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }


    public void expand(View v) {
        // A 200 ms slide-in, played once when a banner arrives.
        YoYo.with(Techniques.SlideInDown)
                .duration(200)
                .repeat(0)
                .playOn(v);
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frameBannerLayout;
        public boolean loaded;
        public FrameLayout FrameBannerContainer;

        AdViewHolder(View itemView) {
            super(itemView);
            frameBannerLayout = itemView.findViewById(R.id.frameBannerLayout);
            loaded = false;
            FrameBannerContainer = itemView.findViewById(R.id.FrameBannerContainer);
        }

        /**
         * Uses the container's context, which is the one the row was inflated with.
         */
        Context getContext() {
            return FrameBannerContainer.getContext();
        }
    }

    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the width to dp for the adaptive size. For example, 1080 px at density 2.75
        // gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    static class Param {
        String bannerID;
        Activity activity;
        AdCloseListener adCloseListener;
        RecyclerView.Adapter adapter;
        int adItemInterval;
        int itemContainerId;
        int itemContainerLayoutRes;
        boolean forceReloadAdOnBind;
    }

    public static class Builder {
        private final Param mParam;

        private Builder(Param param) {
            mParam = param;
        }

        public static Builder with(String bannerID, Activity activity, RecyclerView.Adapter adapter, AdCloseListener adCloseListener) {
            Param param = new Param();
            param.bannerID = bannerID;
            param.adapter = adapter;
            param.activity = activity;
            param.adCloseListener = adCloseListener;
            // Defaults: an ad after every 4 items, the ad_outline layout with ad_container, and no
            // reload on rebind.
            param.adItemInterval = DEFAULT_AD_ITEM_INTERVAL;
            param.itemContainerLayoutRes = R.layout.ad_outline;
            param.itemContainerId = R.id.ad_container;
            param.forceReloadAdOnBind = false;
            return new Builder(param);
        }

        public Builder adItemInterval(int adItemInterval) {
            this.mParam.adItemInterval = adItemInterval;
            return this;
        }

        public Builder adLayout(int layoutRes, int adContainerId) {
            this.mParam.itemContainerLayoutRes = layoutRes;
            this.mParam.itemContainerId = adContainerId;
            return this;
        }

        public BannerAdAdapter build() {

            return new BannerAdAdapter(this.mParam);
        }

        /**
         * When true, each bind of an ad row starts a new banner request.
         */
        public Builder forceReloadAdOnBind(boolean forceReloadAdOnBind) {
            this.mParam.forceReloadAdOnBind = forceReloadAdOnBind;
            return this;
        }
    }

    public interface AdCloseListener {
        void onAdClosed(int closeType);
    }
}
