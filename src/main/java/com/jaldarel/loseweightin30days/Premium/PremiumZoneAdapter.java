/*
 * Lists problem zones supplied by the caller, one row per title with a Glide-loaded icon. A tap
 * reports the row's position, title id and icon id to a listener. Both lists are kept by reference
 * and read at the same index, so the caller must keep them in the same order, with the image list
 * at least as long as the title list.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;

public class PremiumZoneAdapter extends RecyclerView.Adapter<PremiumZoneAdapter.ZoneViewHolder> {

    /**
     * This is the caller's list itself and is package-private, so changes made through either
     * reference show up here; the row count follows its size.
     */
    ArrayList<Integer> titleIds;
    private OnZoneClickListener clickListener;
    private Context context;
    ArrayList<Integer> imageIds;

    /**
     * Nothing is copied here: the adapter reads whatever the caller's lists hold at bind or click
     * time.
     */
    public PremiumZoneAdapter(Context context, ArrayList<Integer> title_ids, ArrayList<Integer> image_ids) {
        this.context = context;
        this.titleIds = title_ids;
        this.imageIds=image_ids;
    }

    @Override
    public void onBindViewHolder(ZoneViewHolder holder, int position) {
        holder.titleView.setText(titleIds.get(position));
        // Using the application context keeps the image load independent of the hosting activity's
        // lifecycle.
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(imageIds.get(position)).into(holder.imageView);

    }

    @Override
    public ZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_premium_workout_zone, parent, false);
        return new ZoneViewHolder(view);
    }

    public void setOnZoneClickListener(OnZoneClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return titleIds.size();
    }

    public interface OnZoneClickListener {
        void onZoneSelected(int position, Integer title, Integer imageId);
    }

    public class ZoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;

        public ZoneViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_row_workout_zone_name);
            imageView = itemView.findViewById(R.id.image_view_premium_row_zone_icon);
            // The listener is attached once per holder when it is created, so a recycled row keeps
            // it across rebinds.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener, taps are ignored.
            if (clickListener != null) {
                // The position is looked up at click time, so it matches the adapter's current
                // position for the row rather than the one it was bound at.
                clickListener.onZoneSelected(getAdapterPosition(), titleIds.get(getAdapterPosition()), imageIds.get(getAdapterPosition()));

            }
        }
    }
}
