/*
 * Drives a profile-completion screen where the user supplies an avatar, a nickname, a birth date
 * with derived age, and a verification video, then sends them to the server. On entry it clears
 * the auto_login preference and loads the current profile from api/User.Info/getInfo, which fills
 * the views and seeds avatarUrl and birthday. Clicks are dispatched by view id to a nickname
 * popup, a date picker, or permission-gated gallery pickers whose picks upload through
 * FileUploader and record the returned URLs in fields. The shared params map gathers the video URL
 * when its upload finishes and the remaining fields at submit time, and submitInfo posts it to
 * api/User.Info/update. A response code of "0" saves the user, sets auto_login back to true and
 * replaces this screen with MainActivity.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.upload.UploadCallback;
import com.common.sns.utils.ActivityHelper;
import com.common.sns.utils.FileUploader;
import com.common.sns.utils.PrefManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.gallery.GalleryPicker;
import com.welverex.sns.refoctbean.UserMessageBean;
import com.welverex.sns.utils.CallAnswerHelper;
import com.welverex.sns.utils.DensityUtil;
import com.welverex.sns.utils.LogUtil;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserManager;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @describe完善资料页
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener, GalleryPicker.GalleryCallback {

    /**
     * The bound views below are assigned directly by the binding class, so they must stay
     * non-private and their ids must exist in the layout, or binding throws.
     */
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.head_portrait)
    TextView headPortrait;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.nickname_prompt)
    TextView nicknamePrompt;
    @BindView(R.id.video_upload)
    Button videoUpload;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.iv_video_frame)
    ImageView ivVideoFrame;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;

    /**
     * Holds the nickname popup only while it is open; the dismiss listener and the save and cancel
     * handlers reset it to null, so the next open creates a new window.
     */
    PopupWindow popupWindow;
    /**
     * Rebuilt on each popup open; the popup click listeners and the text watcher reach the popup's
     * views through it.
     */
    PopupNickname popupNickname;
    Gson gson = new Gson();
    /**
     * Request body for the profile update, kept across submit attempts: showVideoPreview adds
     * handheld_photo and submitInfo adds the rest, so keys from earlier attempts remain.
     */
    HashMap<String, Object> params = new HashMap();
    private FileUploader uploader;
    private CallAnswerHelper permissionHelper;
    /**
     * Local path of the chosen video, set in onImageSelected and later used as the upload source
     * and as the video URL of videoItem.
     */
    private String videoPath;
    /**
     * Stays empty until a video upload succeeds, and playVideo does nothing while it is empty.
     */
    String playUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both upload paths share this uploader, and both pickers go through this permission
        // helper.
        uploader = new FileUploader();
        permissionHelper = new CallAnswerHelper(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();

        // Cleared on entering the screen and set back to true only after a successful submit, so
        // leaving with an incomplete profile keeps it false.
        PrefManager.getInstance().putBoolean("auto_login", false);

        loadUserInfo();

        setClickListeners();
    }

    /**
     * Every listener set here is this activity, so all six views route through onClick; the gender
     * view gets none and is display-only.
     */
    private void setClickListeners() {
        submit.setOnClickListener(this);
        headPortrait.setOnClickListener(this);
        videoUpload.setOnClickListener(this);
        ivVideoFrame.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_information;


    }

    /**
     * Receives the video pick, because openVideoGallery passes this activity as the callback. A
     * null result is ignored; otherwise the cover screen is opened with request code 23, which
     * onActivityResult handles.
     */
    @Override
    public void onImageSelected(ImageRadioResultEvent imageRadioResultEvent) {
        ImageCropBean cropBean = imageRadioResultEvent.getResult();
        if (cropBean != null) {
            videoPath = cropBean.getOriginalPath();
            Intent intent = new Intent(this, VideoCoverActivity.class);
            intent.putExtra("url", videoPath);
            startActivityForResult(intent, 23);
        }
    }

    /**
     * Empty because the video flow only uses onImageSelected, and the avatar flow has its own
     * anonymous callback.
     */
    @Override
    public void onResult(Object result) {
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_nickname:
                showNicknamePopup();
                break;
            case R.id.rl_age:
                showAgePicker();
                break;
            case R.id.head_portrait:
                checkAvatarPermission();
                break;
            case R.id.video_upload:
                pickVideo();
                break;
            case R.id.iv_video_frame:
                playVideo();
                break;
            case R.id.submit:
                submitInfo();
                break;
            default:
                break;
        }
    }

    private void playVideo() {
        try {
            if (!TextUtils.isEmpty(playUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(playUrl);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), getString(R.string.failed_to_start_player));
        }
    }

    /**
     * A denial does nothing, so the avatar simply stays as it was.
     */
    private void checkAvatarPermission() {
        permissionHelper.checkPermission(new CallAnswerHelper.AnswerCallback() {
            @Override
            public void onGranted() {
                pickAvatarImage();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void pickAvatarImage() {
        // The same crop size is passed for width and height, so the crop is square.
        float size = ActivityHelper.getCropSize(this);
        GalleryPicker.getInstance().openImageCrop(this, new GalleryPicker.GalleryCallback() {
            @Override
            public void onImageSelected(ImageRadioResultEvent imageRadioResultEvent) {

            }

            @Override
            public void onResult(Object result) {
                // The cropped file path arrives as an Object and is converted to a string before
                // uploading.
                uploadAvatar(result.toString());
            }
        }, size, size);
    }

    /**
     * Undoes the 0.3 dimming applied in showNicknamePopup and clears popupWindow, whether the
     * popup closes from a button or from an outside touch.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            /*** 恢复透明度 * */
            //关闭"popupWindow"时，给该界面设置透明度
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 1.0f;
            getWindow().setAttributes(attributes);
            popupWindow = null;
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showNicknamePopup() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_nick_name_input_box, null, false);
        if (popupWindow == null) {
            // The 330 by 222 dp size is converted to pixels; the final true makes the popup
            // focusable so its EditText can take typing.
            popupWindow = new PopupWindow(contentView, DensityUtil.getInstance().dp2px(this, 330.0F), DensityUtil.getInstance().dp2px(this, 222.0F), true);
        }
        // A non-null background combined with outside-touchable lets a touch outside close the
        // popup, which runs dismissListener.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(llParent, Gravity.CENTER, 0, 0);
        //创建视图容器并设置布局
        popupNickname = new PopupNickname(contentView);
        //退出
        popupNickname.ivExit.setOnClickListener(exitClickListener);
        popupNickname.tvCancel.setOnClickListener(cancelClickListener);
        //清除
        popupNickname.ivClear.setOnClickListener(clearClickListener);
        // Enables or disables the save button as the text changes.
        popupNickname.etNickname.addTextChangedListener(nicknameWatcher);
        //保存
        popupNickname.tvSave.setOnClickListener(saveClickListener);
        //设置背景色
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the activity window while the popup is open; the listener attached at the end
        // restores it.
        attributes.alpha = 0.3f;
        getWindow().setAttributes(attributes);
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Copies the trimmed input into the nickname view only; nothing is sent until submitInfo reads
     * that view. Input of only spaces passes the watcher but saves as "", which submitInfo then
     * rejects. Dismissing runs dismissListener, which restores the window alpha.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String strNickname = popupNickname.etNickname.getText().toString().trim();
            LogUtil.log("dev", "strNickname " + strNickname);
            myNickname.setText(strNickname);
            popupWindow.dismiss();
            popupWindow = null;
        }
    };

    /**
     * Only dismisses; the dismiss listener clears popupWindow and restores the alpha.
     */
    View.OnClickListener exitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    };

    View.OnClickListener clearClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clearing fires the watcher with length 0, which disables save.
            popupNickname.etNickname.setText("");
        }
    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    };

    /**
     * Save turns red and clickable only while the raw text is non-empty; spaces count toward the
     * length here.
     */
    TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            LogUtil.log("dev", "charSequence " + charSequence);
            if (charSequence.length() > 0) {
                popupNickname.tvSave.setTextColor(getResources().getColor(R.color.cFF4636));
                popupNickname.tvSave.setClickable(true);
            } else {
                popupNickname.tvSave.setTextColor(getResources().getColor(R.color.color_CBCBCB));
                popupNickname.tvSave.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Uses the same permission gate as the avatar; a denial leaves the video step unchanged.
     */
    private void pickVideo() {
        permissionHelper.checkPermission(new CallAnswerHelper.AnswerCallback() {
            @Override
            public void onGranted() {
                openVideoGallery();
            }

            @Override
            public void onDenied() {

            }
        });
    }


    private void openVideoGallery() {
        // Passes this activity as both context and callback, so the result lands in
        // onImageSelected.
        GalleryPicker.getInstance().openGallery(this, this);
    }

    /**
     * Initial wheel selection, overwritten on each pick so the picker reopens at the last chosen
     * date.
     */
    int birthYear = 2000;
    int birthMonth = 5;
    int birthDay = 18;

    private void showAgePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to match the picker's one-based months.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        DatePicker picker = new DatePicker(PerfectInformationActivity.this);
        picker.setSubmitText(getString(R.string.str_confirm));
        picker.setCancelText(getString(R.string.str_cancel));
        picker.setCanceledOnTouchOutside(true);
        picker.setSubmitTextColor(getResources().getColor(R.color.cFF4636));
        picker.setTopLineColor(getResources().getColor(R.color.cFF4636));
        picker.setTextColor(getResources().getColor(R.color.cFF4636), getResources().getColor(R.color.color_0XFFBBBBBB));
        picker.setLabel(" ", " ", " ");
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10.0F));
        // Ending the range at today keeps future dates out of the wheels.
        picker.setRangeEnd(year, month, date);
        picker.setRangeStart(1900, 1, 31);
        picker.setSelectedItem(birthYear, birthMonth, birthDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker returns strings; parseInt turns a padded value such as "05" into 5.
                birthYear = Integer.parseInt(year);
                birthMonth = Integer.parseInt(month);
                birthDay = Integer.parseInt(day);

                int pickedYear = Integer.parseInt(year);
                // Age is the difference of the year numbers only; the picked month and day do not
                // enter it.
                int age = c.get(Calendar.YEAR) - pickedYear;
                tvAge.setText("" + age);
                // Assembled from the picker strings as year-month-day and sent by submitInfo only
                // when non-empty.
                birthday = year + "-" + month + "-" + day;
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 23, the cover screen, is handled; other codes and
        // cancellations are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 23:
                    coverUrl = data.getStringExtra("url");
                    // The returned time is in milliseconds, and integer division turns it into
                    // whole seconds, e.g. 15500 becomes 15; it defaults to 0 if absent.
                    videoTime = data.getIntExtra("time", 0) / 1000;
                    videoItem = new MyVideoItemBean();
                    videoItem.setImageUrl(coverUrl);
                    videoItem.setVideoUrl(videoPath);
                    videoItem.setVideoTime(String.valueOf(videoTime));
                    // Uploads the original video file; the cover URL from the result is only shown
                    // locally through Glide.
                    uploadVideo(videoPath);
                    break;
            }
        }
    }

    private String coverUrl;
    private MyVideoItemBean videoItem;
    private int videoTime;

    /**
     * Shows loading, then on success switches to the UI thread, converts the returned URL with
     * getFileUrl into authVideoUrl, and shows the preview. Failure hides loading and shows a
     * network toast.
     */
    private void uploadVideo(String path) {

        showLoading();

        uploader.upload(path, new UploadCallback() {
            @Override
            public void onSuccess(Object putObjectRequest, Object uploadFileInfo, String url) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        hideLoading();

                        authVideoUrl = uploader.getFileUrl(url);
                        showVideoPreview();
                    }
                });


            }

            @Override
            public void onFailure(Object putObjectRequest, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {
                hideLoading();
                ToastUtils.show(getApplicationContext(), getString(R.string.please_check_the_network_and_try_again_text));
            }
        });
    }

    /**
     * Null until a video upload succeeds; submitInfo refuses to send without it.
     */
    String authVideoUrl;

    /**
     * Swaps the upload panel for a clickable preview, loads the cover into the frame, and records
     * the video URL in params as handheld_photo.
     */
    private void showVideoPreview() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                playUrl = authVideoUrl;

                rlVideo.setClickable(true);
                rlVideo.setVisibility(View.VISIBLE);

                llUpload.setClickable(false);
                llUpload.setVisibility(View.GONE);
                Glide.with(PerfectInformationActivity.this).load(coverUrl).into(ivVideoFrame);
                params.put("handheld_photo", authVideoUrl);//手持视频

                ToastUtils.show(getApplicationContext(), getString(R.string.upload_video_success_text));
            }
        });
    }

    /**
     * Same flow as uploadVideo, except the converted URL goes to avatarUrl and only the label
     * changes.
     */
    private void uploadAvatar(String path) {

        showLoading();

        uploader.upload(path, new UploadCallback() {
            @Override
            public void onSuccess(Object putObjectRequest, Object uploadFileInfo, String url) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        hideLoading();

                        avatarUrl = uploader.getFileUrl(url);
                        showAvatarUploaded();
                    }
                });
            }


            @Override
            public void onFailure(Object putObjectRequest, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {
                hideLoading();
                ToastUtils.show(getApplicationContext(), getString(R.string.please_check_the_network_and_try_again_text));
            }

        });
    }

    /**
     * Set either from the server profile in loadUserInfo or by a new upload; submitInfo requires
     * it.
     */
    String avatarUrl;

    private void showAvatarUploaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getApplicationContext(), getString(R.string.upload_success));
                headPortrait.setText(getString(R.string.already_upload_text));
                headPortrait.setTextColor(getResources().getColor(R.color.c3C3C3C));
            }
        });
    }

    /**
     * Because the dialog is not cancelable, only its button closes it. The listener is attached
     * after show, since it needs the dialog instance to dismiss.
     */
    public AlertDialog showTitleDialog(Context context, String titleText, String messageText, String titleBtn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cotain_title, null);

        final TextView titleTv = view.findViewById(R.id.dialog_cotain_title_title);
        final TextView messageTv = view.findViewById(R.id.dialog_cotain_title_message);
        final TextView buttonTv = view.findViewById(R.id.dialog_cotain_title_btn);

        titleTv.setText(titleText);
        messageTv.setText(messageText);
        buttonTv.setText(titleBtn);

        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        buttonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 针对textView 获取其中内容 去空格
     */
    public String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /*获取用户信息*/
    private void loadUserInfo() {

        HashMap<String, Object> map = new HashMap<>();

        String str_user_uid = PrefManager.getInstance().getString("user_uid", "");

        if (!TextUtils.isEmpty(str_user_uid)) {
            map.put("to_uid", str_user_uid);

            showLoading();
            RequestHandler.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object response) {

                    hideLoading();

                    Type type = new TypeToken<BaseBean<UserMessageBean>>() {
                    }.getType();


                    BaseBean<UserMessageBean> baseBean = gson.fromJson((String) response, type);
                    String str_code = baseBean.getCode();

                    if ("0".equals(str_code)) {
                        UserMessageBean userInfoBean = baseBean.getData();

                        String str_avatar = userInfoBean.avatar;
                        // An avatar already on the server counts as uploaded, so submit does not
                        // require a new upload.
                        if (!TextUtils.isEmpty(str_avatar)) {
                            headPortrait.setText(getString(R.string.already_upload_text));
                            headPortrait.setTextColor(getResources().getColor(R.color.c3C3C3C));
                            avatarUrl = str_avatar;
                        } else {
                            headPortrait.setText(getString(R.string.un_load));
                            headPortrait.setTextColor(getResources().getColor(R.color.c9A9A9A));
                        }

                        String str_nickname = userInfoBean.nickname;
                        if (!TextUtils.isEmpty(str_nickname)) {
                            myNickname.setText(str_nickname);
                            myNickname.setTextColor(getResources().getColor(R.color.c3C3C3C));
                            nicknamePrompt.setVisibility(View.GONE);
                        } else {
                            myNickname.setHint(getString(R.string.please_fill_in_the_nickname_text));
                            myNickname.setTextColor(getResources().getColor(R.color.c9A9A9A));
                            myNickname.setText(str_nickname);
                            nicknamePrompt.setVisibility(View.VISIBLE);
                        }

                        // sex "1" shows the man label, and any other value, including empty, shows
                        // the woman label; submitInfo maps these labels back to 1 and 2.
                        gender.setText("1".equals(userInfoBean.sex) ? getString(R.string.man_text) : getString(R.string.woman_text));

                        String str_age = userInfoBean.age;
                        if (!TextUtils.isEmpty(str_age)) {
                            tvAge.setText(str_age);
                            tvAge.setTextColor(getResources().getColor(R.color.c3C3C3C));
                        } else {
                            tvAge.setHint(getString(R.string.unwrite));
                            tvAge.setTextColor(getResources().getColor(R.color.c9A9A9A));
                        }

                        String birthday = userInfoBean.birthday;
                        if (!TextUtils.isEmpty(birthday)) {
                            // The local variable shadows the field, so the qualified name is
                            // needed to store into the field.
                            PerfectInformationActivity.this.birthday = birthday;
                        }

                        PrefManager.getInstance().getString("userType", "");
                        // A non-empty auth_remark shows a blocking dialog with the remark placed
                        // between the two fixed strings.
                        if (!TextUtils.isEmpty(userInfoBean.auth_remark)) {
                            showTitleDialog(PerfectInformationActivity.this,getString(R.string.authentication_failed_text),getString(R.string.authentication_failed_reason_text)+userInfoBean.auth_remark+getString(R.string.please_again_authentication_text),getString(R.string.got_it_text));
                        }

                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                }

                @Override
                public void onFail(Object ex) {

                    // A failure only hides loading; the fields keep their layout defaults.
                    hideLoading();
                }
            }, "post", map, "api/User.Info/getInfo");
        }
    }

    /**
     * Stays empty until the server or the picker supplies a value; when empty, no birthday key is
     * sent.
     */
    String birthday = "";

    /**
     * Checks avatar, nickname, age and video in that order, and the first missing one shows its
     * own toast and stops the submit. Only after all four pass are the avatar, nickname and
     * optional birthday and sex written to params and posted.
     */
    private void submitInfo() {

        String trim_nickname = myNickname.getText().toString().trim();

        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.please_choose_a_picture_text));
            return;
        }

        if (TextUtils.isEmpty(trim_nickname)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.please_fill_in_the_nickname_text));
            return;
        }

        if (TextUtils.isEmpty(tvAge.getText().toString().trim())) {
            ToastUtils.show(getApplicationContext(), getString(R.string.please_select_age_text));
            return;
        }

        if (TextUtils.isEmpty(authVideoUrl)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.please_upload_the_authentication_video_text));
            return;
        }

        if (!TextUtils.isEmpty(birthday)){
            params.put("birthday", birthday);
        }
        params.put("avatar", avatarUrl);
        params.put("nickname", trim_nickname);

        // The gender text is empty only if loadUserInfo never filled it, and then no sex key is
        // sent; otherwise the man label maps to 1 and any other text maps to 2.
        if (!"".equals(getTrimmedText(gender))) {
            String strGender = getTrimmedText(gender);

            params.put("sex", getString(R.string.man_text).equals(strGender) ? 1 : 2);

        }

        showLoading();
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {

                hideLoading();

                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                // On code "0" the returned user is stored, auto-login is re-enabled, and this
                // screen is finished after opening the main screen, so back does not return here.
                BaseBean<UserInfoBean> baseBean = gson.fromJson(response.toString(), type);
                String str_code = baseBean.getCode();
                if ("0".equals(str_code)) {
                    UserManager.getInstance().saveUserInfo(baseBean.getData());
                    PrefManager.getInstance().putBoolean("auto_login", true);
                    Intent intent = new Intent(PerfectInformationActivity.this, MainActivity.class);
                    startActivity(intent);
                    PerfectInformationActivity.this.finish();
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object ex) {

                // A failure only hides loading, so the user can submit again with the same params.
                hideLoading();
            }
        }, "post", params, "api/User.Info/update");
    }

    /**
     * Holds the views of one popup's content; a new instance is bound on each open.
     */
    class PopupNickname {

        @BindView(R.id.tv_save)
        TextView tvSave;
        @BindView(R.id.iv_clear)
        ImageView ivClear;
        @BindView(R.id.et_nick_name)
        EditText etNickname;
        @BindView(R.id.iv_exit)
        ImageView ivExit;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;

        public PopupNickname(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
