// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by the registry:
// a subscription product with one offer of one pricing phase. The prices are made-up store display data.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {

    private final String productId;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, long priceAmountMicros) {
        this.productId = productId;
        PricingPhase phase = new PricingPhase(priceAmountMicros);
        offers = Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId, new PricingPhases(phase)));
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(PricingPhase phase) {
            pricingPhaseList = Collections.singletonList(phase);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;

        PricingPhase(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            // Always dollars in US format, so 4990000 micros shows as $4.99; the real price uses
            // the store's currency and locale.
            return String.format(Locale.US, "$%.2f", priceAmountMicros / 1000000.0);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
