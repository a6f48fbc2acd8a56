/*
 * Sets up the call in onCreate in a fixed order: the match info, then the RTC listener, then the
 * join, which uses the match's room id. Every way out goes through endCall, which picks the next
 * screen by whether this user is the room's anchor. onDestroy leaves the channel and drops the
 * listener.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.sns.utils.PrefManager;
import com.welverex.sns.R;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.EventTracker;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The voice call screen: joins the agreed room ("matchInfo") with voice only on the RTC engine.
 * Hang-up, Back and the other party leaving end the call and open the room's end screen.
 */
public class VoiceLiveActivity extends AgoraBaseActivity {

    private MatchSuccessInfo matchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the engine exists once the base has started the call component
        matchInfo = (MatchSuccessInfo) getIntent().getSerializableExtra("matchInfo");
        // The listener is set before the join so that the join-success event is caught. Subclasses
        // extend this step; the video screen uses it to enable video before joining.
        initAgoraListeners();
        initAgoraChannel();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall();
            }
        });
    }

    @Override
    protected void initAgoraListeners() {
        getAgoraComponent().setRtcListener(new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                new EventTracker(getApplicationContext()).track("join", channel);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                // the other party left: the call is over
                endCall();
            }
        });
    }

    @Override
    protected void initAgoraChannel() {
        // Passes a null token and null info, and uid 0 so the engine assigns one; the channel name
        // is the match's room id.
        getRtcEngine().joinChannel(null, matchInfo.getData().getRoomId(), null, 0);
    }

    @Override
    public void onBackPressed() {
        endCall();
    }

    /** Leaves the room (onDestroy leaves the channel); its anchor gets the room's revenue, the other party its close screen. */
    private void endCall() {
        // Hang-up, Back and onUserOffline can all arrive. Once the screen is finishing, later
        // calls return here, so the next screen is started only once.
        if (isFinishing()) {
            return;
        }
        MatchSuccessInfo.DataBean data = matchInfo.getData();
        Intent intent;
        // Compares the stored user_uid with the room's anchor_uid. The anchor goes to the revenue
        // screen with the other user's uid as toUid.
        if (PrefManager.getInstance().getString("user_uid", "").equals(data.getAnchor_uid())) {
            intent = new Intent(this, LiveRevenueActivity.class).putExtra("toUid", data.getUser_uid());
        } else {
            intent = new Intent(this, LiveCloseActivity.class);
        }
        startActivity(intent.putExtra("roomId", data.getRoomId()));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaves the channel first, then clears the listener, while the engine can still be
        // reached here.
        getRtcEngine().leaveChannel();
        getAgoraComponent().setRtcListener(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }
}
