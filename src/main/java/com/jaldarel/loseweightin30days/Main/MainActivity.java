/*
 * Hosts the main screen: a three-page ViewPager for the workout plan, the diet month and the
 * profile, kept in step with a bottom navigation bar in both directions. onCreate sets the theme
 * before super.onCreate, loads preferences, builds the pager and then runs a legacy data migration
 * that repeats until it succeeds. It also answers fragment and promo callbacks. Premium requests
 * go to a survey until that survey is marked done, and the promo is marked to stop showing.
 */
package com.jaldarel.loseweightin30days.Main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldarel.loseweightin30days.Premium.DietPlanFragment;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.Premium.PremiumProfileFragment;
import com.jaldarel.loseweightin30days.PremiumSurvey.PremiumSurveyActivity;
import com.jaldarel.loseweightin30days.R;

import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.plan.DietMonthFragment;
import app.plan.PlanFragment;

import app.promo.PromoDialog;

public class MainActivity extends AppCompatActivity implements
        DietPlanFragment.DietPlanListener,
        PremiumProfileFragment.WeightChangeListener,
        PromoDialog.PromoListener {

    private ViewPager pager;
    private BottomNavigationView bottomNavigation;



    /**
     * Assigned each time the adapter builds a page, so each holds the latest instance it created.
     */
    private PlanFragment workoutFragment;
    private DietMonthFragment dietFragment;
    private PremiumProfileFragment profileFragment;

    private MainPagerAdapter pagerAdapter;
    /**
     * Set in initPreferences during onCreate and read by openPremiumScreen and onPromoClosed.
     */
    private SharedPreferences prefs;

    /**
     * createTables runs on every launch. The copy of old results into reports runs until it
     * succeeds, because the stored flag is the return value of saveResultsToReports, so a false
     * result is retried on the next launch.
     */
    private void migrateLegacyData() {
        // This local shadows the prefs field but reads the same default preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        DatabaseHelper dataManager = DatabaseHelper.getInstance(this);
        dataManager.createTables();
        if (!prefs.getBoolean("legacy_migration_completed", false)) {
            AppUtils.logMessage("Need Migrate Legacy Data");
            boolean savedResultsToReports = dataManager.saveResultsToReports();
            prefs.edit().
                    putBoolean("legacy_migration_completed", savedResultsToReports).apply();
        } else {
            AppUtils.logMessage("Legacy Weight Data Already Migrated");
        }
    }

    /**
     * This and the other empty listener callbacks below take no action on this screen.
     */
    @Override
    public void onWeightChanged(double weight) {

    }

    @Override
    public void onDataChanged() {

    }

    /**
     * Premium requests go to the survey until premium_survey_completed is set, then to the premium
     * screen; either way isStopShowPromo is set to true.
     */
    @Override
    public void openPremiumScreen() {
        if (prefs.getBoolean("premium_survey_completed", false)) {
            startActivity(new Intent(this, PremiumActivity.class));
        } else {
            startActivity(new Intent(this, PremiumSurveyActivity.class));
        }
        prefs.edit().putBoolean("isStopShowPromo", true).apply();
    }

    @Override
    public void onVeganChanged(boolean isVegan) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so that the views inflated afterwards
        // use it.
        setTheme(R.style.PremiumTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initPreferences();
        setupViewPager();
        migrateLegacyData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * FragmentPagerAdapter keeps pages the FragmentManager already holds, so getItem runs only for
     * a page with no existing fragment.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    workoutFragment = PlanFragment.newInstance(null);
                    return workoutFragment;
                case 1:
                    dietFragment = DietMonthFragment.newInstance(null);
                    return dietFragment;
                case 2:
                    profileFragment = PremiumProfileFragment.newInstance(null, null);
                    return profileFragment;
                default:
                    // Not reached while getCount returns 3, since positions run from 0 to 2.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private void initPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void setupViewPager() {
        bottomNavigation = (BottomNavigationView) findViewById(R.id.main_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.view_pager);
        pager.setAdapter(pagerAdapter);
        // A swipe selects the matching tab, so the bar follows the pager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        bottomNavigation.setSelectedItemId(R.id.navigation_workout);
                        break;
                    case 1:
                        bottomNavigation.setSelectedItemId(R.id.navigation_diet);
                        break;
                    case 2:
                        bottomNavigation.setSelectedItemId(R.id.navigation_profile);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Declared below its use in setupViewPager, but instance field initializers run before
     * onCreate, so it is set by then.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Tab ids map to pages 0 to 2. Returning true marks the item as selected; for any
            // other id, false leaves the bar unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_workout:
                    pager.setCurrentItem(0);
                    return true;
                case R.id.navigation_diet:
                    pager.setCurrentItem(1);
                    return true;
                case R.id.navigation_profile:
                    pager.setCurrentItem(2);
                    return true;
            }
            return false;
        }
    };

    /**
     * Closing the promo sets the same isStopShowPromo flag that opening the premium screen sets.
     */
    @Override
    public void onPromoClosed() {
        prefs.edit().putBoolean("isStopShowPromo", true).apply();
    }
}
