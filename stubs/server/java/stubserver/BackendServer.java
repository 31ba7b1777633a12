/*
 * Backend stand-in (stubs/server): not part of the app. A small HTTP server on loopback that
 * answers the service host names the app calls (all on port 80), dispatching by the request's
 * Host header, with real behaviour over its own store (seeded from stubs/server/seed.json).
 * The JVM reaches it through -Djdk.net.hosts.file=stubs/server/hosts, which maps each name to
 * 127.0.0.1.
 *
 * Tests: BackendServer.start() (idempotent) returns the running server; lastSmsCode() gives the
 * last SMS code it logged; recommendLabels(id) the labels the recommend service keeps for a map;
 * setAppVersion(int) changes the version the update check offers; reset() reloads the seed;
 * stop() ends it. Standalone: java stubserver.BackendServer [port] (-Dstubserver.seed=FILE picks
 * another seed file, -Dstubserver.log=true logs every request).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The port every service name is called on (no URL in the app names another one). */
    public static final int DEFAULT_PORT = 80;
    /** The loopback address it listens on: the one the hosts file (stub.hosts in the pom) names. */
    private static final String ADDRESS = System.getProperty("stubserver.address", "127.0.0.1");

    private static final String CONTROL = "/__stubserver/";

    /** -Dstubserver.log=true writes one line per request to stdout. */
    private static final boolean LOG = Boolean.getBoolean("stubserver.log");

    enum Service { USER, IMAGE, APPS, CMS, RECOMMEND, CONTENT, PLATFORM, METADATA, FILES, PAGES, SEARCH, TERRAIN, NAVI }

    /** Host name -> the service it stands for. */
    static final Map<String, Service> HOSTS = new HashMap<>();

    static {
        host(Service.USER, "login.service-a.example", "auth.service.example");
        host(Service.IMAGE, "pictures.service-b.example");
        host(Service.APPS, "apps.service-b.example", "appstore.update-host.example");
        host(Service.CMS, "content.example", "cms.example", "gcms.example", "catalog.example", "maps-cms.example",
                "publish.example", "cms.platform.example", "tags-service.example", "gcms.mapcompare.example");
        host(Service.RECOMMEND, "label-service.example", "label.example");
        host(Service.CONTENT, "content.service-a.example", "content.service.example");
        host(Service.PLATFORM, "maps.platform.example", "atlas.service-a.example", "worldmap.example");
        host(Service.METADATA, "publish.metadata-service.example", "publish.maps.example", "pd.tiles.example");
        host(Service.FILES, "media.example", "images.example", "portal.example", "files.example", "gcms.server.example",
                "app.server.example", "content.themes.example", "worldmap.deeptime.earth", "gcms.deeptime.earth");
        host(Service.PAGES, "reader.themes.example", "appread.mapcompare.example", "agreement.example",
                "agreement.app.example", "privacy.example", "app.share.example", "share.server.example",
                "share.mapapp.example", "share.example");
        // Named by no URL in the code: the names the endpoint settings file (DigitEarth.json:
        // onlineSearchIp, detailDimingUrl, profileCalculatorIp) points at instead of the fixed IPs.
        host(Service.SEARCH, "placesearch.example");
        // The OSM place search's own default address (HttpIpConfig.OSM_SEARCHIP), a public server.
        host(Service.SEARCH, "nominatim.openstreetmap.org");
        // AMap's web service (place text search, reverse geocoding), which the AMap stand-ins in
        // stubs/java/com/amap (PoiSearch, GeocodeSearch, AMapLocationClient) call.
        host(Service.SEARCH, "amap-webservice.example");
        host(Service.TERRAIN, "terrain.example");
        host(Service.NAVI, "navidata.example"); // DigitEarth.json naviDownloadListUrl, DOWNLOADMAP_JSON_URL, DOWNLOAD_MAP_MBTILES_URL
    }

    private static void host(Service s, String... names) {
        for (String n : names) HOSTS.put(n, s);
    }

    private static BackendServer running;

    private final int port;
    private final boolean remote;
    private HttpServer http;
    private ExecutorService pool;
    private volatile Store store;
    private volatile UserApi users;
    private volatile CmsApi cms;
    private volatile PlatformApi platform;
    private volatile GeoApi geo;

    private BackendServer(int port, boolean remote) {
        this.port = port;
        this.remote = remote;
    }

    /** Starts the server on port 80 unless it runs already; returns it. */
    public static synchronized BackendServer start() {
        return start(Integer.getInteger("stubserver.port", DEFAULT_PORT));
    }

    public static synchronized BackendServer start(int port) {
        if (running != null) return running;
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            BackendServer s = new BackendServer(port, false);
            try {
                s.open();
                running = s;
                return s;
            } catch (BindException e) {
                // Another copy of this server (e.g. loaded by another class loader of this JVM)
                // may hold the port: then talk to that one.
                if (ping(port)) {
                    running = new BackendServer(port, true);
                    return running;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("stubserver: port " + port + " is taken", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException("stubserver: cannot start", e);
            }
        }
    }

    /** Stops the server (if this instance runs it). */
    public synchronized void stop() {
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public int port() {
        return port;
    }

    /** The last SMS code the server wrote to its log, or null. */
    public String lastSmsCode() {
        if (remote) return control("sms", null);
        return store.lastSmsCode;
    }

    /** The update check offers this version from now on. */
    public void setAppVersion(int ver) {
        if (remote) {
            control("app", String.valueOf(ver));
            return;
        }
        synchronized (store) {
            store.app.addProperty("ver", ver);
        }
    }

    /** The labels the recommend service keeps for a theme map (POST api/v1/recommend), comma-joined. */
    public String recommendLabels(String mapId) {
        if (remote) return control("labels", mapId);
        synchronized (store) {
            java.util.List<String> kept = store.recommendLabels.get(":" + mapId);
            return kept == null ? "" : String.join(",", kept);
        }
    }

    /** Back to the seed data: users, sessions, posts, praises and uploads made so far are gone. */
    public void reset() {
        if (remote) {
            control("reset", null);
            return;
        }
        load();
    }

    private void open() throws IOException {
        load();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), port), 64);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", exchange -> {
            Exchange ex = null;
            try {
                ex = new Exchange(exchange);
                dispatch(ex);
                if (!ex.answered()) ex.json(404, CmsApi.cms(404, "not found: " + ex.host + ex.path));
                if (LOG) System.out.println("[stubserver] " + ex.method + " " + ex.host + ex.path + " -> " + exchange.getResponseCode());
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    if (ex != null && !ex.answered()) ex.json(500, CmsApi.cms(500, String.valueOf(t)));
                    else exchange.close();
                } catch (IOException ignored) {
                    exchange.close();
                }
            }
        });
        server.start();
        http = server;
        System.out.println("[stubserver] listening on " + ADDRESS + ":" + port + " for " + HOSTS.size() + " host names");
    }

    private void load() {
        try {
            Store s = new Store(seedFile());
            UserApi u = new UserApi(s);
            cms = new CmsApi(s, u);
            platform = new PlatformApi(s);
            geo = new GeoApi(s);
            users = u;
            store = s;
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot read seed.json", e);
        }
    }

    private static File seedFile() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return new File(prop);
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f;
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubserver: stubs/server/seed.json not found (set -Dstubserver.seed)");
    }

    private void dispatch(Exchange ex) throws IOException {
        if (ex.path.startsWith(CONTROL)) {
            control(ex);
            return;
        }
        Service service = HOSTS.get(ex.host);
        if (service == null) {
            ex.json(404, CmsApi.cms(404, "unknown host: " + ex.host));
            return;
        }
        boolean done;
        switch (service) {
            case USER:
                done = users.handleUser(ex);
                break;
            case IMAGE:
                done = users.handleImage(ex);
                break;
            case APPS:
                done = cms.handleApps(ex);
                break;
            case CMS:
                done = cms.handleCms(ex);
                break;
            case RECOMMEND:
                done = cms.handleRecommend(ex);
                break;
            case CONTENT:
                done = cms.handleContentService(ex);
                break;
            case PLATFORM:
                done = platform.handle(ex);
                break;
            case METADATA:
                done = cms.handleMetadata(ex);
                break;
            case PAGES:
                done = page(ex);
                break;
            case SEARCH:
                done = geo.handleSearch(ex);
                break;
            case TERRAIN:
                done = geo.handleTerrain(ex);
                break;
            case NAVI:
                done = "GET".equals(ex.method) && (ex.path.equals("/offline_data/datastore.json")
                        || ex.path.equals("/v1/file/json/mapAreaTile.json"));
                if (done) ex.json(ex.path.startsWith("/offline_data") ? store.navi : geo.mapAreaTiles());
                else done = geo.handleVectorData(ex);
                break;
            default:
                done = false;
        }
        if (!done && ("GET".equals(ex.method) || "HEAD".equals(ex.method))) {
            // Every service name also serves the files the server keeps (thumbnails, uploads,
            // the app package) under their paths, with or without the /file prefixes.
            Store.StoredFile f = store.file(ex.path);
            if (f != null) ex.send(200, f.contentType, f.data);
        }
    }

    /** The web pages the app opens in its WebViews: a small page per name. */
    private boolean page(Exchange ex) throws IOException {
        if (!"GET".equals(ex.method) && !"HEAD".equals(ex.method)) return false;
        String title = ex.host;
        String script = "";
        if (ex.host.startsWith("reader.") || ex.host.startsWith("appread.")) {
            script = "<script>function initMap(o){document.getElementById('m').textContent=JSON.stringify(o);}"
                    + "function returnDrawID(){return '';}</script>";
        }
        ex.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>" + script
                + "</head><body><h1>" + title + "</h1><p>" + ex.path + "</p><div id=\"m\"></div></body></html>");
        return true;
    }

    private void control(Exchange ex) throws IOException {
        String what = ex.path.substring(CONTROL.length());
        JsonObject r = new JsonObject();
        r.addProperty("server", "stubserver");
        switch (what) {
            case "ping":
                break;
            case "sms":
                r.addProperty("value", store.lastSmsCode);
                break;
            case "app":
                setAppVersion(ex.intParam("value", store.app.get("ver").getAsInt()));
                break;
            case "labels":
                r.addProperty("value", recommendLabels(ex.param("value", "")));
                break;
            case "reset":
                load();
                break;
            default:
                ex.json(404, r);
                return;
        }
        ex.json(r);
    }

    private static boolean ping(int port) {
        try {
            return call(port, "ping", null).contains("stubserver");
        } catch (IOException e) {
            return false;
        }
    }

    private String control(String what, String value) {
        try {
            String body = call(port, what, value);
            JsonObject r = new com.google.gson.JsonParser().parse(body).getAsJsonObject();
            return r.has("value") && !r.get("value").isJsonNull() ? r.get("value").getAsString() : null;
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: control call failed", e);
        }
    }

    private static String call(int port, String what, String value) throws IOException {
        String q = value == null ? "" : "?value=" + URLEncoder.encode(value, "UTF-8");
        URL url = new URL("http", ADDRESS, port, CONTROL + what + q);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getInputStream()) {
            return new String(Exchange.readAll(in), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        BackendServer s = start(port);
        if (s.remote) {
            System.out.println("[stubserver] already running on port " + port);
            return;
        }
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
