/*
 * Keeps at most one OkHttp WebSocket: connect closes any open socket before opening a new one, and
 * text frames go to the call client on the main thread. Failures are only logged; nothing
 * reconnects.
 */
package com.rtc.agora;

import android.os.Handler;
import android.os.Looper;

import com.welverex.sns.utils.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The signalling socket: a WebSocket to the server whose messages go to the call client on the main thread. */
public class AgoraRtmClient extends WebSocketListener {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AgoraCallClient callClient;
    private WebSocket socket;

    AgoraRtmClient(AgoraCallClient callClient) {
        this.callClient = callClient;
    }

    /**
     * Synchronized together with close, so a concurrent close cannot clear the socket while it is
     * being replaced.
     */
    synchronized void connect(String url) {
        close();
        socket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    synchronized void close() {
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code; no reason text is sent.
            socket.close(1000, null);
            socket = null;
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        // OkHttp calls this on its own thread; posting moves call handling to the main thread,
        // where activities are started.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callClient.onMessage(text);
            }
        });
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // The socket stays failed until connect is called again.
        LogUtil.error("AgoraRtmClient", String.valueOf(t));
    }
}
