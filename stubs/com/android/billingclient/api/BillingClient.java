// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by the registry. It answers
// unpaid: the connection succeeds, there are no purchases, product details come for the ids asked, and a
// purchase flow ends as if the user backed out. Only a test's own setTestPurchase call adds a purchase.
// Every answer reaches its listener on the main thread, as the real client delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    private static Purchase testPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * FOR TESTS ONLY; nothing in the app calls it. Makes the user own a subscription to productId:
     * purchase queries return it and the next purchase flow for that product completes with it.
     * null takes it away again.
     */
    public static void setTestPurchase(String productId) {
        testPurchase = productId == null ? null : new Purchase(productId, "test-token-" + productId);
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Always succeeds on the next main-loop turn, where the real client can fail to connect;
        // nothing here calls onBillingServiceDisconnected.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final Purchase owned = testPurchase;
        final List<Purchase> purchases = owned != null && ProductType.SUBS.equals(params.productType)
                ? Collections.singletonList(owned) : Collections.<Purchase>emptyList();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Made-up display prices: a year's subscription costs more than a month's.
            details.add(new ProductDetails(product.productId, product.productId.contains("year") ? 29990000L : 4990000L));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** Opens no store screen; the flow ends without a purchase unless a test has set one for this product. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase owned = testPurchase;
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (owned != null && owned.getProducts().contains(productId)) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), Collections.singletonList(owned)));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final Purchase owned = testPurchase;
        final boolean found = owned != null && owned.getPurchaseToken().equals(params.purchaseToken);
        if (found) {
            owned.acknowledged = true;
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(
                new BillingResult(found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with a null listener, where the real builder throws, as it also does without a
         * context or enablePendingPurchases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
