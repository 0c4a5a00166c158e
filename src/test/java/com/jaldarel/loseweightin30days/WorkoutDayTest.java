/*
 * Runs the app's workout flow under Robolectric. A row of the home screen's day list opens a
 * TrainingActivity, and the test drives its exercise list, counter, recovery break and start
 * button by clicking. The intent that the final click starts is checked, and one test uses it to
 * launch EndTrainingActivity. Each test first gets the store from freshStores and sets two flags,
 * then seeds progress through db() before or after building the home screen. Time moves only in
 * run and runUntil, which step the paused main looper in 100 ms slices, so every assertion on
 * counters and breaks depends on how many seconds were run.
 */
package com.jaldarel.loseweightin30days;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.jaldarel.loseweightin30days.EndTraining.EndTrainingActivity;
import com.jaldarel.loseweightin30days.Main.MainActivity;
import com.jaldarel.loseweightin30days.Training.TrainingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.jaldarel.loseweightin30days.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A workout day opened from the plan tab, and the end screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutDayTest {

    /**
     * The store returned by freshStores in setUp; tests set isPremium in it and read the reminder
     * flags back from it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = freshStores();
        // Written before any activity is built, so every screen in a test starts with isRated and
        // tutorial already true.
        prefs.edit().putBoolean("isRated", true).putBoolean("tutorial", true).apply();
        // Frames follow the clock, so the 30 s break lasts 30 s; the break's tick sound gets media info.
        ShadowChoreographer.setPaused(true);
        // Every media source reports a 30000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private static MainActivity home() {
        // Builds MainActivity through resume, then runs one second so posted work settles before
        // its rows are clicked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1);
        return home;
    }

    private static TrainingActivity open(MainActivity home, int position) {
        return openDay(home, position).get();
    }

    /**
     * Clicks the day row at position, takes the intent the home screen started, and builds
     * TrainingActivity from it; the controller is returned so a test can drive pause and resume
     * later.
     */
    private static ActivityController<TrainingActivity> openDay(MainActivity home, int position) {
        row(home, R.id.recycler_view_training_days, position).performClick();
        // getNextStartedActivity removes the intent it returns, so each row click is read exactly
        // once even when open is called repeatedly on the same home.
        Intent day = shadowOf(home).getNextStartedActivity();
        ActivityController<TrainingActivity> workout = Robolectric.buildActivity(TrainingActivity.class, day).setup();
        run(1);
        return workout;
    }

    private static RecyclerView exerciseList(TrainingActivity workout) {
        // The exercise list lives in the framework DialogFragment shown under the tag "dialog",
        // not in the activity's own layout.
        DialogFragment list = (DialogFragment) workout.getFragmentManager().findFragmentByTag("dialog");
        return list.getView().findViewById(R.id.recycler_view_exercises_in_training);
    }

    private static String shown(TrainingActivity workout, int id) {
        return text(workout.getWindow().getDecorView(), id);
    }

    /**
     * Ten 100 ms slices make one second, so run(12) advances 12 s; small steps let each delayed
     * message fire at its due time and the tasks it posts run before the next slice.
     */
    private static void run(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void runUntil(TrainingActivity workout, int id, String text) {
        // Stops once the view shows text, or after 3000 slices (300 s); it never fails by itself,
        // so the assertion that follows reports a miss.
        for (int i = 0; i < 3000 && !text.equals(shown(workout, id)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the last exercise of day 1 and presses done; returns the intent that opens the end screen. */
    private static Intent finishDayOne(TrainingActivity workout) {
        // The first click starts the exercise, runUntil waits for the label "Done", and the second
        // click finishes the day.
        workout.findViewById(R.id.button_training_start).performClick();
        runUntil(workout, R.id.button_training_start, "Done");
        workout.findViewById(R.id.button_training_start).performClick();
        // Returns null if the done click started no activity.
        return shadowOf(workout).getNextStartedActivity();
    }

    @Test
    public void halfDoneDayResumesRunsWithBreaksAndOpensTheEndScreen() {
        MainActivity home = home();
        // Day 1 with exercise 3 done resumes after it: two rows remain (exercises 4 and 5) and the
        // title reads Exercise 4.
        db().markExerciseDone(1, 3, 0, 0);
        ActivityController<TrainingActivity> controller = openDay(home, 0);
        TrainingActivity workout = controller.get();
        RecyclerView list = exerciseList(workout);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("x 14", text(row(list, 0), R.id.text_view_exercise_count));
        ((View) list.getParent()).findViewById(R.id.button_exercises_list_start).performClick();
        assertEquals("Exercise 4", shown(workout, R.id.toolbar_training_title));
        assertEquals("14", shown(workout, R.id.training_counter));

        Button start = workout.findViewById(R.id.button_training_start);
        start.performClick();
        run(2);
        assertFalse(start.isEnabled());
        // Fourteen seconds after start the counter must have dropped below 14; its value is kept
        // to prove that the pause below freezes it.
        run(12);
        String left = shown(workout, R.id.training_counter);
        assertTrue(Integer.parseInt(left) < 14);
        // A click while counting pauses: the label returns to Start and ten more seconds leave the
        // counter unchanged.
        start.performClick();
        assertEquals("Start", start.getText().toString());
        run(10);
        assertEquals(left, shown(workout, R.id.training_counter));
        // Resumes; runUntil then waits, up to 300 s, for the toolbar to show Recovery.
        start.performClick();

        runUntil(workout, R.id.toolbar_training_title, "Recovery");
        // Four of the day's five exercises done gives 4 / 5 x 100 = 80 percent.
        assertEquals(80, db().getWorkoutDay(1).getPercentDone());
        assertEquals(View.VISIBLE, workout.findViewById(R.id.training_recovery_linear_progress).getVisibility());
        // tickPlayer is read by reflection, so renaming that field breaks this check.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(workout, "tickPlayer")).isPlaying());
        assertEquals("Skip", start.getText().toString());
        // Skip ends the break at once and moves on to the last exercise.
        start.performClick();
        assertEquals("Exercise 5", shown(workout, R.id.toolbar_training_title));
        // Leaving the app during the lead-in pauses the workout as the button does.
        controller.pause().resume();
        assertEquals("Start", start.getText().toString());
        assertTrue(start.isEnabled());
        // The counter shown after pause and resume must hold for ten seconds, proving the lead-in
        // stopped.
        String shownOnPause = shown(workout, R.id.training_counter);
        run(10);
        assertEquals(shownOnPause, shown(workout, R.id.training_counter));

        // Only exercise 5 was left, so finishing it completes the day: 100 percent, and the start
        // goes to EndTrainingActivity.
        Intent end = finishDayOne(workout);
        assertEquals(EndTrainingActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(100, db().getWorkoutDay(1).getPercentDone());
        assertEquals(1, (int) db().getWorkoutDay(1).getExerciseStatuses().get(4));
        assertEquals(1, end.getIntExtra("result_current_day", 0));
        assertEquals(100, end.getIntExtra("result_percent_done", 0));
        // The extra must match today's stored report, so the end screen shows the same calories
        // that were saved.
        assertEquals(db().getTodayReport().getCalories_burned(), end.getIntExtra("result_burned_calories", -1));
        workout.onBackPressed();
    }

    @Test
    public void aDayResumesAtTheExerciseAfterItsStoredPercent() {
        // Seeds three days before the home screen is built, so its list and the opened workouts
        // read this progress.
        db().markExerciseDone(2, 1, 0, 0);
        db().markExerciseDone(3, 4, 0, 0);
        db().setPercentDone(5, 100);
        MainActivity home = home();
        // Position is day minus one: position 1 is day 2, resuming at exercise 2 with 4 of 5 rows;
        // position 2 is day 3 at exercise 5 with one row; position 4 is day 5, which at 100
        // percent starts again at exercise 1 with all five.
        int[][] cases = {{1, 2, 4}, {2, 5, 1}, {4, 1, 5}};  // position, exercise, rows listed
        for (int[] c : cases) {
            TrainingActivity workout = open(home, c[0]);
            assertEquals("Exercise " + c[1], shown(workout, R.id.toolbar_training_title));
            assertEquals(c[2], exerciseList(workout).getAdapter().getItemCount());
            // The counter and the first row's count must agree, whatever the exercise's
            // repetitions are.
            assertEquals("x " + shown(workout, R.id.training_counter), text(row(exerciseList(workout), 0), R.id.text_view_exercise_count));
        }
    }

    @Test
    public void caloriesOfAWorkoutFollowTheWeightForAPremiumUserOnARussianDevice() {
        // The default locale is JVM-wide, so it is restored in finally to leave later tests
        // unaffected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try {
            // isPremium is written before home() so the activities see it when they start.
            prefs.edit().putBoolean("isPremium", true).apply();
            MainActivity home = home();
            db().setInitialWeight(70);
            // With exercise 4 done only exercise 5 remains, so finishDayOne runs a single
            // exercise.
            db().markExerciseDone(1, 4, 0, 0);
            Intent end = finishDayOne(open(home, 0));
            // Under a minute counts as one: 0.18 x 70 kg x 1 min = 12.6; by MET the day burns 108.
            assertEquals(13, end.getIntExtra("result_burned_calories", -1));
            assertEquals(13, db().getTodayReport().getCalories_burned());
            assertEquals(108, db().getWorkoutDay(1).getCaloriesBurned());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void endScreenShowsTheResultStoresTheWeightAndOffersAReminderOnce() {
        MainActivity home = home();
        db().markExerciseDone(1, 4, 0, 0);
        Intent result = finishDayOne(open(home, 0));
        // Without isPremium, the Russian locale and a set weight, the same single exercise yields
        // 9 rather than 13.
        assertEquals(9, result.getIntExtra("result_burned_calories", -1));
        EndTrainingActivity end = Robolectric.buildActivity(EndTrainingActivity.class, result).setup().get();
        // Runs three seconds of posted work on the end screen before the ring's fields are read.
        run(3);
        View ring = end.findViewById(R.id.circle_progress);
        assertEquals("1 min", text(end.getWindow().getDecorView(), R.id.text_view_end_training_time));
        // The ring's text and progress are private fields read by reflection: 9 calories and a
        // full 100 percent.
        assertEquals("9", ReflectionHelpers.getField(ring, "text"));
        assertEquals(100f, (float) ReflectionHelpers.getField(ring, "progress"), 0);

        // A lone point is no weight: nothing is stored and the screen stays for a correction.
        ((EditText) end.findViewById(R.id.edittext_add_weight)).setText(".");
        // save is whichever Button find returns from the decor view; the same button is clicked
        // for all three saves below.
        Button save = find(end.getWindow().getDecorView(), Button.class);
        save.performClick();
        assertTrue(db().getMonthWeights(Calendar.getInstance()).isEmpty());
        assertFalse(prefs.getBoolean("isRemindMeAsked", false));
        ((EditText) end.findViewById(R.id.edittext_add_weight)).setText("71.5");
        save.performClick();
        // A valid weight is stored for this month and isRemindMeAsked is set, after which the
        // reminder question is answered positively.
        assertEquals(71.5, db().getMonthWeights(Calendar.getInstance()).get(0).getWeight(), 0.001);
        assertTrue(prefs.getBoolean("isRemindMeAsked", false));
        answer(DialogAction.POSITIVE);
        // Robolectric does not answer permission requests, so the grant is delivered by calling
        // onRequestPermissionsResult directly, with 101 as the request code.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(end).getLastRequestedPermission().requestedPermissions[0]);
        end.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant opens a time picker; confirming 7:30 turns the reminder on, stores hour and
        // minute, and schedules an alarm.
        TimePickerDialog picker = (TimePickerDialog) latest();
        picker.updateTime(7, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertTrue(prefs.getBoolean("isReminderOn", false));
        assertEquals(7, prefs.getInt("notification_hour", 0));
        assertEquals(30, prefs.getInt("notification_minute", 0));
        assertNotNull(shadowOf((AlarmManager) end.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Another save must show no new dialog, proving the reminder is offered only once, while
        // the stored weights remain.
        int dialogs = ShadowDialog.getShownDialogs().size();
        save.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNotEquals(0, db().getMonthWeights(Calendar.getInstance()).size());
    }
}
