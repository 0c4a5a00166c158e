/*
 * Groups one plan's five meal slots as plain string lists together with a list of calorie
 * integers, without the Gson annotations used by the meal-group models. The constructor and
 * setters store the given lists by reference, so changes made through a getter's result show up in
 * the plan. Fields use underscores while the accessors use camel case.
 */
package com.jaldarel.loseweightin30days.Models;

import java.util.ArrayList;

public class MealPlan {

    private ArrayList<String> breakfast;
    private ArrayList<String> second_breakfast;
    private ArrayList<String> lunch;
    private ArrayList<String> afternoon_snack;
    private ArrayList<String> dinner;
    /**
     * Nothing in this class ties the length or order of this list to the five meal lists.
     */
    private ArrayList<Integer> calories;

    /**
     * Argument order is breakfast, second breakfast, lunch, afternoon snack, dinner, then
     * calories; two swapped string lists still compile because they share a type.
     */
    public MealPlan(ArrayList<String> breakfast, ArrayList<String> second_breakfast, ArrayList<String> lunch, ArrayList<String> afternoon_snack, ArrayList<String> dinner, ArrayList<Integer> calories) {
        this.breakfast = breakfast;
        this.second_breakfast = second_breakfast;
        this.lunch = lunch;
        this.afternoon_snack = afternoon_snack;
        this.dinner = dinner;
        this.calories = calories;
    }

    public ArrayList<String> getAfternoonSnack() {
        return afternoon_snack;
    }

    public ArrayList<String> getBreakfast() {
        return breakfast;
    }

    public ArrayList<Integer> getCalories() {
        return calories;
    }

    public ArrayList<String> getDinner() {
        return dinner;
    }

    public ArrayList<String> getLunch() {
        return lunch;
    }

    public ArrayList<String> getSecondBreakfast() {
        return second_breakfast;
    }

    public void setAfternoonSnack(ArrayList<String> afternoon_snack) {
        this.afternoon_snack = afternoon_snack;
    }

    public void setBreakfast(ArrayList<String> breakfast) {
        this.breakfast = breakfast;
    }

    public void setCalories(ArrayList<Integer> calories) {
        this.calories = calories;
    }

    public void setDinner(ArrayList<String> dinner) {
        this.dinner = dinner;
    }

    public void setLunch(ArrayList<String> lunch) {
        this.lunch = lunch;
    }

    public void setSecondBreakfast(ArrayList<String> second_breakfast) {
        this.second_breakfast = second_breakfast;
    }
}
