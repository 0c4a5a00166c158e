/*
 * Shows a fixed list of four short premium workouts in a RecyclerView and reports taps to a
 * listener. The constructor builds four parallel lists of resource ids that share an index, so
 * item i pairs title i, description i, picture i and goal picture i. Binding uses only the title
 * and picture, plus a background picked by position. The description and goal picture only leave
 * through the click callback, which does nothing until a listener is registered with
 * setOnWorkoutClickListener.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumShortWorkoutAdapter extends RecyclerView.Adapter<PremiumShortWorkoutAdapter.WorkoutViewHolder> {

    /**
     * Set through setOnWorkoutClickListener and null until then; onClick checks for null before
     * calling it.
     */
    private OnWorkoutClickListener clickListener;
    /**
     * All four lists must keep the same length and order, because getItemCount reads only this one
     * and the others are read at the same position.
     */
    private ArrayList<Integer> titleIds;
    private ArrayList<Integer> descriptionIds;
    private ArrayList<Integer> imageIds;
    private ArrayList<Integer> goalImageIds;


    public PremiumShortWorkoutAdapter(Context context) {
        this.context = context;
        // Each list holds R ids, not text or bitmaps; Arrays.asList is copied into a new
        // ArrayList, so the result is an ordinary resizable list.
        titleIds = new ArrayList<>(Arrays.asList(
                R.string.premium_fragment_workout_short_1,
                R.string.premium_fragment_workout_short_2,
                R.string.premium_fragment_workout_short_3,
                R.string.premium_fragment_workout_short_4));
        descriptionIds = new ArrayList<>(Arrays.asList(
                R.string.premium_fragment_workout_short_description_1,
                R.string.premium_fragment_workout_short_description_2,
                R.string.premium_fragment_workout_short_description_3,
                R.string.premium_fragment_workout_short_description_4));
        imageIds = new ArrayList<>(Arrays.asList(
                R.drawable.premium_short_abs,
                R.drawable.premium_short_butt,
                R.drawable.premium_short_brest,
                R.drawable.premium_short_belly_fat));
        goalImageIds = new ArrayList<>(Arrays.asList(
                R.drawable.premium_goal_blue,
                R.drawable.premium_goal_pink,
                R.drawable.premium_goal_yellow,
                R.drawable.premium_goal_peach));
    }

    private Context context;

    @Override
    public void onBindViewHolder(WorkoutViewHolder holder, int position) {
        holder.titleView.setText(titleIds.get(position));
        // Glide is bound to the application context, so the image load is not tied to the hosting
        // activity's lifecycle.
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(imageIds.get(position)).into(holder.imageView);
        // The background follows the same index as the lists, so position 2, for example, gets the
        // yellow oval next to the third title and picture. Positions outside 0–3 match no case and
        // leave the background unchanged.
        switch (position) {
            case 0:
                holder.layoutView.setBackgroundResource(R.drawable.premium_short_oval_blue);
                break;
            case 1:
                holder.layoutView.setBackgroundResource(R.drawable.premium_short_oval_purple);
                break;
            case 2:
                holder.layoutView.setBackgroundResource(R.drawable.premium_short_oval_yellow);
                break;
            case 3:
                holder.layoutView.setBackgroundResource(R.drawable.premium_short_oval_red);
                break;
        }
    }

    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_premium_workout_short, parent, false);
        return new WorkoutViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This is always 4, since the lists are filled only in the constructor.
        return titleIds.size();
    }

    public void setOnWorkoutClickListener(OnWorkoutClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnWorkoutClickListener {
        void onWorkoutSelected(int position, Integer title, Integer description,
                               Integer imageId, Integer goalImageId);
    }

    /**
     * It is an inner, non-static class so it can read the adapter's lists and listener directly.
     */
    public class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        LinearLayout layoutView;

        public WorkoutViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_row_short_title);
            imageView = itemView.findViewById(R.id.image_view_premium_row_short);
            layoutView = itemView.findViewById(R.id.layout_row_short);

            // The whole row is the click target, registered once when the holder is created, so
            // recycled rows keep it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens rather than stored at bind time, so it
            // matches the adapter's current ordering.
            int position = getAdapterPosition();

            if (clickListener != null) {
                // It passes the four resource ids for the tapped row, and the receiver resolves
                // them itself.
                clickListener.onWorkoutSelected(position, titleIds.get(position), descriptionIds.get(position), imageIds.get(position),
                        goalImageIds.get(position));

            }
        }
    }
}
