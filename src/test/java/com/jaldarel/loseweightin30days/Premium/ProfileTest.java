/*
 * Checks the premium profile, diet and profile-detail screens against the local DatabaseHelper and
 * the cloud database. It covers unit conversion, BMI bands and progress, charts, the calorie
 * target computed from the editor rows, and sign-in, upload and restore. premiumTab sets a test
 * purchase so PremiumActivity opens as a subscriber, then selects a bottom-navigation tab.
 * tearDown clears both the cloud and the test purchase so neither carries into the next test.
 * Values go in through the dialogs the screens open and are read back from the database and from
 * the uploaded cloud nodes.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.jaldarel.loseweightin30days.Main.MainActivity;
import com.jaldarel.loseweightin30days.Main.SettingsAcivity;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.WeightEntry;
import com.jaldarel.loseweightin30days.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.data.DatabaseHelper;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;
import planner.CaloriePlanner;

import static com.jaldarel.loseweightin30days.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = freshDatabase();
    }

    @After
    public void tearDown() {
        clearCloud();
        BillingClient.setTestPurchase(null);
    }

    private PremiumActivity premiumTab(int item) {
        // The test purchase is set before the activity is built, so PremiumActivity sees it during
        // setup.
        BillingClient.setTestPurchase("premium_year");
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
        return activity;
    }

    private static void addWeight(Activity activity, String value) {
        // The add-weight button opens an input dialog, and type enters the value into it.
        activity.findViewById(R.id.button_premium_profile_add_weight).performClick();
        type(value);
    }

    private static Line firstLine(Activity activity, int chart) {
        return ((LineChartView) activity.findViewById(chart)).getLineChartData().getLines().get(0);
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private PremiumProfileDetailActivity editor() {
        return Robolectric.buildActivity(PremiumProfileDetailActivity.class).setup().get();
    }

    /** Profile tab of a premium signed-in user: header in pounds, add weight, chart, months, editor and settings. */
    @Test
    public void profileTabShowsTheMonthAndUploadsAnAddedWeight() {
        // Unit 1 displays pounds: 90 kg shows as 198.4 lb and 80 kg as 176.4 lb. BMI is 90 / 1.8²
        // = 27.78, shown as 27.8.
        db.setInitialWeight(90);
        db.setGoalWeight(80);
        db.setHeight(180);
        db.setUnit(1);
        db.setUserHash("u1");
        PremiumActivity activity = premiumTab(R.id.navigation_profile);
        assertEquals("Beginner", text(activity, R.id.text_view_profile_level));
        assertEquals("198.4 lb", text(activity, R.id.text_view_premium_profile_initial_weight));
        assertEquals("176.4 lb", text(activity, R.id.text_view_premium_profile_goal_weight));
        assertEquals("27.8", text(activity, R.id.text_view_premium_bmi_value));

        // The typed pounds are stored in kilograms: 176.4 / 2.2046 ≈ 80.01. That weight gives a
        // BMI of 80.01 / 3.24 ≈ 24.7, which falls in the "Normal weight" band.
        addWeight(activity, "176.4");
        assertEquals(80.01, db.getMonthWeights(Calendar.getInstance()).get(0).getWeight(), 0.01);
        assertEquals("176.4 lb", text(activity, R.id.text_view_premium_profile_current_weight));
        assertEquals("Normal weight", text(activity, R.id.text_view_premium_bmi_description));
        LineChartView weightChart = activity.findViewById(R.id.line_chart_premium_profile_weight);
        // The first x-axis label of the weight chart is today's date in dd.MM form.
        assertEquals(new SimpleDateFormat("dd.MM").format(new Date()),
                new String(weightChart.getLineChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
        // The added weight is also pushed to the cloud under premium_report_weight/u1 in
        // kilograms.
        WeightEntry uploaded = cloud("premium_report_weight/u1").getChildren().iterator().next().getValue(WeightEntry.class);
        assertEquals(80.01, uploaded.getWeight(), 0.01);

        // The previous-month button shows last month as MM.yyyy and an empty weight line, since no
        // weight exists for that month.
        activity.findViewById(R.id.image_button_premium_profile_previous_month).performClick();
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MM.yyyy").format(previous.getTime()), text(activity, R.id.text_view_premium_profile_month));
        assertEquals(0, firstLine(activity, R.id.line_chart_premium_profile_weight).getValues().size());
        // A weight added while an earlier month is shown is uploaded as typed.
        addWeight(activity, "165.4");
        WeightEntry last = null;
        // Push keys sort in creation order, so the last child is the newest entry. 165.4 lb /
        // 2.2046 ≈ 75.02 kg.
        for (DataSnapshot entry : cloud("premium_report_weight/u1").getChildren()) {
            last = entry.getValue(WeightEntry.class);
        }
        assertEquals(75.02, last.getWeight(), 0.01);

        activity.findViewById(R.id.image_button_settings).performClick();
        assertEquals(SettingsAcivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.constraint_layout_open_profile_detail).performClick();
        assertEquals(PremiumProfileDetailActivity.class.getName(), startedClass(activity));
    }

    /** BMI bands (upper bounds inclusive) and progress to goal (0..100) on the home screen's profile tab. */
    @Test
    public void bmiBandAndProgressFollowTheAddedWeight() {
        // At a height of 2 m, BMI is the weight divided by 4. 74 kg gives 18.5, which is still
        // Underweight, so each band's upper bound is inclusive.
        db.setInitialWeight(130);
        db.setGoalWeight(100);
        db.setHeight(200);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_profile);
        idle();
        LinearProgressIndicator progress = activity.findViewById(R.id.progress_bar_premium_profile);
        // Progress is (130 − weight) / 30 × 100, clamped to 0..100. For 100.4 that is 98.7, shown
        // as 99, so it is rounded. 140 goes below zero and gives 0. 74 goes past the goal and
        // gives 100.
        String[][] cases = {{"74", "18.5", "Underweight", "100"}, {"74.4", "18.6", "Normal weight", "100"},
                {"100", "25.0", "Normal weight", "100"}, {"100.4", "25.1", "Overweight", "99"},
                {"120", "30.0", "Overweight", "33"}, {"120.4", "30.1", "Obesity", "32"}, {"140", "35.0", "Obesity", "0"}};
        for (String[] c : cases) {
            addWeight(activity, c[0]);
            assertEquals(c[1], text(activity, R.id.text_view_premium_bmi_value));
            assertEquals(c[2], text(activity, R.id.text_view_premium_bmi_description));
            assertEquals(Integer.parseInt(c[3]), progress.getProgress());
        }
    }

    /** Editor rows store their values, keep the calorie target current, rebuild the plan and show unit texts. */
    @Test
    public void editorRowsStoreTheirValuesAndRecalculateTheCalorieTarget() {
        PremiumProfileDetailActivity activity = editor();
        RecyclerView rows = activity.findViewById(R.id.recycler_view_profile_detail);
        tapRow(rows, 0);
        type("70");
        tapRow(rows, 3);
        type("175");
        // Weight 70 and height 175 alone leave the target at 0. Entering age 30 makes it 1529.
        assertEquals(0, db.getUserProfile().getCalculated_calories_intake());
        tapRow(rows, 4);
        type("30");
        assertEquals(1529, db.getUserProfile().getCalculated_calories_intake());
        tapRow(rows, 2);
        choose(1);
        assertEquals("male", db.getUserProfile().getGender());
        // Choosing male raises the target to 1729. Choice 1 on row 5 then makes it 2017, and
        // changing the goal weight leaves it unchanged.
        assertEquals(1729, db.getUserProfile().getCalculated_calories_intake());
        tapRow(rows, 5);
        choose(1);
        assertEquals(2017, db.getUserProfile().getCalculated_calories_intake());
        tapRow(rows, 1);
        type("65");
        assertEquals(65, db.getUserProfile().getGoal_weight(), 0);
        assertEquals(2017, db.getUserProfile().getCalculated_calories_intake());

        tapRow(rows, 6);
        // Choices 0 and 4 set the abs and leg flags in the stored zones JSON. The stored plan must
        // equal CaloriePlanner's output for those zones.
        choose(0, 4);
        confirm();
        String zones = db.getUserProfile().getProblem_zones();
        assertEquals("{\"abs\":1,\"arm\":0,\"brest\":0,\"buttocks\":0,\"leg\":1}", zones);
        assertEquals(new CaloriePlanner().generatePlan(activity, 1, zones), db.getPersonalPlan().getJsonString());

        int value = R.id.text_view_row_profile_detail_value;
        assertEquals("70.0 kg", rowText(rows, 0, value));
        assertEquals("175.0 cm", rowText(rows, 3, value));
        assertEquals("Abs, Legs", rowText(rows, 6, value));
        tapRow(rows, 7);
        // Choosing unit 1 redisplays the stored metric values: 70 kg as 154.3 lb, 65 kg as 143.3
        // lb, and 175 cm as 5.7 ft.
        choose(1);
        assertEquals(1, db.getUserProfile().getUnit());
        assertEquals("154.3 lb", rowText(rows, 0, value));
        assertEquals("143.3 lb", rowText(rows, 1, value));
        assertEquals("5.7 ft", rowText(rows, 3, value));

        activity.findViewById(R.id.button_premium_profile_detail_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Sign-in stores the uid, uploads the local profile and edits, shows the user; sign-out clears the hash. */
    @Test
    public void signInUploadsTheProfileAndSignOutClearsTheHash() {
        db.setInitialWeight(90);
        db.setAge(40);
        db.setHeight(170);
        PremiumProfileDetailActivity activity = editor();
        // signIn returns the uid. Afterwards the uid is the stored userhash, the button shows the
        // user's name, and the local profile is found at users/<uid>.
        String uid = signIn(activity, "Ann");
        assertEquals(uid, db.getUserProfile().getUserhash());
        assertEquals("Ann", text(activity, R.id.button_premium_profile_sign_in_out));
        ImageView avatar = activity.findViewById(R.id.image_view_profile_detail_avatar);
        // A Glide target tag on the avatar shows that an image load was started into it.
        assertNotNull(avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertEquals(90, cloud("users/" + uid).getValue(PremiumUserProfileModel.class).getInitial_weight(), 0);

        // Changing the age in row 4 writes the new value to users/<uid>/age.
        tapRow((RecyclerView) activity.findViewById(R.id.recycler_view_profile_detail), 4);
        type("41");
        assertEquals(Integer.valueOf(41), cloud("users/" + uid + "/age").getValue(Integer.class));

        // Signing out, once confirmed, stores an empty userhash and restores the button's "Sign
        // in" text.
        activity.findViewById(R.id.button_premium_profile_sign_in_out).performClick();
        confirm();
        assertEquals("", db.getUserProfile().getUserhash());
        assertEquals("Sign in", text(activity, R.id.button_premium_profile_sign_in_out));
    }

    /** What the premium screens upload (vegan flag, today's report, weight) comes back through sign-in and restore. */
    @Test
    public void uploadsComeBackThroughSignInAndRestore() {
        db.setInitialWeight(90);
        db.setAge(40);
        db.setHeight(170);
        signIn(editor(), "Bob");
        PremiumActivity activity = premiumTab(R.id.navigation_diet);
        // The vegan box, the first today-plan row and an 85 kg weight are each uploaded while
        // signed in. The intake recorded for today is kept to compare after the restore.
        activity.findViewById(R.id.check_box_premium_diet_i_am_vegan).performClick();
        tapRow((RecyclerView) activity.findViewById(R.id.recycler_view_premium_diet_today_plan), 0);
        int intake = db.getTodayReport().getCalories_intake();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        idle();
        addWeight(activity, "85");

        // Local tracking data, the vegan flag, the userhash and the auth session are all cleared,
        // so anything that comes back must have come from the cloud.
        db.clearTrackingData();
        db.setVegan(false);
        db.setUserHash("");
        FirebaseAuth.getInstance().signOut();
        signIn(editor(), "Bob");
        // Signing in again brings back is_vegan from the cloud profile. The restore row then
        // brings back the 85 kg weight and today's report, whose intake appears as the first point
        // of the food chart.
        assertEquals(1, db.getUserProfile().getIs_vegan());
        SettingsAcivity settings = Robolectric.buildActivity(SettingsAcivity.class).setup().get();
        tapRow((RecyclerView) settings.findViewById(R.id.recycler_view_profile_detail_settings), 4);
        confirm();
        assertEquals(85, db.getMonthWeights(Calendar.getInstance()).get(0).getWeight(), 0.01);
        activity = premiumTab(R.id.navigation_profile);
        assertEquals(intake, firstLine(activity, R.id.line_chart_premium_profile_calories_food).getValues().get(0).getY(), 0);
    }
}
