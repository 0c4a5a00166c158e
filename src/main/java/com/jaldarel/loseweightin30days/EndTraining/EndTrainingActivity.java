/*
 * Closes a finished workout. It shows the workout time, animates burned calories and percent done
 * on a circular bar, lets the user enter a body weight and can set a reminder at a chosen time.
 * onCreate reads intent extras and preferences, builds the views, starts the animations and, for
 * non-premium users, preloads one interstitial: Yandex when the device language is Russian, AdMob
 * otherwise. The save handler, the reminder dialog and the time picker all lead into
 * showInterstitialOrExit, which either shows the loaded ad, whose dismiss callback leaves the
 * screen, or calls onBackPressed at once. The persisted isRemindMeAsked flag limits the reminder
 * question to a single showing.
 */
package com.jaldarel.loseweightin30days.EndTraining;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.natasa.progressviews.CircleSegmentBar;
import com.jaldarel.loseweightin30days.R;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.ReminderScheduler;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;
import java.util.Locale;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class EndTrainingActivity extends AppCompatActivity {

    private DatabaseHelper dataManager;

    /**
     * Request code sent with the notification permission request and matched in
     * onRequestPermissionsResult to reopen the time picker.
     */
    private final int reminderRequestCode = 101;


    /**
     * Read from the result_workout_time extra, defaulting to 0, and formatted into the time label
     * in setupViews.
     */
    private int workoutTime;
    private int currentDay;
    private SharedPreferences prefs;
    /**
     * Read from the isPremium preference; when true no interstitial is loaded and both branches of
     * showInterstitialOrExit leave directly.
     */
    private boolean isPremium;
    /**
     * From the is_ad_showed extra; when true neither the AdMob load nor the Yandex loadAd call
     * runs, so the exit path finds no ready ad.
     */
    private boolean isAdShown = false;
    /**
     * True when the default locale's language code is ru; it picks Yandex over AdMob for both
     * loading and showing.
     */
    private boolean isRussian = false;

    private TextView timeView;
    private CircleSegmentBar progressView;
    private EditText weightInput;

    /**
     * Only one of these two is used in a run, chosen by isRussian; the AdMob field is assigned
     * only inside its load callback.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    private InterstitialAd yandexInterstitial;

    /**
     * Reached only on Android 13 and above, where POST_NOTIFICATIONS is a runtime permission; if
     * it is already granted the picker opens at once, otherwise the picker waits for
     * onRequestPermissionsResult.
     */
    private void requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Если разрешение не предоставлено, запросить его
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, reminderRequestCode);
        } else {
            // Если разрешение уже предоставлено, открыть TimePicker
            showTimePicker();
        }
    }

    /**
     * Loading is asynchronous: until onAdLoaded runs the field stays null, so a save tapped early
     * leaves without an ad.
     */
    private void loadAdmobInterstitial() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                "ca-app-pub-0000000000000000/0000000000",
                new com.google.android.gms.ads.AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        admobInterstitial = interstitialAd;
                        // The callbacks are attached at load time so that both the dismissed and
                        // the failed-to-show paths still leave the screen.
                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The interstitial is no longer needed, so set the reference to null in order
                                // to avoid showing it twice.
                                admobInterstitial = null;
                                // showInterstitialOrExit calls show(this) instead of onBackPressed,
                                // so leaving the screen on this path happens here.
                                onBackPressed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Handle the error.
                                // The interstitial is no longer needed, so set the reference to null in order
                                // to avoid showing it twice.
                                admobInterstitial = null;
                                // Nothing was shown, so the screen is left here as after a dismissal.
                                onBackPressed();
                            }

                            @Override
                            public void onAdImpression() {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }
                });
    }


    private void loadYandexInterstitial() {
        // The object is created even when the request below is skipped, so the exit check gets a
        // non-null ad and must ask isLoaded.
        yandexInterstitial = new InterstitialAd(this);
        yandexInterstitial.setAdUnitId("R-M-0000000-0");
        final AdRequest adRequest = new AdRequest.Builder().build();
        yandexInterstitial.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                Log.d(AppUtils.logTag, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                Log.d(AppUtils.logTag, "onAdFailedToLoad");
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {
                // Dismissing the Yandex ad is how the screen is left on this path, as in the AdMob
                // dismiss callback.
                onBackPressed();
            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onAdClicked() {

            }
        });

        // Now that you have configured AdUnit ID and callback, make ad request to load yandexInterstitial ad.
        if (!isAdShown) {
            yandexInterstitial.loadAd(adRequest);
        }
    }


    /**
     * Hands the chosen time to ReminderScheduler, then goes through the ad-or-exit path, so
     * picking a time ends the screen.
     */
    private void scheduleReminder(Calendar time) {
        ReminderScheduler.scheduleReminder(this, time);
        showInterstitialOrExit();
    }


    private void showTimePicker() {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());

        // Get current hour and minute from current time
        int hour = currentCal.get(Calendar.HOUR_OF_DAY);
        // The dialog below runs in 24-hour mode (last argument true) and opens at the current hour
        // and minute.
        int minute = currentCal.get(Calendar.MINUTE);

        // Create TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                R.style.TimePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Create a new Calendar instance
                Calendar calendar = Calendar.getInstance();
                // The calendar starts at the current moment, so only hour and minute change: the
                // date stays today and seconds and milliseconds keep their current values.
                // Example: at 14:30:20, choosing 08:00 gives 08:00:20 today, a time already past.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                // Schedule the reminder
                scheduleReminder(calendar);
            }
        }, hour, minute, true);

        // A custom title view replaces the dialog's default title, with the primary color as
        // background and white 16sp text.
        TextView title = new TextView(this);
        title.setText(getString(R.string.training_list_set_reminder_time_title));
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        title.setPadding(10, 10, 10, 0); // Отступы
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE); // Цвет текста
        title.setTextSize(16); // Размер шрифта

        timePickerDialog.setCustomTitle(title); // Установите кастомный заголовок

        // Show the dialog
        timePickerDialog.show();
    }

    /**
     * Single exit point for both the weight and reminder flows. Premium users, or users with no
     * ready ad, leave at once. The AdMob reference is non-null only after its onAdLoaded callback ran
     * and before it is cleared.
     */
    private void showInterstitialOrExit() {
        // Yandex is checked with isLoaded because loadYandexInterstitial creates the object before
        // any load finishes, and also when no request is made.
        if (isRussian) {
            if (yandexInterstitial != null && yandexInterstitial.isLoaded() && !isPremium) {
                yandexInterstitial.show();
            } else {
                onBackPressed();
            }
        } else {
            if (admobInterstitial != null && !isPremium) {
                admobInterstitial.show(this);
            } else {
                onBackPressed();
            }
        }
    }


    /**
     * Moves the bar's fill from from to to in whole-number steps over 2000 ms. The animated value
     * is an Integer, turned into a string and parsed back for setProgress. Example: 0 to 80 passes
     * through intermediate integers and ends at 80.
     */
    public void animateProgress(int from, int to, final CircleSegmentBar progressBar) {
        ValueAnimator progressAnimation = ValueAnimator.ofInt( from, to);
        progressAnimation.setDuration( 2000);

        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setProgress( Integer.parseInt( animation.getAnimatedValue().toString()));
            }
        });
        progressAnimation.start();
    }

    /**
     * Uses the same 2000 ms timing as animateProgress, so the calorie number in the centre counts
     * up in step with the fill, shown as plain digits.
     */
    public void animateText(int from, int to, final CircleSegmentBar progressBar) {
        ValueAnimator progressAnimation = ValueAnimator.ofInt( from, to);
        progressAnimation.setDuration( 2000);
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setText(animation.getAnimatedValue().toString());
            }
        });

        progressAnimation.start();
    }


    /**
     * Yes goes through the permission step on Android 13 and above, or straight to the picker on
     * older versions. No only closes the dialog and keeps the user on this screen, where the next
     * save leaves directly.
     */
    public void showReminderDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.end_training_add_reminder_title)
                .titleColorRes(R.color.text_color_title)
                .content(R.string.end_training_add_reminder_content)
                .contentColorRes(R.color.text_color_description)
                .positiveText(R.string.tutorial_fragment_vegans_yes)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.tutorial_fragment_vegans_no)
                .negativeColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                requestNotificationPermission();
                        } else {
                            showTimePicker();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .show();
        // The flag is written as soon as the dialog is shown, whatever the answer, so later saves
        // skip the question.
        prefs.edit().putBoolean("isRemindMeAsked", true).apply();
    }


    /**
     * Needs workoutTime from loadPreferencesAndExtras, and must run before the animations in
     * onCreate because they use progressView.
     */
    void setupViews() {
        timeView = (TextView) findViewById(R.id.text_view_end_training_time);
        timeView.setText( String.format(getString(R.string.training_list_workout_time_formatter), workoutTime));

        progressView = (CircleSegmentBar) findViewById(R.id.circle_progress);
        // These starting values are replaced at once by the animations in onCreate, which begin
        // from 0.
        progressView.setText("1200");
        progressView.setProgress(25);
        progressView.setTextSize(100);
        progressView.setTextColor(getResources().getColor(R.color.text_color_title));

        weightInput = (EditText) findViewById(R.id.edittext_add_weight);


        // Locks the input length once three digits follow the decimal point; delete lifts the limit
        weightInput.addTextChangedListener(new TextWatcher() {

            // -1 means no dot has been seen. After each change that follows a dot, the value
            // equals the number of digits after the dot plus one.
            int digitsAfterDot = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int begin, int count, int after) { }


            @Override
            public void onTextChanged(CharSequence s, int begin, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {

                    // Each non-empty change installs the key listener again; onKey returns false,
                    // so the delete key still removes its character.
                    final String text = weightInput.getText().toString();
                    weightInput.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Delete lowers the count and raises the length limit to 100
                            // characters so the user can edit freely again.
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                digitsAfterDot--;

                                InputFilter[] fArray = new InputFilter[1];
                                fArray[0] = new InputFilter.LengthFilter(100);
                                weightInput.setFilters(fArray);
                            }
                            return false;
                        }
                    });

                    // A dot as the last character starts the count at 0. Example, typing 72.555:
                    // after 72. the count becomes 1, after 72.5 it is 2, after 72.55 it is 3, and
                    // on 72.555 the count is 3, so the length locks at 6 before the count rises to
                    // 4.
                    if (text.charAt(s.length() - 1) == '.') {
                        digitsAfterDot = 0;
                    }

                    if (digitsAfterDot >= 0) {
                        if (digitsAfterDot == 3) {
                            InputFilter[] fArray = new InputFilter[1];
                            fArray[0] = new InputFilter.LengthFilter(s.length());
                            weightInput.setFilters(fArray);
                        }
                        digitsAfterDot++;
                    }
                }
            }
        });
    }

    void loadPreferencesAndExtras() {
        // Must run before setupViews and before any use of prefs; extras fall back to 0 or false
        // when the caller did not pass them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dataManager = DatabaseHelper.getInstance(this);
        currentDay = getIntent().getIntExtra("result_current_day", 0);
        workoutTime = getIntent().getIntExtra("result_workout_time", 0);
        isPremium = prefs.getBoolean("isPremium", false);
        isRussian = "ru".equals(Locale.getDefault().getLanguage());
        isAdShown = getIntent().getBooleanExtra("is_ad_showed", false);
    }

    /**
     * The ad callbacks and the direct exits all call this, so every way out goes to the parent
     * activity declared for this screen rather than through the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_end_training);


        loadPreferencesAndExtras();

        setupViews();

        // Calories and percent come from intent extras, each defaulting to 0, and both animate
        // from 0 over the same duration.
        animateText(0, getIntent().getIntExtra("result_burned_calories", 0), progressView);
        animateProgress(0, getIntent().getIntExtra("result_percent_done", 0), progressView);


        // Premium users load nothing. The Russian locale loads Yandex, whose method skips the
        // request itself when an ad was already shown; others load AdMob only if no ad was shown.
        if (!isPremium) {
            if (isRussian) {
                loadYandexInterstitial();
            } else if (!isAdShown) {
                loadAdmobInterstitial();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == reminderRequestCode) {
            // If the permission is denied, or the result arrives empty, nothing happens and the
            // user stays on this screen with no reminder set.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showTimePicker(); // Разрешение получено, открываем TimePicker
            }
        }
    }

    /*
 Обработчик кнопки принять вес. Проверка на юниты и сохранение в БД.
  */
    public void saveWeightToDB(View v) {
        // Empty input saves nothing and goes straight to the reminder question or, once it has
        // been asked, to the exit path.
        if (weightInput.getText().toString().equals("")) {
            if (prefs.getBoolean("isRemindMeAsked", false)) {
                showInterstitialOrExit();
            } else {
                showReminderDialog();
            }
        } else {
            double weight;
            try {
                // With unit 0 the typed number is stored as it is; with any other unit value it is
                // read as pounds and stored after AppUtils.poundsToKg converts it.
                if (dataManager.getUserProfile().getUnit() == 0) {
                    weight = Double.parseDouble(weightInput.getText().toString());
                } else {
                    weight = AppUtils.poundsToKg(Double.parseDouble(weightInput.getText().toString()));
                }
            } catch (NumberFormatException e) {
                // Text that is no number, such as a lone ".", saves nothing and stays for a correction.
                return;
            }
            // The weight is saved before the dialog or the exit, so it is kept even if the user
            // then leaves through an ad.
            dataManager.saveWeight(weight);

            if (prefs.getBoolean("isRemindMeAsked", false)) {
                showInterstitialOrExit();
            } else {
                showReminderDialog();
            }
        }
    }

}
