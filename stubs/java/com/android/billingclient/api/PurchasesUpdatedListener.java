/*
 * Part of the stand-in for Google Play's billing service (see BillingClient): the Play Billing Library's listener
 * of a purchase flow's outcome; purchases is null when nothing was bought.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
