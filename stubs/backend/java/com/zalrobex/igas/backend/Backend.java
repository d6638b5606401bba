/*
 * One handler serves every request: the path without its leading slash picks a registered Api, the
 * form body becomes its parameters, and handlers run one at a time under the instance's lock.
 * start() makes one instance per process, shared by all tests, so a handler a test registers stays
 * until the path is registered again. An unknown path answers 900404; a handler that throws gets
 * HTTP 500 with no body.
 */
package com.zalrobex.igas.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iGas backend server: a small HTTP server on this machine (127.0.0.1) that
 * answers every path the app posts from its own data file (backend-data.json), computing each
 * answer from the request. Success is {"responseCode":"100000","message":..,"result":..}; a
 * failure carries another code and a message. Run in-process by the tests and the start example.
 */
public class Backend {

    /** The port of the app's base_url setting. */
    public static final int PORT = 18089;

    private static Backend instance;

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Api> apis = new HashMap<>();

    public interface Api {
        JSONObject handle(Map<String, String> params);
    }

    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend did not start", e);
            }
        }
        return instance;
    }

    private Backend() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        HomeApi.register(this);
        CardApi.register(this);
        PayApi.register(this);
        SmsApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        });
        server.start();
    }

    public JSONObject data() {
        return data;
    }

    /** The entry of the data's list whose key has the value; null when none has. */
    public JSONObject find(String list, String key, String value) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    public void register(String path, Api api) {
        apis.put(path, api);
    }

    public static JSONObject ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("responseCode", "100000");
        o.put("message", "成功");
        o.put("result", result);
        return o;
    }

    public static JSONObject fail(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("responseCode", code);
        o.put("message", message);
        return o;
    }

    private void answer(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            Api api = apis.get(path);
            JSONObject response;
            synchronized (this) {
                response = api == null ? fail("900404", "未知接口") : api.handle(params);
            }
            byte[] body = response.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
