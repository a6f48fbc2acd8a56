/*
 * Sends GET or POST calls through the shared Retrofit service and turns each reply into
 * HttpCallback results. request dispatches on the type string to sendGet or sendPost, which
 * resolve relative paths against the configured API domain and enqueue the call. The reply body is
 * read as a string and passed to parseResponse. parseResponse reads the envelope's code and lets
 * handleStatusCode react with navigation or dialogs. It then forwards the raw text to the
 * callback, except for code 401, which ends in a broadcast event instead. One instance is shared
 * through the Holder class.
 */
package com.common.sns.network;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.common.sns.BaseApplication;
import com.common.sns.R;
import com.common.sns.bean.BaseBean;
import com.common.sns.dialog.ConfirmDialog;
import com.common.sns.dialog.TipDialog;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.ActivityHelper;
import com.common.sns.util.AppManager;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.CryptoUtils;
import com.common.sns.utils.PrefManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestHandler {


    private static RequestHandler instance;
    private Gson gson = new Gson();

    /**
     * Holder is initialized on the first call, so the JVM's class initialization builds the single
     * instance lazily and only once.
     */
    public static RequestHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * obj must be a HashMap<String, Object>, and any other type fails the cast with
     * ClassCastException. A requestType other than exactly "post" or "get" sends nothing and never
     * calls callback.
     */
    public void request(final HttpCallback callback, String requestType, Object obj, String url) {
        HashMap<String, Object> param = (HashMap<String, Object>) obj;

        if ("post".equals(requestType)) {
            sendPost(callback, param, url);
        } else if ("get".equals(requestType)) {
            sendGet(callback, param, url);
        }
    }

    private void sendGet(final HttpCallback callback, HashMap<String, Object> param, String url) {
        String baseUrl = ConfigManager.getInstance().getString("apiBackUpDomain", "https://api.service.example");
        // A url beginning with "http" (which covers "https") is used as is. A relative path such
        // as "user/info" becomes baseUrl + "/user/info".
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = baseUrl + "/" + url;
        }
        // createService builds a new Retrofit proxy on each call, and all of these proxies share
        // the one OkHttpClient.
        Call<ResponseBody> requestBodyCall = RetrofitClient.createService().get(url, param);
        requestBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    if (response.body() != null) {
                        try {

                            // bytes() reads the whole body, and the String is decoded with the
                            // platform default charset. A failure while reading is reported as
                            // onFail with null rather than with the exception.
                            String resultStr = new String(response.body().bytes());
                            parseResponse(resultStr, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(null);
                        }
                    } else {
                        // A response without a body, such as a non-2xx reply whose content sits in
                        // errorBody, also counts as failure with a null cause.
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancellations pass their Throwable through unchanged.
                callback.onFail(t);
            }
        });
    }

    /**
     * Same flow as sendGet, but the param map goes to the service's post method.
     */
    private void sendPost(final HttpCallback callback, HashMap<String, Object> param, String url) {
        String baseUrl = ConfigManager.getInstance().getString("apiBackUpDomain", "https://api.service.example");

        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = baseUrl + "/" + url;
        }
        Call<ResponseBody> requestBodyCall = RetrofitClient.createService().post(url, param);
        requestBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    if (response.body() != null) {
                        try {

                            String resultStr = new String(response.body().bytes());
                            parseResponse(resultStr, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(null);
                        }
                    } else {
                        callback.onFail(null);
                    }
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(t);
            }
        });
    }


    public void parseResponse(String response, HttpCallback callback) {
        // A null callback skips parsing entirely, so handleStatusCode's side effects never run in
        // that case.
        if (callback != null) {
            try {
                //解析出上层封装的code、msg、data
                BaseBean<Object> base = new Gson().fromJson(response, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Runs before the 401 check, so a 401 reply first clears prefs and opens the login
                // screen. It then posts "close_wbsocket" and returns without calling the callback.
                // A missing or non-numeric code makes parseInt throw, which lands in the catch and
                // reports onFail.
                handleStatusCode(base.getCode());
                if ("401".equals(base.getCode())) {
                    Log.e("TAG", "=401");
                    EventBus.getDefault().post("close_wbsocket");
                    return;
                }

                if ("1004".equals(base.getCode())) {
                    // Code 1004 is still reported as success, with a fixed phrase cut from the raw
                    // JSON text before forwarding. By this point handleStatusCode has already
                    // shown the balance dialog.
                    response = response.replace("余额不足", "");
                    callback.onSuccess(response);
                } else {
                    callback.onSuccess(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "解析异常" + e.toString());
                // Malformed JSON also ends here, so the callback receives the parse exception.
                callback.onFail(e);
            }
        }
    }

    /**
     * Codes not listed do nothing. Every branch starts screens from the application context, which
     * is why each intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    public void handleStatusCode(String code) {
        switch (Integer.parseInt(code)) {
            case 401:
                PrefManager.getInstance().clear(BaseApplication.getContext());
                ComponentName componentName = new ComponentName(BaseApplication.getContext(), "com.welverex.sns.activity.LoginActivity");
                Intent intent = new Intent();
                // CLEAR_TASK combined with NEW_TASK removes the existing task, so the login screen
                // becomes the only activity and back cannot return to the screens used while
                // signed in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setComponent(componentName);
                BaseApplication.getContext().startActivity(intent);
                break;
            case 1003:
                // The account id configured under "official_accounts" is copied to the clipboard
                // right after the tip dialog is shown, so the user can paste it.
                String wechatId = ConfigManager.getInstance().getString("official_accounts", "sample_account");//公众号ID
                // Dialogs are built on the foreground activity from AppManager, because a dialog
                // needs an activity window rather than the application context.
                TipDialog dialog = new TipDialog(AppManager.getInstance().currentActivity());
                dialog.setMessage(BaseApplication.getContext().getString(R.string.apply_for_tencent_number_text), 2);
                dialog.show();
                ClipboardManager manager = (ClipboardManager) BaseApplication.getContext().getSystemService(BaseApplication.getContext().CLIPBOARD_SERVICE);
                manager.setText(wechatId);
                break;
            case 1004:
                showBalanceDialog();
                break;
            case 1007:
                // Like 401, codes 1007 and 1008 clear the task, so their target activity replaces
                // the whole current stack.
                ComponentName componentName1 = new ComponentName(BaseApplication.getContext(), "com.welverex.sns.activity.PerfectInformationActivity");
                Intent intent1 = new Intent();
                intent1.setComponent(componentName1);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BaseApplication.getContext().startActivity(intent1);
                break;
            case 1008://跳转到性别选择界面
                ComponentName componentName2 = new ComponentName(BaseApplication.getContext(), "com.welverex.sns.activity.SexSelectionActivity");
                Intent intent2 = new Intent();
                intent2.setComponent(componentName2);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BaseApplication.getContext().startActivity(intent2);
                break;
        }
    }
    static class Holder {
        private static final RequestHandler INSTANCE = new RequestHandler();
    }

    /**
     * Confirm opens the charge screen in a new task without clearing the stack, and cancel opens
     * the invite share page. Both buttons dismiss the dialog after starting their screen.
     */
    private void showBalanceDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(AppManager.getInstance().currentActivity(), "Dear～Your balance is insufficient!",false);
        dialog.setConfirmText("Recharge");
        dialog.setCancelText("去赚钱");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName componentName = new ComponentName(BaseApplication.getContext(), "com.welverex.sns.activity.ChargeActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getContext().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInviteShare();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the share page URL from the web domain config, the stored uid and token, and a device
     * id that is encoded and then signed with the uid and the current millis. getCommonQuery is
     * then appended and the result opens in the web view activity. getCommonQuery adds its own
     * uid, token and device_id, so those keys appear twice, and the second device_id is the
     * unsigned getDeviceId value.
     */
    public void openInviteShare() {
        String appUrl = ConfigManager.getInstance().getString("webImBackUpDomain", "https://web.service.example");
        String userID = PrefManager.getInstance().getString("user_uid", "");
        String token = PrefManager.getInstance().getString("user_token", "");
        String deviceId = ActivityHelper.getDeviceId(BaseApplication.getContext());
        String encodedDeviceId = CryptoUtils.getInstance().encode(deviceId);
        deviceId = CryptoUtils.getInstance().sign(userID, encodedDeviceId, String.valueOf(System.currentTimeMillis()));
        String url = appUrl + "/share/allshare_home.html?uid=" + userID + "&token=" + token+"&device_id="+deviceId;
        url += "&" + RetrofitClient.getCommonQuery();

        ComponentName componentName = new ComponentName(BaseApplication.getContext(), "com.welverex.sns.activity.WebViewActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", "示例-邀请好友 享现金奖励");
        BaseApplication.getContext().startActivity(intent);
    }
}
