/*
 * Shows one day of the 30-day diet: the 0-based day index comes from the "diet_day" intent extra,
 * a DietFragment fills the meal text by calling back getDayIndex, and the floating button records
 * the day as done. Leaving the screen by the button, Back or the toolbar Up arrow goes through
 * showAdThenFinish. For non-premium users it shows an interstitial and navigates up to the parent
 * after the ad closes, or at once when none is ready. Whether the Yandex or the Google ad is
 * loaded in onCreate and shown on exit depends on isRussian, set by loadPreferences from the
 * device language.
 */
package com.jaldarel.loseweightin30days.Diet;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldarel.loseweightin30days.R;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.data.AppUtils;
import app.data.DatabaseHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

public class DietActivity extends AppCompatActivity implements DietFragment.OnFragmentInteractionListener {

    private Fragment dietFragment;
    /**
     * 0-based; the title and markDietDone use dayIndex + 1.
     */
    private int dayIndex;
    private TextView titleView;

    /**
     * Null until a Google ad has loaded, and again after one was shown or failed to show.
     */
    private InterstitialAd googleInterstitial;

    /**
     * Created only for Russian-language, non-premium users; its isLoaded() decides whether it can
     * be shown.
     */
    private com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;

    private DatabaseHelper dataStore;
    private SharedPreferences prefs;
    /**
     * Read once in loadPreferences; when true no ad is loaded or shown.
     */
    private boolean isPremium;

    private boolean isRussian = false;

    private void loadGoogleAd(){
        // The callbacks below set or clear googleInterstitial; showAdThenFinish treats a
        // non-null field as ready to show.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        googleInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        googleInterstitial = interstitialAd;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {

                                // A shown ad is not reused: the field is cleared before the same
                                // navigateUpFromSameTask call the no-ad path makes.
                                googleInterstitial = null;
                                NavUtils.navigateUpFromSameTask(DietActivity.this);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                // Cleared here as well, and the screen is left as on the no-ad
                                // path.
                                googleInterstitial = null;
                                NavUtils.navigateUpFromSameTask(DietActivity.this);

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

    /**
     * The Yandex ad object exists before loading finishes, so showAdThenFinish checks readiness
     * with isLoaded() rather than a null field. Load failures are only logged, which leaves
     * isLoaded() false and sends the exit straight to navigation.
     */
    private void loadYandexAd(){

        // Creating an ad
        yandexInterstitial = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        yandexInterstitial.setAdUnitId("R-M-XXXXXXX-X");

        final com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();

        yandexInterstitial.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                Log.d(AppUtils.logTag, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Log.d(AppUtils.logTag, "onAdFailedToLoad");

            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {

                // Leaving the screen waits for dismissal, so the ad covers the exit and the parent
                // opens afterwards.
                NavUtils.navigateUpFromSameTask(DietActivity.this);

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
            }
        });

        // Loading is asynchronous; if the user leaves before it completes, showAdThenFinish finds
        // no loaded ad and navigates up directly.
        yandexInterstitial.loadAd(adRequest);
    }

    /**
     * Single exit point for the screen. In each branch either an ad is shown and its dismissal
     * callback navigates up, or navigateUpFromSameTask runs now. Both branches also test
     * isPremium, so premium users never see an ad.
     */
    private void showAdThenFinish(){
        if (isRussian) { // if ru

            if (yandexInterstitial != null && yandexInterstitial.isLoaded() && !isPremium){

                yandexInterstitial.show();

            } else {
                //Close Activity if no ad & Premium
                NavUtils.navigateUpFromSameTask(DietActivity.this);
            }

        } else { // if not ru

            if (googleInterstitial != null && !isPremium){

                googleInterstitial.show(this);

            } else {
                //Close Activity if no ad & Premium
                NavUtils.navigateUpFromSameTask(DietActivity.this);
            }
        }
    }

    /**
     * Read by DietFragment to load this day's meals; it returns 0 until onCreate has read the
     * extra.
     */
    public int getDayIndex() {
        return dayIndex;
    }

    void setupToolbar() {

        Toolbar toolbar_Diet = (Toolbar) findViewById(R.id.toolbarDiet);
        setSupportActionBar(toolbar_Diet);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = (TextView) findViewById(R.id.toolbar_title_diet);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_diet);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The database receives the 1-based day number, e.g. dayIndex 4 marks day 5.
                dataStore.markDietDone(dayIndex + 1);

                // The day is stored before the screen is left through the ad path.
                showAdThenFinish();
            }
        });
    }

    /**
     * Must run before anything reads dataStore, isPremium or isRussian; onCreate calls it first.
     */
    void loadPreferences(){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dataStore = DatabaseHelper.getInstance(this);

        isPremium = prefs.getBoolean("isPremium", false);
        // Compared with the language code of the default locale as it is when the activity is
        // created.
        isRussian = "ru".equals(Locale.getDefault().getLanguage());
    }


    @Override
    public void onBackPressed() {

        // Back takes the same ad-then-navigate-up path as the button; super.onBackPressed is not
        // called.
        showAdThenFinish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet);

        loadPreferences();

        // Must precede the title text below, since it assigns titleView.
        setupToolbar();

        dietFragment = DietFragment.newInstance(null, null);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_diet, dietFragment);
        // commit() runs the transaction later on the main thread, so the fragment builds its
        // views, and calls getDayIndex, after dayIndex has been read below.
        fragmentTransaction.commit();

        Intent intent = getIntent();
        // A missing extra falls back to index 0, the first day.
        dayIndex = intent.getIntExtra("diet_day", 0);


        // Shows the 1-based number, e.g. extra 4 gives the day label followed by 5.
        titleView.setText(this.getString(R.string.training_list_day) + " " + Integer.toString(dayIndex + 1));

        // Premium users get no ad loaded, so showAdThenFinish navigates up directly for them.
        if(!isPremium){
            if (isRussian) { // if ru

                loadYandexAd();

            } else { //if other lang

                loadGoogleAd();

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow is routed through onBackPressed so it also passes through showAdThenFinish.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
