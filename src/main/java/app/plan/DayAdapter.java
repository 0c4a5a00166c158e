/*
 * Binds a fixed list of 30 training days into rows of a vertical timeline, each with a title,
 * workout time, preview image, a circle and top and bottom connecting lines. The caller owns the
 * per-day completion and workout-time lists, and the adapter reads them on every bind. A caller
 * that refills them in place must call findCurrentDay and then notify the adapter. Row taps go
 * back through the optional OnDayClickListener with the 0-based position.
 */
package app.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

    /**
     * Per-day completion percents indexed by position, where 100 marks a day as done and 0 as not
     * started. It is read up to position 29, so it needs at least 30 entries.
     */
    private ArrayList<Integer> completedDays;
    /**
     * Workout minutes per day, indexed by position and passed to the time formatter string, so it
     * also needs an entry for each of the 30 rows.
     */
    private ArrayList<Integer> workoutTimes;
    private Context context;
    /**
     * Stays 0 when no entry equals 0 or the list is empty, so the first day is marked. It is
     * computed in the constructor and again by findCurrentDay after each refill of the list.
     */
    private int firstIncompleteIndex = 0;

    /**
     * Keeps references to both lists, not copies, and works out the current day from their
     * contents right away.
     */
    public DayAdapter(Context context, ArrayList<Integer> completedDays, ArrayList<Integer> workoutTimes) {
        this.context = context;
        this.completedDays = completedDays;
        this.workoutTimes = workoutTimes;
        findCurrentDay();
    }

    /**
     * Looks for the first entry equal to exactly 0, so a partly done day does not count: [100,
     * 100, 50, 0, 0] gives index 3, not 2. Resetting to 0 first keeps an earlier result from
     * surviving a refill.
     */
    void findCurrentDay() {
        firstIncompleteIndex = 0;
        // Find first incomplete day for marking current
        for (int i = 0; i < completedDays.size(); i++) {
            if (completedDays.get(i) == 0) {
                firstIncompleteIndex = i;
                break;
            }
        }
    }

    // Preview drawable resources
    private Integer[] previewImages = {
            R.drawable.preview_day_1, R.drawable.preview_day_2,
            R.drawable.preview_day_3, R.drawable.preview_day_4,
            R.drawable.preview_day_5, R.drawable.preview_day_6,
            R.drawable.preview_day_7, R.drawable.preview_day_8,
            R.drawable.preview_day_9, R.drawable.preview_day_10,
            R.drawable.preview_day_11, R.drawable.preview_day_12,
            R.drawable.preview_day_13, R.drawable.preview_day_14,
            R.drawable.preview_day_15, R.drawable.preview_day_16,
            R.drawable.preview_day_17, R.drawable.preview_day_18,
            R.drawable.preview_day_19, R.drawable.preview_day_20,
            R.drawable.preview_day_21, R.drawable.preview_day_22,
            R.drawable.preview_day_23, R.drawable.preview_day_24,
            R.drawable.preview_day_25, R.drawable.preview_day_26,
            R.drawable.preview_day_27, R.drawable.preview_day_28,
            R.drawable.preview_day_29, R.drawable.preview_day_30
    };

    // Click listener
    private OnDayClickListener listener;

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView previewImage;
        TextView titleText;
        TextView descriptionText;
        ImageView circleImage;
        ImageView topLineImage;
        ImageView bottomLineImage;
        Button startButton;

        public DayViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.image_preview);
            titleText = (TextView) itemView.findViewById(R.id.text_view_title);
            descriptionText = (TextView) itemView.findViewById(R.id.text_view_description);
            circleImage = (ImageView) itemView.findViewById(R.id.image_circle);
            topLineImage = (ImageView) itemView.findViewById(R.id.image_vertical_line_top);
            bottomLineImage = (ImageView) itemView.findViewById(R.id.image_vertical_line_bottom);
            startButton = (Button) itemView.findViewById(R.id.button_start);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the 0-based position. A tap while a layout update is pending has NO_POSITION
            // (-1) and is ignored.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onDayClick(getAdapterPosition());
            }
        }
    }

    // Click interface
    public interface OnDayClickListener {
        void onDayClick(int day);
    }

    /**
     * Until a listener is set, taps on rows do nothing.
     */
    public void setListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_plan, parent, false);
        return new DayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, final int position) {
        // Bind only sets the done image, a tint or INVISIBLE in some cases and never sets them
        // back. Marking each holder as not recyclable keeps one day's look from showing up on
        // another day's row.
        holder.setIsRecyclable(false);
        // The label is the training_list_day string, a space and position + 1, so position 0 reads
        // as day 1.
        holder.titleText.setText(
                context.getString(R.string.training_list_day) + " " + Integer.toString(position + 1));
        holder.descriptionText.setText(
                String.format(context.getString(R.string.training_list_workout_time_formatter), workoutTimes.get(position)));
        holder.previewImage.setImageResource(previewImages[position]);

        // Rest days
        if (position == 3 || position == 7 || position == 11 || position == 15 || position == 22 || position == 27) {
            holder.descriptionText.setText(R.string.training_rest_button);
        }

        // Completed
        if (completedDays.get(position) == 100) {
            holder.circleImage.setImageResource(R.drawable.day_done);
            holder.topLineImage.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            holder.bottomLineImage.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        }

        // Current
        if (position == firstIncompleteIndex) {
            holder.circleImage.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        }

        // Hide the connecting lines at both ends
        if (position == 0) {
            holder.topLineImage.setVisibility(View.INVISIBLE);
        }
        // With 30 entries this is position 29, the last row shown.
        if (position == completedDays.size() - 1) {
            holder.bottomLineImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 30, matching the 30 preview drawables and the 30 workout times PlanFragment
        // loads.
        return 30;
    }
}
