/*
 * Drives the premium survey screen by screen under Robolectric and checks what it stores and
 * shows. Each test clears the DatabaseHelper singleton first, then uses start() to open the survey
 * and skip its welcome page. The test then taps through the problem-zone, level, indicator and
 * diet pages with the local tap and enter helpers. Finally it reads back the generated plan rows,
 * the user profile in the database and the default preferences. Every helper reads views through
 * the shared activity field, so start() must run before any of them.
 */
package com.jaldarel.loseweightin30days;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldarel.loseweightin30days.Main.MainActivity;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.Premium.PremiumTrainingFinishedActivity;
import com.jaldarel.loseweightin30days.PremiumSurvey.PremiumSurveyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.data.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumSurveyTest {

    /**
     * The survey under test. start() replaces it, and so does the recreation in the unit test;
     * every helper looks views up through it.
     */
    private PremiumSurveyActivity activity;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // Dropping the DatabaseHelper singleton makes the next getInstance call bind to this
        // test's application rather than one left from an earlier test.
        Screens.freshStores();
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private void tap(View view) {
        view.performClick();
        // Running the main looper until idle lets work posted by the click, such as page changes
        // and dialogs, finish before the next lookup or assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private ActivityController<PremiumSurveyActivity> start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the welcome
        // page exists before the first tap.
        ActivityController<PremiumSurveyActivity> survey = Robolectric.buildActivity(PremiumSurveyActivity.class, intent).setup();
        activity = survey.get();
        // Every caller therefore begins on the problem-zone page.
        tap(R.id.button_premium_survey_welcome);
        return survey;
    }

    /**
     * Taps the indicator row at that position, which opens an input dialog. The dialog is taken as
     * the latest one shown, so the row tap must be what opened it; the value is then typed and the
     * positive button confirms it.
     */
    private void enter(int indicator, String value) {
        tap(Screens.row(activity.findViewById(R.id.recycler_view_premium_survey_indicators), indicator));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(value);
        tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private String shown(int indicator) {
        View view = Screens.row(activity.findViewById(R.id.recycler_view_premium_survey_indicators), indicator);
        return ((TextView) view.findViewById(R.id.text_view_row_indicators_value)).getText().toString();
    }

    /**
     * Reads the value column of a generated-plan row; the asserts use row 0 for the level, row 1
     * for kcal and row 2 for ml of water.
     */
    private String planRow(int position) {
        View view = Screens.row(activity.findViewById(R.id.recycler_view_premium_survey_generated_plan), position);
        return ((TextView) view.findViewById(R.id.text_view_row_plan_value)).getText().toString();
    }

    @Test
    public void surveyFromPlanCardStoresAnswersAndOpensPremium() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linear_layout_premium).performClick();
        // The intent the main screen's premium card fired is reused, so the survey opens with
        // whatever extras that card set.
        start(shadowOf(main).getNextStartedActivity());
        tap(R.id.button_problem_abs);
        tap(R.id.button_problem_legs);
        tap(R.id.button_premium_survey_problem_zone);
        // Level row 2 is chosen, and it is stored as level 2.
        tap(Screens.row(activity.findViewById(R.id.recycler_view_premium_survey_level), 2));
        tap(R.id.button_premium_survey_level);
        // Indicator rows in order: 0 weight, 1 height, 2 goal weight, 3 age, 4 gender.
        enter(0, "80");
        // The decimal height is kept only as 175 in the profile, as the later assert on getHeight
        // shows.
        enter(1, "175.8");
        enter(2, "70");
        enter(3, "30");
        tap(Screens.row(activity.findViewById(R.id.recycler_view_premium_survey_indicators), 4));
        // The gender row opens a list dialog; item 1 is shown as "Male" and stored as lowercase
        // "male".
        tap(Screens.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1));
        assertEquals("Male", shown(4));
        tap(R.id.button_premium_survey_indicators);
        tap(R.id.button_premium_survey_diet);
        assertEquals("Advanced", planRow(0));
        assertEquals("2767 kcal", planRow(1));
        assertEquals("2400 ml", planRow(2));
        // The back button leaves the plan page for the diet page. The system back press then goes
        // one page further, to indicators, so the diet page is reached again before the vegan menu
        // is picked.
        tap(R.id.button_premium_survey_back);
        assertNotNull(activity.findViewById(R.id.button_premium_survey_diet));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.button_premium_survey_indicators);
        tap(R.id.layout_premium_survey_vegan_menu);
        tap(R.id.button_premium_survey_diet);
        tap(R.id.button_premium_survey_generated_plan);
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PremiumUserProfileModel profile = db.getUserProfile();
        // Chosen zones are stored as 1 and the others as 0, in one JSON object with keys in
        // alphabetical order.
        assertEquals("{\"abs\":1,\"arm\":0,\"brest\":0,\"buttocks\":0,\"leg\":1}", profile.getProblem_zones());
        assertEquals(2, profile.getLevel());
        assertEquals(80, profile.getInitial_weight(), 0);
        assertEquals(175, profile.getHeight(), 0);
        assertEquals(70, profile.getGoal_weight(), 0);
        assertEquals(30, profile.getAge());
        assertEquals("male", profile.getGender());
        assertEquals(1, profile.getIs_vegan());
        assertEquals(2767, profile.getCalculated_calories_intake());
        // A single saved plan reports id 1. Its JSON begins with the first workout's exercise
        // list.
        assertEquals(1, db.getPersonalPlan().getId());
        assertTrue(db.getPersonalPlan().getJsonString().startsWith("{\"workouts\":[{\"exercises\":[{\"id\":1,\"repetitions\":20},{\"id\":39,"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Finishing the survey sets both flags.
        assertTrue(prefs.getBoolean("premium_survey_completed", false) && prefs.getBoolean("isStopShowPromo", false));
    }

    @Test
    public void calorieTargetIsMifflinStJeorByGenderAndLevel() {
        // {gender (1 male), level, age, expected kcal} for 70 kg and 175 cm
        int[][] cases = {{1, 1, 30, 2017}, {0, 0, 30, 1529}, {1, 2, 0, 0}};
        // The indicators are written straight to the database and the pages are then passed
        // without input, so the calorie figure comes only from these stored values. An age of 0
        // gives 0 kcal.
        db.createTables();
        db.setInitialWeight(70);
        db.setHeight(175);
        for (int[] c : cases) {
            db.setGender(c[0] == 1 ? "male" : "female");
            db.setLevel(c[1]);
            db.setAge(c[2]);
            // Each case builds a new survey activity; the same figure must reach both the profile
            // and plan row 1.
            start(new Intent());
            tap(R.id.button_premium_survey_problem_zone);
            tap(R.id.button_premium_survey_level);
            tap(R.id.button_premium_survey_indicators);
            tap(R.id.button_premium_survey_diet);
            assertEquals(c[3], db.getUserProfile().getCalculated_calories_intake());
            assertEquals(c[3] + " kcal", planRow(1));
        }
        // After three completed surveys the stored plan still reports id 1.
        assertEquals(1, db.getPersonalPlan().getId());
    }

    @Test
    public void unitConversionsStoreMetricAndShowTheChosenUnit() {
        ActivityController<PremiumSurveyActivity> survey = start(new Intent());
        tap(R.id.button_premium_survey_problem_zone);
        // Recreated midway, the survey starts again from one welcome page.
        activity = survey.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The survey frame holds exactly one page after recreation.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frame_layout_premium_survey)).getChildCount());
        tap(R.id.button_premium_survey_welcome);
        tap(R.id.button_premium_survey_problem_zone);
        tap(R.id.button_premium_survey_level);
        // With the US unit chosen, entered weights are read as lb and height as ft.
        tap(R.id.button_premium_survey_indicators_unit_us);
        // 176.37 lb × 0.4536 ≈ 80.0 kg is what gets stored, which is why the profile assert allows
        // 0.01.
        enter(0, "176.37");
        // 5.75 ft × 30.48 = 175.26 cm; the profile keeps 175.
        enter(1, "5.75");
        enter(2, "154.32");
        // Displayed values use one decimal in the chosen unit, so 5.75 shows as 5.8.
        assertEquals("176.4 lb", shown(0));
        assertEquals("5.8 ft", shown(1));
        PremiumUserProfileModel profile = db.getUserProfile();
        assertEquals(1, profile.getUnit());
        assertEquals(80, profile.getInitial_weight(), 0.01);
        assertEquals(175, profile.getHeight(), 0);
        assertEquals(70, profile.getGoal_weight(), 0.01);
        tap(R.id.button_premium_survey_indicators_unit_eu);
        assertEquals("80.0 kg", shown(0));
        // The list shows 175.3 cm, taken from the 175.26 cm entered, while the profile holds 175.
        assertEquals("175.3 cm", shown(1));
        assertEquals("70.0 kg", shown(2));
        assertEquals(0, db.getUserProfile().getUnit());
        // The unit is set back to US so the finished screen reads its weight in lb.
        tap(R.id.button_premium_survey_indicators_unit_us);
        AppCompatActivity finished = Robolectric.buildActivity(PremiumTrainingFinishedActivity.class).setup().get();
        EditText weight = finished.findViewById(R.id.edit_text_premium_training_end_weight);
        weight.setText("154.32");
        ViewGroup layout = (ViewGroup) weight.getParent();
        // The last child beside the weight field is the save control. 154.32 lb × 0.4536 ≈ 70.0 kg
        // is the value stored in this month's weights.
        tap(layout.getChildAt(layout.getChildCount() - 1));
        assertEquals(70, db.getMonthWeights(Calendar.getInstance()).get(0).getWeight(), 0.01);
    }
}
