/*
 * Shows a yearly and a monthly subscription plan whose prices arrive as fragment arguments, and
 * lets the user pick one by tapping its panel. The choice lives in selectedPlan, which selectPlan
 * updates while restyling both panels. The subscribe button passes that choice to the host through
 * PromoListener, and the close button asks the host to close the screen. The host must implement
 * PromoListener or attaching throws, and the listener is dropped on detach so later clicks do
 * nothing.
 */
package com.jaldarel.loseweightin30days.Premium;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jaldarel.loseweightin30days.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PremiumPromoFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Key for the year plan's price per month as a number, used in the year description. The two
     * string params are ready-to-show price texts.
     */
    private static final String ARG_YEARLY_MONTHLY_PRICE = "param3";

    /**
     * Price texts from the first two arguments, shown exactly as given.
     */
    private String yearPrice;
    private String monthPrice;

    private PromoListener listener;

    private LinearLayout yearLayout;
    private LinearLayout monthLayout;

    private TextView yearTitleView;
    private TextView yearPriceView;
    private TextView yearDescriptionView;

    private TextView monthTitleView;
    private TextView monthPriceView;
    private TextView monthDescriptionView;

    /**
     * Holds YEAR_PLAN (0) or MONTH_PLAN (1), the value handed to onPlanSelected; a new fragment
     * starts on the year plan.
     */
    private int selectedPlan = 0;
    private int YEAR_PLAN = 0;
    private int MONTH_PLAN = 1;

    /**
     * Per-month price of the year plan, read from the arguments; it stays 0 when no arguments are
     * set.
     */
    private double yearlyMonthlyPrice = 0;

    public PremiumPromoFragment() {
        // Required empty public constructor
    }

    public static PremiumPromoFragment newInstance(String param1, String param2, double yearlyMonthlyPrice) {
        PremiumPromoFragment fragment = new PremiumPromoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putDouble(ARG_YEARLY_MONTHLY_PRICE, yearlyMonthlyPrice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records the plan and gives its panel the yellow shape and title colour, while the other
     * panel gets the disabled shape and description colour. It must only run after onCreateView
     * has found the views.
     */
    private void selectPlan(int plan) {
        selectedPlan = plan;

        if (plan == YEAR_PLAN) {
            yearLayout.setBackgroundResource(R.drawable.shape_yellow);
            monthLayout.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);

            yearTitleView.setTextColor(getResources().getColor(R.color.text_color_title));
            yearPriceView.setTextColor(getResources().getColor(R.color.text_color_title));
            yearDescriptionView.setTextColor(getResources().getColor(R.color.text_color_title));

            monthPriceView.setTextColor(getResources().getColor(R.color.text_color_description));
            monthDescriptionView.setTextColor(getResources().getColor(R.color.text_color_description));
        } else {
            monthLayout.setBackgroundResource(R.drawable.shape_yellow);
            yearLayout.setBackgroundResource(R.drawable.button_shape_rectangle_rounded_disabled);

            yearPriceView.setTextColor(getResources().getColor(R.color.text_color_description));
            yearDescriptionView.setTextColor(getResources().getColor(R.color.text_color_description));

            monthTitleView.setTextColor(getResources().getColor(R.color.text_color_title));
            monthPriceView.setTextColor(getResources().getColor(R.color.text_color_title));
            monthDescriptionView.setTextColor(getResources().getColor(R.color.text_color_title));
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement PromoListener.
        if (context instanceof PromoListener) {
            listener = (PromoListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            yearPrice = getArguments().getString(ARG_PARAM1);
            monthPrice = getArguments().getString(ARG_PARAM2);
            yearlyMonthlyPrice = getArguments().getDouble(ARG_YEARLY_MONTHLY_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_premium_promo, container, false);

        yearTitleView = view.findViewById(R.id.premium_promo_subscription_year_title);
        yearPriceView = view.findViewById(R.id.premium_promo_subscription_year_price);
        yearDescriptionView = view.findViewById(R.id.premium_promo_subscription_year_description);

        monthTitleView = view.findViewById(R.id.premium_promo_subscription_month_title);
        monthPriceView = view.findViewById(R.id.premium_promo_subscription_month_price);
        monthDescriptionView = view.findViewById(R.id.premium_promo_subscription_month_description);

        yearPriceView.setText(yearPrice);
        monthPriceView.setText(monthPrice);

        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.US);

        // "#.##" with US symbols keeps at most two decimals, drops trailing zeros and always uses
        // a dot, so Double.valueOf can read the text back: 4.1666 becomes "4.17" and then 4.17 for
        // the format string.
        NumberFormat numberFormat = new DecimalFormat("#.##", unusualSymbols);
        yearDescriptionView.setText(getContext().getString(R.string.premium_promo_subscritption_year_description, Double.valueOf(numberFormat.format(yearlyMonthlyPrice))));

        Button subscribeButton = view.findViewById(R.id.button_premium_promo_subscribe);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribe();
            }
        });

        ImageButton closeButton = view.findViewById(R.id.image_button_premium_promo_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null after onDetach, so a late click is ignored.
                if (listener != null) {
                    listener.onCloseRequested();
                }
            }
        });

        yearLayout = view.findViewById(R.id.linear_layout_subscription_year);
        monthLayout = view.findViewById(R.id.linear_layout_subscription_month);

        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(YEAR_PLAN);
            }
        });

        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(MONTH_PLAN);
            }
        });

        // Applies the highlight for the stored plan once both layouts exist, which is the year
        // plan on first display.
        selectPlan(selectedPlan);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Hands 0 for the year plan or 1 for the month plan to the host.
     */
    public void subscribe() {
        if (listener != null) {
            listener.onPlanSelected(selectedPlan);
        }
    }

    /**
     * Implemented by the host activity, which receives the chosen plan number or a request to
     * close.
     */
    public interface PromoListener {
        void onPlanSelected(int selectedPlan);
        void onCloseRequested();
    }

}
