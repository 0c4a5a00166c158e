/*
 * Hosts the premium screen: a ViewPager of workout, diet and profile pages, plus a fourth promo
 * page that exists only for non-premium users, kept in step with a bottom navigation bar. On
 * create it loads the stored profile and premium flag, then connects to Google Play Billing. Once
 * connected it queries owned subscriptions and the prices of the yearly and monthly products. The
 * premium flag is shared state: setPremiumState saves it, passes it to live fragments and rebuilds
 * the pager, whose page count depends on it. Fragment callbacks either upload progress to Firebase
 * under the profile's hash, when premium, or open the promo page and start a purchase flow.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.collect.ImmutableList;
import com.google.firebase.database.FirebaseDatabase;
import com.jaldarel.loseweightin30days.Models.DailyProgressLog;
import com.jaldarel.loseweightin30days.Models.PremiumUserProfileModel;
import com.jaldarel.loseweightin30days.Models.WeightEntry;
import com.jaldarel.loseweightin30days.R;

import app.data.AppUtils;
import app.data.DatabaseHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements its own fragments' listener interfaces and the billing purchase listener, so every
 * fragment action and every purchase update comes back to this activity.
 */
public class PremiumActivity extends AppCompatActivity implements
        DietPlanFragment.DietPlanListener,
        PremiumProfileFragment.WeightChangeListener,
        PremiumPromoFragment.PromoListener,
        PremiumWorkoutFragment.PremiumWorkoutListener,
        PurchasesUpdatedListener {

    private BottomNavigationView bottomNavigation;
    /**
     * Reloaded on each resume, so the hash used in Firebase paths follows the latest stored
     * profile.
     */
    private PremiumUserProfileModel userProfile;
    /**
     * These hold the pages the adapter created most recently. Each stays null until the pager
     * builds that page, so every use checks for null.
     */
    private DietPlanFragment dietFragment;
    private PremiumProfileFragment profileFragment;
    private PremiumWorkoutFragment workoutFragment;
    private DatabaseHelper userSettings;
    /**
     * Cached premium flag. It sets the pager size (3 or 4 pages) and gates every Firebase upload.
     */
    private boolean isPremium;
    SharedPreferences prefs;

    private BillingClient billingClient;
    /**
     * Filled by the product details query and null until that returns; onPlanSelected shows the
     * billing error dialog while it is null.
     */
    private ProductDetails yearProductDetails;
    private ProductDetails monthProductDetails;
    /**
     * Formatted prices passed to the promo page. They stay empty strings until the product details
     * arrive.
     */
    private String yearlyPrice = "";
    private String monthlyPrice = "";
    /**
     * Yearly price expressed per month, in currency units rather than micros.
     */
    private double yearlyMonthlyPrice;
    /**
     * A purchase counts as premium if it holds either of these two ids; both are also sent in the
     * details query.
     */
    private final String yearProductId = "premium_year";
    private String monthProductId = "premium_month";

    private ViewPager viewPager;

    private final int tabCount = 3;

    /**
     * Page to return to when the promo page closes. The callbacks that open the promo set it: 1
     * from a diet change, 0 from a paywall request.
     */
    private int selectedTabIndex = 0;
    private MainPagerAdapter pagerAdapter;

    /**
     * Builds the client with this activity as purchase listener, then connects. Only a successful
     * setup starts the two queries, which run asynchronously with no order between them.
     */
    private void connectBilling() {
        billingClient = BillingClient.newBuilder(PremiumActivity.this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Returns true if any product in the purchase is the yearly or monthly subscription; an empty
     * product list gives false.
     */
    private boolean isPremiumProduct(Purchase purchase) {
        for (String productId : purchase.getProducts()) {
            if (TextUtils.equals(yearProductId, productId) || TextUtils.equals(monthProductId, productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles one purchase reported after a billing flow. It first returns the pager to the saved
     * tab, so the promo page closes even when the purchase is ignored. Only a completed purchase
     * of a premium product turns premium on; the acknowledge result is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        onCloseRequested();
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || !isPremiumProduct(purchase)) {
            return;
        }
        // Premium is granted before the acknowledgement is sent, so the UI switches even if that
        // call later fails.
        setPremiumState(true);

        AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                AppUtils.logMessage("Purchase acknowledged");
            }
        };
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // An already acknowledged purchase needs no further call.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        }
    }

    /**
     * Loads the helper, profile and flag that setPremiumState and the adapter read. The adapter is
     * created afterwards in initViews.
     */
    private void initData() {
        userSettings = DatabaseHelper.getInstance(this);
        userProfile = userSettings.getUserProfile();
        isPremium = userSettings.isPremium();
        connectBilling();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Links navigation and pager both ways: tapping an item moves the pager, and a page change
     * selects the matching item. The promo page has no item, so selecting it leaves the bar
     * unchanged.
     */
    private void initViews() {
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 map to workout, diet and profile, matching navigationListener.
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
     * Recomputes the flag from the owned subscriptions. It is true only if a returned purchase is
     * completed and is one of the two products, so an OK response without one turns premium off. A
     * failed response leaves the flag as it was.
     */
    private void queryPurchases() {
        QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
        builder.setProductType(BillingClient.ProductType.SUBS);

        billingClient.queryPurchasesAsync(
                builder.build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // A local flag, separate from the field, so setPremiumState can
                            // compare the old field value with the new result.
                            boolean isPremium = false;
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && isPremiumProduct(purchase)) {
                                    isPremium = true;
                                }
                            }
                            setPremiumState(isPremium);
                        }
                    }
                }
        );
    }

    /**
     * Requests both subscriptions in one call. It stores each product's price text and the
     * ProductDetails needed to launch a purchase, plus the yearly per-month amount.
     */
    private void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(yearProductId)
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(monthProductId)
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()))
                        .build();
        ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
// check billingResult
// process returned productDetailsList
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                    for (ProductDetails productDetails : productDetailsList) {
                        String productId = productDetails.getProductId();
                        String price = "";
                        // With exactly one offer, the first offer's first pricing phase is read;
                        // otherwise the second offer's first phase is read.
                        if (productDetails.getSubscriptionOfferDetails().size() == 1) {
                            price = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            if (yearProductId.equals(productId)) {
                                // Converts micros to currency, then spreads the amount over twelve
                                // months: 47,990,000 micros gives 47.99 / 12, about 4.00 per
                                // month.
                                yearlyMonthlyPrice = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000.0 / 12;
                            }
                        } else {
                            price = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            if (yearProductId.equals(productId)) {
                                yearlyMonthlyPrice = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000.0 / 12;
                            }
                        }
                        // Details for any other product id are ignored.
                        if (yearProductId.equals(productId)) {
                            yearlyPrice = price;
                            yearProductDetails = productDetails;
                        } else if (monthProductId.equals(productId)) {
                            monthlyPrice = price;
                            monthProductDetails = productDetails;
                        }

                        productDetails.getSubscriptionOfferDetails();
                    }
                }
            }
        };
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    }

    /**
     * Index 3 is the promo page, which the adapter provides only while it counts four pages.
     */
    private void showPurchaseTab() {
        viewPager.setCurrentItem(3);
    }

    /**
     * Always writes the value to preferences under "isPremium" and to the database, even when it
     * is unchanged. Only a real change updates the cached flag and the live fragments.
     * notifyDataSetChanged makes the pager read getCount again, adding or removing the promo page.
     */
    private void setPremiumState(boolean premiumState) {
        prefs.edit().putBoolean("isPremium", premiumState).apply();
        userSettings.setPremium(premiumState);
        if (isPremium != premiumState) {
            isPremium = premiumState;
            if (workoutFragment != null) {
                workoutFragment.setPremium(premiumState);
            }
            if (dietFragment != null) {
                dietFragment.setPremiumMode(premiumState);
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    //region LISTENERS
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Maps the three menu items to pages 0 to 2. Any other id returns false, so that item
            // is not selected.
            switch (item.getItemId()) {
                case R.id.navigation_workout:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_diet:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_profile:
                    viewPager.setCurrentItem(2);
                    return true;
            }

            return false;
        }

    };

    /**
     * Uploads a dated weight entry only for premium users with a non-empty hash. Each call pushes
     * a new child, so several changes on one day add several entries.
     */
    @Override
    public void onWeightChanged(double weight) {
        if (isPremium) {
            if (!userProfile.getUserhash().equals("")) {
                Calendar calendar = Calendar.getInstance();
                Format formatter = new SimpleDateFormat("yyyy-MM-dd");
                calendar.setTime(new Date());
                // Rounds the weight to two decimals: 72.456 becomes 7245.6, rounds to 7246, then
                // 72.46. The date text uses the device's default time zone.
                WeightEntry entry = new WeightEntry(calendar.getTimeInMillis(), formatter.format(calendar.getTimeInMillis()), Math.round(weight * 100.0) / 100.0);
                FirebaseDatabase.getInstance().getReference().child("premium_report_weight").child(userProfile.getUserhash()).push().setValue(entry);
            }
        }
    }

    /**
     * For premium users it refreshes the profile's current month and writes today's log keyed by
     * its date, so a later write on the same day replaces the earlier one. For other users it
     * opens the promo page and saves page 1 as the return page.
     */
    @Override
    public void onDataChanged() {
        if (isPremium) {
            if (profileFragment != null) {
                profileFragment.changeMonth(0);
            }
            if (!userProfile.getUserhash().equals("")) {
                DailyProgressLog log = userSettings.getTodayReport();
                if (log != null) {
                    FirebaseDatabase.getInstance().getReference().child("premium_report_common").child(userProfile.getUserhash()).child(log.getDate()).setValue(log);
                }
            }
        } else {
            showPurchaseTab();
            selectedTabIndex = 1;
        }
    }

    /**
     * Called by the billing client after a purchase flow. Any non-OK result is ignored here, and
     * the promo page stays open.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                acknowledgePurchase(purchase);
            }
        }
    }

    /**
     * Returns to the page saved in selectedTabIndex. The promo page, the error dialog and every
     * purchase update call it.
     */
    @Override
    public void onCloseRequested() {
        viewPager.setCurrentItem(selectedTabIndex);
    }

    /**
     * Stores the choice as 1 or 0 under the user's node, only for premium users with a non-empty
     * hash.
     */
    @Override
    public void onVeganChanged(boolean isVegan) {
        if (isPremium) {
            if (!userProfile.getUserhash().equals("")) {
                FirebaseDatabase.getInstance().getReference().child("users").child(userProfile.getUserhash()).child("is_vegan").setValue(isVegan ? 1 : 0);
            }
        }
    }

    /**
     * Plan 0 is yearly and 1 is monthly. Any other value, or details not yet loaded, shows the
     * error dialog instead. The flow uses the first offer's token, and its result arrives in
     * onPurchasesUpdated.
     */
    @Override
    public void onPlanSelected(int plan) {
        ProductDetails selectedProductDetails = null;
        if (plan == 0) {
            selectedProductDetails = yearProductDetails;
        } else if (plan == 1) {
            selectedProductDetails = monthProductDetails;
        }
        if (selectedProductDetails == null) {
            showBillingErrorDialog();
        } else {
            String offerToken = selectedProductDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(selectedProductDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the promo page returns to the saved tab. On any other page it finishes this
        // activity and the ones below it in the task.
        if (viewPager.getCurrentItem() == 3)
            viewPager.setCurrentItem(selectedTabIndex);
        else {
            ActivityCompat.finishAffinity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        // initData must run before initViews, so the flag and the database helper exist before the
        // adapter is built.
        initData();
        initViews();
    }

    /**
     * Builds pages on demand and stores the premium fragments in the activity's fields, so
     * setPremiumState and onDataChanged can reach them.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    // A fragment gets the premium flag that is current when it is created. Later
                    // changes reach it through setPremiumState.
                    workoutFragment = PremiumWorkoutFragment.newInstance(isPremium, null);
                    return workoutFragment;
                }
                case 1: {
                    dietFragment = DietPlanFragment.newInstance(isPremium, null);
                    return dietFragment;
                }
                case 2: {
                    profileFragment = PremiumProfileFragment.newInstance(null, null);
                    return profileFragment;
                }
                case 3: {
                    // Prices are captured when this page is built. If it is built before the
                    // details arrive, it gets empty strings and zero.
                    return PremiumPromoFragment.newInstance(yearlyPrice, monthlyPrice, yearlyMonthlyPrice);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Premium users get three pages; other users get a fourth, the promo page.
            return isPremium ? 3 : 4;
        }
    }

    @Override
    protected void onResume() {
        // Reloads the profile, so later uploads use the stored hash even if it changed elsewhere.
        userProfile = userSettings.getUserProfile();

        super.onResume();
    }

    /**
     * Shown when the chosen plan has no product details. Its OK button returns the pager to the
     * saved tab.
     */
    public void showBillingErrorDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_in_app_billing_null_product_list)
                .titleColorRes(R.color.text_color_title)
                .positiveText(R.string.premium_fragment_workout_preview_ad_error_ok)
                .positiveColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onCloseRequested();
                    }
                })
                .show();
    }

    @Override
    public void showPaywall() {
        showPurchaseTab();
        selectedTabIndex = 0;
    }
}
