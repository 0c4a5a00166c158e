/*
 * Holds a user's profile (age, starting and goal weight, height, gender, problem zones, several
 * int flags and a computed calorie intake) and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the eleven fields in the same order,
 * and CREATOR relies on that order to rebuild an instance. copyValues overwrites every field in
 * place from another instance. Public fields, getters and setters give two routes to the same
 * state.
 */
package com.jaldarel.loseweightin30days.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class PremiumUserProfileModel implements Parcelable {

    public String userhash;

    public int age;

    public double initial_weight;

    public double goal_weight;

    public double height;

    public String gender;

    public String problem_zones;

    public int is_vegan;

    public int calculated_calories_intake;

    public int level;

    public int unit;

    /**
     * Leaves strings null and numbers zero; Parcel carries null strings through writeString and
     * readString as null.
     */
    public PremiumUserProfileModel(){}

    public PremiumUserProfileModel(String userhash, int age, double initial_weight, double goal_weight, double height, String gender, String problem_zones, int is_vegan, int calculated_calories_intake, int level, int unit) {
        this.userhash = userhash;
        this.age = age;
        this.initial_weight = initial_weight;
        this.goal_weight = goal_weight;
        this.height = height;
        this.gender = gender;
        this.problem_zones = problem_zones;
        this.is_vegan = is_vegan;
        this.calculated_calories_intake = calculated_calories_intake;
        this.level = level;
        this.unit = unit;
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, an int, three doubles, two
     * strings, then four ints. Adding or moving a field in only one of the two places misaligns
     * every value read after it.
     */
    protected PremiumUserProfileModel(Parcel in) {
        this.userhash = in.readString();
        this.age = in.readInt();
        this.initial_weight = in.readDouble();
        this.goal_weight = in.readDouble();
        this.height = in.readDouble();
        this.gender = in.readString();
        this.problem_zones = in.readString();
        this.is_vegan = in.readInt();
        this.calculated_calories_intake = in.readInt();
        this.level = in.readInt();
        this.unit = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PremiumUserProfileModel> CREATOR = new Creator<PremiumUserProfileModel>() {
        @Override
        public PremiumUserProfileModel createFromParcel(Parcel source) {
            return new PremiumUserProfileModel(source);
        }

        @Override
        public PremiumUserProfileModel[] newArray(int size) {
            return new PremiumUserProfileModel[size];
        }
    };

    /**
     * Assigns all eleven fields through the other object's getters, so existing references to this
     * instance see the new values. Strings are shared rather than duplicated, and a null user
     * throws NullPointerException.
     */
    public void copyValues(PremiumUserProfileModel user) {

        userhash = user.getUserhash();
        age = user.getAge();
        initial_weight = user.getInitial_weight();
        goal_weight = user.getGoal_weight();
        height = user.getHeight();
        gender = user.getGender();
        problem_zones = user.getProblem_zones();
        is_vegan = user.getIs_vegan();
        calculated_calories_intake = user.getCalculated_calories_intake();
        level = user.getLevel();
        unit =  user.getUnit();

    }

    public int getAge() {
        return age;
    }

    public int getCalculated_calories_intake() {
        return calculated_calories_intake;
    }

    public String getGender() {
        return gender;
    }

    public double getGoal_weight() {
        return goal_weight;
    }

    public double getHeight() {
        return height;
    }

    public double getInitial_weight() {
        return initial_weight;
    }

    public int getIs_vegan() {
        return is_vegan;
    }

    public int getLevel() {
        return level;
    }

    public String getProblem_zones() {
        return problem_zones;
    }

    public int getUnit() {
        return unit;
    }

    public String getUserhash() {
        return userhash;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCalculated_calories_intake(int calculated_calories_intake) {
        this.calculated_calories_intake = calculated_calories_intake;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoal_weight(double goal_weight) {
        this.goal_weight = goal_weight;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setInitial_weight(double initial_weight) {
        this.initial_weight = initial_weight;
    }

    public void setIs_vegan(int is_vegan) {
        this.is_vegan = is_vegan;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setProblem_zones(String problem_zones) {
        this.problem_zones = problem_zones;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; every field is written unconditionally, in the order the
     * Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userhash);
        dest.writeInt(this.age);
        dest.writeDouble(this.initial_weight);
        dest.writeDouble(this.goal_weight);
        dest.writeDouble(this.height);
        dest.writeString(this.gender);
        dest.writeString(this.problem_zones);
        dest.writeInt(this.is_vegan);
        dest.writeInt(this.calculated_calories_intake);
        dest.writeInt(this.level);
        dest.writeInt(this.unit);
    }
}
