/*
 * Shows the five meals of the current diet day and a vegan checkbox stored in shared preferences.
 * The host must be a DietActivity: updateMeals asks it for the day index, loads that DietDay
 * through AssetLoader and writes each meal list, formatted as dash-prefixed lines, into its
 * TextView. onCreate obtains the preferences before onCreateView binds the views and fills them.
 * Toggling the checkbox saves the flag and refills the meals.
 */
package com.jaldarel.loseweightin30days.Diet;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jaldarel.loseweightin30days.R;

import app.data.AssetLoader;

import app.model.DietDay;

import java.util.ArrayList;

public class DietFragment extends Fragment {

    private TextView breakfastText;
    private TextView secondBreakfastText;
    private TextView lunchText;
    private TextView afternoonSnackText;
    private TextView dinnerText;

    private CheckBox veganCheckBox;


    private SharedPreferences prefs;


    /**
     * Builds one dash-prefixed line per item: the first item ends in a newline and each later one
     * is wrapped in newlines, so items are separated by a blank line. For example [a, b, c] gives
     * "- a\n\n- b\n\n- c\n", and an empty list gives an empty string.
     */
    private String formatList(ArrayList<String> list){

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {

            if (i == 0){

               builder.append("- "+list.get(i)+"\n");

            } else if (i == list.size()) {

                builder.append("- "+list.get(i));

            } else {

                builder.append("\n- "+list.get(i)+"\n");

            }
        }

        return builder.toString();
    }

    /**
     * Needs prefs, which onCreate sets before onCreateView calls this.
     */
    private void bindViews(View v) {


        breakfastText = (TextView) v.findViewById(R.id.text_view_diet_text_breakfast);
        secondBreakfastText = (TextView) v.findViewById(R.id.text_view_diet_text_second_breakfast);
        lunchText = (TextView) v.findViewById(R.id.text_view_diet_text_lunch);
        afternoonSnackText = (TextView) v.findViewById(R.id.text_view_diet_text_afternoon_snack);
        dinnerText = (TextView) v.findViewById(R.id.text_view_diet_text_dinnner);
        veganCheckBox = (CheckBox) v.findViewById(R.id.check_box_diet_i_am_vegan);

        boolean isVegan = prefs.getBoolean("is_vegan", false);

        // The saved state is applied before the listener is attached, so restoring it neither
        // writes the preference back nor reloads the meals.
        if (isVegan){
            veganCheckBox.setChecked(true);

        }

        veganCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // apply() updates the in-memory preferences at once, so is_vegan already holds the
                // new value when updateMeals runs.
                if (isChecked){

                    prefs.edit().putBoolean("is_vegan", true).apply();

                } else {

                    prefs.edit().putBoolean("is_vegan", false).apply();

                }

                updateMeals();

            }
        });

    }

    private OnFragmentInteractionListener listener;
    private String paramOne;
    private String paramTwo;

    /**
     * Stores both values under "param1" and "param2" in the arguments; DietActivity passes null
     * for both.
     */
    public static DietFragment newInstance(String param1, String param2) {
        DietFragment fragment = new DietFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casting getActivity() to DietActivity throws ClassCastException under any other host. Called
     * on view creation and on every checkbox change, each time reloading the day from assets.
     */
    private void updateMeals() {

        DietActivity dietActivity = (DietActivity) getActivity();
        AssetLoader repository = new AssetLoader(getActivity());
        DietDay currentDay = repository.loadDietDay(dietActivity.getDayIndex());

        breakfastText.setText(formatList(currentDay.getBreakfast()));

        secondBreakfastText.setText(formatList(currentDay.getSecondBreakfast()));

        lunchText.setText(formatList(currentDay.getLunch()));

        afternoonSnackText.setText(formatList(currentDay.getAfternoonSnack()));

        dinnerText.setText(formatList(currentDay.getDinner()));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, otherwise attaching fails with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only if the fragment was created without newInstance.
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_diet, container, false);
        bindViews(view);

        updateMeals();

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment holds no activity after detaching.
        listener = null;
    }


    /**
     * Declares no methods; it is only the type the host is checked against in onAttach.
     */
    public interface OnFragmentInteractionListener {

    }
}
