/*
 * Builds a fixed list of seven rows for a RecyclerView: five meals, a water row and a custom-dish
 * row. Titles, top icons and backgrounds come from three parallel resource lists read by row
 * position. The flags list, meal plan, water target and today flag are set once in the constructor
 * and are only read while binding. Meal text, calories and done markers are filled in only when
 * today is true. A tap on a row or on its replace button reaches the listener from setListener as
 * the row's position.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.Models.MealPlan;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumDietPlanAdapter extends RecyclerView.Adapter<PremiumDietPlanAdapter.DietMealHolder> {
    /**
     * Row position of the water row; its slot in mealDoneFlags holds the millilitres drunk, not a
     * 0/1 done flag.
     */
    private final int waterIndex = 5;
    /**
     * Last row position; when today is true this row is given only an add icon.
     */
    private final int customDishIndex = 6;

    public interface DietPlanListener {
        void onReplaceMeal(int index);
        void onMealClick(int index);
    }

    private Context context;
    private DietPlanListener listener;
    /**
     * Its size sets getItemCount, so mealIconIds and mealBackgroundIds must keep the same length
     * and order, or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> mealTitleIds = new ArrayList<>(Arrays.asList(R.string.diet_breakfast, R.string.diet_second_breakfast, R.string.diet_lunch, R.string.diet_afternoon_snack, R.string.diet_dinner,
            R.string.diet_water, R.string.premium_fragment_diet_custom_dish));
    private ArrayList<Integer> mealIconIds = new ArrayList<>(Arrays.asList(R.drawable.premium_diet_plan_today_breakfast, R.drawable.premium_diet_plan_today_second_breakfast,
            R.drawable.premium_diet_plan_today_lunch, R.drawable.premium_diet_plan_today_snack, R.drawable.premium_diet_plan_today_dinner,
            R.drawable.premium_diet_plan_today_water, R.drawable.premium_diet_plan_today_custom_dish));
    private ArrayList<Integer> mealBackgroundIds = new ArrayList<>(Arrays.asList(R.drawable.premium_goal_yellow, R.drawable.premium_goal_purple, R.drawable.premium_goal_pink,
            R.drawable.premium_goal_peach, R.drawable.premium_goal_green, R.drawable.premium_goal_blue, R.drawable.premium_goal_yellow));
    private int waterTarget;

    /**
     * Read by position: for rows 0 to 4, 0 means not done and any other value means done, while
     * index 5 is the water amount. When today is true it needs at least six entries.
     */
    private ArrayList<Integer> mealDoneFlags;

    private MealPlan dietPlan;

    /**
     * When false, rows get only their title, background and top icon.
     */
    private boolean today;

    public PremiumDietPlanAdapter(Context context, ArrayList<Integer> flags, MealPlan dietPlan, boolean today, int waterTarget){
        this.context = context;
        this.mealDoneFlags = flags;
        this.dietPlan = dietPlan;
        this.today = today;
        this.waterTarget = waterTarget;
    }

    /**
     * One holder handles both click targets; onClick tells them apart by view id.
     */
    public class DietMealHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView contentView;
        TextView caloriesView;
        LinearLayout topLayout;
        ImageView lockedView;
        ImageView doneView;
        Button replaceButton;

        public DietMealHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_view_meal_title);
            contentView = (TextView) itemView.findViewById(R.id.text_view_meal_content);
            caloriesView = (TextView) itemView.findViewById(R.id.text_view_meal_calories);
            topLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_premium_diet_meal_top);
            lockedView = (ImageView) itemView.findViewById(R.id.image_view_premium_diet_locked);
            replaceButton = itemView.findViewById(R.id.premium_diet_button_replace_meal);
            replaceButton.setOnClickListener(this);
            doneView = itemView.findViewById(R.id.premium_diet_image_view_day_done);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is read at click time rather than kept from binding, so it matches
                // where the row currently sits in the adapter.
                final int adapterPosition = getAdapterPosition();
                // The replace button and the whole row both use this holder as their listener, so
                // the button's id is what separates the two callbacks.
                if(view.getId() == R.id.premium_diet_button_replace_meal){
                    listener.onReplaceMeal(adapterPosition);
                }else {
                    listener.onMealClick(adapterPosition);
                }
            }
        }
    }

    public void setListener(DietPlanListener listener){
        this.listener = listener;
    }

    //Calculate meal text for given index
    private String buildMealText(int position){
        // Positions 0 to 4 choose a meal list from the plan; any other position leaves the empty
        // list, so the result is "". Items "Oats" and "Tea" give "- Oats\n\n- Tea\n\n", with a
        // blank line after each item, including the last.
        ArrayList<String> meal = new ArrayList<>();
        switch (position){
            case 0: meal = dietPlan.getBreakfast(); break;
            case 1: meal = dietPlan.getSecondBreakfast(); break;
            case 2: meal = dietPlan.getLunch(); break;
            case 3: meal = dietPlan.getAfternoonSnack(); break;
            case 4: meal = dietPlan.getDinner(); break;
        }
        StringBuilder contentBuilder= new StringBuilder("");
        for(int index = 0; index < meal.size(); index++){
            contentBuilder.append("- " + meal.get(index));
            contentBuilder.append("\n\n");
        }
        return contentBuilder.toString();
    }

    @Override
    public DietMealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_premium_diet_plan_today, parent, false);
        DietMealHolder dietMealHolder = new DietMealHolder(view);
        // onBindViewHolder sets different views in each branch and never resets the others, so
        // keeping holders out of the recycle pool stops one row's icons or visibility from showing
        // on another.
        dietMealHolder.setIsRecyclable(false);
        return dietMealHolder;
    }

    @Override
    public void onBindViewHolder(DietMealHolder holder, int position) {
        holder.setIsRecyclable(false);
        // Title, background and top icon are set for every row, whatever the value of today.
        holder.titleView.setText(mealTitleIds.get(position));
        holder.titleView.setBackgroundResource(mealBackgroundIds.get(position));
        holder.topLayout.setBackgroundResource(mealIconIds.get(position));

        if(today){ //Show meal details only for today
            // These positions also index dietPlan.getCalories(), so that list needs at least five
            // entries.
            if(position < 5){ //Breakfast, second breakfast, lunch, afternoon snack, dinner
                holder.lockedView.setVisibility(View.INVISIBLE); //Hide locked symbol
                if(mealDoneFlags.get(position) == 0){ // Indicate that meal is not done yet
                    holder.doneView.setImageResource(R.drawable.premium_diet_today_meal_done_default);
                }else { //Indicate that meal is done
                    holder.doneView.setImageResource(R.drawable.premium_diet_today_meal_done_active);
                }
                holder.caloriesView.setText(context.getString(R.string.premium_fragment_diet_calories, dietPlan.getCalories().get(position)));
                holder.contentView.setText(buildMealText(position));
                holder.replaceButton.setVisibility(View.VISIBLE);
            }else if(position == waterIndex){ //Water
                holder.lockedView.setImageResource(R.drawable.premium_diet_water);
                // With waterTarget 2000, a stored 1500 shows the default marker and 2000 or more
                // shows the active one. The calories line then shows the amount drunk and the
                // content line shows the target, both through the millilitres format.
                if(mealDoneFlags.get(waterIndex) >= waterTarget){
                    holder.doneView.setImageResource(R.drawable.premium_diet_today_meal_done_active);
                }else{
                    holder.doneView.setImageResource(R.drawable.premium_diet_today_meal_done_default);
                }
                holder.caloriesView.setText(context.getString(R.string.premium_fragment_diet_millilitres, mealDoneFlags.get(waterIndex)));
                holder.contentView.setText(context.getString(R.string.premium_fragment_diet_millilitres, waterTarget));
            }else if(position == customDishIndex){
                holder.lockedView.setImageResource(R.drawable.premium_diet_custom_dish_add);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always seven rows, taken from the title list, whatever the plan contains.
        return mealTitleIds.size();
    }
}
