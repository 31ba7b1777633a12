/*
 * Backend stand-in (stubs/server): not part of the app. Request parsing and response writing for
 * the loopback HTTP server that answers the app's service host names.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One HTTP request as the handlers see it, and the way to answer it. */
final class Exchange {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    final HttpExchange http;
    final String method;
    final String host;
    /** Decoded path, with repeated slashes collapsed, never ending in "/" unless it is "/". */
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();
    final byte[] body;
    private boolean answered;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        this.method = http.getRequestMethod().toUpperCase();
        String h = http.getRequestHeaders().getFirst("Host");
        if (h == null) h = "";
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) h = h.substring(0, colon);
        this.host = h.toLowerCase();
        String raw = http.getRequestURI().getRawPath();
        String p = decode(raw == null ? "/" : raw).replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        this.path = p.isEmpty() ? "/" : p;
        parseQuery(http.getRequestURI().getRawQuery());
        this.body = readAll(http.getRequestBody());
        String ct = header("Content-Type");
        if (ct != null) {
            String lower = ct.toLowerCase();
            String boundary = boundary(ct);
            if (boundary != null) {
                parseMultipart(boundary);
            } else if (lower.startsWith("multipart/")) {
                // A multipart type without a boundary: the whole body is the file.
                Part part = new Part();
                part.name = "file";
                part.filename = "upload.bin";
                part.contentType = "application/octet-stream";
                part.data = body;
                if (body.length > 0) parts.add(part);
            } else if (lower.contains("x-www-form-urlencoded") && body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    String param(String name) {
        return params.get(name);
    }

    String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Double doubleParam(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return null;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Value of one cookie sent with the request, or null. */
    String cookie(String name) {
        List<String> all = http.getRequestHeaders().get("Cookie");
        if (all == null) return null;
        for (String line : all) {
            for (String pair : line.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    Part part(String name) {
        for (Part p : parts) {
            if (name.equals(p.name)) return p;
        }
        return null;
    }

    List<Part> fileParts() {
        List<Part> files = new ArrayList<>();
        for (Part p : parts) {
            if (p.filename != null) files.add(p);
        }
        return files;
    }

    boolean answered() {
        return answered;
    }

    void json(int status, JsonElement value) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    void json(JsonElement value) throws IOException {
        json(200, value);
    }

    void html(String page) throws IOException {
        send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        if (answered) return;
        answered = true;
        http.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(method);
        http.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(data);
            }
        }
        http.close();
    }

    void setCookie(String value) {
        http.getResponseHeaders().add("Set-Cookie", value);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // keep the raw text
            }
            // The first value of a repeated key wins (the code sends "name" twice with one value).
            params.putIfAbsent(k, v);
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase().startsWith("boundary=")) {
                String b = t.substring(9).trim();
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) b = b.substring(1, b.length() - 1);
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // skip the line end after the delimiter
            if (start < body.length && body[start] == '\r') start++;
            if (start < body.length && body[start] == '\n') start++;
            int next = indexOf(body, delim, start);
            if (next < 0) next = body.length;
            int end = next;
            // drop the line end before the next delimiter
            if (end - 1 >= start && body[end - 1] == '\n') end--;
            if (end - 1 >= start && body[end - 1] == '\r') end--;
            readPart(start, end);
            pos = next < body.length ? next : -1;
        }
    }

    private void readPart(int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(body, sep, start);
        int dataStart;
        if (headEnd < 0 || headEnd > end) {
            byte[] sep2 = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
            headEnd = indexOf(body, sep2, start);
            if (headEnd < 0 || headEnd > end) return;
            dataStart = headEnd + 2;
        } else {
            dataStart = headEnd + 4;
        }
        String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        Part part = new Part();
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                part.name = attr(line, "name");
                part.filename = attr(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                part.contentType = line.substring(13).trim();
            }
        }
        int len = Math.max(0, end - dataStart);
        part.data = new byte[len];
        System.arraycopy(body, dataStart, part.data, 0, len);
        if (part.filename == null && part.name != null) {
            params.putIfAbsent(part.name, new String(part.data, StandardCharsets.UTF_8));
        }
        parts.add(part);
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = t.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v.trim();
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
