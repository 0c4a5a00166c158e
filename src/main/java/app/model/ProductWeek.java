/*
 * Holds one week's shopping list as plain product lines, returned as the live list.
 */
package app.model;

import java.util.ArrayList;

public class ProductWeek {

    private ArrayList<String> products = new ArrayList<>();

    public ArrayList<String> getProducts() {
        return products;
    }
}
