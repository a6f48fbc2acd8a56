/*
 * Hooks AppManager into the application's activity lifecycle callbacks, so it sees every activity
 * as it is created, started and stopped.
 */
package com.welverex.sns.utils;

import com.common.sns.BaseApplication;
import com.common.sns.util.AppManager;

/** The app's own start-up work: tracks the activities so dialogs can find the current one. */
public class AppInitializer {
    public static void init(BaseApplication application) {
        // Each call adds another registration, so init belongs in a single place in application
        // start-up.
        application.registerActivityLifecycleCallbacks(AppManager.getInstance());
    }
}
