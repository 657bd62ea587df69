// Stand-in for the app's HTTP API: a small JDK HttpServer on 127.0.0.1 (the port of
// assets/configure.json) with data it makes in memory at start. Errors are {"ErrorCode","ErrorText"}.
package com.zenbefen.android.factory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    public static final int PORT = 18766;
    /** A signed-in user's token is this prefix and the user id. */
    public static final String TOKEN_PREFIX = "token-";
    /** Every request as "api?query", in order. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** Unread notices of each user. */
    public static final Map<String, Integer> notices = new HashMap<>();
    private static final List<JSONObject> videos = new ArrayList<>();
    private static HttpServer server;

    /**
     * Starts the server once: videos 1 to 45 in column 1 and 46 to 50 in column 2; every fifth
     * belongs to user 1001, the others to 1002; user 1001 has 3 unread notices.
     */
    public static synchronized void start() throws IOException, JSONException {
        if (server != null) return;
        for (int i = 1; i <= 50; i++) {
            videos.add(new JSONObject().put("id", String.valueOf(i)).put("title", "视频" + i)
                    .put("sort_id", i <= 45 ? "1" : "2").put("user_id", i % 5 == 0 ? "1001" : "1002")
                    .put("praise_num", i % 7).put("is_praise", false));
        }
        notices.put("1001", 3);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String api = exchange.getRequestURI().getPath().substring(1);
                String query = exchange.getRequestURI().getRawQuery();
                log.add(api + "?" + query);
                Map<String, String> params = new HashMap<>();
                for (String pair : String.valueOf(query).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
                String body;
                try {
                    body = answer(api, params);
                } catch (JSONException e) {
                    body = "{\"ErrorCode\":\"500\",\"ErrorText\":\"" + e.getMessage() + "\"}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    private static synchronized String answer(String api, Map<String, String> params) throws JSONException {
        String token = params.get("access_token");
        String user = token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : null;
        String sort = params.get("sort_id");
        JSONObject video = find("id", params.get("id"));
        switch (api) {
            case "video_show":
                if (sort != null && find("sort_id", sort) == null) return error("404", "栏目不存在");
                return page(sort == null ? null : "sort_id", sort, params);
            case "contribute_show_self":
                return page("user_id", params.get("user_id"), params);
            case "contribute_detail":
                return video == null ? error("404", "视频不存在") : video.toString();
            case "contribute_delete":
                if (video == null) return error("404", "视频不存在");
                if (!video.getString("user_id").equals(user)) return error("403", "只能删除自己的视频");
                videos.remove(video);
                return new JSONObject().put("id", video.getString("id")).toString();
            case "bbs_notice_allcount":
                if (user == null) return error("401", "请先登录");
                return new JSONObject().put("total", notices.containsKey(user) ? notices.get(user) : 0).toString();
            case "statistics":
                if (video == null) return error("404", "视频不存在");
                return new JSONObject().put("id", video.getString("id")).put("type", params.get("type")).toString();
            default:
                return error("404", "没有这个接口");
        }
    }

    private static JSONObject find(String key, String value) throws JSONException {
        for (JSONObject video : videos) {
            if (video.getString(key).equals(value)) return video;
        }
        return null;
    }

    /** The videos whose key has the value (all with no key), from offset, count of them. */
    private static String page(String key, String value, Map<String, String> params) throws JSONException {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject video : videos) {
            if (key == null || video.getString(key).equals(value)) matching.add(video);
        }
        int offset = Math.min(ConvertUtils.toInt(params.get("offset"), 0), matching.size());
        int count = ConvertUtils.toInt(params.get("count"), 20);
        return new JSONArray(matching.subList(offset, Math.min(offset + count, matching.size()))).toString();
    }

    private static String error(String code, String text) throws JSONException {
        return new JSONObject().put("ErrorCode", code).put("ErrorText", text).toString();
    }
}
