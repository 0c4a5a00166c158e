/*
 * Shows three title/value rows of the survey result. The constructor resolves all texts once from
 * the given numbers, so the adapter is a fixed snapshot, and other figures need a new adapter.
 * titles and values always have the same length, and getItemCount follows titles.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import com.jaldarel.loseweightin30days.R;

/**
 * The generated plan's figures on the last survey page: level, daily calories, daily water (ml).
 */
public class PremiumPlanAdapter extends RecyclerView.Adapter<PremiumPlanAdapter.PlanViewHolder> {

    private final Context context;
    private final String[] titles;
    private final String[] values;

    public PremiumPlanAdapter(Context context, int level, int calories, int waterMl) {
        this.context = context;
        titles = new String[]{context.getString(R.string.premium_profile_detail_level),
                context.getString(R.string.premium_survey_plan_calories),
                context.getString(R.string.premium_survey_plan_water)};
        // The level goes through getExperienceLevel, which clamps it into the levels array.
        // Calories and water fill the placeholders of their value strings.
        values = new String[]{AppUtils.getExperienceLevel(context, level),
                context.getString(R.string.premium_survey_plan_calories_value, calories),
                context.getString(R.string.premium_survey_plan_water_value, waterMl)};
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's. attachToRoot is false
        // because RecyclerView adds the row.
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.row_premium_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        holder.valueView.setText(values[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /**
     * Caches the two text views of a row, so binding needs no lookups.
     */
    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView valueView;

        PlanViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_row_plan_title);
            valueView = itemView.findViewById(R.id.text_view_row_plan_value);
        }
    }
}
