/*
 * Survey step where the user picks a training level from a list and confirms it. The starting
 * level comes from the arguments and is handed to PremiumSurveyLevelAdapter. Each choice the
 * adapter reports back overwrites selectedLevel. The Next button sends the current value to the
 * host Activity's LevelListener, which the host must implement or attaching throws.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

public class PremiumLevelFragment extends Fragment implements PremiumSurveyLevelAdapter.OnLevelSelectedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * -1 until the arguments or a tap set it. Confirming without a tap sends whatever value came
     * in.
     */
    private int selectedLevel = -1;
    private LevelListener levelListener;
    public PremiumLevelFragment() {
        // Required empty public constructor
    }

    /**
     * putInt unboxes the Integer, so passing null throws NullPointerException here.
     */
    public static PremiumLevelFragment newInstance(Integer selectedLevel, String param2) {
        PremiumLevelFragment fragment = new PremiumLevelFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, selectedLevel);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LevelListener) {
            levelListener = (LevelListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance always puts this key, so the value read is the one the caller passed.
            selectedLevel = getArguments().getInt(ARG_PARAM1);
        }
    }
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_premium_survey_fragment_level, container, false);

        Button  button = (Button) rootView.findViewById(R.id.button_premium_survey_level);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view_premium_survey_level);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Gives the adapter the starting level and registers this fragment to hear later taps.
        PremiumSurveyLevelAdapter mAdapter = new PremiumSurveyLevelAdapter(getActivity(),selectedLevel);
        mAdapter.setOnLevelSelectedListener(this);
        recyclerView.setAdapter(mAdapter);

        return rootView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        levelListener = null;
    }

    @Override
    public void onLevelSelected(int position) {
        // The position is stored as reported, and onNextClicked sends it unchanged.
        selectedLevel = position;
    }

    public void onNextClicked() {
        if (levelListener != null) {
            // After onDetach the host is null and the click is ignored.
            levelListener.onLevelConfirmed(selectedLevel);
        }
    }
    public interface LevelListener {
        public void onLevelConfirmed(int position);
    }
}
