/*
 * Exercises the home screen's plan tab against stored day progress: how done, rest and pending
 * days are drawn, what tapping a day starts, the reset flow, and the start-up dialogs driven by
 * preferences. setUp resets the stores and marks the app as rated, so only the dialog test sees
 * the rating prompt. launch builds MainActivity through setup and idles the looper. The helpers
 * read a row by position, a drawable by the resource it was inflated from, and the next activity
 * the home screen started.
 */
package com.jaldarel.loseweightin30days;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldarel.loseweightin30days.Main.MainActivity;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.PremiumSurvey.PremiumSurveyActivity;
import com.jaldarel.loseweightin30days.Training.TrainingActivity;
import com.jaldarel.loseweightin30days.Training.TrainingRestActivity;
import com.jaldarel.loseweightin30days.TrainingList.TrainingListActivity;
import com.jaldarel.loseweightin30days.Tutorial.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.jaldarel.loseweightin30days.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan tab of the home screen: the 30 days, opening a day, rest days, reset, rate and promo. */
@RunWith(RobolectricTestRunner.class)
public class PlanTabTest {

    /**
     * These preferences are returned by freshStores. The tests both seed them and read them back
     * after taps.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = freshStores();
        // isRated set to true keeps the rate dialog from opening on launch. The dialog test clears
        // it.
        prefs.edit().putBoolean("isRated", true).apply();
    }

    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return home;
    }

    private static View day(MainActivity home, int pos) {
        return row(home, R.id.recycler_view_training_days, pos);
    }

    private static ImageView circle(MainActivity home, int pos) {
        return day(home, pos).findViewById(R.id.image_circle);
    }

    private static int drawable(ImageView view) {
        // Drawable instances cannot be compared for equality, so they are compared by the resource
        // id they were created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String started(MainActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void planTabShowsTheDaysAndItsResetClearsThem() throws Exception {
        // Days 1–3 at 100 percent make 3 of 30 days done, which the header shows as "10%
        // completed".
        for (int day = 1; day <= 3; day++) {
            db().setPercentDone(day, 100);
        }
        MainActivity home = launch().get();
        assertEquals("Day 1", text(day(home, 0), R.id.text_view_title));
        assertEquals(R.drawable.preview_day_1, drawable(day(home, 0).findViewById(R.id.image_preview)));
        assertEquals(R.drawable.day_done, drawable(circle(home, 0)));
        assertEquals("Rest day", text(day(home, 3), R.id.text_view_description));
        // The color filter follows the first unfinished day. It is on position 3 while days 1–3
        // are done, and moves to position 0 once the reset clears everything.
        assertNotNull(circle(home, 3).getColorFilter());
        assertEquals("10% completed", text(home.getWindow().getDecorView(), R.id.text_view_completed_percent));

        // The reset button opens a popup menu. Its item, followed by a positive answer to the
        // confirmation, sets all 30 percentages back to 0.
        home.findViewById(R.id.image_button_reset_plan).performClick();
        idle();
        tapPopupItem();
        answer(DialogAction.POSITIVE);
        assertEquals(Collections.nCopies(30, 0), db().getPercentDoneList());
        assertEquals("0% completed", text(home.getWindow().getDecorView(), R.id.text_view_completed_percent));
        assertEquals(R.drawable.plan_circle, drawable(circle(home, 0)));
        assertNotNull(circle(home, 0).getColorFilter());
        assertNull(circle(home, 3).getColorFilter());

        home.findViewById(R.id.linear_layout_premium).performClick();
        // With no premium_survey_completed flag, the premium banner starts the survey activity
        // rather than the premium screen.
        assertEquals(PremiumSurveyActivity.class.getName(), started(home));
    }

    @Test
    public void minutesPerDayFollowTheDaysRepetitions() {
        // 145 s plus 4 s per repetition: day 1 has 58 (377 s), day 30 has 103 (557 s).
        MainActivity home = launch().get();
        assertEquals("6 min", text(day(home, 0), R.id.text_view_description));
        assertEquals("9 min", text(day(home, 29), R.id.text_view_description));
        // The classic list is checked at the same positions, so both screens must show the same
        // whole-minute times for days 1 and 30.
        TrainingListActivity classic = Robolectric.buildActivity(TrainingListActivity.class).setup().get();
        assertEquals("6 min", text(row(classic, R.id.recycler_view_training_days, 0), R.id.text_view_training_day_time));
        assertEquals("9 min", text(row(classic, R.id.recycler_view_training_days, 29), R.id.text_view_training_day_time));
    }

    @Test
    public void aDayOpensTheTutorialFirstThenItsWorkoutOrRestDay() {
        ActivityController<MainActivity> controller = launch();
        MainActivity home = controller.get();
        // After freshStores the tutorial flag is unset, so the first tap on any day starts the
        // tutorial. Its button sets "tutorial" to true and finishes, and later taps go straight to
        // the day.
        day(home, 0).performClick();
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        TutorialActivity guide = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        find(guide.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(prefs.getBoolean("tutorial", false));
        assertTrue(guide.isFinishing());

        day(home, 4).performClick();
        Intent workout = shadowOf(home).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), workout.getComponent().getClassName());
        // The training_day extra is one-based: position 4 sends 5. Position 3 is a rest day, so it
        // starts TrainingRestActivity with day 4.
        assertEquals(5, workout.getIntExtra("training_day", 0));
        day(home, 3).performClick();
        Intent rest = shadowOf(home).getNextStartedActivity();
        assertEquals(TrainingRestActivity.class.getName(), rest.getComponent().getClassName());
        assertEquals(4, rest.getIntExtra("training_day", 0));

        // The rest day's button marks it done and leaves; back on the plan the day shows done.
        TrainingRestActivity restDay = Robolectric.buildActivity(TrainingRestActivity.class, rest).setup().get();
        find(restDay.getWindow().getDecorView(), Button.class).performClick();
        assertEquals(100, (int) db().getPercentDoneList().get(3));
        // The plan shows the rest day as done only after the activity goes through pause and
        // resume. One done day of 30 is 3.3 percent, shown as "3% completed".
        controller.pause().resume();
        idle();
        assertEquals(R.drawable.day_done, drawable(circle(home, 3)));
        assertEquals("3% completed", text(home.getWindow().getDecorView(), R.id.text_view_completed_percent));
    }

    @Test
    public void rateDialogShowsUntilAnsweredAndPromoOnEverySeventhStart() {
        // Starting at promo_counter 5 and not rated, the first launch shows the rate dialog. A
        // negative answer still sets isRated, and the counter goes from 5 to 6.
        prefs.edit().putBoolean("isRated", false).putInt("promo_counter", 5).apply();
        launch();
        assertTrue(latest() instanceof MaterialDialog);
        answer(DialogAction.NEGATIVE);
        assertTrue(prefs.getBoolean("isRated", false));
        assertEquals(6, prefs.getInt("promo_counter", 0));

        MainActivity second = launch().get();
        // Shown dialogs add up across launches, so 2 means the rate dialog plus one promo. A
        // launch that finds 6 shows the promo and stores 0.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(latest() instanceof AlertDialog);
        assertEquals(0, prefs.getInt("promo_counter", -1));
        ((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean("isStopShowPromo", false));
        assertNull(shadowOf(second).getNextStartedActivity());

        // With isStopShowPromo set, another launch shows no new dialog and leaves the counter at
        // 0.
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(0, prefs.getInt("promo_counter", -1));

        // Accepted once the survey is done, the promo opens the premium screen itself.
        prefs.edit().putBoolean("isStopShowPromo", false).putInt("promo_counter", 6)
                .putBoolean("premium_survey_completed", true).apply();
        // At counter 6 with the survey completed, accepting the promo starts PremiumActivity, sets
        // the stop flag and dismisses the dialog.
        MainActivity fourth = launch().get();
        ((AlertDialog) latest()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PremiumActivity.class.getName(), started(fourth));
        assertTrue(prefs.getBoolean("isStopShowPromo", false));
        assertFalse(latest().isShowing());
    }
}
