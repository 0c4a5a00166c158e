/*
 * Lists eight profile details; each row pairs a fixed title from detailTitleIds with a value read
 * from the profile given at construction, formatted by position. Weights, height, experience level
 * and problem zones go through AppUtils helpers with the context. Gender and units each pick one
 * of two strings. Tapping a row reports its position to the ProfileDetailListener set through
 * setListener.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ProfileDetailAdapter extends RecyclerView.Adapter<ProfileDetailAdapter.ProfileDetailHolder> {

    public interface ProfileDetailListener {
        void onDetailClick(int index);
    }

    private Context context;
    private ProfileDetailListener listener;
    /**
     * The order here must match the cases in onBindViewHolder; its eight entries set getItemCount.
     */
    ArrayList<Integer> detailTitleIds = new ArrayList<>(Arrays.asList(R.string.premium_profile_detail_initial_weight, R.string.premium_profile_detail_target_weight,
            R.string.premium_profile_detail_gender, R.string.premium_profile_detail_height, R.string.premium_profile_detail_age, R.string.premium_profile_detail_level, R.string.premium_profile_detail_problem_zones,
            R.string.premium_profile_detail_units));
    /**
     * Read on every bind rather than copied, so changes to this object show once rows are bound
     * again.
     */
    private PremiumUserProfileModel profile;

    public ProfileDetailAdapter(Context context, PremiumUserProfileModel profile){
        this.context = context;
        this.profile = profile;
    }

    public class ProfileDetailHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView valueView;

        public ProfileDetailHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_view_row_profile_detail_title);
            valueView = (TextView) itemView.findViewById(R.id.text_view_row_profile_detail_value);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is taken at click time, so it matches the row's current
                        // place in the list.
                        final int adapterPosition = getAdapterPosition();
                        listener.onDetailClick(adapterPosition);
                    }
                }
            });
        }
    }

    public void setListener(ProfileDetailListener selectionListener){
        this.listener = selectionListener;
    }

    @Override
    public ProfileDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_premium_profile_detail, parent, false);
        return new ProfileDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileDetailHolder holder, int position) {
        holder.titleView.setText(detailTitleIds.get(position));
        switch (position){
            // Both weights are formatted with the same unit code that row 7 displays.
            case 0: holder.valueView.setText(AppUtils.getWeightText(context, profile.getInitial_weight(), profile.getUnit()));break;
            case 1: holder.valueView.setText(AppUtils.getWeightText(context, profile.getGoal_weight(), profile.getUnit()));break;
            case 2:
                // Only the exact, case-sensitive "female" picks the female text; any other value,
                // empty included, shows male, and a null gender throws NullPointerException.
                if(profile.getGender().equals("female")){
                    holder.valueView.setText(context.getString(R.string.premium_profile_detail_gender_female));
                }else {
                    holder.valueView.setText(context.getString(R.string.premium_profile_detail_gender_male));
                }
                break;
            case 3: holder.valueView.setText(AppUtils.getHeightText(context, profile.getHeight(), profile.getUnit()));break;
            // Age is shown as a bare number with no unit text.
            case 4: holder.valueView.setText((Integer.toString(profile.getAge())));break;
            case 5: holder.valueView.setText(AppUtils.getExperienceLevel(context, profile.getLevel()));break;
            case 6: holder.valueView.setText(AppUtils.getProblemZones(context, profile.getProblem_zones()));break;
            case 7:
                // Unit 0 shows the EU label; any other value, for example 1, shows the US label.
                if(profile.getUnit() == 0){
                    holder.valueView.setText(context.getString(R.string.premium_profile_detail_units_eu));
                }else {
                    holder.valueView.setText(context.getString(R.string.premium_profile_detail_units_us));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return detailTitleIds.size();
    }
}
