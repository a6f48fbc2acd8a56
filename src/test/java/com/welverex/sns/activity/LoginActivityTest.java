/*
 * Drives LoginActivity under Robolectric against the shared BackendServer: app start, auto-login,
 * phone, Facebook and Google sign-in, the recall choice for a known device, refused and failed
 * logins, and the protocol pages. Logins are checked through the last loginByThird request the
 * server recorded and the prefs the app stores. Follow-up screens are built from the intents
 * awaitStarted returns. Server users are changed directly through their info maps to set up the
 * profile data the app later reads.
 */
package com.welverex.sns.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.sns.BaseApplication;
import com.common.sns.util.AppManager;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.profile.PerfectInformationActivityTest;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.CallRoutes;
import com.welverex.sns.view.RecallDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Waits until the app (an activity, or RequestHandler by the application) starts the screen. */
    private static Intent awaitStarted(Class<? extends Activity> screen) {
        // A one-element array lets the lambda keep the last intent it polled.
        final Intent[] next = new Intent[1];
        // Each poll takes an intent off the queue, so intents for other screens started in the
        // meantime are thrown away.
        TestSupport.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** What the profile screen's submit requires, stored: getConfig then answers. */
    private static BackendServer.User complete(BackendServer.User user) {
        for (String k : new String[]{"avatar", "nickname", "birthday", "handheld_photo"}) {
            // Changes and returns the same server-held user, so callers can chain it after
            // newUser.
            user.info.put(k, "x");
        }
        return user;
    }

    /** Makes the sign-in stand-in's account (its id kept under key in prefs) a complete server account. */
    private void completeStandIn(String type, String prefs, String key) {
        String id = "standin-" + System.nanoTime();
        // commit writes at once, so the id is stored before the activity reads it. The server user
        // gets that id as its openid and no device.
        RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit().putString(key, id).commit();
        complete(server.newUser(type, id, ""));
    }

    private BackendServer.Req lastLogin() {
        // Scans from the newest request backwards. If no loginByThird was recorded, the index
        // drops below zero and get throws.
        for (int i = server.requests.size() - 1; ; i--) {
            if (server.requests.get(i).path.endsWith("loginByThird")) {
                return server.requests.get(i);
            }
        }
    }

    @Test
    public void startInitializesTheModulesAndSizesThePanningBackground() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        LoginActivity activity = open();
        assertSame(activity, AppManager.getInstance().currentActivity());
        // The expected width is the display height times the factor, truncated: a height of 800 px
        // gives 402.
        int width = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5027174f);
        assertEquals(width, activity.findViewById(R.id.bg_left).getLayoutParams().width);
        assertEquals(width, activity.findViewById(R.id.bg_right).getLayoutParams().width);
    }

    @Test
    public void aSavedSessionStartsOnMainAndConnectsTheSocket() {
        BackendServer.User user = TestSupport.signIn();
        // With a stored session and auto_login set, LoginActivity finishes at once and starts the
        // next screen.
        PrefManager.getInstance().putBoolean("auto_login", true);
        LoginActivity activity = open();
        assertTrue(activity.isFinishing());
        // The started intent is built into a MainActivity by hand; the socket connecting is the
        // proof it ran.
        Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        TestSupport.await(() -> CallRoutes.of(server).online(user.uid));
    }

    @Test
    public void aNewAccountsPhoneLoginCompletesItsProfileThenOpensMain() {
        LoginActivity activity = open();
        activity.findViewById(R.id.telephone_icon).performClick();
        Intent profile = awaitStarted(PerfectInformationActivity.class);
        BackendServer.Req login = lastLogin();
        assertEquals("8", login.params.get("type"));
        assertFalse(login.params.get("access_token").isEmpty());
        // The user saved in prefs is the server account created for this login's openid, and its
        // token is saved as well.
        BackendServer.User user = server.users.get(PrefManager.getInstance().getString("user_uid", ""));
        assertEquals(login.params.get("openid"), user.openid);
        assertEquals(user.token, PrefManager.getInstance().getString("user_token", ""));
        // auto_login stays off until the profile is submitted.
        assertFalse(PrefManager.getInstance().getBoolean("auto_login", false));

        // The profile fields are set on the server user, which the screen loads and shows, as the
        // nickname wait confirms.
        user.info.put("avatar", "http://127.0.0.1/a.jpg");
        user.info.put("nickname", "Alice");
        user.info.put("birthday", "2000-5-18");
        user.info.put("age", "26");
        // The video upload needs the camera and media permissions granted beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        PerfectInformationActivity screen = Robolectric.buildActivity(PerfectInformationActivity.class, profile).setup().get();
        TestSupport.await(() -> "Alice".equals(TestSupport.text(screen, R.id.my_nickname)));
        PerfectInformationActivityTest.uploadVideo(screen);
        screen.findViewById(R.id.submit).performClick();
        awaitStarted(MainActivity.class);
        assertEquals("2000-5-18", user.info.get("birthday"));
        assertTrue(PrefManager.getInstance().getBoolean("auto_login", false));
    }

    @Test
    public void facebookAndGoogleSignInsLogInWithTheirAccounts() {
        completeStandIn("5", "facebook_standin", "user_id");
        LoginActivity activity = open();
        activity.findViewById(R.id.facebook_login_button).performClick();
        Intent main = awaitStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
        BackendServer.Req facebook = lastLogin();
        assertEquals("5", facebook.params.get("type"));
        assertFalse(facebook.params.get("openid").isEmpty());
        // After login the app stores the user type and the server config: six hobby entries and a
        // reply time limit of 30.
        assertEquals("1", PrefManager.getInstance().getString("userType", ""));
        assertTrue(PrefManager.getInstance().getBoolean("auto_login", false));
        assertEquals(6, ((List<?>) ConfigManager.getInstance().get("hobby_data")).size());
        assertEquals("30", ConfigManager.getInstance().getString("reply_time_limit", ""));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(home.radioGroup.isShown());

        // A new device and auto_login turned off stop the second login from being treated as a
        // known device or skipped as a saved session.
        TestSupport.newDevice();
        PrefManager.getInstance().putBoolean("auto_login", false);
        completeStandIn("7", "google_standin", "account_id");
        activity = open();
        activity.findViewById(R.id.weChat).performClick();
        // weChat starts the Google sign-in for a result, and feeding its own intent back as the
        // result data completes it.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        awaitStarted(MainActivity.class);
        BackendServer.Req google = lastLogin();
        assertEquals("7", google.params.get("type"));
        assertFalse(google.params.get("access_token").isEmpty());
        assertEquals(server.users.get(PrefManager.getInstance().getString("user_uid", "")).openid,
                google.params.get("openid"));
    }

    @Test
    public void aKnownDeviceChoosesBetweenItsOldAccountAndANewOne() {
        // The old account is bound to the current device id, which is what makes login offer the
        // recall dialog.
        BackendServer.User old = complete(server.newUser("8", "old-openid", TestSupport.newDevice()));
        LoginActivity activity = open();
        activity.findViewById(R.id.telephone_icon).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RecallDialog);
        // Cancel keeps the old account: login is sent with handle old, and the stored uid is the
        // old one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_tv).performClick();
        awaitStarted(MainActivity.class);
        assertEquals("old", lastLogin().params.get("handle"));
        assertEquals(old.uid, PrefManager.getInstance().getString("user_uid", ""));

        PrefManager.getInstance().putBoolean("auto_login", false);
        LoginActivity again = open();
        again.findViewById(R.id.telephone_icon).performClick();
        // isShowing is also required, because the latest dialog may still be the first one,
        // already dismissed.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RecallDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Confirm asks for a new account, which then has to fill in its profile.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        awaitStarted(PerfectInformationActivity.class);
        assertEquals("new", lastLogin().params.get("handle"));
        assertNotEquals(old.uid, PrefManager.getInstance().getString("user_uid", ""));
    }

    @Test
    public void aRefusedLoginShowsTheServerMessageAndAFailedOneHidesTheLoading() throws Exception {
        MockWebServer refusing = new MockWebServer();
        refusing.enqueue(new MockResponse().setBody("{\"code\":\"1010\",\"msg\":\"Logins are closed\"}"));
        refusing.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Pointing apiBackUpDomain at the refusing server sends the login there. The trailing
        // slash is stripped so that paths join correctly.
        ConfigManager.getInstance().putString("apiBackUpDomain", refusing.url("/").toString().replaceAll("/$", ""));
        LoginActivity activity = open();
        activity.findViewById(R.id.telephone_icon).performClick();
        TestSupport.await(() -> "Logins are closed".equals(ShadowToast.getTextOfLatestToast()));
        refusing.shutdown();
        // Binding a socket and then closing it gives a port with nothing listening, so the next
        // login fails to connect.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        ConfigManager.getInstance().putString("apiBackUpDomain", "http://127.0.0.1:" + closed.getLocalPort());
        activity.findViewById(R.id.telephone_icon).performClick();
        // The loading dialog is shown as soon as the button is tapped, and it must be hidden once
        // the login fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void protocolLinksOpenTheirPagesInTheWebView() {
        LoginActivity activity = open();
        // The register page URL carries the app name as appName.
        activity.openRegisterProtocal(null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        String url = server.url() + "/web/protocol/android_register.php?appName=" + activity.getString(R.string.app_name);
        assertEquals(url, page.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(activity.getString(R.string.login_registration_protocol_text),
                ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        // WebViewActivity takes its title and URL from the intent and loads that URL.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        activity.openPrivacyPolicy(null);
        page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").contains("/protocol/android_privacy.php"));
        assertEquals(activity.getString(R.string.login_privacy_policy_text), page.getStringExtra("title"));
    }
}
