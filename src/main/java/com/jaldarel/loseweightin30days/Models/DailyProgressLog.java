/*
 * Carries one day's logged totals (calories burned, calories eaten, workout time and water)
 * stamped with both a millisecond time and a date string. The fields are public and also have
 * getters and setters. A no-argument constructor sits beside the full one, so an instance can be
 * filled in one call or field by field.
 */
package com.jaldarel.loseweightin30days.Models;

public class DailyProgressLog {

    public long date_in_millis;

    public String date;

    public int calories_burned;

    public int workout_time;

    public int calories_intake;

    public int water;


    /**
     * Leaves date null and every number at zero until fields are assigned.
     */
    public DailyProgressLog() { }

    public DailyProgressLog(long date_in_millis, String date, int calories_burned, int workout_time, int calories_intake, int water) {
        this.date_in_millis = date_in_millis;
        this.date = date;
        this.calories_burned = calories_burned;
        this.workout_time = workout_time;
        this.calories_intake = calories_intake;
        this.water = water;
    }

    public int getCalories_burned() {
        return calories_burned;
    }

    public int getCalories_intake() {
        return calories_intake;
    }

    public String getDate() {
        return date;
    }

    public long getDate_in_millis() {
        return date_in_millis;
    }

    public int getWater() {
        return water;
    }

    public int getWorkout_time() {
        return workout_time;
    }

    public void setCalories_burned(int calories_burned) {
        this.calories_burned = calories_burned;
    }

    public void setCalories_intake(int calories_intake) {
        this.calories_intake = calories_intake;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_in_millis(long date_in_millis) {
        this.date_in_millis = date_in_millis;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setWorkout_time(int workout_time) {
        this.workout_time = workout_time;
    }
}
