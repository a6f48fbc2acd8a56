/*
 * Writes a call event name and its room id to the debug log through LogUtil, tagged EventTracker.
 */
package com.welverex.sns.utils;

import android.content.Context;

/** Records a call event (its name and room) in the log. */
public class EventTracker {

    public EventTracker(Context context) {
    }

    public void track(String event, String roomId) {
        LogUtil.log("EventTracker", event + " room " + roomId);
    }
}
