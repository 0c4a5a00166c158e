/*
 * Shows the rest-day screen for one training day. The day number comes from the training_day
 * intent extra, and progress is written through the DatabaseHelper singleton. updateProgressInDB
 * marks the day fully done and then leaves the screen the same way the back button does.
 */
package com.jaldarel.loseweightin30days.Training;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.data.DatabaseHelper;

import com.jaldarel.loseweightin30days.R;

public class TrainingRestActivity extends AppCompatActivity {

    private DatabaseHelper progressStore;
    private int trainingDay;

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarTrainingRest);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void loadTrainingState(){
        progressStore = DatabaseHelper.getInstance(this);
        // The extra falls back to 0 when missing. TrainingListActivity sends position + 1, so days
        // arrive one-based.
        trainingDay = getIntent().getIntExtra("training_day", 0);
    }

    @Override
    public void onBackPressed() {
        // Goes up to this activity's declared parent instead of just finishing, so back and
        // completing the day both end on the parent screen.
        NavUtils.navigateUpFromSameTask(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_rest);
        setupToolbar();
        loadTrainingState();
    }

    /**
     * Storing 100 makes the day list draw this day with the done image once its onResume reloads
     * progress.
     */
    public void updateProgressInDB(View v) {
        progressStore.setPercentDone(trainingDay, 100);
        onBackPressed();
    }
}
