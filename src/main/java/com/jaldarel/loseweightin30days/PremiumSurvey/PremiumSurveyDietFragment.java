package com.jaldarel.loseweightin30days.PremiumSurvey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldarel.loseweightin30days.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PremiumSurveyDietFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p>
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnVeganChoiceListener} interface
 * to handle interaction events.
 * Use the {@link PremiumSurveyDietFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PremiumSurveyDietFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * True when the vegan menu is chosen. It starts from the argument and then changes only on
     * taps on the two menus.
     */
    private boolean vegan = false;

    private OnVeganChoiceListener listener;
    private LinearLayout commonMenuLayout, veganMenuLayout;
    private TextView commonMenuText, veganMenuText;

    public PremiumSurveyDietFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PremiumSurveyDietFragment.
     */

    public static PremiumSurveyDietFragment newInstance(Integer param1, String param2) {
        PremiumSurveyDietFragment fragment = new PremiumSurveyDietFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A selection made before the fragment is recreated is lost, because onCreate resets vegan
     * from the argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only 1 means vegan. Any other stored value, or no arguments, leaves the common menu
            // selected.
            vegan = getArguments().getInt(ARG_PARAM1) == 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_premium_survey_fragment_diet, container, false);
        Button nextButton = view.findViewById(R.id.button_premium_survey_diet);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        commonMenuLayout = view.findViewById(R.id.layout_premium_survey_common_menu);
        veganMenuLayout = view.findViewById(R.id.layout_premium_survey_vegan_menu);
        commonMenuText = view.findViewById(R.id.text_view_premium_survey_common_menu);
        veganMenuText = view.findViewById(R.id.text_view_premium_survey_vegan_menu);
        // Called only after the four views are found, because it sets backgrounds on both layouts.
        updateMenuSelection(vegan);
        commonMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vegan = false;
                updateMenuSelection(vegan);
            }
        });
        veganMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vegan = true;
                updateMenuSelection(vegan);
            }
        });
        return view;
    }

    /**
     * Exactly one of the two menus shows the purple shape; the other gets the disabled look.
     */
    private void updateMenuSelection(boolean isVegan) {
        if (isVegan) {
            veganMenuLayout.setBackgroundResource(R.drawable.shape_purple);
            commonMenuLayout.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);
        } else {
            commonMenuLayout.setBackgroundResource(R.drawable.shape_purple);
            veganMenuLayout.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnVeganChoiceListener. Attaching to any other context
        // throws at once.
        if (context instanceof OnVeganChoiceListener) {
            listener = (OnVeganChoiceListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a tap after detach is ignored instead of reaching an activity that is gone.
        listener = null;
    }

    /**
     * Sends the current selection even if the user never tapped a menu, so the argument value
     * counts as the answer.
     */
    public void onNextClicked() {
        if (listener != null) {
            listener.onVeganChosen(vegan);
        }
    }

    public interface OnVeganChoiceListener {
        void onVeganChosen(boolean isVegan);
    }
}
