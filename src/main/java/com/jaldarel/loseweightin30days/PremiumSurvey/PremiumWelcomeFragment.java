/*
 * First survey screen: a single button that asks the hosting Activity to start the survey. The
 * host must implement WelcomeListener, or onAttach throws. The listener is cleared on detach, so a
 * click arriving after that does nothing.
 */
package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.jaldarel.loseweightin30days.R;

public class PremiumWelcomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private WelcomeListener listener;
    public PremiumWelcomeFragment() {
        // Required empty public constructor
    }

    public static PremiumWelcomeFragment newInstance(String param1, String param2) {
        PremiumWelcomeFragment fragment = new PremiumWelcomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement WelcomeListener causes a RuntimeException here.
        if (context instanceof WelcomeListener) {
            listener = (WelcomeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_premium_survey_fragment_welcome, container, false);

        // The button forwards to onStartClicked, which is also public so other code can trigger
        // the same start.
        Button  button = (Button) rootView.findViewById(R.id.button_premium_survey_welcome);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartClicked();
            }
        });
        return rootView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /*
    * WELCOME SURVEY
    * */
    public void onStartClicked() {
        // The listener is null after onDetach, and the click is then ignored.
        if (listener != null) {
            listener.onStartRequested();
        }
    }
    /*
    * Interfaces
    * */
    public interface WelcomeListener {
        public void onStartRequested();
    }
}
