// Stand-in for Google Play Billing's connection listener.
package com.android.billingclient.api;

/**
 * This stub has no onBillingServiceDisconnected, unlike Play Billing's listener, so a lost
 * connection is never reported.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
