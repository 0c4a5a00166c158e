/*
 * Schedules and cancels the daily reminder. scheduleReminder finds the next wall-clock moment for
 * the chosen hour and minute, registers a day-long repeating wake-up alarm for ReminderReceiver
 * and records the settings; cancelReminder removes the same alarm and clears the on flag. Both
 * build their PendingIntent through alarmIntent, so the cancel matches what was scheduled.
 * createChannel is shared with the receiver, which calls it before every post.
 */
package app.data;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jaldarel.loseweightin30days.R;

import java.util.Calendar;

/**
 * Daily workout reminder: a repeating alarm that fires ReminderReceiver. The time and on/off
 * state are stored under the keys Models.ReminderSettings reads.
 */
public class ReminderScheduler {

    public static final String CHANNEL_ID = "jaldarel_lose_weight_in_30_days_reminder_id";

    /**
     * Repeats every day at the hour and minute of time, starting tomorrow when that time has
     * already passed today.
     */
    public static void scheduleReminder(Context context, Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock ms and wakes the device. A new call replaces any earlier
        // alarm that has an equal PendingIntent.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(hour, minute, Calendar.getInstance()),
                AlarmManager.INTERVAL_DAY, alarmIntent(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("isReminderOn", true)
                .putInt("notification_hour", hour)
                .putInt("notification_minute", minute)
                .apply();
    }

    public static void cancelReminder(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("isReminderOn", false)
                .apply();
    }

    public static void createChannel(Context context) {
        // Channels exist only from Android O, and older systems post without one. Creating a
        // channel that already exists leaves it unchanged, so calling this before each post does
        // no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * The first moment after now at hour:minute:00, today or tomorrow, in ms.
     */
    static long nextTime(int hour, int minute, Calendar now) {
        // Works on a copy, so the caller's now is not changed. Example: now 20:30 with 08:00 gives
        // tomorrow 08:00, and now 07:59 gives today 08:00. Exactly 08:00:00.000 also moves to
        // tomorrow, because the test is strictly after.
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    private static PendingIntent alarmIntent(Context context) {
        // The component and request code 0 are the same on every call, so scheduling replaces this
        // alarm and cancelling finds it.
        Intent intent = new Intent(context, ReminderReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
