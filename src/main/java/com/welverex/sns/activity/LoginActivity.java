/*
 * Signs the user in through Facebook, Google or a device-derived telephone login, and all three
 * end in one third-party login request. Each entry point builds a parameter map, stores it in
 * ConfigManager under "map_login", sets loginType and calls loginWithParams. The recall dialog
 * later replays that stored map with the user's choice added. A successful login saves the token
 * and uid, then fetchConfig loads system configuration, saves the user and the auto_login flag and
 * opens MainActivity. A saved session skips all of this, and a looping background pan runs behind
 * the buttons until the activity is destroyed.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.ActivityHelper;
import com.common.sns.utils.AppConfig;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.CryptoUtils;
import com.common.sns.utils.PrefManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.GoogleApiHolder;
import com.welverex.sns.utils.LogUtil;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserManager;
import com.welverex.sns.view.RecallDialog;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.weChat)
    ImageView weChat;
    @BindView(R.id.QQ)
    ImageView QQ;
    @BindView(R.id.sina)
    ImageView sina;
    @BindView(R.id.telephone_icon)
    ImageView telephoneIcon;
    @BindView(R.id.rl_bj)
    RelativeLayout rlBj;
    @BindView(R.id.ll_user_agreement)
    LinearLayout llUserAgreement;
    @BindView(R.id.facebook_login_button)
    ImageView facebook_login_button;

    /**
     * Configuration from the last successful fetchConfig; it is also handed to AppConfig.
     */
    private SystemConfigurationBean systemConfig;
    /**
     * Created in initData and fed from onActivityResult, so the Facebook callback registered on it
     * receives login results.
     */
    private CallbackManager callbackManager;


    /**
     * Shared Gson that decodes both the login and config responses.
     */
    Gson gson = new Gson();
    @BindView(R.id.horizontal_scroll_view)
    HorizontalScrollView horizontalScrollView;
    /**
     * User returned by the login request; it is kept in memory and persisted through UserManager
     * only after fetchConfig succeeds.
     */
    private UserInfoBean userInfo;
    @BindView(R.id.bg_layout)
    LinearLayout bgLayout;
    @BindView(R.id.bg_left)
    ImageView imgLeft;
    @BindView(R.id.bg_right)
    ImageView imgRight;
    /**
     * Background pan animator. It is null when the two images are not wider than the screen, and
     * it is cleared in onDestroy.
     */
    private ValueAnimator scrollAnimator;
    private FrameLayout.LayoutParams bgLayoutParams;
    /**
     * Sent as "type": "5" for Facebook, "7" for Google, "8" for telephone. retryLogin reuses it
     * unchanged.
     */
    private String loginType;
    private RecallDialog recallDialog;
    /**
     * Becomes true once the user answers the recall dialog; from then on every login request
     * carries "handle".
     */
    private boolean handleChosen;
    /**
     * Answer from the recall dialog: true sends "new", false sends "old". It is only read while
     * handleChosen is true.
     */
    private boolean registerNew = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Lets the layout draw behind the status bar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        weChat.setOnClickListener(this);
        QQ.setOnClickListener(this);
        telephoneIcon.setOnClickListener(this);
        sina.setOnClickListener(this);

        // Consuming every touch blocks manual scrolling, so only the animator moves the
        // background.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        startBackgroundAnimation();
    }

    @Override
    public void initData() {
        super.initData();
        // A saved session (auto_login and a token; a 401 clears both) starts on the main screen.
        if (PrefManager.getInstance().getBoolean("auto_login", false)
                && !TextUtils.isEmpty(PrefManager.getInstance().getString("user_token", ""))) {
            // finish removes the login page from the back stack, and return skips the SDK setup
            // that a finished page does not need.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        // The result is only logged; the login buttons are wired whatever it is.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == resultCode) {
            Log.e("TAG", "支持服务");
        } else {
            Log.e("TAG", "没有服务");

        }


        callbackManager = CallbackManager.Factory.create();

        // Must run before the Google button is tapped, because onClick asks GoogleApiHolder for
        // its client.
        GoogleApiHolder.getInstance().init(this);

        facebook_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile"));
            }
        });

        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                String token = accessToken.getToken(); // 用户令牌
                String userId = accessToken.getUserId(); // 用户ID
                Log.e("TAG", "userId=" + userId);
                // The Facebook map carries "uid" but no "openid", so loginWithParams sends the
                // Facebook user id as openid.
                Map<String, String> map = new HashMap<>();
                map.put("uid", userId);
                map.put("accessToken", token);
                // Stored so retryLogin can resend the same credentials after the recall dialog.
                ConfigManager.getInstance().put("map_login", map);
                loginType = "5";
                loginWithParams(map);
            }

            @Override
            public void onCancel() {
                Log.e("TAG", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("TAG", "onError" + error.getMessage());
            }
        };
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }


    private void startBackgroundAnimation() {
        try {
            int screenWidth = ActivityHelper.getScreenWidth(this);
            // Both background images are sized from the screen height, so their combined width
            // follows the height, not the width.
            int bgWidth = (int) (ActivityHelper.getScreenHeight(LoginActivity.this) * 0.5027174f);
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) imgLeft.getLayoutParams();
            leftParams.width = bgWidth;
            imgLeft.setLayoutParams(leftParams);

            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) imgRight.getLayoutParams();
            rightParams.width = bgWidth;
            imgRight.setLayoutParams(rightParams);

            // How far the two images extend past the screen. Example: bgWidth 900 on a 1080-wide
            // screen gives 720, so the margin moves from 0 to -720 over 10 seconds, reverses, and
            // repeats forever. At 0 or less no animator is created.
            int delt = bgWidth * 2 - screenWidth;
            if (delt > 0) {
                scrollAnimator = ValueAnimator.ofInt(0, delt);
                scrollAnimator.setDuration(10000);
                bgLayoutParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // setMarginStart exists from API 17; below that the values are computed
                        // but the layout never moves.
                        if (Build.VERSION.SDK_INT >= 17) {
                            int value = (int) animation.getAnimatedValue();
                            bgLayoutParams.setMarginStart(-value);
                            bgLayout.setLayoutParams(bgLayoutParams);
                        }
                    }
                });
                scrollAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scrollAnimator.setInterpolator(new LinearInterpolator());
                scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scrollAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // QQ and sina have listeners but do nothing.
            case R.id.QQ:
                break;
            // This button starts Google sign-in; onActivityResult matches its request code 100.
            case R.id.weChat:
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(GoogleApiHolder.getInstance().getApiClient());
                startActivityForResult(signInIntent, 100);
                break;
            case R.id.sina:
                break;
            case R.id.telephone_icon:
                loginType = "8";
                loginWithTelephone();
                break;
        }
    }

    public void loginWithTelephone() {
        // The Android ID is encoded, then signed together with the stored uid ("0" before any
        // login) and the current time; the signature is sent as accessToken.
        String ANDROID_ID = ActivityHelper.getAndroidId(this);
        String cryptoAndroid_id = CryptoUtils.getInstance().encode(ANDROID_ID);
        // openid is the current time in milliseconds, so each tap sends a new value, while a retry
        // reuses the stored one.
        String openID = String.valueOf(System.currentTimeMillis());
        String uid = PrefManager.getInstance().getString("user_uid", "0");
        String token = CryptoUtils.getInstance().sign(uid, cryptoAndroid_id,
                String.valueOf(System.currentTimeMillis()));

        Map<String, String> map = new HashMap<>();
        map.put("openid", openID);
        map.put("accessToken", token);
        ConfigManager.getInstance().put("map_login", map);
        loginWithParams(map);
    }

    private void showRecallDialog() {
        hideLoading();
        // The dialog is built once and reused, and its listeners are set again on each show.
        if (null == recallDialog) {
            recallDialog = new RecallDialog(this, getString(R.string.recall_title),
                    getString(R.string.recall_message), true);
        }
        recallDialog.setCanceledOnTouchOutside(false);
        recallDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recallDialog.dismiss();
                // Both buttons set handleChosen and retry with the stored map; they differ only in
                // registerNew.
                handleChosen = true;
                registerNew = true;
                retryLogin();
            }
        });
        recallDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recallDialog.dismiss();
                registerNew = false;
                handleChosen = true;
                retryLogin();
            }
        });
        recallDialog.show();
    }

    private void retryLogin() {
        // Reads the map stored by the last entry point; loginType still holds the value set
        // alongside it.
        Map<String, String> map = ConfigManager.getInstance().get("map_login");
        loginWithParams(map);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageRelease() {
        super.onPageRelease();
    }

    //获取系统配置
    private void fetchConfig() {
        // The config request is sent with no parameters.
        HashMap<String, Object> params = new HashMap<>();
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }
                        .getType();

                BaseBean<SystemConfigurationBean> bean = gson.fromJson((String) o, type);

                if ("0".equals(bean.getCode())) {
                    systemConfig = bean.getData();
                    // Professions, hobbies and the reply limit are cached only when present and
                    // non-empty, so empty data keeps any earlier cached value.
                    if (null != systemConfig.getProfessions() && systemConfig.getProfessions().size() > 0) {
                        ConfigManager.getInstance().put("professions_data", bean.getData().getProfessions());
                    }


                    if (null != bean.getData().getHobbys() && bean.getData().getHobbys().size() > 0) {
                        ConfigManager.getInstance().put("hobby_data", bean.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(bean.getData().getReply_time_limit())) {
                        ConfigManager.getInstance().putString("reply_time_limit", bean.getData().getReply_time_limit());
                    }
                    SystemConfigurationBean.UpgradeBean upgradeBean = systemConfig.getUpgrade();
                    if (null != upgradeBean) {
                        AppConfig.getInstance().setUpgradeInfo(upgradeBean);
                    }

                    // Config and user are saved and auto_login is set before MainActivity starts,
                    // which lets initData skip login on the next launch.
                    AppConfig.getInstance().setSystemConfig(systemConfig);
                    UserManager.getInstance().saveUserInfo(userInfo);
                    PrefManager.getInstance().putBoolean("auto_login", true);

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);

                    finish();
                } else {
                    // On a failed code the loading view is hidden and the server message shown;
                    // the user stays here with the token already saved.
                    hideLoading();
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }
        }, "post", params, "api/User.Info/getConfig");
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so Facebook results reach the callback registered in initData; Google
        // results are handled below by request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("onActivityResult()", "data" + data);
        if (requestCode == 100) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A cancelled or failed Google sign-in does nothing further.
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                String accessToken = acct.getIdToken();
                String openId = acct.getId();
                // The ID token is sent as the access token and the account id as uid.
                loginType = "7";
                Map<String, String> map = new HashMap<>();
                map.put("openid ", openId);
                map.put("uid", openId);
                map.put("accessToken", accessToken);
                ConfigManager.getInstance().put("map_login", map);
                loginWithParams(map);
            }
        }
    }

    /**
     * @param loginParams 三方登录参数，openid 为空时用 uid 代替
     */
    private void loginWithParams(Map<String, String> loginParams) {
        showLoading();
        // openid comes from "openid", otherwise from "uid": Facebook supplies only uid, telephone
        // only openid.
        String openId = loginParams.get("openid");
        String accessToken = loginParams.get("accessToken");
        String uid = loginParams.get("uid");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", loginType);
        if (TextUtils.isEmpty(openId)) {
            map.put("openid", uid);
        } else {
            map.put("openid", openId);
        }
        // No "handle" is sent until the recall dialog has been answered.
        if (handleChosen) {
            //用户在召回弹窗中的选择
            if (registerNew) {
                map.put("handle", "new");
            } else {
                map.put("handle", "old");
            }
        }
        map.put("access_token", accessToken);
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }
                        .getType();

                BaseBean<UserInfoBean> bean = gson.fromJson(o.toString(), type);

                if ("0".equals(bean.getCode())) {
                    userInfo = bean.getData();
                    // Token and uid are saved before fetchConfig, so they are already in
                    // preferences while the config request runs; auto_login waits for config
                    // success.
                    PrefManager.getInstance().putString("user_token", userInfo.getToken());
                    PrefManager.getInstance().putString("user_uid", userInfo.getUid());
                    fetchConfig();
                } else if (bean.getCode().equals("1028")) {
                    // Code "1028" opens the recall dialog instead of a toast, and the choice made
                    // there triggers a retry.
                    showRecallDialog();
                } else {
                    hideLoading();
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }
        }, "post", map, "api/User.Account/loginByThird");
    }

    /**
     * Opens the registration agreement in WebViewActivity, using the configured
     * "webImBackUpDomain" or a default host, with the app name as a query value.
     */
    public void openRegisterProtocal(View view) {
        String url = ConfigManager.getInstance().getString("webImBackUpDomain", "https://portal.example") +
                "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.login_registration_protocol_text)); //注册协议
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The privacy page uses a fixed host, not the configured domain.
     */
    public void openPrivacyPolicy(View view) {
        String url = "http://portal.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(R.string.login_privacy_policy_text)); //隐私政策
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and removing listeners stops further layout updates on the views of a
        // destroyed activity.
        if (null != scrollAnimator) {
            scrollAnimator.cancel();
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator = null;
        }
    }
}
