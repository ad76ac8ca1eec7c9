/* Stand-in for Google Play Billing (no store here): it connects, reports no purchase, and a purchase flow ends unpaid. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
