/*
 * Lists 30 rows, one per day, each showing "day N" and that day's weight, or "---" when the entry
 * is 0. The weight is formatted with a string resource. A row click passes the 0-based adapter
 * position to the WeightEditListener set through setListener, and ResultsActivity implements that
 * listener to edit the day. The adapter keeps a reference to the list passed in, so that list
 * needs at least 30 entries.
 */
package com.jaldarel.loseweightin30days.Results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;

public class WeightListAdapter extends RecyclerView.Adapter<WeightListAdapter.WeightViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor.
     */
    private ArrayList<Float> weights = new ArrayList<>();
    private Context context;


    public WeightListAdapter(Context context, ArrayList<Float> weights){
        this.weights = weights;
        this.context = context;
    }

    public class WeightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView dayView;
        TextView weightView;

        public WeightViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.text_view_weight_editor_day);
            weightView = itemView.findViewById(R.id.text_view_weight_editor_weight);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are ignored.
            if (listener == null){
                return;
            }

            listener.onEditWeight(getAdapterPosition());
        }
    }

    @Override
    public WeightListAdapter.WeightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weigth_editor, parent, false);
        WeightViewHolder viewHolder = new WeightViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WeightListAdapter.WeightViewHolder holder, int position) {
        // Marks each bound holder as not recyclable.
        holder.setIsRecyclable(false);
        // Rows are numbered from 1, so position 0 is shown as day 1.
        holder.dayView.setText(context.getString(R.string.training_list_day) + " " + Integer.toString(position + 1));

        // 0 marks a day with no weight, shown as "---" instead of a formatted value.
        if (weights.get(position) != 0){
            holder.weightView.setText(String.format(context.getString(R.string.results_edit_weight_kg),weights.get(position)));
        }else{
            holder.weightView.setText("---");
        }
    }

    private WeightEditListener listener;

    /**
     * dayIndex is the 0-based row position. The caller adds 1 to get the day.
     */
    interface WeightEditListener{
        void onEditWeight(int dayIndex);
    }

    void setListener(WeightEditListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A fixed count of 30 days. The weights list must have at least this many entries, or
        // get(position) throws.
        return 30;
    }
}
