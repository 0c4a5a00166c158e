/*
 * Shows the tutorial layout. finishTutorial records that the tutorial was seen and closes the
 * screen.
 */
package com.jaldarel.loseweightin30days.Tutorial;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldarel.loseweightin30days.R;

/**
 * Explains how a workout day runs. Shown on day taps until the user finishes it once.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }

    /**
     * Stores the "tutorial" flag that the day lists read, so later taps open the day itself.
     */
    public void finishTutorial(View v) {
        // apply writes in the background, so finish does not wait for the write. The flag stays
        // true until the preferences are cleared.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tutorial", true).apply();
        finish();
    }
}
