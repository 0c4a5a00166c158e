/*
 * Shows a profile screen with a header (level, initial, current and goal weight, progress toward
 * the goal, BMI) and three line charts for one calendar month: weights, calories burned and
 * calories eaten. onCreate sets up the repository and calendar and loads the month's data, and
 * onCreateView binds the views and draws everything from that data. The previous and next buttons
 * call changeMonth, which shifts the shared calendar, reloads from the repository and redraws.
 * Adding a weight through the dialog saves it in kilograms, refreshes the screen and then tells
 * the host activity, which must implement WeightChangeListener or attaching throws.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jaldarel.loseweightin30days.R;
import com.jaldarel.loseweightin30days.Main.SettingsAcivity;
import com.jaldarel.loseweightin30days.Models.DailyProgressLog;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.WeightEntry;

import app.data.AppUtils;
import app.data.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class PremiumProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is told of each weight added
     * through the dialog.
     */
    private WeightChangeListener listener;

    private final int NO_VALUE = -1;
    private final int FIRST_INDEX = 0;
    private final int SECOND_INDEX = 1;

    private final int FIRST_OFFSET = 0;
    private final int SECOND_OFFSET = 1;

    private final String DATE_PATTERN = "MM.yyyy";

    private final int ZERO_VALUE = 0;

    private ConstraintLayout profileLayout;
    private TextView levelView;
    private TextView initialWeightView;
    private TextView currentWeightView;
    private TextView goalWeightView;
    private TextView monthView;
    private TextView bmiValueView;
    private TextView bmiDescriptionView;
    private LinearProgressIndicator progressBar;
    private LineChartView workoutChart;
    private LineChartView caloriesChart;
    private LineChartView weightChart;
    private Button addWeightButton;
    private ImageButton nextMonthButton;
    private ImageButton previousMonthButton;
    private ImageButton settingsButton;

    private DatabaseHelper profileRepository;
    private PremiumUserProfileModel profile;
    /**
     * Month being shown: loadData queries the repository by it, the header prints it, and
     * changeMonth moves it.
     */
    private Calendar calendar;

    private ArrayList<DailyProgressLog> calorieEntries = new ArrayList<>();
    private ArrayList<WeightEntry> weightEntries = new ArrayList<>();

    /**
     * Formats the month title as a two-digit month and four-digit year joined by a dot.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Weight in kilograms shown as current weight and used for progress and BMI; loadData sets it
     * to the month's last entry or the initial weight, and the dialog sets it to the added weight.
     */
    private double currentWeight;

    public PremiumProfileFragment() {

    }

    /**
     * Must run before loadData, which reads both the repository and the calendar set here.
     */
    private void initFields() {

        profileRepository = DatabaseHelper.getInstance(getContext());

        calendar = Calendar.getInstance(Locale.GERMANY);
        dateFormat = new SimpleDateFormat(DATE_PATTERN);
    }

    /**
     * Every button is routed to this fragment's onClick, which tells them apart by view id.
     */
    private void bindViews(View view) {

        initialWeightView = view.findViewById(R.id.text_view_premium_profile_initial_weight);
        currentWeightView = view.findViewById(R.id.text_view_premium_profile_current_weight);
        goalWeightView = view.findViewById(R.id.text_view_premium_profile_goal_weight);
        monthView = view.findViewById(R.id.text_view_premium_profile_month);
        bmiValueView = view.findViewById(R.id.text_view_premium_bmi_value);
        levelView = view.findViewById(R.id.text_view_profile_level);
        bmiDescriptionView = view.findViewById(R.id.text_view_premium_bmi_description);
        progressBar = view.findViewById(R.id.progress_bar_premium_profile);
        weightChart = view.findViewById(R.id.line_chart_premium_profile_weight);
        workoutChart = view.findViewById(R.id.line_chart_premium_profile_workout);
        caloriesChart = view.findViewById(R.id.line_chart_premium_profile_calories_food);
        addWeightButton = view.findViewById(R.id.button_premium_profile_add_weight);
        nextMonthButton = view.findViewById(R.id.image_button_premium_profile_next_month);
        previousMonthButton = view.findViewById(R.id.image_button_premium_profile_previous_month);
        settingsButton = view.findViewById(R.id.image_button_settings);

        addWeightButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        previousMonthButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    public static PremiumProfileFragment newInstance(String param1, String param2) {
        PremiumProfileFragment fragment = new PremiumProfileFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void openProfileDetail() {
        startActivity(new Intent(getContext(), PremiumProfileDetailActivity.class));
    }

    /**
     * The input takes a decimal number; empty input is ignored, and text that fails to parse lands
     * in the catch with nothing saved.
     */
    private void showAddWeightDialog() {

        new MaterialDialog.Builder(getContext())
                .title(R.string.end_training_add_weight)
                .content(R.string.end_training_weight_empty)
                .positiveColor(getResources().getColor(R.color.text_color_title))
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            if (input.length() != 0) {
                                // Unit 0 saves the number as typed; any other unit treats it as
                                // pounds and converts it with poundsToKg first, so both branches
                                // save kilograms.
                                if (profile.getUnit() == 0) {
                                    profileRepository.saveWeight(Double.parseDouble(input.toString()));
                                    PremiumProfileFragment.this.currentWeight = Float.parseFloat(input.toString());
                                } else {
                                    profileRepository.saveWeight(AppUtils.poundsToKg(Double.parseDouble(input.toString())));
                                    PremiumProfileFragment.this.currentWeight = AppUtils.poundsToKg(Double.parseDouble(input.toString()));
                                }
                                // The weight is saved first, then the screen refreshes.
                                // changeMonth(0) keeps the month but reloads from the repository
                                // and redraws the header and all charts, so the new entry appears
                                // before the host is told. The reload sets currentWeight to the
                                // shown month's last weight, so the host gets the added weight kept
                                // before it.
                                double addedWeight = currentWeight;
                                updateHeader();
                                changeMonth(0);
                                listener.onWeightChanged(addedWeight);
                            }
                        } catch (NumberFormatException e) {
                            //wrong number format
                        }
                    }
                }).show();
    }

    /**
     * Needs loadData and bindViews to have run, since it reads profile and currentWeight and
     * writes to the bound views.
     */
    private void updateHeader() {

        levelView.setText(AppUtils.getExperienceLevel(getContext(), profile.getLevel()));

        initialWeightView.setText(AppUtils.getWeightText(getContext(), profile.getInitial_weight(), profile.getUnit()));
        currentWeightView.setText(AppUtils.getWeightText(getContext(), currentWeight, profile.getUnit()));
        goalWeightView.setText(AppUtils.getWeightText(getContext(), profile.getGoal_weight(), profile.getUnit()));

        // When any of the three weights is 0 the bar is not touched and keeps its previous value.
        if (profile.getGoal_weight() != 0 && profile.getInitial_weight() != 0 && currentWeight != 0) {
            // Share of the planned loss done: initial 90, goal 80 and current 85 give 100 * 5 / 10
            // = 50; a gain above the initial weight gives a negative value and passing the goal
            // gives more than 100.
            double progressDone = 100 * (profile.getInitial_weight() - currentWeight) / (profile.getInitial_weight() - profile.getGoal_weight());
            progressBar.setProgress((int) Math.round(progressDone));
        }

        updateBmi();

        monthView.setText(dateFormat.format(calendar.getTime()));

    }

    /**
     * type 0 plots calories burned and type 1 calories eaten, both taken from the same month list.
     */
    private void drawCaloriesChart(ArrayList<DailyProgressLog> caloriesList, LineChartView chart, int type) {

        List<PointValue> values = new ArrayList<>();
        List<AxisValue> xAxisDates = new ArrayList<>();

        int graphIndex = 0;
        int maxValue = 0;

        for (int i = 0; i < caloriesList.size(); i++) {

            // Days whose chosen value is 0 are skipped, and graphIndex only advances for plotted
            // days, so values 0, 300, 0, 250 give points at x 0 and 1, labelled with the second
            // and fourth dates.
            if (type == 0 && caloriesList.get(i).getCalories_burned() != 0) {
                xAxisDates.add(new AxisValue(graphIndex).setLabel(caloriesList.get(i).getDate()));

                values.add(new PointValue(graphIndex, caloriesList.get(i).getCalories_burned()));

                if (caloriesList.get(i).getCalories_burned() > maxValue) {
                    maxValue = caloriesList.get(i).getCalories_burned();
                }

                graphIndex++;
            }

            if (type == 1 && caloriesList.get(i).getCalories_intake() != 0) {
                xAxisDates.add(new AxisValue(graphIndex).setLabel(caloriesList.get(i).getDate()));

                values.add(new PointValue(graphIndex, caloriesList.get(i).getCalories_intake()));

                if (caloriesList.get(i).getCalories_intake() > maxValue) {
                    maxValue = caloriesList.get(i).getCalories_intake();
                }

                graphIndex++;

            }
        }

        List<Line> lines = new ArrayList<>();

        int pointColor = type == 0 ? getResources().getColor(R.color.premium_blue) : getResources().getColor(R.color.premium_pink);

        Line line = new Line(values).setColor(pointColor).setCubic(true);
        line.setAreaTransparency(0);
        line.setStrokeWidth(1);
        line.setHasLabels(true);
        line.setPointRadius(4);
        line.setFilled(true);

        lines.add(line);

        LineChartData data = new LineChartData();
        Axis yAxis = new Axis().setHasLines(true);

        if (type == 0) {
            yAxis.setName(getString(R.string.results_graph_calories_y_axis));
        }

        if (type == 1) {
            yAxis.setName(getString(R.string.premium_fragment_profile_chart_food_calories_y_axis));
        }

        Axis xAxis = new Axis(xAxisDates).setHasLines(true);

        data.setAxisXBottom(xAxis);
        data.setAxisYLeft(yAxis);
        data.setLines(lines);

        float rightViewPort;
        float bottomViewPort = 0;

        // The right edge is the full list size, counting days that were skipped above.
        rightViewPort = caloriesList.size();

        Viewport defaultViewport = new Viewport(weightChart.getMaximumViewport());
        defaultViewport.bottom = bottomViewPort;
        defaultViewport.right = rightViewPort;

        // An empty month gets a fixed top of 50 so the axis still has a range; otherwise the top
        // sits 5 above the highest value, 305 for a maximum of 300.
        if (caloriesList.size() == 0) {
            defaultViewport.top = 50;
        } else {
            if (type == 0) {
                defaultViewport.top = maxValue + 5;
            }

            if (type == 1) {
                defaultViewport.top = maxValue + 5;
            }
        }

        chart.setMaximumViewport(defaultViewport);
        chart.setCurrentViewport(defaultViewport);
        // With calculation off, the chart keeps the viewport set above instead of fitting it to
        // the data; zooming is allowed only along the dates.
        chart.setViewportCalculationEnabled(false);
        chart.setZoomType(ZoomType.HORIZONTAL);
        chart.setValueSelectionEnabled(true);
        chart.setLineChartData(data);
    }

    /**
     * Plots every weight entry at its own index, converted to pounds when the unit is not 0, with
     * labels rounded to one decimal.
     */
    private void drawWeightChart() {

        List<PointValue> values = new ArrayList<>();
        List<AxisValue> xAxisDates = new ArrayList<>();

        int maxValue = 0;

        for (int i = 0; i < weightEntries.size(); i++) {

            xAxisDates.add(new AxisValue(i).setLabel(weightEntries.get(i).getDate()));

            float weight = (float) (profile.getUnit() == 0 ? weightEntries.get(i).getWeight() : AppUtils.kgToPounds(weightEntries.get(i).getWeight()));

            values.add(new PointValue(i, weight));

            if (weight > maxValue) {
                // maxValue is truncated to an int, so a top weight of 80.6 gives 80 and a viewport
                // top of 85.
                maxValue = (int) weight;
            }
        }

        List<Line> lines = new ArrayList<>();

        int pointColor = getResources().getColor(R.color.premium_purple_dark);

        Line line = new Line(values).setColor(pointColor).setCubic(true);
        line.setAreaTransparency(0);
        line.setStrokeWidth(1);
        line.setHasLabels(true);

        SimpleLineChartValueFormatter valueFormatter = new SimpleLineChartValueFormatter();
        valueFormatter.setDecimalDigitsNumber(1);

        line.setFormatter(valueFormatter);

        line.setPointRadius(4);
        line.setFilled(true);

        lines.add(line);

        LineChartData data = new LineChartData();
        Axis axisX = new Axis(xAxisDates).setHasLines(true);
        Axis axisY = new Axis().setHasLines(true);
        axisX.setName(getString(R.string.results_graph_x_axis));

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setLines(lines);

        float rightViewPort;
        float bottomViewPort = 0;

        rightViewPort = weightEntries.size();

        Viewport defaultViewport = new Viewport(weightChart.getMaximumViewport());
        defaultViewport.bottom = bottomViewPort;
        defaultViewport.right = rightViewPort;

        if (weightEntries.size() == 0) {
            defaultViewport.top = 50;
        } else {
            defaultViewport.top = maxValue + 5;
        }

        weightChart.setMaximumViewport(defaultViewport);
        weightChart.setCurrentViewport(defaultViewport);
        weightChart.setViewportCalculationEnabled(false);
        weightChart.setZoomType(ZoomType.HORIZONTAL);
        weightChart.setValueSelectionEnabled(true);
        weightChart.setLineChartData(data);

    }

    /**
     * Converts height from centimetres to metres: 180 cm and 81 kg give 81 / 3.24 = 25.0, which
     * counts as normal because each upper bound is inclusive. Nothing changes when height or
     * weight is 0.
     */
    private void updateBmi() {

        if (profile.getHeight() != 0 && currentWeight != 0) {
            float heightM = ((float) profile.getHeight() / 100);
            double bmi = (currentWeight / (heightM * heightM));
            String category;

            if (Double.compare(bmi, 18.5) <= 0) {
                category = getString(R.string.results_bmi_underweight);
            } else if (Double.compare(bmi, 18.5) > 0 && Double.compare(bmi, 25) <= 0) {
                category = getString(R.string.results_bmi_normal);
            } else if (Double.compare(bmi, 25) > 0 && Double.compare(bmi, 30) <= 0) {
                category = getString(R.string.results_bmi_overweight);
            } else {
                category = getString(R.string.results_bmi_obesity);
            }

            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            bmiValueView.setText(String.format(Locale.US, "%.1f", bmi));
            bmiDescriptionView.setText(category);
        }
    }

    /**
     * Re-reads the profile each time, so a profile changed elsewhere shows up on the next month
     * change or weight entry.
     */
    private void loadData() {

        profile = profileRepository.getUserProfile();

        weightEntries = profileRepository.getMonthWeights(calendar);
        calorieEntries = profileRepository.getMonthReports(calendar);

        double weight;

        // With no entries in the shown month the header falls back to the initial weight, so an
        // empty month shows initial and current weight alike.
        if (weightEntries.size() > 0) {
            weight = weightEntries.get(weightEntries.size() - 1).getWeight();
        } else {
            weight = profile.getInitial_weight();
        }

        currentWeight = (float) weight;


    }

    public void openSettings() {
        startActivity(new Intent(getContext(), SettingsAcivity.class));
    }

    /**
     * An offset of 0 keeps the month and only reloads and redraws, as done after adding a weight.
     */
    public void changeMonth(int monthOffset) {
        // add rolls the year and keeps the day inside the new month: January plus -1 gives
        // December of the previous year, and January 31 plus 1 gives the end of February.
        calendar.add(Calendar.MONTH, monthOffset);

        monthView.setText(dateFormat.format(calendar.getTime()));

        loadData();

        // loadData must come first: the header and the charts read the lists and currentWeight it
        // refreshes.
        updateHeader();
        drawWeightChart();
        drawCaloriesChart(calorieEntries, workoutChart, 0);
        drawCaloriesChart(calorieEntries, caloriesChart, 1);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof WeightChangeListener) {
            listener = (WeightChangeListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        initFields();

        // Loaded before the view exists so that onCreateView can draw straight away.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_premium_profile, container, false);

        profileLayout = view.findViewById(R.id.constraint_layout_open_profile_detail);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfileDetail();
            }
        });

        bindViews(view);

        // Runs after bindViews because these calls write to the bound views, using the data loaded
        // in onCreate.
        updateHeader();
        drawWeightChart();
        drawCaloriesChart(calorieEntries, workoutChart, 0);
        drawCaloriesChart(calorieEntries, caloriesChart, 1);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_premium_profile_previous_month:
                changeMonth(-1);
                break;
            case R.id.image_button_premium_profile_next_month:
                changeMonth(1);
                break;
            case R.id.button_premium_profile_add_weight:
                showAddWeightDialog();
                break;
            case R.id.image_button_settings:
                openSettings();
                break;

        }
    }

    /**
     * Implemented by the host; receives the added weight in kilograms.
     */
    public interface WeightChangeListener {
        void onWeightChanged(double weightValue);
    }
}
