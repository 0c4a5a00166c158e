/*
 * Shows the reminder rows on top of SettingsRowsAdapter, which inflates the rows and routes taps
 * to onRowClicked. Binding fills the title and value for each position. A tap passes the raw
 * position to the listener, which decides what each row does.
 */
package adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaldarel.loseweightin30days.Models.ReminderSettings;
import com.jaldarel.loseweightin30days.R;

/**
 * The notification rows: 0 reminder on/off, 1 reminder time, 2 system notification settings.
 * Rows read the shared ReminderSettings at bind time, so notifyDataSetChanged shows its changes.
 */
public class NotificationsAdapter extends SettingsRowsAdapter {

    private static final int[] TITLES = {
            R.string.notifications_reminder,
            R.string.notifications_reminder_time,
            R.string.notifications_system_settings};

    private final ReminderSettings settings;
    private OnNotificationItemClickListener listener;

    public NotificationsAdapter(Context context, ReminderSettings settings) {
        super(context);
        this.settings = settings;
    }

    public void setOnNotificationItemClickListener(OnNotificationItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.titleView.setText(TITLES[position]);
        // Starting from "" clears the value a recycled holder showed, so row 2 never displays
        // stale text.
        String value = "";
        if (position == 0) {
            // notification_statuses is read at index 1 when the reminder is on and at index 0 when
            // it is off.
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

    @Override
    void onRowClicked(int position) {
        // Taps are ignored until a listener is set.
        if (listener != null) {
            listener.onNotificationRowClicked(position);
        }
    }

    public interface OnNotificationItemClickListener {
        void onNotificationRowClicked(int position);
    }
}
