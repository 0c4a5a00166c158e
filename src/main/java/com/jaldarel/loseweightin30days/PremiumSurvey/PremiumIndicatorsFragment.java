/*
 * Survey step that shows the user's body indicators and lets each one be edited. The profile
 * arrives as a Parcelable argument. onCreate reads it and gets the DatabaseHelper singleton, and
 * onCreateView builds the adapter over that same profile object and applies its unit. A row tap
 * opens a MaterialDialog whose input is written both to the store and to the in-memory profile,
 * then the list is refreshed. Weights stay in kilograms and height in centimetres: imperial mode
 * shows converted values and converts entries back before saving.
 */
package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.DatabaseHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumIndicatorsFragment extends Fragment implements PremiumIndicatorsAdapter.IndicatorsClickListener{
    private IndicatorsListener indicatorsListener;
    private Context context;
    private PremiumUserProfileModel userProfile;
    /**
     * Store that every edit is written to alongside userProfile. It is set in onCreate, which runs
     * before any dialog can open.
     */
    private DatabaseHelper userDataStore;
    private PremiumIndicatorsAdapter indicatorsAdapter;
    private Button metricUnitButton;
    private Button imperialUnitButton;
    /**
     * Unit codes compared against the profile's unit. Every dialog and setUnit treat any value
     * other than unitMetric as imperial.
     */
    private int unitMetric = 0;
    private int unitImperial = 1;

    public PremiumIndicatorsFragment() {

    }
    private void initUserStore(){
        userDataStore = DatabaseHelper.getInstance(context);
    }
    /**
     * The profile travels in the arguments bundle, and onCreate reads it back from there.
     */
    public static PremiumIndicatorsFragment newInstance(PremiumUserProfileModel userProfile, String param2) {
        PremiumIndicatorsFragment fragment = new PremiumIndicatorsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1,  userProfile);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement IndicatorsListener or attaching throws. The context is
        // kept for dialogs, strings and colours.
        if (context instanceof IndicatorsListener) {
            indicatorsListener = (IndicatorsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView calls userProfile.getUnit() with no null check, so in practice this
        // fragment must be created with arguments.
        if (getArguments() != null) {
            userProfile = getArguments().getParcelable(ARG_PARAM1);
        }
        // Runs after onAttach has stored the context, which the singleton lookup needs.
        initUserStore();
    }
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_premium_survey_fragment_indicators, container, false);

        Button  button = (Button) rootView.findViewById(R.id.button_premium_survey_indicators);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onIndicatorsButtonClick();
            }
        });
        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view_premium_survey_indicators);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter shares this fragment's userProfile object, so each setter call below
        // followed by notifyDataSetChanged is enough to redraw the row.
        indicatorsAdapter = new PremiumIndicatorsAdapter(getActivity(),userProfile);
        indicatorsAdapter.setClickListener(this);
        recyclerView.setAdapter(indicatorsAdapter);
        metricUnitButton = (Button)rootView.findViewById(R.id.button_premium_survey_indicators_unit_eu);
        imperialUnitButton = (Button)rootView.findViewById(R.id.button_premium_survey_indicators_unit_us);
        metricUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUnit(unitMetric);
            }
        });
        imperialUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUnit(unitImperial);
            }
        });
        // Must come after the two buttons and the adapter are assigned, because setUnit uses all
        // three. It also writes the current unit back to the store.
        setUnit(userProfile.getUnit());

        return rootView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host here makes onIndicatorsButtonClick a no-op after detach.
        indicatorsListener = null;
    }
    @Override
    public void onGenderClick() {
        // The list order is female then male, and the callback below maps position 0 to "female",
        // so both must stay in step.
        ArrayList<String> genderArray = new ArrayList(Arrays.asList(context.getString(R.string.premium_profile_detail_gender_female),context.getString(R.string.premium_profile_detail_gender_male)));
        new MaterialDialog.Builder(context)
                .items(genderArray)
                .title(R.string.premium_profile_detail_gender)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                        // Saves fixed "female"/"male" keys rather than the localized labels,
                        // because the adapter compares against "female".
                        String genderString = (position == 0)?"female":"male";
                        userDataStore.setGender(genderString);
                        userProfile.setGender(genderString);
                        indicatorsAdapter.notifyDataSetChanged();
                        return true; // allow selection
                    }
                }).show();
    }

    @Override
    public void onWeightGoalClick() {
        // The goal weight is kept in kg. In imperial mode the dialog is prefilled with it
        // converted to pounds.
        double currentUserWeightValue = (userProfile.getUnit() == unitMetric)?userProfile.getGoal_weight():AppUtils.kgToPounds(userProfile.getGoal_weight());
        new MaterialDialog.Builder(context)
                .title(R.string.premium_survey_indicators_goal_wegiht)
                .content(R.string.end_training_weight_empty)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", Double.toString(currentUserWeightValue), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            // Empty input changes nothing. Text that fails to parse throws on the
                            // first parse, before either the store or the profile is written, and
                            // the catch swallows it.
                            if (input.length() != 0) {
                                if (userProfile.getUnit() == unitMetric) {
                                    userDataStore.setGoalWeight(Double.parseDouble(input.toString()));
                                    userProfile.setGoal_weight(Double.parseDouble(input.toString()));
                                } else {
                                    // Pounds are converted back to kg so the stored value stays in
                                    // kg whatever unit is on screen.
                                    double kgValue = AppUtils.poundsToKg(Double.parseDouble(input.toString()));
                                    userDataStore.setGoalWeight(kgValue);
                                    userProfile.setGoal_weight(kgValue);
                                }
                                indicatorsAdapter.notifyDataSetChanged();
                            }
                        }catch (NumberFormatException e){}
                    }
                }).show();
    }

    @Override
    public void onHeightClick() {
        // Height is kept in cm. In imperial mode it is prefilled as feet, for example 183 cm shows
        // as about 6.0.
        double currentUserHeightValue = (userProfile.getUnit() == unitMetric)?userProfile.getHeight():AppUtils.cmToFeet(userProfile.getHeight());
        new MaterialDialog.Builder(context)
                .title(R.string.premium_profile_detail_height)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", Double.toString(currentUserHeightValue), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            if (input.length() != 0) {
                                // Metric input is cut to whole centimetres, so
                                // 175.8 becomes 175. The imperial path converts feet to
                                // centimetres and saves the result without cutting it.
                                if (userProfile.getUnit() == unitMetric) {
                                    userDataStore.setHeight((int) Double.parseDouble(input.toString()));
                                    userProfile.setHeight((int) Double.parseDouble(input.toString()));
                                } else {
                                    double cmValue = AppUtils.feetToCm((Double.parseDouble(input.toString())));
                                    userDataStore.setHeight(cmValue);
                                    userProfile.setHeight(cmValue);
                                }
                                indicatorsAdapter.notifyDataSetChanged();
                            }
                        }catch (NumberFormatException e){}
                    }
                }).show();
    }

    @Override
    public void onInitialWeightClick() {
        // Same flow as the goal weight: the value is kept in kg, shown and entered as pounds in
        // imperial mode, and converted back before saving.
        double currentUserWeightValue = (userProfile.getUnit() == unitMetric)?
                userProfile.getInitial_weight():
                AppUtils.kgToPounds(userProfile.getInitial_weight());
        new MaterialDialog.Builder(context)
                .title(R.string.results_cardview_title_initial_weight)
                .content(R.string.end_training_weight_empty)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", Double.toString(currentUserWeightValue), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            if (input.length() != 0) {
                                if (userProfile.getUnit() == unitMetric) {
                                    userDataStore.setInitialWeight(Double.parseDouble(input.toString()));
                                    userProfile.setInitial_weight(Double.parseDouble(input.toString()));
                                } else {
                                    double kgValue = AppUtils.poundsToKg(Double.parseDouble(input.toString()));
                                    userDataStore.setInitialWeight(kgValue);
                                    userProfile.setInitial_weight(kgValue);
                                }
                                indicatorsAdapter.notifyDataSetChanged();
                            }
                        }catch (NumberFormatException e){}
                    }
                }).show();
    }

    @Override
    public void onAgeClick() {
        // Age has no unit, and the input type allows whole numbers only. A number too large for an
        // int fails parseInt and is ignored by the catch.
        int currentUserAgeValue =  userProfile.getAge();
        new MaterialDialog.Builder(context)
                .title(R.string.tutorial_fragment_phisical_indicators_age)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", Integer.toString(currentUserAgeValue), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            if (input.length() != 0) {
                                userDataStore.setAge(Integer.parseInt(input.toString()));
                                userProfile.setAge(Integer.parseInt(input.toString()));
                                indicatorsAdapter.notifyDataSetChanged();
                            }
                        }catch (NumberFormatException e){}
                    }
                }).show();
    }

    /**
     * Persists the unit, updates the profile, highlights the chosen button and greys the other.
     * Stored weights and height are not converted; only the adapter's formatting changes on
     * refresh. It must only run after onCreateView has set both buttons and the adapter.
     */
    public void setUnit(int unit) {
        //0 - metric (EU)   1 - imperial (US)
        userDataStore.setUnit(unit);
        userProfile.setUnit(unit);
        // Any value other than 0 gets the imperial styling.
        if (unit == unitMetric) {
            metricUnitButton.setBackgroundResource(R.drawable.shape_purple);
            metricUnitButton.setTextColor(context.getResources().getColor(R.color.text_color_title));
            imperialUnitButton.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);
            imperialUnitButton.setTextColor(context.getResources().getColor(R.color.text_color_description));
        } else {
            metricUnitButton.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);
            metricUnitButton.setTextColor(context.getResources().getColor(R.color.text_color_description));
            imperialUnitButton.setBackgroundResource(R.drawable.shape_purple);
            imperialUnitButton.setTextColor(context.getResources().getColor(R.color.text_color_title));

        }
        // Rebinds every row so the weights and height are formatted in the new unit.
        indicatorsAdapter.notifyDataSetChanged();
    }
    public void onIndicatorsButtonClick() {
        // After onDetach the host is null and the tap is ignored.
        if (indicatorsListener != null) {
            indicatorsListener.onIndicatorsClick();
        }
    }
    public interface IndicatorsListener {
        public void onIndicatorsClick();
    }

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
}
