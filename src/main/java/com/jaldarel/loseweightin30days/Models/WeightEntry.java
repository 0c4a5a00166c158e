/*
 * One weight reading stamped with both a millisecond time and a date string, exposed through
 * public fields as well as getters and setters. The empty constructor leaves date null and the
 * numbers zero until they are assigned.
 */
package com.jaldarel.loseweightin30days.Models;

public class WeightEntry {

    public long date_in_millis;

    public String date;

    public double weight;

    public WeightEntry() { }

    public WeightEntry(long date_in_millis, String date, double weight) {
        this.date_in_millis = date_in_millis;
        this.date = date;
        this.weight = weight;
    }

    public String getDate() {
        return date;
    }

    public long getDate_in_millis() {
        return date_in_millis;
    }

    public double getWeight() {
        return weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_in_millis(long date_in_millis) {
        this.date_in_millis = date_in_millis;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
