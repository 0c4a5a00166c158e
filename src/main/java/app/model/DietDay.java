/*
 * Holds one day's diet as five lists of text lines, one per meal. The getters hand out the live
 * lists, so a change made by one caller is seen by every other reader.
 */
package app.model;

import java.util.ArrayList;

/**
 * The five meals of one diet day, read from assets.
 */
public class DietDay {

    /**
     * A freshly built DietDay returns empty lists, not null.
     */
    private ArrayList<String> breakfast = new ArrayList<>();
    private ArrayList<String> secondBreakfast = new ArrayList<>();
    private ArrayList<String> lunch = new ArrayList<>();
    private ArrayList<String> afternoonSnack = new ArrayList<>();
    private ArrayList<String> dinner = new ArrayList<>();

    public ArrayList<String> getBreakfast() {
        return breakfast;
    }

    public ArrayList<String> getSecondBreakfast() {
        return secondBreakfast;
    }

    public ArrayList<String> getLunch() {
        return lunch;
    }

    public ArrayList<String> getAfternoonSnack() {
        return afternoonSnack;
    }

    public ArrayList<String> getDinner() {
        return dinner;
    }
}
