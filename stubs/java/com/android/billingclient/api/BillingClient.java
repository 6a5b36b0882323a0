/*
 * Stand-in for Google Play's billing service as the Play Billing Library (com.android.billingclient.api) reaches
 * it; neither the library nor a store can be had here. A plain stand-in: it connects, and every purchase flow ends
 * unpaid (BILLING_UNAVAILABLE, no purchase), so nothing can be bought through it. No key, setting or default makes
 * it answer otherwise; only code among the tests, in this package, can hand it another store answer (see store).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The store's answer to one purchase flow. */
    interface Store {
        void purchase(BillingFlowParams params, PurchasesUpdatedListener listener);
    }

    /** No store answers here: the flow ends without a purchase. */
    static final Store UNPAID = new Store() {
        @Override
        public void purchase(BillingFlowParams params, PurchasesUpdatedListener listener) {
            listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
        }
    };

    static Store store = UNPAID;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** Answers on the main thread, as the library does. */
    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    /** OK when the flow started; its outcome reaches the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!connected) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final Store answer = store;
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer.purchase(params, listener);
            }
        });
        return BillingResponse.OK;
    }
}
