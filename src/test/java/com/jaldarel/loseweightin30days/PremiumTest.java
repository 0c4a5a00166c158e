/*
 * Exercises the premium area under Robolectric: the tabbed PremiumActivity and its paywall, the
 * billing query that decides premium status, the workout preview that runs a workout, and the
 * finished screen that records the end weight. Purchases are steered through
 * BillingClient.setTestPurchase, and cloud data is read back from FirebaseDatabase. Each test
 * starts from a fresh DatabaseHelper with its tables created. tearDown clears the chosen purchase
 * and the cloud root so nothing carries into the next test. The static helpers open screens, build
 * preview intents, read exercise rows as "name x repetitions" text and run a started workout to
 * its end.
 */
package com.jaldarel.loseweightin30days;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaldarel.loseweightin30days.Models.WeightEntry;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.Premium.PremiumTrainingFinishedActivity;
import com.jaldarel.loseweightin30days.Premium.PremiumWorkoutPreviewActivity;
import com.jaldarel.loseweightin30days.Premium.PremiumWorkoutZoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.DatabaseHelper;
import planner.CaloriePlanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Screens.freshStores();
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The premium tables must exist before any screen or setter touches them.
        db.createTables();
    }

    @After
    public void tearDown() {
        // The chosen test purchase is static state, so it is cleared here; otherwise the next
        // test's billing query would still see it.
        BillingClient.setTestPurchase(null);
        // Writing null at the root removes everything the test wrote to the cloud.
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    private static void tap(View view) {
        view.performClick();
        // Running queued main-looper work lets page switches, dialogs and billing callbacks finish
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PremiumActivity premiumScreen() {
        return Robolectric.buildActivity(PremiumActivity.class).setup().get();
    }

    private static ViewPager pager(AppCompatActivity activity) {
        // R.id.container is the ViewPager that holds the premium pages.
        return activity.findViewById(R.id.container);
    }

    private static <T extends AppCompatActivity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The exercise rows a preview lists, as "name x repetitions". */
    private static List<String> exercises(AppCompatActivity preview) {
        LinearLayout list = preview.findViewById(R.id.linear_layout_premium_preview_exercises);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view_row_preview_exercise_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.text_view_row_preview_exercise_repetitions)).getText());
        }
        return rows;
    }

    /**
     * Builds the text a preview row shows for an exercise by looking up the string resource
     * "exercise_description_" plus the id, then appending " x " and the repetitions, matching the
     * format exercises() produces.
     */
    private static String exercise(int id, int repetitions) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getString(context.getResources().getIdentifier("exercise_description_" + id, "string", context.getPackageName()))
                + " x " + repetitions;
    }

    /**
     * The "type" extra picks the workout: -1 is the personal plan, other values index the built-in
     * workouts.
     */
    private static Intent preview(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), PremiumWorkoutPreviewActivity.class).putExtra("type", type);
    }

    /**
     * Starts the workout and advances the clock an hour, long enough for any workout here to
     * finish. It returns whatever activity the preview started last.
     */
    private static Intent run(AppCompatActivity preview) {
        tap(preview.findViewById(R.id.button_premium_preview_start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        return shadowOf(preview).getNextStartedActivity();
    }

    @Test
    public void premiumScreenKeepsTabsInStepAndBuysThroughThePaywall() {
        PremiumActivity activity = premiumScreen();
        ViewPager pager = pager(activity);
        // The bottom tabs and the pager stay in step both ways: tapping the diet tab moves to page
        // 1, and setting page 2 checks the profile tab.
        tap(activity.findViewById(R.id.navigation_diet));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu().findItem(R.id.navigation_profile).isChecked());
        tap(activity.findViewById(R.id.navigation_workout));
        // Without premium, the personal-plan card opens the paywall, page 3.
        tap(activity.findViewById(R.id.constraint_personal_plan));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("$29.99", Screens.text(activity, R.id.premium_promo_subscription_year_price));
        assertEquals("$4.99", Screens.text(activity, R.id.premium_promo_subscription_month_price));
        // The yearly price split over 12 months gives 29.99 / 12 ≈ 2.50.
        assertEquals("Only 2.50 a month", Screens.text(activity, R.id.premium_promo_subscription_year_description));
        // Only a monthly purchase will succeed, so Subscribe fails while the plan selected by
        // default is still in place; the page stays on 3 and premium stays off.
        BillingClient.setTestPurchase("premium_month");
        tap(activity.findViewById(R.id.button_premium_promo_subscribe));
        assertEquals(3, pager.getCurrentItem());
        assertFalse(db.isPremium());
        tap(activity.findViewById(R.id.linear_layout_subscription_month));
        // Closing the paywall returns the pager to page 0.
        tap(activity.findViewById(R.id.image_button_premium_promo_close));
        assertEquals(0, pager.getCurrentItem());
        tap(activity.findViewById(R.id.constraint_personal_plan));
        // The rebuilt page highlights the plan chosen before it was closed, the one Subscribe buys.
        View month = activity.findViewById(R.id.linear_layout_subscription_month);
        // R.drawable.shape_yellow marks the selected plan. The month card carries it after the
        // page is rebuilt, so the choice survived the close.
        assertEquals(R.drawable.shape_yellow, shadowOf(month.getBackground()).getCreatedFromResId());
        tap(activity.findViewById(R.id.button_premium_promo_subscribe));
        assertTrue(db.isPremium());
        // Premium status is written both to the database and to the "isPremium" preference.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isPremium", false));
        assertEquals(0, pager.getCurrentItem());
        // Once premium, the workout page's lock icon is hidden, and the purchase is acknowledged
        // and logged under the "LoseWeight30" tag.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_view_premium_workout_locked).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("LoseWeight30").stream().anyMatch(log -> log.msg.equals("Purchase acknowledged")));
        tap(activity.findViewById(R.id.constraint_personal_plan));
        // With premium, the same card opens the personal-plan preview (type -1) instead of the
        // paywall.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void purchaseQueryDecidesPremiumAndPaywallPageCount() {
        // A stale premium flag is stored before each start; only a premium product's purchase keeps it.
        String[] products = {null, "coins", "premium_year"};
        for (String product : products) {
            // Each run starts with premium set to true, so a product that is not premium must turn
            // it off.
            db.setPremium(true);
            BillingClient.setTestPurchase(product);
            PremiumActivity activity = premiumScreen();
            boolean premium = "premium_year".equals(product);
            assertEquals(premium, db.isPremium());
            // The preference default is true, so reading false proves the flag was written and not
            // merely missing.
            assertEquals(premium, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isPremium", true));
            // Non-premium users get one extra page, the paywall: 4 pages instead of 3.
            assertEquals(premium ? 3 : 4, pager(activity).getAdapter().getCount());
        }
    }

    @Test
    public void missingProductShowsTheBillingErrorDialog() {
        // Built with create() only, so selecting a plan shows the billing error for an empty
        // product list.
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).create().get();
        activity.onPlanSelected(0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_in_app_billing_null_product_list), dialog.getTitleView().getText().toString());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        // The positive button only dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void workoutTabOpensEveryWorkoutInItsPreview() {
        BillingClient.setTestPurchase("premium_year");
        PremiumActivity activity = premiumScreen();
        tap(activity.findViewById(R.id.constraint_personal_plan));
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumWorkoutPreviewActivity.class.getName(), plan.getComponent().getClassName());
        // The personal plan is type -1 and carries its own title, description, image and purple
        // background in the extras.
        assertEquals(-1, plan.getIntExtra("type", 0));
        assertEquals(activity.getString(R.string.premium_fragment_workout_personal_plan_title), plan.getStringExtra("title"));
        assertEquals(activity.getString(R.string.premium_fragment_workout_personal_plan_description), plan.getStringExtra("description"));
        assertEquals(R.drawable.premium_personal_plan, plan.getIntExtra("preview_image_id", 0));
        assertEquals(R.drawable.premium_goal_purple, plan.getIntExtra("preview_background_drawable_id", 0));
        // Goal row 5 opens type 5 with the sixth goal description; goal rows map one to one onto
        // types.
        tap(Screens.row(activity.findViewById(R.id.recycler_view_premium_workout_goals), 5));
        Intent goal = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, goal.getIntExtra("type", 0));
        assertEquals(activity.getString(R.string.premium_fragment_workout_goal_description_6), goal.getStringExtra("description"));
        assertEquals(R.drawable.premium_goal_warm_up, goal.getIntExtra("preview_image_id", 0));
        tap(Screens.row(activity.findViewById(R.id.recycler_view_premium_workout_short), 3));
        // Short-workout row 3 opens type 9.
        assertEquals(9, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        // The zone workouts take consecutive type ranges starting at 10, in card order: full body
        // 10–18 (9 items), abs 19–26, buttocks 27–33 and arms 34–38.
        int[] zoneCards = {R.id.constraint_zone_full_body, R.id.constraint_zone_abs, R.id.constraint_zone_buttocks, R.id.constraint_zone_arms};
        int[] sizes = {9, 8, 7, 5};
        int first = 10;
        for (int z = 0; z < 4; z++) {
            tap(activity.findViewById(zoneCards[z]));
            AppCompatActivity zone = open(PremiumWorkoutZoneActivity.class, shadowOf(activity).getNextStartedActivity());
            RecyclerView list = zone.findViewById(R.id.recycler_view_premium_workout_zone);
            assertEquals(sizes[z], list.getAdapter().getItemCount());
            // The last row of a zone list opens type first + size − 1; for full body that is 10 +
            // 9 − 1 = 18.
            tap(Screens.row(list, sizes[z] - 1));
            Intent workout = shadowOf(zone).getNextStartedActivity();
            assertEquals(first + sizes[z] - 1, workout.getIntExtra("type", 0));
            // Zone workouts send no description and always use the blue background.
            assertNull(workout.getStringExtra("description"));
            assertEquals(R.drawable.premium_goal_blue, workout.getIntExtra("preview_background_drawable_id", 0));
            first += sizes[z];
        }
        // 10 + 9 + 8 + 7 + 5 = 39, one past the last zone type, 38.
        assertEquals(39, first);
    }

    @Test
    public void previewRunsTheWorkoutAndOpensTheResults() {
        // The starting weight is set so the calorie figure can be computed.
        db.setInitialWeight(80);
        PremiumActivity activity = premiumScreen();
        // Short row 2 opens the third short workout, whose title and description the preview
        // shows.
        tap(Screens.row(activity.findViewById(R.id.recycler_view_premium_workout_short), 2));
        AppCompatActivity preview = open(PremiumWorkoutPreviewActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.premium_fragment_workout_short_3), Screens.text(preview, R.id.text_view_premium_preview_title));
        assertEquals(activity.getString(R.string.premium_fragment_workout_short_description_3), Screens.text(preview, R.id.text_view_premium_preview_description));
        assertEquals(List.of(exercise(69, 10), exercise(71, 10), exercise(73, 8)), exercises(preview));
        tap(preview.findViewById(R.id.button_premium_preview_start));
        // Start is disabled once the workout runs, so a second tap cannot start it again.
        assertFalse(preview.findViewById(R.id.button_premium_preview_start).isEnabled());
        // After 41 seconds the second exercise (id 71) is on screen with its count of 10 and its
        // first animation frame, "exc_71_part_1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals(exercise(71, 10), Screens.text(preview, R.id.text_view_premium_preview_exercise) + " x 10");
        assertEquals("10", Screens.text(preview, R.id.text_view_premium_preview_counter));
        assertEquals(activity.getResources().getIdentifier("exc_71_part_1", "drawable", activity.getPackageName()),
                shadowOf(((ImageView) preview.findViewById(R.id.image_view_premium_preview_frame)).getDrawable()).getCreatedFromResId());
        // An hour is enough for the workout to finish and open the results screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Intent results = shadowOf(preview).getNextStartedActivity();
        assertEquals(PremiumTrainingFinishedActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(3, results.getIntExtra("premium_results_exercises_done", 0));
        assertEquals(1, results.getIntExtra("premium_results_time", 0));
        // The preview passes 14 kcal to the results and also adds the same 14 to today's report.
        assertEquals(14, results.getIntExtra("premium_results_calories_burned", 0));
        assertEquals(14, db.getTodayReport().getCalories_burned());
        AppCompatActivity finished = open(PremiumTrainingFinishedActivity.class, results);
        // The finished screen shows the extras it was started with unchanged.
        assertEquals("3", Screens.text(finished, R.id.text_view_premium_training_finished_exercises));
        assertEquals("1", Screens.text(finished, R.id.text_view_premium_training_finished_time));
        assertEquals("14", Screens.text(finished, R.id.text_view_premium_training_finished_calories));
    }

    @Test
    public void previewTypeChoosesTheShippedWorkout() {
        // Type 0 is the first built-in workout, type 9 a short one and type 38 the last arm
        // workout; each shows its fixed exercise list.
        assertEquals(List.of(exercise(1, 20), exercise(5, 20), exercise(9, 15), exercise(13, 20), exercise(17, 15)),
                exercises(open(PremiumWorkoutPreviewActivity.class, preview(0))));
        assertEquals(List.of(exercise(42, 12), exercise(10, 15), exercise(50, 12)), exercises(open(PremiumWorkoutPreviewActivity.class, preview(9))));
        assertEquals(List.of(exercise(66, 14), exercise(67, 14), exercise(68, 14), exercise(54, 14)),
                exercises(open(PremiumWorkoutPreviewActivity.class, preview(38))));
    }

    @Test
    public void planCounterChoosesAndAdvancesThePersonalWorkout() {
        // A plan is generated for level 0 with only the abs zone and saved, so preview(-1) reads
        // it through the stored counter.
        db.savePersonalPlan(new CaloriePlanner().generatePlan(RuntimeEnvironment.getApplication(), 0, "{\"abs\":1}"));
        List<String> first = exercises(open(PremiumWorkoutPreviewActivity.class, preview(-1)));
        // At counter 0 the plan's first workout has six exercises of 10 repetitions each.
        assertEquals(List.of(exercise(1, 10), exercise(39, 10), exercise(40, 10), exercise(41, 10), exercise(42, 10), exercise(43, 10)), first);
        run(open(PremiumWorkoutPreviewActivity.class, preview(-1)));
        // Finishing a personal-plan workout advances the counter by one, and the next preview
        // starts with a different exercise.
        assertEquals(1, db.getPersonalPlan().getCounter());
        assertEquals(exercise(2, 10), exercises(open(PremiumWorkoutPreviewActivity.class, preview(-1))).get(0));
        run(open(PremiumWorkoutPreviewActivity.class, preview(0)));
        // Running a built-in workout (type 0) leaves the plan counter alone.
        assertEquals(1, db.getPersonalPlan().getCounter());
        db.incrementWorkoutCounter(db.getPersonalPlan().getId(), 29);
        // Adding 29 brings the counter to 30, and the preview shows the same list as at 0.
        assertEquals(first, exercises(open(PremiumWorkoutPreviewActivity.class, preview(-1))));
    }

    @Test
    public void finishedScreenStoresTheEndWeightAndOpensPremium() {
        // A premium purchase and one PremiumActivity start make the user premium before the
        // finished screen opens.
        BillingClient.setTestPurchase("premium_year");
        premiumScreen();
        // The user hash becomes the cloud key under "premium_report_weight".
        db.setUserHash("u1");
        AppCompatActivity finished = open(PremiumTrainingFinishedActivity.class, new Intent());
        EditText weight = finished.findViewById(R.id.edit_text_premium_training_end_weight);
        weight.setText("71.456");
        ViewGroup layout = (ViewGroup) weight.getParent();
        // The last child of the weight field's parent is the save control. Saving opens
        // PremiumActivity and finishes this screen.
        tap(layout.getChildAt(layout.getChildCount() - 1));
        assertEquals(PremiumActivity.class.getName(), shadowOf(finished).getNextStartedActivity().getComponent().getClassName());
        assertTrue(finished.isFinishing());
        // The local month weights keep the entered value at full precision.
        assertEquals(71.456, db.getMonthWeights(Calendar.getInstance()).get(0).getWeight(), 0.001);
        List<WeightEntry> sent = new ArrayList<>();
        // Reads the cloud node once; the callback only runs when the looper is idled below.
        FirebaseDatabase.getInstance().getReference().child("premium_report_weight").child("u1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    sent.add(child.getValue(WeightEntry.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        // The cloud copy is rounded to two decimals, so 71.456 becomes 71.46.
        assertEquals(71.46, sent.get(0).getWeight(), 0);
        // A lone decimal point saves nothing, and the screen stays for a correction.
        AppCompatActivity again = open(PremiumTrainingFinishedActivity.class, new Intent());
        weight = again.findViewById(R.id.edit_text_premium_training_end_weight);
        weight.setText(".");
        layout = (ViewGroup) weight.getParent();
        tap(layout.getChildAt(layout.getChildCount() - 1));
        assertFalse(again.isFinishing());
        // The month still holds only the first entry.
        assertEquals(1, db.getMonthWeights(Calendar.getInstance()).size());
    }
}
