/*
 * Lists coin transactions in a RecyclerView, one row per CoinModel in coinHisoryArrayList.
 * populateItemRows styles each row by its type: Reward gets a green "+" sign and a reward badge,
 * and Paid gets a red "-" sign and a paid badge. The type, name, amount and date are then written
 * as text.
 */
package com.valdaro.quizapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdaro.quizapp.R;
import com.valdaro.quizapp.model.CoinModel;

import java.util.ArrayList;

public class AdapterCoinHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list yields zero rows in getItemCount.
     */
    public ArrayList<CoinModel> coinHisoryArrayList;
    public int width;
    public final Context context;
    public final int height;


    /**
     * The context must be an Activity, because of the cast below. The sizes are integer
     * percentages of the screen width: on a 720 px screen, width is 720*38/100 = 273 and height is
     * 720*31/100 = 223.
     */
    public AdapterCoinHistory(Context context, ArrayList<CoinModel> coinHisoryArrayList) {
        this.coinHisoryArrayList = coinHisoryArrayList;
        this.context = context;
        width = AdapterCoinHistory.getDeviceWidth(context) * 38 / 100;
        height = AdapterCoinHistory.getDeviceWidth(context) * 31 / 100;

        Point outSize = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(outSize);
    }


    public static int getDeviceWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coin_history_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        populateItemRows((ViewHolder) holder, position);
    }


    private void populateItemRows(@NonNull ViewHolder holder, int position) {
        CoinModel coinModel = coinHisoryArrayList.get(position);

        // The match ignores case, so "reward" or "REWARD" also count. A type that matches neither
        // branch leaves the sign, colors and badge as they already were on the view.
        if (coinModel.getType().equalsIgnoreCase("Reward")) {
            holder.txtStatus.setText("+");
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.green));

            holder.txtType.setBackgroundResource(R.drawable.shap_edit_round_corner_reward);
            holder.txtType.setTextColor(ContextCompat.getColor(context, R.color.color_green));
        } else if (coinModel.getType().equalsIgnoreCase("Paid")) {
            holder.txtStatus.setText("-");
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.red));

            holder.txtType.setBackgroundResource(R.drawable.shap_edit_round_corner_paid);
            holder.txtType.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        }
        // These texts are set for every type, whichever branch ran above.
        holder.txtType.setText(coinModel.getType());
        holder.txtName.setText(coinModel.getName());
        // String.valueOf turns the amount into text, so setText gets a CharSequence and not an
        // int, which TextView would read as a resource id.
        holder.txtAmount.setText(String.valueOf(coinModel.getAmount()));

        holder.txtDate.setText(coinModel.getDate());

    }


    @Override
    public int getItemCount() {
        return coinHisoryArrayList == null ? 0 : coinHisoryArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The holder caches views looked up once in the constructor, so binding a recycled row
         * needs no findViewById calls.
         */
        public TextView txtDate, txtName, txtType, txtAmount, txtStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            txtType = itemView.findViewById(R.id.txtType);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtName = itemView.findViewById(R.id.txtName);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtDate = itemView.findViewById(R.id.txtDate);

        }

        @Override
        public void onClick(View v) {

        }


    }
}
