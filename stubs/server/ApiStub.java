// Stand-in for the app's API server, which can't be had: an in-process HTTP server on 127.0.0.1
// that answers the app's endpoints from data.json beside this file and from the follow, block,
// report, nickname and leave state it keeps in memory.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class ApiStub {
    private static ApiStub instance;
    private final HttpServer server;
    public JsonObject data;
    public final Set<String> follows = new HashSet<>();
    public final Set<String> blocks = new HashSet<>();
    public final List<String> reports = new ArrayList<>();
    public final List<String> leaves = new ArrayList<>();

    private ApiStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once (port 8700) and returns it with its state reloaded from data.json. */
    public static synchronized ApiStub start() throws IOException {
        if (instance == null) instance = new ApiStub(8700);
        instance.data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        instance.follows.clear();
        instance.blocks.clear();
        instance.reports.clear();
        instance.leaves.clear();
        return instance;
    }

    public JsonObject user(String uid) {
        JsonElement user = uid == null ? null : data.getAsJsonObject("users").get(uid);
        return user == null ? null : user.getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        Object answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath().substring(1), query);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> query) {
        String uid = query.get("uid");
        JsonObject user = user(uid);
        switch (path) {
            case "room/seats":
                JsonElement seats = data.getAsJsonObject("rooms").get(query.get("rid"));
                return seats != null ? seats : message(1, "no such room");
            case "room/leave":
                leaves.add(query.get("rid"));
                return message(0, "");
            case "gift/list":
                return data.get("gifts");
            case "greet/sayHello":
                JsonObject result = message(0, "");
                JsonArray list = new JsonArray();
                for (String to : query.get("uids").split(",")) {
                    if (user(to) == null) return message(1, "no such user: " + to);
                    JsonObject bean = new JsonObject();
                    bean.addProperty("uid", to);
                    bean.addProperty("content", data.get("greeting").getAsString());
                    list.add(bean);
                }
                result.add("list", list);
                return result;
        }
        if (user == null) return message(1, "no such user");
        switch (path) {
            case "user/info":
                JsonObject info = user.deepCopy();
                info.addProperty("isAttention", follows.contains(uid));
                info.addProperty("isBlock", blocks.contains(uid));
                return info;
            case "user/moments":
                return user.has("moments") ? user.get("moments") : new JsonArray();
            case "user/follow":
            case "user/unfollow":
            case "user/block":
            case "user/unblock":
                Set<String> state = path.endsWith("follow") ? follows : blocks;
                if (path.startsWith("user/un")) state.remove(uid); else state.add(uid);
                boolean followMsg = path.equals("user/follow") && user.has("followMsg");
                return message(0, followMsg ? user.get("followMsg").getAsString() : "");
            case "user/report":
                reports.add(uid);
                return message(0, "");
            case "user/update":
                user.addProperty("nickname", query.get("nickname"));
                return message(0, "");
            default:
                return message(404, "unknown path " + path);
        }
    }

    private static JsonObject message(int code, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("msg", msg);
        return m;
    }
}
