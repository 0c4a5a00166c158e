/*
 * Loads the app's fixed plan data from bundled JSON assets with one Gson instance. readAsset
 * returns a whole file as a string, and each load method maps it to model types. Only the training
 * days are cached in the instance. Diet, product, premium diet and workout files are read and
 * fully parsed on every call, so repeated calls pay for the whole file each time.
 */
package app.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.jaldarel.loseweightin30days.Models.DailyMealGroups;

import app.model.DietDay;
import app.model.ProductList;
import plans.TrainingDay;

/**
 * Reads the plans shipped in src/main/assets (plain JSON, parsed with Gson on every call; the
 * training days once per loader).
 */
public class AssetLoader {

    private final Context context;
    private final Gson gson = new Gson();
    /** The 30 training days, parsed once per loader: the day lists read all 30 in a loop. */
    private TrainingDay[] trainingDays;

    public AssetLoader(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole asset through a 4 KB buffer. A missing or unreadable asset becomes an
     * unchecked IllegalStateException naming the file, so callers need no IOException handling.
     */
    String readAsset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + name, e);
        }
    }

    /** One day of the 30-day workout plan, dayIndex 0..29. */
    public TrainingDay loadTrainingDay(int dayIndex) {
        if (trainingDays == null) {
            trainingDays = gson.fromJson(readAsset("training_days.json"), TrainingDay[].class);
        }
        // An index outside the parsed array throws ArrayIndexOutOfBoundsException.
        return trainingDays[dayIndex];
    }

    /** One day of the 30-day diet, dayIndex 0..29; the vegan menu when the pref "is_vegan" is set. */
    public DietDay loadDietDay(int dayIndex) {
        // The preference is read on every call, so switching the vegan flag takes effect on the
        // next load without a new loader.
        boolean vegan = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_vegan", false);
        String file = vegan ? "diet_days_vegan.json" : "diet_days.json";
        return gson.fromJson(readAsset(file), DietDay[].class)[dayIndex];
    }

    public ProductList loadProductList() {
        return gson.fromJson(readAsset("products.json"), ProductList.class);
    }

    /** The premium meal groups (breakfasts, snacks, lunches, dinners), regular or vegan. */
    public DailyMealGroups loadPremiumDiet(boolean vegan) {
        return gson.fromJson(readAsset(vegan ? "premium_diet_vegan.json" : "premium_diet.json"), DailyMealGroups.class);
    }

    /** The exercises of premium workout type 0..38 as {exercise id, repetitions} pairs. */
    public int[][] loadPremiumWorkout(int type) {
        // The file is an array of workouts, each an array of [id, repetitions] pairs; type indexes
        // the outer array.
        return gson.fromJson(readAsset("premium_workouts.json"), int[][][].class)[type];
    }
}
