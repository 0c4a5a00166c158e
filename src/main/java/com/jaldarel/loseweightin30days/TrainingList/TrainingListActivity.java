/*
 * Shows the list of 30 training days with a navigation drawer. onCreate sets up preferences and
 * the database, loads each day's percent done, and builds an adapter that shares the dayProgress
 * and dayMinutes lists. onResume refills both lists in place and notifies the adapter, so
 * returning from a day screen shows fresh progress. Tapping a day opens the tutorial, a rest
 * screen or a training screen. The drawer covers results, diet, feedback, rating, a sound switch,
 * progress reset and a daily reminder, and asks for notification permission first on Android 13
 * and newer. Preferences also drive the rate dialog and a promo shown on every seventh launch.
 */
package com.jaldarel.loseweightin30days.TrainingList;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.AssetLoader;
import app.data.DatabaseHelper;
import app.data.ReminderScheduler;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.jaldarel.loseweightin30days.Diet.DietListActivity;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.PremiumSurvey.PremiumSurveyActivity;
import com.jaldarel.loseweightin30days.R;
import com.jaldarel.loseweightin30days.Results.ResultsActivity;
import com.jaldarel.loseweightin30days.Training.TrainingActivity;
import com.jaldarel.loseweightin30days.Training.TrainingRestActivity;
import com.jaldarel.loseweightin30days.Tutorial.TutorialActivity;

import app.promo.PromoDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class TrainingListActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, TrainingListAdapter.OnDayClickListener,
        PromoDialog.PromoListener {

    private SharedPreferences prefs;
    private TrainingListAdapter dayAdapter;
    private RecyclerView dayList;
    /**
     * The adapter holds these same list objects, so they are refilled with clear and addAll and
     * never reassigned. A new list object would leave the adapter drawing the old one.
     */
    private ArrayList<Integer> dayProgress = new ArrayList<>();
    private ArrayList<Integer> dayMinutes = new ArrayList<>();
    private DatabaseHelper progressStore;
    /**
     * Matches the notification permission reply in onRequestPermissionsResult to this request.
     */
    private final int requestCode = 101;

    /**
     * If permission is missing, the picker opens later from onRequestPermissionsResult, and only
     * if permission is granted. Otherwise it opens at once.
     */
    private void checkNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    requestCode);
        } else {
            showReminderTimePicker();
        }
    }
    private void loadDayProgress() {
        dayProgress.clear();
        // The store's list needs at least 30 entries, because the adapter reads positions 0 to 29.
        dayProgress.addAll(progressStore.getPercentDoneList());
    }

    private void computeDayMinutes() {
        dayMinutes.clear();
        AssetLoader loader = new AssetLoader(this);
        // Loads every day from assets again on each onResume.
        for (int i = 0; i < 30; i++) {
            // A fixed 145 plus 4 for each unit of the day's total count. For example, a total
            // count of 100 gives 545, and 545 / 60 = 9.08, which rounds to 9 minutes.
            int total = 145 + loader.loadTrainingDay(i).getTotalCount() * 4;
            // The float cast keeps the fraction so rounding can go up. With a total of 570, 9.5
            // rounds to 10, where integer division would give 9.
            int totalMinutes = Math.round((float) total / 60);
            dayMinutes.add(totalMinutes);
        }
    }

    private void openPremium() {
        // Goes to the survey screen until premium_survey_completed is true, and to the premium
        // screen after that.
        Intent intent = prefs.getBoolean("premium_survey_completed", false)
                ? new Intent(this, PremiumActivity.class)
                : new Intent(this, PremiumSurveyActivity.class);
        startActivity(intent);
    }

    private void showReminderTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The picker starts at the current time and, from the last constructor argument, uses
        // 24-hour format.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Kept in a variable because inside the anonymous listener `this` is the listener, not the
        // activity.
        Context activity = this;
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.TimePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // When isReminderOn says a reminder exists, it is cancelled before the new time is
                // scheduled.
                if (prefs.getBoolean("isReminderOn", false)) {
                    ReminderScheduler.cancelReminder(activity);
                }
                // The calendar keeps today's date and the current seconds. Only the hour and
                // minute are replaced.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                ReminderScheduler.scheduleReminder(activity, c);

                AppUtils.
                        showSnackbar(
                                findViewById(R.id.content_training_list),
                                getString(R.string.reminder_added),
                                getResources().getColor(R.color.premium_purple_light));

            }
        }, hour, min, true);
        timePickerDialog.show();
    }

    /**
     * Counts launches in promo_counter. When the count reaches 7 the promo shows and the counter
     * goes back to 0: a stored 6 becomes 7, the promo shows, and 0 is saved. Once isStopShowPromo
     * is set, nothing is counted or shown.
     */
    private void showPromoIfDue() {
        boolean isStopShowPromo = prefs.getBoolean("isStopShowPromo", false);
        if (isStopShowPromo) {
            return;
        }
        int promoCounter = prefs.getInt("promo_counter", 0);
        promoCounter++;
        if (promoCounter == 7) {
            PromoDialog.show(getSupportFragmentManager());
            prefs.edit().putInt("promo_counter", 0).apply();
        } else {
            prefs.edit().putInt("promo_counter", promoCounter).apply();
        }
    }

    @Override
    public void openPremiumScreen() {
        openPremium();
        // Opening premium from the promo turns the promo off for good, the same as closing it.
        prefs.edit().putBoolean("isStopShowPromo", true).apply();
    }

    @Override
    public void onDayClick(int id) {
        Intent intent;
        // Until the tutorial flag is true, tapping any day opens the tutorial.
        boolean isTutorialDone = prefs.getBoolean("tutorial", false);
        if (isTutorialDone) {
            // Zero-based positions 3, 7, 11, 15, 22 and 27 are rest days (days 4, 8, 12, 16, 23
            // and 28). The adapter draws the same set as rest rows, so both lists must change
            // together.
            if (id == 3 || id == 7 || id == 11 || id == 15 || id == 22 || id == 27) {
                intent = new Intent(this, TrainingRestActivity.class);
            } else {
                intent = new Intent(this, TrainingActivity.class);
            }
            // The extra is one-based: position 0 sends training_day 1.
            intent.putExtra("training_day", id + 1);
        } else {
            intent = new Intent(this, TutorialActivity.class);
        }
        startActivity(intent);
    }

    void initPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        progressStore = DatabaseHelper.getInstance(this);
        // Runs before loadDayProgress in onCreate, so the tables exist before they are read.
        progressStore.createTables();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;

        // The sound item has no branch here that does anything. Its switch listener in setupDrawer
        // changes the preference instead.
        if (id == R.id.nav_results) {
            intent = new Intent(this, ResultsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_diet) {
            intent = new Intent(this, DietListActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_contact_us) {
            AppUtils.sendFeedbackEmail(this);
        } else if (id == R.id.nav_rate_app) {
            AppUtils.openMarket(this);
        } else if (id == R.id.nav_switch_sound) {

        } else if (id == R.id.nav_reset_progress) {
            confirmResetProgress(this);
        } else if (id == R.id.nav_add_reminder) {
            // Android 13 and newer need runtime permission to post notifications, so the check
            // comes before the picker. Older versions go straight to the picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkNotificationPermission();
            } else {
                showReminderTimePicker();
            }
        }

        // The drawer closes after any item. Returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_training_list);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    void setupDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarTrainingList);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_training_list);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        MenuItem switchSound = navigationView.getMenu().findItem(R.id.nav_switch_sound);
        SwitchCompat sw = (SwitchCompat) MenuItemCompat.getActionView(switchSound).findViewById(R.id.drawer_switch);
        // A checked switch means sound is off, the same meaning the listener below writes.
        if (prefs.getBoolean("sound_off", false)) {
            sw.setChecked(true);
        }
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inverts the stored flag instead of reading isChecked, so each change of the
                // switch flips sound_off once.
                if (prefs.getBoolean("sound_off", false)) {
                    prefs.edit().putBoolean("sound_off", false).apply();
                } else {
                    prefs.edit().putBoolean("sound_off", true).apply();
                }
            }
        });

        View view = navigationView.getHeaderView(0);

        // The header button and the premium layout both go through openPremium, so both follow the
        // survey rule.
        Button btn = (Button) view.findViewById(R.id.button_buy_premium);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPremium();
            }
        });

        LinearLayout premiumBtn = (LinearLayout) findViewById(R.id.linear_layout_premium);
        premiumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPremium();
            }
        });

        dayList = (RecyclerView) findViewById(R.id.recycler_view_training_days);
        dayList.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        dayList.setLayoutManager(mLayoutManager);

        // The adapter gets the shared lists. dayMinutes is still empty at this point and is filled
        // by computeDayMinutes in onResume, which follows onCreate.
        dayAdapter = new TrainingListAdapter(this, dayProgress, dayMinutes);
        dayList.setAdapter(dayAdapter);

        dayAdapter.setOnDayClickListener(this);
    }

    public void confirmResetProgress(Context context) {
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_reset_progress_desc)
                .titleColorRes(R.color.text_color_title)
                .positiveText(R.string.tutorial_fragment_vegans_yes)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.tutorial_fragment_vegans_no)
                .negativeColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // After the reset the progress is reloaded into the shared list in place,
                        // then the adapter is told to redraw every row.
                        progressStore.resetResults();
                        loadDayProgress();
                        dayAdapter.notifyDataSetChanged();
                    }
                })

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_training_list);
        // Back closes an open drawer first, and only finishes the activity when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_list);

        // Preferences and the database must be ready before loadDayProgress and setupDrawer, which
        // read them.
        initPrefs();
        loadDayProgress();
        setupDrawer();

        boolean isRated = prefs.getBoolean("isRated", false);
        // Offered on every launch until isRated is true.
        if (!isRated) {
            AppUtils.showRateDialog(this);
        }

        showPromoIfDue();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // grantResults can be empty when the request is interrupted. A denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showReminderTimePicker();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDayProgress();
        computeDayMinutes();
        // dayAdapter is created in setupDrawer during onCreate. The check only guards the notify
        // call.
        if (dayAdapter != null) {
            dayAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onPromoClosed() {
        // Closing the promo turns it off for good.
        prefs.edit().putBoolean("isStopShowPromo", true).apply();
    }
}
