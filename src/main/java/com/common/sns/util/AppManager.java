/*
 * Tracks live activities through lifecycle callbacks in a list whose tail is the activity most
 * recently created or resumed, so currentActivity returns the screen last brought forward. It
 * receives these callbacks only after it has been registered with the Application.
 */
package com.common.sns.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/** Keeps the started activities, so code without a screen of its own can show a dialog on the current one. */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager instance = new AppManager();
    /**
     * Not synchronized; lifecycle callbacks arrive on the main thread, so currentActivity should
     * be called there too.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public Activity currentActivity() {
        // Returns null when no activity is alive.
        return activities.peekLast();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing and then adding moves the activity to the tail and keeps one entry per
        // activity. Example: if A and then B are created and A is resumed again, the list becomes
        // [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Without this, the list would keep destroyed activities and hold on to them.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
