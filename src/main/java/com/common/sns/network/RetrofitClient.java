/*
 * Holds one OkHttpClient and builds the Retrofit service that RequestHandler uses. Every request
 * passes an interceptor that adds a Cookie header, built fresh by buildCommonParams from device,
 * app, session and location values. In that header the device id is signed against the uid and
 * that request's own timestamp, and toQueryString joins all entries as key=value; pairs.
 * getCommonQuery offers a smaller &-joined set for URLs, and buildUserAgent computes an ASCII-only
 * user agent once into userAgent. TLS settings come from UnsafeTrustManager.
 */
package com.common.sns.network;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.common.sns.BaseApplication;
import com.common.sns.utils.ActivityHelper;
import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.CryptoUtils;
import com.common.sns.util.EnvironmentChecker;
import com.common.sns.utils.PrefManager;
import com.common.sns.util.VersionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 主要创建retrofit调用网络请求接口的动态代理对象.okhttp的相关封装(拦截器，请求监听.)
 */
public class RetrofitClient {
    /**
     * Read once at class load, so later config changes never reach the Retrofit base URL.
     * RequestHandler, by contrast, reads the same key on every call.
     */
    private static final String baseUrl = ConfigManager.getInstance().getString("apiBackUpDomain", "https://api.service.example");
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();

                    Request.Builder requestBuilder = request.newBuilder();

                    //添加cookie
                    requestBuilder.addHeader("Cookie", buildCommonParams());

                    request = requestBuilder.build();
                    return chain.proceed(request);
                }

            }).addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        // Lines produced at BASIC level are passed to this logger and then dropped.
        @Override
        public void log(String message) {
            // log output is discarded
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC)).connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
            .sslSocketFactory(UnsafeTrustManager.createSocketFactory())
            .hostnameVerifier(new UnsafeTrustManager.AcceptAllHostnameVerifier()).build();


    @NonNull
    private static String buildCommonParams() {
        // toQueryString keeps this HashMap's iteration order, which is unspecified, so the order
        // of pairs in the header is not fixed.
        Map<String, Object> query = new HashMap<>();

        query.put("os", "android");
        query.put("device", android.os.Build.MODEL);

        query.put("version", VersionUtils.getInstance().getVersionName(BaseApplication.getContext()));
        query.put("channel", PrefManager.getInstance().getString("app_channel", ""));
        String token = PrefManager.getInstance().getString("user_token", "");
        // The token is sent only when one is stored and non-empty.
        if (!TextUtils.isEmpty(token)) {
            query.put("token", token);
        }
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Log.e("TAG", timeStamp);
        query.put("timestamp", timeStamp);
        // uid defaults to "0", so the isEmpty check only drops a uid stored as an empty string.
        String uid = PrefManager.getInstance().getString("user_uid", "0");
        if (!TextUtils.isEmpty(uid)) {
            query.put("uid", uid);
        }
        Log.e("TAG", uid);
        query.put("language", "en");
        String deviceIdRaw = ActivityHelper.getRawDeviceId(BaseApplication.getContext());
        query.put("device_id_raw", deviceIdRaw);
        deviceIdRaw = CryptoUtils.getInstance().encode(deviceIdRaw);
        // The raw id is sent as is, and also encoded and then signed with uid and this same
        // timeStamp. As a result device_id changes on every request and matches that request's
        // timestamp entry.
        String deviceId = CryptoUtils.getInstance().sign(uid, deviceIdRaw, timeStamp);
        query.put("device_id", deviceId);

        query.put("system_version", android.os.Build.VERSION.RELEASE);
        query.put("lat", ConfigManager.getInstance().getFloat("latitude", 0.0f));
        query.put("lng", ConfigManager.getInstance().getFloat("longitude", 0.0f));
        query.put("message_optimization", "1");
        String packageName = ActivityHelper.getPackageName(BaseApplication.getContext());
        if (!TextUtils.isEmpty(packageName)) {
            // Only the part before the first underscore is kept, e.g. "pkg_beta" becomes "pkg".
            if (packageName.contains("_")) {
                query.put("package_name", packageName.split("_")[0]);
            } else {
                query.put("package_name", packageName);
            }
        }
        query.put("bundle_id", BaseApplication.getContext().getPackageName());
        if (EnvironmentChecker.isAbnormal()) {
            query.put("normal", "0");
        } else {
            query.put("normal", "1");
        }

        // toQueryString calls toString on every value, so any null put above throws
        // NullPointerException inside the interceptor.
        return toQueryString((HashMap) query);
    }


    /**
     * Builds a new Retrofit and proxy on every call, and only okHttpClient is shared between them.
     */
    public static ApiService createService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
        return retrofit.create(ApiService.class);

    }

    /**
     * Unlike the Cookie header, device_id here is getDeviceId's value without signing, and the
     * pairs are joined with & instead of ;.
     */
    public static String getCommonQuery() {
        StringBuffer query = new StringBuffer();
        query.append("os=").append("android");
        query.append("&uid=").append(PrefManager.getInstance().getString("user_uid", ""));
        query.append("&token=").append(PrefManager.getInstance().getString("user_token", ""));
        query.append("&device_id=").append(ActivityHelper.getDeviceId(BaseApplication.getContext()));
        query.append("&version=").append(VersionUtils.getInstance().getVersionName(BaseApplication.getContext()));
        query.append("&channel=").append(PrefManager.getInstance().getString("app_channel", ""));
        query.append("&device=").append(android.os.Build.MODEL);
        return query.toString();
    }

    /**
     * Initialized at class load by buildUserAgent. While that first call runs the field is still
     * null, so the cache check falls through and the value is computed; later calls return the
     * cached string.
     */
    public static String userAgent = buildUserAgent();

    public static String buildUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        String webUserAgent = null;
        // WebSettings.getDefaultUserAgent exists from API 17. On older versions, or if that call
        // throws, the http.agent system property is used. When both yield nothing, a fixed
        // template filled with the OS release and device model is the last fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webUserAgent = WebSettings.getDefaultUserAgent(BaseApplication.getContext());
            } catch (Exception e) {
                webUserAgent = System.getProperty("http.agent");
            }
        } else {
            webUserAgent = System.getProperty("http.agent");
        }
        if (TextUtils.isEmpty(webUserAgent)) {
            webUserAgent = String.format("Mozilla/5.0 (Linux; Android %s; %s" +
                            " Build/LMY47I) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.127 Mobile Safari/537.36",
                    Build.VERSION.RELEASE, android.os.Build.MODEL);
        }
        StringBuffer sb = new StringBuffer();
        int length = webUserAgent.length();
        char c;
        for (int i = 0; i < length; i++) {
            c = webUserAgent.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Each entry becomes key=value followed by a semicolon, including after the last pair, e.g.
     * {os=android} gives "os=android;". An empty map gives an empty string.
     */
    public static String toQueryString(HashMap map) {
        StringBuilder sb = new StringBuilder();
        Set entrySet = map.entrySet();
        for (Object e : entrySet) {
            String k = ((Map.Entry) e).getKey().toString();
            String v = ((Map.Entry) e).getValue().toString();
            sb.append(k).append("=").append(v).append(";");
        }
        return sb.toString();
    }

}
