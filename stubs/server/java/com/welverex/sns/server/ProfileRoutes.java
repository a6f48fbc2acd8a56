/*
 * Stands in for the profile part of the app's own server and for the Aliyun OSS object store the
 * app uploads to.
 */
package com.welverex.sns.server;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Profile endpoints (getInfo, update on the user records) and a one-bucket object store that
 * takes the Aliyun OSS SDK's signed PutObject and serves the stored files back.
 */
public class ProfileRoutes {
    public static final String BUCKET = "sns-media";
    public static final String ACCESS_KEY_ID = "replacement-key";
    public static final String ACCESS_KEY_SECRET = "replacement-secret";

    /** Stored objects by key, and their content types. */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    static final Map<String, String> types = new ConcurrentHashMap<>();

    static void install(BackendServer s) {
        s.route("api/user.info/getinfo", req -> {
            BackendServer.User u = s.users.get(req.params.get("to_uid"));
            return u == null ? BackendServer.fail("1", "no such user") : BackendServer.ok(u.info);
        });
        s.route("api/user.info/update", req -> {
            if (req.user == null) {
                return BackendServer.fail("401", "Please log in again");
            }
            String nickname = req.params.get("nickname");
            if (nickname != null && nickname.length() > 20) {
                return BackendServer.fail("1", "The nickname is too long");
            }
            for (String k : new String[]{"avatar", "nickname", "sex", "birthday", "handheld_photo"}) {
                if (req.params.containsKey(k)) {
                    req.user.info.put(k, req.params.get(k));
                }
            }
            String birthday = req.params.get("birthday");
            if (birthday != null) {
                int year = Integer.parseInt(birthday.split("-")[0]);
                req.user.info.put("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - year));
            }
            return BackendServer.ok(LoginRoutes.userInfo(req.user));
        });
        // The SDK puts to "//key" on an IP endpoint (its bucket is only in the signature); files
        // are served back path-style at /bucket/key.
        s.rawRoute("/", ProfileRoutes::object);
        s.rawRoute(BUCKET + "/", ProfileRoutes::object);
    }

    static MockResponse object(RecordedRequest r) throws Exception {
        String path = r.getRequestUrl().encodedPath();
        String key = URLDecoder.decode(path.substring(path.startsWith("//") ? 2 : BUCKET.length() + 2), "UTF-8");
        if ("GET".equals(r.getMethod())) {
            byte[] body = objects.get(key);
            return body == null ? error(404, "NoSuchKey", key)
                    : new MockResponse().setHeader("Content-Type", types.get(key)).setBody(new Buffer().write(body));
        }
        // Only GET and PUT are served here, so HEAD, DELETE and other object calls get 405, unlike
        // OSS, which supports HeadObject and DeleteObject on the same paths.
        if (!"PUT".equals(r.getMethod())) {
            return error(405, "MethodNotAllowed", r.getMethod());
        }
        // Only the header signature is checked. Unlike OSS, this stub does not reject a Date too
        // far from its clock (RequestTimeTooSkewed), nor a Content-MD5 that does not match the
        // body (InvalidDigest).
        if (!("OSS " + ACCESS_KEY_ID + ":" + sign(r, key)).equals(r.getHeader("Authorization"))) {
            return error(403, "SignatureDoesNotMatch", "The request signature does not match");
        }
        byte[] body = r.getBody().readByteArray();
        objects.put(key, body);
        types.put(key, header(r, "Content-Type"));
        return new MockResponse().setHeader("ETag", "\"" + md5(body) + "\"")
                .setHeader("x-oss-request-id", Long.toHexString(System.nanoTime()));
    }

    /** OSS header signature: HMAC-SHA1 over verb, MD5, type, date, x-oss- headers, resource. */
    static String sign(RecordedRequest r, String key) {
        StringBuilder s = new StringBuilder(r.getMethod()).append('\n')
                .append(header(r, "Content-MD5")).append('\n')
                .append(header(r, "Content-Type")).append('\n')
                .append(header(r, "Date")).append('\n');
        Map<String, String> oss = new TreeMap<>();
        for (String name : r.getHeaders().names()) {
            if (name.toLowerCase(Locale.US).startsWith("x-oss-")) {
                oss.put(name.toLowerCase(Locale.US), r.getHeader(name).trim());
            }
        }
        for (Map.Entry<String, String> e : oss.entrySet()) {
            s.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        // The signed resource is always /bucket/key. OSS also signs sub-resource query parameters,
        // which this stub leaves out.
        s.append('/').append(BUCKET).append('/').append(key);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ACCESS_KEY_SECRET.getBytes("UTF-8"), "HmacSHA1"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String header(RecordedRequest r, String name) {
        String v = r.getHeader(name);
        return v == null ? "" : v;
    }

    static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static MockResponse error(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                        + message + "</Message><RequestId>" + Long.toHexString(System.nanoTime())
                        + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }
}
