package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PremiumPlanAdapter;
import app.data.AppUtils;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PremiumSurveyPlanFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p>
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * listener interface
 * to handle interaction events.
 * Use the {@link PremiumSurveyPlanFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PremiumSurveyPlanFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set only from the arguments. onCreateView and showWeights both need it, so create this
     * fragment through newInstance.
     */
    private PremiumUserProfileModel profile;
    private TextView initialWeightView, goalWeightView;
    private OnPlanActionListener listener;

    public PremiumSurveyPlanFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PremiumSurveyPlanFragment.
     */

    public static PremiumSurveyPlanFragment newInstance(PremiumUserProfileModel profile, String param2) {
        PremiumSurveyPlanFragment fragment = new PremiumSurveyPlanFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, profile);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profile = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_premium_survey_fragment_generate_plan, container, false);
        Button startButton = view.findViewById(R.id.button_premium_survey_generated_plan);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlanButtonClicked();
            }
        });
        initialWeightView = view.findViewById(R.id.text_view_premium_survey_graph_initital);
        goalWeightView = view.findViewById(R.id.text_view_premium_survey_graph_goal);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_premium_survey_generated_plan);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Level and calorie intake are read from profile when the view is built. The third value
        // truncates the initial weight before multiplying: 72.8 becomes 72, giving 30 x 72 = 2160.
        PremiumPlanAdapter adapter = new PremiumPlanAdapter(getActivity(), profile.getLevel(), profile.getCalculated_calories_intake(),
                30 * (int) profile.getInitial_weight());
        recyclerView.setAdapter(adapter);
        // Runs after both weight views are found. Each weight is formatted with the profile's own
        // unit.
        showWeights();
        return view;
    }

    private void showWeights() {
        initialWeightView.setText(AppUtils.getWeightText(
                getActivity(),
                profile.getInitial_weight(), profile.getUnit()));
        goalWeightView.setText(AppUtils.getWeightText(
                getActivity(),
                profile.getGoal_weight(),
                profile.getUnit()));
    }

    /**
     * Only forwards the tap; the host sets the flags and opens the next screen.
     */
    public void onPlanButtonClicked() {
        if (listener != null) {
            listener.onPlanConfirmed();
        }
    }

    public interface OnPlanActionListener {
        void onPlanConfirmed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPlanActionListener. Any other context throws on
        // attach.
        if (context instanceof OnPlanActionListener) {
            listener = (OnPlanActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a button tap after detach does nothing.
        listener = null;
    }


}
