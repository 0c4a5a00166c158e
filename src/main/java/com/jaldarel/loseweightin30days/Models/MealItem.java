/*
 * One meal option: a list of dish lines under the JSON key meal and a calorie total under
 * calories, mapped through Gson annotations.
 */
package com.jaldarel.loseweightin30days.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MealItem {

    @SerializedName( "meal" )
    @Expose
    private ArrayList<String> meal;

    @SerializedName( "calories" )
    @Expose
    private int calories;

    public MealItem( ArrayList<String> meal, int kcal )
    {
        this.meal = meal;
        this.calories = kcal;
    }

    /**
     * Appends to the list held by reference, so the list given to the constructor or setMeal grows
     * as well, and calories stay unchanged.
     */
    public void addMeal( String meal )
    {
        this.meal.add( meal );
    }

    public int getCalories()
    {
        return calories;
    }

    public ArrayList<String> getMeal()
    {
        return meal;
    }

    public void setCalories( int calories )
    {
        this.calories = calories;
    }

    public void setMeal( ArrayList<String> meal )
    {
        this.meal = meal;
    }
}
