/*
 * Abstract RecyclerView adapter for a navigation menu; each row shows a MenuItem's name and an
 * icon loaded with Glide. Subclasses supply onClickItem. The row's ViewHolder calls it with the
 * tapped row's position when its layoutMain view is clicked, so the caller decides what each entry
 * does.
 */
package com.valdaro.quizapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdaro.quizapp.R;
import com.valdaro.quizapp.model.MenuItem;

import java.util.List;

public abstract class AdapterNavigation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = AdapterNavigation.class.getName();
    public List<MenuItem> menuItemsList;
    public Context context;


    /**
     * Receives the adapter position of the tapped row; use it as an index into menuItemsList to
     * get the matching MenuItem.
     */
    public abstract void onClickItem(int currentIndex);

    public AdapterNavigation(Context context, List<MenuItem> menuItemsList) {
        this.menuItemsList = menuItemsList;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nav_menu_item, parent, false);
        return new AdapterNavigation.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        populateItemRows((AdapterNavigation.ViewHolder) holder, position);
    }


    private void populateItemRows(@NonNull AdapterNavigation.ViewHolder holder, int position) {
        MenuItem menu = menuItemsList.get(position);

        holder.tvName.setText(menu.getName());
        // Whatever getIcon returns is passed to Glide.load, which accepts URLs, resource ids and
        // other sources; the load runs asynchronously.
        Glide.with(context)
                .load(menu.getIcon())
                .into(holder.imgIcon);
    }


    @Override
    public int getItemCount() {
        // A null menu list gives an empty menu.
        return menuItemsList == null ? 0 : menuItemsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imgIcon;
        public TextView tvName;
        public LinearLayout layoutMain;

        public ViewHolder(View itemView) {
            super(itemView);

            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvName = itemView.findViewById(R.id.tvName);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            // Only the layoutMain view is registered, so taps elsewhere in the row reach onClick
            // only if they land inside it.
            layoutMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
           onClickItem(getAdapterPosition());
        }


    }
}
