package com.welverex.sns.activity;

import android.os.Bundle;

import com.welverex.sns.R;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.EventTracker;

import io.agora.rtc.IRtcEngineEventHandler;

/** The voice call screen: joins the agreed room ("matchInfo") with voice only on the RTC engine. */
public class VoiceLiveActivity extends AgoraBaseActivity {

    private MatchSuccessInfo matchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the engine exists once the base has started the call component
        matchInfo = (MatchSuccessInfo) getIntent().getSerializableExtra("matchInfo");
        initAgoraListeners();
        initAgoraChannel();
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
                finish();
            }
        });
    }

    @Override
    protected void initAgoraChannel() {
        getRtcEngine().joinChannel(null, matchInfo.getData().getRoomId(), null, 0);
    }

    @Override
    protected void onDestroy() {
        getRtcEngine().leaveChannel();
        getAgoraComponent().setRtcListener(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }
}
