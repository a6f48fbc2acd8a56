/*
 * Wraps a Google Play BillingClient for one activity. The constructor registers this helper as the
 * purchases listener. startConnection connects and reports readiness, and purchase launches the
 * flow for a product id and type, which needs the connection set up first. Purchase results come
 * back through onPurchasesUpdated, which maps them to the listener's purchases, cancel or error
 * callback.
 */
package com.welverex.sns.utils.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Google Play purchases: connects the billing client, launches a product's purchase flow and reports
 * the outcome to the BillingListener.
 */
public class BillingHelper implements PurchasesUpdatedListener {
    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient client;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Passing this as the listener is what routes every purchase result into
        // onPurchasesUpdated below.
        client = BillingClient.newBuilder(activity).setListener(this).build();
    }

    /**
     * Connects; once ready, onConnected (may be null) runs, then the listener's onReady.
     */
    public void startConnection(final Runnable onConnected) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // On any setup code other than OK, only onError runs, and neither onConnected nor
                // onReady fires.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    listener.onError(responseCode, "Billing is unavailable");
                    return;
                }
                // onConnected runs before onReady, so its work is already done when the listener
                // hears that billing is ready.
                if (onConnected != null) {
                    onConnected.run();
                }
                listener.onReady();
            }
        });
    }

    public void purchase(String productId, String type) {
        // type is the billing library's product type string, which tells an in-app product from a
        // subscription.
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(productId).setType(type).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only OK and USER_CANCELED get callbacks of their own; every other code goes to onError
        // with the code and a fixed message.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            listener.onPurchasesUpdated(purchases);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onCancelled();
        } else {
            listener.onError(responseCode, "Purchase failed");
        }
    }
}
