/*
 * Shows the user's profile values (age, height, gender, initial weight), a BMI reading and two
 * 30-day line charts for weight and calories, and lets the user edit these values through dialogs.
 * onCreate reads the preferences, binds the views, loads daily weights and calories from
 * DatabaseHelper, draws both charts and computes BMI. Edits write to SharedPreferences or the
 * database and then refresh the affected views. Daily lists are indexed 0 to 29 for days 1 to 30,
 * and an entry of 0 means that day has no value. For non-premium users an interstitial ad is
 * loaded, and leaving the screen shows it first, navigating up once it closes.
 */
package com.jaldarel.loseweightin30days.Results;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.data.AppUtils;
import app.data.DatabaseHelper;

import com.jaldarel.loseweightin30days.Models.WeightCalorieHistory;
import com.jaldarel.loseweightin30days.R;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import com.afollestad.materialdialogs.MaterialDialog;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;

import lecho.lib.hellocharts.gesture.ZoomType;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * In this activity we make a fast summary of all data collected/entered by the user.
 * Results are showed in plots and values
 */
public class ResultsActivity extends AppCompatActivity implements WeightListAdapter.WeightEditListener {

    /**
     * Default shared preferences, assigned in loadPreferences. That method must run before
     * setupViews, because refreshInitialValues reads this field.
     */
    private SharedPreferences preferences;

    /**
     * Last non-zero daily weight found by loadWeightsAndCalories. It is used for BMI.
     */
    private float currentWeight;
    /**
     * Drawn at x = 0 on the weight chart, before the daily points.
     */
    private float initialWeight;
    /**
     * Set by updateBmi from the "height" preference, which holds centimetres.
     */
    private float heightMeters;
    /**
     * Both lists are replaced by loadWeightsAndCalories. The chart code reads entries 0 to 29, so
     * each list needs at least 30 entries.
     */
    private ArrayList<Float> weights = new ArrayList<>();
    private ArrayList<Integer> calories = new ArrayList<>();

    private boolean isPremium;
    /**
     * Picks the ad network: Yandex when true, AdMob otherwise. onBackPressed uses the same flag to
     * decide which ad to check.
     */
    private boolean isRussian = false;
    /**
     * Kept so onEditWeight can close the day list before it opens the edit dialog.
     */
    private MaterialDialog weightListDialog;

    private TextView ageView;
    private TextView heightView;
    private TextView genderView;
    private TextView weightView;
    private TextView bmiValueView;
    private TextView bmiDescriptionView;

    /**
     * Stays null until an AdMob ad loads, and is reset to null after the ad is dismissed or fails
     * to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    private InterstitialAd yandexInterstitial;

    private DatabaseHelper dataStore;

    void loadPreferences(){
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A non-zero int "initial_weight" is copied into "initial_weight_float" once, then removed,
        // so a later edit of the float value is not replaced on the next load.
        if (preferences.getInt("initial_weight", 0) != 0){
            preferences.edit().putFloat("initial_weight_float", preferences.getInt("initial_weight", 0)).remove("initial_weight").apply();
        }

        // Taken after the migration above and before the reads below, so initialWeight sees the
        // migrated float value.
        dataStore = DatabaseHelper.getInstance(this);
        initialWeight = preferences.getFloat("initial_weight_float", 0);
        isPremium = preferences.getBoolean("isPremium", false);
        // Compares the device's default language code with "ru". The result fixes which ad network
        // is loaded in onCreate.
        isRussian = "ru".equals(Locale.getDefault().getLanguage());
    }

    private void loadWeightsAndCalories(){

        // The summary supplies both daily lists in one call. The code below takes them as they
        // come.
        WeightCalorieHistory resultsSummary = dataStore.getResultsSummary();

        weights = resultsSummary.getWeights();
        calories = resultsSummary.getCalories();

        //Find Current weight
        for (int i = 0; i < weights.size(); i++) {
            if (weights.get(i) != 0){
                currentWeight = weights.get(i);
            }
        }
    }

    /**
     * Sets the toolbar with an empty title and an up arrow. The arrow's click arrives in
     * onOptionsItemSelected as android.R.id.home.
     */
    private void setupViews(){

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_results);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ageView = findViewById(R.id.text_view_results_initial_age);
        weightView = findViewById(R.id.text_view_results_initial_weight);
        heightView = findViewById(R.id.text_view_results_initial_height);
        genderView = findViewById(R.id.text_view_results_initial_gender);
        bmiValueView = findViewById(R.id.text_view_bmi_value);
        bmiDescriptionView = findViewById(R.id.text_view_bmi_description);

        // Needs preferences, which is why loadPreferences runs first in onCreate.
        refreshInitialValues();

    }

    /**
     * Loading is asynchronous. onBackPressed can only show the ad after onAdLoaded has assigned
     * admobInterstitial, and otherwise it navigates straight up.
     */
    private void loadAdmobInterstitial() {

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                "ca-app-pub-0000000000000000/0000000000",
                new com.google.android.gms.ads.AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // admobInterstitial stays null until an ad is loaded.
                        admobInterstitial = interstitialAd;
                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Navigation waits for this callback, so the user leaves the
                                // screen only after closing the ad.
                                admobInterstitial = null;

                                NavUtils.navigateUpFromSameTask(ResultsActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show. The screen is left
                                // as on the no-ad path.
                                admobInterstitial = null;

                                NavUtils.navigateUpFromSameTask(ResultsActivity.this);
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        admobInterstitial = null;
                    }
                });
    }

    /**
     * When the ad is dismissed, onAdDismissed makes the same navigateUpFromSameTask call that
     * onBackPressed makes when no ad is shown.
     */
    private void loadYandexInterstitial() {
        // A new ad object is created and loading starts. onBackPressed checks isLoaded, so the ad
        // is shown only once loading has finished.
        yandexInterstitial = new InterstitialAd(this);
        yandexInterstitial.setAdUnitId("R-M-0000000-0");

        final AdRequest adRequest = new AdRequest.Builder().build();
        yandexInterstitial.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {

                // Only logs. Whether the ad is ready is read through isLoaded in onBackPressed.
                Log.d(AppUtils.logTag, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(final AdRequestError error) {
                // Метод вызывается, если произошла ошибка во время загрузки объявления

                Log.d(AppUtils.logTag, "onAdFailedToLoad");
            }

            @Override
            public void onAdShown() {
                // Called when the ad was shown on the screen

            }

            @Override
            public void onAdDismissed() {
                // Called when the ad was closed

                NavUtils.navigateUpFromSameTask(ResultsActivity.this);
            }

            @Override
            public void onAdClicked() {
                // Called when the ad was clicked
            }

            @Override
            public void onLeftApplication() {
                // Called when the user left the application
            }

            @Override
            public void onReturnedToApplication() {
                // Called when the user returned to the application after the advertisement clicking.
            }

            @Override
            public void onImpression(final ImpressionData impressionData) {
                // Called when the impression was logged for this ad.
            }
        });

        //Load an ad
        yandexInterstitial.loadAd(adRequest);
    }

    /**
     * Computes BMI as weight in kg divided by the square of height in metres. For example, height
     * 170 gives 1.7 m, and weight 68 gives 68 / 2.89 ≈ 23.53, shown as "23.5" and described as
     * normal.
     */
    private void updateBmi(){

        // The float cast comes before the division, so 175 becomes 1.75 rather than the integer
        // result 1.
        heightMeters = (float)preferences.getInt("height",0) / 100;

        // If no day has a weight yet, the initial weight is used instead. It is read on each call
        // and kept out of currentWeight, so an edited initial weight counts the next time.
        float bmiWeight = currentWeight;
        if (bmiWeight == 0) {
            bmiWeight = preferences.getFloat("initial_weight_float", 0);
        }

        // If height or weight is 0, the BMI views are left unchanged, so they keep their layout
        // text or an earlier value.
        if (heightMeters != 0 && bmiWeight != 0) {
            float bmiResult = bmiWeight / (heightMeters * heightMeters);
            showBmi(bmiResult);
        }
    }

    /**
     * Maps the value to a band, with each upper bound inclusive: up to 18.5 underweight, above
     * 18.5 up to 25 normal, above 25 up to 30 overweight, above 30 obesity. For example, exactly
     * 25.0 is normal and 25.01 is overweight.
     */
    private void showBmi(float bmiValue){
        String description;
        int bmiColor;

        if (Float.compare(bmiValue, 18.5f) <= 0){
            description = getString(R.string.results_bmi_underweight);
            bmiColor = getResources().getColor(R.color.bmi_underweight);
        } else if (Float.compare(bmiValue, 18.5f) > 0 && Float.compare(bmiValue, 25f) <= 0 ){
            description = getString(R.string.results_bmi_normal);
            bmiColor = getResources().getColor(R.color.bmi_normal);
        } else if (Float.compare(bmiValue, 25f) > 0 && Float.compare(bmiValue, 30f) <= 0 ){
            description = getString(R.string.results_bmi_overweight);
            bmiColor = getResources().getColor(R.color.bmi_overweight);
        } else {
            description = getString(R.string.results_bmi_obesity);
            bmiColor = getResources().getColor(R.color.bmi_obesity);
        }

        // Locale.US keeps a dot as the decimal separator on any device locale, with one decimal
        // digit.
        bmiValueView.setText(String.format(Locale.US,"%.1f", bmiValue));
        bmiDescriptionView.setText(description);
        bmiDescriptionView.setTextColor(bmiColor);
        bmiDescriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads every value from preferences on each call, so each edit dialog calls it after saving.
     */
    void refreshInitialValues(){
        ageView.setText(Integer.toString(preferences.getInt("age", 0)));
        weightView.setText(Float.toString(preferences.getFloat("initial_weight_float", 0)));
        heightView.setText(Integer.toString(preferences.getInt("height", 0)));

        // Any stored gender other than "male", including a missing one, is shown as female.
        if (preferences.getString("gender","").equals("male")){
            genderView.setText(R.string.premium_profile_detail_gender_male);
        }else{
            genderView.setText(R.string.premium_profile_detail_gender_female);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        // Order matters: preferences before views, and the daily lists and currentWeight before
        // the charts and BMI that read them.
        loadPreferences();
        setupViews();
        loadWeightsAndCalories();
        drawWeightChart();
        drawCaloriesChart();
        updateBmi();

        // isPremium is read once in loadPreferences, so premium users never load an ad on this
        // screen.
        if (!isPremium) {
            if (isRussian) {
                loadYandexInterstitial();
            } else {
                loadAdmobInterstitial();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed, so it gets the same ad handling
                // as the back key.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // Both branches leave through NavUtils.navigateUpFromSameTask. When an ad is shown, that
        // call moves into the ad's dismissal callback.
        if (isRussian) {
            // The Yandex ad is only loaded for non-premium users
            if (yandexInterstitial != null && yandexInterstitial.isLoaded() && isPremium == false) {

                yandexInterstitial.show();
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
        }else{
            // The AdMob ad's dismissal callback makes the navigateUpFromSameTask call, so it runs here
            // only when no ad is shown.
            if (admobInterstitial != null && isPremium == false) {
                admobInterstitial.show(this);
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
        }
    }

    /**
     * position is the 0-based row of the weight list. The database day is position + 1.
     */
    @Override
    public void onEditWeight(final int position) {

        // Closes the day list first, so only the input dialog stays on screen.
        if (weightListDialog != null) {
            weightListDialog.dismiss();
        }

        String weigthString;

        //Check if we have weight already
        if (weights.get(position) != 0) {
            weigthString = Float.toString(weights.get(position));
        } else {
            weigthString = "";
        }

        new MaterialDialog.Builder(this)
                .title(R.string.end_training_add_weight)
                .content(R.string.end_training_weight_empty)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", weigthString, new MaterialDialog.InputCallback(){

                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        try {
                            // Empty input saves nothing. Text that Float.parseFloat rejects throws
                            // NumberFormatException, which is caught, so the data stays unchanged.
                            if (input.length() != 0 ) {

                                // For example, the third row has position 2 and stores the weight
                                // for day 3.
                                dataStore.setWeightForDay(position + 1, Float.parseFloat(input.toString()));

                                //Clear the lists and load them from the database again
                                weights.clear();
                                calories.clear();
                                // Reloading replaces both lists and finds currentWeight again.
                                // Only the weight chart and BMI are redrawn, because calories did
                                // not change.
                                loadWeightsAndCalories();
                                drawWeightChart();
                                updateBmi();
                            }
                        }catch (NumberFormatException ex){

                        }
                    }
                }).show();
    }

    /**
     * The adapter gets the current weights list, and this activity is its listener, so a row click
     * calls onEditWeight for that day.
     */
    public void showWeightList(View view) {

        WeightListAdapter weightAdapter = new WeightListAdapter(this, weights);
        weightAdapter.setListener(this);

        weightListDialog = new MaterialDialog.Builder(this)
                .title(R.string.end_training_add_weight)
                .titleColorRes(R.color.colorPrimary)
                .adapter(weightAdapter, null)
                .build();

        weightListDialog.show();
    }

    /**
     * Point x = 0 is the initial weight, and point x = i is day i taken from weights[i - 1]. Days
     * with 0 are skipped, so the line joins the nearest recorded days.
     */
    void drawWeightChart(){

        //Generate Points
        List<PointValue> weightPoints = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {

            if (i == 0){
                weightPoints.add(new PointValue(i, initialWeight));
            } else if (weights.get(i - 1) != 0){
                weightPoints.add(new PointValue(i, weights.get(i - 1)));
            }
        }

        //Draw Line
        Line weightLine = new Line(weightPoints).setColor(getResources().getColor(R.color.premium_purple_dark)).setCubic(true);
        List<Line> lines = new ArrayList<>();
        weightLine.setStrokeWidth(1);
        weightLine.setHasLabels(true);
        SimpleLineChartValueFormatter valueFormatter = new SimpleLineChartValueFormatter();
        // Point labels show up to three decimal digits.
        valueFormatter.setDecimalDigitsNumber(3);
        weightLine.setFormatter(valueFormatter);
        weightLine.setPointRadius(4);
        weightLine.setFilled(false);
        lines.add(weightLine);

        //Make Axes
        Axis xAxis = new Axis();
        Axis yAxis = new Axis();

        xAxis.setName(getString(R.string.results_graph_x_axis));
        xAxis.setTextColor(getResources().getColor(R.color.text_color_description));

        yAxis.setHasLines(true);
        yAxis.setName(getString(R.string.results_graph_weght_y_axis));
        yAxis.setTextColor(getResources().getColor(R.color.text_color_description));
        yAxis.setLineColor(getResources().getColor(R.color.gray_light_border));

        LineChartData graphData = new LineChartData();
        graphData.setAxisXBottom(xAxis);
        graphData.setAxisYLeft(yAxis);
        graphData.setLines(lines);

        LineChartView weightChartView = findViewById(R.id.chart_wight);

        // Starts from a copy of the current maximum viewport and then fixes its bounds. Turning
        // off viewport calculation below keeps the chart from recomputing these bounds from the
        // data.
        Viewport v = new Viewport(weightChartView.getMaximumViewport());
        v.bottom = 0;
        v.right = 30;
        // Set to the largest weight, initial or daily, plus 5, for example 79.5 becomes 84.5.
        // Collections.max throws on an empty list.
        v.top = Math.max(Collections.max(weights), initialWeight) + 5;

        weightChartView.setMaximumViewport(v);
        weightChartView.setCurrentViewport(v);
        weightChartView.setViewportCalculationEnabled(false);
        weightChartView.setZoomType(ZoomType.HORIZONTAL);
        weightChartView.setValueSelectionEnabled(true);

        weightChartView.setLineChartData(graphData);
    }

    /**
     * Plots days 1 to 30 from calories[i - 1], skipping days with 0, and fills the area under the
     * line.
     */
    void drawCaloriesChart(){

        ArrayList<Float> caloriesAxisX = new ArrayList<>();
        ArrayList<Float> caloriesAxisY = new ArrayList<>();

        List<PointValue> caloryPoints = new ArrayList<>();

        for (int i = 1; i <= 30; i++) {
            caloriesAxisX.add((float) i);
            if (calories.get(i - 1) != 0) {
                caloriesAxisY.add((float) calories.get(i - 1));
                caloryPoints.add(new PointValue(i, calories.get(i - 1)));
            }
        }

        Line calorieLine = new Line(caloryPoints).setColor(getResources().getColor(R.color.premium_pink)).setCubic(true);

        List<Line> lines = new ArrayList<>();
        calorieLine.setStrokeWidth(1);
        calorieLine.setHasLabels(true);
        calorieLine.setPointRadius(4);
        calorieLine.setFilled(true);
        lines.add(calorieLine);

        Axis xAxis = new Axis();
        Axis yAxis = new Axis();

        xAxis.setName(getString(R.string.results_graph_x_axis));
        xAxis.setTextColor(getResources().getColor(R.color.text_color_description));

        yAxis.setHasLines(true);
        yAxis.setName(getString(R.string.results_graph_calories_y_axis));
        yAxis.setTextColor(getResources().getColor(R.color.text_color_description));
        yAxis.setLineColor(getResources().getColor(R.color.gray_light_border));

        LineChartData graphData = new LineChartData();
        graphData.setAxisXBottom(xAxis);
        graphData.setAxisYLeft(yAxis);
        graphData.setLines(lines);

        LineChartView chartView = findViewById(R.id.chart_calories);

        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = 0;
        v.right = 30;
        // Starts at 1, because this chart has no day-0 point, unlike the weight chart.
        v.left = 1;
        // Top is the largest daily calorie value plus 5. For example, a maximum of 350 gives a top
        // of 355.
        v.top = Collections.max(calories) + 5;

        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
        chartView.setViewportCalculationEnabled(false);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setValueSelectionEnabled(true);


        chartView.setLineChartData(graphData);
    }

    /**
     * Item 0 is female and item 1 is male, matching the order of selectItems. The stored string is
     * what refreshInitialValues compares with "male".
     */
    public void changeGender(View view) {

        ArrayList<String> selectItems = new ArrayList<>(Arrays.asList(getString(R.string.premium_profile_detail_gender_female),
                getString(R.string.premium_profile_detail_gender_male)));

        new MaterialDialog.Builder(this)
                .items(selectItems)
                .title(R.string.premium_profile_detail_gender)
                .titleColorRes(R.color.text_color_title)
                .itemsColorRes(R.color.text_color_description)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        preferences.edit().putString("gender", (which == 0) ? "female" : "male").apply();
                        refreshInitialValues();
                        return true;
                    }
                })
                .show();
    }

    /**
     * Prefills the stored age. Empty or unparsable input is ignored and the old value stays.
     */
    public void changeInitialAge(View view){

        int age = preferences.getInt("age", 0);

        new MaterialDialog.Builder(this)
                .title(R.string.tutorial_fragment_phisical_indicators_age)
                .titleColorRes(R.color.text_color_title)
                .positiveColorRes(R.color.text_color_title)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", Integer.toString(age), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        try {
                            if (input.length() != 0) {
                                preferences.edit().putInt("age", Integer.parseInt(input.toString())).apply();
                                refreshInitialValues();
                            }
                        }catch (NumberFormatException ex){

                        }
                    }
                })
                .show();
    }

    /**
     * Height is stored as whole centimetres. Unlike the age edit, it also calls updateBmi, because
     * BMI depends on height.
     */
    public void changeInitialHeight(View view) {

        int height = preferences.getInt("height", 0);

        new MaterialDialog.Builder(this)
                .title(R.string.tutorial_fragment_phisical_indicators_height)
                .titleColorRes(R.color.text_color_title)
                .positiveColorRes(R.color.text_color_title)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", Integer.toString(height), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        try {
                            if (input.length() != 0) {
                                preferences.edit().putInt("height", Integer.parseInt(input.toString())).apply();
                                refreshInitialValues();
                                updateBmi();
                            }
                        }catch (NumberFormatException ex){

                        }
                    }
                })
                .show();
    }

    /**
     * Saves the new initial weight, copies it into initialWeight for the next weight chart
     * drawing, and refreshes the profile text.
     */
    public void changeInitialWeight(View view){
        float weight = preferences.getFloat("initial_weight_float", 0);

        new MaterialDialog.Builder(this)
                .title(R.string.results_cardview_title_initial_weight)
                .titleColorRes(R.color.text_color_title)
                .content(R.string.end_training_weight_empty)
                .contentColorRes(R.color.text_color_description)
                .positiveColorRes(R.color.text_color_title)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", Float.toString(weight), new MaterialDialog.InputCallback(){

                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        try {
                            if (input.length() != 0) {

                                preferences.edit().putFloat("initial_weight_float", Float.parseFloat(input.toString())).apply();
                                initialWeight = preferences.getFloat("initial_weight_float", 0);
                                refreshInitialValues();
                            }
                        }catch (NumberFormatException ex){

                        }
                    }
                }).show();
    }
}
