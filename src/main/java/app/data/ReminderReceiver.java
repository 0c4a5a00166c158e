/*
 * Turns each firing of the daily reminder alarm into a notification. It makes sure the reminder
 * channel exists, builds a tap action that brings MainActivity forward, and posts the notification
 * under one fixed id.
 */
package app.data;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jaldarel.loseweightin30days.Main.MainActivity;
import com.jaldarel.loseweightin30days.R;

/**
 * Fired by the daily alarm of ReminderScheduler: posts the workout reminder, which opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Every reminder uses this one id, so a new day's notification replaces an unread one instead
     * of stacking.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // On systems with channels, a notification posted to a missing channel is not shown, so
        // the channel is created first.
        ReminderScheduler.createChannel(context);
        Intent open = new Intent(context, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent content = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ReminderScheduler.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.reminder_notification_title))
                .setContentText(context.getString(R.string.reminder_notification_content))
                .setContentIntent(content)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
