// Stand-in helper, no AMap class: AMap's web service that the search and location stand-ins call,
// here the backend stand-in (stubs/server) under the name amap-webservice.example. Each call runs
// on one background thread, in order, and its JSON answer (null when the server gives none or refuses) is
// handed to the main thread.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class WebService {
    private static final String BASE = "http://amap-webservice.example/v3/";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor CALLS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "amap-webservice");
        t.setDaemon(true);
        return t;
    });

    private WebService() {
    }

    /** GET of path (e.g. "place/text") with the parameters given as name, value, name, value... */
    public static void get(String path, Consumer<JsonObject> answer, Object... params) {
        CALLS.execute(() -> {
            JsonObject json = null;
            try {
                StringBuilder url = new StringBuilder(BASE).append(path).append('?');
                for (int i = 0; i + 1 < params.length; i += 2) {
                    url.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8")).append('&');
                }
                HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                try (InputStream in = c.getInputStream()) {
                    JsonObject parsed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json = parsed.has("status") && parsed.get("status").getAsString().equals("1") ? parsed : null;
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                // no answer: the caller reports no result
            }
            final JsonObject result = json;
            MAIN.post(() -> answer.accept(result));
        });
    }
}
