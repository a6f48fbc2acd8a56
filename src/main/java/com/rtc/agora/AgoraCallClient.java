/*
 * Dispatches each signalling message by its type field. The text is parsed first generically to
 * read the type, then again into the bean for that type, and unknown types are ignored.
 * AgoraRtmClient calls onMessage on the main thread.
 */
package com.rtc.agora;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.SocketBaseBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the call messages of the signalling socket into the call screens and events: an invitation
 * opens the answer screen, an agreement posts MatchSuccessInfo, a cancellation or refusal posts
 * SocketBaseBean&lt;CallCancelBean&gt; with its type.
 */
public class AgoraCallClient {

    private final Context context;
    /**
     * One Gson instance is shared by all messages.
     */
    private final Gson gson = new Gson();

    AgoraCallClient(Context context) {
        this.context = context;
    }

    void onMessage(String text) {
        // JsonElement keeps data unparsed until the type is known.
        SocketBaseBean<JsonElement> message = gson.fromJson(text, new TypeToken<SocketBaseBean<JsonElement>>() {
        }.getType());
        // A message without a type gives null here and matches no branch.
        String type = message.getType();
        if ("live.invite".equals(type)) {
            Intent intent = new Intent(context, LiveCallAnswerActivity.class);
            intent.putExtra("liveCallBean", gson.fromJson(message.getData(), LiveCallBean.class));
            // Needed because the context is the application rather than an activity when
            // AgoraComponent creates this client.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("live.agree".equals(type)) {
            // The whole text, not only its data, is parsed into MatchSuccessInfo.
            EventBus.getDefault().post(gson.fromJson(text, MatchSuccessInfo.class));
        } else if ("live.cancel".equals(type) || "live.refuse".equals(type)) {
            // Cancel and refuse post the same event type; subscribers tell them apart with
            // getType.
            SocketBaseBean<CallCancelBean> cancel = gson.fromJson(text, new TypeToken<SocketBaseBean<CallCancelBean>>() {
            }.getType());
            EventBus.getDefault().post(cancel);
        }
    }
}
