/* Part of the backend replacement (see BackendServer): the app server's calls, live rooms and the signalling socket endpoints. */
package com.welverex.sns.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Calls and live rooms. The signalling socket (/socket?uid=..&token=..) carries call events to the
 * other party: placing a call pushes "live.invite" to the callee, cancel pushes "live.cancel" to the
 * callee, refuse pushes "live.refuse" to the caller, agree opens a room and pushes "live.agree" to
 * both. A call costs the callee its price when the callee is no anchor (user_type "2"). The call of a
 * room is over when the first end screen asks for the room (game/Room/info or getIncomeInfo).
 */
public class CallRoutes {

    private static final Map<BackendServer, CallRoutes> INSTANCES = new ConcurrentHashMap<>();

    public static class Call {
        public String id;
        public String roomType;
        public BackendServer.User from;
        public BackendServer.User to;
        public int price;
        public String state = "calling";
        public String roomId;
    }

    public static class Room {
        public String id;
        public BackendServer.User anchor;
        public final Map<String, BackendServer.User> viewers = new LinkedHashMap<>();
        public long start = System.currentTimeMillis();
        /** When the call was over (0: it goes on). */
        public long end;
        public int income;
        public final List<Map<String, Object>> callRecords = new ArrayList<>();
    }

    private final BackendServer s;
    private final Gson gson = new Gson();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    public final Map<String, Call> calls = new ConcurrentHashMap<>();
    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private int nextId = 1;

    private CallRoutes(BackendServer s) {
        this.s = s;
    }

    public static CallRoutes of(BackendServer s) {
        return INSTANCES.get(s);
    }

    static void install(final BackendServer s) {
        final CallRoutes calls = new CallRoutes(s);
        INSTANCES.put(s, calls);
        s.rawRoute("socket", new BackendServer.RawRoute() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                final BackendServer.User user = s.userByToken(String.valueOf(request.getRequestUrl().queryParameter("token")));
                if (user == null) {
                    return new MockResponse().setResponseCode(401);
                }
                return new MockResponse().withWebSocketUpgrade(calls.new Connection(user.uid));
            }
        });
        s.route("api/Room.Live/call", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) throws Exception {
                BackendServer.User to = s.users.get(String.valueOf(req.params.get("to_uid")));
                if (req.user == null || to == null || to == req.user) {
                    return BackendServer.fail("1", "No such user to call");
                }
                return BackendServer.ok(calls.placeCall(req.user, to, "1".equals(req.params.get("room_type")) ? "1" : "0"));
            }
        });
        s.route("api/Room.live/cancel", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) {
                return calls.cancel(req.user, req.params.get("call_id"));
            }
        });
        s.route("api/Room.Live/refuse", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) {
                return calls.refuse(req.user, req.params.get("call_id"));
            }
        });
        s.route("api/Room.Live/agree", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) {
                return calls.agree(req.user, req.params.get("call_id"));
            }
        });
        s.route("game/Room/info", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) {
                return calls.roomInfo(req.params.get("room_id"));
            }
        });
        s.route("api/Room.Live/getIncomeInfo", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Req req) {
                return calls.incomeInfo(req.params.get("room_id"), req.params.get("to_uid"));
            }
        });
    }

    /** The server side of one user's signalling socket. */
    private class Connection extends WebSocketListener {
        private final String uid;

        Connection(String uid) {
            this.uid = uid;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(uid, webSocket);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(uid, webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(uid, webSocket);
        }
    }

    public boolean online(String uid) {
        return sockets.containsKey(uid);
    }

    private void push(BackendServer.User to, String type, Object data) {
        WebSocket socket = sockets.get(to.uid);
        if (socket != null) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("type", type);
            message.put("data", data);
            socket.send(gson.toJson(message));
        }
    }

    /** Places a call: the callee is invited; the answer is the LiveCallBean of both screens. */
    public synchronized Map<String, Object> placeCall(BackendServer.User from, BackendServer.User to, String roomType)
            throws Exception {
        JsonObject config = s.data("calls");
        Call call = new Call();
        call.id = "call" + nextId++;
        call.roomType = roomType;
        call.from = from;
        call.to = to;
        call.price = isAnchor(to) ? 0 : config.getAsJsonObject("price").get(roomType).getAsInt();
        calls.put(call.id, call);
        BackendServer.User anchor = isAnchor(to) ? to : from;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomType", roomType);
        data.put("callId", call.id);
        data.put("applyWait", config.get("applyWait").getAsString());
        data.put("coin", String.valueOf(call.price));
        data.put("anchor_uid", anchor.uid);
        data.put("user_uid", anchor == to ? from.uid : to.uid);
        data.put("note", call.price > 0 ? "Answering costs " + call.price + " coins" : "");
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("data", data);
        bean.put("fromUser", profile(from));
        bean.put("toUser", profile(to));
        push(to, "live.invite", bean);
        return bean;
    }

    private static boolean isAnchor(BackendServer.User user) {
        return "2".equals(user.info.get("user_type"));
    }

    private static Map<String, Object> profile(BackendServer.User user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("uid", user.uid);
        for (String key : new String[]{"avatar", "nickname", "is_svip", "is_vip", "level", "user_type"}) {
            profile.put(key, user.info.get(key));
        }
        return profile;
    }

    /** The call, if it is still ringing and the user is its given side; else null. */
    private Call ringing(String callId, BackendServer.User user, boolean caller) {
        Call call = callId == null ? null : calls.get(callId);
        if (call == null || !"calling".equals(call.state) || user != (caller ? call.from : call.to)) {
            return null;
        }
        return call;
    }

    public synchronized Map<String, Object> cancel(BackendServer.User user, String callId) {
        Call call = ringing(callId, user, true);
        if (call == null) {
            return BackendServer.fail("1", "The call is over");
        }
        call.state = "cancelled";
        push(call.to, "live.cancel", callIdData(call));
        return BackendServer.ok(callIdData(call));
    }

    public synchronized Map<String, Object> refuse(BackendServer.User user, String callId) {
        Call call = ringing(callId, user, false);
        if (call == null) {
            return BackendServer.fail("1", "The call is over");
        }
        call.state = "refused";
        push(call.from, "live.refuse", callIdData(call));
        return BackendServer.ok(callIdData(call));
    }

    /** The callee answers: pays the call's price, and both join a new room. */
    public synchronized Map<String, Object> agree(BackendServer.User user, String callId) {
        Call call = ringing(callId, user, false);
        if (call == null) {
            return BackendServer.fail("1", "The call is over");
        }
        if (user.coin < call.price) {
            return BackendServer.fail("1004", "Not enough coins, please recharge");
        }
        if (call.price > 0) {
            WalletRoutes.current.addCoinRecord(user, -call.price, "Call");
        }
        Room room = new Room();
        room.callRecords.add(WalletRoutes.current.addCallRecord(call.from, call.to, 0));
        room.callRecords.add(WalletRoutes.current.addCallRecord(call.to, call.from, 0));
        room.id = "room" + nextId++;
        room.anchor = isAnchor(call.to) ? call.to : call.from;
        BackendServer.User viewer = room.anchor == call.to ? call.from : call.to;
        room.viewers.put(viewer.uid, viewer);
        room.income = call.price;
        rooms.put(room.id, room);
        call.state = "agreed";
        call.roomId = room.id;
        Map<String, Object> data = callIdData(call);
        data.put("roomId", room.id);
        data.put("anchor_uid", room.anchor.uid);
        data.put("user_uid", viewer.uid);
        push(call.from, "live.agree", data);
        push(call.to, "live.agree", data);
        return BackendServer.ok(data);
    }

    private static Map<String, Object> callIdData(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("call_id", call.id);
        return data;
    }

    /** Ends the room's call if it goes on; returns its seconds from the agree to the end. */
    private synchronized long seconds(Room room) {
        if (room.end == 0) {
            room.end = System.currentTimeMillis();
            for (Map<String, Object> record : room.callRecords) {
                WalletRoutes.current.setDuration(record, (room.end - room.start) / 1000);
            }
        }
        return (room.end - room.start) / 1000;
    }

    public Map<String, Object> roomInfo(String roomId) {
        Room room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            return BackendServer.fail("1", "No such room");
        }
        long t = seconds(room);
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("domain", s.url() + "/web/live?room_id=" + room.id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("anchor_uid", room.anchor.uid);
        info.put("avatar", room.anchor.info.get("avatar"));
        info.put("nickname", room.anchor.info.get("nickname"));
        info.put("client_count", String.valueOf(room.viewers.size()));
        info.put("time", String.format(Locale.US, "%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60));
        info.put("share", share);
        return BackendServer.ok(info);
    }

    /** The room's income and time, with the profile of to_uid (the anchor when absent). */
    public Map<String, Object> incomeInfo(String roomId, String toUid) {
        Room room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            return BackendServer.fail("1", "No such room");
        }
        BackendServer.User user = toUid == null ? room.anchor : s.users.get(toUid);
        if (user == null) {
            return BackendServer.fail("1", "No such user");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("commission", String.valueOf(room.income));
        info.put("note", room.income == 0 ? "No income from this live" : "");
        info.put("nickname", user.info.get("nickname"));
        info.put("uid", user.uid);
        info.put("avatar", user.info.get("avatar"));
        info.put("page_cover", user.info.get("avatar"));
        info.put("total_time", String.valueOf(seconds(room)));
        return BackendServer.ok(info);
    }
}
