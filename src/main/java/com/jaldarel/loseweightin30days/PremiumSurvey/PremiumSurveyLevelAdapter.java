/*
 * Shows a fixed list of three training levels, each row built from a title and a description
 * string resource, and tracks which one is selected. The constructor sets the first selection. A
 * row click stores that row's adapter position, rebinds every row so the highlight moves, and then
 * reports the index to the optional listener. Only the selected row gets the purple background.
 */
package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumSurveyLevelAdapter extends RecyclerView.Adapter<PremiumSurveyLevelAdapter.LevelViewHolder>{

    private Context context;
    /**
     * Index 0 to 2 of the highlighted row, matching the positions of levelTitles and
     * levelDescriptions. A value outside that range leaves no row highlighted, because no position
     * equals it.
     */
    private int selectedLevel = 0;

    /**
     * levelTitles and levelDescriptions are parallel lists: the same position picks one level's
     * title and description. Both must keep the same order and size.
     */
    ArrayList<Integer> levelTitles = new ArrayList<>(Arrays.asList(R.string.premium_survey_level_beginner,
            R.string.premium_survey_level_intermediate, R.string.premium_survey_level_advanced
    ));

    ArrayList<Integer> levelDescriptions = new ArrayList<>(Arrays.asList(R.string.premium_survey_level_beginner_description,
            R.string.premium_survey_level_intermediate_description, R.string.premium_survey_level_advanced_description
    ));

    public PremiumSurveyLevelAdapter(Context context, int initialLevel){
        this.context = context;
        this.selectedLevel = initialLevel;
    }

    @Override
    public PremiumSurveyLevelAdapter.LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_premium_survey_level, parent, false);
        LevelViewHolder viewHolder = new LevelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PremiumSurveyLevelAdapter.LevelViewHolder holder, int position) {
        holder.titleView.setText(levelTitles.get(position));
        holder.descriptionView.setText(levelDescriptions.get(position));

        // Rows are recycled, so both branches set the background: a holder that was drawn as
        // selected can be reused for an unselected row.
        if (selectedLevel == position){
            holder.levelLayout.setBackgroundResource(R.drawable.shape_purple);
            holder.descriptionView.setTextColor(context.getResources().getColor(R.color.text_color_title));
        }else
        {
            holder.levelLayout.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_title));
            holder.descriptionView.setTextColor(context.getResources().getColor(R.color.text_color_description));
        }
    }

    class LevelViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        LinearLayout levelLayout;

        LevelViewHolder(View itemView){
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_row_level_title);
            descriptionView = itemView.findViewById(R.id.text_view_row_level_description);
            levelLayout = itemView.findViewById(R.id.layout_row_level);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged rebinds every visible row, so the previously selected
                    // row loses its highlight and the clicked row gains it.
                    selectedLevel = getAdapterPosition();
                    notifyDataSetChanged();

                    // With no listener set, a click still changes the highlight but reports
                    // nothing.
                    if (listener != null){
                        listener.onLevelSelected(selectedLevel);
                    }
                }
            });
        }
    }

    private OnLevelSelectedListener listener;

    public interface OnLevelSelectedListener{
        public void onLevelSelected(int position);
    }

    public void setOnLevelSelectedListener(OnLevelSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // This fixed count must equal the size of both lists, or get(position) in onBindViewHolder
        // throws IndexOutOfBoundsException.
        return 3;
    }
}
