/*
 * Base for activities that use the Agora call and messaging clients. onCreate() asks the
 * application to start its component. The getters reach that component, its RTC engine, RTM client
 * and call client through the application on each call and cache nothing. Subclasses supply the
 * listener and channel setup.
 */
package com.welverex.sns.activity;

import android.os.Bundle;

import com.rtc.agora.AgoraCallClient;
import com.rtc.agora.AgoraComponent;
import com.rtc.agora.AgoraRtmClient;
import com.common.sns.BaseApplication;
import com.welverex.sns.base.BaseActivity;

import io.agora.rtc.RtcEngine;

public abstract class AgoraBaseActivity extends BaseActivity {
    protected abstract void initAgoraListeners();

    protected abstract void initAgoraChannel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startWebSocket() runs after the base activity is created, on every onCreate; it starts the
        // component only the first time.
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).startWebSocket();
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no Agora resources are released here.
        super.onDestroy();
    }

    protected RtcEngine getRtcEngine(){
        return ((BaseApplication) getApplication()).getWebSocket().getRtcEngine();
    }

    protected final AgoraComponent getAgoraComponent() {
        return ((BaseApplication) getApplication()).getWebSocket();
    }

    protected final AgoraRtmClient getRtmClient() {
        return ((BaseApplication) getApplication()).getWebSocket().getRtmClient();
    }

    protected final AgoraCallClient getCallClient() {
        return ((BaseApplication) getApplication()).getWebSocket().getCallClient();
    }
}
