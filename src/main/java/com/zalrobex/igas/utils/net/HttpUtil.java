/*
 * Sends form-encoded POST requests to the app's base URL and parses the reply as JSON. post runs
 * the blocking request on a thread pool and posts the outcome to the main looper, so onResponse
 * and onException run on the main thread and only one of them runs per call. Non-200 statuses, I/O
 * errors, unparseable bodies and a null parse result all arrive as onException.
 */
package com.zalrobex.igas.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.App;
import com.zalrobex.igas.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 向后台POST表单请求：请求在后台线程执行，回调在主线程
 */
public class HttpUtil {

    /**
     * Cached pool: concurrent requests each get a thread, and idle threads are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so it works whichever thread loads the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface HttpJSONCallBack {
        void onResponse(JSONObject response);

        void onException(Exception exp);
    }

    public static void post(final String path, final Map<String, String> params, final HttpJSONCallBack callBack) {
        // The base_url string resource and path are joined with no separator added.
        final String url = App.getInstance().getString(R.string.base_url) + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = JSON.parseObject(request(url, params));
                    // A null parse result becomes an exception, so onResponse never receives null.
                    if (response == null) {
                        throw new IllegalStateException("empty response: " + path);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onException(e);
                        }
                    });
                }
            }
        });
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are joined in the map's iteration order, each side URL-encoded as UTF-8; {a=1, b=x
        // y} gives a=1&b=x+y.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits up to 10 s to connect and 15 s per read; timeouts surface through onException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, is an error, and the body is
            // not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode() + ": " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            // Decodes only after the whole body is buffered, so multibyte characters split across
            // chunks stay intact.
            return buf.toString("UTF-8");
        } finally {
            // Runs on both success and failure.
            conn.disconnect();
        }
    }
}
