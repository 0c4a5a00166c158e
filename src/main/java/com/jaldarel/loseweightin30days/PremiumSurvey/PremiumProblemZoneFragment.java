/*
 * Lets the user switch five body problem zones on and off and returns the choice as JSON. The
 * selection arrives as a JSON string argument, and Gson turns it into a ProblemZoneSelection in
 * onCreate. onCreateView styles each zone button from that object, and every tap flips one zone
 * and restyles its button. Confirming serializes the whole object back with Gson and hands the
 * string to the host's ProblemZoneListener.
 */
package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jaldarel.loseweightin30days.Models.ProblemZoneSelection;
import com.jaldarel.loseweightin30days.R;

public class PremiumProblemZoneFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String problemZoneJson;
    /**
     * Default selection used when the fragment has no arguments. onCreate replaces it with the
     * parsed one.
     */
    private ProblemZoneSelection problemZones = new ProblemZoneSelection();
    private ProblemZoneListener problemZonelistener;
    public PremiumProblemZoneFragment() {
        // Required empty public constructor
    }

    public static PremiumProblemZoneFragment newInstance(String problemZoneJson, String param2) {
        PremiumProblemZoneFragment fragment = new PremiumProblemZoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, problemZoneJson);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement ProblemZoneListener, otherwise attaching throws.
        if (context instanceof ProblemZoneListener) {
            problemZonelistener = (ProblemZoneListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            problemZoneJson = getArguments().getString(ARG_PARAM1);

            Gson jSonConverter = new Gson();
            // Gson returns null for a null JSON string, and onCreateView then fails on the first
            // getter. Callers must therefore pass real JSON for the selection.
            problemZones = jSonConverter.fromJson(problemZoneJson,ProblemZoneSelection.class);
        }
    }
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_premium_survey_fragment_problem_zone, container, false);

        Button  button = (Button) rootView.findViewById(R.id.button_premium_survey_problem_zone);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClicked();
            }
        });

        //Problem zone gUI
        final Button armsProblemButton = (Button) rootView.findViewById(R.id.button_problem_arms);
        final Button breastProblemButton = (Button) rootView.findViewById(R.id.button_problem_breast);
        final Button sixPackProblemButton = (Button) rootView.findViewById(R.id.button_problem_abs);
        final Button buttocksProblemButton = (Button) rootView.findViewById(R.id.button_problem_buttocks);
        final Button legsProblemButton = (Button) rootView.findViewById(R.id.button_problem_legs);
        // Styles are set from the parsed selection before any listener exists, so the screen opens
        // showing the saved state.
        applyButtonStyle(problemZones.getArm(),armsProblemButton);
        applyButtonStyle(problemZones.getBrest(),breastProblemButton);
        applyButtonStyle(problemZones.getAbs(),sixPackProblemButton);
        applyButtonStyle(problemZones.getButtocks(),buttocksProblemButton);
        applyButtonStyle(problemZones.getLeg(),legsProblemButton);
        // Each listener flips the zone in the model first and then restyles from the model, so a
        // button's look always follows its stored value rather than its previous look.
        armsProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                problemZones.switchArm();
                applyButtonStyle(problemZones.getArm(),armsProblemButton);
            }
        });
        breastProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                problemZones.switchBrest();
                applyButtonStyle(problemZones.getBrest(),breastProblemButton);
            }
        });
        sixPackProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                problemZones.switchAbs();
                applyButtonStyle(problemZones.getAbs(),sixPackProblemButton);
            }
        });
        buttocksProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                problemZones.switchButtocks();
                applyButtonStyle(problemZones.getButtocks(),buttocksProblemButton);
            }
        });
        legsProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                problemZones.switchLeg();
                applyButtonStyle(problemZones.getLeg(),legsProblemButton);
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        problemZonelistener = null;
    }

    /**
     * Serializes the whole selection object, even when every zone is off. After onDetach nothing
     * is sent.
     */
    public void onConfirmClicked() {
        if (problemZonelistener != null) {
            Gson jSonConverter = new Gson();
            problemZonelistener.onProblemZoneSelected(jSonConverter.toJson(problemZones, ProblemZoneSelection.class));
        }
    }
    /**
     * 0 means off and gets the grey shape. Any other value, not only 1, is shown as selected.
     */
    private void applyButtonStyle(int selected,Button button){
        if(selected == 0){
            button.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);
        }else{
            button.setBackgroundResource(R.drawable.shape_purple);
        }
    }
    public interface ProblemZoneListener {
        public void onProblemZoneSelected(String problemZoneJson);
    }
}
