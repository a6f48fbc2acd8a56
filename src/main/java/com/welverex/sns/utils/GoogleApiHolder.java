/*
 * Keeps one GoogleApiClient for the app in a shared holder: init builds it from an activity, and
 * getApiClient hands it out.
 */
package com.welverex.sns.utils;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/** Keeps the Google API client the login screen's Google sign-in uses. */
public class GoogleApiHolder {
    private static final GoogleApiHolder instance = new GoogleApiHolder();
    /**
     * Null until init runs, and each init builds a new client that replaces the previous one.
     */
    private GoogleApiClient apiClient;

    public static GoogleApiHolder getInstance() {
        return instance;
    }

    public void init(FragmentActivity activity) {
        apiClient = new GoogleApiClient.Builder(activity).build();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
