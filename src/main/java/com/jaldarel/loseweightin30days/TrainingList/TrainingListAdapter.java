/*
 * Adapts the shared day lists to exactly 30 rows, each read by its zero-based position. A row
 * shows the day number, its minutes and a progress circle. A day at 100 percent switches to the
 * done image, and fixed rest positions switch to the rest image with the time hidden. Taps are
 * reported by position through OnDayClickListener.
 */
package com.jaldarel.loseweightin30days.TrainingList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.natasa.progressviews.CircleProgressBar;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;

public class TrainingListAdapter extends RecyclerView.Adapter<TrainingListAdapter.DayViewHolder> {

    private Context context;
    /**
     * Filled in onCreateViewHolder, which always runs before a holder is bound.
     */
    private int textColor;
    private OnDayClickListener dayClickListener;
    /**
     * Owned by the activity and refilled in place there. Each list needs at least 30 entries,
     * because getItemCount is fixed at 30.
     */
    private ArrayList<Integer> dayProgress;
    private ArrayList<Integer> dayMinutes;

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleProgressBar progressCircle;
        TextView dayTitle;
        TextView dayTime;
        ImageView dayImage;
        ImageView restIcon;

        public DayViewHolder(View itemView) {
            super(itemView);
            progressCircle = (CircleProgressBar) itemView.findViewById(R.id.circle_progress_row);
            dayImage = (ImageView) itemView.findViewById(R.id.image_view_training_item);
            dayTitle = (TextView) itemView.findViewById(R.id.text_view_training_day);
            dayTime = (TextView) itemView.findViewById(R.id.text_view_training_day_time);
            restIcon = (ImageView) itemView.findViewById(R.id.image_view_training_day_timer);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the zero-based adapter position. Taps made before a listener is set, or
            // while an update is pending (NO_POSITION), are ignored.
            if (dayClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                dayClickListener.onDayClick(getAdapterPosition());
            }
        }
    }

    public TrainingListAdapter(Context context, ArrayList<Integer> dayProgress, ArrayList<Integer> dayMinutes) {
        this.context = context;
        this.dayProgress = dayProgress;
        this.dayMinutes = dayMinutes;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_training_list, parent, false);
        DayViewHolder holder = new DayViewHolder(layoutView);

        // Read again each time a holder is created. onBindViewHolder uses the last value read.
        textColor = context.getResources().getColor(R.color.text_color_description);

        return holder;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // Holders are not reused, so each bind starts from a fresh row. The branches below hide
        // views and change images but never restore them, so a reused row could keep a done or
        // rest look.
        holder.setIsRecyclable(false);
        // The title is the day label plus position + 1, so position 0 reads as day 1.
        holder.dayTitle.setText(context.getString(R.string.training_list_day) + " " + Integer.toString(position + 1));

        String formatString = context.getString(R.string.training_list_workout_time_formatter);
        // The format string takes one integer, the day's rounded minutes.
        String timeString = String.format(formatString, dayMinutes.get(position));
        holder.dayTime.setText(timeString);

        holder.progressCircle.setTextColor(textColor);
        holder.progressCircle.setText(String.valueOf(dayProgress.get(position)) + "%");
        holder.progressCircle.setTextSize(28);

        holder.progressCircle.setProgress(dayProgress.get(position));

        // The done check comes first, so a rest day marked 100 by the rest screen shows the done
        // image, not the rest one.
        if(dayProgress.get(position)==100){
            holder.progressCircle.setVisibility(View.INVISIBLE);
            holder.dayImage.setImageResource(R.drawable.day_done);
        }
        else if(position == 3 || position == 7 || position == 11 || position == 15 || position == 22 || position == 27){
            holder.progressCircle.setVisibility(View.INVISIBLE);
            holder.dayTime.setVisibility(View.INVISIBLE);
            holder.restIcon.setVisibility(View.INVISIBLE);
            holder.dayImage.setImageResource(R.drawable.day_rest);
        }

    }

    public void setOnDayClickListener(OnDayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    @Override
    public int getItemCount() {
        // Always 30, whatever the list sizes are.
        return 30;
    }

    public interface OnDayClickListener {
        /**
         * The id is the zero-based adapter position.
         */
        void onDayClick(int id);
    }

}
