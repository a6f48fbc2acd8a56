// Stand-in for Agora's RtcEngine. The media engine is not rebuilt: joining a channel succeeds at once
// (reported on the main looper) and no audio or video is sent or received. No other party is seen
// either: a test's own call, userOfflineForTest(uid), reports the other party leaving the channel.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The app id goes unchecked and nothing is thrown here, whereas Agora's create is declared to
     * throw Exception when the engine can't be made.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** Joins channel as uid (0: one is assigned); returns 0 on success. */
    public int joinChannel(String token, final String channel, String info, int uid) {
        this.channel = channel;
        final int id = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (channel.equals(RtcEngine.this.channel)) handler.onJoinChannelSuccess(channel, id, 0);
            }
        });
        return 0;
    }

    /** Reports on the main looper that uid left this engine's channel, as the media server would. */
    public void userOfflineForTest(final int uid) {
        final String left = channel;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (left != null && left.equals(channel)) handler.onUserOffline(uid, 0);
            }
        });
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int enableVideo() {
        return 0;
    }
}
