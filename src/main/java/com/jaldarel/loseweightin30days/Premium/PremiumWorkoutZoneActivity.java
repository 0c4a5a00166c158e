/*
 * Shows the premium workouts for one body zone, picked by the "zone" intent extra, and opens a
 * preview of the workout the user taps. onCreate sets the layout and then calls loadZoneContent,
 * which fills the title, description, header image and two parallel lists of string and drawable
 * ids. It then calls initViews, which binds those values to the views and sets up the collapsing
 * toolbar, and only then builds the list adapter from the two lists. Taps come back through
 * onZoneSelected, which turns the row position into a workout type number and hands it to
 * PremiumWorkoutPreviewActivity.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumWorkoutZoneActivity extends androidx.appcompat.app.AppCompatActivity implements PremiumZoneAdapter.OnZoneClickListener {

    /**
     * Set once in loadZoneContent and read again by offsetForZone whenever a row is tapped, so it
     * decides both what is listed and which workout type a tap maps to.
     */
    private int zone;

    private final int fullBodyZone = 1;
    private final int absZone = 2;
    private final int buttZone = 3;
    private final int armZone = 4;
    /**
     * Added to every workout type number, so types start at 10 rather than 0, e.g. the first full
     * body row becomes type 10.
     */
    private final int workoutTypeOffset = 10; // Constants for getting workout from selected item

    /**
     * Parallel to imageIds: index i of both lists describes the same row, so the two must keep the
     * same length and order. The zones hold 9, 8, 7 and 5 entries, and the offsets in
     * offsetForZone are running sums of these counts.
     */
    ArrayList<Integer> titleIds;
    ArrayList<Integer> imageIds;
    private int headerImageId;

    private String title;
    private String description;

    private RecyclerView recyclerView;
    private ImageView topImage;

    // Reading the target body zone and loading UI data
    private void loadZoneContent() {

        // With no extra the full body zone is shown. A value outside 1 to 4 matches no case, which
        // leaves the lists, title and description null and headerImageId 0.
        zone = this.getIntent().getIntExtra("zone", fullBodyZone);

        switch (zone) {
            case fullBodyZone:
                // Content
                titleIds = new ArrayList<>(Arrays.asList(
                        R.string.premium_zone_full_body_workout_name_1,
                        R.string.premium_zone_full_body_workout_name_2,
                        R.string.premium_zone_full_body_workout_name_3,
                        R.string.premium_zone_full_body_workout_name_4,
                        R.string.premium_zone_full_body_workout_name_5,
                        R.string.premium_zone_full_body_workout_name_6,
                        R.string.premium_zone_full_body_workout_name_7,
                        R.string.premium_zone_full_body_workout_name_8,
                        R.string.premium_zone_full_body_workout_name_9
                ));
                // Same order as titleIds, so the drawable at each index is the picture for the
                // title at that index.
                imageIds = new ArrayList<>(Arrays.asList(
                        R.drawable.premium_zone_full_body_1,
                        R.drawable.premium_zone_full_body_2,
                        R.drawable.premium_zone_full_body_3,
                        R.drawable.premium_zone_full_body_4,
                        R.drawable.premium_zone_full_body_5,
                        R.drawable.premium_zone_full_body_6,
                        R.drawable.premium_zone_full_body_7,
                        R.drawable.premium_zone_full_body_8,
                        R.drawable.premium_zone_full_body_9
                ));
                title = getString(R.string.premium_fragment_workout_zone_to_work_1);
                description = getString(R.string.premium_zone_full_body_descritpion);
                // Top image
                headerImageId = R.drawable.problem_zone_top_full_body;
                break;
            case absZone:
                // Content
                titleIds = new ArrayList<>(Arrays.asList(
                        R.string.premium_zone_abs_workout_name_1,
                        R.string.premium_zone_abs_workout_name_2,
                        R.string.premium_zone_abs_workout_name_3,
                        R.string.premium_zone_abs_workout_name_4,
                        R.string.premium_zone_abs_workout_name_5,
                        R.string.premium_zone_abs_workout_name_6,
                        R.string.premium_zone_abs_workout_name_7,
                        R.string.premium_zone_abs_workout_name_8
                ));
                imageIds = new ArrayList<>(Arrays.asList(
                        R.drawable.premium_zone_abs_1,
                        R.drawable.premium_zone_abs_2,
                        R.drawable.premium_zone_abs_3,
                        R.drawable.premium_zone_abs_4,
                        R.drawable.premium_zone_abs_5,
                        R.drawable.premium_zone_abs_6,
                        R.drawable.premium_zone_abs_7,
                        R.drawable.premium_zone_abs_8
                ));
                // The title string is reused in two places: the large header text and the toolbar
                // title that appears once the bar collapses.
                title = getString(R.string.premium_fragment_workout_zone_to_work_2);
                description = getString(R.string.premium_zone_abs_descritpion);
                // Top image
                headerImageId = R.drawable.problem_zone_top_abs;
                break;
            case buttZone:
                titleIds = new ArrayList<>(Arrays.asList(
                        R.string.premium_zone_butt_workout_name_1,
                        R.string.premium_zone_butt_workout_name_2,
                        R.string.premium_zone_butt_workout_name_3,
                        R.string.premium_zone_butt_workout_name_4,
                        R.string.premium_zone_butt_workout_name_5,
                        R.string.premium_zone_butt_workout_name_6,
                        R.string.premium_zone_butt_workout_name_7
                ));
                imageIds = new ArrayList<>(Arrays.asList(
                        R.drawable.premium_zone_buttocks_1,
                        R.drawable.premium_zone_buttocks_2,
                        R.drawable.premium_zone_buttocks_3,
                        R.drawable.premium_zone_buttocks_4,
                        R.drawable.premium_zone_buttocks_5,
                        R.drawable.premium_zone_buttocks_6,
                        R.drawable.premium_zone_buttocks_7
                ));
                title = getString(R.string.premium_fragment_workout_zone_to_work_3);
                description = getString(R.string.premium_zone_buttocks_descritpion);
                // Top image
                headerImageId = R.drawable.problem_zone_top_butt;
                break;
            case armZone:
                titleIds = new ArrayList<>(Arrays.asList(
                        R.string.premium_zone_arm_workout_name_1,
                        R.string.premium_zone_arm_workout_name_2,
                        R.string.premium_zone_arm_workout_name_3,
                        R.string.premium_zone_arm_workout_name_4,
                        R.string.premium_zone_arm_workout_name_5
                ));
                imageIds = new ArrayList<>(Arrays.asList(
                        R.drawable.premium_zone_arms_1,
                        R.drawable.premium_zone_arms_2,
                        R.drawable.premium_zone_arms_3,
                        R.drawable.premium_zone_arms_4,
                        R.drawable.premium_zone_arms_5
                ));
                title = getString(R.string.premium_fragment_workout_zone_to_work_4);
                description = getString(R.string.premium_zone_arm_descritpion);
                // Top image
                headerImageId = R.drawable.problem_zone_top_brest;
                break;

        }
    }

    // Views
    private void initViews () {
        // Tool bar
        Toolbar toolbar = findViewById(R.id.toolbar_premium_zone_workout);
        setSupportActionBar(toolbar);
        // The action bar's own title is blanked and the collapsing layout's title is disabled, so
        // the only title shown is the custom appBarTitle text view.
        getSupportActionBar().setTitle("");
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_zone_workout);
        collapsingToolbarLayout.setTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Getting views
        recyclerView = findViewById(R.id.recycler_view_premium_workout_zone);
        TextView titleText = findViewById(R.id.text_view_premium_workout_zone_title);
        TextView descriptionText = findViewById(R.id.text_view_premium_workout_zone_description);
        TextView appBarTitle = findViewById(R.id.text_view_app_bar_title);
        // Loading texts
        titleText.setText(title);
        appBarTitle.setText(title);
        descriptionText.setText(description);
        // Top image
        topImage = findViewById(R.id.image_view_zone_top);
        // Glide loads the header drawable into topImage using the application context, not the
        // activity.
        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(headerImageId)
                .into(topImage);

        // Title change on toolbar state change
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_workout_zone);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and minus the total scroll range when
                // fully collapsed. With a range of 300, an offset of -300 shows the toolbar title,
                // while -299 or 0 hides it. The title appears only at exact collapse.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // Collapsed toolbar
                    appBarTitle.setVisibility(View.VISIBLE);
                } else {
                    // Expanded toolbar
                    appBarTitle.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void onZoneSelected(int position, Integer titleId, Integer previewId) {
        // The global type is 10 plus the zone offset plus the row position. For example, the third
        // abs row (position 2) gives 10 + 9 + 2 = 21.
        startPreview(workoutTypeOffset + offsetForZone(position), titleId, previewId);
    }

    // Add to workout type specified offset based on which body zone it is
    private int offsetForZone(int positionInZone){
        switch (zone){
            case fullBodyZone: return positionInZone;
            case absZone: return positionInZone + 9;
            case buttZone: return positionInZone + 17;
            case armZone: return positionInZone + 24;
            // Any zone value other than 1 to 4 is numbered like the full body zone.
            default: return positionInZone;
        }
    }

    // Creating PremiumWorkoutPreviewActivity with specified id
    private void startPreview(int workoutType, Integer titleId, Integer previewId) {
        // The preview activity reads these four extras by key, so the keys must match what it
        // expects.
        Intent previewIntent = new Intent (this, PremiumWorkoutPreviewActivity.class);
        previewIntent.putExtra("type", workoutType);
        // The title is resolved to text here, so the preview receives a string rather than a
        // resource id.
        previewIntent.putExtra("title", getString(titleId));
        previewIntent.putExtra("preview_image_id", previewId);
        // Every zone passes the same background drawable to the preview.
        previewIntent.putExtra("preview_background_drawable_id", R.drawable.premium_goal_blue);
        startActivity(previewIntent);
    }

    @Override
    public void onBackPressed() {
        // navigateUpFromSameTask goes to the parent activity declared for this one instead of
        // simply finishing. Back therefore follows the up hierarchy rather than the order of the
        // back stack.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_workout_zone);
        // loadZoneContent must run before initViews, because initViews reads title, description
        // and headerImageId.
        loadZoneContent();
        initViews();
        // This runs after initViews because recyclerView is only assigned there.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        PremiumZoneAdapter premiumZoneAdapter = new PremiumZoneAdapter(this, titleIds, imageIds);
        // Registering this activity as the listener is what routes row taps to onZoneSelected.
        // Without it, taps open nothing.
        premiumZoneAdapter.setOnZoneClickListener(this);
        recyclerView.setAdapter(premiumZoneAdapter);
    }
}
