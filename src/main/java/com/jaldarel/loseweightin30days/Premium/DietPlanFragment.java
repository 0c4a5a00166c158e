/*
 * Shows today's five-meal diet plan, tracks which meals and how much water were consumed, and lets
 * the user switch between the vegan and regular menus, replace meals at random or put in their own
 * dishes. onAttach requires the host to implement DietPlanListener, and onCreate reads the premium
 * flag and calls loadDietData, which fills the fields that initViews and the adapter need. The
 * adapter calls back into onReplaceMeal and onMealClick. Custom dishes go through a chain of
 * dialogs: pickMealSlot, pickMealOrCreate, promptCustomDish, promptCalories and finally saveMeal.
 * The dietPlan and consumedCalories objects are shared with the adapter, so they are changed in
 * place and followed by notifyDataSetChanged.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AssetLoader;
import app.data.DatabaseHelper;

import com.jaldarel.loseweightin30days.R;
import com.jaldarel.loseweightin30days.Models.DailyMealGroups;
import com.jaldarel.loseweightin30days.Models.MealItem;
import com.jaldarel.loseweightin30days.Models.MealPlan;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Diet plan fragment
 */
public class DietPlanFragment extends Fragment implements PremiumDietPlanAdapter.DietPlanListener {

    /**
     * ARG_PARAM1 carries the premium flag that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1", ARG_PARAM2 = "param2";
    private LinearLayout bannerLayout;
    private RecyclerView recyclerView;
    private CheckBox veganCheckBox;
    private PremiumDietPlanAdapter adapter;
    private Gson gson;
    /**
     * premium decides whether meal clicks and replacements have any effect and which list
     * orientation is used; vegan selects which of the two stored daily menus is read and written.
     */
    private boolean premium, vegan;
    private DietPlanListener listener;
    /**
     * This same instance is handed to the adapter, so setVegan copies new values into it rather
     * than replacing it.
     */
    private MealPlan dietPlan;
    private DatabaseHelper dataStore;
    /**
     * Set either by choosing a saved recipe or by typing a custom dish, then read by
     * promptCalories and saveMeal.
     */
    private MealItem selectedMeal;
    private PremiumUserProfileModel profile;

    /**
     * Positions 0 to 4 match both the calorie list in MealPlan and the order of the slot names in
     * pickMealSlot. Position 5 holds the water total and 6 is the custom dish entry. They are
     * final fields with constant values, so they can serve as switch case labels.
     */
    private final int breakfastIndex = 0, secondBreakfastIndex = 1, lunchIndex = 2,
            afternoonSnackIndex = 3, dinnerIndex = 4, waterIndex = 5, menuIndex = 6;

    /**
     * One entry per position above; zero means a meal is not consumed. loadDietData replaces it
     * with the stored list, and that list object is passed to the adapter.
     */
    private ArrayList<Integer> consumedCalories = new ArrayList<>();

    public DietPlanFragment() {
        // Required empty public constructor
    }

    /**
     * The values are kept in the arguments Bundle rather than in fields so they are still
     * available when the system recreates the fragment.
     */
    public static DietPlanFragment newInstance(boolean premium, String param2) {
        DietPlanFragment fragment = new DietPlanFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, premium);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks one random entry from each category and collects the calories in the order breakfast,
     * second breakfast, lunch, afternoon snack, dinner, so list positions match the index
     * constants. Snacks are drawn twice independently, so both snack slots can get the same meal.
     * rand.nextInt throws if any category list is empty.
     */
    private MealPlan generateRandomPlan(boolean vegan){
        ArrayList<Integer> calories = new ArrayList<>();

        //load list of meals
        AssetLoader assetLoader = new AssetLoader(getContext());
        DailyMealGroups dailyMealGroups = assetLoader.loadPremiumDiet(vegan);

        //pick up random meals
        Random rand = new Random();
        //breakfast
        int mIndex = rand.nextInt(dailyMealGroups.getBreakfasts().size());
        // The drinks line is appended to the picked breakfast's meal list, so it is the last line
        // shown for breakfast.
        ArrayList<String> breakfastMeal = dailyMealGroups.getBreakfasts().get(mIndex).getMeal();
        //add drinks
        breakfastMeal.add(getString(R.string.premium_fragment_diet_breakfast_drinks));
        calories.add(dailyMealGroups.getBreakfasts().get(mIndex).getCalories());

        //snack - 2nd breakfast
        mIndex = rand.nextInt(dailyMealGroups.getSnacks().size());
        ArrayList<String> secondBreakfastMeal = dailyMealGroups.getSnacks().get(mIndex).getMeal();
        calories.add(dailyMealGroups.getSnacks().get(mIndex).getCalories());

        //lunches
        mIndex = rand.nextInt(dailyMealGroups.getLunches().size());
        ArrayList<String> lunchMeal = dailyMealGroups.getLunches().get(mIndex).getMeal();
        calories.add(dailyMealGroups.getLunches().get(mIndex).getCalories());

        //Afternoon snack
        mIndex = rand.nextInt(dailyMealGroups.getSnacks().size());
        ArrayList<String> snackMeal = dailyMealGroups.getSnacks().get(mIndex).getMeal();
        calories.add(dailyMealGroups.getSnacks().get(mIndex).getCalories());

        //dinners
        mIndex = rand.nextInt(dailyMealGroups.getDinners().size());
        ArrayList<String> dinnerMeal = dailyMealGroups.getDinners().get(mIndex).getMeal();
        calories.add(dailyMealGroups.getDinners().get(mIndex).getCalories());

        return new MealPlan(breakfastMeal, secondBreakfastMeal, lunchMeal,
                snackMeal, dinnerMeal, calories);
    }

    /**
     * Reloads the meal groups for the current vegan flag and replaces only the meal and calories
     * at the given position. For example, index 2 redraws a lunch and overwrites calories[2]. An
     * index outside 0 to 4 changes nothing, but the list is still refreshed.
     */
    private void randomizeMeal(int index){
        //load list of meals
        AssetLoader assetLoader = new AssetLoader(getContext());
        DailyMealGroups dailyMealGroups = assetLoader.loadPremiumDiet(vegan);

        //pick up random meals
        Random rand = new Random();
        int mIndex;
        switch (index){
            case breakfastIndex:
                //breakfast
                mIndex = rand.nextInt(dailyMealGroups.getBreakfasts().size());
                dietPlan.setBreakfast(dailyMealGroups.getBreakfasts().get(mIndex).getMeal());
                //add drinks
                dietPlan.getBreakfast().add(getString(R.string.premium_fragment_diet_breakfast_drinks));
                // The calories are written at the same index as the slot, which is why the index
                // constants must match the calorie list order.
                dietPlan.getCalories().set(index, dailyMealGroups.getBreakfasts().get(mIndex).getCalories());
                break;
            case secondBreakfastIndex:
                //snack - 2nd breakfast
                mIndex = rand.nextInt(dailyMealGroups.getSnacks().size());
                dietPlan.setSecondBreakfast(dailyMealGroups.getSnacks().get(mIndex).getMeal());
                dietPlan.getCalories().set(index, dailyMealGroups.getSnacks().get(mIndex).getCalories());
                break;
            case lunchIndex:
                //lunch
                mIndex = rand.nextInt(dailyMealGroups.getLunches().size());
                dietPlan.setLunch(dailyMealGroups.getLunches().get(mIndex).getMeal());
                dietPlan.getCalories().set(index, dailyMealGroups.getLunches().get(mIndex).getCalories());
                break;
            case afternoonSnackIndex:
                //afternoon
                mIndex = rand.nextInt(dailyMealGroups.getSnacks().size());
                dietPlan.setAfternoonSnack(dailyMealGroups.getSnacks().get(mIndex).getMeal());
                dietPlan.getCalories().set(index, dailyMealGroups.getSnacks().get(mIndex).getCalories());
                break;
            case dinnerIndex:
                //dinner
                mIndex = rand.nextInt(dailyMealGroups.getDinners().size());
                dietPlan.setDinner(dailyMealGroups.getDinners().get(mIndex).getMeal());
                dietPlan.getCalories().set(index, dailyMealGroups.getDinners().get(mIndex).getCalories());
                break;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before initViews, which reads dietPlan, profile and consumedCalories. If no menu
     * exists for today, one regular and one vegan plan are generated and both are saved, so
     * setVegan can later load the other menu without generating it. saveDailyMenu takes the
     * regular plan first and the vegan plan second.
     */
    private void loadDietData(){
        gson = new Gson();
        dataStore = DatabaseHelper.getInstance(getContext());
        consumedCalories = dataStore.getTodayMeals();
        profile = dataStore.getUserProfile();
        vegan = profile.getIs_vegan() == 1;


        if(dataStore.hasDietToday()){
            //load existing diet
            dietPlan = gson.fromJson(dataStore.getDailyMenu(vegan), MealPlan.class);
        }else{
            //generate a new diet
            dietPlan = generateRandomPlan(vegan);

            //save both the regular and the vegan menu
            if(vegan){
                // The plan on screen is the vegan one here, so a new regular plan is generated for
                // the other stored slot.
                dataStore.saveDailyMenu(gson.toJson(generateRandomPlan(false), MealPlan.class),
                        gson.toJson(dietPlan, MealPlan.class));
            }else{
                dataStore.saveDailyMenu(gson.toJson(dietPlan, MealPlan.class),
                        gson.toJson(generateRandomPlan(true), MealPlan.class));
            }
        }
    }

    private void initViews(View view){
        //load views
        bannerLayout = view.findViewById(R.id.linear_layout_premium_diet_banner);
        veganCheckBox = view.findViewById(R.id.check_box_premium_diet_i_am_vegan);
        // The box is checked before the listener is registered, so this initial state does not
        // trigger setVegan.
        veganCheckBox.setChecked(vegan);
        veganCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setVegan(isChecked);
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view_premium_diet_today_plan);
        LinearLayoutManager layoutManager;

        //hide banner for premium users
        if(premium){
            // Premium users get a height-zero banner and a vertical list; everyone else gets a
            // horizontal list.
            bannerLayout.getLayoutParams().height = 0;
            layoutManager =  new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }else {
            layoutManager =  new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        }

        recyclerView.setLayoutManager(layoutManager);
        // The last argument casts only the initial weight to int before multiplying, so a weight
        // of 70.8 gives 70 * 30 = 2100.
        adapter = new PremiumDietPlanAdapter(getContext(), consumedCalories, dietPlan,
                premium, (int)profile.getInitial_weight() * 30);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Saves the flag, then copies every field of the stored menu for that flag into the existing
     * dietPlan. The adapter holds that same object, so a refresh is enough to show the new menu.
     * The host is told last.
     */
    private void setVegan(boolean vegan) {
        this.vegan = vegan;
        dataStore.setVegan(vegan);

        //load the stored menu for the selected diet
        MealPlan updatedMenu = gson.fromJson(dataStore.getDailyMenu(this.vegan), MealPlan.class);
        dietPlan.setBreakfast(updatedMenu.getBreakfast());
        dietPlan.setSecondBreakfast(updatedMenu.getSecondBreakfast());
        dietPlan.setLunch(updatedMenu.getLunch());
        dietPlan.setAfternoonSnack(updatedMenu.getAfternoonSnack());
        dietPlan.setDinner(updatedMenu.getDinner());
        dietPlan.setCalories(updatedMenu.getCalories());

        adapter.notifyDataSetChanged();

        //trigger listener
        listener.onVeganChanged(this.vegan);
    }

    /**
     * If no arguments are set, premium stays false. loadDietData runs here so its data is ready
     * before onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.premium = getArguments().getBoolean(ARG_PARAM1);
        }

        loadDietData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_premium_diet, container, false);
        initViews(v);
        return v;
    }

    /**
     * Any host that does not implement DietPlanListener makes attaching fail with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DietPlanListener) {
            listener = (DietPlanListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement DietPlanListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Only premium users can replace meals. If the old meal was marked consumed, its planned
     * calories are passed to addMealCalories and the local entry is reset to zero, so the new meal
     * starts unconsumed. The new plan is then saved under the current vegan flag.
     */
    @Override
    public void onReplaceMeal(int mealNumber) {
        if (premium) {
            //give back the calories of a consumed meal
            if (consumedCalories.get(mealNumber) != 0) {
                dataStore.addMealCalories(mealNumber, dietPlan.getCalories().get(mealNumber));
                //set consumed calories of this meal to zero
                consumedCalories.set(mealNumber, 0);
            }

            //update meals
            randomizeMeal(mealNumber);

            //save
            dataStore.setDailyMenu(gson.toJson(dietPlan, MealPlan.class), vegan);
        }

    }

    /**
     * For meal positions 0 to 4 this toggles consumption: with lunch planned at 450, the first
     * click sets consumedCalories[2] to 450 and the second click sets it back to 0. Each click
     * also passes the planned calories to addMealCalories. The water and custom dish positions
     * open dialogs and return early, so they skip onDataChanged here. Non-premium clicks change
     * nothing, but the host is still notified.
     */
    @Override
    public void onMealClick(int mealNumber) {
        if (premium) {

            //handle custom water plus custom dishes
            if (mealNumber == waterIndex) {
                promptAddWater();
                return;
            } else if (mealNumber == menuIndex) {
                pickMealSlot();
                return;
            } else {
                dataStore.addMealCalories(mealNumber, dietPlan.getCalories().get(mealNumber));

                //toggle consumed calories of this meal
                if (consumedCalories.get(mealNumber) == 0) {
                    consumedCalories.set(mealNumber, dietPlan.getCalories().get(mealNumber));
                } else {
                    consumedCalories.set(mealNumber, 0);
                }

                //update meals
                adapter.notifyDataSetChanged();
            }
        }
        listener.onDataChanged();
    }

    private void saveMeal(int mealNumber){
        // selectedMeal must be set and mealNumber must be 0 to 4. The plan is stored under the
        // current vegan flag.
        //give back the calories of a consumed meal
        if (consumedCalories.get(mealNumber) != 0) {
            dataStore.addMealCalories(mealNumber, dietPlan.getCalories().get(mealNumber));
            consumedCalories.set(mealNumber, 0);
        }
        // The calories are set before the switch. A mealNumber outside 0 to 4 would update the
        // calorie entry without replacing any meal text.
        dietPlan.getCalories().set(mealNumber, selectedMeal.getCalories());
        switch (mealNumber){
            case breakfastIndex:
                dietPlan.setBreakfast(selectedMeal.getMeal());
                break;
            case secondBreakfastIndex:
                dietPlan.setSecondBreakfast(selectedMeal.getMeal());
                break;
            case lunchIndex:
                dietPlan.setLunch(selectedMeal.getMeal());
                break;
            case afternoonSnackIndex:
                dietPlan.setAfternoonSnack(selectedMeal.getMeal());
                break;
            case dinnerIndex:
                dietPlan.setDinner(selectedMeal.getMeal());
                break;
        }
        dataStore.setDailyMenu(gson.toJson(dietPlan, MealPlan.class), vegan);
        adapter.notifyDataSetChanged();
    }

    /**
     * onVeganChanged is called after the checkbox changes the menu; onDataChanged is called after
     * consumption or water totals change.
     */
    public interface DietPlanListener {
        void onVeganChanged(boolean vegan);
        void onDataChanged();
    }

    /**
     * Acts only when the mode really changes, and needs the views from initViews to exist.
     * Changing the LayoutParams height alone does not trigger a new layout pass, hence
     * requestLayout. A new adapter is built because the premium flag is given to it at
     * construction.
     */
    public void setPremiumMode(boolean premiumMode){
        if(premium != premiumMode){
            premium = premiumMode;
            bannerLayout.getLayoutParams().height = premium ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            bannerLayout.requestLayout();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    premium ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));

            adapter = new PremiumDietPlanAdapter(getContext(), consumedCalories, dietPlan,
                    premium, (int)profile.getInitial_weight() * 30);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * promptCalories is called before selectedMeal is built. This works because its callback only
     * runs after the user confirms the second dialog, by which time selectedMeal holds the typed
     * text as its only line, with 0 calories. Empty input does nothing, and any exception is
     * swallowed.
     */
    private void promptCustomDish(int mealNumber){
        new MaterialDialog.Builder(getContext())
                .title(R.string.premium_fragment_diet_custom_dish)
                .content(R.string.premium_fragment_diet_custom_dish_description)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try{
                            if (input.length() != 0) {
                                promptCalories(mealNumber);
                                selectedMeal = null;
                                selectedMeal = new MealItem(new ArrayList<String>(), 0);
                                selectedMeal.addMeal(input.toString());
                            }
                        }catch (Exception ignored){
                        }
                    }
                })
                .show();
    }

    /**
     * Parses the number, stores the dish as a recipe for this slot so pickMealOrCreate can offer
     * it later, and then puts it into today's plan. A non-numeric or overflowing value throws
     * NumberFormatException, which is ignored, so nothing is saved.
     */
    private void promptCalories(int mealNumber){
        new MaterialDialog.Builder(getContext())
                .title(R.string.premium_fragment_diet_custom_dish)
                .content(R.string.premium_fragment_profile_chart_food_calories_title)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try{
                            if (input.length() != 0) {
                                selectedMeal.setCalories(Integer.parseInt(input.toString()));
                                //save
                                dataStore.saveRecipe(selectedMeal, mealNumber);
                                saveMeal(mealNumber);
                            }
                        }catch (NumberFormatException ignored){
                        }
                    }
                })
                .show();
    }

    /**
     * The amount is added to the running water total, and the new total (not the increment) is
     * passed to addMealCalories. Entering 500 and then 250 passes 500 and then 750.
     */
    private void promptAddWater(){
        new MaterialDialog.Builder(getContext())
                .title(R.string.premium_fragment_diet_add_water_title)
                .content(R.string.premium_fragment_diet_add_water_description)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try{
                            if (input.length() != 0) {
                                int water = Integer.parseInt(input.toString());
                                //save
                                consumedCalories.set(waterIndex, consumedCalories.get(waterIndex) + water);
                                dataStore.addMealCalories(waterIndex, consumedCalories.get(waterIndex));
                                adapter.notifyDataSetChanged();
                                listener.onDataChanged();
                            }
                        }catch (NumberFormatException ignored){
                        }
                    }
                })
                .show();
    }

    /**
     * Offers the saved recipes for the slot, or goes straight to the custom dish prompt when there
     * are none. The negative button also creates a new dish instead of picking one.
     */
    private void pickMealOrCreate(final int mealNumber){
        final ArrayList<MealItem> meals = dataStore.getRecipes(mealNumber);
        ArrayList<String> mealsNames = new ArrayList<>();

        if(meals.size() == 0){
            promptCustomDish(mealNumber);
        }else{
            for(int i = 0; i < meals.size(); i++){
                // Each recipe is listed by its first meal line, so every recipe needs at least one
                // line; custom dishes are created with exactly one.
                mealsNames.add(meals.get(i).getMeal().get(0));
            }

            new MaterialDialog.Builder(getContext())
                    .items(mealsNames)
                    .title(R.string.premium_fragment_diet_custom_dish)
                    .positiveText(getString(R.string.premium_fragment_workout_preview_ad_error_ok))
                    .negativeText(getString(R.string.premium_fragment_diet_custom_dish_create))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            promptCustomDish(mealNumber);
                        }
                    })
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // A value of -1 means nothing was selected; otherwise which is the
                            // position in meals, since the names were added in the same order.
                            if(which != -1){
                                selectedMeal = meals.get(which);
                                saveMeal(mealNumber);
                            }
                            return true;
                        }
                    })
                    .show();
        }
    }

    /**
     * The five slot names are listed in index order, so the chosen position is passed on directly
     * as the meal number.
     */
    private void pickMealSlot(){
        ArrayList<String> mealSlots = new ArrayList<>
                (Arrays.asList(getString(R.string.diet_breakfast),
                        getString(R.string.diet_second_breakfast),
                        getString(R.string.diet_lunch),
                        getString(R.string.diet_afternoon_snack),
                        getString(R.string.diet_dinner)));

        new MaterialDialog.Builder(getContext())
                .items(mealSlots)
                .title(R.string.premium_fragment_diet_custom_dish)
                .positiveText(getString(R.string.premium_fragment_workout_preview_ad_error_ok))
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if(which != -1){
                            pickMealOrCreate(which);
                        }
                        return true;
                    }
                })
                .show();
    }
}
