/*
 * Backend stand-in (stubs/server): not part of the app. The server's own store: loaded from
 * stubs/server/seed.json, then changed by the requests it serves (users, sessions, SMS codes,
 * uploads, praises, collects, comments, posts, feedback).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

final class Store {

    /** A file the server keeps and serves back. */
    static final class StoredFile {
        final String contentType;
        final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    final JsonObject seed;
    final JsonObject app;
    final JsonArray users;
    final JsonObject categories;
    final JsonArray tags;
    final JsonArray items;
    final JsonArray banners;
    final JsonArray labels;
    final JsonArray posts;
    final JsonArray comments;
    final JsonArray praises = new JsonArray();
    final JsonArray collects = new JsonArray();
    final JsonArray graffiti;
    final JsonArray feedback = new JsonArray();
    final JsonArray places;
    final JsonArray areas;
    final JsonObject elevation;
    /** The offline navigation packages (datastore.json), each file kept under its URL's path. */
    final JsonObject navi;
    /** item id -> labels recorded through the recommend service. */
    final Map<String, List<String>> recommendLabels = new HashMap<>();

    /** session cookie value -> user id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** access token -> user id. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** "purpose:mobile" -> code. */
    final Map<String, String> smsCodes = new HashMap<>();
    volatile String lastSmsCode;
    volatile String lastSmsMobile;
    final Map<String, StoredFile> files = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        seed = new JsonParser().parse(text).getAsJsonObject();
        app = seed.getAsJsonObject("app");
        users = arr("users");
        categories = seed.getAsJsonObject("categories");
        tags = arr("tags");
        items = arr("items");
        banners = arr("banners");
        labels = arr("labels");
        posts = arr("posts");
        comments = arr("comments");
        graffiti = arr("graffiti");
        places = arr("places");
        areas = arr("areas");
        elevation = seed.getAsJsonObject("elevation");
        navi = seed.has("navi") ? seed.getAsJsonObject("navi") : new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("praises") == null ? new JsonArray() : seed.getAsJsonArray("praises")) {
            praises.add(e);
        }
        // Thumbnails, banner pictures and the app package are served by the server itself.
        for (JsonElement e : seed.getAsJsonArray("pictures")) {
            JsonObject p = e.getAsJsonObject();
            files.put(p.get("path").getAsString(), new StoredFile("image/png", png(p.get("color").getAsString())));
        }
        files.put(app.get("dl_url").getAsString(), new StoredFile("application/octet-stream", appPackage()));
        // Raster overlay packages: a zip "<name>/Z<z>/<y>/<x>.jpg" of the 3x3 tiles around a place.
        for (JsonObject z : list(arr("rasterZips"))) {
            files.put(z.get("path").getAsString(), new StoredFile("application/zip", rasterZip(z)));
        }
        for (JsonElement e : navi.has("datastore") ? navi.getAsJsonArray("datastore") : new JsonArray()) {
            JsonObject pkg = e.getAsJsonObject();
            for (JsonElement u : pkg.getAsJsonArray("updatePaths")) {
                for (JsonElement f : u.getAsJsonObject().getAsJsonArray("fileList")) {
                    JsonObject file = f.getAsJsonObject();
                    byte[] zip = naviPackage(pkg, file.get("size").getAsInt());
                    file.addProperty("size", zip.length); // the list names the package's real length
                    files.put(java.net.URI.create(file.get("url").getAsString()).getPath(),
                            new StoredFile("application/zip", zip));
                }
            }
        }
        bumpIds(users, items, banners, labels, posts, comments, graffiti, praises, tags);
    }

    private JsonArray arr(String name) {
        JsonArray a = seed.getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    private void bumpIds(JsonArray... arrays) {
        for (JsonArray a : arrays) {
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject();
                for (String key : new String[]{"id", "gcms_id"}) {
                    if (o.has(key) && o.get(key).isJsonPrimitive()) {
                        try {
                            nextId = Math.max(nextId, o.get(key).getAsInt() + 1);
                        } catch (NumberFormatException ignored) {
                            // not numeric
                        }
                    }
                }
            }
        }
    }

    synchronized int newId() {
        return nextId++;
    }

    synchronized String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    synchronized String newSmsCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, code);
        lastSmsCode = code;
        lastSmsMobile = mobile;
        System.out.println("[stubserver] SMS code for " + mobile + " (" + purpose + "): " + code);
        System.out.flush();
        return code;
    }

    /** Checks and uses up a code sent for this purpose and number. */
    synchronized boolean useSmsCode(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        String expected = smsCodes.get(key);
        if (expected == null || code == null || !expected.equals(code.trim())) return false;
        smsCodes.remove(key);
        return true;
    }

    JsonObject userById(int id) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").getAsInt() == id) return u;
        }
        return null;
    }

    JsonObject userById(String id) {
        try {
            return id == null ? null : userById((int) Double.parseDouble(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonObject userByMobile(String mobile) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("mobile") && !u.get("mobile").isJsonNull() && u.get("mobile").getAsString().equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    JsonObject itemById(String id) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("gcms_id").getAsString().equals(id)) return o;
        }
        return null;
    }

    JsonObject itemByGuid(String guid) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("guid").getAsString().equals(guid)) return o;
        }
        return null;
    }

    static JsonObject byId(JsonArray array, String id) {
        if (id == null) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id.trim())) return o;
        }
        return null;
    }

    static boolean removeById(JsonArray array, String id) {
        for (int i = 0; i < array.size(); i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            if (o.get("id").getAsString().equals(id == null ? "" : id.trim())) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Keeps an uploaded file and gives the path it is served under. */
    synchronized String keepFile(String dir, String filename, String contentType, byte[] data) {
        String ext = "";
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot >= 0 && dot >= filename.length() - 6) ext = filename.substring(dot).toLowerCase();
        }
        String path = "/uploads/" + dir + "/" + randomToken(8) + ext;
        String type = contentType;
        if (type == null || type.isEmpty() || type.contains("*") || type.startsWith("multipart")) {
            type = ext.equals(".png") ? "image/png" : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
        }
        files.put(path, new StoredFile(type, data));
        return path;
    }

    /** Finds a kept file by a request path, with or without the file-service prefixes. */
    StoredFile file(String path) {
        String p = path;
        for (String prefix : new String[]{"/proxy_gcms/file", "/file"}) {
            if (p.startsWith(prefix + "/")) {
                p = p.substring(prefix.length());
                break;
            }
        }
        StoredFile f = files.get(p);
        return f != null ? f : files.get(path);
    }

    /** Time as the platform service writes it: UTC, yyyy-MM-dd HH:mm:ss.SSS. */
    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static byte[] png(String hex) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(hex));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The package offered by the update check: a small archive whose size the version names. */
    private byte[] appPackage() {
        int size = app.has("file_size") ? app.get("file_size").getAsInt() : 4096;
        byte[] data = new byte[size];
        byte[] head = ("PK stand-in package, version " + app.get("ver").getAsInt()).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, data, 0, Math.min(head.length, size));
        return data;
    }

    /** A navigation package: a zip holding "<dataId>/<dataId>.nav" of the given size. */
    private static byte[] naviPackage(JsonObject pkg, int size) throws IOException {
        String id = pkg.get("dataId").getAsString();
        byte[] data = new byte[size];
        byte[] head = ("NAVI " + id + " v" + pkg.get("version").getAsInt()).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, data, 0, Math.min(head.length, size));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(id + "/" + id + ".nav"));
            zip.write(data);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] rasterZip(JsonObject z) throws IOException {
        String path = z.get("path").getAsString();
        String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        int zoom = z.get("zoom").getAsInt();
        double n = Math.pow(2, zoom), lat = Math.toRadians(z.get("lat").getAsDouble());
        int cx = (int) Math.floor((z.get("lon").getAsDouble() + 180) / 360 * n);
        int cy = (int) Math.floor((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n);
        byte[] tile = png(z.get("color").getAsString());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (int y = cy - 1; y <= cy + 1; y++) {
                for (int x = cx - 1; x <= cx + 1; x++) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(name + "/Z" + zoom + "/" + y + "/" + x + ".jpg"));
                    zip.write(tile);
                    zip.closeEntry();
                }
            }
        }
        return out.toByteArray();
    }
}
