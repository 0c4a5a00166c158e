/*
 * Holds a day's meal options as four MealItem lists, which Gson reads and writes under the keys
 * breakfasts, snacks, lunches and dinners. The constructor takes five lists but stores only four,
 * merging second breakfasts and afternoon snacks into one new snack list. After that, the getters
 * and setters hand out or replace the stored list references directly.
 */
package com.jaldarel.loseweightin30days.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DailyMealGroups {

    @SerializedName( "breakfasts" )
    @Expose
    private ArrayList<MealItem> breakfasts;
    @SerializedName( "snacks" )
    @Expose
    private ArrayList<MealItem> snacks;
    @SerializedName( "lunches" )
    @Expose
    private ArrayList<MealItem> lunches;
    @SerializedName( "dinners" )
    @Expose
    private ArrayList<MealItem> dinners;

    /**
     * Both secondBreakfasts and snacks are copied, so either being null throws
     * NullPointerException; the other three lists are kept by reference. Second breakfasts come
     * first: two second breakfasts and three snacks give five entries, with the snacks at indexes
     * 2 to 4.
     */
    public DailyMealGroups( ArrayList<MealItem> breakfasts, ArrayList<MealItem> secondBreakfasts, ArrayList<MealItem> lunches, ArrayList<MealItem> snacks, ArrayList<MealItem> dinners )
    {
        this.breakfasts = breakfasts;
        // One snack list serves both the second breakfast and the afternoon snack, so it holds both.
        this.snacks = new ArrayList<>( secondBreakfasts );
        this.snacks.addAll( snacks );
        this.lunches = lunches;
        this.dinners = dinners;
    }

    public ArrayList<MealItem > getBreakfasts()
    {
        return breakfasts;
    }

    public ArrayList<MealItem > getDinners()
    {
        return dinners;
    }

    public ArrayList<MealItem > getLunches()
    {
        return lunches;
    }

    public ArrayList<MealItem > getSnacks()
    {
        return snacks;
    }

    public void setBreakfasts( ArrayList<MealItem > breakfasts )
    {
        this.breakfasts = breakfasts;
    }

    public void setDinners( ArrayList<MealItem> dinners )
    {
        this.dinners = dinners;
    }

    public void setLunches( ArrayList<MealItem> lunches )
    {
        this.lunches = lunches;
    }

    /**
     * Replaces the whole merged snack list with the given one, so afternoon snacks stored by the
     * constructor are no longer held, and getSnacks returns this list from then on.
     */
    public void setSecondBreakfasts( ArrayList<MealItem> secondBreakfasts )
    {
        this.snacks = secondBreakfasts;
    }
}
