package com.welverex.sns.activity;

import android.os.Bundle;

import com.welverex.sns.R;
import com.welverex.sns.bean.MatchSuccessInfo;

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
        getRtcEngine().disableVideo();
    }

    @Override
    protected void initAgoraChannel() {
        getRtcEngine().joinChannel(null, matchInfo.getData().getRoomId(), null, 0);
    }

    @Override
    protected void onDestroy() {
        getRtcEngine().leaveChannel();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }
}
