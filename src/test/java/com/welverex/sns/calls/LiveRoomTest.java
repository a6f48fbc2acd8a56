/*
 * Tests the live call room and the two screens that can follow it: the close screen and the
 * revenue screen. room() has the peer place a video call, has the callee agree on the server, and
 * moves the room's start back so the server sees the room as live for a given time. endedBy()
 * opens the live screen with the agree event, waits for it to join and ends the call in a chosen
 * way. It then returns the next screen the app launches. The remaining tests open the close or
 * revenue screen directly for a room and check what they show.
 */
package com.welverex.sns.calls;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.sns.BaseApplication;
import com.common.sns.utils.PrefManager;
import com.welverex.sns.R;
import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.sns.activity.LiveCloseActivity;
import com.welverex.sns.activity.LiveRevenueActivity;
import com.welverex.sns.activity.VoiceLiveActivity;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.server.BackendServer;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.welverex.sns.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends CallTestBase {

    /** The agree event of the last room. */
    private MatchSuccessInfo agreed;

    /** A room opened by a call the callee agreed to, live for the given seconds. */
    private String room(BackendServer.User caller, BackendServer.User callee, int seconds) throws Exception {
        // The callee needs coins before agreeing, since answering is charged.
        callee.coin = 100;
        // Room type "0" places a video call.
        String callId = call(caller, callee, "0").getData().getCallId();
        agreed = gson.fromJson(gson.toJson(calls.agree(callee, callId)), MatchSuccessInfo.class);
        String roomId = calls.calls.get(callId).roomId;
        // Moves the room's start back by the given seconds, computed in long milliseconds. For 65,
        // the start moves 65,000 ms earlier and the server reports a duration of about 01:05.
        calls.rooms.get(roomId).start -= seconds * 1000L;
        return roomId;
    }

    private static Intent intent(Class<?> screen, String roomId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("roomId", roomId);
    }

    /** Opens the live screen of the last room, which joins it; ends the call and returns the end screen. */
    private Intent endedBy(Consumer<VoiceLiveActivity> end) {
        // The live screen gets the same MatchSuccessInfo the agree produced, which carries the
        // room id it joins.
        VoiceLiveActivity screen = open(VoiceLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VoiceLiveActivity.class).putExtra("matchInfo", agreed));
        // The "join room" log line from the EventTracker tag is the sign that the screen has
        // entered the room. Ending the call earlier would not test the normal end path.
        TestSupport.await(() -> ShadowLog.getLogsForTag("EventTracker").stream()
                .anyMatch(log -> log.msg.equals("join room " + agreed.getData().getRoomId())));
        end.accept(screen);
        // The screen is expected to finish and to hand the room id on to the next screen,
        // whichever way the call ended.
        Intent next = awaitStarted();
        assertTrue(screen.isFinishing());
        assertEquals(agreed.getData().getRoomId(), next.getStringExtra("roomId"));
        return next;
    }

    @Test
    public void hangUpTakesTheUserToTheCloseScreenAndEndsTheCallTime() throws Exception {
        String roomId = room(other("2"), TestSupport.signIn(), 65);
        Intent close = endedBy(screen -> screen.findViewById(R.id.btn_hang_up).performClick());
        assertEquals(LiveCloseActivity.class.getName(), close.getComponent().getClassName());

        LiveCloseActivity screen = open(LiveCloseActivity.class, close);
        // The room was started 65 seconds back, so the close screen shows 00:01:0x; the last digit
        // is left open for the seconds the test itself takes.
        TestSupport.await(() -> text(screen, R.id.live_time_tv).matches("00:01:0\\d"));
        // Ending the call also writes records on the server, and each record's duration carries
        // the same time of about a minute.
        assertTrue(calls.rooms.get(roomId).callRecords.stream().allMatch(row -> ((String) row.get("duration")).matches("01:0\\d")));
    }

    @Test
    public void backTakesTheAnchorToTheRevenueWithTheOtherParty() throws Exception {
        BackendServer.User me = TestSupport.signIn();
        // A signed-in user of type "2" answering a type "1" caller is sent to the revenue screen
        // when pressing back, not to the close screen.
        me.info.put("user_type", "2");
        BackendServer.User caller = other("1");
        room(caller, me, 0);
        Intent revenue = endedBy(VoiceLiveActivity::onBackPressed);
        assertEquals(LiveRevenueActivity.class.getName(), revenue.getComponent().getClassName());
        // The revenue screen is given the caller's uid as the other party.
        assertEquals(caller.uid, revenue.getStringExtra("toUid"));
    }

    @Test
    public void theOtherPartyLeavingEndsTheCall() throws Exception {
        room(other("2"), TestSupport.signIn(), 0);
        // Reports a remote user going offline through the RTC engine's test hook; that alone must
        // end the call and open the close screen.
        Intent close = endedBy(screen -> ((BaseApplication) screen.getApplication()).getWebSocket().getRtcEngine().userOfflineForTest(7));
        assertEquals(LiveCloseActivity.class.getName(), close.getComponent().getClassName());
    }

    @Test
    public void liveCloseShowsTheRoomAndSharesOrReportsIt() throws Exception {
        BackendServer.User me = TestSupport.signIn();
        PrefManager.getInstance().putString("userType", "1");
        BackendServer.User anchor = other("2");
        String roomId = room(anchor, me, 65);
        // The close screen is opened for the room directly, not through endedBy, so it loads the
        // room from the server by id.
        LiveCloseActivity screen = open(LiveCloseActivity.class, intent(LiveCloseActivity.class, roomId));

        TestSupport.await(() -> "Bella".equals(text(screen, R.id.nick_name_tv)));
        assertEquals(screen.getString(R.string.id_number, anchor.uid), text(screen, R.id.id_tv));
        assertEquals(screen.getString(R.string.user_num, "1"), text(screen, R.id.client_num_tv));
        // 65 seconds of live time show as 00:01 followed by any two seconds digits.
        assertTrue(text(screen, R.id.live_time_tv).matches("00:01:\\d\\d"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_layout).getVisibility());

        screen.findViewById(R.id.report_tv).performClick();
        Intent report = awaitStarted();
        assertEquals(ComplainActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(roomId, report.getStringExtra("roomId"));
        assertEquals(anchor.uid, report.getStringExtra("toUid"));
        // The report request carries the room type "1", although the room was created from a call
        // with room type "0".
        assertEquals("1", report.getStringExtra("roomType"));

        // Idling the main looper before each click lets ButterKnife accept the next click, the
        // same reason closeScreens gives.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.share_wechat).performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.share_wxcircle).performClick();
        // share_wxcircle sends the room link as plain text to one fixed package; the link must
        // contain the room id.
        Intent send = awaitStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link.contains(roomId));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.share_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // share_qq copies the same link to the clipboard.
        assertEquals(link, clipboard.getText().toString());
        // With activity checking on, Robolectric fails startActivity for intents that no installed
        // activity handles. The share intent then fails and the screen shows its not-installed
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // the app is not installed
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.share_wxcircle).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnchorGetsNoShareRowAndNoReportLink() throws Exception {
        BackendServer.User me = TestSupport.signIn();
        me.info.put("user_type", "2");
        PrefManager.getInstance().putString("userType", "2");
        // Here the signed-in user of type "2" is the caller, and the screen is opened for that
        // room.
        LiveCloseActivity screen = open(LiveCloseActivity.class, intent(LiveCloseActivity.class, room(me, other("1"), 0)));

        // The ended message is loaded asynchronously, so the test waits for it before checking the
        // hidden rows.
        TestSupport.await(() -> screen.getString(R.string.the_current_live_has_ended_text).equals(text(screen, R.id.close_tips_tv)));
        assertEquals(View.GONE, screen.findViewById(R.id.share_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.report_tv).getVisibility());
    }

    @Test
    public void revenueShowsTheIncomeAndTimeOfTheRoom() throws Exception {
        BackendServer.User me = TestSupport.signIn();
        me.info.put("user_type", "2");
        me.info.put("nickname", "Anna");
        // 3725 seconds is 1 h 2 min 5 s, so the time line holds "01:02:". Only that prefix is
        // checked, since the seconds can move on during the test.
        String roomId = room(me, other("1"), 3725);
        LiveRevenueActivity screen = open(LiveRevenueActivity.class,
                intent(LiveRevenueActivity.class, roomId).putExtra("toUid", me.uid));

        TestSupport.await(() -> "Anna".equals(text(screen, R.id.name_tv)));
        // The amount is taken from the server's income reply for this room; the unit image is
        // shown and the no-income note is hidden.
        assertEquals("60", text(screen, R.id.revenue_amount_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unit_img).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_revenue_tips).getVisibility());
        assertEquals(screen.getString(R.string.id_number, me.uid), text(screen, R.id.id_tv));
        assertTrue(text(screen, R.id.time_tv).contains("01:02:"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTotalTimeThatIsNoWholeNumberHidesTheTimeLine() throws Exception {
        BackendServer.User me = TestSupport.signIn();
        me.info.put("nickname", "Anna");
        String roomId = room(me, other("1"), 10);
        String path = "api/Room.Live/getIncomeInfo";
        // Replaces the income route with one that returns the normal reply but with an empty
        // total_time, so the screen has no whole number to show.
        server.route(path, req -> {
            Map<String, Object> reply = calls.incomeInfo(req.params.get("room_id"), req.params.get("to_uid"));
            ((Map<String, Object>) reply.get("data")).put("total_time", "");
            return reply;
        });
        try {
            LiveRevenueActivity screen = open(LiveRevenueActivity.class,
                    intent(LiveRevenueActivity.class, roomId).putExtra("toUid", me.uid));
            TestSupport.await(() -> "Anna".equals(text(screen, R.id.name_tv)));
            assertEquals(View.GONE, screen.findViewById(R.id.time_tv).getVisibility());
        } finally {
            // Puts the plain income route back even when an assertion fails.
            server.route(path, req -> calls.incomeInfo(req.params.get("room_id"), req.params.get("to_uid")));
        }
    }

    @Test
    public void aFreeCallShowsTheNoIncomeNoteWithoutTheUnit() throws Exception {
        BackendServer.User me = TestSupport.signIn();
        me.info.put("user_type", "2");
        // The signed-in user of type "2" is the callee of a type "1" caller here, and the income
        // shown is zero.
        LiveRevenueActivity screen = open(LiveRevenueActivity.class,
                intent(LiveRevenueActivity.class, room(other("1"), me, 10)).putExtra("toUid", me.uid));

        // The no-income note becomes visible only once the reply has been applied, so the test
        // waits for it before reading the amount.
        TestSupport.await(() -> View.VISIBLE == screen.findViewById(R.id.no_revenue_tips).getVisibility());
        assertEquals("0", text(screen, R.id.revenue_amount_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.unit_img).getVisibility());
        assertEquals("No income from this live", text(screen, R.id.no_revenue_tips));
    }
}
