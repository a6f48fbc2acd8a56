// Stand-in for Google Play Billing's BillingClient. The store is not rebuilt: the connection succeeds,
// but every purchase flow answers USER_CANCELED (unpaid). Only a test may make the next flow for a
// product paid, with deliverPurchaseForTest(sku). Results arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.UUID;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private static String paidSkuForTest;
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: the next purchase flow for sku is paid and delivers a Purchase. */
    public static void deliverPurchaseForTest(String sku) {
        paidSkuForTest = sku;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponseCode.OK);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = params.getSku() != null && params.getSku().equals(paidSkuForTest)
                ? purchase(params.getSku()) : null;
        if (purchase != null) paidSkuForTest = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) listener.onPurchasesUpdated(BillingResponseCode.USER_CANCELED, null);
                else listener.onPurchasesUpdated(BillingResponseCode.OK, Collections.singletonList(purchase));
            }
        });
        return BillingResponseCode.OK;
    }

    private Purchase purchase(String sku) {
        try {
            String json = new JSONObject().put("orderId", "GPA.STANDIN-" + System.currentTimeMillis())
                    .put("packageName", context.getPackageName()).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
            // the stand-in's signature: a SHA-256 digest of the JSON (the real one is Google's RSA signature)
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // build accepts a null listener in this stub; Play Billing's build throws
            // IllegalArgumentException when no purchases listener was set.
            return new BillingClient(context, listener);
        }
    }
}
