/*
 * Helpers shared by the Robolectric tests. server starts one BackendServer on first use, and on
 * every call points the app at it and assigns a new device id. signIn builds on server, await
 * pumps the main looper while background work finishes, and show and click idle the looper after
 * they act.
 */
package com.welverex.sns;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.common.sns.utils.PrefManager;
import com.welverex.sns.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend replacement, a signed-in user, waiting for answers, taps. */
public final class TestSupport {
    /**
     * Started once and kept for the whole test JVM; the synchronized server method guards it.
     */
    private static BackendServer server;

    /** The backend replacement (one per test JVM), with this test's app settings pointed at it. */
    public static synchronized BackendServer server() {
        try {
            if (server == null) {
                server = BackendServer.start();
            }
        } catch (Exception e) {
            // Startup's checked exceptions become unchecked, so callers such as setUp need no
            // throws clause.
            throw new IllegalStateException(e);
        }
        // This runs on every call, not just the first, so each test's settings point at the server
        // and get a fresh device id.
        server.pointApp();
        newDevice();
        return server;
    }

    /** Gives the app a device id of its own, as the server tells accounts apart by device. */
    public static String newDevice() {
        // nanoTime keeps the ids distinct from one call to the next.
        String id = "device-" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return id;
    }

    /** A new user on the server, signed in on the app as login would leave it. */
    public static BackendServer.User signIn() {
        // The user is bound to the device id just written, and type "8" is the type phone login
        // sends.
        BackendServer.User user = server().newUser("8", "test-" + System.nanoTime(), newDevice());
        PrefManager.getInstance().putString("user_uid", user.uid);
        PrefManager.getInstance().putString("user_token", user.token);
        return user;
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // The condition is tested before the deadline, so one that already holds returns without
        // idling. The sleep gives network threads time to post results, which the looper then
        // runs.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String text(Activity screen, int id) {
        // Throws if the id is not found or the view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Shown and laid out, as a user sees it before tapping. */
    public static <T extends Dialog> T show(T dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** A ButterKnife click; its listener takes the next click only after the looper runs. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestSupport() {
    }
}
