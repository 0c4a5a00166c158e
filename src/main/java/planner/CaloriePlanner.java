/*
 * Generates the personal plan as a JSON string built by hand from whole numbers only, so no
 * escaping is needed. Each workout starts with a warm-up from ids 1..38, then has five exercises
 * that rotate through the chosen zones, each zone stepping through its own id range.
 */
package planner;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldarel.loseweightin30days.Models.ProblemZoneSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the personal workout plan that DatabaseHelper.savePersonalPlan stores as generated_config:
 * {"workouts":[{"exercises":[{"id":1,"repetitions":10},{"id":39,"repetitions":10},...]},...]}
 * 30 workouts of 6 exercises (ids 1..115). The plan row's workout_counter picks the current
 * workout: workouts[workout_counter % workouts.length]. The calorie target is computed by the
 * survey and profile screens, not here.
 */
public class CaloriePlanner {

    static final int WORKOUTS = 30;
    static final int ZONE_EXERCISES = 5;
    // Exercise id ranges per problem zone, in ProblemZoneSelection positions: abs, arm, brest, buttocks, leg.
    static final int[][] ZONE_RANGES = {{39, 53}, {54, 68}, {69, 83}, {84, 99}, {100, 115}};
    // The 30-day plan's whole-body exercises, one of them opens each workout as a warm-up.
    static final int[] WARM_UP_RANGE = {1, 38};
    static final int[] BASE_REPETITIONS = {10, 15, 20};

    /**
     * Same level and zones always give the same plan. No zone selected trains all five zones;
     * repetitions grow by 2 each week from the level's base.
     */
    public String generatePlan(Context context, int level, String problemZonesJson) {
        ProblemZoneSelection zones = new Gson().fromJson(problemZonesJson, ProblemZoneSelection.class);
        // Gson returns null for a null or empty string, which counts as no zone selected. Zone
        // numbers must be 0..4, because they index ZONE_RANGES.
        List<Integer> selected = zones == null ? new ArrayList<Integer>() : zones.getSelectedProblemZones();
        if (selected.isEmpty()) {
            selected = Arrays.asList(0, 1, 2, 3, 4);
        }
        // Levels below 0 are clamped to 10 repetitions, and levels above 2 to 20.
        int base = BASE_REPETITIONS[Math.max(0, Math.min(level, BASE_REPETITIONS.length - 1))];
        StringBuilder json = new StringBuilder("{\"workouts\":[");
        for (int w = 0; w < WORKOUTS; w++) {
            // Example: workouts 0..6 use base, 7..13 use base+2, and 28..29 use base+8.
            int repetitions = base + 2 * (w / 7);
            json.append(w == 0 ? "{\"exercises\":[" : ",{\"exercises\":[");
            // The warm-up id is 1 + w % 38, so workout 0 gets id 1 and workout 29 gets id 30.
            appendExercise(json, pick(WARM_UP_RANGE, w), repetitions);
            for (int e = 0; e < ZONE_EXERCISES; e++) {
                int n = w * ZONE_EXERCISES + e;
                // Slot n goes to zone selected[n % size] and takes that zone's (n / size)-th id.
                // Example with abs and buttocks: workout 0 gets 39, 84, 40, 85, 41.
                int[] range = ZONE_RANGES[selected.get(n % selected.size())];
                json.append(',');
                appendExercise(json, pick(range, n / selected.size()), repetitions);
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    private static int pick(int[] range, int k) {
        // Wraps k inside the inclusive range. Abs has 15 ids, so k 15 gives 39 again.
        return range[0] + k % (range[1] - range[0] + 1);
    }

    private static void appendExercise(StringBuilder json, int id, int repetitions) {
        json.append("{\"id\":").append(id).append(",\"repetitions\":").append(repetitions).append('}');
    }
}
