/*
 * Drives one premium workout screen. onCreate loads the {id, repetitions} pairs from assets or
 * from the stored personal plan, fills the header and exercise list, and enables Start only when
 * there is something to run. Start posts the step runnable on the main thread; it reposts itself
 * every 2 s, shows alternating frames and a countdown, and advances until the last exercise ends.
 * finishWorkout then saves the totals, advances the plan counter for type -1, and passes the
 * results to the finished screen.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldarel.loseweightin30days.Models.JsonRecord;
import com.jaldarel.loseweightin30days.R;

import app.data.AssetLoader;
import app.data.DatabaseHelper;

/**
 * Shows a premium workout (type -1 the personal plan, 0-38 the shipped workouts) and runs its
 * exercises one after another at 4 s a repetition, then opens PremiumTrainingFinishedActivity.
 */
public class PremiumWorkoutPreviewActivity extends AppCompatActivity {

    /**
     * One frame lasts half a repetition, so each repetition takes two ticks, or 4 s.
     */
    private static final int HALF_REPETITION_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DatabaseHelper repository;
    private JsonRecord personalPlan;
    private int type;
    /** {exercise id, repetitions} pairs. */
    private int[][] exercises = new int[0][];
    /**
     * current indexes exercises, and tick counts half-repetitions within the current exercise.
     * startWorkout resets both.
     */
    private int current;
    private int tick;
    /**
     * Grows by 2 on each tick; finishWorkout turns it into minutes.
     */
    private int workoutSeconds;

    private ImageView frameView;
    private TextView exerciseView;
    private TextView counterView;
    private Button startButton;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int[] exercise = exercises[current];
            // A tick count of twice the repetitions means the exercise is done. Example: 10
            // repetitions show 10,10,9,9,…,1,1 over ticks 0..19, and tick 20 moves on.
            if (tick == exercise[1] * 2) {
                current++;
                tick = 0;
                // Returns before posting again, so no tick is counted after the last exercise.
                if (current == exercises.length) {
                    finishWorkout();
                    return;
                }
                exercise = exercises[current];
                exerciseView.setText(resource("exercise_description_", exercise[0], "string"));
            }
            // Two frames a repetition, 2 s each.
            frameView.setImageResource(resource("exc_" + exercise[0] + "_part_", tick % 2 + 1, "drawable"));
            counterView.setText(String.valueOf(exercise[1] - tick / 2));
            tick++;
            workoutSeconds += HALF_REPETITION_MILLIS / 1000;
            // Reposting keeps the loop going. onDestroy removes it so that it does not outlive the
            // activity.
            handler.postDelayed(this, HALF_REPETITION_MILLIS);
        }
    };

    private int resource(String prefix, int number, String kind) {
        // Looks a resource up by its built name. Example: prefix "exc_12_part_" with number 1
        // gives exc_12_part_1. getIdentifier returns 0 when nothing matches.
        return getResources().getIdentifier(prefix + number, kind, getPackageName());
    }

    private void loadExercises() {
        // Without a type extra, shipped workout 0 is loaded.
        type = getIntent().getIntExtra("type", 0);
        if (type >= 0) {
            exercises = new AssetLoader(this).loadPremiumWorkout(type);
            return;
        }
        // The personal plan: workouts[workout_counter % workouts.length] is the current workout.
        personalPlan = repository.getPersonalPlan();
        // With no stored plan, exercises stays empty, which leaves Start disabled.
        if (personalPlan.getJsonString() == null || personalPlan.getJsonString().isEmpty()) {
            return;
        }
        JsonArray workouts = JsonParser.parseString(personalPlan.getJsonString()).getAsJsonObject().getAsJsonArray("workouts");
        // Example: counter 31 with 30 workouts picks workout 1, so the plan cycles.
        JsonArray list = workouts.get(personalPlan.getCounter() % workouts.size()).getAsJsonObject().getAsJsonArray("exercises");
        exercises = new int[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            JsonObject exercise = list.get(i).getAsJsonObject();
            exercises[i] = new int[] {exercise.get("id").getAsInt(), exercise.get("repetitions").getAsInt()};
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_view_premium_preview_title)).setText(getIntent().getStringExtra("title"));
        TextView descriptionView = findViewById(R.id.text_view_premium_preview_description);
        String description = getIntent().getStringExtra("description");
        // A missing description hides the view instead of leaving an empty gap.
        if (description == null) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(description);
        }
        ImageView imageView = findViewById(R.id.image_view_premium_preview);
        // The defaults are the personal plan's image and background, used when the extra is
        // absent.
        imageView.setImageResource(getIntent().getIntExtra("preview_image_id", R.drawable.premium_personal_plan));
        imageView.setBackgroundResource(getIntent().getIntExtra("preview_background_drawable_id", R.drawable.premium_goal_blue));

        LinearLayout listLayout = findViewById(R.id.linear_layout_premium_preview_exercises);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int[] exercise : exercises) {
            View row = inflater.inflate(R.layout.row_premium_preview_exercise, listLayout, false);
            ((ImageView) row.findViewById(R.id.image_view_row_preview_exercise)).setImageResource(resource("preview_exc_", exercise[0], "drawable"));
            ((TextView) row.findViewById(R.id.text_view_row_preview_exercise_name)).setText(resource("exercise_description_", exercise[0], "string"));
            ((TextView) row.findViewById(R.id.text_view_row_preview_exercise_repetitions)).setText(getString(R.string.premium_preview_repetitions, exercise[1]));
            listLayout.addView(row);
        }

        frameView = findViewById(R.id.image_view_premium_preview_frame);
        exerciseView = findViewById(R.id.text_view_premium_preview_exercise);
        counterView = findViewById(R.id.text_view_premium_preview_counter);
        startButton = findViewById(R.id.button_premium_preview_start);
        // startWorkout reads exercises[0], so Start must stay disabled when the list is empty.
        startButton.setEnabled(exercises.length > 0);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWorkout();
            }
        });
    }

    private void startWorkout() {
        // Disabled so that a second tap cannot start a second step loop beside the first.
        startButton.setEnabled(false);
        findViewById(R.id.linear_layout_premium_preview_run).setVisibility(View.VISIBLE);
        current = 0;
        tick = 0;
        workoutSeconds = 0;
        exerciseView.setText(resource("exercise_description_", exercises[0][0], "string"));
        // post runs the first tick at once; later ticks come 2 s apart.
        handler.post(step);
    }

    /**
     * Minutes and calories as TrainingActivity counts them: whole minutes, at least 1, and
     * 0.18 kcal per kg a minute (9 a minute without a stored weight).
     */
    private void finishWorkout() {
        // Integer division rounds down. Example: 6 exercises of 10 repetitions make 120 ticks,
        // which is 240 s and so 4 minutes. A run under a minute counts as 1.
        int minutes = Math.max(1, workoutSeconds / 60);
        double weight = repository.getUserProfile().getInitial_weight();
        // Example: 70 kg for 4 minutes gives 0.18 × 70 × 4 = 50.4, rounded to 50. A weight of 0
        // gives 36.
        int calories = weight == 0 ? 9 * minutes : Math.round(0.18f * (float) weight * minutes);
        repository.saveWorkout(minutes, calories, exercises.length);
        // Only type -1 advances the plan counter, so its next run opens the following workout.
        if (type == -1) {
            repository.incrementWorkoutCounter(personalPlan.getId(), personalPlan.getCounter());
        }
        Intent intent = new Intent(this, PremiumTrainingFinishedActivity.class);
        intent.putExtra("premium_results_exercises_done", exercises.length);
        intent.putExtra("premium_results_time", minutes);
        intent.putExtra("premium_results_calories_burned", calories);
        startActivity(intent);
        // finish removes this screen, so pressing back on the results does not return to a
        // completed run.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_workout_preview);
        repository = DatabaseHelper.getInstance(this);
        loadExercises();
        initViews();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(step);
        super.onDestroy();
    }
}
