/*
 * Shows five fixed profile rows in a RecyclerView: initial weight, height, goal weight, age and
 * gender. Each row has an icon, a title and a value read from a shared profile model. The row
 * position is the only key: it indexes both resource lists, picks which profile field
 * onBindViewHolder formats, and picks which listener callback a tap fires. The adapter keeps a
 * reference to the profile object, so a caller that changes it and then calls notifyDataSetChanged
 * gets the new values redrawn.
 */
package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;

import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumIndicatorsAdapter extends RecyclerView.Adapter<PremiumIndicatorsAdapter.IndicatorViewHolder> {
    private final int mode = 0;
    private IndicatorsClickListener clickListener;
    private Context context;
    /**
     * Icons in row order. Each index must line up with titleResIds and with the cases in
     * onBindViewHolder and onClick.
     */
    private ArrayList<Integer> imageResIds = new ArrayList<>(
            Arrays.asList(
                    R.drawable.results_initial_weight,
                    R.drawable.results_initial_height,
                    R.drawable.results_goal_weight,
                    R.drawable.results_initial_age,
                    R.drawable.results_sex));
    /**
     * Titles in row order. This list's size sets the item count, so a new row needs an icon at the
     * same index or binding throws IndexOutOfBoundsException. It also needs new switch cases, or
     * the row shows no value and ignores taps.
     */
    private ArrayList<Integer> titleResIds = new ArrayList<>(
            Arrays.asList(
                    R.string.end_training_add_weight,
                    R.string.premium_profile_detail_height,
                    R.string.premium_survey_indicators_goal_wegiht,
                    R.string.premium_profile_detail_age,
                    R.string.premium_profile_detail_gender));
    private PremiumUserProfileModel userProfile;

    /**
     * The context is used for the text helpers and the profile is read on every bind. Nothing is
     * copied, so later edits to the profile show up after a refresh.
     */
    public PremiumIndicatorsAdapter(Context context, PremiumUserProfileModel userProfile) {
        this.context = context;
        this.userProfile = userProfile;
    }
    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_premium_survey_indicators, parent, false);

        IndicatorViewHolder vh = new IndicatorViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        // Holders are marked not recyclable, so RecyclerView does not put a bound row back into
        // its pool for reuse at another position.
        holder.setIsRecyclable(false);

        holder.iconView.setImageResource(imageResIds.get(position));
        holder.titleView.setText(titleResIds.get(position));
        switch (position){
            case 0:
                // The stored weight and the profile unit are both passed, so the text follows the
                // unit chosen with the fragment's unit buttons without the stored number changing.
                holder.valueView.setText(AppUtils.getWeightText(context,userProfile.getInitial_weight(),userProfile.getUnit()));
                break;
            case 1:
                holder.valueView.setText(AppUtils.getHeightText(context,userProfile.getHeight(),userProfile.getUnit()));
                break;
            case 2:
                holder.valueView.setText(AppUtils.getWeightText(context,userProfile.getGoal_weight(),userProfile.getUnit()));
                break;
            case 3:
                // Age is shown as a bare integer with no unit conversion.
                holder.valueView.setText(Integer.toString(userProfile.getAge()));
                break;
            case 4:
                // equals is called on the stored gender, so it must be non-null here. Any value
                // other than exactly "female" shows the male label.
                boolean femaleSex = (userProfile.getGender().equals("female"));
                int genderStringId = (femaleSex)? R.string.premium_profile_detail_gender_female:R.string.premium_profile_detail_gender_male;
                holder.valueView.setText(genderStringId);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The count always comes from the title list, which gives five rows.
        return titleResIds.size();
    }
    public void setClickListener(IndicatorsClickListener  clickListener) {
        this.clickListener = clickListener;
    }
    /*
    * View Holder Class
    * */
    public class IndicatorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView titleView;
        TextView valueView;

        /**
         * Looks up the three row views once per holder and makes the whole row clickable, with the
         * holder itself as the listener.
         */
        public IndicatorViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.image_view_row_indicators_icon);
            titleView = (TextView) itemView.findViewById(R.id.text_view_row_indicators_title);
            valueView = (TextView) itemView.findViewById(R.id.text_view_row_indicators_value);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setClickListener is called. getAdapterPosition can return -1
            // while a layout is pending, and that value matches no case, so nothing fires.
            if (clickListener != null){
                int position = getAdapterPosition();
                switch (position){
                    case 0:
                        clickListener.onInitialWeightClick();
                        break;
                    case 1:
                        clickListener.onHeightClick();
                        break;
                    case 2:
                        clickListener.onWeightGoalClick();
                        break;
                    case 3:
                        clickListener.onAgeClick();
                        break;
                    case 4:
                        clickListener.onGenderClick();
                        break;
                }
            }
        }
    }
    /*
          Interfaces
    */
    public interface IndicatorsClickListener {
        /**
         * One callback per row. The survey fragment implements these to open an edit dialog for
         * that field.
         */
        public void onGenderClick();
        public void onWeightGoalClick();
        public void onHeightClick();
        public void onInitialWeightClick();
        public void onAgeClick();
    }
}
