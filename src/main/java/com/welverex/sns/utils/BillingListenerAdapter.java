/*
 * Gives every BillingListener callback an empty body, so a caller subclasses this and overrides
 * only the events it handles, and the rest are ignored.
 */
package com.welverex.sns.utils;

import com.android.billingclient.api.Purchase;
import com.welverex.sns.utils.billing.BillingListener;

import java.util.List;

/**
 * BillingListener with empty callbacks; callers override what they need.
 */
public class BillingListenerAdapter extends BillingListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onError(int code, String message) {
    }
}
