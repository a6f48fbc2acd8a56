/*
 * Owns the RTC engine and the signalling socket for the application. start must run first: it
 * creates the engine, the call client and the socket client, and registers for EventBus strings,
 * so calling connect or the getters earlier meets null fields. Engine events are forwarded to
 * whichever listener the current live screen has set, so the engine lives longer than any one
 * screen.
 */
package com.rtc.agora;

import com.common.sns.BaseApplication;
import com.common.sns.network.RetrofitClient;
import com.common.sns.utils.ConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The call component the application holds: the RTC engine the live screens join rooms with, the
 * signalling socket (AgoraRtmClient) and the call messages it carries (AgoraCallClient).
 */
public class AgoraComponent {

    private final BaseApplication application;
    private RtcEngine rtcEngine;
    private AgoraRtmClient rtmClient;
    private AgoraCallClient callClient;
    /**
     * Swapped by live screens; the engine handler reads it on every event, so a null listener
     * drops events instead of failing.
     */
    private IRtcEngineEventHandler rtcListener;

    public AgoraComponent(BaseApplication application) {
        this.application = application;
    }

    public void start() {
        // The app id comes from config, and an empty default is passed when it is unset.
        rtcEngine = RtcEngine.create(application, ConfigManager.getInstance().getString("agoraAppId", ""),
                new IRtcEngineEventHandler() {
                    @Override
                    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                        // Read at event time, so setRtcListener takes effect without recreating
                        // the engine.
                        if (rtcListener != null) {
                            rtcListener.onJoinChannelSuccess(channel, uid, elapsed);
                        }
                    }

                    @Override
                    public void onUserOffline(int uid, int reason) {
                        if (rtcListener != null) {
                            rtcListener.onUserOffline(uid, reason);
                        }
                    }
                });
        callClient = new AgoraCallClient(application);
        rtmClient = new AgoraRtmClient(callClient);
        // start should run only once, because EventBus throws when the same subscriber registers a
        // second time.
        EventBus.getDefault().register(this);
    }

    /** Opens the signalling socket as the signed-in user. */
    public void connect() {
        String domain = ConfigManager.getInstance().getString("socketDomain", "wss://socket.service.example");
        rtmClient.connect(domain + "?" + RetrofitClient.getCommonQuery());
    }

    /** "close_wbsocket" (the session ended) closes the socket. */
    @Subscribe
    public void onEvent(String event) {
        // Other string events are ignored.
        if ("close_wbsocket".equals(event)) {
            rtmClient.close();
        }
    }

    /** The live screen's listener for the engine's events (null: none). */
    public void setRtcListener(IRtcEngineEventHandler listener) {
        rtcListener = listener;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public AgoraRtmClient getRtmClient() {
        return rtmClient;
    }

    public AgoraCallClient getCallClient() {
        return callClient;
    }
}
