/*
 * Runs one training day on screen. It loads the day's exercise ids and rep counts from assets and
 * resumes from the stored percent done. Each exercise then runs as a five-second lead-in, a timed
 * rep counter with two alternating pose images and sounds, and a 30-second break before the next.
 * An overall CountDownTimer shows the time left and counts elapsed seconds, while startCountdown,
 * startExerciseTimer and startRecovery pass control to one another through their finish callbacks.
 * Shared fields such as exerciseNumber, repsDone, restCount, pausedWorkout, recoveryRunning and
 * exiting tie those timers to the start button, onPause and onBackPressed. After the fifth
 * exercise the button saves the session and, for non-premium users, shows an AdMob or Yandex
 * interstitial before the result screen opens.
 */
package com.jaldarel.loseweightin30days.Training;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jaldarel.loseweightin30days.EndTraining.EndTrainingActivity;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.WorkoutProgress;
import com.jaldarel.loseweightin30days.R;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.data.AppUtils;
import app.data.AssetLoader;
import app.data.DatabaseHelper;
import plans.TrainingDay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TrainingActivity extends AppCompatActivity {

    /**
     * Descriptions for every exercise id, filled by loadAllDescriptions and indexed by id minus
     * one, so showCurrentExercise can look up any id of the plan.
     */
    private ArrayList<String> exerciseDescriptions;
    /**
     * Rep count per exercise of the day, in plan order; position exerciseNumber - 1 belongs to the
     * current exercise, and every remaining-time sum reads it.
     */
    private ArrayList<Integer> repetitions;
    /**
     * Exercise ids of the day in plan order. Ids are 1-based and index the descriptions, the
     * previews and metValues at id - 1.
     */
    private ArrayList<Integer> exerciseIds;
    private ArrayList<Integer> exerciseStatuses = new ArrayList<>();

    /**
     * User profile read in loadDayProgress; saveBurnedCalories uses its initial weight to pick the
     * calorie formula.
     */
    private PremiumUserProfileModel profile;
    private DatabaseHelper repository;
    private SharedPreferences preferences;
    private TrainingDay dayPlan;

    /**
     * Remaining overall time as mm:ss, written each second by the workout timer and set to zero
     * when the day is done.
     */
    private TextView timerView;
    /**
     * Toolbar title, switched between "exercise N" and the break label by showCurrentExercise and
     * startRecovery.
     */
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Shows the reps left during an exercise and the lead-in digits 3, 2, 1 and 0 during
     * startCountdown.
     */
    private TextView counterView;

    private ImageView exerciseImage;

    /**
     * Five-second lead-in before each exercise, created anew by every startCountdown call; onPause
     * cancels it when it leaves a workout paused.
     */
    private CountDownTimer startCountdownTimer;
    /**
     * Overall timer for the rest of the session. Null means no workout is running, which the start
     * button reads to choose between starting and pausing.
     */
    private CountDownTimer workoutTimer;
    /**
     * Per-exercise rep timer; it is null between exercises and after a pause, so
     * startExerciseTimer can tell a new start from a running one.
     */
    private CountDownTimer exerciseTimer;
    /**
     * 30-second break animation between exercises; cancelling it ends the break early and restores
     * the exercise screen.
     */
    private ValueAnimator recoveryAnimator;

    private LinearProgressIndicator recoveryProgress;
    /**
     * Set only after a successful load and cleared after a dismissal or failed show, so a non-null
     * value means an ad is ready to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * Created in onCreate only for non-premium users with a Russian device language; callers check
     * premium first before touching it.
     */
    private InterstitialAd yandexInterstitial;

    /**
     * Plays the short rep and lead-in sounds; loadSounds creates it and onDestroy releases it.
     */
    private SoundPool soundPool;
    /**
     * Tick sound for breaks. It is recreated after each break because a stopped MediaPlayer cannot
     * start again without being prepared.
     */
    private MediaPlayer tickPlayer;
    /**
     * SoundPool ids in a fixed order: [0] sound at the middle of a rep, [1] sound at the end of a
     * rep, [2] lead-in beep, [3] last lead-in beep.
     */
    private int[] soundIds;

    private Button startButton;

    private final int durationMinutes = 30;
    private int savedCalories = 0;
    private int completedCount = 0;
    private int burnedCalories = 0;
    private int trainingDay;
    /**
     * 1-based number of the current exercise. It becomes 6 after the fifth exercise finishes,
     * which the start button reads as the day being done.
     */
    private int exerciseNumber = 1;
    /**
     * Rep target of the current exercise; showCurrentExercise overwrites it before any counting,
     * and updateCounter counts up to it.
     */
    private int currentReps = 25;
    /**
     * Reps of the current exercise already counted. updateCounter resets it to 0 when it reaches
     * currentReps, so a paused exercise resumes from this count.
     */
    private int repsDone;
    /**
     * Seconds elapsed, counted as workout timer ticks. It keeps growing across pauses and feeds
     * both the saved calories and the end-screen time.
     */
    private int workoutSeconds = 0;
    /**
     * Stored progress of the day; restoreProgress maps 0, 20, 40, 60, 80 and 100 to the exercise
     * to resume.
     */
    private int percentDone;
    /**
     * Breaks still ahead. startRecovery lowers it as each break begins, and the remaining-time
     * formulas add 30 s per break and 5 s per lead-in.
     */
    private int restCount;
    /**
     * Lead-in value, counted from 4 down to 0 and reset to 4 after each lead-in or a pause in
     * onPause.
     */
    private int countdown = 4;
    /**
     * Planned milliseconds left: 30 s per break plus 4 s per rep, without the 5-second lead-ins
     * that the start button adds on top.
     */
    private int totalMillis;
    /**
     * Per-exercise weights for the calorie sums in computeResults and saveProgress, indexed by
     * exercise id minus one; it holds 38 entries, so those lookups cover ids 1 to 38.
     */
    private final int[] metValues = new int[] {16, 18, 10, 14, 10, 10, 12, 10, 14, 16, 16, 18, 10, 14, 10, 10, 12, 10, 14, 16,
        16, 18, 10, 14, 10, 10, 12, 10, 14, 16, 16, 18, 10, 14, 10, 10, 12, 10 };

    /**
     * Read from the sound_off preference; when true no SoundPool sound and no break tick plays.
     */
    private boolean soundOff;
    /**
     * Read from the isPremium preference; when true no banner or interstitial is loaded or shown.
     */
    private boolean premium;
    /**
     * Set by onBackPressed before any cancel, so the break's end does not start a lead-in and ad
     * callbacks go back up instead of opening the end screen.
     */
    private boolean exiting;
    /**
     * True from the break animation's start until its end or cancel; pauseWorkout and onPause read
     * it to tell a break from an exercise.
     */
    private boolean recoveryRunning;
    /**
     * True while the user has paused. onAnimationEnd checks it so that a cancelled break does not
     * start a lead-in of its own.
     */
    private boolean pausedWorkout;
    /**
     * True for a Russian device language; it selects the Yandex interstitial instead of AdMob in
     * onCreate, the start button and onBackPressed.
     */
    private boolean russian = false;

    /**
     * Wires the toolbar, views and start button and then loads the sounds. The click handler reads
     * fields set by initData and restoreProgress, which onCreate runs around this call before any
     * click can arrive.
     */
    void bindViews() {
        // Custom toolbar
        Toolbar toolbar = findViewById(R.id.toolbarTraining);
        setSupportActionBar(toolbar);
        // The action bar title is left empty because titleView inside the toolbar layout carries
        // the title.
        getSupportActionBar().setTitle("");
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which routes it to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Find views
        counterView = findViewById(R.id.training_counter);
        titleView = findViewById(R.id.toolbar_training_title);
        timerView = findViewById(R.id.text_view_training_timer);
        descriptionView = findViewById(R.id.text_view_training_description);

        exerciseImage = findViewById(R.id.imageViewExercise);

        startButton = findViewById(R.id.button_training_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exercises 1 to 5 make the button toggle between start and pause; exerciseNumber
                // 6 means all five are finished and the click ends the day.
                if (exerciseNumber <= 5) {
                    // A null workout timer is the first start; pausedWorkout covers a resume after
                    // the pause branch.
                    if (pausedWorkout || workoutTimer == null) {
                        pausedWorkout = false;
                        // The overall time adds 5 s for each lead-in still to come, one for the
                        // current exercise and one per break. With totalMillis 240000 and
                        // restCount 2 the timer gets 240000 + 15000 = 255000 ms.
                        startWorkoutTimer(totalMillis + ((1 + restCount) * 5000));
                    } else {
                        // Set before pauseWorkout so that a break cancelled inside it does not
                        // start its own lead-in from onAnimationEnd.
                        pausedWorkout = true;
                        pauseWorkout();
                    }
                } else {
                    // burnedCalories is filled here, before openEndTraining reads it, whether an
                    // ad runs first or not.
                    saveBurnedCalories();
                    if (russian) {
                        // The premium test runs first and the Yandex object exists only for
                        // non-premium users, so isLoaded is never reached on a null field for
                        // premium users. Without a loaded ad the end screen opens directly.
                        if (!premium && yandexInterstitial.isLoaded()) {
                            yandexInterstitial.show();
                        } else {
                            openEndTraining(false);
                        }
                    } else {
                        // Once shown, the ad's dismissal or failed-show callback opens the end
                        // screen, so this branch does not call openEndTraining itself.
                        if (admobInterstitial != null && !premium) {
                            admobInterstitial.show(TrainingActivity.this);
                        } else {
                            openEndTraining(false);
                        }
                    }
                }
            }
        });

        // Break progress bar, shown only while startRecovery's animation runs.
        recoveryProgress = findViewById(R.id.training_recovery_linear_progress);

        // Sounds are loaded while binding so soundIds exists before the first lead-in can play.
        loadSounds();
    }

    /**
     * Loads everything the later steps read: the day plan, stored progress, descriptions and the
     * sound, premium and locale flags. It must run before restoreProgress, which reads repetitions
     * and percentDone.
     */
    void initData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent data = getIntent();
        // training_day is treated as 1-based: it keys the stored progress as is and the asset plan
        // at one less.
        trainingDay = data.getIntExtra("training_day", 0);
        // Plans are read by zero-based index, so day 1 loads plan 0.
        dayPlan = new AssetLoader(this).loadTrainingDay(trainingDay - 1);
        exerciseIds = dayPlan.getExerciseIds();
        repetitions = dayPlan.getRepetitions();
        // The repository is set before loadDayProgress, which queries it.
        repository = DatabaseHelper.getInstance(this);
        loadDayProgress();
        exerciseDescriptions = loadAllDescriptions();
        soundOff = preferences.getBoolean("sound_off", false);
        premium = preferences.getBoolean("isPremium", false);

        // Only the language part of the default locale is compared, so any Russian-language locale
        // matches.
        if ("ru".equals(Locale.getDefault().getLanguage())) {
            russian = true;
        }
    }

    /**
     * Stops the running timers and recomputes totalMillis from what is left, so a later start
     * resumes with the right time. Example: at exercise 3 of 5 with 20, 15 and 10 reps left, 6
     * reps done and 2 breaks left gives (60 + 4 * 39) * 1000 = 216000 ms.
     */
    void pauseWorkout() {
        startButton.setText(getString(R.string.training_start));
        // The timer field is nulled as well so the next click takes the start branch.
        workoutTimer.cancel();
        workoutTimer = null;
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
            exerciseTimer = null;
        }
        int totalRepsLeft = 0;
        // Sums reps from the last exercise down to the current one, inclusive.
        for (int i = exerciseIds.size(); i >= exerciseNumber; i--) {
            totalRepsLeft += repetitions.get(i - 1);
        }
        // Reps already counted in the current exercise are taken off, since startWorkoutTimer
        // resumes from repsDone.
        totalRepsLeft -= repsDone;
        totalMillis = ((30 * restCount) + (4 * totalRepsLeft)) * 1000;
        // During a break the button reads skip: the break is cancelled and the workout restarts at
        // once, so the next lead-in begins. restCount was already lowered when this break started,
        // so the cut break adds no time.
        if (recoveryRunning) {
            recoveryAnimator.cancel();
            pausedWorkout = false;
            startWorkoutTimer(totalMillis + ((1 + restCount) * 5000));
        }
    }

    /**
     * Picks the exercise to resume from the stored percent, 20 per finished exercise, and sets
     * restCount to the breaks left after it. A finished day (100) starts over at exercise 1. Any
     * other value leaves exerciseNumber at its initial 1 and restCount at 0.
     */
    void restoreProgress() {
        switch (percentDone) {
            case 0:
                exerciseNumber = 1;
                restCount = 4;
                break;
            case 20:
                exerciseNumber = 2;
                restCount = 3;
                break;
            case 40:
                exerciseNumber = 3;
                restCount = 2;
                break;
            case 60:
                exerciseNumber = 4;
                restCount = 1;
                break;
            case 80:
                exerciseNumber = 5;
                restCount = 0;
                break;
            case 100:
                exerciseNumber = 1;
                restCount = 4;
        }
        int totalRepsLeft = 0;
        // Sums reps of exercises exerciseNumber through 5. Example: percent 40 gives exercise 3;
        // with 20, 15 and 10 reps that is 45 reps and 2 breaks, so (60 + 180) * 1000 = 240000 ms.
        for (int i = 5; i >= exerciseNumber; i--) {
            totalRepsLeft += repetitions.get(i - 1);
        }
        totalMillis = ((30 * restCount) + (4 * totalRepsLeft)) * 1000;
    }

    /**
     * Shows the list of exercises still ahead. Descriptions, previews and reps are all taken from
     * position exerciseNumber - 1 to the end of the plan, so the three lists line up by index.
     */
    void showExerciseDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // An existing fragment tagged "dialog" is removed first so only one list is attached.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // On the back stack, a back press pops the dialog before it reaches onBackPressed's
        // teardown.
        ft.addToBackStack(null);
        ft.add(ExercisesListDialog.newInstance(getSelectedDescriptions(),
                                               getSelectedPreviews(), new ArrayList<>(repetitions.subList(exerciseNumber - 1, repetitions.size()))), "dialog");
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Runs the rep counter of the current exercise for millisInFuture, 4 s per rep still owed when
     * called from startCountdown. A call while one is running cancels it and redraws the exercise
     * instead.
     */
    void startExerciseTimer(long millisInFuture) {
        if (exerciseTimer == null) {

            // The two pose images of the current exercise, alternated by updateCounter.
            final int[] images = getExerciseImages(exerciseIds.get(exerciseNumber - 1));
            startButton.setText(getString(R.string.training_pause));
            // Ticks every second; the rep rhythm comes from counting these ticks, not from the
            // remaining time.
            exerciseTimer = new CountDownTimer(millisInFuture, 1000) {
                // Tick phase. updateCounter counts a rep at phase 2 and returns true at 4, which
                // resets it to 0, so phases run 2, 3, 4 and then 1, 2, 3, 4: the first rep lands
                // on the first tick and later reps every 4 ticks.
                int i = 1;

                @Override
                public void onTick(long millisUntilFinished) {
                    i++;
                    boolean shouldReset = updateCounter(i, images);
                    if (shouldReset) {
                        i = 0;
                    }
                }

                @Override
                public void onFinish() {
                    // Nulled first so that later calls and the pause logic see no exercise
                    // running.
                    exerciseTimer = null;
                    // Saved before the increment, so the stored record is for the exercise that
                    // just finished.
                    saveProgress();
                    exerciseNumber++;
                    if (exerciseNumber <= 5) {
                        // Draws the next exercise under the break overlay; startRecovery's end
                        // then starts its lead-in.
                        showCurrentExercise();
                        if (exerciseNumber <= 6) {
                            startRecovery();
                            counterView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // After the fifth exercise the button reads done and its next click takes
                        // the finishing branch.
                        startButton.setText(getString(R.string.training_done));
                        timerView.setText("00 : 00");
                    }
                }
            }.start();
        } else {
            // Cancelling redraws the exercise, which resets the counter display to the full rep
            // count.
            exerciseTimer.cancel();
            showCurrentExercise();
            exerciseTimer = null;
        }
    }

    /**
     * Starts the lead-in for the current exercise together with the overall timer, or cancels the
     * overall timer if one is already running.
     */
    void startWorkoutTimer(long millisInFuture) {
        if (workoutTimer == null) {
            // Reps still owed in the current exercise, so a resume counts only the rest; at 4000
            // ms each, 14 reps give a 56000 ms exercise timer.
            int reps = repetitions.get(exerciseNumber - 1) - repsDone;
            startCountdown((reps) * 4000);
            workoutTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes and the seconds left over: 125000 ms gives 2 minutes and 125 - 120 =
                    // 5 seconds, shown as "02:05".
                    timerView.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    ));
                    // Each tick counts as one elapsed second, so paused time is not counted.
                    workoutSeconds++;
                }

                @Override
                public void onFinish() {
                    // When the overall time runs out the button reads done and the time reads
                    // zero; the exercise and break timers are not stopped here.
                    workoutTimer = null;
                    startButton.setText(getString(R.string.training_done));
                    timerView.setText("00 : 00");
                }
            }.start();
        } else {
            workoutTimer.cancel();
            workoutTimer = null;
        }
    }

    /**
     * Stops every timer, the tick sound and the break, then leaves, showing an interstitial first
     * for non-premium users.
     */
    @Override
    public void onBackPressed() {
        // Set before the break is cancelled so its end callback starts no lead-in and the ad
        // callbacks navigate up rather than open the end screen.
        exiting = true;
        if (workoutTimer != null) {
            workoutTimer.cancel();
            workoutTimer = null;
        }
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
            exerciseTimer = null;
        }
        if (startCountdownTimer != null) {
            startCountdownTimer.cancel();
            startCountdownTimer = null;
        }
        if (tickPlayer != null) {
            // Released and nulled so the break callbacks skip the tick player.
            tickPlayer.release();
            tickPlayer = null;
        }
        if (recoveryAnimator != null) {
            recoveryAnimator.cancel();
        }
        if (russian) {
            // Same premium-first check as the start button, so the Yandex object is only used when
            // it was created.
            if (!premium && yandexInterstitial.isLoaded()) {
                yandexInterstitial.show();
            } else {
                // navigateUpFromSameTask returns to the parent activity declared for this one.
                NavUtils.navigateUpFromSameTask(this);
            }
        } else {
            if (admobInterstitial != null && !premium) {
                admobInterstitial.show(this);
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
        }
    }

    /**
     * Order matters: initData supplies plan and progress, bindViews the views, restoreProgress the
     * exercise number that showCurrentExercise and showExerciseDialog both read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        initData();
        bindViews();
        restoreProgress();
        showCurrentExercise();
        showExerciseDialog();

        // Keeps the screen on for the whole time this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Ads load only for non-premium users, and the locale flag picks which interstitial
        // library is loaded.
        if (!premium) {
            loadBannerAd();
            if (russian) {
                loadYandexInterstitial();
            } else {
                loadAdmobInterstitial();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the SoundPool and the tick player.
        if (soundPool != null) {
            soundPool.release();
        }
        if (tickPlayer != null) {
            tickPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow takes the same teardown and ad path as the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops timing when the activity leaves the foreground, so no time or reps are counted in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        // cancel stops the ticks but leaves the field set, so the check below still sees a running
        // workout.
        if (workoutTimer != null) {
            workoutTimer.cancel();
        }
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
        }
        if (tickPlayer != null) {
            // Released and nulled; the break callbacks skip the tick while the field is null.
            tickPlayer.release();
            tickPlayer = null;
        }
        // A running exercise, lead-in or break is left paused as by the pause button, so the
        // return shows start and resumes at the current rep; a break is cut short as by skip.
        if (workoutTimer != null && !pausedWorkout && exerciseNumber <= 5) {
            pausedWorkout = true;
            // The break is cancelled before pauseWorkout, so recoveryRunning is already false
            // there and pauseWorkout does not restart the workout.
            if (recoveryRunning) {
                recoveryAnimator.cancel();
            }
            pauseWorkout();
            // Any lead-in in progress is stopped, and countdown and the button are reset by hand
            // because the lead-in's onFinish will not run.
            startCountdownTimer.cancel();
            countdown = 4;
            startButton.setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Advances the rep cycle on phases 2 and 4 and returns true at phase 4 so the caller restarts
     * its phase counter.
     */
    private boolean updateCounter(int counter, int[] images) {
        if (counter == 2) {
            // Phase 2 counts a rep and shows what is left. Example with currentReps 20: the 20th
            // count shows 0 and resets repsDone to 0.
            repsDone++;
            if (repsDone <= currentReps) {
                counterView.setText(Integer.toString(currentReps - repsDone));
                // Reset so the next exercise starts counting from zero.
                if (repsDone == currentReps) {
                    repsDone = 0;
                }
            }
            // The application context ties these Glide loads to the application's lifecycle rather
            // than this activity's.
            Glide.with(getApplicationContext()).load(images[1]).into(exerciseImage);
            if (!soundOff) {
                soundPool.play(soundIds[0], 1, 1, 0,
                        0, 1);
            }
        }
        if (counter == 4) {
            Glide.with(getApplicationContext()).load(images[0]).into(exerciseImage);
            // completedCount grows once per full cycle and is saved as the session's count in
            // saveBurnedCalories.
            completedCount++;
            if (!soundOff) {
                soundPool.play(soundIds[1], 1, 1, 0,
                        0, 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Releases any old player and makes a new one from the raw tick resource; MediaPlayer.create
     * returns a player already prepared, so start can be called on it.
     */
    private void loadTickPlayer() {
        if (tickPlayer != null) {
            tickPlayer.release();
        }
        tickPlayer = MediaPlayer.create(this, R.raw.tick_tock);
    }

    /**
     * Calories are estimated as 8 s per rep, converted to minutes, times the table value for the
     * exercise id. The done total covers the finished exercises before exerciseNumber and the
     * day total covers all five. The second result is done as a percent of day. With 20 reps
     * and a table value of 16: 20*8/60 = 2.67 minutes, times 16 = 42.67, rounded to 43.
     */
    private int[] computeResults() {
        float doneCalories = 0, dayCalories = 0;
        // Exercises before exerciseNumber count as done. After the fifth, exerciseNumber is 6, so
        // all five count and the percent is 100.
        for (int i = 1; i < exerciseNumber; i++) {
            doneCalories += ((repetitions.get(i - 1) * 8f) / 60f) * metValues[exerciseIds.get(i - 1) - 1];
        }
        for (int i = 0; i < 5; i++) {
            dayCalories += ((repetitions.get(i) * 8f) / 60f) * metValues[exerciseIds.get(i) - 1];
        }
        // The rounded done calories are stored for this day as a side effect of computing the
        // results.
        repository.setCaloriesBurned(trainingDay, Math.round(doneCalories));
        return new int[] {Math.round(doneCalories), Math.round(100f * doneCalories / dayCalories)};
    }

    /**
     * Maps an exercise id to its two pose drawables for ids 1 to 115; the first is shown at rest
     * and at phase 4, the second at phase 2.
     */
    private int[] getExerciseImages(int id) {
        switch (id) {
            case 1: return new int[] {R.drawable.exc_1_part_1, R.drawable.exc_1_part_2};
            case 2: return new int[] {R.drawable.exc_2_part_1, R.drawable.exc_2_part_2};
            case 3: return new int[] {R.drawable.exc_3_part_1, R.drawable.exc_3_part_2};
            case 4: return new int[] {R.drawable.exc_4_part_1, R.drawable.exc_4_part_2};
            case 5: return new int[] {R.drawable.exc_5_part_1, R.drawable.exc_5_part_2};
            case 6: return new int[] {R.drawable.exc_6_part_1, R.drawable.exc_6_part_2};
            case 7: return new int[] {R.drawable.exc_7_part_1, R.drawable.exc_7_part_2};
            case 8: return new int[] {R.drawable.exc_8_part_1, R.drawable.exc_8_part_2};
            case 9: return new int[] {R.drawable.exc_9_part_1, R.drawable.exc_9_part_2};
            case 10: return new int[] {R.drawable.exc_10_part_1, R.drawable.exc_10_part_2};
            case 11: return new int[] {R.drawable.exc_11_part_1, R.drawable.exc_11_part_2};
            case 12: return new int[] {R.drawable.exc_12_part_1, R.drawable.exc_12_part_2};
            case 13: return new int[] {R.drawable.exc_13_part_1, R.drawable.exc_13_part_2};
            case 14: return new int[] {R.drawable.exc_14_part_1, R.drawable.exc_14_part_2};
            case 15: return new int[] {R.drawable.exc_15_part_1, R.drawable.exc_15_part_2};
            case 16: return new int[] {R.drawable.exc_16_part_1, R.drawable.exc_16_part_2};
            case 17: return new int[] {R.drawable.exc_17_part_1, R.drawable.exc_17_part_2};
            case 18: return new int[] {R.drawable.exc_18_part_1, R.drawable.exc_18_part_2};
            case 19: return new int[] {R.drawable.exc_19_part_1, R.drawable.exc_19_part_2};
            case 20: return new int[] {R.drawable.exc_20_part_1, R.drawable.exc_20_part_2};
            case 21: return new int[] {R.drawable.exc_21_part_1, R.drawable.exc_21_part_2};
            case 22: return new int[] {R.drawable.exc_22_part_1, R.drawable.exc_22_part_2};
            case 23: return new int[] {R.drawable.exc_23_part_1, R.drawable.exc_23_part_2};
            case 24: return new int[] {R.drawable.exc_24_part_1, R.drawable.exc_24_part_2};
            case 25: return new int[] {R.drawable.exc_25_part_1, R.drawable.exc_25_part_2};
            case 26: return new int[] {R.drawable.exc_26_part_1, R.drawable.exc_26_part_2};
            case 27: return new int[] {R.drawable.exc_27_part_1, R.drawable.exc_27_part_2};
            case 28: return new int[] {R.drawable.exc_28_part_1, R.drawable.exc_28_part_2};
            case 29: return new int[] {R.drawable.exc_29_part_1, R.drawable.exc_29_part_2};
            case 30: return new int[] {R.drawable.exc_30_part_1, R.drawable.exc_30_part_2};
            case 31: return new int[] {R.drawable.exc_31_part_1, R.drawable.exc_31_part_2};
            case 32: return new int[] {R.drawable.exc_32_part_1, R.drawable.exc_32_part_2};
            case 33: return new int[] {R.drawable.exc_33_part_1, R.drawable.exc_33_part_2};
            case 34: return new int[] {R.drawable.exc_34_part_1, R.drawable.exc_34_part_2};
            case 35: return new int[] {R.drawable.exc_35_part_1, R.drawable.exc_35_part_2};
            case 36: return new int[] {R.drawable.exc_36_part_1, R.drawable.exc_36_part_2};
            case 37: return new int[] {R.drawable.exc_37_part_1, R.drawable.exc_37_part_2};
            case 38: return new int[] {R.drawable.exc_38_part_1, R.drawable.exc_38_part_2};
            case 39: return new int[] {R.drawable.exc_39_part_1, R.drawable.exc_39_part_2};
            case 40: return new int[] {R.drawable.exc_40_part_1, R.drawable.exc_40_part_2};
            case 41: return new int[] {R.drawable.exc_41_part_1, R.drawable.exc_41_part_2};
            case 42: return new int[] {R.drawable.exc_42_part_1, R.drawable.exc_42_part_2};
            case 43: return new int[] {R.drawable.exc_43_part_1, R.drawable.exc_43_part_2};
            case 44: return new int[] {R.drawable.exc_44_part_1, R.drawable.exc_44_part_2};
            case 45: return new int[] {R.drawable.exc_45_part_1, R.drawable.exc_45_part_2};
            case 46: return new int[] {R.drawable.exc_46_part_1, R.drawable.exc_46_part_2};
            case 47: return new int[] {R.drawable.exc_47_part_1, R.drawable.exc_47_part_2};
            case 48: return new int[] {R.drawable.exc_48_part_1, R.drawable.exc_48_part_2};
            case 49: return new int[] {R.drawable.exc_49_part_1, R.drawable.exc_49_part_2};
            case 50: return new int[] {R.drawable.exc_50_part_1, R.drawable.exc_50_part_2};
            case 51: return new int[] {R.drawable.exc_51_part_1, R.drawable.exc_51_part_2};
            case 52: return new int[] {R.drawable.exc_52_part_1, R.drawable.exc_52_part_2};
            case 53: return new int[] {R.drawable.exc_53_part_1, R.drawable.exc_53_part_2};
            case 54: return new int[] {R.drawable.exc_54_part_1, R.drawable.exc_54_part_2};
            case 55: return new int[] {R.drawable.exc_55_part_1, R.drawable.exc_55_part_2};
            case 56: return new int[] {R.drawable.exc_56_part_1, R.drawable.exc_56_part_2};
            case 57: return new int[] {R.drawable.exc_57_part_1, R.drawable.exc_57_part_2};
            case 58: return new int[] {R.drawable.exc_58_part_1, R.drawable.exc_58_part_2};
            case 59: return new int[] {R.drawable.exc_59_part_1, R.drawable.exc_59_part_2};
            case 60: return new int[] {R.drawable.exc_60_part_1, R.drawable.exc_60_part_2};
            case 61: return new int[] {R.drawable.exc_61_part_1, R.drawable.exc_61_part_2};
            case 62: return new int[] {R.drawable.exc_62_part_1, R.drawable.exc_62_part_2};
            case 63: return new int[] {R.drawable.exc_63_part_1, R.drawable.exc_63_part_2};
            case 64: return new int[] {R.drawable.exc_64_part_1, R.drawable.exc_64_part_2};
            case 65: return new int[] {R.drawable.exc_65_part_1, R.drawable.exc_65_part_2};
            case 66: return new int[] {R.drawable.exc_66_part_1, R.drawable.exc_66_part_2};
            case 67: return new int[] {R.drawable.exc_67_part_1, R.drawable.exc_67_part_2};
            case 68: return new int[] {R.drawable.exc_68_part_1, R.drawable.exc_68_part_2};
            case 69: return new int[] {R.drawable.exc_69_part_1, R.drawable.exc_69_part_2};
            case 70: return new int[] {R.drawable.exc_70_part_1, R.drawable.exc_70_part_2};
            case 71: return new int[] {R.drawable.exc_71_part_1, R.drawable.exc_71_part_2};
            case 72: return new int[] {R.drawable.exc_72_part_1, R.drawable.exc_72_part_2};
            case 73: return new int[] {R.drawable.exc_73_part_1, R.drawable.exc_73_part_2};
            case 74: return new int[] {R.drawable.exc_74_part_1, R.drawable.exc_74_part_2};
            case 75: return new int[] {R.drawable.exc_75_part_1, R.drawable.exc_75_part_2};
            case 76: return new int[] {R.drawable.exc_76_part_1, R.drawable.exc_76_part_2};
            case 77: return new int[] {R.drawable.exc_77_part_1, R.drawable.exc_77_part_2};
            case 78: return new int[] {R.drawable.exc_78_part_1, R.drawable.exc_78_part_2};
            case 79: return new int[] {R.drawable.exc_79_part_1, R.drawable.exc_79_part_2};
            case 80: return new int[] {R.drawable.exc_80_part_1, R.drawable.exc_80_part_2};
            case 81: return new int[] {R.drawable.exc_81_part_1, R.drawable.exc_81_part_2};
            case 82: return new int[] {R.drawable.exc_82_part_1, R.drawable.exc_82_part_2};
            case 83: return new int[] {R.drawable.exc_83_part_1, R.drawable.exc_83_part_2};
            case 84: return new int[] {R.drawable.exc_84_part_1, R.drawable.exc_84_part_2};
            case 85: return new int[] {R.drawable.exc_85_part_1, R.drawable.exc_85_part_2};
            case 86: return new int[] {R.drawable.exc_86_part_1, R.drawable.exc_86_part_2};
            case 87: return new int[] {R.drawable.exc_87_part_1, R.drawable.exc_87_part_2};
            case 88: return new int[] {R.drawable.exc_88_part_1, R.drawable.exc_88_part_2};
            case 89: return new int[] {R.drawable.exc_89_part_1, R.drawable.exc_89_part_2};
            case 90: return new int[] {R.drawable.exc_90_part_1, R.drawable.exc_90_part_2};
            case 91: return new int[] {R.drawable.exc_91_part_1, R.drawable.exc_91_part_2};
            case 92: return new int[] {R.drawable.exc_92_part_1, R.drawable.exc_92_part_2};
            case 93: return new int[] {R.drawable.exc_93_part_1, R.drawable.exc_93_part_2};
            case 94: return new int[] {R.drawable.exc_94_part_1, R.drawable.exc_94_part_2};
            case 95: return new int[] {R.drawable.exc_95_part_1, R.drawable.exc_95_part_2};
            case 96: return new int[] {R.drawable.exc_96_part_1, R.drawable.exc_96_part_2};
            case 97: return new int[] {R.drawable.exc_97_part_1, R.drawable.exc_97_part_2};
            case 98: return new int[] {R.drawable.exc_98_part_1, R.drawable.exc_98_part_2};
            case 99: return new int[] {R.drawable.exc_99_part_1, R.drawable.exc_99_part_2};
            case 100: return new int[] {R.drawable.exc_100_part_1, R.drawable.exc_100_part_2};
            case 101: return new int[] {R.drawable.exc_101_part_1, R.drawable.exc_101_part_2};
            case 102: return new int[] {R.drawable.exc_102_part_1, R.drawable.exc_102_part_2};
            case 103: return new int[] {R.drawable.exc_103_part_1, R.drawable.exc_103_part_2};
            case 104: return new int[] {R.drawable.exc_104_part_1, R.drawable.exc_104_part_2};
            case 105: return new int[] {R.drawable.exc_105_part_1, R.drawable.exc_105_part_2};
            case 106: return new int[] {R.drawable.exc_106_part_1, R.drawable.exc_106_part_2};
            case 107: return new int[] {R.drawable.exc_107_part_1, R.drawable.exc_107_part_2};
            case 108: return new int[] {R.drawable.exc_108_part_1, R.drawable.exc_108_part_2};
            case 109: return new int[] {R.drawable.exc_109_part_1, R.drawable.exc_109_part_2};
            case 110: return new int[] {R.drawable.exc_110_part_1, R.drawable.exc_110_part_2};
            case 111: return new int[] {R.drawable.exc_111_part_1, R.drawable.exc_111_part_2};
            case 112: return new int[] {R.drawable.exc_112_part_1, R.drawable.exc_112_part_2};
            case 113: return new int[] {R.drawable.exc_113_part_1, R.drawable.exc_113_part_2};
            case 114: return new int[] {R.drawable.exc_114_part_1, R.drawable.exc_114_part_2};
            case 115: return new int[] {R.drawable.exc_115_part_1, R.drawable.exc_115_part_2};
        }
        // Any id outside 1 to 115 falls back to the pair for id 1.
        return new int[] {R.drawable.exc_1_part_1, R.drawable.exc_1_part_2};
    }

    /**
     * Reads the stored record for trainingDay: percentDone drives restoreProgress and the profile
     * feeds saveBurnedCalories. It needs repository, which initData sets just before calling it.
     */
    private void loadDayProgress() {
        WorkoutProgress day = repository.getWorkoutDay(trainingDay);
        exerciseStatuses = day.getExerciseStatuses();
        percentDone = day.getPercentDone();
        savedCalories = day.getCaloriesBurned();
        profile = repository.getUserProfile();
    }

    /**
     * Builds the 115 descriptions in id order, so the description for id n sits at index n - 1.
     */
    private ArrayList<String> loadAllDescriptions() {
        ArrayList<String> all = new ArrayList<>(Arrays.asList(
                getString(R.string.exercise_description_1), getString(R.string.exercise_description_2),
                getString(R.string.exercise_description_3), getString(R.string.exercise_description_4),
                getString(R.string.exercise_description_5), getString(R.string.exercise_description_6),
                getString(R.string.exercise_description_7), getString(R.string.exercise_description_8),
                getString(R.string.exercise_description_9), getString(R.string.exercise_description_10),
                getString(R.string.exercise_description_11), getString(R.string.exercise_description_12),
                getString(R.string.exercise_description_13), getString(R.string.exercise_description_14),
                getString(R.string.exercise_description_15), getString(R.string.exercise_description_16),
                getString(R.string.exercise_description_17), getString(R.string.exercise_description_18),
                getString(R.string.exercise_description_19), getString(R.string.exercise_description_20),
                getString(R.string.exercise_description_21), getString(R.string.exercise_description_22),
                getString(R.string.exercise_description_23), getString(R.string.exercise_description_24),
                getString(R.string.exercise_description_25), getString(R.string.exercise_description_26),
                getString(R.string.exercise_description_27), getString(R.string.exercise_description_28),
                getString(R.string.exercise_description_29), getString(R.string.exercise_description_30),
                getString(R.string.exercise_description_31), getString(R.string.exercise_description_32),
                getString(R.string.exercise_description_33), getString(R.string.exercise_description_34),
                getString(R.string.exercise_description_35), getString(R.string.exercise_description_36),
                getString(R.string.exercise_description_37), getString(R.string.exercise_description_38),
                getString(R.string.exercise_description_39), getString(R.string.exercise_description_40),
                getString(R.string.exercise_description_41), getString(R.string.exercise_description_42),
                getString(R.string.exercise_description_43), getString(R.string.exercise_description_44),
                getString(R.string.exercise_description_45), getString(R.string.exercise_description_46),
                getString(R.string.exercise_description_47), getString(R.string.exercise_description_48),
                getString(R.string.exercise_description_49), getString(R.string.exercise_description_50),
                getString(R.string.exercise_description_51), getString(R.string.exercise_description_52),
                getString(R.string.exercise_description_53), getString(R.string.exercise_description_54),
                getString(R.string.exercise_description_55), getString(R.string.exercise_description_56),
                getString(R.string.exercise_description_57), getString(R.string.exercise_description_58),
                getString(R.string.exercise_description_59), getString(R.string.exercise_description_60),
                getString(R.string.exercise_description_61), getString(R.string.exercise_description_62),
                getString(R.string.exercise_description_63), getString(R.string.exercise_description_64),
                getString(R.string.exercise_description_65), getString(R.string.exercise_description_66),
                getString(R.string.exercise_description_67), getString(R.string.exercise_description_68),
                getString(R.string.exercise_description_69), getString(R.string.exercise_description_70),
                getString(R.string.exercise_description_71), getString(R.string.exercise_description_72),
                getString(R.string.exercise_description_73), getString(R.string.exercise_description_74),
                getString(R.string.exercise_description_75), getString(R.string.exercise_description_76),
                getString(R.string.exercise_description_77), getString(R.string.exercise_description_78),
                getString(R.string.exercise_description_79), getString(R.string.exercise_description_80),
                getString(R.string.exercise_description_81), getString(R.string.exercise_description_82),
                getString(R.string.exercise_description_83), getString(R.string.exercise_description_84),
                getString(R.string.exercise_description_85), getString(R.string.exercise_description_86),
                getString(R.string.exercise_description_87), getString(R.string.exercise_description_88),
                getString(R.string.exercise_description_89), getString(R.string.exercise_description_90),
                getString(R.string.exercise_description_91), getString(R.string.exercise_description_92),
                getString(R.string.exercise_description_93), getString(R.string.exercise_description_94),
                getString(R.string.exercise_description_95), getString(R.string.exercise_description_96),
                getString(R.string.exercise_description_97), getString(R.string.exercise_description_98),
                getString(R.string.exercise_description_99), getString(R.string.exercise_description_100),
                getString(R.string.exercise_description_101), getString(R.string.exercise_description_102),
                getString(R.string.exercise_description_103), getString(R.string.exercise_description_104),
                getString(R.string.exercise_description_105), getString(R.string.exercise_description_106),
                getString(R.string.exercise_description_107), getString(R.string.exercise_description_108),
                getString(R.string.exercise_description_109), getString(R.string.exercise_description_110),
                getString(R.string.exercise_description_111), getString(R.string.exercise_description_112),
                getString(R.string.exercise_description_113), getString(R.string.exercise_description_114),
                getString(R.string.exercise_description_115)));
        return all;
    }

    /**
     * Rebuilds the same id-ordered description list, then keeps the entries for the exercises from
     * the current one to the end, in plan order.
     */
    private ArrayList<String> getSelectedDescriptions() {
        ArrayList<String> all = new ArrayList<>(Arrays.asList(
                getString(R.string.exercise_description_1), getString(R.string.exercise_description_2),
                getString(R.string.exercise_description_3), getString(R.string.exercise_description_4),
                getString(R.string.exercise_description_5), getString(R.string.exercise_description_6),
                getString(R.string.exercise_description_7), getString(R.string.exercise_description_8),
                getString(R.string.exercise_description_9), getString(R.string.exercise_description_10),
                getString(R.string.exercise_description_11), getString(R.string.exercise_description_12),
                getString(R.string.exercise_description_13), getString(R.string.exercise_description_14),
                getString(R.string.exercise_description_15), getString(R.string.exercise_description_16),
                getString(R.string.exercise_description_17), getString(R.string.exercise_description_18),
                getString(R.string.exercise_description_19), getString(R.string.exercise_description_20),
                getString(R.string.exercise_description_21), getString(R.string.exercise_description_22),
                getString(R.string.exercise_description_23), getString(R.string.exercise_description_24),
                getString(R.string.exercise_description_25), getString(R.string.exercise_description_26),
                getString(R.string.exercise_description_27), getString(R.string.exercise_description_28),
                getString(R.string.exercise_description_29), getString(R.string.exercise_description_30),
                getString(R.string.exercise_description_31), getString(R.string.exercise_description_32),
                getString(R.string.exercise_description_33), getString(R.string.exercise_description_34),
                getString(R.string.exercise_description_35), getString(R.string.exercise_description_36),
                getString(R.string.exercise_description_37), getString(R.string.exercise_description_38),
                getString(R.string.exercise_description_39), getString(R.string.exercise_description_40),
                getString(R.string.exercise_description_41), getString(R.string.exercise_description_42),
                getString(R.string.exercise_description_43), getString(R.string.exercise_description_44),
                getString(R.string.exercise_description_45), getString(R.string.exercise_description_46),
                getString(R.string.exercise_description_47), getString(R.string.exercise_description_48),
                getString(R.string.exercise_description_49), getString(R.string.exercise_description_50),
                getString(R.string.exercise_description_51), getString(R.string.exercise_description_52),
                getString(R.string.exercise_description_53), getString(R.string.exercise_description_54),
                getString(R.string.exercise_description_55), getString(R.string.exercise_description_56),
                getString(R.string.exercise_description_57), getString(R.string.exercise_description_58),
                getString(R.string.exercise_description_59), getString(R.string.exercise_description_60),
                getString(R.string.exercise_description_61), getString(R.string.exercise_description_62),
                getString(R.string.exercise_description_63), getString(R.string.exercise_description_64),
                getString(R.string.exercise_description_65), getString(R.string.exercise_description_66),
                getString(R.string.exercise_description_67), getString(R.string.exercise_description_68),
                getString(R.string.exercise_description_69), getString(R.string.exercise_description_70),
                getString(R.string.exercise_description_71), getString(R.string.exercise_description_72),
                getString(R.string.exercise_description_73), getString(R.string.exercise_description_74),
                getString(R.string.exercise_description_75), getString(R.string.exercise_description_76),
                getString(R.string.exercise_description_77), getString(R.string.exercise_description_78),
                getString(R.string.exercise_description_79), getString(R.string.exercise_description_80),
                getString(R.string.exercise_description_81), getString(R.string.exercise_description_82),
                getString(R.string.exercise_description_83), getString(R.string.exercise_description_84),
                getString(R.string.exercise_description_85), getString(R.string.exercise_description_86),
                getString(R.string.exercise_description_87), getString(R.string.exercise_description_88),
                getString(R.string.exercise_description_89), getString(R.string.exercise_description_90),
                getString(R.string.exercise_description_91), getString(R.string.exercise_description_92),
                getString(R.string.exercise_description_93), getString(R.string.exercise_description_94),
                getString(R.string.exercise_description_95), getString(R.string.exercise_description_96),
                getString(R.string.exercise_description_97), getString(R.string.exercise_description_98),
                getString(R.string.exercise_description_99), getString(R.string.exercise_description_100),
                getString(R.string.exercise_description_101), getString(R.string.exercise_description_102),
                getString(R.string.exercise_description_103), getString(R.string.exercise_description_104),
                getString(R.string.exercise_description_105), getString(R.string.exercise_description_106),
                getString(R.string.exercise_description_107), getString(R.string.exercise_description_108),
                getString(R.string.exercise_description_109), getString(R.string.exercise_description_110),
                getString(R.string.exercise_description_111), getString(R.string.exercise_description_112),
                getString(R.string.exercise_description_113), getString(R.string.exercise_description_114),
                getString(R.string.exercise_description_115)));
        ArrayList<String> selected = new ArrayList<>();
        // Starting at the current exercise means a resumed day lists only what is left.
        for (int i = exerciseNumber - 1; i < exerciseIds.size(); i++) {
            selected.add(all.get(exerciseIds.get(i) - 1));
        }
        return selected;
    }

    /**
     * Same selection over preview drawables, so index k here matches index k of the descriptions
     * and of the reps sublist.
     */
    private ArrayList<Integer> getSelectedPreviews() {
        ArrayList<Integer> all = new ArrayList<>(Arrays.asList(
                R.drawable.preview_exc_1, R.drawable.preview_exc_2, R.drawable.preview_exc_3,
                R.drawable.preview_exc_4, R.drawable.preview_exc_5, R.drawable.preview_exc_6,
                R.drawable.preview_exc_7, R.drawable.preview_exc_8, R.drawable.preview_exc_9,
                R.drawable.preview_exc_10, R.drawable.preview_exc_11, R.drawable.preview_exc_12,
                R.drawable.preview_exc_13, R.drawable.preview_exc_14, R.drawable.preview_exc_15,
                R.drawable.preview_exc_16, R.drawable.preview_exc_17, R.drawable.preview_exc_18,
                R.drawable.preview_exc_19, R.drawable.preview_exc_20, R.drawable.preview_exc_21,
                R.drawable.preview_exc_22, R.drawable.preview_exc_23, R.drawable.preview_exc_24,
                R.drawable.preview_exc_25, R.drawable.preview_exc_26, R.drawable.preview_exc_27,
                R.drawable.preview_exc_28, R.drawable.preview_exc_29, R.drawable.preview_exc_30,
                R.drawable.preview_exc_31, R.drawable.preview_exc_32, R.drawable.preview_exc_33,
                R.drawable.preview_exc_34, R.drawable.preview_exc_35, R.drawable.preview_exc_36,
                R.drawable.preview_exc_37, R.drawable.preview_exc_38, R.drawable.preview_exc_39,
                R.drawable.preview_exc_40, R.drawable.preview_exc_41, R.drawable.preview_exc_42,
                R.drawable.preview_exc_43, R.drawable.preview_exc_44, R.drawable.preview_exc_45,
                R.drawable.preview_exc_46, R.drawable.preview_exc_47, R.drawable.preview_exc_48,
                R.drawable.preview_exc_49, R.drawable.preview_exc_50, R.drawable.preview_exc_51,
                R.drawable.preview_exc_52, R.drawable.preview_exc_53, R.drawable.preview_exc_54,
                R.drawable.preview_exc_55, R.drawable.preview_exc_56, R.drawable.preview_exc_57,
                R.drawable.preview_exc_58, R.drawable.preview_exc_59, R.drawable.preview_exc_60,
                R.drawable.preview_exc_61, R.drawable.preview_exc_62, R.drawable.preview_exc_63,
                R.drawable.preview_exc_64, R.drawable.preview_exc_65, R.drawable.preview_exc_66,
                R.drawable.preview_exc_67, R.drawable.preview_exc_68, R.drawable.preview_exc_69,
                R.drawable.preview_exc_70, R.drawable.preview_exc_71, R.drawable.preview_exc_72,
                R.drawable.preview_exc_73, R.drawable.preview_exc_74, R.drawable.preview_exc_75,
                R.drawable.preview_exc_76, R.drawable.preview_exc_77, R.drawable.preview_exc_78,
                R.drawable.preview_exc_79, R.drawable.preview_exc_80, R.drawable.preview_exc_81,
                R.drawable.preview_exc_82, R.drawable.preview_exc_83, R.drawable.preview_exc_84,
                R.drawable.preview_exc_85, R.drawable.preview_exc_86, R.drawable.preview_exc_87,
                R.drawable.preview_exc_88, R.drawable.preview_exc_89, R.drawable.preview_exc_90,
                R.drawable.preview_exc_91, R.drawable.preview_exc_92, R.drawable.preview_exc_93,
                R.drawable.preview_exc_94, R.drawable.preview_exc_95, R.drawable.preview_exc_96,
                R.drawable.preview_exc_97, R.drawable.preview_exc_98, R.drawable.preview_exc_99,
                R.drawable.preview_exc_100, R.drawable.preview_exc_101, R.drawable.preview_exc_102,
                R.drawable.preview_exc_103, R.drawable.preview_exc_104, R.drawable.preview_exc_105,
                R.drawable.preview_exc_106, R.drawable.preview_exc_107, R.drawable.preview_exc_108,
                R.drawable.preview_exc_109, R.drawable.preview_exc_110, R.drawable.preview_exc_111,
                R.drawable.preview_exc_112, R.drawable.preview_exc_113, R.drawable.preview_exc_114,
                R.drawable.preview_exc_115));
        ArrayList<Integer> selected = new ArrayList<>();
        // Preview for id n sits at index n - 1, as with the descriptions.
        for (int i = exerciseNumber - 1; i < exerciseIds.size(); i++) {
            selected.add(all.get(exerciseIds.get(i) - 1));
        }
        return selected;
    }

    /**
     * Opens the result screen. The percent comes from computeResults, the calories from
     * burnedCalories as set by saveBurnedCalories, and the time is workoutSeconds rounded to
     * minutes: 290 s gives 4.83, rounded to 5.
     */
    private void openEndTraining(boolean showedAd) {
        int[] results = computeResults();
        Intent opener = new Intent(this, EndTrainingActivity.class);
        opener.putExtra("result_burned_calories", burnedCalories);
        opener.putExtra("result_percent_done", results[1]);
        opener.putExtra("result_current_day", trainingDay);
        opener.putExtra("result_workout_time", Math.round((float) workoutSeconds / 60f));
        // Tells the result screen whether an interstitial was shown before it.
        opener.putExtra("is_ad_showed", showedAd);
        startActivity(opener);
    }

    /**
     * Builds a SoundPool for up to 10 streams and loads the four samples in the order soundIds
     * expects; the tick player is created in the same block.
     */
    private void loadSounds() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .build();

        AssetManager assets = getResources().getAssets();
        // Ids start at 0 so soundIds is still built when an asset fails to open.
        int repCountSound = 0, repEndSound = 0, beepSound = 0, lastBeepSound = 0;
        try {
            // The two rep sounds are asset paths taken from string resources, so each language can
            // point to its own file.
            repCountSound = soundPool.load(assets.openFd(
                    getString(R.string.training_audio_one)), 1);
            repEndSound = soundPool.load(assets.openFd(
                    getString(R.string.training_audio_two)), 1);

            // The two lead-in beeps are read from fixed asset names.
            beepSound = soundPool.load(assets.openFd("beep_1.wav"), 1);
            lastBeepSound = soundPool.load(assets.openFd("beep_2.wav"), 1);

            loadTickPlayer();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(AppUtils.logTag, e.toString());
        }

        soundIds = new int[] {repCountSound, repEndSound, beepSound, lastBeepSound};
    }

    /**
     * Loads the banner in training_ad_view with a default request; the listener's callbacks do
     * nothing.
     */
    private void loadBannerAd() {
        AdView adView = findViewById(R.id.training_ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the ad returns to the app after viewing a full-screen ad.
            }
        });
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Stores the AdMob interstitial in admobInterstitial. The field stays null until loading
     * succeeds and is cleared again after a failed show or a dismissal, so each loaded ad is shown
     * at most once.
     */
    private void loadAdmobInterstitial() {
        // A default request with no extra targeting.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                adRequest, new InterstitialAdLoadCallback() {
                    // On a failed load the field stays null, so the start button and back press
                    // skip the ad and navigate directly.
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error.
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        // Kept for later show calls; the content callback set next decides where
                        // to go once the ad closes.
                        admobInterstitial = ad;
                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.

                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                admobInterstitial = null;
                                // Routed as a dismissal, with no ad shown.
                                if (exiting) {
                                    // exiting tells a back press from a finished workout, so the
                                    // same callback serves both paths.
                                    NavUtils.navigateUpFromSameTask(TrainingActivity.this);
                                } else {
                                    openEndTraining(false);
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the
                                // ad a second time.
                                admobInterstitial = null;
                                if (exiting) {
                                    NavUtils.navigateUpFromSameTask(TrainingActivity.this);
                                } else {
                                    // true tells the end screen that an ad was seen.
                                    openEndTraining(true);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                            }

                            @Override
                            public void onAdClicked() {
                                // Called when ad is clicked.
                            }
                        });
                    }
                });
    }

    /**
     * Creates and loads the Yandex interstitial. Callers show it only when isLoaded is true, so a
     * failed load is only logged and the next screen opens without an ad.
     */
    private void loadYandexInterstitial() {
        yandexInterstitial = new InterstitialAd(this);
        yandexInterstitial.setAdUnitId("YOUR_YANDEX_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();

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
                // Called when ad is shown.
            }

            @Override
            public void onAdDismissed() {
                // Called when ad is dismissed.
                if (exiting) {
                    // After a back press the dismissal returns up; otherwise it opens the end
                    // screen with the ad flag set.
                    NavUtils.navigateUpFromSameTask(TrainingActivity.this);
                } else {
                    openEndTraining(true);
                }
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
                // Called when an impression is recorded for an ad.
            }

            @Override
            public void onAdClicked()  {
                // Called when ad is clicked.
            }

            @Override
            public void onLeftApplication()  {
                // Called when user is about to leave application (e.g., to go to the browser), as a result of clicking on the ad.
            }

            @Override
            public void onReturnedToApplication() {
                // Called when user returned to application after click.
            }
        });

        yandexInterstitial.loadAd(adRequest);
    }

    /**
     * Works out whole minutes by integer division, at least 1, then calories and saves them with
     * the rep count. Example: 290 s gives 4 minutes; weight 0 gives 9 * 4 = 36, and weight 70
     * gives 0.18 * 70 * 4 = 50.4, rounded to 50.
     */
    private void saveBurnedCalories() {
        int workoutMinutes = (workoutSeconds / 60 >= 1) ? Math.round(workoutSeconds / 60) : 1;
        // A zero initial weight falls back to the fixed per-minute factor.
        if (profile.getInitial_weight() == 0) {
            burnedCalories = Math.round(9f * workoutMinutes);
        } else {
            burnedCalories = Math.round(0.18f * (float) profile.getInitial_weight() * workoutMinutes);
        }
        repository.saveWorkout(workoutMinutes, burnedCalories, completedCount);
    }

    /**
     * Five-second lead-in before the exercise timer. The button is disabled so a pause cannot
     * interleave with it. countdown runs from 4 down to 0: the display shows 3, 2 and 1, then 0
     * with a different beep. The guard keeps an extra tick from going below 0, and onFinish
     * restores 4 for the next lead-in. exerciseMillis becomes the exercise timer's duration.
     */
    private void startCountdown(long exerciseMillis) {
        // The counter is hidden so the first lead-in digit fades in instead of showing the rep
        // count.
        counterView.setAlpha(0f);
        startButton.setText(getString(R.string.training_pause));
        startButton.setEnabled(false);
        startCountdownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long msUntilFinished) {
                if (countdown >= 1) {
                    if (!soundOff) {
                        // The last beep plays when countdown is 1, that is, as 0 is shown.
                        if (countdown == 1) {
                            soundPool.play(soundIds[3], 1, 1, 0,
                                    0, 1);
                        } else {
                            soundPool.play(soundIds[2], 1, 1, 0,
                                    0, 1);
                        }
                    }
                    countdown--;
                    counterView.setAlpha(0f);
                    counterView.setText(Integer.toString(countdown));
                    // Each digit fades in over 500 ms after being set.
                    counterView.animate().alpha(1f).setDuration(500);
                }
            }

            @Override
            public void onFinish() {
                // The exercise timer starts before the button is enabled, so a pause click finds
                // it running and can cancel it.
                startExerciseTimer(exerciseMillis);
                startButton.setEnabled(true);
                countdown = 4;
            }
        }.start();
    }

    /**
     * Stores the finished exercise with a running calorie sum over exercises 1 to exerciseNumber.
     * Example: 20 reps with weight 16 gives 160 / 60 = 2.67 minutes, rounded to 3, so 48. The
     * percentDone passed is the value loaded in loadDayProgress; this method does not change it.
     */
    private void saveProgress() {
        int totalSum = 0;
        for (int i = 1; i <= exerciseNumber; i++) {
            // each exercise's minutes are rounded before they are weighted
            totalSum += Math.round(repetitions.get(i - 1) * 8 / 60f) * metValues[exerciseIds.get(i - 1) - 1];
        }
        repository.markExerciseDone(trainingDay, exerciseNumber, percentDone, totalSum);
    }

    /**
     * Draws the exercise at exerciseNumber: the first pose, its description, the "exercise N"
     * title and the full rep count. The currentReps set here is the limit updateCounter counts to.
     */
    private void showCurrentExercise() {
        int[] images = getExerciseImages(exerciseIds.get(exerciseNumber - 1));
        Glide.with(getApplicationContext())
                .load(images[0])
                .dontAnimate().into(exerciseImage);
        // The description index is the exercise id minus one.
        descriptionView.setText(exerciseDescriptions.get(exerciseIds.get(exerciseNumber - 1) - 1));
        titleView.setText(getString(R.string.training_exercise) + " " + Integer.toString(exerciseNumber));
        if (exerciseIds != null) {
            currentReps = repetitions.get(exerciseNumber - 1);
            counterView.setText(Integer.toString(currentReps));
        }
    }

    /**
     * Runs the 30-second break after an exercise. A normal end starts the next lead-in unless the
     * workout is paused or exiting; a cancel from skip, pause or back only restores the screen.
     */
    public void startRecovery() {
        recoveryProgress.setProgress(0);
        titleView.setText(R.string.training_recovery);
        // Lowered at the start, so pauseWorkout's remaining time no longer counts this break.
        restCount--;
        // The button now reads skip; a click during the break goes through pauseWorkout, which
        // cuts the break short.
        startButton.setText(getString(R.string.training_skip));

        // Animates 0 to 100 over 30000 ms, so the progress value is the percent of the break that
        // has passed.
        recoveryAnimator = ValueAnimator.ofInt(0, 100);
        recoveryAnimator.setDuration(30000);
        recoveryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated setProgress overload exists from API 24; older versions set the
                // value without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recoveryProgress.setProgress(Integer.parseInt(animation.getAnimatedValue().toString()), true);
                } else {
                    recoveryProgress.setProgress(Integer.parseInt(animation.getAnimatedValue().toString()));
                }
            }
        });
        recoveryAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // recoveryRunning is set here, when the animation actually starts, and cleared by
                // both end and cancel.
                recoveryRunning = true;
                exerciseImage.setAlpha(0.4f);
                recoveryProgress.setVisibility(View.VISIBLE);
                // The tick plays only when a player exists; onPause and onBackPressed null it, and
                // sound_off silences it.
                if (tickPlayer != null && !soundOff) {
                    tickPlayer.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                recoveryRunning = false;
                exerciseImage.setAlpha(1f);
                recoveryProgress.setVisibility(View.INVISIBLE);
                titleView.setText(getString(R.string.training_exercise) + " " + Integer.toString(exerciseNumber));
                // pausedWorkout and exiting keep a lead-in from starting when the end comes from a
                // cancel, since a cancel is followed by this callback.
                if (!pausedWorkout && !exiting) {
                    counterView.setVisibility(View.VISIBLE);
                    // The next lead-in covers the full rep count of the new exercise at 4000 ms
                    // per rep.
                    startCountdown((repetitions.get(exerciseNumber - 1)) * 4000);
                }
                if (tickPlayer != null && !soundOff) {
                    // Stopped before reloading; loadTickPlayer releases it and makes a fresh
                    // prepared player for the next break.
                    if (tickPlayer.isPlaying()) {
                        tickPlayer.stop();
                    }
                    loadTickPlayer();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator calls onAnimationEnd right after this, where pausedWorkout or
                // exiting decide whether a lead-in starts.
                recoveryRunning = false;
                exerciseImage.setAlpha(1f);
                recoveryProgress.setVisibility(View.INVISIBLE);
                titleView.setText(getString(R.string.training_exercise) + " " + Integer.toString(exerciseNumber));
                // The counter is shown again; starting the next lead-in is left to the code that
                // cancelled the break.
                counterView.setVisibility(View.VISIBLE);
                if (tickPlayer != null && !soundOff) {
                    if (tickPlayer.isPlaying()) {
                        tickPlayer.stop();
                    }
                    loadTickPlayer();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        recoveryAnimator.start();
    }
}
