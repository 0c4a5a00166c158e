/*
 * Holds one day as two lists, with exercise ids and their repetitions at matching indexes.
 * getTotalCount sums the repetitions.
 */
package plans;

import java.util.ArrayList;

/**
 * One day of the 30-day plan: five exercise ids (1..38) and their repetitions, read from assets.
 */
public class TrainingDay {

    private ArrayList<Integer> exerciseIds = new ArrayList<>();
    private ArrayList<Integer> repetitions = new ArrayList<>();

    public ArrayList<Integer> getExerciseIds() {
        return exerciseIds;
    }

    public ArrayList<Integer> getRepetitions() {
        return repetitions;
    }

    /** The day's total repetitions. */
    public int getTotalCount() {
        // Example: repetitions 10, 12 and 15 give 37, and an empty list gives 0.
        int total = 0;
        for (int count : repetitions) {
            total += count;
        }
        return total;
    }
}
