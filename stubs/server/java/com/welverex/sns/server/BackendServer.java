/*
 * Stands in for the app's own server (apiBackUpDomain / webImBackUpDomain), which can't be had here:
 * a small working replacement on 127.0.0.1 (OkHttp's MockWebServer with a Dispatcher) that computes
 * every answer from the state it keeps and from its data files in stubs/server/data; the web pages
 * (protocols, invitations) are plain pages under /web/.
 */
package com.welverex.sns.server;

import com.common.sns.utils.ConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendServer {

    /** Answers one API path; the returned object is sent as JSON. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** Answers every path under a prefix with a response of its own (pages, files). */
    public interface RawRoute {
        MockResponse handle(RecordedRequest request) throws Exception;
    }

    /** One API request: its path, form or query fields, Cookie pairs and the user its token names. */
    public static class Req {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookie = new HashMap<>();
        public User user;
    }

    public static class User {
        public String uid;
        public String token;
        public String type;
        public String openid;
        public String device;
        public int coin;
        /** The profile fields getInfo returns. */
        public final Map<String, Object> info = new LinkedHashMap<>();
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final Map<String, RawRoute> rawRoutes = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private int nextUid = 10001;
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final List<Req> requests = new CopyOnWriteArrayList<>();

    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer();
        LoginRoutes.install(s);
        WalletRoutes.install(s);
        CallRoutes.install(s);
        ProfileRoutes.install(s);
        s.rawRoute("web/", new RawRoute() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                String page = request.getRequestUrl().encodedPath().substring("/web/".length());
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h1>" + page + "</h1></body></html>");
            }
        });
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return s.dispatch(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Writes the app's settings so that it talks to this server. */
    public void pointApp() {
        ConfigManager config = ConfigManager.getInstance();
        config.putString("apiBackUpDomain", url());
        config.putString("webImBackUpDomain", url() + "/web");
        config.putString("socketDomain", url().replace("http", "ws") + "/socket");
        config.putString("ossEndpoint", url());
        config.putString("ossBucket", ProfileRoutes.BUCKET);
        config.putString("ossAccessKeyId", ProfileRoutes.ACCESS_KEY_ID);
        config.putString("ossAccessKeySecret", ProfileRoutes.ACCESS_KEY_SECRET);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** A route that answers without a signed-in user (login). */
    public void openRoute(String path, Route route) {
        route(path, route);
        openRoutes.add(path.toLowerCase());
    }

    public void rawRoute(String pathPrefix, RawRoute route) {
        rawRoutes.put(pathPrefix, route);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = fail("0", "ok");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    public synchronized User newUser(String type, String openid, String device) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.token = UUID.randomUUID().toString();
        user.type = type;
        user.openid = openid;
        user.device = device;
        user.info.put("nickname", "");
        user.info.put("avatar", "");
        user.info.put("user_type", "1");
        user.info.put("is_vip", "0");
        users.put(user.uid, user);
        return user;
    }

    public User userByToken(String token) {
        for (User user : users.values()) {
            if (user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    /** A data file of stubs/server/data, read from the project folder. */
    public JsonObject data(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get("stubs", "server", "data", name + ".json"));
        return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private MockResponse dispatch(RecordedRequest request) throws Exception {
        String path = request.getRequestUrl().encodedPath().substring(1);
        for (Map.Entry<String, RawRoute> raw : rawRoutes.entrySet()) {
            if (path.startsWith(raw.getKey())) {
                return raw.getValue().handle(request);
            }
        }
        Route route = routes.get(path.toLowerCase());
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        Req req = new Req();
        req.path = path;
        String form = request.getBody().readUtf8();
        String query = request.getRequestUrl().encodedQuery();
        parsePairs(form.isEmpty() ? query : form, "&", req.params, true);
        parsePairs(request.getHeader("Cookie"), ";", req.cookie, false);
        requests.add(req);
        String token = req.cookie.get("token");
        if (token != null) {
            req.user = userByToken(token);
            if (req.user == null && !openRoutes.contains(path.toLowerCase())) {
                return json(fail("401", "Please log in again"));
            }
        }
        return json(route.handle(req));
    }

    private MockResponse json(Object reply) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply));
    }

    private static void parsePairs(String text, String separator, Map<String, String> into, boolean decode)
            throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1);
                into.put(decode ? URLDecoder.decode(key, "UTF-8") : key, decode ? URLDecoder.decode(value, "UTF-8") : value);
            }
        }
    }
}
