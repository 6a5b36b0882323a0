package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Test code only: hands the billing stand-in the store's paid answer, which it never gives by
 * itself, and takes it back.
 */
public final class PaidStore {

    public static void answerPaid(final String purchaseToken) {
        BillingClient.store = (params, listener) -> {
            try {
                String json = new JSONObject().put("productId", params.getSku()).put("purchaseToken", purchaseToken).toString();
                listener.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(new Purchase(json, "test")));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        };
    }

    public static void answerUnpaid() {
        BillingClient.store = BillingClient.UNPAID;
    }
}
