/*
 * Holds the shopping lists as one ProductWeek per week; getWeeks returns the live list.
 */
package app.model;

import java.util.ArrayList;

/**
 * The weekly shopping lists of the 30-day diet, read from assets.
 */
public class ProductList {

    private ArrayList<ProductWeek> weeks = new ArrayList<>();

    public ArrayList<ProductWeek> getWeeks() {
        return weeks;
    }
}
