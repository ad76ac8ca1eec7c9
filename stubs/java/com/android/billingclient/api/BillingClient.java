/* Stand-in for Google Play Billing (no store here): it connects, reports no purchase, and a purchase flow ends unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** What the store recorded: flows launched and purchase tokens acknowledged. */
    private static final List<BillingFlowParams> launchedFlows = new ArrayList<>();
    private static final List<String> acknowledgedTokens = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored, and nothing here needs one; the Play library's builder binds to the
     * store through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    /** Every product asked for is offered, so a purchase flow can be launched for it. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /** The flow opens, and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFlows.add(params);
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Unpaid"), null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Nothing checks that startConnection finished, and the listener runs on the caller's thread
     * before this returns; the Play library answers SERVICE_DISCONNECTED when it is not connected
     * and otherwise replies later.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        acknowledgedTokens.add(params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    /** For tests: the product ids of the purchase flows launched. */
    public static List<String> getLaunchedProductIds() {
        List<String> ids = new ArrayList<>();
        for (BillingFlowParams flow : launchedFlows) {
            for (BillingFlowParams.ProductDetailsParams p : flow.productDetailsParamsList) {
                ids.add(p.productDetails.getProductId());
            }
        }
        return ids;
    }

    /** For tests: the purchase tokens acknowledged. */
    public static List<String> getAcknowledgedTokens() {
        return acknowledgedTokens;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Nothing checks that a listener was set or that enablePendingPurchases was called, both
         * of which the Play library's builder requires.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
