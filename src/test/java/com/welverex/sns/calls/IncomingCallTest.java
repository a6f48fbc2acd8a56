/*
 * Tests the screen the callee sees for an incoming call. The peer places a call on the server, the
 * app's socket receives it, and the answer screen is opened with the intent the app started. Tests
 * then answer, refuse, wait out or cancel the call. They check the screen's texts, coins and
 * ringtone state against the call record kept by CallRoutes.
 */
package com.welverex.sns.calls;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.activity.VoiceLiveActivity;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.server.BackendServer;
import com.welverex.sns.server.CallRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.welverex.sns.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends CallTestBase {

    /** The answer screen the invitation opened, for a voice call from the given user. */
    private LiveCallAnswerActivity ringing(BackendServer.User from, BackendServer.User me) throws Exception {
        // Room type "1" gives a voice call, as the voice_call_text assertions show. The call is
        // placed only after online(), so the invitation arrives over the socket.
        call(from, me, "1");
        // Microphone permission is granted before the screen opens, so answering does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return open(LiveCallAnswerActivity.class, awaitStarted());
    }

    private static LiveCallBean.DataBean data(LiveCallAnswerActivity screen) {
        // The screen keeps the invitation as a serialized LiveCallBean extra; its call id links
        // the screen to the server's call record.
        return ((LiveCallBean) screen.getIntent().getSerializableExtra("liveCallBean")).getData();
    }

    private CallRoutes.Call callOf(LiveCallAnswerActivity screen) {
        // Returns null if the server has no call with that id.
        return calls.calls.get(data(screen).getCallId());
    }

    @Test
    public void callerIsShownAndAnsweringOpensTheVoiceScreen() throws Exception {
        BackendServer.User me = online();
        // The stored user type "1" combined with a peer of type "2" makes the screen show the coin
        // tip and the peer's level.
        PrefManager.getInstance().putString("userType", "1");
        me.coin = 100;
        BackendServer.User anchor = other("2");
        anchor.info.put("is_vip", "1");
        anchor.info.put("level", "5");
        LiveCallAnswerActivity screen = ringing(anchor, me);

        assertEquals("Bella", text(screen, R.id.nick_name_tv));
        assertEquals(screen.getString(R.string.voice_call_text), text(screen, R.id.call_type_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vip_flag_img).getVisibility());
        assertEquals("Lv 5", text(screen, R.id.grade_view));
        // The tip's 30 coins match the charge checked below: 100 coins before answering leave 70
        // after.
        assertEquals("Answering costs 30 coins", text(screen, R.id.tips_tv));
        assertEquals(ShadowMediaPlayer.State.STARTED, toneState());

        // Answering charges the coins on the server and starts the voice screen for the room the
        // server opened.
        screen.findViewById(R.id.agree_tv).performClick();
        Intent live = awaitStarted();
        assertEquals(VoiceLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(70, me.coin);
        assertEquals(callOf(screen).roomId,
                ((MatchSuccessInfo) live.getSerializableExtra("matchInfo")).getData().getRoomId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answerFailureShowsTheServersMessageOrTheNetworkToast() throws Exception {
        BackendServer.User me = online();
        // With the stored user type "2", the coin tip and the grade are hidden, as the next two
        // assertions check.
        PrefManager.getInstance().putString("userType", "2");
        LiveCallAnswerActivity screen = ringing(other("1"), me);
        assertEquals(View.GONE, screen.findViewById(R.id.tips_tv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.grade_view).getVisibility());

        // 10 coins are below the 30 an answer costs, so the server rejects it and its message is
        // shown as the toast; the balance stays at 10.
        me.coin = 10;
        BackendServer.User anchor = other("2");
        // A second answer screen opens over the first, and the rest of this test acts on the new
        // one.
        screen = ringing(anchor, me);
        screen.findViewById(R.id.agree_tv).performClick();
        TestSupport.await(() -> "Not enough coins, please recharge".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, me.coin);

        // Points the backup API domain at a loopback port that the test expects to refuse
        // connections. The failed request then yields the network toast, and the call stays in
        // "calling".
        ConfigManager.getInstance().putString("apiBackUpDomain", "http://127.0.0.1:1");
        screen.findViewById(R.id.agree_tv).performClick();
        String network = screen.getString(R.string.please_check_the_network_and_try_again_text);
        TestSupport.await(() -> network.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("calling", callOf(screen).state);
    }

    @Test
    public void refusalTimeoutAndCancellationCloseTheScreen() throws Exception {
        BackendServer.User me = online();
        LiveCallAnswerActivity refused = ringing(other("2"), me);
        refused.findViewById(R.id.refuse_tv).performClick();
        // The server marks a call the callee turned down as "refused"; the screen finishes and the
        // ringtone player is ended.
        TestSupport.await(() -> "refused".equals(callOf(refused).state));
        assertTrue(refused.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, toneState());

        LiveCallAnswerActivity unanswered = ringing(other("2"), me);
        // Advancing the main looper by the call's own wait time, in seconds, fires the screen's
        // timeout. The server then records the call as refused as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(data(unanswered).getApplyWait())));
        TestSupport.await(() -> "refused".equals(callOf(unanswered).state));
        assertTrue(unanswered.isFinishing());

        LiveCallAnswerActivity cancelled = ringing(other("2"), me);
        // The caller withdraws the call on the server; the socket event closes the screen and a
        // toast names the cancellation.
        calls.cancel(callOf(cancelled).from, callOf(cancelled).id);
        TestSupport.await(cancelled::isFinishing);
        assertEquals(cancelled.getString(R.string.the_other_party_cancelled_the_call_text), ShadowToast.getTextOfLatestToast());
    }
}
