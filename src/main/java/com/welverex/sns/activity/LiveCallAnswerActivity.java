/*
 * Runs the incoming-call screen, where the callee answers or refuses a call invitation. initData
 * copies the caller and call fields from the LiveCallBean extra, along with the stored userType.
 * initViews shows them and starts an applyWait-second countdown that refuses the call when it runs
 * out. Answering first passes CallAnswerHelper's check and then sends the agree request, but the
 * move to the live screen happens only when a MatchSuccessInfo event arrives. Refusing, timing
 * out, pressing back or a remote cancel all stop the ringtone and finish through
 * completionListener, and the refused flag keeps a late cancel event from acting.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.ActivityHelper;
import com.common.sns.utils.PrefManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.utils.CallAnswerHelper;
import com.welverex.sns.utils.EventTracker;
import com.welverex.sns.utils.LogUtil;
import com.welverex.sns.utils.RingtonePlayer;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.GradeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveCallAnswerActivity extends BaseActivity {

    @BindView(R.id.head_img)
    ImageView imgHead;

    @BindView(R.id.tips_tv)
    TextView tipsTv;

    @BindView(R.id.grade_view)
    GradeView gradeView;

    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;           //v,sv标记

    @BindView(R.id.call_type_tv)
    TextView tvCallType;     //通话类型（文字，视频通话）

    @BindView(R.id.nick_name_tv)
    TextView tvNickName;    //对方昵称

    @BindView(R.id.agree_tv)
    TextView tvAnswer;

    @BindView(R.id.refuse_tv)
    TextView tvRefuse;

    private String fromUserUid;
    private String avatarUrl;
    private String nickName;
    private String isSvip;
    private String isVip;
    private String userLevel;
    private String userTypeFlag;
    /**
     * Only "0" is treated as video in initViews, answer and agreeCall; any other value takes the
     * voice path.
     */
    private String roomType;	//1:语音,0视频
    private String callId;
    private String applyWait;
    private String coin;

    private CountDownTimer countDownTimer;

    private LiveCallBean liveCallBean;

    private String anchorUid;
    private String userUid;
    /**
     * The local user's stored userType; "2" hides the note tip in initViews.
     */
    private String userTypeSetting;
    private String note;

    /**
     * Set by refuse before its request is sent, so cancelCall ignores cancel events that arrive
     * afterwards.
     */
    private boolean refused;

    private EventTracker eventTracker;
    private CallAnswerHelper callHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RingtonePlayer.getInstance().startRinging();
        // The helper is created and given the saved state here, before answer() can call its check
        // methods.
        callHelper = new CallAnswerHelper(this);
        callHelper.init(this, savedInstanceState);
        eventTracker = new EventTracker(getApplicationContext());
        // A sticky CallEventMarker stays on the bus from here until onDestroy removes it, so code
        // that reads sticky events can tell that this incoming-call screen is open.
        EventBus.getDefault().postSticky(new CallEventMarker());
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        ActivityHelper.initWindow(this);
    }

    @Override
    protected void initData() {
        super.initData();
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");

        // Defaults to an empty string, which does not equal "2", so the note is shown when nothing
        // is stored.
        userTypeSetting = PrefManager.getInstance().getString("userType","");

        fromUserUid = liveCallBean.getFromUser().getUid();
        // Appends a resize query so that a smaller avatar, 150 high, is fetched.
        avatarUrl = liveCallBean.getFromUser().getAvatar()+"?x-oss-process=image/resize,h_150";
        isSvip = liveCallBean.getFromUser().getIs_svip();
        isVip = liveCallBean.getFromUser().getIs_vip();
        userLevel = liveCallBean.getFromUser().getLevel();
        userTypeFlag = liveCallBean.getFromUser().getUser_type();
        nickName = liveCallBean.getFromUser().getNickname();
        roomType = liveCallBean.getData().getRoomType();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
        coin = liveCallBean.getData().getCoin();
        anchorUid = liveCallBean.getData().getAnchor_uid();
        userUid = liveCallBean.getData().getUser_uid();
        note = liveCallBean.getData().getNote();
    }

    @Override
    public void initViews(){
        super.initViews();

        Glide.with(this).load(avatarUrl).placeholder(R.mipmap.default_head).into(imgHead);

        // svip wins over vip when both are "1"; when neither is "1", the badge is hidden.
        if ("1".equals(isSvip)) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.super_vip_flag);
        }else if ("1".equals(isVip)) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.vip_flag);
        }else{
            imgVipFlag.setVisibility(View.GONE);
        }

        //普通用户，主播展示级别
        if (!TextUtils.isEmpty(userLevel)) {
            // The grade appears only when a level is present; setGrade receives true when the
            // caller's user_type is "2".
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(userTypeFlag),userLevel);
        }

        if (String.valueOf(0).equals(roomType)) {
            tvCallType.setText(getString(R.string.video_call_text));
        }else{
            tvCallType.setText(getString(R.string.voice_call_text));
        }
        tvNickName.setText(nickName);

        // For applyWait "20" the callee has 20 seconds, ticking once a second; onFinish then
        // refuses exactly as the refuse button does.
        countDownTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                refuse();
            }
        };

        countDownTimer.start();

        // Only a local user whose type is not "2" sees the call note from the server.
        if (!"2".equals(userTypeSetting)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(note);
        }else{
            tipsTv.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.agree_tv)
    public void answer() {
        // Video and voice calls go through different CallAnswerHelper checks, and both report back
        // through answerCallback.
        if (String.valueOf(0).equals(roomType)) {
            callHelper.checkVideoCall(answerCallback);

        }else{
            // 语音邀请
             callHelper.checkVoiceCall(answerCallback);
        }
    }

    private CallAnswerHelper.AnswerCallback answerCallback = new CallAnswerHelper.AnswerCallback() {

        @Override
        public void onGranted() {
            acceptCall();
        }

        // A denial does nothing, so the screen keeps ringing until the user refuses or the
        // countdown ends.
        @Override
        public void onDenied() {
        }
    };

    //同意
    private void acceptCall(){
        // The loading view is hidden on both success and failure. Code "0" only posts the string
        // "close_activity" on EventBus; this screen leaves when a MatchSuccessInfo reaches
        // agreeCall. Any other code shows the server's message and leaves the screen open, so the
        // user can try again.
        showLoading();
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) result,BaseBean.class);
                String code = bean.getCode();
                if("0".equals(code)) {
                    EventBus.getDefault().post("close_activity");
                }else{
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object result){
                hideLoading();
                ToastUtils.show(getApplicationContext(),getString(R.string.please_check_the_network_and_try_again_text));
            }
        },"post",buildCallIdParams(), "api/Room.Live/agree");
    }


    @OnClick(R.id.refuse_tv)
    public void refuse(){
        // The flag is set before the request, so a cancel event racing the refusal is already
        // ignored.
        refused = true;
        // The refuse response is ignored; the screen closes as soon as the ringtone stop
        // completes, whatever the server answers.
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(Object result){
            }
        },"post",buildCallIdParams(),"api/Room.Live/refuse");
        RingtonePlayer.getInstance().stopAndNotify(completionListener);
    }

    @Override
    public void onBackPressed() {
        refuse();
    }

    /**
     * 收到通话取消消息时执行
     * @param cancelCallBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> cancelCallBean){
        if (refused) {
            // 用户拒绝了，不处理
            return;
        }
        String type = cancelCallBean.getType();
        LogUtil.log("cancelCall()", type);
        // Events of type home.cancel are ignored; any other type tells the user that the caller
        // cancelled, then closes after the ringtone stops.
        if (!type.equals("home.cancel")) {
            ToastUtils.show(getApplicationContext(),getString(R.string.the_other_party_cancelled_the_call_text));
            RingtonePlayer.getInstance().stopAndNotify(completionListener);
        }
    }

    /**
     * call_id is the only parameter sent to both the agree and refuse endpoints.
     */
    private HashMap<String,Object> buildCallIdParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("call_id",callId);
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_answer_activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfo matchSuccessInfo){
        // Stops ringing in its call-start mode and records a call event with the room id. It then
        // opens video for roomType "0" or voice otherwise, passes the match as matchInfo and
        // finishes directly rather than through completionListener.
        RingtonePlayer.getInstance().stopForCallStart();
        eventTracker.track("call", matchSuccessInfo.getData().getRoomId());
        Intent intent = new Intent();
        if (String.valueOf(0).equals(roomType)) {
            intent.setClass(LiveCallAnswerActivity.this,VideoLiveWithFaceUActivity.class);
        }else{
            intent.setClass(LiveCallAnswerActivity.this,VoiceLiveActivity.class);
        }

        intent.putExtra("matchInfo", matchSuccessInfo);
        startActivity(intent);
        finish();
    }


    /**
     * RingtonePlayer calls back here once a stop completes, and this is what finishes the screen
     * after a refusal or cancel.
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
        // Cancelling the timer keeps onFinish from sending a refuse request after the screen is
        // gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            applyWait = null;
        }
        RingtonePlayer.getInstance().release();
        // Removes the marker posted in onCreate, so it no longer signals an open incoming-call
        // screen.
        EventBus.getDefault().removeStickyEvent(CallEventMarker.class);
    }

    /**
     * Carries no data; its presence as a sticky event is the whole signal.
     */
    public class CallEventMarker{}

}
