package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.Models.ReminderSettings;
import com.jaldarel.loseweightin30days.R;

/**
 * The notification rows: 0 reminder on/off, 1 reminder time, 2 system notification settings.
 * Rows read the shared ReminderSettings at bind time, so notifyDataSetChanged shows its changes.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.RowHolder> {

    private static final int[] TITLES = {
            R.string.notifications_reminder,
            R.string.notifications_reminder_time,
            R.string.notifications_system_settings};

    private final Context context;
    private final ReminderSettings settings;
    private OnNotificationItemClickListener listener;

    public NotificationsAdapter(Context context, ReminderSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public void setOnNotificationItemClickListener(OnNotificationItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.titleView.setText(TITLES[position]);
        String value = "";
        if (position == 0) {
            value = context.getResources().getStringArray(R.array.notification_statuses)[settings.isOn() ? 1 : 0];
        } else if (position == 1) {
            value = settings.getTimeString();
        }
        holder.valueView.setText(value);
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView valueView;

        RowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_settings_row_title);
            valueView = itemView.findViewById(R.id.text_view_settings_row_value);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onNotificationRowClicked(position);
                }
            });
        }
    }

    public interface OnNotificationItemClickListener {
        void onNotificationRowClicked(int position);
    }
}
