/*
 * Keeps the ad-free purchase flag in FastSave storage under the key SoftAdApplication.purchased
 * and turns Play Billing purchases into that flag. handlePurchase acts only on purchased items. An
 * unacknowledged purchase is acknowledged first, and the flag is set when the acknowledgement
 * returns OK. An already acknowledged purchase sets the flag only if it includes the configured
 * product code.
 */
package com.rallerel.amends.fastinternet.speed.test.softAToolClass;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;

public class MyPurchase {
    /**
     * Defaults to false when the key has never been saved.
     */
    public static boolean IsPurchase() {
        return FastSave.getInstance().getBoolean(SoftAdApplication.purchased, false);
    }

    public static void SetPro(boolean ISPRO) {
        FastSave.getInstance().saveBoolean(SoftAdApplication.purchased, ISPRO);
    }

    public static void handlePurchase(BillingClient billingClient, Purchase purchases) {
        // Pending or unspecified purchase states fall through without touching the flag.
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
                Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SetPro(true);
                }
            };
            if (!purchases.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        acknowledgePurchaseResponseListener);
            } else {
                if (purchases.getProducts().contains(appIdGet.Appinapp_product_code)) {
                    SetPro(true);
                }
            }
        }
    }
}
