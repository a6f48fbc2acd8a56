/*
 * Tests the caller's side of a call. The signed-in user places a call on the server and the invite
 * screen is opened with the returned LiveCallBean. The test then has the callee agree or refuse on
 * the server, or cancels or times out from the screen. The assertions compare the screen, the
 * ringtone state and the server's call state.
 */
package com.welverex.sns.calls;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.InviteCallActivity;
import com.welverex.sns.activity.VideoLiveWithFaceUActivity;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static com.welverex.sns.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest extends CallTestBase {

    private InviteCallActivity invite(LiveCallBean call) {
        // The screen receives the call exactly as the server returned it, under the same
        // liveCallBean extra the answer screen uses.
        return open(InviteCallActivity.class, new Intent(RuntimeEnvironment.getApplication(), InviteCallActivity.class)
                .putExtra("liveCallBean", call));
    }

    private String state(LiveCallBean call) {
        // Reads the call's state from the server record, which the screen's actions and timeouts
        // change.
        return calls.calls.get(call.getData().getCallId()).state;
    }

    @Test
    public void videoCallRingsAndOpensTheVideoScreenOnceWhenAgreed() throws Exception {
        BackendServer.User me = online();
        BackendServer.User callee = other("1");
        // Coins let the callee pay when agreeing.
        callee.coin = 100;
        LiveCallBean call = call(me, callee, "0");
        InviteCallActivity screen = invite(call);

        assertEquals("Bella", text(screen, R.id.nick_name_tv));
        assertEquals(screen.getString(R.string.video_call_text), text(screen, R.id.call_type_tv));
        assertEquals(ShadowMediaPlayer.State.STARTED, toneState());
        // After 700 ms of main-looper time, the calling text has its animated dots appended, as
        // asserted next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(screen.getString(R.string.calling_text) + ".. ", text(screen, R.id.calling_tv));

        // The callee's agree reaches the app over the socket and opens the video screen for the
        // room the server created.
        calls.agree(callee, call.getData().getCallId());
        Intent live = awaitStarted();
        assertEquals(VideoLiveWithFaceUActivity.class.getName(), live.getComponent().getClassName());
        MatchSuccessInfo info = (MatchSuccessInfo) live.getSerializableExtra("matchInfo");
        assertEquals(calls.calls.get(call.getData().getCallId()).roomId, info.getData().getRoomId());
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, toneState());

        // Posting the same agree event again must not launch a second screen, so the queue of
        // started activities stays empty.
        EventBus.getDefault().post(info);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelTimeoutAndRefusalEndTheCall() throws Exception {
        BackendServer.User me = online();
        BackendServer.User callee = other("1");

        LiveCallBean cancelled = call(me, callee, "1");
        InviteCallActivity screen = invite(cancelled);
        assertEquals(screen.getString(R.string.voice_call_text), text(screen, R.id.call_type_tv));
        screen.findViewById(R.id.cancel_call_tv).performClick();
        // Cancelling from the caller's screen marks the call "cancelled" on the server and ends
        // the ringtone.
        TestSupport.await(() -> "cancelled".equals(state(cancelled)));
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, toneState());

        LiveCallBean unanswered = call(me, callee, "1");
        InviteCallActivity waiting = invite(unanswered);
        // Waiting out the call's wait time also ends the call as "cancelled", since it is the
        // caller's screen that gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(unanswered.getData().getApplyWait())));
        TestSupport.await(() -> "cancelled".equals(state(unanswered)));
        assertTrue(waiting.isFinishing());

        LiveCallBean refused = call(me, callee, "1");
        InviteCallActivity busy = invite(refused);
        // A refusal by the callee closes the screen and shows the busy tip.
        calls.refuse(callee, refused.getData().getCallId());
        TestSupport.await(busy::isFinishing);
        assertEquals(View.VISIBLE, busy.findViewById(R.id.tips_tv).getVisibility());
        assertEquals(busy.getString(R.string.user_busy_tips), text(busy, R.id.tips_tv));
    }
}
