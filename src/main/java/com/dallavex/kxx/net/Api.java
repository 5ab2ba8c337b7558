/*
 * Callers build a body with body(...) and pass it to post() along with the Type of the expected
 * data. They then receive a BaseResponse on a pool thread, and toast() carries a message back to
 * the main thread. Failures inside the request become a code-1 response instead of an exception.
 */
package com.dallavex.kxx.net;

import android.os.Handler;
import android.os.Looper;

import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.App;
import com.dallavex.kxx.R;
import com.dallavex.kxx.net.res.BaseResponse;
import com.dallavex.kxx.utils.SPUtils;
import com.dallavex.kxx.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Calls the app's server: a JSON POST to the base URL (the server_url setting) plus a path, with
 * the signed-in user in the "username" header, off the main thread.
 */
public class Api {
    /**
     * At most two requests run at a time; further ones wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Gson GSON = new Gson();

    public static <T> void post(String path, Object body, Type dataType, Consumer<BaseResponse<T>> callback) {
        // The callback runs on the pool thread, so any UI work it does must be moved to the main
        // thread.
        EXECUTOR.execute(() -> callback.accept(call(path, body, dataType)));
    }

    /** For a call whose result no screen shows: the server's message as a toast. */
    public static void toast(BaseResponse<?> response) {
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(response.getMessage()));
    }

    /**
     * Arguments alternate between a String key and its value: body("pageNum", 1, "pageSize", 20)
     * gives {pageNum=1, pageSize=20}.
     */
    public static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    private static <T> BaseResponse<T> call(String path, Object body, Type dataType) {
        try {
            // A saved server_url setting overrides the built-in string resource.
            String baseUrl = (String) SPUtils.getParam("server_url", App.getInstance().getString(R.string.server_url));
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Empty until the user logs in, because APPConfig defaults the name to "".
            connection.setRequestProperty("username", APPConfig.getUserName());
            // Writing the body sends the request. getInputStream then throws on an HTTP error
            // status, and that ends in the catch below.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // Builds BaseResponse<dataType> at runtime, so passing QueryFriendRes.class fills
                // data as a QueryFriendRes.
                return GSON.fromJson(in, TypeToken.getParameterized(BaseResponse.class, dataType).getType());
            }
        } catch (Exception e) {
            // Catches any exception, including a bad URL, a timeout or a JSON parse error, and
            // returns it as code 1 with a fixed message.
            return new BaseResponse<>(1, "网络连接失败，请稍后重试");
        }
    }
}
