/* Part of the backend replacement (see BackendServer): the app server's wallet endpoints. */
package com.welverex.sns.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * The backend replacement's wallet endpoints: coin and VIP packages from stubs/server/data/wallet.json,
 * coupons, coins, VIP time, orders (whose pay pages stay unpaid), coin and call records, notices and
 * recharge records, all kept per user.
 */
public class WalletRoutes {
    private static final long DAY = 24L * 3600 * 1000;
    /** The wallet of the server started last; tests and other areas add records through it. */
    public static WalletRoutes current;

    private final BackendServer s;
    private final JsonObject data;
    private final Map<String, JsonObject> coinPackages = new LinkedHashMap<>();
    private final Map<String, JsonObject> vipPackages = new LinkedHashMap<>();
    /** Notice texts by cate. */
    public final Map<String, List<String>> notices = new HashMap<>();
    /** Coupons by uid, the data file's for a user who has none yet. */
    public final Map<String, List<JsonObject>> coupons = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> coinRecords = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> callRecords = new HashMap<>();
    private final Map<String, Long> vipUntil = new HashMap<>();
    private final Map<String, Long> svipUntil = new HashMap<>();
    /** Orders made by rechargeCoin and rechargeVip, oldest first. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** Texts of credited purchases, oldest first. */
    public final List<String> rechargeRecords = new ArrayList<>();
    private final Set<String> creditedTokens = new HashSet<>();
    /** The coins the package list last showed each account (coupon bonus included), by uid and package id. */
    private final Map<String, Map<String, Integer>> shownCoins = new HashMap<>();
    private long nextId = 1;

    interface UserRoute {
        Object handle(BackendServer.Req req, BackendServer.User user) throws Exception;
    }

    private WalletRoutes(BackendServer s) throws IOException {
        this.s = s;
        data = s.data("wallet");
        for (JsonElement p : data.getAsJsonArray("packages")) {
            coinPackages.put(str(p, "id"), p.getAsJsonObject());
        }
        for (JsonElement p : data.getAsJsonArray("vipPackages")) {
            vipPackages.put(str(p, "id"), p.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> cate : data.getAsJsonObject("notices").entrySet()) {
            List<String> texts = new ArrayList<>();
            for (JsonElement text : cate.getValue().getAsJsonObject().getAsJsonArray("list")) {
                texts.add(text.getAsString());
            }
            notices.put(cate.getKey(), texts);
        }
    }

    static void install(BackendServer s) throws IOException {
        current = new WalletRoutes(s);
        current.routes();
    }

    private void on(String path, final UserRoute route) {
        s.route(path, req -> {
            if (req.user == null) {
                return BackendServer.fail("401", "Please log in again");
            }
            synchronized (WalletRoutes.this) {
                return route.handle(req, req.user);
            }
        });
    }

    /** Registers (again) the wallet routes on the server. */
    public void routes() {
        on("api/Wallet.Recharge/coin", (req, u) -> page(rows(coinRecords, u), req));
        on("api/Room.Live/lists", (req, u) -> page(rows(callRecords, u), req));
        on("api/Home.notice/lists", (req, u) -> {
            String cate = req.params.get("cate");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String text : notices.containsKey(cate) ? notices.get(cate) : Collections.<String>emptyList()) {
                list.add(Collections.singletonMap("content", text));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", limit(list, req));
            JsonObject cateData = data.getAsJsonObject("notices").getAsJsonObject(cate);
            reply.put("can_off", cateData == null ? "0" : str(cateData, "can_off"));
            return BackendServer.ok(reply);
        });
        on("api/Wallet.Recharge/rechargeCoupon", (req, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject coupon : coupons(u)) {
                if (!"1".equals(req.params.get("default")) || coupon.has("default")) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("coupon_id", str(coupon, "coupon_id"));
                    row.put("note", str(coupon, "note"));
                    list.add(row);
                }
            }
            return BackendServer.ok(Collections.singletonMap("list", limit(list, req)));
        });
        on("api/Wallet.Recharge/package", (req, u) -> {
            String couponId = req.params.get("coupon_id");
            JsonObject coupon = null;
            if (couponId != null) {
                for (JsonObject c : coupons(u)) {
                    coupon = couponId.equals(str(c, "coupon_id")) ? c : coupon;
                }
                if (coupon == null) {
                    return BackendServer.fail("1", "This coupon is not yours");
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject p : coinPackages.values()) {
                int coin = p.get("coin").getAsInt();
                coin = coupon == null ? coin : coin + coin * coupon.get("bonus").getAsInt() / 100;
                shownCoins.computeIfAbsent(u.uid, k -> new HashMap<>()).put(str(p, "id"), coin);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(p, "id"));
                row.put("money", str(p, "money"));
                row.put("coin", String.valueOf(coin));
                row.put("note", coupon == null ? "" : str(coupon, "note"));
                list.add(row);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("coin", String.valueOf(u.coin));
            reply.put("wxpayReferer", s.url());
            reply.put("list", list);
            return BackendServer.ok(reply);
        });
        on("api/Wallet.Recharge/rechargeCoin", (req, u) -> order(req, u, coinPackages));
        on("api/Wallet.Recharge/rechargeVip", (req, u) -> order(req, u, vipPackages));
        on("api/wallet.recharge/GooglePayFinish", this::googlePayFinish);
        on("api/wallet.recharge/scrollRechargeRecord", (req, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = rechargeRecords.size() - 1; i >= 0; i--) {
                list.add(Collections.singletonMap("content", rechargeRecords.get(i)));
            }
            return BackendServer.ok(Collections.singletonMap("list", limit(list, req)));
        });
        on("api/Wallet.Recharge/vipPackage", (req, u) -> {
            long now = System.currentTimeMillis();
            long until = vipUntil.containsKey(u.uid) ? vipUntil.get(u.uid) : 0;
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject p : vipPackages.values()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(p, "id"));
                row.put("name", str(p, "name"));
                row.put("money", str(p, "money"));
                list.add(row);
            }
            List<Map<String, Object>> privileges = new ArrayList<>();
            for (JsonElement name : data.getAsJsonArray("vipPrivileges")) {
                privileges.add(Collections.singletonMap("name", name.getAsString()));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("wxpayReferer", s.url());
            reply.put("isVip", until > now ? "1" : "0");
            reply.put("is_svip", svipUntil.containsKey(u.uid) && svipUntil.get(u.uid) > now ? "1" : "0");
            reply.put("vipExpireDate", until > now ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(until)) : "");
            reply.put("list", list);
            reply.put("vipPrivileges", privileges);
            reply.put("note", str(data, "vipNote"));
            return BackendServer.ok(reply);
        });
        s.rawRoute("pay/", request -> {
            String id = request.getRequestUrl().pathSegments().get(1);
            synchronized (WalletRoutes.this) {
                for (Map<String, Object> order : orders) {
                    if (id.equals(order.get("order_id"))) {
                        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                                .setBody("<html><body><h3>Order " + id + "</h3><p>Amount: " + order.get("money")
                                        + "</p><p>Status: " + ((Boolean) order.get("paid") ? "paid" : "unpaid")
                                        + "</p></body></html>");
                    }
                }
            }
            return new MockResponse().setResponseCode(404);
        });
    }

    /** An order for a package of the given kind, paid on its own page (pay_type 2 WeChat, 3 Alipay). */
    private Object order(BackendServer.Req req, BackendServer.User u, Map<String, JsonObject> kind) {
        JsonObject p = kind.get(req.params.get("package_id"));
        String payType = req.params.get("pay_type");
        if (p == null) {
            return BackendServer.fail("1", "Unknown package");
        }
        if (!"2".equals(payType) && !"3".equals(payType)) {
            return BackendServer.fail("1", "Unknown pay type");
        }
        String id = String.valueOf(nextId++);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", id);
        order.put("uid", u.uid);
        order.put("package_id", str(p, "id"));
        order.put("pay_type", payType);
        order.put("money", str(p, "money"));
        order.put("paid", false);
        orders.add(order);
        return BackendServer.ok(Collections.singletonMap("url", s.url() + "/pay/" + id));
    }

    /**
     * Credits a signed Play purchase of a known package that signature_data carries, once per purchase token:
     * the coins its package list last showed the account (the package's own coins if it was never shown).
     */
    private Object googlePayFinish(BackendServer.Req req, BackendServer.User u) throws NoSuchAlgorithmException {
        String purchaseJson;
        JsonObject purchase;
        try {
            purchaseJson = new String(Base64.getDecoder().decode(req.params.get("signature_data")), StandardCharsets.UTF_8);
            purchase = new JsonParser().parse(purchaseJson).getAsJsonObject();
        } catch (RuntimeException e) {
            return BackendServer.fail("1", "Unreadable purchase");
        }
        String productId = str(purchase, "productId");
        String token = str(purchase, "purchaseToken");
        JsonObject coin = coinPackages.get(productId);
        JsonObject vip = vipPackages.get(productId);
        if (token == null || !signature(purchaseJson).equals(req.params.get("signature"))) {
            return BackendServer.fail("1", "The purchase signature does not match");
        }
        if (coin == null && vip == null) {
            return BackendServer.fail("1", "Unknown product");
        }
        if (!creditedTokens.add(token)) {
            return BackendServer.fail("1", "This purchase was credited already");
        }
        String name = "".equals(u.info.get("nickname")) ? "User " + u.uid : String.valueOf(u.info.get("nickname"));
        if (coin != null) {
            int coins = shownCoins.getOrDefault(u.uid, Collections.emptyMap()).getOrDefault(productId, coin.get("coin").getAsInt());
            addCoinRecord(u, coins, "Recharge");
            rechargeRecords.add(name + " recharged " + coins + " coins");
        } else {
            long now = System.currentTimeMillis();
            long from = Math.max(now, vipUntil.containsKey(u.uid) ? vipUntil.get(u.uid) : 0);
            vipUntil.put(u.uid, from + vip.get("days").getAsInt() * DAY);
            if (vip.has("svip")) {
                svipUntil.put(u.uid, vipUntil.get(u.uid));
            }
            u.info.put("is_vip", "1");
            rechargeRecords.add(name + " opened " + str(vip, "name"));
        }
        return BackendServer.ok(null);
    }

    /** The billing stand-in's signature of a purchase: Base64 of the SHA-256 of its JSON. */
    private static String signature(String json) throws NoSuchAlgorithmException {
        // Google Play signs a purchase's JSON with the developer's RSA private key (SHA1withRSA),
        // and the app server checks it with the matching public key, so a signature from Play
        // never equals this plain Base64 SHA-256 digest. Here only purchases whose signature was
        // computed the same way, from the JSON alone, are accepted.
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Changes the user's coins by delta and records it. */
    public synchronized void addCoinRecord(BackendServer.User u, int delta, String note) {
        u.coin += delta;
        Map<String, Object> row = row();
        row.put("note", note);
        row.put("coin", (delta > 0 ? "+" : "") + delta);
        rows(coinRecords, u).add(row);
    }

    /** Records a call of the user with peer; returns the record, for setDuration when the call ends. */
    public synchronized Map<String, Object> addCallRecord(BackendServer.User u, BackendServer.User peer, int seconds) {
        Map<String, Object> row = row();
        row.put("uid", peer.uid);
        row.put("nickname", String.valueOf(peer.info.get("nickname")));
        setDuration(row, seconds);
        rows(callRecords, u).add(row);
        return row;
    }

    public synchronized void setDuration(Map<String, Object> callRecord, long seconds) {
        callRecord.put("duration", String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    private Map<String, Object> row() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("requestId", String.valueOf(nextId++));
        row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return row;
    }

    private List<JsonObject> coupons(BackendServer.User u) {
        if (!coupons.containsKey(u.uid)) {
            List<JsonObject> own = new ArrayList<>();
            for (JsonElement c : data.getAsJsonArray("coupons")) {
                own.add(c.getAsJsonObject());
            }
            coupons.put(u.uid, own);
        }
        return coupons.get(u.uid);
    }

    private static List<Map<String, Object>> rows(Map<String, List<Map<String, Object>>> all, BackendServer.User u) {
        if (!all.containsKey(u.uid)) {
            all.put(u.uid, new ArrayList<Map<String, Object>>());
        }
        return all.get(u.uid);
    }

    /** Newest first, older than the _request_id cursor ("0": from the newest), at most _rows. */
    private static Object page(List<Map<String, Object>> rows, BackendServer.Req req) {
        long cursor = Long.parseLong(req.params.get("_request_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (cursor == 0 || Long.parseLong((String) rows.get(i).get("requestId")) < cursor) {
                list.add(rows.get(i));
            }
        }
        return BackendServer.ok(Collections.singletonMap("list", limit(list, req)));
    }

    private static List<Map<String, Object>> limit(List<Map<String, Object>> list, BackendServer.Req req) {
        int rows = Integer.parseInt(req.params.get("_rows"));
        return list.size() > rows ? list.subList(0, rows) : list;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
