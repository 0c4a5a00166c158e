/*
 * Feeds the exercise list. RecyclerView asks getItemCount for the row count, inflates row_exercise
 * rows in onCreateViewHolder, and onBindViewHolder fills each holder's cached views from the lists
 * at index position. The constructor keeps the caller's lists as given, so the caller's later
 * changes show after a notify call.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;

/**
 * Rows of the exercise list dialog: preview, description and planned repetitions, from three
 * parallel lists.
 */
public class ExercisesAdapter extends RecyclerView.Adapter<ExercisesAdapter.ExerciseViewHolder> {

    private Context context;
    private ArrayList<String> names;
    private ArrayList<Integer> previews;
    private ArrayList<Integer> counts;

    /**
     * Looks up the three views once per row, so binding does no findViewById.
     */
    static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        ImageView preview;
        TextView name;
        TextView count;

        ExerciseViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.image_view_exercise_preview);
            name = itemView.findViewById(R.id.text_view_exercise_name);
            count = itemView.findViewById(R.id.text_view_exercise_count);
        }
    }

    public ExercisesAdapter(Context context, ArrayList<String> names, ArrayList<Integer> previews,
                            ArrayList<Integer> counts) {
        this.context = context;
        this.names = names;
        this.previews = previews;
        this.counts = counts;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_exercise, parent, false);
        return new ExerciseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        // previews holds drawable resource ids.
        holder.preview.setImageResource(previews.get(position));
        holder.name.setText(names.get(position));
        // The count fills the format argument of exercises_list_repetitions.
        holder.count.setText(context.getString(R.string.exercises_list_repetitions, counts.get(position)));
    }

    @Override
    public int getItemCount() {
        // names sets the row count. If previews or counts is shorter than names, binding those
        // rows throws IndexOutOfBoundsException.
        return names.size();
    }
}
