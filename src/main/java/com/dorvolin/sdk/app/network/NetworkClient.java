/*
 * Every call starts a new thread that runs a blocking HttpURLConnection POST. request builds the
 * form and returns the raw body, and post turns that body into JSON or an Error. The outcome is
 * delivered through a Handler on the main looper, so listeners may touch views. Calls share no
 * state except what they read from SdkConfig.
 */
package com.dorvolin.sdk.app.network;

import android.os.Handler;
import android.os.Looper;

import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.entity.Error;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs a form to the SDK server (SdkConfig.serverUrl + path) off the main thread and answers on
 * the main thread with the JSON body, or with error -1010 (msg: the HTTP code, or "" when the
 * server could not be reached) or SdkConfig.errorResponseNull for a body that is not JSON.
 */
public class NetworkClient {

    /**
     * Used both when the server cannot be reached and when it answers with a status other than
     * 200. Only msg tells the two apart.
     */
    public static final int ERROR_NETWORK = -1010;

    public interface Listener {
        void onResponse(JSONObject json);

        void onFailure(Error error);
    }

    public static void post(final String path, final Map<String, String> params, final Listener listener) {
        // Plain concatenation. serverUrl therefore needs its trailing slash, since paths such as
        // sdk/pay have no leading one.
        final String url = SdkConfig.serverUrl + path;
        // Bound to the main looper rather than the caller's thread, so callbacks land on the main
        // thread even when post is called from a worker.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                Error error;
                try {
                    json = new JSONObject(request(url, params));
                    error = null;
                } catch (HttpCodeException e) {
                    error = new Error(ERROR_NETWORK, String.valueOf(e.code));
                } catch (IOException e) {
                    error = new Error(ERROR_NETWORK, "");
                } catch (JSONException e) {
                    // Covers an empty body or a non-JSON one, such as an HTML page returned with
                    // status 200.
                    error = SdkConfig.errorResponseNull;
                }
                // Copied into final locals so the main-thread Runnable can read them.
                final JSONObject response = json;
                final Error failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onResponse(response);
                        } else {
                            listener.onFailure(failure);
                        }
                    }
                });
            }
        }, "sdk-network");
        // A daemon thread, so a pending request does not keep the process from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    private static String request(String url, Map<String, String> params) throws IOException {
        // Keys and values are URL-encoded as UTF-8 and a null value becomes empty. For example,
        // app_id "a b" and token null give "app_id=a+b&token=".
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting fails after 10 s and reading after 15 s. Both surface as IOException,
            // which post reports as -1010 with an empty msg.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status other than 200, including 201 or 204, is reported with its code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpCodeException(code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception path, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Carries the HTTP status so post can report it as the error message.
     */
    private static class HttpCodeException extends IOException {
        final int code;

        HttpCodeException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
