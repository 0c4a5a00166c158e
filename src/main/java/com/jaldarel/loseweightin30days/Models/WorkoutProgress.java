/*
 * Bundles per-exercise status integers with a completion percent and calories burned for one
 * workout. The class only stores what it is given. It neither derives percentDone from the
 * statuses nor checks that it lies between 0 and 100, so the three values agree only if the caller
 * sets them that way.
 */
package com.jaldarel.loseweightin30days.Models;

import java.util.ArrayList;

public class WorkoutProgress {

    /**
     * Kept by reference, so edits to the caller's list show here; this class gives no meaning to
     * the individual integers.
     */
    private ArrayList<Integer> exerciseStatuses;
    private int percentDone;
    private int caloriesBurned;

    public WorkoutProgress(ArrayList<Integer> exerciseStatuses, int percentDone, int caloriesBurned) {
        this.exerciseStatuses = exerciseStatuses;
        this.percentDone = percentDone;
        this.caloriesBurned = caloriesBurned;
    }

    public int getCaloriesBurned() {
        return caloriesBurned;
    }

    public ArrayList<Integer> getExerciseStatuses() {
        return exerciseStatuses;
    }

    public int getPercentDone() {
        return percentDone;
    }

    public void setCaloriesBurned(int caloriesBurned) {
        this.caloriesBurned = caloriesBurned;
    }

    public void setExerciseStatuses(ArrayList<Integer> exerciseStatuses) {
        this.exerciseStatuses = exerciseStatuses;
    }

    public void setPercentDone(int percentDone) {
        this.percentDone = percentDone;
    }
}
