/*
 * Groups static helpers that the screens call: a debug logger, the rating, store and feedback
 * intents, a colored snackbar, and unit conversions with their display texts. The text methods
 * take kilograms and centimeters and convert only for display. Unit 0 shows metric and any other
 * value shows imperial, always with one decimal.
 */
package app.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jaldarel.loseweightin30days.Models.ProblemZoneSelection;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers shared by the screens: logging, rate/feedback/store intents, snackbars and the
 * metric/imperial conversions and texts (unit 0 = metric, else imperial).
 */
public class AppUtils {

    /**
     * The tag for every message logged through logMessage.
     */
    public static final String logTag = "LoseWeight30";

    /**
     * The pound's exact definition in kilograms, just as the foot is exactly 30.48 cm. Each pair
     * of conversions is therefore an inverse up to rounding.
     */
    private static final double KG_PER_POUND = 0.45359237;
    private static final double CM_PER_FOOT = 30.48;

    public static void logMessage(String message) {
        Log.d(logTag, message);
    }

    /**
     * Asks for a rating; any answer stores "isRated" so the prompt is not shown again.
     */
    public static void showRateDialog(final Activity activity) {
        new MaterialDialog.Builder(activity)
                .title(R.string.rate_dialog_title)
                .content(R.string.rate_dialog_content)
                .positiveText(R.string.rate_dialog_rate)
                .negativeText(R.string.rate_dialog_later)
                .onAny((dialog, which) -> {
                    // onAny runs for every button, so "later" also sets isRated. Only the positive
                    // button opens the store.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("isRated", true).apply();
                    if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
                        openMarket(activity);
                    }
                })
                .show();
    }

    /**
     * Tries the store app through a market: URI. When no activity handles it, the method opens the
     * store's web page for the same package id. If that also fails to resolve, the second
     * startActivity throws.
     */
    public static void openMarket(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public static void sendFeedbackEmail(Activity activity) {
        // ACTION_SENDTO with a bare mailto: URI lets only email apps answer. The address and
        // subject come from resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback_chooser)));
    }

    public static void showSnackbar(View anchor, String text, int color) {
        Snackbar snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_LONG);
        // color is a color value, not a resource id, because it goes straight to
        // setBackgroundColor.
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    public static double poundsToKg(double pounds) {
        return pounds * KG_PER_POUND;
    }

    public static double kgToPounds(double kg) {
        return kg / KG_PER_POUND;
    }

    public static double feetToCm(double feet) {
        return feet * CM_PER_FOOT;
    }

    public static double cmToFeet(double cm) {
        return cm / CM_PER_FOOT;
    }

    public static String getWeightText(Context context, double kg, int unit) {
        if (unit == 0) {
            return context.getString(R.string.unit_weight_kg, format(kg));
        }
        // For example, 70 kg with unit 1 gives 70 / 0.45359237 = 154.32, shown as "154.3".
        return context.getString(R.string.unit_weight_lb, format(kgToPounds(kg)));
    }

    public static String getHeightText(Context context, double cm, int unit) {
        if (unit == 0) {
            return context.getString(R.string.unit_height_cm, format(cm));
        }
        // Shows decimal feet, not feet and inches. For example, 180 cm gives 180 / 30.48 = 5.91,
        // shown as "5.9".
        return context.getString(R.string.unit_height_ft, format(cmToFeet(cm)));
    }

    public static String getExperienceLevel(Context context, int level) {
        String[] levels = context.getResources().getStringArray(R.array.levels);
        // Clamped, so -1 shows the first level and any value past the end shows the last, instead
        // of throwing.
        return levels[Math.max(0, Math.min(level, levels.length - 1))];
    }

    /**
     * The selected zone names from the stored ProblemZoneSelection JSON, joined by commas.
     */
    public static String getProblemZones(Context context, String zonesJson) {
        String[] names = context.getResources().getStringArray(R.array.problem_zones);
        // When Gson yields null, as it does for null or empty JSON, the result is "". Each stored
        // position indexes problem_zones, and a position outside that array throws.
        ProblemZoneSelection selection = new Gson().fromJson(zonesJson, ProblemZoneSelection.class);
        ArrayList<String> selected = new ArrayList<>();
        if (selection != null) {
            for (int position : selection.getSelectedProblemZones()) {
                selected.add(names[position]);
            }
        }
        return android.text.TextUtils.join(", ", selected);
    }

    private static String format(double value) {
        // Locale.US keeps the decimal separator a '.' whatever the device locale.
        return String.format(Locale.US, "%.1f", value);
    }
}
