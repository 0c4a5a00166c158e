/*
 * Shows the results of a finished training session, passed in the launching intent, and asks for
 * the user's weight afterwards. onCreate reads the local profile, binds the views and shows the
 * three counts; the back key does nothing, so openPremiumActivity is the way on. An entered weight
 * is converted to kilograms, saved locally and, for premium users with a user hash, pushed as a
 * dated entry to Firebase before the premium screen opens.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.WeightEntry;
import com.jaldarel.loseweightin30days.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.data.AppUtils;
import app.data.DatabaseHelper;

public class PremiumTrainingFinishedActivity extends AppCompatActivity {

    /**
     * Fallback for any result extra missing from the intent, so that count shows as 0.
     */
    private final int defaultValue = 0;
    PremiumUserProfileModel profile;
    private TextView exercisesView;
    private TextView timeView;
    private TextView caloriesView;
    private DatabaseHelper profileStore;
    private int exercisesDone;
    private int timeSpent;
    private int caloriesBurned;
    private EditText endWeightInput;

    private void loadProfile(){
        profileStore = DatabaseHelper.getInstance(this);
        profile = profileStore.getUserProfile();
    }


    private void initViews() {

        exercisesView = findViewById(R.id.text_view_premium_training_finished_exercises);
        timeView = findViewById(R.id.text_view_premium_training_finished_time);
        caloriesView = findViewById(R.id.text_view_premium_training_finished_calories);
        endWeightInput = findViewById(R.id.edit_text_premium_training_end_weight);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

    }

    private void showResults(){


        // The counts come from intent extras under these keys and are shown as plain integers.
        exercisesDone = getIntent().getIntExtra("premium_results_exercises_done", defaultValue);
        timeSpent = getIntent().getIntExtra("premium_results_time", defaultValue);
        caloriesBurned = getIntent().getIntExtra("premium_results_calories_burned", defaultValue);

        exercisesView.setText(Integer.toString(exercisesDone));
        timeView.setText(Integer.toString(timeSpent));
        caloriesView.setText(Integer.toString(caloriesBurned));


    }
    /**
     * Empty override, so the back key does not leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Uploads only when the store marks the user premium and the profile has a non-empty user
     * hash. The entry holds the current time in milliseconds, its yyyy-MM-dd date and the weight
     * rounded to two decimals, e.g. 72.3456 → 7234.56 → 7235 → 72.35.
     */
    public void uploadWeightReport(double weight){

        if(profileStore.isPremium() && !profile.getUserhash().equals("")){

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
            cal.setTime( new Date() );

            WeightEntry weightEntry = new WeightEntry(cal.getTimeInMillis(), sdf.format(cal.getTimeInMillis()), Math.round( weight * 100.0 ) / 100.0);

            //upload to firebase
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference reference = database.getReference();
            // push() adds a child with a generated unique key, so each report is kept as a
            // separate entry under premium_report_weight/<hash>.
            reference.child("premium_report_weight").child(profile.getUserhash()).push().setValue(weightEntry);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_training_finished);

        loadProfile();
        initViews();
        showResults();

    }

    /**
     * The profile is read again so the unit and user hash reflect the current stored values. Empty
     * input skips saving, but the screen still closes. Input that is no number, such as a lone ".",
     * saves nothing and stays for a correction.
     */
    public void openPremiumActivity(View view) {
        double endWeight;

        if (!endWeightInput.getText().toString().equals("")) {

            profile = profileStore.getUserProfile();

            try {
                // Unit 0 takes the input as kilograms; any other unit reads it as pounds and
                // converts, so saveWeight and the upload both receive kilograms.
                if (profile.getUnit() == 0) {
                    endWeight = Double.parseDouble(endWeightInput.getText().toString());
                } else {
                    double pounds = Double.parseDouble(endWeightInput.getText().toString());
                    endWeight = AppUtils.poundsToKg(pounds);
                }


                profileStore.saveWeight(endWeight);
                uploadWeightReport(endWeight);
            } catch (NumberFormatException e) {
                return;
            }



        }
        // Opens the premium screen, then closes this activity and every activity below it in the task.
        startActivity(new Intent(this, PremiumActivity.class));
        ActivityCompat.finishAffinity(this);



    }
}
