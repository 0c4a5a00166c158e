/*
 * Drives the classic training-list home and the results screen under Robolectric, checking what
 * each user action leaves behind. Each test starts from the stores returned by freshStores, with
 * the rate prompt marked as done. It launches TrainingListActivity and then acts through drawer
 * items, dialogs and clicks. After each action it calls idle before reading started intents,
 * preferences, database values or view text. The results tests build ResultsActivity from the very
 * intent the drawer's results item started, so the handoff between the two screens is checked as
 * well.
 */
package com.jaldarel.loseweightin30days;

import android.Manifest;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.jaldarel.loseweightin30days.Diet.DietListActivity;
import com.jaldarel.loseweightin30days.PremiumSurvey.PremiumSurveyActivity;
import com.jaldarel.loseweightin30days.Results.ResultsActivity;
import com.jaldarel.loseweightin30days.TrainingList.TrainingListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import lecho.lib.hellocharts.view.LineChartView;

import static com.jaldarel.loseweightin30days.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classic home with its drawer, and the results screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ClassicHomeTest {

    /**
     * The store returned by freshStores. Tests write to it before launching, so the activities
     * read those values at creation, and read it afterwards to see what the screens saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = freshStores();
        // Keeps the rate prompt out of tests that don't exercise it; the first test clears the
        // flag again to bring the prompt up.
        prefs.edit().putBoolean("isRated", true).apply();
    }

    private static ActivityController<TrainingListActivity> launch() {
        // setup() carries the activity through create, start and resume, so the drawer and list
        // exist before any helper looks them up.
        ActivityController<TrainingListActivity> home = Robolectric.buildActivity(TrainingListActivity.class).setup();
        idle();
        return home;
    }

    /**
     * Row positions start at 0, while the database numbers days from 1, so position 0 is day 1.
     */
    private static View day(TrainingListActivity home, int pos) {
        return row(home, R.id.recycler_view_training_days, pos);
    }

    /**
     * Fires a drawer item by id, as if the user had selected it. getNextStartedActivity removes
     * the intent it returns, and returns null when nothing was started; callers that expect no
     * activity ignore the result.
     */
    private static Intent tap(TrainingListActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Takes the newest dialog, which must be the time picker the reminder item opened, otherwise
     * the cast fails. It sets the time and confirms, as the positive button would.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) latest();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Uses a newly launched home each time. It asserts where the drawer intent points before
     * building ResultsActivity with that same intent, so any extras it carries reach the screen.
     */
    private static ResultsActivity openResults() {
        Intent results = tap(launch().get(), R.id.nav_results);
        assertEquals(ResultsActivity.class.getName(), target(results));
        ResultsActivity screen = Robolectric.buildActivity(ResultsActivity.class, results).setup().get();
        idle();
        return screen;
    }

    /**
     * The button opens a list of days; clicking row pos opens the input that type then fills, so
     * the three steps must run in this order.
     */
    private static void editDayWeight(ResultsActivity results, int pos, String weight) {
        find(results.getWindow().getDecorView(), Button.class).performClick();
        idle();
        row(dialog().getRecyclerView(), pos).performClick();
        idle();
        type(weight);
    }

    private static String shown(ResultsActivity results, int id) {
        return text(results.getWindow().getDecorView(), id);
    }

    @Test
    public void classicHomeRefreshesItsListAndRunsItsDrawer() {
        // isRated false with promo_counter at 6 makes launch show both the rate dialog and the
        // promo dialog; the promo is the latest and the rate dialog is the first one shown.
        prefs.edit().putBoolean("isRated", false).putInt("promo_counter", 6).apply();
        ActivityController<TrainingListActivity> controller = launch();
        TrainingListActivity home = controller.get();
        ((AlertDialog) latest()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PremiumSurveyActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
        // Accepting the promo both opens the survey and stops it from being shown again.
        assertTrue(prefs.getBoolean("isStopShowPromo", false));
        ((MaterialDialog) ShadowDialog.getShownDialogs().get(0)).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(prefs.getBoolean("isRated", false));
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());

        assertEquals(View.VISIBLE, day(home, 0).findViewById(R.id.circle_progress_row).getVisibility());
        // The database change only reaches the list through the pause and resume that follow,
        // which make the home rebuild its rows; without them the progress circle would still show.
        db().setPercentDone(1, 100);
        controller.pause().resume();
        idle();
        assertEquals(View.INVISIBLE, day(home, 0).findViewById(R.id.circle_progress_row).getVisibility());
        ImageView done = day(home, 0).findViewById(R.id.image_view_training_item);
        assertEquals(R.drawable.day_done, shadowOf(done.getDrawable()).getCreatedFromResId());

        assertEquals(DietListActivity.class.getName(), target(tap(home, R.id.nav_diet)));
        // The contact item starts a chooser, and the mail intent travels inside it as
        // EXTRA_INTENT.
        Intent mail = tap(home, R.id.nav_contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Without a store app the rate item falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName());
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        assertEquals(page, tap(home, R.id.nav_rate_app).getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        NavigationView nav = home.findViewById(R.id.nav_view);
        // The sound toggle is the action view of a menu item rather than the item itself, so the
        // click goes to the switch inside it.
        SwitchCompat sound = nav.getMenu().findItem(R.id.nav_switch_sound).getActionView().findViewById(R.id.drawer_switch);
        sound.performClick();
        assertTrue(prefs.getBoolean("sound_off", false));

        // Reset only takes effect after its confirmation, which clears the 100 percent set above
        // so the circle shows again.
        tap(home, R.id.nav_reset_progress);
        answer(DialogAction.POSITIVE);
        assertEquals(View.VISIBLE, day(home, 0).findViewById(R.id.circle_progress_row).getVisibility());

        tap(home, R.id.nav_add_reminder);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The callback is called directly with code 101, which has to match the request code the
        // activity checks; the grant is what opens the time picker used next.
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        pickTime(8, 15);
        assertTrue(prefs.getBoolean("isReminderOn", false));
        assertNotNull(withText(home.getWindow().getDecorView(), "Reminder added"));

        nav.getHeaderView(0).findViewById(R.id.button_buy_premium).performClick();
        assertEquals(PremiumSurveyActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
        home.findViewById(R.id.linear_layout_premium).performClick();
        assertEquals(PremiumSurveyActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void reminderIsSetForTheNextOccurrenceOfThePickedTime() {
        // Granting the permission beforehand lets the reminder item go straight to the picker,
        // with no request to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TrainingListActivity home = launch().get();
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // Example: at 10:30:20, ahead = -1 picks 10:29, which rings tomorrow about 23 h 58 m 40 s
        // away, and ahead = +1 picks 10:31, which rings 40 s away.
        for (int ahead : new int[]{-1, 1}) {
            Calendar time = Calendar.getInstance();
            time.add(Calendar.MINUTE, ahead);
            tap(home, R.id.nav_add_reminder);
            pickTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
            long at = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
            long wait = at - System.currentTimeMillis();
            // A minute already gone today rings tomorrow; a minute still to come rings today.
            assertTrue(ahead < 0 ? wait > 23 * 3600_000L && wait < 24 * 3600_000L : wait > 0 && wait <= 60_000L);
            Calendar ring = Calendar.getInstance();
            ring.setTimeInMillis(at);
            assertEquals(time.get(Calendar.MINUTE), ring.get(Calendar.MINUTE));
            // The seconds are zeroed, which is why the upper bound of the wait today is 60 s.
            assertEquals(0, ring.get(Calendar.SECOND));
        }
    }

    @Test
    public void resultsFromTheDrawerShowAndEditTheValues() {
        // "initial_weight" is the older int key of the initial weight.
        prefs.edit().putInt("age", 30).putInt("height", 180).putFloat("initial_weight_float", 80f).putInt("initial_weight", 80).apply();
        // The weight chart gets two points, the initial weight as day 0 plus day 2, while the
        // calorie chart gets only the day-1 entry.
        db().setWeightForDay(2, 72f);
        db().setCaloriesBurned(1, 120);
        ResultsActivity results = openResults();
        assertEquals("30", shown(results, R.id.text_view_results_initial_age));
        assertEquals("80.0", shown(results, R.id.text_view_results_initial_weight));
        assertEquals("180", shown(results, R.id.text_view_results_initial_height));
        // No gender is stored, so Female is what shows when the key is absent.
        assertEquals("Female", shown(results, R.id.text_view_results_initial_gender));
        // BMI uses the latest daily weight, not the initial one: 72 / 1.8² = 22.2, whereas 80
        // would give 24.7.
        assertEquals("22.2", shown(results, R.id.text_view_bmi_value));
        assertEquals(2, ((LineChartView) results.findViewById(R.id.chart_wight)).getLineChartData().getLines().get(0).getValues().size());
        // The chart reaches above the day-0 initial weight of 80, not only above the daily 72.
        assertEquals(85f, ((LineChartView) results.findViewById(R.id.chart_wight)).getMaximumViewport().top, 0);
        assertEquals(1, ((LineChartView) results.findViewById(R.id.chart_calories)).getLineChartData().getLines().get(0).getValues().size());

        ((View) results.findViewById(R.id.text_view_results_initial_gender).getParent()).performClick();
        // Each value is edited by clicking the parent layout of its text view, which opens a list
        // or input dialog.
        idle();
        RecyclerView genders = dialog().getRecyclerView();
        // Row 1 is male; the value is stored in lowercase and shown capitalised.
        row(genders, 1).performClick();
        idle();
        assertEquals("male", prefs.getString("gender", ""));
        assertEquals("Male", shown(results, R.id.text_view_results_initial_gender));
        ((View) results.findViewById(R.id.text_view_results_initial_age).getParent()).performClick();
        type("31");
        assertEquals(31, prefs.getInt("age", 0));
        ((View) results.findViewById(R.id.text_view_results_initial_weight).getParent()).performClick();
        // The weight input takes decimals, and the shown value comes back from the float key.
        type("79.5");
        assertEquals("79.5", shown(results, R.id.text_view_results_initial_weight));
        ((View) results.findViewById(R.id.text_view_results_initial_height).getParent()).performClick();
        type("160");
        // 72 / 1.6² = 28.125, shown to one decimal as 28.1.
        assertEquals("28.1", shown(results, R.id.text_view_bmi_value));

        editDayWeight(results, 1, "64");
        assertEquals(64f, db().getResultsSummary().getWeights().get(1), 0);
        // The redrawn chart starts from the initial weight entered above.
        assertEquals(79.5f, ((LineChartView) results.findViewById(R.id.chart_wight)).getLineChartData().getLines().get(0).getValues().get(0).getY(), 0);
        // 64 / 1.6² = 25.0; the initial 79.5 would give 31.1.
        assertEquals("25.0", shown(results, R.id.text_view_bmi_value));
        results.onBackPressed();
        // A newly built screen still shows 79.5, so the edit was saved and not only displayed.
        assertEquals("79.5", shown(Robolectric.buildActivity(ResultsActivity.class).setup().get(), R.id.text_view_results_initial_weight));
    }

    @Test
    public void bmiBandsIncludeTheirUpperBounds() {
        // A height of 200 makes BMI weight / 4, so each case lands exactly on a band edge: 74 →
        // 18.5, 100 → 25.0, 120 → 30.0, while 121 → 30.25 rounds to 30.3.
        prefs.edit().putInt("height", 200).apply();
        ResultsActivity results = openResults();
        String[][] cases = {{"74", "18.5", "Underweight"}, {"100", "25.0", "Normal weight"},
                {"120", "30.0", "Overweight"}, {"121", "30.3", "Obesity"}};
        for (String[] c : cases) {
            editDayWeight(results, 0, c[0]);
            assertEquals(c[1], shown(results, R.id.text_view_bmi_value));
            // Each edge value belongs to the lower band, so 18.5 is still Underweight and 30.0 is
            // still Overweight.
            assertEquals(c[2], shown(results, R.id.text_view_bmi_description));
        }
    }
}
