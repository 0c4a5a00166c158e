/*
 * Pairs a list of weights as Float with a list of calories burned as Integer, both kept by
 * reference. The accessors named getCalories and setCalories work on the caloriesBurned field, and
 * nothing ties the two lists' lengths together.
 */
package com.jaldarel.loseweightin30days.Models;

import java.util.ArrayList;

public class WeightCalorieHistory {

    private ArrayList<Float> weights;
    private ArrayList<Integer> caloriesBurned;

    public WeightCalorieHistory(ArrayList<Float> weights, ArrayList<Integer> caloriesBurned){
        this.weights = weights;
        this.caloriesBurned = caloriesBurned;
    }

    public ArrayList<Integer> getCalories() {
        return caloriesBurned;
    }

    public ArrayList<Float> getWeights() {
        return weights;
    }

    public void setCalories(ArrayList<Integer> calories) {
        this.caloriesBurned = calories;
    }

    public void setWeights(ArrayList<Float> weights) {
        this.weights = weights;
    }
}
