/*
 * Tracks which of five body zones a user picked, each stored as an int flag of 0 or 1 that Gson
 * serialises under its own key. Zones map to fixed positions: abs 0, arm 1, brest 2, buttocks 3,
 * leg 4. The list getters turn set flags into these positions, setSelectedProblemZones turns
 * positions back into flags, and the switch methods toggle one zone at a time.
 */
package com.jaldarel.loseweightin30days.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProblemZoneSelection {

    @SerializedName("abs")
    @Expose
    private int abs = 0;

    @SerializedName("arm")
    @Expose
    private int arm = 0;

    @SerializedName("brest")
    @Expose
    private int brest = 0;

    @SerializedName("buttocks")
    @Expose
    private int buttocks = 0;

    @SerializedName("leg")
    @Expose
    private int leg = 0;

    public int getAbs() {
        return abs;
    }

    public int getArm() {
        return arm;
    }

    public int getBrest() {
        return brest;
    }

    public int getButtocks() {
        return buttocks;
    }

    public int getLeg() {
        return leg;
    }

    /**
     * Counts only values exactly equal to 1; with abs and leg set the result is 2. A value such as
     * 2 read from JSON is neither counted here nor listed by the position getters.
     */
    public int getNumberOfProblemZones() {
        int count = 0;
        if(getAbs() == 1) count++;
        if(getArm() == 1) count++;
        if(getBrest() == 1) count++;
        if(getButtocks() == 1) count++;
        if(getLeg() == 1) count++;

        return count;
    }

    /**
     * Reads the fields directly, while getSelectedProblemZonesPosition goes through the getters;
     * both return the same ascending list, so arm and leg set give [1, 4].
     */
    public ArrayList<Integer> getSelectedProblemZones() {
        ArrayList<Integer> positions = new ArrayList<>();

        if(abs == 1)  positions.add(0);
        if(arm == 1) positions.add(1);
        if(brest == 1) positions.add(2);
        if(buttocks == 1) positions.add(3);
        if(leg == 1) positions.add(4);

        return positions;
    }

    public ArrayList<Integer> getSelectedProblemZonesPosition() {
        ArrayList<Integer> positions = new ArrayList<>();

        if(getAbs() == 1)  positions.add(0);
        if(getArm() == 1) positions.add(1);
        if(getBrest() == 1) positions.add(2);
        if(getButtocks() == 1) positions.add(3);
        if(getLeg() == 1) positions.add(4);

        return positions;
    }

    /**
     * Rewrites every zone, so zones missing from positions are cleared. Numbers outside 0 to 4 and
     * duplicates have no effect, and a null list throws NullPointerException. For example, [4, 0]
     * sets abs and leg and clears the other three.
     */
    public void setSelectedProblemZones(List<Integer> positions) {

        if(positions.contains(0)) abs = 1;
        else abs = 0;

        if(positions.contains(1)) arm = 1;
        else arm = 0;

        if(positions.contains(2)) brest = 1;
        else brest = 0;

        if(positions.contains(3)) buttocks = 1;
        else buttocks = 0;

        if(positions.contains(4)) leg = 1;
        else leg = 0;

    }

    /**
     * Any value other than 1, including an out-of-range one such as 2, becomes 1; 1 becomes 0.
     */
    public void switchAbs() {
        if(abs == 1) abs = 0;
        else abs = 1;
    }

    public void switchArm() {
        if(arm == 1) arm = 0;
        else arm = 1;
    }

    public void switchBrest() {
        if(brest == 1) brest = 0;
        else brest = 1;
    }

    public void switchButtocks() {
        if(buttocks == 1) buttocks = 0;
        else buttocks = 1;
    }

    public void switchLeg() {
        if(leg == 1) leg = 0;
        else leg = 1;
    }
}
