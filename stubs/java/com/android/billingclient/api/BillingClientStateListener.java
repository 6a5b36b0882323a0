/*
 * Part of the stand-in for Google Play's billing service (see BillingClient): the Play Billing Library's listener
 * of the connection to the store.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
