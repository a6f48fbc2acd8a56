/*
 * Runs the outgoing-call screen while the caller waits for the invited user to answer. initData
 * reads the LiveCallBean extra, then initViews shows the callee, starts a countdown of applyWait
 * seconds and starts an animated "calling" label. The screen ends in one of three ways: the user
 * cancels (button, back key or timeout), a socket cancel event arrives, or a MatchSuccessInfo
 * event opens the live call screen. The cancelled and peerOffline flags are shared between the
 * timer, the cancel request and the event handlers. The ringtone-stopping paths close the page
 * through completionListener.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.utils.EventTracker;
import com.welverex.sns.utils.RingtonePlayer;
import com.welverex.sns.utils.ScreenHelper;
import com.welverex.sns.utils.CallStateUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteCallActivity extends BaseActivity {

    @BindView(R.id.head_img)
    ImageView imgHead;

    @BindView(R.id.call_type_tv)
    TextView tvCallType;     //通话类型（文字，视频通话）

    @BindView(R.id.nick_name_tv)
    TextView tvNickName;    //对方昵称

    @BindView(R.id.calling_tv)
    TextView tvCalling;

    @BindView(R.id.tips_tv)
    TextView tvTips;

    @BindView(R.id.cancel_call_tv)
    TextView tvCancelCall;      //取消

    private String toUserUid;
    private String avatarUrl;
    private String nickName;
    /**
     * Only "0" is treated as video everywhere below; any other value, including null, falls to the
     * voice branch.
     */
    private String roomType;	//1:语音,0视频
    private String callId;
    /**
     * Seconds to wait, kept as text; initViews parses it with Integer.valueOf, so it must hold a
     * number by then.
     */
    private String applyWait;

    private CountDownTimer countDownTimer;

    private LiveCallBean liveCallBean;

    /**
     * Cycles through 0, 1 and 2 inside CallingDotsTask to pick how many dots follow the calling
     * label.
     */
    private int dotPhase = 0;

    /**
     * Set by sendCancelRequest so that cancel events arriving after the user has cancelled are
     * ignored.
     */
    private boolean cancelled;
    /**
     * Chooses the offline tip over the busy tip in cancelCall; it is set only when the countdown
     * runs out.
     */
    private boolean peerOffline;

    private Handler handler;
    private CallingDotsTask callingDotsTask;

    private EventTracker eventTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ringing starts as soon as the screen is created; every exit path stops it again through
        // RingtonePlayer.
        RingtonePlayer.getInstance().startRinging();
        eventTracker = new EventTracker(getApplicationContext());
    }

    @Override
    public void setupWindow(){
        super.setupWindow();
        Window window = getWindow();
        // Keeps the display awake for as long as the invitation screen is waiting.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initViews(){
        super.initViews();
        Glide.with(this).load(avatarUrl).placeholder(R.mipmap.default_head).into(imgHead);
        if (String.valueOf(0).equals(roomType)) {
            tvCallType.setText(getString(R.string.video_call_text));
        }else{
            tvCallType.setText(getString(R.string.voice_call_text));
        }
        tvNickName.setText(nickName);

        // initData must already have run, because avatarUrl, nickName, roomType and applyWait come
        // from it. For applyWait "30" the timer lasts 30000 ms and ticks once a second; onTick
        // does nothing, so only the end matters.
        countDownTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // On timeout the call is cancelled on the server exactly as if the user had tapped
                // cancel, which also stops the ringtone and finishes the page.
                sendCancelRequest();
                peerOffline = true;
            }
        };

        countDownTimer.start();

        handler = new Handler();
        callingDotsTask = new CallingDotsTask();
        // The first dot frame appears after 300 ms, and the task then reposts itself at the same
        // interval until the handler is cleared.
        handler.postDelayed(callingDotsTask,300);
    }

    @Override
    protected void initData() {
        super.initData();

        // The LiveCallBean extra is required; every field below is read from its toUser (the
        // callee) and its call data.
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");

        toUserUid = liveCallBean.getToUser().getUid();
        // Appends a resize query so that a smaller avatar, 150 high, is fetched.
        avatarUrl = liveCallBean.getToUser().getAvatar()+"?x-oss-process=image/resize,h_150";
        nickName = liveCallBean.getToUser().getNickname();
        roomType = liveCallBean.getData().getRoomType();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
    }

    @OnClick(R.id.cancel_call_tv)
    public void cancelCall(){
        cancelCallAndExit();
    }

    //取消并且退出当前页面
    private void cancelCallAndExit(){
        // sendCancelRequest already stops the ringtone with completionListener; that listener's
        // finish() is what closes the page.
        sendCancelRequest();
        RingtonePlayer.getInstance().stopAndNotify(completionListener);
    }

    /**
     * call_id is the only parameter the cancel endpoint receives; a null callId is put into the
     * map as it is.
     */
    private HashMap<String,Object> buildCallIdParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("call_id",callId);
        return params;
    }

    /**
     * Single finishing point for the ringtone-stopping paths: RingtonePlayer calls back here, and
     * this finishes the activity.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from sending a cancel request after the screen is
        // gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            applyWait = null;
        }
        if (handler!=null) {
            // Passing null removes every pending message, including the self-reposting
            // CallingDotsTask, which would otherwise keep updating tvCalling.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        RingtonePlayer.getInstance().release();
        ScreenHelper.release(this);
    }

    @Override
    public void onBackPressed() {
        //cancel
        cancelCallAndExit();
    }

    //请求取消
    private void sendCancelRequest(){
        // The flag is set before the request goes out, so a cancel event that arrives before the
        // response is already ignored.
        cancelled = true;
        // The response is parsed, but nothing depends on it: the page closes whether the server
        // accepts the cancel or the request fails.
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) result,BaseBean.class);
                String code = bean.getCode();
                if("0".equals(code)) {

                }
            }

            @Override
            public void onFail(Object result){

            }
        },"post",buildCallIdParams(),"api/Room.live/cancel");
        //停止铃声，关闭页面
        RingtonePlayer.getInstance().stopAndNotify(completionListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_call_activity;
    }

    /**
     * 收到通话取消消息时执行
     * @param cancelCallBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> cancelCallBean){
        if (cancelled) {
            // 用户取消了不处理
            return;
        }
        // Events of type home.cancel are ignored; any other type means the callee's side ended the
        // invitation.
        if (!cancelCallBean.getType().equals("home.cancel")) {
            RingtonePlayer.getInstance().stopRinging();
            tvTips.setVisibility(View.VISIBLE);
            // After a timeout the tip says the user is offline; otherwise the callee is reported
            // as busy.
            if (peerOffline) {
                tvTips.setText(R.string.user_offline_tips);
            }else{
                tvTips.setText(R.string.user_busy_tips);
            }
            // Stops the dot animation and hides its label, so the tip is what stays on screen
            // until the ringtone stops and the page finishes.
            handler.removeCallbacks(callingDotsTask);
            tvCalling.setVisibility(View.GONE);
            //停止铃声播放，关闭页面
            RingtonePlayer.getInstance().stopAndNotify(completionListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfo matchSuccessInfo){
        // Returns at once when CallStateUtils.isRepeated() reports true, so a repeated match event
        // does not open a second live screen.
        if (CallStateUtils.isRepeated()) return;
        RingtonePlayer.getInstance().stopForCallStart();
        eventTracker.track("call", matchSuccessInfo.getData().getRoomId());
        Intent intent = new Intent();
        // roomType "0" opens the video screen and anything else opens the voice screen; the match
        // info travels as the matchInfo extra, and this page finishes directly.
        if (String.valueOf(0).equals(roomType)) {
            intent.setClass(InviteCallActivity.this,VideoLiveWithFaceUActivity.class);
        }else{
            intent.setClass(InviteCallActivity.this,VoiceLiveActivity.class);
        }

        intent.putExtra("matchInfo", matchSuccessInfo);
        startActivity(intent);
        finish();
    }

    private class CallingDotsTask implements Runnable {

        @Override
        public void run() {
            // Each frame is padded with spaces so it always has three characters after the label:
            // phase 0 gives ".  ", 1 gives ".. " and 2 gives "..."; after phase 2 the counter
            // wraps back to 0.
            switch (dotPhase) {
                case 0:
                    tvCalling.setText(getString(R.string.calling_text)+".  ");
                    break;
                case 1:
                    tvCalling.setText(getString(R.string.calling_text)+".. ");
                    break;
                case 2:
                    tvCalling.setText(getString(R.string.calling_text)+"...");
                    break;
                default:
                    break;
            }
            dotPhase++;
            if (3 == dotPhase) {
                dotPhase = 0;
            }
            // The task reposts itself every 300 ms; only onDestroy's removeCallbacksAndMessages or
            // cancelCall's removeCallbacks stops the loop.
            handler.postDelayed(this, 300);
        }
    }

}
