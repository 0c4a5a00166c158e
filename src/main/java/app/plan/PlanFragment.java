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

import app.data.AppUtils;
import app.data.AssetLoader;
import app.data.DatabaseHelper;
import promo.PromoDialog;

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
    private ArrayList<Integer> completedDays = new ArrayList<>();
    /**
     * Despite its name, this holds workout minutes per day (see loadDayPercents), not percents.
     */
    private ArrayList<Integer> dayPercents = new ArrayList<>();

    private ImageButton resetButton;

    public PlanFragment() {
    }

    public static PlanFragment newInstance(String sectionNumber) {
        PlanFragment fragment = new PlanFragment();
        Bundle args = new Bundle();
        fragment.a2(args);
        return fragment;
    }


    @Override
    public void R0(Bundle savedInstanceState) {
        super.R0(savedInstanceState);
        initData();
        loadCompletedDays();
        loadDayPercents();

        // Shown on every R0 call until "isRated" is stored as true.
        if (!preferences.getBoolean("isRated", false)) {
            AppUtils.showRateDialog(B());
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
        // Until "tutorial" is true, every day opens the tutorial and no day extra is sent.
        if (preferences.getBoolean("tutorial", false)) {
            // Rest days as 0-based positions, i.e. the 4th, 8th, 12th, 16th, 23rd and 28th day.
            // DayAdapter.onBindViewHolder uses the same list, and both must change together.
            if (day == 3 || day == 7 || day == 11 || day == 15 || day == 22 || day == 27) {
                intent = new Intent(B(), TrainingRestActivity.class);
            } else {
                intent = new Intent(B(), TrainingActivity.class);
            }
            // Activities receive a 1-based day: position 0 is sent as 1.
            intent.putExtra("training_day", day + 1);
        } else {
            intent = new Intent(B(), TutorialActivity.class);
        }
        startActivity(intent);
    }

    void initData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(B());
        repository = DatabaseHelper.getInstance(B());
    }

    void setupViews(View rootView) {
        // Setup recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_training_days);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(B());
        recyclerView.setLayoutManager(layoutManager);
        dayAdapter = new DayAdapter(B(), completedDays, dayPercents);
        recyclerView.setAdapter(dayAdapter);
        dayAdapter.setListener(this);

        // Show completed percent
        completedPercentView = (TextView) rootView.findViewById(R.id.text_view_completed_percent);
        // Sums the per-day percents and divides by all 30 days, so an unstarted day counts as 0.
        // For example, three days at 100 and one at 50 give 350 / 30 = 11, since integer division
        // floors. Uses completedDays as it stands when setupViews runs.
        int finalPercent = 0;
        for (int i = 0; i < completedDays.size(); i++) {
            finalPercent += completedDays.get(i);
        }
        finalPercent = finalPercent / 30;
        completedPercentView.setText(B().getString(R.string.plan_completed_percent, finalPercent));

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

    private void showResetMenu() {
        PopupMenu popup = new PopupMenu(B(), resetButton);
        MenuInflater inflater = popup.b();
        inflater.inflate(R.menu.plan_menu, popup.a());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item in plan_menu leads to the reset confirmation; the chosen item is not
                // checked.
                confirmReset();
                return true;
            }
        });
        popup.d();
    }


    @Override
    public void n1() {
        super.n1();
        refreshPlan();
    }

    private void openPremium() {
        Intent premiumIntent;
        // The survey comes first. Only after "premium_survey_completed" is set does this go
        // straight to PremiumActivity.
        if (preferences.getBoolean("premium_survey_completed", false)) {
            premiumIntent = new Intent(B(), PremiumActivity.class);
        } else {
            premiumIntent = new Intent(B(), PremiumSurveyActivity.class);
        }
        startActivity(premiumIntent);
    }

    private void refreshPlan() {
        loadCompletedDays();
        loadDayPercents();
        if (dayAdapter != null) {
            dayAdapter.notifyDataSetChanged();
        }
    }

    private void loadCompletedDays() {
        completedDays.clear();
        completedDays.addAll(repository.getPercentDoneList());
    }

    // Workout time in minutes for each of the 30 days
    private void loadDayPercents() {
        dayPercents.clear();
        AssetLoader assetLoader = new AssetLoader(B());

        // Always 30 entries, matching DayAdapter's fixed item count, which reads this list by
        // position.
        for (int i = 0; i < 30; i++) {
            int basePrep = 145;
            // Time is counted in seconds: 145 base plus 4 per exercise, rounded to whole minutes.
            // For example, 10 exercises give 185 s, about 3.08, so 3; 20 exercises give 225 s,
            // 3.75, so 4.
            int extraPrep = (assetLoader.loadTrainingDay(i).getExerciseCount() + 0) * 4;
            int prepTime = basePrep + extraPrep;
            int minutes = Math.round((float)prepTime / 60);
            dayPercents.add(minutes);
        }
    }

    /**
     * Counts calls while the user has not opted out. The 7th call shows the dialog and stores 0,
     * so the stored counter stays within 0..6. Opting out leaves the counter where it is.
     */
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
            PromoDialog.show(B().y0());
            preferences.edit().putInt("promo_counter", 0).apply();
        } else {
            preferences.edit().putInt("promo_counter", counter).apply();
        }
    }

    public void confirmReset() {
        new p1.f_2.d_2(B())
                .J(R.string.dialog_reset_progress_desc)
                .M(R.color.text_color_title)
                .G(R.string.tutorial_fragment_vegans_yes)
                .F(R.color.text_color_title)
                .z(R.string.tutorial_fragment_vegans_no)
                .y(R.color.text_color_title)
                .C(new p1.f_2.j_2() {
                    @Override
                    public void a(p1.f_2 dialog, p1.b_2 which) {
                        // Clears stored results, then reloads both lists and redraws the rows.
                        repository.resetResults();
                        refreshPlan();
                    }
                })
                .B(new p1.f_2.j_2() {
                    @Override
                    public void a(p1.f_2 dialog, p1.b_2 which) {
                        // Cancel
                    }
                })
                .I();
    }
}
