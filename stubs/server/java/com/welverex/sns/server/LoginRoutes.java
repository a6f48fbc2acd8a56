/* Part of the backend replacement (see BackendServer): the app server's login and configuration endpoints. */
package com.welverex.sns.server;

import com.common.sns.utils.CryptoUtils;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login and configuration: users are keyed by login type + openid; a device that already has an
 * account and logs in with a new openid gets 1028 until the request says handle=old (its account)
 * or handle=new (a new one).
 */
public class LoginRoutes {

    static void install(final BackendServer s) {
        s.openRoute("api/User.Account/loginByThird", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) {
                return login(s, req);
            }
        });
        s.route("api/User.Info/getConfig", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) throws Exception {
                if (req.user == null) {
                    return BackendServer.fail("401", "Please log in again");
                }
                // 1007 opens the profile screen until what its submit requires is stored.
                for (String k : new String[]{"avatar", "nickname", "birthday", "handheld_photo"}) {
                    if (isEmpty((String) req.user.info.get(k))) {
                        return BackendServer.fail("1007", "Please complete your profile");
                    }
                }
                JsonObject config = s.data("config");
                return BackendServer.ok(config);
            }
        });
    }

    private static synchronized Object login(BackendServer s, BackendServer.Req req) {
        String type = req.params.get("type");
        String openid = req.params.get("openid");
        String accessToken = req.params.get("access_token");
        if (isEmpty(type) || isEmpty(openid) || isEmpty(accessToken)) {
            return BackendServer.fail("1001", "Login parameters are missing");
        }
        String device = device(req);
        if (device == null) {
            return BackendServer.fail("1002", "Unknown device");
        }
        BackendServer.User user = null;
        BackendServer.User deviceUser = null;
        for (BackendServer.User u : s.users.values()) {
            if (type.equals(u.type) && openid.equals(u.openid)) {
                user = u;
            }
            if (device.equals(u.device)) {
                deviceUser = u;
            }
        }
        if (user == null) {
            String handle = req.params.get("handle");
            if (deviceUser != null && "old".equals(handle)) {
                user = deviceUser;
            } else if (deviceUser != null && !"new".equals(handle)) {
                return BackendServer.fail("1028", "This device already has an account");
            } else {
                user = s.newUser(type, openid, device);
            }
        }
        return BackendServer.ok(userInfo(user));
    }

    /** The device of the Cookie, when its device_id is the signature of its raw id, uid and time. */
    static String device(BackendServer.Req req) {
        String raw = req.cookie.get("device_id_raw");
        String uid = req.cookie.get("uid");
        String time = req.cookie.get("timestamp");
        if (raw == null || uid == null || time == null) {
            return null;
        }
        CryptoUtils crypto = CryptoUtils.getInstance();
        return crypto.sign(uid, crypto.encode(raw), time).equals(req.cookie.get("device_id")) ? raw : null;
    }

    /** The user as login and profile updates return it. */
    static Map<String, Object> userInfo(BackendServer.User user) {
        Map<String, Object> info = new LinkedHashMap<>(user.info);
        info.put("uid", user.uid);
        info.put("token", user.token);
        return info;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
