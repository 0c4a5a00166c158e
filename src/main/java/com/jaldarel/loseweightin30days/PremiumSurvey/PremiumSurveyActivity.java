/*
 * Runs the premium onboarding survey as a chain of fragments in one frame: welcome, problem zones,
 * level, body indicators, diet, then the generated plan. Each fragment calls back into this
 * activity through its listener interface. The callback saves the answer to the database and to
 * the in-memory profile, then replaces the frame with the next step and pushes a back stack entry.
 * After the diet answer it creates a personal plan if none is stored and computes a daily calorie
 * target; confirming the plan records completion in shared preferences and opens PremiumActivity.
 */
package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data.DatabaseHelper;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.R;
import planner.CaloriePlanner;

public class PremiumSurveyActivity extends AppCompatActivity implements PremiumWelcomeFragment.WelcomeListener,
        PremiumProblemZoneFragment.ProblemZoneListener, PremiumLevelFragment.LevelListener, PremiumIndicatorsFragment.IndicatorsListener,
        PremiumSurveyDietFragment.OnVeganChoiceListener, PremiumSurveyPlanFragment.OnPlanActionListener {

    private Fragment introFragment;
    private Fragment problemZonesFragment;
    private Fragment levelFragment;
    private Fragment goalFragment;
    private Fragment dietFragment;
    private Fragment planFragment;
    /**
     * This is the shared database instance; every answer is written here and to profile, so the
     * two stay in step.
     */
    private DatabaseHelper surveyManager;
    private FragmentManager fragmentManager;
    /**
     * Loaded once in initSurvey, then updated by the callbacks. calculateCalories reads its level
     * and body values.
     */
    private PremiumUserProfileModel profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_survey);
        // Lets the window's layout extend past the screen's usual bounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The order matters: createFragments needs the fragment manager and profile that
        // initSurvey sets up.
        initSurvey();
        initViews();
        createFragments();
    }

    void initSurvey() {
        fragmentManager = getSupportFragmentManager();
        // Every survey step is pushed under the name root_fragment. The inclusive pop removes all
        // such entries, so the survey restarts from the welcome page instead of a step left on the
        // back stack.
        fragmentManager.popBackStack("root_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        surveyManager = DatabaseHelper.getInstance(this);
        // Tables are created before the profile is read from them.
        surveyManager.createTables();
        profile = surveyManager.getUserProfile();
    }

    void initViews() {

    }

    void createFragments() {
        introFragment = PremiumWelcomeFragment.newInstance(null, null);
        // replace, not add: after a recreation the pop in initSurvey goes back to the restored
        // welcome page, and this one takes its place instead of lying over it.
        fragmentManager.beginTransaction().replace(R.id.frame_layout_premium_survey, introFragment)
                .commit();
        // All step fragments are built once from the profile as loaded, and the same instances are
        // reused when the user goes back and forward.
        problemZonesFragment = PremiumProblemZoneFragment.newInstance(profile.getProblem_zones(), null);
        levelFragment = PremiumLevelFragment.newInstance(profile.getLevel(), null);
        goalFragment = PremiumIndicatorsFragment.newInstance(profile, null);
        dietFragment = PremiumSurveyDietFragment.newInstance(profile.getIs_vegan(), null);
        planFragment = PremiumSurveyPlanFragment.newInstance(profile, null);
    }

    @Override
    public void onStartRequested() {
        // Each transition replaces the frame and adds a back stack entry, so Back returns to the
        // previous step.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right)
                .replace(R.id.frame_layout_premium_survey, problemZonesFragment)
                .addToBackStack("root_fragment")
                .commit();
    }

    @Override
    public void onProblemZoneSelected(String zone) {
        surveyManager.setProblemZones(zone);
        profile.setProblem_zones(zone);

        fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right)
                .replace(R.id.frame_layout_premium_survey, levelFragment)
                .addToBackStack("root_fragment")
                .commit();
    }

    @Override
    public void onLevelConfirmed(int level) {
        surveyManager.setLevel(level);
        profile.setLevel(level);

        fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right)
                .replace(R.id.frame_layout_premium_survey, goalFragment)
                .addToBackStack("root_fragment")
                .commit();
    }

    @Override
    public void onIndicatorsClick() {

        fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right)
                .replace(R.id.frame_layout_premium_survey, dietFragment)
                .addToBackStack("root_fragment")
                .commit();

    }

    @Override
    public void onVeganChosen(boolean isVegan) {
        // The database gets a boolean, while the profile gets 1 or 0, the int form that
        // PremiumSurveyDietFragment.newInstance reads back as vegan when it equals 1.
        surveyManager.setVegan(isVegan);
        profile.setIs_vegan(isVegan ? 1 : 0);
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right)
                .replace(R.id.frame_layout_premium_survey, planFragment)
                .addToBackStack("root_fragment")
                .commit();

        CaloriePlanner planner = new CaloriePlanner();
        // An id of 0 means no plan is saved yet. Only then is a plan generated from the level and
        // problem zones, so revisiting this step keeps the stored plan.
        if (surveyManager.getPersonalPlan().getId() == 0) {
            surveyManager.savePersonalPlan(planner.generatePlan(this, profile.getLevel(), profile.getProblem_zones()));

        }
        // This runs on every diet answer, so the calorie target is recomputed and saved each time.
        calculateCalories();

    }

    @Override
    public void onPlanConfirmed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flags are written in two separate edits. After startActivity this activity is not
        // finished, so it stays beneath PremiumActivity.
        prefs.edit().putBoolean("premium_survey_completed", true).apply();
        prefs.edit().putBoolean("isStopShowPromo", true).apply();
        startActivity(new Intent(this, PremiumActivity.class));
    }

    /**
     * Computes the daily target as (10·weight + 6.25·height − 5·age + s) · activity factor − 250,
     * rounded. Example: weight 80, height 180, age 30, male, level 1 gives 800 + 1125 − 150 + 5 =
     * 1780; × 1.375 = 2447.5; − 250 = 2197.5, which rounds to 2198.
     */
    private void calculateCalories() {
        int calories_intake = 0;
        double weight = profile.getInitial_weight();
        double initial_height = profile.getHeight();
        int age = profile.getAge();
        String gender = profile.getGender();
        int level = profile.getLevel();
        double activity_coef;

        // Levels 0, 1 and 2 map to factors 1.2, 1.375 and 1.725; any other level falls back to
        // 1.2.
        switch (level) {
            case 0:
                activity_coef = 1.2f;
                break;
            case 1:
                activity_coef = 1.375f;
                break;
            case 2:
                activity_coef = 1.725f;
                break;
            default:
                activity_coef = 1.2;
                break;
        }
        int s = 0;

        // The comparison is exact and case-sensitive, so any gender string other than "male" takes
        // the −161 offset.
        if (gender.equals("male")) {
            s = 5;
        } else {
            s = -161;
        }


        // If weight, height or age is 0, the intake stays 0, and that 0 is still saved to the
        // database and the profile below.
        if (weight != 0 & initial_height != 0 & age != 0) {
            calories_intake = (int) Math.round((10 * weight + 6.25 * initial_height - 5 * age + s) * activity_coef - 250);
        }
        surveyManager.setCalculatedCaloriesIntake(calories_intake);

        profile.setCalculated_calories_intake(calories_intake);
    }


    /**
     * It takes a View so it fits a layout onClick handler. It runs the normal back handling, which
     * pops one survey step from the back stack.
     */
    public void backButtonPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
