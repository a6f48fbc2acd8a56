/*
 * Tests RequestHandler under Robolectric against the test BackendServer. Its Test.Status/reply
 * route fails each request with the code it was sent, so a test chooses the server status by the
 * code it passes to send. Success and failure replies both land in answers. Side effects are read
 * from recorded requests, EventBus, dialogs, the clipboard and started intents. send waits only
 * until the server records the request, so tests then wait for what they check.
 */
package com.common.sns.network;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.common.sns.BaseApplication;
import com.common.sns.callback.HttpCallback;
import com.common.sns.dialog.ConfirmDialog;
import com.common.sns.dialog.TipDialog;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.CryptoUtils;
import com.common.sns.utils.PrefManager;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.SexSelectionActivity;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.CallRoutes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {
    private BackendServer server;
    /**
     * Both callback methods fill this list, so tests check the content or type of the first entry
     * rather than which method ran.
     */
    private final List<Object> answers = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private Application app;
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(Object o) {
            answers.add(o);
        }

        @Override
        public void onFail(Object o) {
            answers.add(o);
        }
    };

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The reply carries the request's own code, so code 0 acts as the success reply the first
        // test expects.
        server.route("api/Test.Status/reply", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) {
                return BackendServer.fail(req.params.get("code"), "status " + req.params.get("code"));
            }
        });
        app = RuntimeEnvironment.getApplication();
    }

    private void send(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        // Counting before the call lets the wait see this request even when earlier tests left
        // requests recorded on the shared server.
        int before = server.requests.size();
        RequestHandler.getInstance().request(callback, "post", params, "api/Test.Status/reply");
        TestSupport.await(() -> server.requests.size() > before);
    }

    private Activity current() {
        // Builds and resumes a real screen, so the 1003 and 1004 replies have a current activity
        // for their dialogs.
        return Robolectric.buildActivity(SexSelectionActivity.class).setup().get();
    }

    @Test
    public void everyRequestCarriesTheCommonCookieToTheConfiguredServer() {
        BackendServer.User user = TestSupport.signIn();
        send("0");
        TestSupport.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).toString().contains("\"code\":\"0\""));
        // The last recorded request is this one, because send waited for the count to grow.
        Map<String, String> cookie = server.requests.get(server.requests.size() - 1).cookie;
        assertEquals(user.token, cookie.get("token"));
        assertEquals(user.uid, cookie.get("uid"));
        assertEquals("en", cookie.get("language"));
        assertEquals(app.getPackageName(), cookie.get("bundle_id"));
        CryptoUtils crypto = CryptoUtils.getInstance();
        // device_id must equal the signature of uid, the encoded raw device id and the cookie's
        // own timestamp.
        assertEquals(crypto.sign(user.uid, crypto.encode(cookie.get("device_id_raw")), cookie.get("timestamp")),
                cookie.get("device_id"));
    }

    @Test
    public void aReplyWithoutANumericCodeFails() {
        // An empty code cannot be parsed as a number, and the NumberFormatException itself reaches
        // the callback.
        send("");
        TestSupport.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0) instanceof NumberFormatException);
    }

    @Test
    public void httpsToAnUntrustedCertificateFails() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        MockWebServer https = new MockWebServer();
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        https.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        // Port 0 lets the system choose a free port, and a full URL is passed where an API path
        // usually goes.
        https.start(InetAddress.getByName("127.0.0.1"), 0);
        RequestHandler.getInstance().request(callback, "post", new HashMap<String, Object>(), https.url("/api/x").toString());
        TestSupport.await(() -> !answers.isEmpty());
        https.shutdown();
        assertTrue(answers.get(0) instanceof SSLHandshakeException);
    }

    @Test
    public void anUnknownTokenGets401WhichClosesTheSocketClearsTheUserAndReturnsToLogin() {
        BackendServer.User me = TestSupport.signIn();
        CallRoutes calls = CallRoutes.of(server);
        ((BaseApplication) app).startWebSocket();
        TestSupport.await(() -> calls.online(me.uid));
        // Replacing the stored token once the socket is online makes the next request carry a
        // token the server does not know, and the server answers it with 401.
        PrefManager.getInstance().putString("user_token", "expired-token");
        // Registering before send makes sure the close event is not missed.
        EventBus.getDefault().register(this);
        send("0");
        TestSupport.await(() -> !events.isEmpty());
        EventBus.getDefault().unregister(this);
        assertEquals("close_wbsocket", events.get(0));
        TestSupport.await(() -> !calls.online(me.uid));
        assertNull(PrefManager.getInstance().getString("user_token", null));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.welverex.sns.activity.LoginActivity", login.getComponent().getClassName());
        // The 401 reply is not passed to the callback.
        assertTrue(answers.isEmpty());
    }

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Test
    public void status1003ShowsTheTipAndCopiesTheOfficialAccount() {
        // This configured official account is the text the clipboard should end up holding.
        ConfigManager.getInstance().putString("official_accounts", "official-123");
        current();
        send("1003");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("official-123", clipboard.getText().toString());
    }

    @Test
    public void status1004OffersRechargeOrTheInviteSharePage() {
        TestSupport.signIn();
        current();
        send("1004");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Both buttons of the same dialog are tapped in turn, and each started intent is read
        // right after its click.
        dialog.findViewById(R.id.dialog_confirm_tv).performClick();
        assertEquals("com.welverex.sns.activity.ChargeActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.dialog_cancel_tv).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertTrue(share.getStringExtra("url").startsWith(server.url() + "/web/share/allshare_home.html?uid="));
        // Besides the dialog, the 1004 reply still reaches the callback.
        assertTrue(answers.get(0).toString().contains("1004"));
    }

    @Test
    public void status1007And1008OpenTheProfileAndSexScreens() {
        send("1007");
        // Waiting on the answer count rather than the request count lets the handler process the
        // reply before the started screen is read.
        TestSupport.await(() -> answers.size() == 1);
        assertEquals("com.welverex.sns.activity.PerfectInformationActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        send("1008");
        TestSupport.await(() -> answers.size() == 2);
        assertEquals(SexSelectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
