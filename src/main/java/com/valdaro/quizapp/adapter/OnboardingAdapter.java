/*
 * Binds onboarding pages, each with a title, a description and a Glide-loaded image taken from an
 * OnBoardingItem. Each page uses views inflated from item_container_boarding_one. The list
 * reference is fixed at construction.
 */
package com.valdaro.quizapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.model.OnBoardingItem;

import java.util.List;

public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.onboardingViewHolder> {
    public final List<OnBoardingItem> onBoardingItems;
    public Context context;
    public Handler handler = new Handler();

    public OnboardingAdapter(Context context, List<OnBoardingItem> onBoardingItems) {
        this.context = context;
        this.onBoardingItems = onBoardingItems;
    }


    @NonNull
    @Override
    public onboardingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new onboardingViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_container_boarding_one, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull onboardingViewHolder holder, int position) {

        holder.textTitle.setText(onBoardingItems.get(position).getTitle());
        holder.textDescription.setText(onBoardingItems.get(position).getDescription());

        // The image is fetched asynchronously and shows once loaded; rebinding the same holder
        // replaces the earlier request.
        Glide.with(context).load(onBoardingItems.get(position).getImage()).into(holder.imageOnboarding);


    }

    @Override
    public int getItemCount() {
        // There is no null check here, so onBoardingItems must be non-null. Because the field is
        // final, the count changes only if the list passed in is itself modified.
        return onBoardingItems.size();
    }

    /**
     * The holder is static, so it keeps no reference to the adapter; it only caches the three
     * views found once per inflated page.
     */
    static class onboardingViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public TextView textDescription;
        public ImageView imageOnboarding;


        onboardingViewHolder(@NonNull View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.textTitle);
            textDescription = itemView.findViewById(R.id.textDescription);
            imageOnboarding = itemView.findViewById(R.id.imageOnboarding);

        }


    }
}
