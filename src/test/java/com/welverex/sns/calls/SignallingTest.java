package com.welverex.sns.calls;

import android.content.Intent;

import com.welverex.sns.TestSupport;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignallingTest extends CallTestBase {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onAgreed(MatchSuccessInfo info) {
        events.add(info);
    }

    @Subscribe
    public void onEnded(SocketBaseBean<?> message) {
        events.add(message);
    }

    @Test
    public void serverMessagesBecomeTheAnswerScreenAndCallEvents() throws Exception {
        BackendServer.User me = online();
        BackendServer.User anchor = other("2");
        String callId = call(anchor, me, "1").getData().getCallId();

        Intent invitation = awaitStarted();
        assertEquals(LiveCallAnswerActivity.class.getName(), invitation.getComponent().getClassName());
        LiveCallBean bean = (LiveCallBean) invitation.getSerializableExtra("liveCallBean");
        assertEquals(callId, bean.getData().getCallId());
        assertEquals(anchor.uid, bean.getFromUser().getUid());

        EventBus.getDefault().register(this);
        try {
            me.coin = 100;
            assertEquals("0", calls.agree(me, callId).get("code"));
            TestSupport.await(() -> events.size() == 1);
            assertEquals(calls.calls.get(callId).roomId, ((MatchSuccessInfo) events.get(0)).getData().getRoomId());

            calls.cancel(anchor, call(anchor, me, "0").getData().getCallId());
            TestSupport.await(() -> events.size() == 2);
            assertEquals("live.cancel", ((SocketBaseBean<?>) events.get(1)).getType());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        EventBus.getDefault().post("close_wbsocket");
        TestSupport.await(() -> !calls.online(me.uid));
    }
}
