/*
 * Shows quiz categories in a RecyclerView, one row per CategoryModel in categoryArrayList. Each
 * row gets an image loaded by Glide, a title and description chosen by the system language, and a
 * live-user count. Rows are inflated in onCreateViewHolder and filled in populateItemRows. Tapping
 * a row's card starts StartQuizActivity with that row's CategoryModel and sets the static
 * ConstantAppValues.EXIT_AD_SHOW flag to false. setCategoryArrayList can swap the list later.
 */
package com.valdaro.quizapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.os.ConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdaro.quizapp.ConstantAppValues;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.activity.StartQuizActivity;
import com.valdaro.quizapp.model.CategoryModel;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This list is read when rows are bound and when a row is tapped, so replace it through
     * setCategoryArrayList so the rows refresh; a null list shows no rows.
     */
    public ArrayList<CategoryModel> categoryArrayList;
    public int width;
    private final Context context;
    public final int height;


    /**
     * The context must be an Activity, because the constructor casts it to reach the window
     * manager. It is also used for Glide, string resources and starting the quiz.
     */
    public AdapterCategory(Context context, ArrayList<CategoryModel> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
        this.context = context;
        // These are integer percentages of the display width in pixels, multiplied before dividing
        // so nothing is lost early. On a 1080 px wide screen, width is 1080*38/100 = 410 and
        // height is 1080*31/100 = 334.
        width = AdapterCategory.getDeviceWidth(context) * 38 / 100;
        height = AdapterCategory.getDeviceWidth(context) * 31 / 100;

        Point outSize = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(outSize);
    }

    public static int getDeviceWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * After swapping the reference, notifyDataSetChanged makes RecyclerView rebind every visible
     * row and re-read getItemCount.
     */
    public void setCategoryArrayList(ArrayList<CategoryModel> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_item, parent, false);
        return new AdapterCategory.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        populateItemRows((AdapterCategory.ViewHolder) holder, position);
    }


    private void populateItemRows(@NonNull AdapterCategory.ViewHolder holder, int position) {

        CategoryModel category = categoryArrayList.get(position);


        // Glide loads asynchronously and replaces any earlier request on a recycled ImageView.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(context)
                .load(category.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        Log.d("dvv", "populateItemRows: "+category.getTitle());
        Log.d("dvv", "populateItemRows: "+category.getDes_en());
        Log.d("dvv", "populateItemRows: "+category.getDes());

        // Devices whose language is "th" get the title and des fields; every other language gets
        // the _en fields.
        if (isDeviceTh()) {
            holder.txtTitle.setText(category.getTitle());
            holder.txtam.setText(category.getDes());
        } else {
            holder.txtTitle.setText(category.getTitle_en());
            holder.txtam.setText(category.getDes_en());
        }


        // The _live_user string resource is the format pattern, and the live-user count fills its
        // placeholder.
        holder.txtLiveUser.setText(String.format(context.getString(R.string._live_user), category.getLiveUser()));


    }


    @Override
    public int getItemCount() {
        return categoryArrayList == null ? 0 : categoryArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView txtLiveUser, txtTitle, txtam;
        public ImageView imageView;
        public CardView layoutMain;

        public ViewHolder(View itemView) {
            super(itemView);
            txtLiveUser = itemView.findViewById(R.id.txtLiveUser);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtam = itemView.findViewById(R.id.txtam);
            imageView = itemView.findViewById(R.id.imageView);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            layoutMain.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, StartQuizActivity.class);
            // getBindingAdapterPosition gives this row's position within this adapter at tap time,
            // and that index picks the CategoryModel sent as the "category" extra.
            intent.putExtra("category", categoryArrayList.get(getBindingAdapterPosition()));
            context.startActivity(intent);
            ConstantAppValues.EXIT_AD_SHOW = false;
        }


    }


    /**
     * Only the language part is compared, so any "th" locale matches whatever its country.
     */
    public static boolean isDeviceTh() {
        return getDeviceLanguage().equals(new Locale("th").getLanguage());
    }

    public static String getDeviceLanguage() {
        // Resources.getSystem() reflects the device settings rather than a per-app locale
        // override, and index 0 is the user's first preferred locale.
        Configuration config = Resources.getSystem().getConfiguration();
        return ConfigurationCompat.getLocales(config).get(0).getLanguage();
    }
}
