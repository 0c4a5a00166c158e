/*
 * Exercises the diet features reached from three places: the diet tab of MainActivity, the classic
 * drawer's DietListActivity and the diet tab of PremiumActivity, together with the DietActivity
 * day page and ProductsActivity. Work passes between screens by taking the intent one activity
 * started and building the next activity from it. Results are read from the DatabaseHelper
 * singleton, from preferences and from view text. The premium tests set a test purchase on
 * BillingClient before the screen is built, and the step after each test clears the stores and the
 * purchase so no test sees another's menu, ticks or subscription.
 */
package com.jaldarel.loseweightin30days.Diet;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.jaldarel.loseweightin30days.Main.MainActivity;
import com.jaldarel.loseweightin30days.Models.MealPlan;
import com.jaldarel.loseweightin30days.Premium.PremiumActivity;
import com.jaldarel.loseweightin30days.R;
import com.jaldarel.loseweightin30days.TrainingList.TrainingListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.data.DatabaseHelper;

import static com.jaldarel.loseweightin30days.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DietTest {

    /**
     * Runs after every test; the preferences freshStores returns are not needed here.
     */
    @After
    public void resetDatabase() throws Exception {
        freshStores();
        BillingClient.setTestPurchase(null);
    }

    /**
     * Throws if the activity started nothing, since the intent is used without a check.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, so this
     * only works for tiles on screen.
     */
    static View tile(RecyclerView days, int position) {
        return days.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The daily menu is stored as JSON, one for each kind, and is parsed back into MealPlan on
     * every call, so it always reflects the current database.
     */
    static MealPlan menu(boolean vegan) {
        return new Gson().fromJson(db().getDailyMenu(vegan), MealPlan.class);
    }

    static int intake() {
        return db().getTodayReport().calories_intake;
    }

    /**
     * The purchase has to be set before the tables are created and the activity is built.
     * "premium_year" stands for a subscriber and null for none. Calling this twice in one test
     * also tests that createTables keeps the existing menu.
     */
    static PremiumActivity premiumDiet(boolean paid) {
        BillingClient.setTestPurchase(paid ? "premium_year" : null);
        db().createTables();
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        ((BottomNavigationView) premium.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_diet);
        idle();
        return premium;
    }

    /**
     * Scrolls first, because rows below the viewport, such as 5 and 6, have no view holder until
     * they are laid out. Declaring row here shadows every statically imported row, so Screens.row
     * cannot be called from this class.
     */
    static View row(Activity premium, int position) {
        RecyclerView rows = premium.findViewById(R.id.recycler_view_premium_diet_today_plan);
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * item indexes the list's laid-out children, not adapter positions. The positive button
     * confirms the choice, and idle comes first so the dialog is showing before it is read.
     */
    static void choose(int item) {
        idle();
        MaterialDialog list = dialog();
        list.getRecyclerView().getChildAt(item).performClick();
        list.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    // Job 1: diet tab tiles, a day marked done through DietActivity is ticked on return, product card.
    @Test
    public void dietTabOpensDayAndProductsAndTicksDoneDayOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.main_navigation)).setSelectedItemId(R.id.navigation_diet);
        idle();
        RecyclerView days = main.get().findViewById(R.id.recycler_view_diet_month);
        assertEquals(30, days.getAdapter().getItemCount());
        // Positions start at 0 and labels at 1: position 2 shows "Day 3", and the extra sent is
        // the position, 2.
        assertEquals("Day 3", text(tile(days, 2), R.id.text_view_diet_list_row_day));
        tile(days, 2).performClick();
        Intent day = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(2, day.getIntExtra("diet_day", -1));
        DietActivity diet = Robolectric.buildActivity(DietActivity.class, day).setup().get();
        // The fab marks the day done; the pause and resume that follow make the tab refresh, and
        // only tile 2 gains its tick.
        diet.findViewById(R.id.fab_diet).performClick();
        main.pause().resume();
        idle();
        assertEquals(View.VISIBLE, tile(days, 2).findViewById(R.id.image_view_diet_list_row).getVisibility());
        assertEquals(View.INVISIBLE, tile(days, 1).findViewById(R.id.image_view_diet_list_row).getVisibility());
        main.get().findViewById(R.id.constraint_layout_product_list).performClick();
        assertEquals(ProductsActivity.class.getName(), started(main.get()));
    }

    // Job 2: day title, dash lists of the day, the vegan box reloads the vegan menu; back marks nothing.
    @Test
    public void dietDayShowsMealsAndVeganBoxReloadsVeganMenu() {
        DietActivity diet = Robolectric.buildActivity(DietActivity.class,
                new Intent().putExtra("diet_day", 4)).setup().get();
        View screen = diet.findViewById(android.R.id.content);
        // diet_day 4 is shown as "Day 5".
        assertEquals("Day 5", text(screen, R.id.toolbar_title_diet));
        // Each item gets a "- " prefix; items are separated by a blank line and the list ends with
        // a single newline.
        assertEquals("- Greek yogurt with nuts\n", text(screen, R.id.text_view_diet_text_breakfast));
        assertEquals("- Stewed vegetables\n\n- Boiled egg\n", text(screen, R.id.text_view_diet_text_dinnner));
        // The box saves is_vegan in the default preferences and reloads the texts with the vegan
        // menu at once.
        diet.findViewById(R.id.check_box_diet_i_am_vegan).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(diet).getBoolean("is_vegan", false));
        assertEquals("- Peanut butter toast\n\n- Banana\n", text(screen, R.id.text_view_diet_text_breakfast));
        diet.onBackPressed();
        // Leaving by back leaves the day's entry at 0; only the fab marks it.
        assertEquals(0, (int) DatabaseHelper.getInstance(diet).getDietList().get(4));
    }

    // Job 3: five weeks of products and the up arrow.
    @Test
    public void productsShowFiveWeeksAndUpArrowLeaves() {
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        View screen = products.findViewById(android.R.id.content);
        assertEquals("Week 5", text(screen, R.id.text_view_products_title_week_5));
        assertTrue(text(screen, R.id.text_view_products_week_1).startsWith("Chicken breast\n"));
        assertTrue(text(screen, R.id.text_view_products_week_5).endsWith("Plums\n"));
        // The up arrow arrives as the android.R.id.home menu item, and handling it finishes the
        // activity.
        shadowOf(products).clickMenuItem(android.R.id.home);
        assertTrue(products.isFinishing());
    }

    // Job 4: the classic drawer opens the diet grid, a day and the products.
    @Test
    public void classicDietListFromDrawerOpensDayAndProducts() {
        TrainingListActivity home = Robolectric.buildActivity(TrainingListActivity.class).setup().get();
        // Calls the listener method directly rather than going through the menu.
        home.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_diet));
        DietListActivity list = Robolectric.buildActivity(DietListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView days = list.findViewById(R.id.recycler_view_diet_days);
        assertEquals(30, days.getAdapter().getItemCount());
        tile(days, 7).performClick();
        assertEquals(7, shadowOf(list).getNextStartedActivity().getIntExtra("diet_day", -1));
        ((android.view.ViewGroup) days.getParent()).getChildAt(0).performClick();
        // The products entry is the first child of the parent of the days list.
        assertEquals(ProductsActivity.class.getName(), started(list));
        list.onBackPressed();
    }

    // Job 5 rule: the menu is made once a day; a locked row opens the paywall.
    @Test
    public void dailyMenuIsMadeOncePerDayAndLockedRowOpensPaywall() {
        // Without a purchase the calories stay blank, and clicking a row moves the pager to page
        // 3, the paywall.
        PremiumActivity premium = premiumDiet(false);
        String regular = db().getDailyMenu(false), vegan = db().getDailyMenu(true);
        assertEquals("", text(row(premium, 0), R.id.text_view_meal_calories));
        row(premium, 0).performClick();
        assertEquals(3, ((ViewPager) premium.findViewById(R.id.container)).getCurrentItem());
        // Rebuilding as a subscriber keeps both menus of the day, and premium_diet still holds a
        // single row, so the menu is not made again.
        premiumDiet(true);
        assertEquals(regular, db().getDailyMenu(false));
        assertEquals(vegan, db().getDailyMenu(true));
        assertEquals(1, DatabaseUtils.queryNumEntries(db().getReadableDatabase(), "premium_diet"));
    }

    // Job 5: a subscriber sees the menu, ticks a meal, adds a custom dish and replaces a meal.
    @Test
    public void premiumDailyMenuTicksMealAddsCustomDishAndReplaces() {
        PremiumActivity premium = premiumDiet(true);
        RecyclerView rows = premium.findViewById(R.id.recycler_view_premium_diet_today_plan);
        // A subscriber's banner is collapsed to zero height.
        assertEquals(0, premium.findViewById(R.id.linear_layout_premium_diet_banner).getLayoutParams().height);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) rows.getLayoutManager()).getOrientation());
        // Calories are listed in meal order, so index 0 is breakfast.
        int breakfast = menu(false).getCalories().get(0);
        assertEquals(breakfast + " kcal", text(row(premium, 0), R.id.text_view_meal_calories));
        // Ticking a meal stores its calories in today's slot and adds them to the intake.
        row(premium, 0).performClick();
        assertEquals(breakfast, (int) db().getTodayMeals().get(0));
        assertEquals(breakfast, intake());
        // Row 6 opens the custom dish dialog: choose(2) picks meal slot 2, and the two type calls
        // give the name and then the calories.
        row(premium, 6).performClick();
        choose(2);
        type("Pea soup");
        type("210");
        assertEquals("Pea soup", db().getRecipes(2).get(0).getMeal().get(0));
        assertEquals("- Pea soup\n\n", text(row(premium, 2), R.id.text_view_meal_content));
        assertEquals(210, (int) menu(false).getCalories().get(2));
        // Replace draws a new meal, and the row shows that meal's calories from the stored menu.
        row(premium, 1).findViewById(R.id.premium_diet_button_replace_meal).performClick();
        assertEquals(menu(false).getCalories().get(1) + " kcal", text(row(premium, 1), R.id.text_view_meal_calories));
    }

    // Rule: ticking and unticking keeps the intake total through replace, custom dish, recipe and vegan switch.
    @Test
    public void eatenTogglingKeepsTheIntakeTotalThroughMealChanges() {
        PremiumActivity premium = premiumDiet(true);
        // Each click toggles the tick, so two clicks bring the intake back to 0.
        row(premium, 0).performClick();
        row(premium, 0).performClick();
        assertEquals(0, intake());
        row(premium, 0).performClick();
        // Replacing a ticked meal takes its calories back out of the total.
        row(premium, 0).findViewById(R.id.premium_diet_button_replace_meal).performClick();
        assertEquals(0, intake());
        row(premium, 2).performClick();
        row(premium, 6).performClick();
        // A custom dish on a ticked slot takes the old calories out in the same way.
        choose(2);
        type("Pea soup");
        type("210");
        assertEquals(0, intake());
        row(premium, 2).performClick();
        row(premium, 6).performClick();
        choose(2);
        // Choosing a recipe for a ticked slot leaves the total at 0 as well.
        choose(0);
        assertEquals(0, intake());
        row(premium, 2).performClick();
        row(premium, 0).performClick();
        premium.findViewById(R.id.check_box_premium_diet_i_am_vegan).performClick();
        row(premium, 0).performClick();
        // Only slot 2's 210 remain: the last click leaves slot 0 at 0 after the vegan switch.
        assertEquals(210, intake());
        assertEquals(asList(0, 0, 210, 0, 0, 0), db().getTodayMeals());
    }

    // Rule: water adds whole millilitres, ignores other input and stays out of the intake total.
    @Test
    public void waterAddsWholeMillilitresOutsideTheIntakeTotal() {
        PremiumActivity premium = premiumDiet(true);
        row(premium, 5).performClick();
        // The input type has no decimal flag, so only whole numbers are offered.
        assertEquals(0, dialog().getInputEditText().getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL);
        type("250");
        row(premium, 5).performClick();
        // 12.5 adds nothing: 250 + 300 gives the 550 below.
        type("12.5");
        row(premium, 5).performClick();
        type("300");
        assertEquals(550, (int) db().getTodayMeals().get(5));
        // Water is kept in slot 5 but never counted as intake.
        assertEquals(0, intake());
        assertEquals("550 ml", text(row(premium, 5), R.id.text_view_meal_calories));
    }

    // Rule: the vegan switch stores the flag and shows the stored menu of either kind.
    @Test
    public void veganSwitchShowsTheStoredMenuOfTheDay() {
        PremiumActivity premium = premiumDiet(true);
        String breakfast = text(row(premium, 0), R.id.text_view_meal_content);
        premium.findViewById(R.id.check_box_premium_diet_i_am_vegan).performClick();
        // The flag is kept in the user profile as 1 or 0.
        assertEquals(1, db().getUserProfile().getIs_vegan());
        assertEquals("- " + String.join("\n\n- ", menu(true).getBreakfast()) + "\n\n",
                text(row(premium, 0), R.id.text_view_meal_content));
        premium.findViewById(R.id.check_box_premium_diet_i_am_vegan).performClick();
        // Switching back shows the stored regular breakfast unchanged, so no new menu is made.
        assertEquals(breakfast, text(row(premium, 0), R.id.text_view_meal_content));
        assertEquals(0, db().getUserProfile().getIs_vegan());
    }
}
