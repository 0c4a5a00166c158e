/*
 * Settings screen that shows two lists, one for reminder notifications and one for general
 * actions, and reacts to row taps through the two adapter listener interfaces it implements.
 * onCreate must run initData before initViews, because both adapters are built from the reminder
 * settings and sign-in flag that initData loads. Reminder rows check the notification permission
 * on Android 13 and later, remember which row asked, and reopen that row's dialog in
 * onRequestPermissionsResult once it is granted. The other rows send feedback, open the store
 * page, reset local progress, show bundled terms in a WebView, or copy a user's reports and
 * weights from Firebase into the local database.
 */
package com.jaldarel.loseweightin30days.Main;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaldarel.loseweightin30days.Models.DailyProgressLog;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.ReminderSettings;
import com.jaldarel.loseweightin30days.Models.WeightEntry;
import com.jaldarel.loseweightin30days.R;

import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.ReminderScheduler;

import adapters.NotificationsAdapter;
import adapters.SettingsAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each list hands the tapped row's position to this activity, and the switch statements below map
 * those positions to actions, so they depend on the row order each adapter uses.
 */
public class SettingsAcivity extends AppCompatActivity implements NotificationsAdapter.OnNotificationItemClickListener, SettingsAdapter.OnSettingItemClickListener {

    private DatabaseHelper dataManager;
    private SettingsAdapter settingsAdapter;
    private NotificationsAdapter notificationsAdapter;

    /**
     * Loaded once in initData; restoring data reads its user hash, which is the key of the user's
     * nodes in the Firebase database.
     */
    private PremiumUserProfileModel userProfile;
    private FirebaseDatabase database;
    private SharedPreferences preferences;
    /**
     * Built over the default SharedPreferences and handed to the notifications adapter, so changes
     * made here show up when that adapter is told to redraw.
     */
    private ReminderSettings reminderSettings;
    /**
     * Read once during creation and passed to the settings adapter; it is not refreshed while the
     * activity stays open.
     */
    private boolean signedIn;
    /**
     * Kept in a field so the asynchronous Firebase callbacks in restoreData can dismiss it after
     * restoreData itself has returned.
     */
    private ProgressDialog progressDialog;

    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so results of other
     * permission requests are ignored.
     */
    private final int permissionRequestCode = 101;
    /** The notification row that asked for the permission, 0 for the status and 1 for the time. */
    private int permissionRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_acivity);
        initData();
        initViews();
    }

    /**
     * Runs before initViews, which needs reminderSettings and signedIn to build the adapters.
     */
    void initData() {
        dataManager = DatabaseHelper.getInstance(this);
        userProfile = dataManager.getUserProfile();
        database = FirebaseDatabase.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        reminderSettings = new ReminderSettings(preferences);
        signedIn = isUserSignedIn();
    }

    private void initViews() {
        ImageButton button_back = (ImageButton) this.findViewById(R.id.button_settings_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RecyclerView notificationsList = (RecyclerView) this.findViewById(R.id.recycler_view_profile_detail_notifications);
        notificationsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same ReminderSettings instance that toggleReminder and the time
        // picker update, which is why they only call notifyDataSetChanged afterwards.
        notificationsAdapter = new NotificationsAdapter(this, reminderSettings);
        notificationsList.setAdapter(notificationsAdapter);
        notificationsAdapter.setOnNotificationItemClickListener(this);

        RecyclerView settingsList = (RecyclerView) this.findViewById(R.id.recycler_view_profile_detail_settings);
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        settingsAdapter = new SettingsAdapter(this, signedIn);
        settingsList.setAdapter(settingsAdapter);
        settingsAdapter.setOnSettingItemClickListener(this);
    }

    @Override
    public void onNotificationRowClicked(int position) {
        // Stored before the switch, because a permission request returns later through
        // onRequestPermissionsResult, and only this field tells that callback which dialog to
        // open. Position 2 also sets it but never asks for a permission.
        permissionRow = position;
        switch (position) {
            case 0:
                // Android 13+ needs the notification permission first
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasNotificationPermission()) {
                    requestNotificationPermission();
                } else {
                    showNotificationStatusDialog();
                }
                break;
            case 1:
                // Same gate as the status row; without the permission the request goes out, and
                // the time picker opens only after it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasNotificationPermission()) {
                    requestNotificationPermission();
                } else {
                    showTimePicker();
                }
                break;
            case 2:
                onReminderRowClicked();
                break;
        }
    }

    @Override
    public void onSettingRowClicked(int position) {
        // Position 0 sends feedback, 1 opens the store, 2 resets progress, 3 shows the terms, and
        // 5 offers to restore data; any position not listed falls through the switch and does
        // nothing.
        switch (position) {
            case 0:
                AppUtils.sendFeedbackEmail(this);
                break;

            case 1:
                AppUtils.openMarket(this);
                break;

            case 2:
                showResetDialog();
                break;

            case 3:
                showTermsDialog();
                break;

            case 5:
                showRestoreDialog();
        }
    }

    private void onReminderRowClicked() {
        // On Android 8 and later the channel is created first, so the reminder channel exists when
        // its system settings page is opened by channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReminderScheduler.createChannel(this);
            // Open the system settings of the reminder channel
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, ReminderScheduler.CHANNEL_ID);

            startActivity(intent);
        } else {
            // Some vendors block background reminders unless autostart is allowed
            if (needsAutoStartPermission() && !preferences.getBoolean("isAutoRunPrompted", false)) {
                showAutoStartDialog();
            } else {
                openAutoStartSettings();
            }
        }
    }

    /**
     * Both buttons write isAutoRunPrompted, so the prompt is shown at most once; only the positive
     * button goes on to open the autostart screen.
     */
    private void showAutoStartDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_notifications)
                .content(R.string.premium_profile_detail_notifications_autostart_content)
                .positiveText(R.string.premium_profile_detail_notifications_autostart_enable)
                .negativeText(R.string.premium_profile_detail_notifications_autostart_disable)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.edit().putBoolean("isAutoRunPrompted", true).apply();
                        openAutoStartSettings();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.edit().putBoolean("isAutoRunPrompted", true).apply();
                    }
                })
                .show();
    }

    /**
     * Chooses an explicit component by a case-insensitive match on the device manufacturer. For
     * any other manufacturer the intent has no component and no action, so it matches nothing and
     * no screen opens.
     */
    private void openAutoStartSettings() {
        try {
            Intent intent = new Intent();
            final String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // Starting only when some activity resolves avoids the ActivityNotFoundException that
            // startActivity throws for a component absent on this device. Any exception here is
            // caught and ignored, so the tap then has no visible effect.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    private boolean needsAutoStartPermission() {
        try {
            final String manufacturer = Build.MANUFACTURER;
            // These names match the ones handled in openAutoStartSettings; a manufacturer added to
            // only one of the two lists would get the prompt without a matching screen, or a
            // screen without the prompt.
            return "xiaomi".equalsIgnoreCase(manufacturer) ||
                    "oppo".equalsIgnoreCase(manufacturer) ||
                    "vivo".equalsIgnoreCase(manufacturer) ||
                    "Letv".equalsIgnoreCase(manufacturer) ||
                    "Honor".equalsIgnoreCase(manufacturer);
        } catch (Exception e) {
            return false;
        }
    }

    private void showRestoreDialog() {
        // Restore is offered only when the profile has a non-empty user hash; otherwise a toast
        // asks the user to sign in first.
        if (!userProfile.getUserhash().equals("")) {
            new MaterialDialog.Builder(this)
                    .title(R.string.premium_profile_detail_settings_restore_data_title)
                    .positiveColor(getResources().getColor(R.color.text_color_title))
                    .positiveText(R.string.tutorial_fragment_vegans_yes)
                    .negativeColor(getResources().getColor(R.color.text_color_title))
                    .negativeText(R.string.tutorial_fragment_vegans_no)
                    .onPositive(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    restoreData();
                                }
                            })
                    .onNegative(
                            new MaterialDialog.SingleButtonCallback() {
                                // Empty callback; the negative button only dismisses the dialog.
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            })
                    .show();

        } else {
            Toast.makeText(this, R.string.premium_profile_detail_sign_in_first,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void restoreData() {
        // Indeterminate spinner with no message.
        progressDialog = ProgressDialog.show(this, getString(R.string.premium_profile_detail_settings_restore_data_progress), null, true);

        // Both lists are final so the anonymous listeners below can fill them from their
        // callbacks.
        final ArrayList<DailyProgressLog> reports = new ArrayList<>();
        final ArrayList<WeightEntry> weights = new ArrayList<>();

        // Two independent single-value reads are started under the same user hash, one for reports
        // and one for weights. Firebase delivers their results later, in either order.
        database.getReference().child("premium_report_common").child(userProfile.getUserhash())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each child node is mapped onto one DailyProgressLog through Firebase's
                        // object mapping.
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            DailyProgressLog entry = child
                                    .getValue(DailyProgressLog.class);
                            reports.add(entry);
                        }
                        // Saved once, after every child is collected; for example, a node with
                        // three children leads to a single saveReports call holding three reports.
                        dataManager.saveReports(reports);
                    }


                });
        database.getReference().child("premium_report_weight").child(userProfile.getUserhash())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // The progress dialog is dismissed when the weights read completes or is
                        // cancelled.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            WeightEntry entry = child
                                    .getValue(WeightEntry.class);
                            weights.add(entry);
                        }
                        // Weights are saved in one call after the loop, in the same way as the
                        // reports.
                        dataManager.saveWeights(weights);
                        progressDialog.dismiss();
                    }
                });
    }

    private void showTermsDialog() {
        String url = getString(R.string.premium_profile_detail_settings_terms_and_conditions_url);

        View dialogLayout;
        // A device that cannot create the WebView in this layout fails inflation with
        // InflateException; it is rethrown as an IllegalStateException, which ends the activity
        // instead of showing an empty dialog.
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            dialogLayout = inflater.inflate(R.layout.premium_dialog_terms_and_conditions, null);
        } catch (InflateException e) {
            throw new IllegalStateException("This device does not support Web Views.");
        }

        // The second argument of customView wraps the layout in a scroll view.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogLayout, true)
                .positiveColor(getResources().getColor(R.color.text_color_title))
                .positiveText(getString(R.string.premium_fragment_workout_preview_ad_error_ok))
                .build();

        // Looked up in the inflated dialog layout, not in the activity, because the WebView
        // belongs to the dialog.
        final WebView webView = (WebView) dialogLayout.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/" + url);
        dialog.show();
    }

    private void showNotificationStatusDialog() {
        // The preselected item follows the stored flag: index 1 when the reminder is on, 0 when it
        // is off. So the notification_statuses array must list the off entry first and the on
        // entry second, matching the which == 1 test below.
        boolean isOn = preferences.getBoolean("isReminderOn", false);
        int chosen = isOn ? 1 : 0;
        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_notifications)
                .items(R.array.notification_statuses)
                .itemsCallbackSingleChoice(chosen, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence item) {
                        if (which == 1)
                            toggleReminder(true);
                        else
                            toggleReminder(false);

                        // Returning true accepts the chosen item as the dialog's selection.
                        return true;
                    }
                })
                .positiveText(R.string.premium_profile_detail_notifications_status_save)
                .positiveColor(getResources().getColor(R.color.text_color_title))
                .show();
    }

    // true switches the reminder on, false switches it off
    private void toggleReminder(boolean isOn) {
        // Uses today's date with the stored hour and minute, keeping the current seconds. For
        // example, with a stored 07:30 and a tap at 15:10:42, the calendar holds today 07:30:42.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, reminderSettings.getHour());
        calendar.set(Calendar.MINUTE, reminderSettings.getMinutes());

        if (isOn) {
            reminderSettings.setIsOn(true);
            ReminderScheduler.scheduleReminder(this, calendar);
        } else {
            reminderSettings.setIsOn(false);
            ReminderScheduler.cancelReminder(this);
        }

        // Redraws the notification rows from the updated reminderSettings.
        notificationsAdapter.notifyDataSetChanged();
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time, shown in 24-hour form because of the last
        // constructor argument.
        calendar.setTimeInMillis(System.currentTimeMillis());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        new TimePickerDialog(this, R.style.TimePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                if (reminderSettings.isOn()) {
                    // The existing schedule is cancelled only when the reminder is marked on, so a
                    // running reminder is removed before the new time is scheduled.
                    ReminderScheduler.cancelReminder(SettingsAcivity.this);
                }

                // Built from today's date with the picked time; choosing 21:05 gives today at
                // 21:05 with the current seconds.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                ReminderScheduler.scheduleReminder(SettingsAcivity.this, calendar);
                reminderSettings.setHour(hour);
                reminderSettings.setMinutes(minute);
                // Choosing a time also switches the reminder on, even if it was off before the
                // picker opened.
                reminderSettings.setIsOn(true);

                notificationsAdapter.notifyDataSetChanged();
            }
        }, hour, minute, true).show();
    }

    private void showResetDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_reset_progress_desc)
                .backgroundColorRes(R.color.background)
                .positiveText(R.string.tutorial_fragment_vegans_yes)
                .negativeText(R.string.tutorial_fragment_vegans_no)
                .positiveColor(getResources().getColor(R.color.text_color_title))
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            // Only the positive button resets; the negative callback below just
                            // closes the dialog.
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The 30-day results go back to the starting state.
                                dataManager.resetResults();
                            }
                        })
                .negativeColor(getResources().getColor(R.color.text_color_title))
                .onNegative(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only on this activity's own request, and only when the single requested permission
        // was granted; a denial leaves the screen as it was.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Row 0 reopens the status dialog; any other stored row opens the time picker, and
                // only row 1 ever makes the request.
                if (permissionRow == 0) {
                    showNotificationStatusDialog();
                } else {
                    showTimePicker();
                }
            }
        }
    }


    private boolean hasNotificationPermission() {
        // Checks the POST_NOTIFICATIONS runtime permission, which the callers consult only on
        // Android 13 and later.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestNotificationPermission() {
        // The result arrives asynchronously in onRequestPermissionsResult with
        // permissionRequestCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                permissionRequestCode);
    }

    private boolean isUserSignedIn() {
        // Signed in means Firebase Authentication has a current user.
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }
}
