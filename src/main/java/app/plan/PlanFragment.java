/*
 * Shows the 30-day training plan as a vertical list with an overall completion percent. Taps go to
 * the tutorial, a training or rest screen, the premium flow or a progress reset. Completion
 * percents come from repository.getPercentDoneList(), and workout minutes are computed from
 * AssetLoader's training days. Both lists are refilled in place and handed to DayAdapter by
 * reference. onCreate loads the data and may show the rate and promo dialogs, and onCreateView
 * builds the views. Each onResume or confirmed reset runs refreshPlan to reload the lists,
 * recompute the current day, redraw and update the percent.
 */
package app.plan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.data.AppUtils;
import app.data.AssetLoader;
import app.data.DatabaseHelper;
import app.promo.PromoDialog;

import com.jaldarel.loseweightin30days.R;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.PremiumSurvey.PremiumSurveyActivity;
import com.jaldarel.loseweightin30days.Training.TrainingActivity;
import com.jaldarel.loseweightin30days.Training.TrainingRestActivity;
import com.jaldarel.loseweightin30days.Tutorial.TutorialActivity;

import java.util.ArrayList;

public class PlanFragment extends Fragment implements DayAdapter.OnDayClickListener {

    private RecyclerView recyclerView;
    private DayAdapter dayAdapter;
    private TextView completedPercentView;
    private SharedPreferences preferences;
    private DatabaseHelper repository;
    /**
     * Shared with DayAdapter and summed by showCompletedPercent. It is cleared and refilled, never
     * replaced, so the adapter sees each reload.
     */
    private ArrayList<Integer> completedDays = new ArrayList<>();
    private ArrayList<Integer> workoutTimes = new ArrayList<>();

    private ImageButton resetButton;

    public PlanFragment() {
    }

    public static PlanFragment newInstance(String sectionNumber) {
        PlanFragment fragment = new PlanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData comes first because the loaders and the preference checks below read
        // preferences and repository.
        initData();
        loadCompletedDays();
        loadWorkoutTimes();

        // Shown on every onCreate call until "isRated" is stored as true.
        if (!preferences.getBoolean("isRated", false)) {
            AppUtils.showRateDialog(getActivity());
        }

        // Show promo dialog every 7 times
        showPromoIfNeeded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        setupViews(rootView);
        return rootView;
    }

    // Handle day selection
    @Override
    public void onDayClick(int day) {
        Intent intent;
        // Until "tutorial" is stored as true, every tap opens the tutorial, whatever day was
        // picked.
        if (preferences.getBoolean("tutorial", false)) {
            // These are the same rest positions that DayAdapter labels with the rest text.
            if (day == 3 || day == 7 || day == 11 || day == 15 || day == 22 || day == 27) {
                intent = new Intent(getActivity(), TrainingRestActivity.class);
            } else {
                intent = new Intent(getActivity(), TrainingActivity.class);
            }
            // The extra is 1-based: tapping position 0 sends 1, and tapping position 3 sends 4 to
            // the rest screen.
            intent.putExtra("training_day", day + 1);
        } else {
            intent = new Intent(getActivity(), TutorialActivity.class);
        }
        startActivity(intent);
    }

    void initData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        repository = DatabaseHelper.getInstance(getActivity());
    }

    void setupViews(View rootView) {
        // Setup recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_training_days);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Gets the lists already loaded in onCreate, so the first layout shows data and the
        // current day without a notify.
        dayAdapter = new DayAdapter(getActivity(), completedDays, workoutTimes);
        recyclerView.setAdapter(dayAdapter);
        dayAdapter.setListener(this);

        // Show completed percent
        completedPercentView = (TextView) rootView.findViewById(R.id.text_view_completed_percent);
        // Needs completedPercentView, so it can only run after the lookup above.
        showCompletedPercent();

        // Setup premium
        LinearLayout premiumLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_premium);
        premiumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPremium();
            }
        });

        resetButton = (ImageButton) rootView.findViewById(R.id.image_button_reset_plan);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetMenu();
            }
        });
    }

    private void showCompletedPercent() {
        // Sums the per-day percents and divides by all 30 days, so an unstarted day counts as 0.
        // For example, three days at 100 and one at 50 give 350 / 30 = 11, since integer division
        // floors. Runs again on every refresh, after completedDays is refilled.
        int finalPercent = 0;
        for (int i = 0; i < completedDays.size(); i++) {
            finalPercent += completedDays.get(i);
        }
        finalPercent = finalPercent / 30;
        completedPercentView.setText(getActivity().getString(R.string.plan_completed_percent, finalPercent));
    }

    private void showResetMenu() {
        PopupMenu popup = new PopupMenu(getActivity(), resetButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.plan_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item of plan_menu leads to the confirmation, and returning true reports the
                // click as handled.
                confirmReset();
                return true;
            }
        });
        popup.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate the lists are loaded a second time. Later resumes
        // pick up progress saved by the training screens or the repository.
        refreshPlan();
    }

    private void openPremium() {
        Intent premiumIntent;
        // Users who have not finished the survey are sent to it instead of the premium screen.
        if (preferences.getBoolean("premium_survey_completed", false)) {
            premiumIntent = new Intent(getActivity(), PremiumActivity.class);
        } else {
            premiumIntent = new Intent(getActivity(), PremiumSurveyActivity.class);
        }
        startActivity(premiumIntent);
    }

    private void refreshPlan() {
        loadCompletedDays();
        loadWorkoutTimes();
        // Before onCreateView the adapter and the percent view do not exist, so only the lists are
        // refilled. findCurrentDay must run before notifyDataSetChanged so the rebound rows mark
        // the new current day.
        if (dayAdapter != null) {
            dayAdapter.findCurrentDay();
            dayAdapter.notifyDataSetChanged();
            showCompletedPercent();
        }
    }

    private void loadCompletedDays() {
        completedDays.clear();
        completedDays.addAll(repository.getPercentDoneList());
    }

    // Workout time in minutes for each of the 30 days
    private void loadWorkoutTimes() {
        workoutTimes.clear();
        // One loader serves all 30 lookups in this pass.
        AssetLoader assetLoader = new AssetLoader(getActivity());

        // Runs over 30 days to match DayAdapter's 30 rows, and index i is the adapter position.
        for (int i = 0; i < 30; i++) {
            int basePrep = 145;
            // Time is counted in seconds: 145 base plus 4 per repetition, rounded to whole minutes.
            // For example, 10 repetitions give 185 s, about 3.08, so 3; 20 give 225 s, 3.75, so 4.
            int extraPrep = assetLoader.loadTrainingDay(i).getTotalCount() * 4;
            int prepTime = basePrep + extraPrep;
            int minutes = Math.round((float)prepTime / 60);
            workoutTimes.add(minutes);
        }
    }

    private void showPromoIfNeeded() {
        // Skip if the user opted out of the promo
        boolean isStopShowPromo = preferences.getBoolean("isStopShowPromo", false);
        if (isStopShowPromo) {
            return;
        }

        // Increment counter
        int counter = preferences.getInt("promo_counter", 0);
        counter++;

        // Show dialog every 7 times
        if (counter == 7) {
            PromoDialog.show(getActivity().getSupportFragmentManager());
            preferences.edit().putInt("promo_counter", 0).apply();
        } else {
            preferences.edit().putInt("promo_counter", counter).apply();
        }
    }

    public void confirmReset() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_reset_progress_desc)
                .titleColorRes(R.color.text_color_title)
                .positiveText(R.string.tutorial_fragment_vegans_yes)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.tutorial_fragment_vegans_no)
                .negativeColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // After the repository reset, refreshPlan reloads the lists so the rows,
                        // the current day and the percent all show the cleared progress.
                        repository.resetResults();
                        refreshPlan();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancel
                    }
                })
                .show();
    }
}
