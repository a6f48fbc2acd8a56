/*
 * Base class for the call tests; the app's signed-in user is one side of a call and the test plays
 * the other side through the BackendServer's CallRoutes. setUpCalls runs before each test: it
 * takes a fresh server and registers the default ringtone with Robolectric's media shadow, so
 * every MediaPlayer the app creates is recorded in tones. Tests use online or TestSupport.signIn
 * for the app user, other for the peer and call to have the peer's server call placed. Screens
 * opened through open are collected and destroyed after each test. awaitStarted then reads the
 * activities the app launches in response.
 */
package com.welverex.sns.calls;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import com.common.sns.BaseApplication;
import com.google.gson.Gson;
import com.welverex.sns.TestSupport;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.CallRoutes;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The two sides of a call: the app's signed-in user online on the socket, the other played here. */
public abstract class CallTestBase {
    /**
     * Used to turn the server's plain reply maps into the app's bean types by serializing and
     * parsing them again.
     */
    final Gson gson = new Gson();
    BackendServer server;
    CallRoutes calls;
    /** The ringtone players the app made, newest last. */
    final List<ShadowMediaPlayer> tones = new ArrayList<>();
    /**
     * Every controller built by open, so closeScreens can destroy them all after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUpCalls() {
        server = TestSupport.server();
        calls = CallRoutes.of(server);
        // Without registered media info, the shadow player cannot prepare the ringtone URI. The
        // info gives the tone a 600,000 ms duration and no preparation delay, so it does not
        // complete on its own within the short idle periods the tests run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Called for each MediaPlayer the app creates, whether it rings or not, so tones grows
        // across one test and toneState always looks at the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
    }

    @After
    public void closeScreens() {
        // lets ButterKnife take clicks again, for the next test
        shadowOf(Looper.getMainLooper()).idle();
        // Only screens opened through open are destroyed here; activities built directly with
        // Robolectric are not tracked.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    /** Signs a user in and starts the app's call component; returns once the socket is open. */
    BackendServer.User online() {
        BackendServer.User me = TestSupport.signIn();
        ((BaseApplication) RuntimeEnvironment.getApplication()).startWebSocket();
        // Blocks until the server reports the uid as connected, so calls placed afterwards reach
        // the app over the socket.
        TestSupport.await(() -> calls.online(me.uid));
        return me;
    }

    BackendServer.User other(String userType) {
        // System.nanoTime makes the name unique when one test creates several peers.
        BackendServer.User user = server.newUser("8", "other-" + System.nanoTime(), "");
        user.info.put("user_type", userType);
        user.info.put("nickname", "Bella");
        return user;
    }

    LiveCallBean call(BackendServer.User from, BackendServer.User to, String roomType) throws Exception {
        // placeCall returns the server's reply as a map; the JSON round trip turns it into the
        // same LiveCallBean the app receives.
        return gson.fromJson(gson.toJson(calls.placeCall(from, to, roomType)), LiveCallBean.class);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    ShadowMediaPlayer.State toneState() {
        // Throws IndexOutOfBoundsException if no player has been created yet in this test.
        return tones.get(tones.size() - 1).getState();
    }

    static Intent awaitStarted() {
        // A one-element array lets the lambda store the intent it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each call returns a launch
        // that no earlier call returned. Polling continues until the app starts an activity.
        TestSupport.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
