/*
 * Stores all of the tracker's state in one SQLite file and offers typed reads and writes over it,
 * usually through the shared instance from getInstance. onCreate builds and seeds only the 30-row
 * results table. The profile, weight, personal plan, report, diet and recipe tables come from
 * createTables, which must run before any method that touches them. Day rows in premium_report and
 * premium_diet are matched on a "yyyy-MM-dd" string built from the device clock, and month queries
 * select a BETWEEN range of those strings. Most writers catch and print their exceptions, so a
 * failed write reaches the caller only as a missing or unchanged row.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldarel.loseweightin30days.Models.DailyProgressLog;
import com.jaldarel.loseweightin30days.Models.JsonRecord;
import com.jaldarel.loseweightin30days.Models.MealItem;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.WeightCalorieHistory;
import com.jaldarel.loseweightin30days.Models.WeightEntry;
import com.jaldarel.loseweightin30days.Models.WorkoutProgress;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * getInstance hands out one lazily built helper on the application context, while the public
 * constructor builds a separate helper over the same "lwDB" file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by the synchronized getInstance and kept for the life of the process.
     */
    private static DatabaseHelper instance;
    /**
     * Public column names shared by the report and weight queries; the date column always holds
     * zero-padded "yyyy-MM-dd" text, so string order matches calendar order.
     */
    final public String dateColumn = "date";
    final public String dateInMillisColumn = "date_in_millis";
    final public String workoutTimeColumn = "workout_time";
    final public String workoutExercisesColumn = "workout_exercises";
    final public String caloriesBurnedColumn = "calories_burned";
    final public String caloriesIntakeTotalColumn = "calories_intake_total";
    final public String waterColumn = "water";
    final public String weightColumn = "weight";
    private final int dbVersion = 0;
    private final String dbName = "lwDB";
    private final String caloriesBreakfastColumn = "calories_breakfast";
    private final String caloriesSecondBreakfastColumn = "calories_second_breakfast";
    private final String caloriesLunchColumn = "calories_lunch";
    private final String caloriesSnackColumn = "calories_snack";
    private final String caloriesDinnerColumn = "calories_dinner";
    /**
     * Names the same "water" column as waterColumn; addMealCalories compares against it to tell
     * the water slot apart from the five meal slots.
     */
    private final String waterTotalColumn = "water";

    public DatabaseHelper(Context context) {
        // The file name and version 1 are passed as literals; onCreate runs only when the file
        // does not exist yet.
        super(context, "lwDB", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps this process-wide singleton from holding on to
            // an Activity or other short-lived context.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Like the other profile setters, the null where clause changes every row of
     * premium_user_profile, which createUserProfileTable seeds with a single row when it is empty.
     */
    public void setLevel(int level) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("level", level);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every statement it runs is CREATE TABLE IF NOT EXISTS, so calling it again leaves existing
     * tables and data untouched; only the profile table gets a seed row.
     */
    public void createTables() {

        SQLiteDatabase db = getWritableDatabase();

        createUserProfileTable(db);
        createWeightTable(db);
        createPersonalPlanTable(db);
        createReportTable(db);
        createDietTable(db);
        createRecipesTable(db);

    }

    /**
     * Replaces one menu column on today's premium_diet row; with no row for today the update
     * matches nothing and nothing is added, since only saveDailyMenu inserts.
     */
    public void setDailyMenu(String dailyMenu, boolean vegan) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();
            // The vegan flag picks which of the two menu columns is overwritten; the other column
            // keeps its value.
            cv.put(vegan ? "daily_menu_vegan" : "daily_menu", dailyMenu);

            db.update("premium_diet", cv, "date = '" + getTodayDate() + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites age on the single profile row; getUserProfile reads it back as an int.
     */
    public void setAge(int age) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("age", age);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserHash(String userhash) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("userhash", userhash);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value goes into an INTEGER-affinity column and getUserProfile reads it with getInt, so a
     * height of 170.5 comes back as 170.
     */
    public void setHeight(double height) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("height", height);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored in a REAL column, so fractions survive and getUserProfile returns them through
     * getDouble.
     */
    public void setGoalWeight(double weight) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("goal_weight", weight);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInitialWeight(double weight) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("initial_weight", weight);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGender(String gender) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("gender", gender);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUnit(int unit) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("unit", unit);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole problem_zones text, whose default is a JSON object with five zone keys
     * set to 0.
     */
    public void setProblemZones(String problemZones) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("problem_zones", problemZones);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as an int by
     * getUserProfile.
     */
    public void setVegan(boolean vegan) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("is_vegan", vegan ? 1 : 0);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isPremium treats only the stored value 1 as premium, which this setter writes for true.
     */
    public void setPremium(boolean premium) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("is_premium", premium ? 1 : 0);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCalculatedCaloriesIntake(int calories) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("calculated_calories_intake", calories);
            db.update("premium_user_profile", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes nothing, and reports nothing, unless initial weight, age and height are all non-zero;
     * userhash and is_premium are not in the values, so they keep their stored contents.
     */
    public void saveUserProfile(PremiumUserProfileModel userProfile) {
        if (userProfile.getInitial_weight() != 0 && userProfile.getAge() != 0 && userProfile.getHeight() != 0) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("age", userProfile.getAge());
                cv.put("initial_weight", userProfile.getInitial_weight());
                cv.put("goal_weight", userProfile.getGoal_weight());
                cv.put("height", userProfile.getHeight());
                cv.put("gender", userProfile.getGender());
                cv.put("is_vegan", userProfile.getIs_vegan());
                cv.put("level", userProfile.getLevel());
                cv.put("unit", userProfile.getUnit());
                cv.put("calculated_calories_intake", userProfile.getCalculated_calories_intake());
                cv.put("problem_zones", userProfile.getProblem_zones());
                db.update("premium_user_profile", cv, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always inserts a new row for today without checking for one; hasDietToday provides that
     * check, and getDailyMenu reads only the first matching row.
     */
    public void saveDailyMenu(String daily, String dailyVegan) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();
            cv.put("date", getTodayDate());
            cv.put("daily_menu", daily);
            cv.put("daily_menu_vegan", dailyVegan);

            db.insert("premium_diet", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call adds a row stamped with the current moment, so two weigh-ins on the same day give
     * two rows and getMonthWeights returns both.
     */
    public void saveWeight(Double weight) {
        SQLiteDatabase db = getWritableDatabase();

        // for current date
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        Format f = new SimpleDateFormat("yyyy-MM-dd");

        c.setTime(date);

        try {
            ContentValues cv = new ContentValues();
            cv.put("date_in_millis", c.getTimeInMillis());
            // SimpleDateFormat.format accepts a Number as epoch milliseconds, so the long is
            // turned into today's "yyyy-MM-dd" string.
            cv.put("date", f.format(c.getTimeInMillis()));
            cv.put("weight", weight);

            db.insert("premium_weight", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the day-by-day results table into the tracking tables, giving every row the current
     * date and time rather than its day number, and always returns true.
     */
    public boolean saveResultsToReports() {

        WeightCalorieHistory res = getResultsSummary();

        // save weight
        for (float weight : res.getWeights()) {
            // Zero is skipped because results columns default to 0 and resetResults writes 0, so
            // it marks a day with no weight; weights 70, 0 and 69.5 give two weight rows.
            if (weight != 0)
                saveWeight((double) weight);
        }

        SQLiteDatabase db = getWritableDatabase();

        Calendar c = Calendar.getInstance();
        Date date = new Date();
        Format f = new SimpleDateFormat("yyyy-MM-dd");
        c.setTime(date);

        // save burned calories
        for (int calories_burned : res.getCalories()) {
            // Each non-zero calorie count becomes its own premium_report row holding only date,
            // millis and calories burned; the meal and water columns take their defaults of 0.
            if (calories_burned != 0)
                try {
                    ContentValues cv = new ContentValues();
                    cv.put(dateColumn, f.format(c.getTime()));
                    cv.put(dateInMillisColumn, c.getTimeInMillis());
                    cv.put(caloriesBurnedColumn, calories_burned);
                    db.insert("premium_report", null, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return true;
    }

    /**
     * Restores report rows by inserting each log whose date_in_millis is not already stored; a
     * matching row is left as it is, not merged. Each item has its own try, so one failing entry
     * does not stop the rest.
     */
    public void saveReports(ArrayList<DailyProgressLog> reports) {

        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < reports.size(); i++) {
            try {

                // check if entry already exist
                String Query = "SELECT *  FROM premium_report WHERE date_in_millis ='" + reports.get(i).getDate_in_millis() + "' ";
                boolean reportExists = false;
                try {
                    Cursor c = db.rawQuery(Query, null);
                    if (c.moveToFirst()) {
                        // Any returned row is enough, so the loop only sets the flag; a failed
                        // query leaves the flag false and the entry is inserted.
                        do {
                            reportExists = true;
                        } while (c.moveToNext());
                    }
                    c.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!reportExists) {
                    ContentValues cv = new ContentValues();
                    cv.put("date_in_millis", reports.get(i).getDate_in_millis());
                    cv.put("date", reports.get(i).getDate());
                    cv.put("workout_time", reports.get(i).getWorkout_time());
                    cv.put("calories_burned", reports.get(i).getCalories_burned());
                    // Only the total intake is written, so the five per-meal columns of a restored
                    // row keep their defaults of 0.
                    cv.put("calories_intake_total", reports.get(i).getCalories_intake());
                    cv.put("water", reports.get(i).getWater());

                    db.insert("premium_report", null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles one slot on today's report: meal 0 to 4 select breakfast, second breakfast, lunch,
     * snack and dinner, and 5 selects water. Today's row is read first and then either updated or
     * inserted with the running intake total recalculated.
     */
    public void addMealCalories(int meal, int calories) {

        // Starts at breakfast, so a meal value outside 0 to 5 writes to the breakfast column.
        String mealColumn = caloriesBreakfastColumn;

        switch (meal) {
            case 0: {
                mealColumn = caloriesBreakfastColumn;
                break;
            }
            case 1: {
                mealColumn = caloriesSecondBreakfastColumn;
                break;
            }
            case 2: {
                mealColumn = caloriesLunchColumn;
                break;
            }
            case 3: {
                mealColumn = caloriesSnackColumn;
                break;
            }
            case 4: {
                mealColumn = caloriesDinnerColumn;
                break;
            }
            case 5: {
                mealColumn = waterTotalColumn;
                break;
            }
        }

        SQLiteDatabase db = getWritableDatabase();
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        Format f = new SimpleDateFormat("yyyy-MM-dd");
        c.setTime(date);

        String todayDate = f.format(c.getTime());

        boolean isTodayReportExist = false;
        int currentCaloriesSpentForTheMeal = 0;
        int currentCaloriesIntakeTotal = 0;

        try {

            // check if entry already exist
            String Query = "SELECT *  FROM premium_report WHERE date ='" + todayDate + "' ";
            Cursor cursor = db.rawQuery(Query, null);
            // With several rows for today, the loop keeps the values from the last one, and the
            // later update then writes to every row carrying today's date.
            if (cursor.moveToFirst()) {

                isTodayReportExist = true;

                // get all saved info
                do {
                    currentCaloriesSpentForTheMeal = cursor.getInt(cursor.getColumnIndex(mealColumn));
                    currentCaloriesIntakeTotal = cursor.getInt(cursor.getColumnIndex(caloriesIntakeTotalColumn));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ContentValues cv = new ContentValues();
            if (isTodayReportExist) { // update
                // if meal is already set, unset it
                if (currentCaloriesSpentForTheMeal != 0 && !mealColumn.equals(waterTotalColumn)) {
                    cv.put(mealColumn, 0);
                    // adjust calories count
                    currentCaloriesIntakeTotal -= currentCaloriesSpentForTheMeal;
                    cv.put(caloriesIntakeTotalColumn, currentCaloriesIntakeTotal);
                } else {
                    // add
                    cv.put(mealColumn, calories);
                    if (!mealColumn.equals(waterTotalColumn)) {
                        currentCaloriesIntakeTotal += calories;
                        cv.put(caloriesIntakeTotalColumn, currentCaloriesIntakeTotal);
                    }
                }
                db.update("premium_report", cv, "date = '" + todayDate + "'", null);
            } else { // insert
                // First entry of the day: every column not put here takes its table default of 0,
                // and water alone leaves the total at 0.
                cv.put(dateColumn, todayDate);
                cv.put(dateInMillisColumn, c.getTimeInMillis());
                cv.put(mealColumn, calories);
                if (!mealColumn.equals(waterTotalColumn)) {
                    cv.put(caloriesIntakeTotalColumn, calories);
                }
                db.insert("premium_report", null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores weight entries with the same skip-if-present rule as saveReports, keyed on
     * date_in_millis; that column has TEXT affinity, so matching compares the stored text with the
     * value's decimal form.
     */
    public void saveWeights(ArrayList<WeightEntry> items) {

        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < items.size(); i++) {
            try {

                // check if entry already exist
                String Query = "SELECT *  FROM premium_weight WHERE date_in_millis ='" + items.get(i).getDate_in_millis() + "' ";
                boolean weightExists = false;
                try {
                    Cursor c = db.rawQuery(Query, null);
                    if (c.moveToFirst()) {
                        do {
                            weightExists = true;
                        } while (c.moveToNext());
                    }
                    c.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!weightExists) {
                    ContentValues cv = new ContentValues();
                    cv.put("date_in_millis", items.get(i).getDate_in_millis());
                    cv.put("date", items.get(i).getDate());
                    cv.put("weight", items.get(i).getWeight());

                    db.insert("premium_weight", null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores only the first string of the recipe's meal list together with its calories under the
     * given type; getRecipes rebuilds items with that single string. Any exception is printed and
     * no row is written.
     */
    public void saveRecipe(MealItem recipe, int type) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("meal", recipe.getMeal().get(0));
            cv.put("calories", recipe.getCalories());

            db.insert("premium_user_recipes", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends a new plan row whose workout_counter starts at the default 0; getPersonalPlan reads
     * the last row the cursor returns, so earlier plans stay in the table.
     */
    public void savePersonalPlan(String generated_config) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();
            cv.put("generated_config", generated_config);

            db.insert("premium_personal_plan", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a finished workout to today's report: an existing row has time, exercise count and
     * calories summed, while no row leads to a fresh insert with these values.
     */
    public void saveWorkout(int workoutTime, int caloriesBurned, int exercices) {
        SQLiteDatabase db = getWritableDatabase();

        // for current date
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        Format f = new SimpleDateFormat("yyyy-MM-dd");
        c.setTime(date);

        String todayDate = f.format(c.getTime());

        // check if report exist for today
        String Query = "SELECT *  FROM premium_report WHERE date ='" + todayDate + "' ";
        boolean isEntryExist = false;
        int storedWorkoutTime = 0;
        int storedWorkoutExercises = 0;
        int storedCaloriesBurned = 0;
        try {
            Cursor cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                isEntryExist = true;

                // get all saved info
                do {
                    storedWorkoutTime = cursor.getInt(cursor.getColumnIndex(workoutTimeColumn));
                    storedWorkoutExercises = cursor.getInt(cursor.getColumnIndex(workoutExercisesColumn));
                    storedCaloriesBurned = cursor.getInt(cursor.getColumnIndex(caloriesBurnedColumn));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            ContentValues cv = new ContentValues();
            if (isEntryExist) {
                // update
                int newWorkoutTime = storedWorkoutTime + workoutTime;
                int newExercisesCount = storedWorkoutExercises + exercices;
                int newCaloriesCount = storedCaloriesBurned + caloriesBurned;

                cv.put(workoutTimeColumn, newWorkoutTime);
                cv.put(workoutExercisesColumn, newExercisesCount);
                cv.put(caloriesBurnedColumn, newCaloriesCount);

                db.update("premium_report", cv, "date = '" + todayDate + "'", null);
            } else {
                // insert
                cv.put(dateColumn, todayDate);
                cv.put(dateInMillisColumn, c.getTimeInMillis());
                cv.put(workoutTimeColumn, workoutTime);
                cv.put(workoutExercisesColumn, exercices);
                cv.put(caloriesBurnedColumn, caloriesBurned);

                db.insert("premium_report", null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes counter + 1 from the caller's value rather than reading the stored one, so a counter
     * of 4 becomes 5 and a stale value overwrites instead of adding; rowid comes from the
     * JsonRecord returned by getPersonalPlan.
     */
    public void incrementWorkoutCounter(int rowid, int counter) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("workout_counter", counter + 1);
            db.update("premium_personal_plan", cv, "rowid" + " = " + rowid, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one premium_diet row has today's date; a query failure is printed and
     * reads as false.
     */
    public boolean hasDietToday() {

        SQLiteDatabase db = getWritableDatabase();
        boolean isEntryExist = false;

        try {

            // check if entry already exist
            String Query = "SELECT *  FROM premium_diet WHERE date ='" + getTodayDate() + "' ";
            Cursor c = db.rawQuery(Query, null);
            if (c.moveToFirst()) {
                do {
                    isEntryExist = true;
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEntryExist;
    }

    /**
     * Returns the chosen menu column from the first row for today, or an empty string when there
     * is none. This method has no try, so a missing table throws to the caller.
     */
    public String getDailyMenu(boolean vegan) {
        String menu = "";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM premium_diet WHERE date ='" + getTodayDate() + "' ", null);
        if (cursor.moveToFirst()) {
            menu = cursor.getString(cursor.getColumnIndex(vegan ? "daily_menu_vegan" : "daily_menu"));
        }
        cursor.close();

        return menu;
    }

    /**
     * Sets the flag column exercise_<index>, so index must be 1 to 5 to name an existing column,
     * otherwise the update fails and is printed. Unless the caller passes 100, percent_done
     * becomes index * 20, so index 3 gives 60. calories_burned is replaced, not added to.
     */
    public void markExerciseDone(int day, int index, int percentDone, int caloriesBurned) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();

            cv.put("exercise_" + index, 1);
            if (percentDone != 100) {
                cv.put("percent_done", index * 20);
            }
            cv.put("calories_burned", caloriesBurned);

            db.update("results", cv, "day = " + day, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns six values in the same order as addMealCalories indices 0 to 5: the five meal
     * columns, then water. With no row for today it returns six zeros, and each extra row for
     * today adds six more values.
     */
    public ArrayList<Integer> getTodayMeals() {
        ArrayList<Integer> meals = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        // for current date
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        Format f = new SimpleDateFormat("yyyy-MM-dd");

        c.setTime(date);

        String todayDate = f.format(c.getTime());
        Cursor cursor = db.rawQuery("SELECT *  FROM premium_report WHERE date ='" + todayDate + "' ", null);
        if (cursor.moveToFirst()) {
            // get all saved info
            do {
                meals.add(cursor.getInt(cursor.getColumnIndex("calories_breakfast")));
                meals.add(cursor.getInt(cursor.getColumnIndex("calories_second_breakfast")));
                meals.add(cursor.getInt(cursor.getColumnIndex("calories_lunch")));
                meals.add(cursor.getInt(cursor.getColumnIndex("calories_snack")));
                meals.add(cursor.getInt(cursor.getColumnIndex("calories_dinner")));
                meals.add(cursor.getInt(cursor.getColumnIndex("water")));
            } while (cursor.moveToNext());
        } else {
            // set empty values
            for (int i = 0; i < 6; i++) {
                meals.add(0);
            }
        }
        cursor.close();

        return meals;
    }

    /**
     * Only days 1 to 30 exist in results; any other day matches no row and changes nothing.
     */
    public void markDietDone(int day) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();

            cv.put("diet", 1);

            db.update("results", cv, "day = " + day, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the stored percentage for the day without any range check.
     */
    public void setPercentDone(int day, int percent) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();

            cv.put("percent_done", percent);

            db.update("results", cv, "day = " + day, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the day's calories outright, unlike saveWorkout, which adds to the report row.
     */
    public void setCaloriesBurned(int day, int calories) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();

            cv.put("calories_burned", calories);

            db.update("results", cv, "day = " + day, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The weight column is declared INTEGER, but SQLite keeps a REAL value that is not whole as
     * REAL, so 72.5 stays 72.5 and getResultsSummary reads it with getFloat.
     */
    public void setWeightForDay(int day, float weight) {

        SQLiteDatabase db = getWritableDatabase();

        try {
            ContentValues cv = new ContentValues();

            cv.put("weight", weight);

            db.update("results", cv, "day = " + day, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the weights whose date string falls within the month of the given Calendar, working
     * on a clone so the caller's Calendar is not moved; each entry gets a "dd.MM" label derived
     * from its millis.
     */
    public ArrayList<WeightEntry> getMonthWeights(Calendar c) {

        ArrayList<WeightEntry> weights = new ArrayList<>();

        Format f = new SimpleDateFormat("dd.MM");
        Calendar c2 = (Calendar) c.clone();

        c2.set(Calendar.DAY_OF_MONTH, 1);

        // The first and last days of the month bound an inclusive BETWEEN on zero-padded strings;
        // in a 30-day month the range runs from day 01 to day 30 of that month.
        String dateFrom = new SimpleDateFormat("yyyy-MM-dd").format(c2.getTime());
        // getActualMaximum returns the real length of that month, including 29 for a leap-year
        // February.
        c2.set(Calendar.DAY_OF_MONTH, c2.getActualMaximum(Calendar.DAY_OF_MONTH));
        String dateTo = new SimpleDateFormat("yyyy-MM-dd").format(c2.getTime());

        Cursor cursor = getReadableDatabase().rawQuery("SELECT *  FROM premium_weight WHERE date BETWEEN '" + dateFrom + "' AND '" + dateTo + "' ", null);
        if (cursor.moveToFirst()) {
            // date_in_millis is TEXT in this table; getLong converts the numeric text, and the
            // label is formatted from that long.
            int ci_d = cursor.getColumnIndex("date_in_millis");
            int ci_w = cursor.getColumnIndex("weight");

            do {
                weights.add(new WeightEntry(
                        // date in millis
                        cursor.getLong(ci_d),
                        // day.month
                        f.format(cursor.getLong(ci_d)),
                        // weight
                        cursor.getFloat(ci_w)
                ));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return weights;
    }

    /**
     * Builds one DailyProgressLog per report row in the month of the given Calendar, using the
     * same inclusive day-01-to-last-day string range as getMonthWeights and leaving the caller's
     * Calendar untouched.
     */
    public ArrayList<DailyProgressLog> getMonthReports(Calendar c) {

        Format f = new SimpleDateFormat("dd.MM");
        ArrayList<DailyProgressLog> reports = new ArrayList<>();
        Calendar c2 = (Calendar) c.clone();

        c2.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateFrom = df.format(c2.getTime());
        c2.set(Calendar.DAY_OF_MONTH, c2.getActualMaximum(Calendar.DAY_OF_MONTH));
        String dateTo = df.format(c2.getTime());

        Cursor cursor = getReadableDatabase().rawQuery("SELECT *  FROM premium_report WHERE date BETWEEN '" + dateFrom + "' AND '" + dateTo + "' ", null);
        if (cursor.moveToFirst()) {
            int ci_d = cursor.getColumnIndex("date_in_millis");
            int ci_b = cursor.getColumnIndex(caloriesBurnedColumn);
            int ci_workout = cursor.getColumnIndex(workoutTimeColumn);
            int ci_water = cursor.getColumnIndex(waterTotalColumn);

            int intaken;

            do {
                // Intake is the stored calories_intake_total, as in getTodayReport, so restored
                // days (which carry only the total) show theirs too. Water is left out.
                intaken = cursor.getInt(cursor.getColumnIndex(caloriesIntakeTotalColumn));

                reports.add(new DailyProgressLog(
                        // date in millis
                        cursor.getLong(ci_d),
                        // day.month
                        f.format(cursor.getLong(ci_d)),
                        // calories burnt
                        cursor.getInt(ci_b),
                        // workout
                        cursor.getInt(ci_workout),
                        // taken
                        intaken,
                        // water
                        cursor.getInt(ci_water)
                ));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return reports;
    }

    /**
     * Returns null when no report row exists for today; otherwise it is built from the first
     * matching row with the stored date string, not a "dd.MM" label.
     */
    public DailyProgressLog getTodayReport() {

        SQLiteDatabase db = getReadableDatabase();
        DailyProgressLog res = null;

        // for current date
        String todayDate = getTodayDate();

        Cursor cursor = db.rawQuery("SELECT *  FROM premium_report WHERE date = '" + todayDate + "' ", null);
        if (cursor.moveToFirst()) {

            int ci_d = cursor.getColumnIndex(dateInMillisColumn);
            int ci_dat = cursor.getColumnIndex(dateColumn);
            int ci_b = cursor.getColumnIndex(caloriesBurnedColumn);
            int ci_workout = cursor.getColumnIndex(workoutTimeColumn);
            int ci_calt = cursor.getColumnIndex(caloriesIntakeTotalColumn);
            int ci_water = cursor.getColumnIndex(waterColumn);

            res = new DailyProgressLog(
                    // date in millis
                    cursor.getLong(ci_d),
                    // date
                    cursor.getString(ci_dat),
                    // calories burnt
                    cursor.getInt(ci_b),
                    // workout
                    cursor.getInt(ci_workout),
                    // taken
                    cursor.getInt(ci_calt),
                    // water
                    cursor.getInt(ci_water)
            );
        }

        cursor.close();

        return res;
    }

    /**
     * Collects the five exercise flags plus percent and calories for one day; a day outside 1 to
     * 30 gives an empty list and zeros.
     */
    public WorkoutProgress getWorkoutDay(int day) {

        ArrayList<Integer> daysList = new ArrayList<>();
        int percentDone = 0, caloriesBurned = 0;

        Cursor c = getReadableDatabase().query("results", null, "day = " + day, null, null, null, null);
        if (c.moveToFirst()) {
            int column_1 = c.getColumnIndex("exercise_1");
            int column_2 = c.getColumnIndex("exercise_2");
            int column_3 = c.getColumnIndex("exercise_3");
            int column_4 = c.getColumnIndex("exercise_4");
            int column_5 = c.getColumnIndex("exercise_5");
            int column_percentDone = c.getColumnIndex("percent_done");
            int column_caloriesBurned = c.getColumnIndex("calories_burned");

            do {
                daysList.add(c.getInt(column_1)); // exercise 1
                daysList.add(c.getInt(column_2)); // exercise 2
                daysList.add(c.getInt(column_3)); // exercise 3
                daysList.add(c.getInt(column_4)); // exercise 4
                daysList.add(c.getInt(column_5)); // exercise 5

                percentDone = c.getInt(column_percentDone);
                caloriesBurned = c.getInt(column_caloriesBurned);

            } while (c.moveToNext());

        }

        c.close();

        return new WorkoutProgress(daysList, percentDone, caloriesBurned);
    }

    /**
     * Returns one weight and one calorie count per results row in cursor order, so after onCreate
     * both lists hold 30 entries, with 0 meaning not recorded.
     */
    public WeightCalorieHistory getResultsSummary() {

        ArrayList<Float> weights = new ArrayList<>();
        ArrayList<Integer> calories = new ArrayList<>();

        Cursor c = getReadableDatabase().query("results", null, null, null, null, null, null);
        if (c.moveToFirst()) {
            int column_weight = c.getColumnIndex("weight");
            int column_calories = c.getColumnIndex("calories_burned");

            do {
                weights.add(c.getFloat(column_weight));
                calories.add(c.getInt(column_calories));
            } while (c.moveToNext());

        }
        c.close();

        return new WeightCalorieHistory(weights, calories);

    }

    /**
     * Zeros every tracked column of days 1 to 30 but keeps the rows, so markExerciseDone and the
     * other day setters still have rows to update.
     */
    public void resetResults() {

        SQLiteDatabase resultsDatabase = getWritableDatabase();

        for (int i = 1; i <= 30; i++) {
            ContentValues cv = new ContentValues();
            cv.put("exercise_1", 0);
            cv.put("exercise_2", 0);
            cv.put("exercise_3", 0);
            cv.put("exercise_4", 0);
            cv.put("exercise_5", 0);
            cv.put("diet", 0);
            cv.put("weight", 0);
            cv.put("percent_done", 0);
            cv.put("calories_burned", 0);

            resultsDatabase.update("results", cv, "day = " + Integer.toString(i), null);
        }
    }

    /**
     * One diet flag per results row, 1 after markDietDone and 0 otherwise, in cursor order.
     */
    public ArrayList<Integer> getDietList() {
        SQLiteDatabase resultsDatabase = getWritableDatabase();
        ArrayList<Integer> list = new ArrayList<>();

        Cursor c = resultsDatabase.query("results", null, null, null, null, null, null);

        if (c.moveToFirst()) {
            do {
                list.add(c.getInt(c.getColumnIndex("diet")));
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * One percent_done value per results row in cursor order, matching the order of getDietList
     * and getResultsSummary.
     */
    public ArrayList<Integer> getPercentDoneList() {
        ArrayList<Integer> daysList = new ArrayList<>();
        SQLiteDatabase resultsDatabase = getReadableDatabase();
        Cursor c = resultsDatabase.query("results", null, null, null, null, null, null);

        if (c.moveToFirst()) {
            do {
                daysList.add(c.getInt(c.getColumnIndex("percent_done")));
            } while (c.moveToNext());
        }

        c.close();

        return daysList;
    }

    /**
     * Reads is_premium from the first profile row; a missing table or an empty table both give
     * false, and any exception is swallowed.
     */
    public boolean isPremium() {
        SQLiteDatabase resultsDatabase = getReadableDatabase();
        boolean isPremium = false;
        try {
            Cursor c = resultsDatabase.query("premium_user_profile", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                if (c.getInt(c.getColumnIndex("is_premium")) == 1) {
                    isPremium = true;
                }
            }
            c.close();
        } catch (Exception ignored) {
        }
        return isPremium;
    }

    /**
     * Starts from zero and empty defaults and replaces them from the first profile row when one
     * exists. userhash has no column default, so a null is turned into an empty string.
     */
    public PremiumUserProfileModel getUserProfile() {
        Cursor c = getReadableDatabase().query("premium_user_profile", null, null, null, null, null, null);

        String userhash = "";
        int age = 0;
        double initial_weight = 0;
        double goal_weight = 0;
        int height = 0;
        String gender = "";
        String problem_zones = "";
        int is_vegan = 0;
        int calculated_calories_intake = 0;
        int level = 0;
        int unit = 0;

        if (c.moveToFirst()) {

            int column_userhash = c.getColumnIndex("userhash");
            int column_age = c.getColumnIndex("age");
            int column_initial_weight = c.getColumnIndex("initial_weight");
            int column_goal_weight = c.getColumnIndex("goal_weight");
            int column_height = c.getColumnIndex("height");
            int column_gender = c.getColumnIndex("gender");
            int column_problem_zones = c.getColumnIndex("problem_zones");
            int column_is_vegan = c.getColumnIndex("is_vegan");
            int column_unit = c.getColumnIndex("unit");
            int column_level = c.getColumnIndex("level");
            int column_calculated_calories_intake = c.getColumnIndex("calculated_calories_intake");

            userhash = c.getString(column_userhash) != null ? c.getString(column_userhash) : "";

            age = c.getInt(column_age);
            initial_weight = c.getDouble(column_initial_weight);
            goal_weight = c.getDouble(column_goal_weight);
            height = c.getInt(column_height);
            gender = c.getString(column_gender);
            problem_zones = c.getString(column_problem_zones);
            is_vegan = c.getInt(column_is_vegan);
            unit = c.getInt(column_unit);
            level = c.getInt(column_level);
            calculated_calories_intake = c.getInt(column_calculated_calories_intake);


        }
        c.close();

        return new PremiumUserProfileModel(userhash, age, initial_weight, goal_weight, height, gender, problem_zones, is_vegan, calculated_calories_intake, level, unit);
    }

    /**
     * Returns one MealItem per stored recipe of the given type, each holding a single meal string
     * and its calories; any exception, such as a missing table, yields the list built so far.
     */
    public ArrayList<MealItem> getRecipes(int type) {
        ArrayList<MealItem> recipes = new ArrayList<>();
        String meal;
        int calories;

        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT *  FROM premium_user_recipes WHERE type = " + type, null);
            if (cursor.moveToFirst()) {
                int ci_meal = cursor.getColumnIndex("meal");
                int ci_cal = cursor.getColumnIndex("calories");

                if (cursor.moveToFirst()) {
                    do {
                        meal = cursor.getString(ci_meal);
                        calories = cursor.getInt(ci_cal);

                        MealItem recipe = new MealItem(new ArrayList<>(), 0);
                        recipe.addMeal(meal);
                        recipe.setCalories(calories);

                        recipes.add(recipe);
                    } while (cursor.moveToNext());
                }
            }

            cursor.close();
        } catch (Exception ignored) {
        }

        return recipes;
    }

    /**
     * Formats the current moment as "yyyy-MM-dd" in the device's default time zone; this is the
     * key that every per-day query and update in this class matches on.
     */
    public String getTodayDate() {

        // for current date
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        Format f = new SimpleDateFormat("yyyy-MM-dd");

        c.setTime(date);

        return f.format(c.getTime());
    }

    /**
     * Reads the last row the cursor returns. With no plan stored it returns rowid 0, an empty
     * config and counter 0.
     */
    public JsonRecord getPersonalPlan() {

        int rowid = 0;
        int workout_counter = 0;
        String generated_config = "";

        // rowid is named explicitly because the table declares no key of its own; SQLite's
        // implicit rowid identifies the row that incrementWorkoutCounter later updates.
        Cursor c = getReadableDatabase().rawQuery("SELECT rowid,generated_config,workout_counter  FROM premium_personal_plan", null);
        if (c.moveToLast()) {
            int column_rowid = c.getColumnIndex("rowid");
            int column_generated_config = c.getColumnIndex("generated_config");
            int column_workout_counter = c.getColumnIndex("workout_counter");

            rowid = c.getInt(column_rowid);
            generated_config = c.getString(column_generated_config);
            workout_counter = c.getInt(column_workout_counter);

        }
        c.close();

        return new JsonRecord(rowid, generated_config, workout_counter);
    }

    /**
     * Empties the weight, diet and report tables while keeping the profile, personal plan, recipes
     * and the 30 results rows.
     */
    public void clearTrackingData() {

        SQLiteDatabase db = getWritableDatabase();

        db.delete("premium_weight", null, null);
        db.delete("premium_diet", null, null);
        db.delete("premium_report", null, null);

    }

    /**
     * Runs only when the database file is first created, building the results table with one row
     * per plan day.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String createTABLE = "CREATE TABLE results (day INTEGER PRIMARY KEY,exercise_1 INTEGER DEFAULT 0,exercise_2 INTEGER DEFAULT 0,exercise_3 INTEGER DEFAULT 0,exercise_4 INTEGER DEFAULT 0,exercise_5 INTEGER DEFAULT 0,diet INTEGER DEFAULT 0,weight INTEGER DEFAULT 0,percent_done INTEGER DEFAULT 0,calories_burned INTEGER DEFAULT 0);";

        db.execSQL(createTABLE);
        // Pre-inserting days 1 to 30 lets every day setter use plain updates keyed on day, with
        // all other columns at their defaults of 0.
        for (int i = 1; i <= 30; i++) {
            String insertValue = "INSERT INTO results(\"day\") VALUES (" + i + " );";
            db.execSQL(insertValue);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Defines the profile columns and their defaults, among them gender 'female' and a
     * problem_zones JSON object with five zone keys set to 0.
     */
    public void createUserProfileTable(SQLiteDatabase db) {
        String createTABLE = "CREATE TABLE IF NOT EXISTS premium_user_profile (" +
                "userhash TEXT," +
                "age INTEGER DEFAULT 0," +
                "initial_weight REAL DEFAULT 0," +
                "goal_weight REAL DEFAULT 0," +
                "height INTEGER DEFAULT 0," +
                "gender TEXT DEFAULT 'female'," +
                "problem_zones TEXT DEFAULT '{\"abs\":0,\"arm\":0,\"brest\":0,\"buttocks\":0,\"leg\":0}'," +
                "is_vegan INTEGER DEFAULT 0," +
                "is_premium INTEGER DEFAULT 0," +
                "calculated_calories_intake INTEGER DEFAULT 0," +
                "unit INTEGER DEFAULT 0," +
                "level INTEGER DEFAULT 0" +
                ");";
        db.execSQL(createTABLE);

        // check if table is empty
        Cursor cursor = db.rawQuery("SELECT count(*)  FROM premium_user_profile LIMIT 1", null);
        cursor.moveToFirst();
        int verify = cursor.getInt(0);
        cursor.close();
        // Inserts the single row only when the table is empty, so repeated createTables calls
        // never add a second profile row for the null-where setters to change.
        if (verify == 0) {
            ContentValues cv = new ContentValues();
            cv.put("level", 0);
            db.insert("premium_user_profile", null, cv);
        }
    }

    /**
     * date_in_millis is TEXT here but INTEGER in premium_report, which affects how the equality
     * lookup in saveWeights compares values.
     */
    public void createWeightTable(SQLiteDatabase db) {
        String createTABLE = "CREATE TABLE IF NOT EXISTS premium_weight (" +
                "date_in_millis TEXT," +
                "date TEXT," +
                "weight REAL" +
                ");";
        db.execSQL(createTABLE);
    }

    public void createPersonalPlanTable(SQLiteDatabase db) {
        String createTABLE = "CREATE TABLE IF NOT EXISTS premium_personal_plan (" +
                "generated_config TEXT," +
                "workout_counter INTEGER DEFAULT 0" +
                ");";
        db.execSQL(createTABLE);

    }

    /**
     * One row per day is expected: five meal slots, a running intake total, water and accumulated
     * workout figures, all defaulting to 0 so partial inserts read back as zeros.
     */
    public void createReportTable(SQLiteDatabase db) {

        String createTABLE = "CREATE TABLE IF NOT EXISTS premium_report (" +
                "date_in_millis INTEGER," +
                "date TEXT," +
                "calories_burned INTEGER DEFAULT 0," +
                "workout_time INTEGER DEFAULT 0," +
                "workout_exercises INTEGER DEFAULT 0," +
                "calories_breakfast INTEGER DEFAULT 0," +
                "calories_second_breakfast INTEGER DEFAULT 0," +
                "calories_lunch INTEGER DEFAULT 0," +
                "calories_snack INTEGER DEFAULT 0," +
                "calories_dinner INTEGER DEFAULT 0," +
                "calories_intake_total INTEGER DEFAULT 0," +
                "water INTEGER DEFAULT 0" +
                ");";
        db.execSQL(createTABLE);
    }

    /**
     * Holds one pair of menus, regular and vegan, per date string; saveDailyMenu inserts the pair
     * and setDailyMenu replaces one side of it.
     */
    public void createDietTable(SQLiteDatabase db) {

        String createTABLE = "CREATE TABLE IF NOT EXISTS premium_diet (" +
                "date TEXT," +
                "daily_menu TEXT," +
                "daily_menu_vegan TEXT" +
                ");";
        db.execSQL(createTABLE);
    }

    /**
     * type groups recipes for getRecipes; calories defaults to 0 when a row omits it.
     */
    public void createRecipesTable(SQLiteDatabase db) {
        String createTABLE = "CREATE TABLE IF NOT EXISTS premium_user_recipes (" +
                "type INTEGER," +
                "meal TEXT," +
                "calories INTEGER DEFAULT 0" +
                ");";
        db.execSQL(createTABLE);
    }
}
