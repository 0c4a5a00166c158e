/*
 * Drives the settings screen's notification rows and general rows and checks what each one
 * changes: preferences, alarms recorded by the shadow AlarmManager, posted notifications, started
 * intents, local database rows and cloud rows. setUp gives every test a fresh database and grants
 * the notification permission. tearDown clears the cloud so one test's uploads cannot show up in
 * another test's restore. Rows are found by adapter position, so the tests depend on the row order
 * in each recycler. One test overwrites two static Build fields and puts them back in a finally
 * block.
 */
package com.jaldarel.loseweightin30days.Main;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jaldarel.loseweightin30days.Models.DailyProgressLog;
import com.jaldarel.loseweightin30days.Models.WeightEntry;
import com.jaldarel.loseweightin30days.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.data.DatabaseHelper;
import app.data.ReminderScheduler;

import static com.jaldarel.loseweightin30days.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Alarms set through the app's AlarmManager are recorded on this shadow. The tests count,
     * inspect and fire them here.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = freshDatabase();
        // Granting POST_NOTIFICATIONS keeps the fired reminder from being blocked on API levels
        // that gate notifications behind this runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        clearCloud();
    }

    /**
     * Every call builds and fully sets up a new activity, so the rows reflect whatever the
     * database and preferences hold at that moment.
     */
    private static SettingsAcivity open() {
        return Robolectric.buildActivity(SettingsAcivity.class).setup().get();
    }

    private static RecyclerView settingsRows(SettingsAcivity activity) {
        return activity.findViewById(R.id.recycler_view_profile_detail_settings);
    }

    /** Reminder on, time picked, alarm fired into a notification, channel settings, reminder off. */
    @Test
    public void reminderRowsScheduleFireAndCancelTheDailyAlarm() {
        SettingsAcivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.recycler_view_profile_detail_notifications);
        int value = R.id.text_view_settings_row_value;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Row 0 toggles the reminder. The checks below show that choice 1 means "On" and choice 0
        // means "Off", and that the choice is stored under isReminderOn.
        tapRow(rows, 0);
        choose(1);
        confirm();
        assertEquals("On", rowText(rows, 0, value));
        assertTrue(prefs.getBoolean("isReminderOn", false));

        tapRow(rows, 1);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Picking 7:05 shows "7 : 05": the minute is zero-padded to two digits and the hour is
        // not. Only the minute is read back from the preferences here.
        assertEquals("7 : 05", rowText(rows, 1, value));
        assertEquals(5, prefs.getInt("notification_minute", 0));
        // Exactly one alarm must exist after the time is set. It repeats every INTERVAL_DAY and
        // its first trigger falls at 07:05 local time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        // Firing delivers the alarm's PendingIntent. After idling, the first posted notification
        // must use ReminderScheduler.CHANNEL_ID, and its tap intent must target MainActivity.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(ReminderScheduler.CHANNEL_ID, reminder.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // Row 2 opens the system channel-settings screen. The channel id passed in the extra must
        // name a channel that NotificationManager already knows.
        tapRow(rows, 2);
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertNotNull(notifications.getNotificationChannel(channel.getStringExtra(Settings.EXTRA_CHANNEL_ID)));

        // Switching the reminder off must also cancel the alarm, leaving nothing scheduled.
        tapRow(rows, 0);
        choose(0);
        confirm();
        assertEquals("Off", rowText(rows, 0, value));
        assertFalse(prefs.getBoolean("isReminderOn", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The first alarm is the next time at that hour and minute: today when still ahead, else tomorrow. */
    @Test
    public void reminderStartsTodayOrTomorrowWhenTheTimeHasPassed() {
        long hour = 3600_000L;
        // An offset of +1 puts the time an hour ahead, so the wait is about 1 hour. An offset of
        // -1 has already passed today, so the alarm moves to tomorrow: 24 − 1 = 23 hours.
        for (int offset : new int[]{1, -1}) {
            Calendar time = Calendar.getInstance();
            time.add(Calendar.HOUR_OF_DAY, offset);
            // The time is read before now, so the wait can never exceed the expected value. The
            // 61-second slack below it allows a trigger rounded down to the minute, plus the time
            // spent scheduling.
            long now = System.currentTimeMillis();
            ReminderScheduler.scheduleReminder(app, time);
            // The second pass peeks at the earliest alarm. It sees the 23-hour alarm only if
            // scheduling again replaces the 1-hour alarm from the first pass.
            long wait = alarms.peekNextScheduledAlarm().getTriggerAtMs() - now;
            long expected = offset > 0 ? hour : 23 * hour;
            assertTrue(wait > expected - 61_000 && wait <= expected);
        }
    }

    /** Below Android 8 on a listed vendor the autostart prompt shows once, then the vendor screen opens directly. */
    @Test
    public void vendorAutostartPromptBelowAndroidO() {
        // SDK_INT and MANUFACTURER are static fields shared by every test in the JVM. They are
        // saved here so the finally block can put them back.
        int sdk = Build.VERSION.SDK_INT;
        String maker = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ComponentName autostart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Registering the autostart component with an empty intent filter lets the package manager
        // resolve an intent aimed at that component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autostart);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(autostart, new IntentFilter());
        try {
            SettingsAcivity activity = open();
            RecyclerView rows = activity.findViewById(R.id.recycler_view_profile_detail_notifications);
            // The first tap on row 2 shows a prompt, and confirming it opens the autostart screen.
            // After the dialogs are reset, a second tap must open the screen with no dialog at
            // all.
            tapRow(rows, 2);
            confirm();
            assertEquals(autostart, shadowOf(activity).getNextStartedActivity().getComponent());
            ShadowDialog.reset();
            tapRow(rows, 2);
            assertEquals(autostart, shadowOf(activity).getNextStartedActivity().getComponent());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    /** Five rows (none for the action-less position 4): mail, store, reset progress, terms page. */
    @Test
    public void settingsRowsMailRateResetAndShowTerms() throws Exception {
        // Day 3 gets a weight so the reset has something to clear. Days are one-based and the
        // weights list is zero-based, so day 3 is read back at index 2.
        db.setWeightForDay(3, 70f);
        SettingsAcivity activity = open();
        RecyclerView rows = settingsRows(activity);
        assertEquals(5, rows.getAdapter().getItemCount());
        // Position 4 is the restore row. The later test taps it by this position.
        assertEquals("Restore data", rowText(rows, 4, R.id.text_view_settings_row_title));
        tapRow(rows, 0);
        // The mail row starts a chooser whose EXTRA_INTENT carries the mailto intent. The rate row
        // starts an intent with a market: URI.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        tapRow(rows, 1);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        tapRow(rows, 2);
        confirm();
        assertEquals(0f, db.getResultsSummary().getWeights().get(2), 0);
        tapRow(rows, 3);
        // The terms row opens a dialog whose custom view holds a WebView loading the bundled
        // asset. AssetManager.open throws if terms.html is not packaged, so opening it checks that
        // the asset exists.
        WebView page = dialog().getCustomView().findViewById(R.id.webview);
        assertEquals("file:///android_asset/terms.html", shadowOf(page).getLastLoadedUrl());
        app.getAssets().open("terms.html").close();
    }

    /** Restore asks for sign-in first; with a userhash it copies the cloud rows once, skipping those already stored. */
    @Test
    public void restoreNeedsSignInAndSkipsRowsAlreadyStored() {
        // With no userhash stored, restore only shows a toast.
        tapRow(settingsRows(open()), 4);
        assertEquals("Sign in first", ShadowToast.getTextOfLatestToast());

        db.setUserHash("u2");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long now = System.currentTimeMillis();
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        // The cloud is seeded with one weight under a pushed key at premium_report_weight/u2, and
        // with one daily report keyed by today's yyyy-MM-dd date at premium_report_common/u2.
        root.child("premium_report_weight/u2").push().setValue(new WeightEntry(now, today, 80));
        root.child("premium_report_common/u2/" + today).setValue(new DailyProgressLog(now, today, 300, 20, 1500, 2));
        // Restore runs twice, each time in a new activity. Counts of 1 afterwards show that the
        // second run skipped the rows it had already stored instead of duplicating them.
        for (int i = 0; i < 2; i++) {
            tapRow(settingsRows(open()), 4);
            confirm();
        }
        assertEquals(1, db.getMonthWeights(Calendar.getInstance()).size());
        assertEquals(1, db.getMonthReports(Calendar.getInstance()).size());
        // The 300 and 1500 passed to the DailyProgressLog constructor come back as calories burned
        // and calories intake.
        assertEquals(300, db.getTodayReport().getCalories_burned());
        assertEquals(1500, db.getTodayReport().getCalories_intake());
    }
}
