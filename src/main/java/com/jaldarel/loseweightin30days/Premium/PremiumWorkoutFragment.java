/*
 * Sets up the premium workout screen: a horizontal list of goal cards, a horizontal list of short
 * workouts, a personal-plan card and four body-zone cards. Each card opens a workout activity
 * through an Intent. The premium flag is read from the arguments in onCreate and can be changed
 * later with setPremium. It decides whether the lock icon is visible and whether the personal plan
 * opens or the host is asked to show a paywall. onAttach throws unless the host context implements
 * PremiumWorkoutListener, and onDetach clears that reference again.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

public class PremiumWorkoutFragment extends Fragment implements View.OnClickListener, PremiumShortWorkoutAdapter.OnWorkoutClickListener, PremiumWorkoutGoalAdapter.GoalSelectionListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Sent as the preview "type" for the personal plan; goal cards send their positions and short
     * workouts their positions plus six in the same extra.
     */
    private final int personalPlanType = -1;
    /**
     * Zone codes 1 to 4 travel as the "zone" extra to the zone activity.
     */
    private final int fullBodyZone = 1;
    private final int absZone = 2;
    private final int buttocksZone = 3;
    private final int armsZone = 4;

    private boolean premium;
    private ImageView lockedView;

    private PremiumWorkoutListener listener;

    public PremiumWorkoutFragment() {
    }


    /**
     * premium goes into the arguments bundle, so a recreated fragment reads the same value back in
     * onCreate.
     */
    public static PremiumWorkoutFragment newInstance(Boolean premium, String param2) {
        PremiumWorkoutFragment fragment = new PremiumWorkoutFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, premium);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PremiumWorkoutListener) {
            listener = (PremiumWorkoutListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments premium stays false, so the lock is not hidden and the personal plan
        // leads to the paywall.
        if (getArguments() != null) {
            premium = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_premium_workout, container, false);

        RecyclerView recyclerViewGoals = (RecyclerView)view.findViewById(R.id.recycler_view_premium_workout_goals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGoals.setLayoutManager(layoutManager);
        // Both adapters take this fragment as their listener, so their taps come back to
        // onGoalSelected and onWorkoutSelected.
        PremiumWorkoutGoalAdapter adapter = new PremiumWorkoutGoalAdapter(getContext());
        adapter.setListener(this);
        recyclerViewGoals.setAdapter(adapter);

        RecyclerView recyclerViewShort = (RecyclerView)view.findViewById(R.id.recycler_view_premium_workout_short);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewShort.setLayoutManager(layoutManager2);
        PremiumShortWorkoutAdapter adapter2 = new PremiumShortWorkoutAdapter(getContext());
        adapter2.setOnWorkoutClickListener(this);
        recyclerViewShort.setAdapter(adapter2);

        ConstraintLayout personalPlan = (ConstraintLayout) view.findViewById(R.id.constraint_personal_plan);
        ConstraintLayout fullBodyZoneLayout = (ConstraintLayout) view.findViewById(R.id.constraint_zone_full_body);
        ConstraintLayout absZoneLayout = (ConstraintLayout) view.findViewById(R.id.constraint_zone_abs);
        ConstraintLayout buttocksZoneLayout = (ConstraintLayout) view.findViewById(R.id.constraint_zone_buttocks);
        ConstraintLayout armsZoneLayout = (ConstraintLayout) view.findViewById(R.id.constraint_zone_arms);

        // All five cards share this fragment's onClick, which picks the action by view id.
        personalPlan.setOnClickListener(this);
        fullBodyZoneLayout.setOnClickListener(this);
        absZoneLayout.setOnClickListener(this);
        buttocksZoneLayout.setOnClickListener(this);
        armsZoneLayout.setOnClickListener(this);

        // Only hidden here, and only when premium; otherwise the icon is left as inflated.
        // setPremium can later switch it either way.
        lockedView = view.findViewById(R.id.image_view_premium_workout_locked);
        if(premium){
            lockedView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the paywall request in openPersonalPlan is skipped once the fragment is no
        // longer attached.
        listener = null;
    }



    public interface PremiumWorkoutListener {
        void showPaywall();
    }

    @Override
    public void onGoalSelected(int position, Integer titleRes, Integer descriptionRes, Integer iconRes, Integer backgroundRes) {
        // The goal position is passed directly as the type. Title and description are resolved to
        // strings here, while the image and background travel as resource ids.
        Intent intent = new Intent(getContext(), PremiumWorkoutPreviewActivity.class);
        intent.putExtra("type", position);
        intent.putExtra("title", getString(titleRes));
        intent.putExtra("description", getString(descriptionRes));
        intent.putExtra("preview_image_id", iconRes);
        intent.putExtra("preview_background_drawable_id", backgroundRes);
        startActivity(intent);
    }
    @Override
    public void onWorkoutSelected(int position, Integer titleRes, Integer descriptionRes, Integer iconRes, Integer backgroundRes) {
        // For example, the short workout at position 2 reaches the preview activity as type 8.
        Intent intent = new Intent(getContext(), PremiumWorkoutPreviewActivity.class);
        intent.putExtra("type", position + 6); // offset past the six goal types
        intent.putExtra("title", getString(titleRes));
        intent.putExtra("description", getString(descriptionRes));
        intent.putExtra("preview_image_id", iconRes);
        intent.putExtra("preview_background_drawable_id", backgroundRes);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Any other clicked id falls through and does nothing.
        switch (view.getId()){
            case R.id.constraint_personal_plan:
                openPersonalPlan();
                break;
            case R.id.constraint_zone_full_body:
                openZone(fullBodyZone);
                break;
            case R.id.constraint_zone_abs:
                openZone(absZone);
                break;
            case R.id.constraint_zone_buttocks:
                openZone(buttocksZone);
                break;
            case R.id.constraint_zone_arms:
                openZone(armsZone);
                break;
        }
    }

    public void openPersonalPlan(){
        // When not premium, no activity is started; the host is only asked to show the paywall,
        // and nothing happens if the fragment is detached.
        if(premium){
            Intent intent = new Intent(getContext(), PremiumWorkoutPreviewActivity.class);
            intent.putExtra("type", personalPlanType);
            intent.putExtra("title", getString(R.string.premium_fragment_workout_personal_plan_title));
            intent.putExtra("description",getString(R.string.premium_fragment_workout_personal_plan_description));
            intent.putExtra("preview_image_id", R.drawable.premium_personal_plan);
            intent.putExtra("preview_background_drawable_id", R.drawable.premium_goal_purple);
            startActivity(intent);
        }else {
            if(listener != null){
                listener.showPaywall();
            }
        }
    }

    /**
     * Zone cards open whatever the premium state, sending only the zone code.
     */
    public void openZone(int type){
        Intent intent = new Intent(getContext(), PremiumWorkoutZoneActivity.class);
        intent.putExtra("zone", type);
        startActivity(intent);
    }

    /**
     * lockedView is assigned in onCreateView, so this must be called after the view exists; before
     * that it is null and the call throws NullPointerException.
     */
    public void setPremium(boolean premium){
        this.premium = premium;
        if(premium){
            lockedView.setVisibility(View.INVISIBLE);
        }else {
            lockedView.setVisibility(View.VISIBLE);
        }
    }
}
