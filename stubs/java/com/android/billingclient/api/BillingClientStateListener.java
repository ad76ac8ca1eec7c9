/* Stand-in for Google Play Billing (no store here): it connects, reports no purchase, and a purchase flow ends unpaid. */
package com.android.billingclient.api;


public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
