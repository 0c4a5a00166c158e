/*
 * Shows the user's profile (weights, gender, height, age, activity level, problem zones, units) as
 * a list and lets each entry be edited, keeping a local DatabaseHelper store and a Firebase
 * Realtime Database node under users/<uid> in step. onCreate loads the stored profile first, then
 * builds the views and an adapter that shares that same profile object; a tapped row comes back
 * through onDetailClick, which opens the matching dialog. Each dialog writes the new value to the
 * local store and the in-memory profile, refreshes the list, and writes that single field to the
 * remote node only while signed in. Weight, height, age, gender and level changes also recompute
 * the daily calorie target. Google sign-in through FirebaseUI returns in onActivityResult, which
 * records the uid and then either pulls the remote profile or uploads the local one.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.ProblemZoneSelection;
import com.jaldarel.loseweightin30days.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.AppUtils;
import app.data.DatabaseHelper;
import imaging.ImageOptions;
import planner.CaloriePlanner;

public class PremiumProfileDetailActivity extends AppCompatActivity implements ProfileDetailAdapter.ProfileDetailListener {

    /**
     * Request code passed to startActivityForResult in startSignIn and matched in onActivityResult
     * to pick out the sign-in result.
     */
    private static final int RC_SIGN_IN = 123;
    private FirebaseDatabase database;
    private DatabaseReference databaseRef;
    /**
     * True while a Firebase user is signed in; each dialog checks it before writing a field
     * remotely, so edits made while signed out stay local only.
     */
    private boolean signedIn;
    private ProfileDetailAdapter adapter;
    /**
     * Single profile instance shared with the adapter; the dialogs and loadRemoteProfile change it
     * in place, so the list shows new values after notifyDataSetChanged.
     */
    private PremiumUserProfileModel profile;
    private DatabaseHelper profileStore;
    /**
     * Firebase uid of the signed-in user, used as the key of this user's node under "users"; set
     * in updateSignInState and onActivityResult.
     */
    private String userHash;
    private Button signInButton;
    private ImageView avatarView;
    /**
     * Unit value meaning metric, matching the EU option at index 0 of the unit dialog; any other
     * unit value is treated as pounds and feet. Weights and heights are stored in kg and cm
     * whatever the unit, so only the dialogs convert.
     */
    private int metricUnitIndex = 0;

    /**
     * Writes the whole local profile over users/<userHash>; checkRemoteProfile uses it when no
     * remote copy exists yet.
     */
    private void uploadProfile(String userHash) {
        databaseRef.child("users").child(userHash).setValue(profile);
    }

    /**
     * Computes the daily calorie target from weight in kg, height in cm, age and a gender offset,
     * multiplies by an activity factor chosen from the level and subtracts 250. Example: male, 70
     * kg, 175 cm, age 30, level 1 gives (700 + 1093.75 − 150 + 5) × 1.375 − 250 ≈ 2017.03, stored
     * as 2017.
     */
    private void recalculateCalories() {

        double weight = profile.getInitial_weight();
        double height = profile.getHeight();
        int age = profile.getAge();
        int level = profile.getLevel();
        int genderDif;
        // Default factor; it stays 1.2 for any level other than 0, 1 or 2.
        double multi = 1.2;

        // Any gender value other than "male" gets the female offset of -161.
        if (profile.getGender().equals("male")) {
            genderDif = 5;
        } else {
            genderDif = -161;
        }

        switch (level){

            case 0:
                multi = 1.2f;
                break;
            case 1:
                multi = 1.375f;
                break;
            case 2:
                multi = 1.725f;
                break;

        }

        double calculatedCalories = 0;

        // If weight, height or age is zero the target stays 0 and 0 is what gets stored.
        if(weight != 0 && height != 0 & age != 0){

            calculatedCalories = ((10 * weight) + (6.25 * height) - (5 * age) + genderDif )* multi - 250;

        }

        // The rounded result goes to the local store and the in-memory profile; the remote node
        // receives it only as part of a full upload in uploadProfile.
        profileStore.setCalculatedCaloriesIntake((int) Math.round(calculatedCalories));
        profile.setCalculated_calories_intake((int) Math.round(calculatedCalories));


    }

    /**
     * Opens a whole-number input prefilled with the current age.
     */
    private void showAgeDialog() {
        int age;

        age = profile.getAge();

        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_age)
                .titleColor(getResources().getColor(R.color.text_color_title))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", Integer.toString(age), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {

                            // Empty input is ignored, and text that is no integer is caught below,
                            // so nothing is saved in either case.
                            if (input.length() != 0) {
                                int age = Integer.parseInt(input.toString());
                                profileStore.setAge(age);
                                profile.setAge(age);
                                adapter.notifyDataSetChanged();

                                if(signedIn){
                                    databaseRef.child("users").child(userHash).child("age").setValue(age);
                                }

                                // Runs after profile.setAge because the formula reads the age from
                                // the in-memory profile.
                                recalculateCalories();
                            }

                        } catch (NumberFormatException e) {
                        }
                    }
                }).show();
    }

    /**
     * Offers female at index 0 and male at index 1 with nothing preselected (-1); the choice is
     * stored as the literal "female" or "male" that recalculateCalories compares against.
     */
    private void showGenderDialog() {

        String[] genders = new String[]{getString(R.string.premium_profile_detail_gender_female),
                getString(R.string.premium_profile_detail_gender_male)};
        List<String> genderList = new ArrayList<>(Arrays.asList(genders));

        new MaterialDialog.Builder(this)
                .items(genderList)
                .title(R.string.premium_profile_detail_gender)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Index 0 maps to "female"; any other index maps to "male".
                        if (which == 0) {
                            profileStore.setGender("female");
                            profile.setGender("female");
                            if(signedIn) {
                                databaseRef.child("users").child(userHash).child("gender").setValue("female");
                            }
                        } else {
                            profileStore.setGender("male");
                            profile.setGender("male");
                            if(signedIn) {
                                databaseRef.child("users").child(userHash).child("gender").setValue("male");
                            }
                        }

                        adapter.notifyDataSetChanged();
                        recalculateCalories();
                        // Returning true accepts the chosen item.
                        return true;
                    }
                })
                .show();

    }

    /**
     * Target weight is not part of the calorie formula, so no recalculation follows a change here.
     */
    private void showTargetWeightDialog() {
        double targetWeight;

        // Shows kilograms as stored, or pounds for the non-metric unit, so the prefilled text is
        // in the same unit the user types in.
        if (profile.getUnit() == metricUnitIndex) {
            targetWeight = profile.getGoal_weight();

        } else {

            targetWeight = AppUtils.kgToPounds(profile.getGoal_weight());
        }

        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_target_weight)
                .content(R.string.end_training_weight_empty)
                .titleColor(getResources().getColor(R.color.text_color_title))
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", Double.toString(targetWeight), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {

                            if (input.length() != 0) {
                                double targetWeight;

                                // Input is read in the displayed unit and turned back into kg
                                // before storing; with the pound unit it passes through
                                // poundsToKg, so the store and remote node always hold kilograms.
                                if (profile.getUnit() == metricUnitIndex) {
                                    targetWeight = Double.parseDouble(input.toString());
                                    profileStore.setGoalWeight(targetWeight);

                                } else {
                                    targetWeight = Double.parseDouble(input.toString());
                                    targetWeight = AppUtils.poundsToKg(targetWeight);
                                    profileStore.setGoalWeight(targetWeight);
                                }

                                profile.setGoal_weight(targetWeight);
                                adapter.notifyDataSetChanged();

                                if(signedIn) {
                                    databaseRef.child("users").child(userHash).child("goal_weight").setValue(targetWeight);
                                }
                            }

                        } catch (NumberFormatException e) {
                        }
                    }
                }).show();
    }

    /**
     * Height is edited in cm for the metric unit, otherwise as one decimal number of feet,
     * converted with cmToFeet for display and feetToCm on save.
     */
    private void showHeightDialog() {
        double height;

        if (profile.getUnit() == metricUnitIndex) {
            height = profile.getHeight();

        } else {

            height = profile.getHeight();
            height = AppUtils.cmToFeet(height);

        }


        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_height)
                .titleColor(getResources().getColor(R.color.text_color_title))
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(null, Double.toString(height), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {

                            if (input.length() != 0) {
                                double height;

                                if (profile.getUnit() == metricUnitIndex) {
                                    height = Double.parseDouble(input.toString());
                                    profileStore.setHeight(height);

                                } else {
                                    height = Double.parseDouble(input.toString());
                                    // The stored height stays in centimetres whatever unit is
                                    // shown.
                                    height = AppUtils.feetToCm(height);
                                    profileStore.setHeight(height);
                                }

                                profile.setHeight(height);
                                adapter.notifyDataSetChanged();

                                if(signedIn) {
                                    databaseRef.child("users").child(userHash).child("height").setValue(height);
                                }

                                // Called after setHeight so the formula sees the new height.
                                recalculateCalories();

                            }

                        } catch (NumberFormatException e) {
                        }
                    }
                }).show();
    }

    /**
     * Same display-and-convert pattern as the target weight, for the starting weight that the
     * calorie formula uses.
     */
    private void showInitialWeightDialog() {
        double initialWeight;

        if (profile.getUnit() == metricUnitIndex) {
            initialWeight = profile.getInitial_weight();

        } else {

            initialWeight = profile.getInitial_weight();
            initialWeight = AppUtils.kgToPounds(initialWeight);

        }

        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_initial_weight)
                .content(R.string.end_training_weight_empty)
                .titleColor(getResources().getColor(R.color.text_color_title))
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", Double.toString(initialWeight), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {

                            if (input.length() != 0) {
                                // Parsed once, then converted from pounds only when the unit is
                                // not metric.
                                double initialWeight = Double.parseDouble(input.toString());

                                if (profile.getUnit() == metricUnitIndex) {
                                    profileStore.setInitialWeight(initialWeight);

                                } else {
                                    initialWeight = AppUtils.poundsToKg(initialWeight);
                                    profileStore.setInitialWeight(initialWeight);
                                }

                                profile.setInitial_weight(initialWeight);

                                adapter.notifyDataSetChanged();
                                if(signedIn) {
                                    databaseRef.child("users").child(userHash).child("initial_weight").setValue(initialWeight);
                                }
                                // Recomputes after setInitial_weight, since the formula reads the
                                // starting weight.
                                recalculateCalories();

                            }

                        } catch (NumberFormatException e) {
                        }
                    }
                }).show();
    }

    /**
     * Preselects the current level; the chosen index is stored as is, so the entries in
     * R.array.levels line up with the 0–2 cases in recalculateCalories.
     */
    private void showLevelDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_level)
                .items(R.array.levels)
                .itemsCallbackSingleChoice(profile.getLevel(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        profileStore.setLevel(which);
                        profile.setLevel(which);
                        adapter.notifyDataSetChanged();
                        // The level sets the activity factor, so calories are recomputed before
                        // the remote write.
                        recalculateCalories();

                        if(signedIn) {
                            databaseRef.child("users").child(userHash).child("level").setValue(which);
                        }
                        return true;
                    }
                }).show();
    }

    /**
     * Problem zones are kept as a JSON string of a ProblemZoneSelection; Gson parses it so the
     * saved indices can be preselected in a multi-choice list.
     */
    private void showProblemZonesDialog() {
        // Kept in a local so the inner callback can hand the activity to the planner as a Context.
        Context activity = this;
        Gson gson = new Gson();
        final ProblemZoneSelection selection = gson.fromJson(profile.getProblem_zones(), ProblemZoneSelection.class);

        ArrayList<Integer> problemZones = selection.getSelectedProblemZones();

        CaloriePlanner planner = new CaloriePlanner();

        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_problem_zones)
                .positiveText(R.string.tutorial_fragment_description_done)
                .titleColor(getResources().getColor(R.color.text_color_title))
                .items(R.array.problem_zones)
                .itemsCallbackMultiChoice(
                        problemZones.toArray(new Integer[problemZones.size()]),
                        new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                                // Replaces the selection with the checked indices, then serializes
                                // it back to JSON for both the local store and the in-memory
                                // profile.
                                selection.setSelectedProblemZones(Arrays.asList(which));

                                String jsonProblemZones = gson.toJson(selection, ProblemZoneSelection.class);

                                profileStore.setProblemZones(jsonProblemZones);
                                profile.setProblem_zones(jsonProblemZones);
                                adapter.notifyDataSetChanged();
                                // rebuild the personal plan from the selected problem zones
                                String personalPlan = planner.generatePlan(activity, profile.getLevel(), profile.getProblem_zones());
                                // The regenerated plan is saved only locally; the remote node
                                // receives just the problem_zones string.
                                profileStore.savePersonalPlan(personalPlan);

                                if(signedIn) {
                                    databaseRef.child("users").child(userHash).child("problem_zones").setValue(jsonProblemZones);
                                }


                                return true;
                            }
                        }).show();
    }

    /**
     * Index 0 lists EU (metric) units and index 1 US units; only the display unit changes and
     * stored values stay metric, so nothing is recomputed.
     */
    private void showUnitsDialog() {
        String[] units = new String[]{getString(R.string.premium_profile_detail_units_eu),
                getString(R.string.premium_profile_detail_units_us)};

        List<String> unitList = new ArrayList<>(Arrays.asList(units));

        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_units)
                .items(unitList)
                .itemsCallbackSingleChoice(profile.getUnit(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        profileStore.setUnit(which);
                        profile.setUnit(which);
                        adapter.notifyDataSetChanged();
                        if(signedIn) {
                            databaseRef.child("users").child(userHash).child("unit").setValue(which);
                        }
                        return true;
                    }
                }).show();
    }

    /**
     * Reads users/<userHash> once: if the node exists its data replace the local profile through
     * loadRemoteProfile, otherwise the local profile is uploaded to create it, so after a first
     * sign-in the device profile seeds the remote one.
     */
    private void checkRemoteProfile() {

        databaseRef.child("users").child(userHash).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()) {

                    // Does a second single read of the same node to fetch the data.
                    loadRemoteProfile();

                } else {

                    uploadProfile(userHash);

                }
            }
        });
    }

    /**
     * Maps the remote node to a new model, saves it locally, then copies its values into the
     * existing profile object rather than replacing the reference, because the adapter holds that
     * object.
     */
    private void loadRemoteProfile() {
        databaseRef.child("users").child(userHash).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                PremiumUserProfileModel profile = dataSnapshot.getValue(PremiumUserProfileModel.class);

                // A node with no value yields null, which leaves the local profile untouched.
                if(profile != null) {

                    profileStore.saveUserProfile(profile);
                    PremiumProfileDetailActivity.this.profile.copyValues(profile);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs after initProfile, since the adapter is built with the loaded profile, and binds
     * signInButton and avatarView before updateSignInState uses them.
     */
    private void initViews() {
        avatarView = findViewById(R.id.image_view_profile_detail_avatar);

        ImageButton backButton = findViewById(R.id.button_premium_profile_detail_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        signInButton = findViewById(R.id.button_premium_profile_sign_in_out);
        // Checks the current Firebase user at start, so an existing session shows as signed in
        // with its name and photo.
        signedIn = updateSignInState();

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button asks to sign out when signed in and starts sign-in otherwise.
                if (signedIn) {

                    confirmSignOut();


                } else {

                    startSignIn();

                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view_profile_detail);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        adapter = new ProfileDetailAdapter(this, profile);
        recyclerView.setAdapter(adapter);
        // Row taps arrive at this activity's onDetailClick.
        adapter.setListener(this);

        // Lets the window extend beyond the screen bounds so the layout can draw under the status
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Returns whether a Firebase user is signed in; if so it shows the display name on the button,
     * loads the photo into the avatar with Glide and records the uid in userHash.
     */
    private boolean updateSignInState() {

        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        if (fUser != null) {
            String name = fUser.getDisplayName();
            Uri photoUrl = fUser.getPhotoUrl();
            signInButton.setText(name);
            Glide.with(getApplicationContext())
                    .load(photoUrl)
                    .apply(ImageOptions.defaultOptions())
                    .into(avatarView);
            userHash = fUser.getUid();
            return true;

        } else {
            signInButton.setText(getString(R.string.premium_profile_detail_sign_in));
            return false;
        }
    }

    /**
     * Asks for confirmation before signOut; the negative callback does nothing, so declining
     * leaves the session as it is.
     */
    private void confirmSignOut() {
        new MaterialDialog.Builder(this)
                .title(R.string.premium_profile_detail_sign_out_content)
                .positiveText(R.string.tutorial_fragment_vegans_yes)
                .negativeText(R.string.tutorial_fragment_vegans_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PremiumProfileDetailActivity.this.signOut();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).show();
    }

    /**
     * Once FirebaseUI sign-out completes, the button shows the sign-in text, remote writes stop
     * and the stored user hash becomes an empty string.
     */
    private void signOut() {
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        signInButton.setText(getString(R.string.premium_profile_detail_sign_in));
                        signedIn = false;
                        profileStore.setUserHash("");
                    }
                });
    }

    /**
     * Maps a tapped row position 0–7 to its editor dialog; any other position does nothing.
     */
    @Override
    public void onDetailClick(int position) {
        switch (position) {
            case 0:
                showInitialWeightDialog();
                break;
            case 1:
                showTargetWeightDialog();
                break;
            case 2:
                showGenderDialog();
                break;
            case 3:
                showHeightDialog();
                break;
            case 4:
                showAgeDialog();
                break;
            case 5:
                showLevelDialog();
                break;
            case 6:
                showProblemZonesDialog();
                break;
            case 7:
                showUnitsDialog();
                break;


        }
    }

    /**
     * Handles only the RC_SIGN_IN result; a cancelled or failed sign-in changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {

                FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
                if (fUser != null) {

                    String name = fUser.getDisplayName();
                    Uri photoUrl = fUser.getPhotoUrl();
                    // The uid is stored locally and set on the profile before checkRemoteProfile,
                    // so a first upload of the local profile carries the user hash.
                    userHash = fUser.getUid();
                    profileStore.setUserHash(userHash);
                    profile.setUserhash(userHash);
                    checkRemoteProfile();
                    signInButton.setText(name);
                    Glide.with(getApplicationContext())
                            .load(photoUrl)
                            .apply(ImageOptions.defaultOptions())
                            .into(avatarView);
                    signedIn = true;

                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initProfile runs before initViews because the adapter and the dialogs read the profile
        // and store it sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_profile_detail);

        initProfile();
        initViews();


    }

    /**
     * Starts the FirebaseUI sign-in screen with Google as the only provider; the result returns to
     * onActivityResult under RC_SIGN_IN.
     */
    public void startSignIn() {
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build()
        );

        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers).build(),
                RC_SIGN_IN);
    }

    /**
     * Loads the stored profile from the local DatabaseHelper instance and takes the root database
     * reference, from which each remote path in this activity starts.
     */
    void initProfile() {
        profileStore = DatabaseHelper.getInstance(this);
        profile = profileStore.getUserProfile();
        database = FirebaseDatabase.getInstance();
        databaseRef = database.getReference();

    }

}
