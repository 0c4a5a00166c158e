/*
 * Builds six workout-goal cards from four parallel resource-id lists: title, description, icon and
 * background. Icons are loaded with Glide and backgrounds are set on each row's layout. A tap
 * hands the row position and that row's four resource ids to the GoalSelectionListener set through
 * setListener. With no listener set, taps do nothing.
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

import com.bumptech.glide.Glide;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumWorkoutGoalAdapter extends RecyclerView.Adapter<PremiumWorkoutGoalAdapter.GoalHolder> {

    private Context context;
    private GoalSelectionListener listener;
    /**
     * All four lists are read with the same position and getItemCount uses this one, so the others
     * must match it in length and order.
     */
    private ArrayList<Integer> goalTitleIds = new ArrayList<>(Arrays.asList(R.string.premium_fragment_workout_goal_1,
            R.string.premium_fragment_workout_goal_2, R.string.premium_fragment_workout_goal_3, R.string.premium_fragment_workout_goal_4,
            R.string.premium_fragment_workout_goal_5, R.string.premium_fragment_workout_goal_6));
    private ArrayList<Integer> goalDescriptionIds = new ArrayList<>(Arrays.asList(R.string.premium_fragment_workout_goal_description_1,
            R.string.premium_fragment_workout_goal_description_2, R.string.premium_fragment_workout_goal_description_3, R.string.premium_fragment_workout_goal_description_4,
            R.string.premium_fragment_workout_goal_description_5, R.string.premium_fragment_workout_goal_description_6));
    private ArrayList<Integer> goalIconIds = new ArrayList<>(Arrays.asList(R.drawable.premium_goal_burn_fat,
            R.drawable.premium_short_abs, R.drawable.premium_goal_butt, R.drawable.premium_short_butt, R.drawable.premium_short_belly_fat,
            R.drawable.premium_goal_warm_up));
    private ArrayList<Integer> goalBackgroundIds = new ArrayList<>(Arrays.asList(R.drawable.premium_goal_yellow, R.drawable.premium_goal_pink, R.drawable.premium_goal_purple,
            R.drawable.premium_goal_blue, R.drawable.premium_goal_green, R.drawable.premium_goal_peach));

    public class GoalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        LinearLayout layoutView;
        ImageView iconView;

        public GoalHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_view_row_goal_title);
            layoutView = (LinearLayout) itemView.findViewById(R.id.layout_row_goal);
            iconView = (ImageView) itemView.findViewById(R.id.image_view_row_goal_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read when the tap happens, so the ids passed on belong to the
                // row now shown at that place.
                listener.onGoalSelected(getAdapterPosition(), goalTitleIds.get(getAdapterPosition()), goalDescriptionIds.get(getAdapterPosition()),
                        goalIconIds.get(getAdapterPosition()), goalBackgroundIds.get(getAdapterPosition()));
            }
        }
    }

    public PremiumWorkoutGoalAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(GoalHolder holder, int position) {
        holder.titleView.setText(goalTitleIds.get(position));
        // Glide is given the application context, so the load is tied to the application's
        // lifecycle rather than a single screen's.
        Glide.with(context.getApplicationContext())
                .load(goalIconIds.get(position))
                .into(holder.iconView);
        // The background is set on the inner layout, not on the item root.
        holder.layoutView.setBackgroundResource(goalBackgroundIds.get(position));
    }

    @Override
    public GoalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_premium_workout_goals, parent, false);
        // Left recyclable because every bind sets the title, icon and background again.
        GoalHolder goalSelectionHolder = new GoalHolder(view);
        return goalSelectionHolder;
    }

    @Override
    public int getItemCount() {
        // Six goals, one per title entry.
        return goalTitleIds.size();
    }

    public interface GoalSelectionListener {
        void onGoalSelected(int position, Integer titleRes, Integer descriptionRes, Integer imageRes, Integer backgroundRes);
    }


    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(GoalSelectionListener selectionListener){
        this.listener = selectionListener;
    }
}
