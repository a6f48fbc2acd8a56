/*
 * Shows the summary screen after a live room ends: the anchor's avatar, nickname and id, a blurred
 * cover, the audience count and the duration, plus share and report actions. initData takes the
 * room id from the intent and the local user's type and uid from preferences. initShareSdk then
 * requests the room info and builds the share helper. Everything that reads closeInfo, including
 * the share buttons, relies on that request having succeeded, because closeInfo and anchorUid are
 * set only in its success branch.
 */
package com.welverex.sns.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.PrefManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.LiveCloseInfo;
import com.welverex.sns.utils.ShareHelper;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LiveCloseActivity extends BaseActivity {

    @BindView(R.id.head_img)
    ImageView imgHead;

    @BindView(R.id.id_tv)
    TextView tvIdNum;

    @BindView(R.id.nick_name_tv)
    TextView tvNickName;

    @BindView(R.id.cover_img)
    ImageView imgCover;

    @BindView(R.id.client_num_layout)
    RelativeLayout rlClentNum;

    @BindView(R.id.live_time_layout)
    RelativeLayout rlLiveTime;

    @BindView(R.id.client_num_tv)
    TextView tvClientNum;

    @BindView(R.id.live_time_tv)
    TextView tvLiveTime;

    @BindView(R.id.share_layout)
    RelativeLayout rlShare;

    @BindView(R.id.share_wechat)
    ImageView imgWechat;

    @BindView(R.id.share_wxcircle)
    ImageView imgCircle;

    @BindView(R.id.share_qq)
    ImageView imgQQ;

    @BindView(R.id.share_qzone)
    ImageView imgQzone;

    @BindView(R.id.report_tv)
    TextView tvReport;

    @BindView(R.id.close_tips_tv)
    TextView tvCloseTips;

    private LiveCloseInfo closeInfo;
    private String roomId;
    private String anchorUid;
    private String userType;
    private String userUid;

    private ShareHelper shareHelper;
    /**
     * Reports ShareHelper's share result to the user as a toast for success, cancel or error.
     */
    private FacebookCallback shareCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object result) {
            ToastUtils.show(LiveCloseActivity.this,"Success");
        }

        @Override
        public void onCancel() {
            ToastUtils.show(LiveCloseActivity.this,"onCancel:");
        }

        @Override
        public void onError(FacebookException error) {
            ToastUtils.show(LiveCloseActivity.this,"error:"+error);
        }
    };

    private CallbackManager facebookCallbackManager;

    @Override
    protected void initData() {
        super.initData();
        // The room id drives the info request and is also forwarded to the report screen.
        roomId = getIntent().getStringExtra("roomId");
        userType = PrefManager.getInstance().getString("userType","");
        // Defaults to an empty string, so the anchor comparison in showCloseInfo never meets a
        // null userUid.
        userUid = PrefManager.getInstance().getString("user_uid","");
    }

    @Override
    public void initShareSdk(){
        super.initShareSdk();
        // Sends the room info request; showCloseInfo runs only when its reply has code "0".
        loadCloseInfo();
        facebookCallbackManager = CallbackManager.Factory.create();
        shareHelper = new ShareHelper(this,facebookCallbackManager,shareCallback);
    }

    private void loadCloseInfo(){
        HashMap<String,Object> args = new HashMap<String,Object>();
        args.put("room_id",roomId);
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                // A TypeToken keeps the generic LiveCloseInfo type, so Gson fills data with that
                // class.
                Type type = new TypeToken<BaseBean<LiveCloseInfo>>(){}.getType();
                BaseBean<LiveCloseInfo> bean= gson.fromJson((String) result,type);
                String code = bean.getCode();
                if("0".equals(code)) {
                    closeInfo = bean.getData();
                    anchorUid = closeInfo.getAnchor_uid();
                    showCloseInfo();
                } else {
                    ToastUtils.show(LiveCloseActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object result){
                // Hides any loading view and asks the user to check the network; the summary
                // fields stay unfilled.
                hideLoading();
                ToastUtils.show(LiveCloseActivity.this, getString(R.string.please_check_the_network_and_try_again_text));
            }
        },"post",args,"game/Room/info");
    }

    private void showCloseInfo(){
        // Only a local user of type "1" sees the share row.
        if("1".equals(userType)) {
            rlShare.setVisibility(View.VISIBLE);
        }else{
            rlShare.setVisibility(View.GONE);
        }

        // If the viewer is the anchor, the report button is hidden and the ended text is shown.
        // Other viewers get the report button and the text that points them to other rooms.
        if (userUid.equals(anchorUid)) {
            tvReport.setVisibility(View.GONE);
            tvCloseTips.setText(getString(R.string.the_current_live_has_ended_text));
        }else{
            tvReport.setVisibility(View.VISIBLE);
            tvCloseTips.setText(getString(R.string.the_current_live_has_ended_look_other_text));
        }

        rlClentNum.setVisibility(View.VISIBLE);
        rlLiveTime.setVisibility(View.VISIBLE);

        Glide.with(this).load(closeInfo.getAvatar()+"?x-oss-process=image/resize,h_150").into(imgHead);

        tvNickName.setText(closeInfo.getNickname());

        tvIdNum.setText(getString(R.string.id_number,anchorUid));

        // The same avatar, blurred with radius 25, is used as the background cover.
        Glide.with(this).load(closeInfo.getAvatar())
                .bitmapTransform(new Transformation[]{new BlurTransformation(this, 25)})
                .into(imgCover);

        // The audience count is formatted into the user_num string; the duration is shown as the
        // server sends it.
        tvClientNum.setText(getString(R.string.user_num,closeInfo.getClient_count()));

        tvLiveTime.setText(closeInfo.getTime());
    }

    @OnClick(R.id.back_img)
    public void back(){
        finish();
    }

    @OnClick(R.id.report_tv)
    public void report(){
        Intent intent = new Intent(this,ComplainActivity.class);
        // The report screen receives the room, the anchor as its target, and a fixed roomType of
        // "1".
        intent.putExtra("roomId",roomId);
        intent.putExtra("toUid",anchorUid);
        intent.putExtra("roomType","1");
        startActivity(intent);
    }

    @OnClick(R.id.share_wechat)
    public void wechatShare(){
        LiveCloseInfo.ShareBean shareBean = closeInfo.getShare();
        // The wechat button shares the domain link through ShareHelper and passes empty strings
        // for the other three arguments.
        shareHelper.shareLink(shareBean.getDomain(), "", "", "");
    }

    @OnClick(R.id.share_wxcircle)
    public void wxCircleShare(){
        LiveCloseInfo.ShareBean shareBean = closeInfo.getShare();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.getDomain());
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricting the intent to the WhatsApp package means no chooser appears; if WhatsApp is
        // absent, startActivity throws ActivityNotFoundException, which is caught below to show a
        // toast.
        shareIntent.setPackage("com.whatsapp");
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, "WhatsApp is not installed");
        }
    }

    @OnClick(R.id.share_qq)
    public void qqShare(){
        LiveCloseInfo.ShareBean shareBean = closeInfo.getShare();
        //复制
        ClipboardManager clipboardManager = (ClipboardManager) MyApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The qq button does not open another app; it copies the share domain to the clipboard
        // through the application context and confirms with a toast.
        clipboardManager.setText(shareBean.getDomain());
        ToastUtils.show(this,"copy success");
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_live_close;
    }

}
