/*
 * Turns the per-day completion flags into a fixed list of 30 day cells, each showing its 1-based
 * day number and, for a flag of 1, a completed icon. Taps on a cell are forwarded as the 0-based
 * position to a single OnDayClickListener set by the hosting screen.
 */
package com.jaldarel.loseweightin30days.Diet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;

public class DietDayAdapter extends RecyclerView.Adapter<DietDayAdapter.DayViewHolder> {

    /**
     * One flag per day, index 0 being day 1; since getItemCount is 30, the list needs at least 30
     * entries or binding a later row throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> dayList;
    private Context context;

    public DietDayAdapter(Context context, ArrayList<Integer> dayList) {

        this.context = context;
        this.dayList = dayList;

    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_diet_list,
                parent, false);

        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder dayViewHolder, int position) {

        // Holders are not reused, so an icon made visible here never carries over to another day's
        // row; no branch hides it again.
        dayViewHolder.setIsRecyclable(false);

        dayViewHolder.dayText.setText(context.getString(R.string.training_list_day) + " " + Integer.toString(position+1));


        // Only the value 1 counts as completed; any other value leaves the icon as the layout sets
        // it.
        if (dayList.get(position) == 1){
            dayViewHolder.completedIcon.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // Fixed at 30 days, independent of dayList.size().
        return 30;
    }

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dayText;
        ImageView completedIcon;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);

            dayText = (TextView) itemView.findViewById(R.id.text_view_diet_list_row_day);
            completedIcon = (ImageView) itemView.findViewById(R.id.image_view_diet_list_row);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // 0-based position, e.g. the cell labelled 5 reports 4; with no listener set the
                // tap is ignored.
                listener.onDayClick(getAdapterPosition());
            }

        }
    }

    public interface OnDayClickListener{

        void onDayClick(int position);

    }

    private OnDayClickListener listener;

    public void setOnDayClickListener(OnDayClickListener listener){

        this.listener = listener;

    }
}
