/*
 * Shows a frameless dialog that lists a training's exercises, built from three lists passed in
 * through the fragment arguments. newInstance packs the lists into a Bundle, and onCreate reads
 * them back, so they come back when the fragment is recreated. onCreateView hands the lists to
 * ExercisesAdapter in an AnimatedRecyclerView. The start button only closes the dialog.
 */
package com.jaldarel.loseweightin30days.Training;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldarel.loseweightin30days.CustomViews.AnimatedRecyclerView;
import com.jaldarel.loseweightin30days.R;

import adapters.ExercisesAdapter;

import java.util.ArrayList;

public class ExercisesListDialog extends DialogFragment {

    private ArrayList<String> names;
    private ArrayList<Integer> previews, counts;

    /**
     * The lists go under the keys names, previews and counts, the same keys onCreate reads. They
     * travel as arguments because a recreated fragment gets its arguments back but not any
     * constructor state.
     */
    static ExercisesListDialog newInstance(ArrayList<String> names, ArrayList<Integer> previews, ArrayList <Integer> counts) {
        ExercisesListDialog f = new ExercisesListDialog();
        Bundle args = new Bundle();

        args.putStringArrayList("names", names);
        args.putIntegerArrayList("previews", previews);
        args.putIntegerArrayList("counts", counts);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to have been built through newInstance, because getArguments() is
        // null when no arguments were set.
        names = getArguments().getStringArrayList("names");
        previews = getArguments().getIntegerArrayList("previews");
        counts = getArguments().getIntegerArrayList("counts");

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PremiumTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_exercises_list, container, false);

        AnimatedRecyclerView exercisesList = (AnimatedRecyclerView) v.findViewById(R.id.recycler_view_exercises_in_training);
        exercisesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        exercisesList.setAdapter(new ExercisesAdapter(getActivity(), names, previews, counts));


        Button start = (Button) v.findViewById(R.id.button_exercises_list_start);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss avoids an exception when the tap arrives after the host
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        return v;
    }
}
