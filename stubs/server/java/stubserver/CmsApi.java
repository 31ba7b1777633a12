/*
 * Backend stand-in (stubs/server): not part of the app. The content services over the server's
 * own store: theme-map feed with pages and search (show/...), categories (mtype), banner,
 * recommended list, production categories, map metadata and detail, tags, the recommend service,
 * the app version check and downloads, feedback with temporary uploads. CMS answers carry
 * {message, code: 0, total, data}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves five groups of request paths on the store shared with the other services: the CMS feed,
 * the recommend service, the production metadata, the app store entry and the content service.
 * Each handle method returns false when the path is not one it knows, so BackendServer.dispatch
 * can still try a stored file under that path. Writes to shared item fields, recommend labels and
 * feedback are made while holding the store's lock.
 */
final class CmsApi {

    /**
     * showList and showOne accept only these two model names. In dataBean, MODEL_EN takes title_en
     * and miaoshu_en; any other name takes title and miaoshu.
     */
    static final String MODEL_ZH = "platform_data1";
    static final String MODEL_EN = "platform_data2";
    /**
     * Checked before the general show/<model> rule, so a request for this model gets the banner
     * list, not a filtered item list.
     */
    static final String BANNER_MODEL = "shijiedaditulunbo";

    private final Store store;
    private final UserApi users;

    CmsApi(Store store, UserApi users) {
        this.store = store;
        this.users = users;
    }

    // ------------------------------------------------------------------ CMS (content.example ...)

    boolean handleCms(Exchange ex) throws IOException {
        // The leading slash is dropped before splitting. For example, "/show/platform_data1/12"
        // gives ["show", "platform_data1", "12"] and goes to showOne. String.split drops trailing
        // empty strings, so "/show/platform_data1/" has two segments and is treated as a list
        // request.
        String[] seg = ex.path.substring(1).split("/");
        if (seg.length == 2 && seg[0].equals("show") && seg[1].equals(BANNER_MODEL)) {
            ex.json(banners());
            return true;
        }
        if (seg.length == 2 && seg[0].equals("show")) {
            ex.json(showList(ex, seg[1]));
            return true;
        }
        if (seg.length == 3 && seg[0].equals("show")) {
            ex.json(showOne(seg[1], seg[2]));
            return true;
        }
        if (seg.length == 2 && seg[0].equals("mtype")) {
            // getAsJsonArray gives null for a key the seed does not have, which is the 404 case
            // below. A found array is wrapped twice, as data.data.
            JsonArray cats = store.categories.getAsJsonArray(seg[1]);
            if (cats == null) {
                ex.json(cms(404, "分类不存在"));
                return true;
            }
            JsonObject inner = new JsonObject();
            inner.add("data", cats);
            JsonObject r = cms(0, "数据请求成功");
            r.add("data", inner);
            ex.json(r);
            return true;
        }
        if (ex.path.equals("/recommend/type/list")) {
            // The type parameter is not checked against the two model names. Any value other than
            // MODEL_EN gives the title and miaoshu fields, and the value itself is written as
            // modelname.
            String model = ex.param("type", MODEL_ZH);
            JsonArray data = new JsonArray();
            for (JsonObject item : Store.list(store.items)) {
                if (item.has("recommend") && item.get("recommend").getAsBoolean()) data.add(dataBean(item, model));
            }
            JsonObject r = cms(0, "数据请求成功");
            r.addProperty("total", data.size());
            r.add("data", data);
            ex.json(r);
            return true;
        }
        if (ex.path.equals("/production/production_category") || ex.path.equals("/production/product_category")) {
            JsonObject item = store.itemByGuid(ex.param("production_id", ""));
            // "/production/product_category" does not end with "production_category", so the short
            // path asks for themetype 6 and the long one asks for 5. An item whose theme type does
            // not match gets the same 404 as a missing item.
            int wanted = ex.path.endsWith("production_category") ? 5 : 6;
            if (item == null || item.get("themetype").getAsInt() != wanted || !item.has("categories")) {
                ex.json(cms(404, "产品不存在"));
                return true;
            }
            JsonObject r = cms(0, "数据请求成功");
            r.add("category", item.get("categories"));
            ex.json(r);
            return true;
        }
        if (ex.path.equals("/tag/list")) {
            ex.json(tagList(ex.param("q", "")));
            return true;
        }
        return false;
    }

    private JsonObject banners() {
        JsonArray data = new JsonArray();
        // Each banner record is sent whole under record. Its gcms_id becomes the entry's id, and
        // the two html fields are always empty.
        for (JsonObject b : Store.list(store.banners)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", b.get("gcms_id").getAsInt());
            bean.add("record", b);
            bean.addProperty("prompt_html", "");
            bean.addProperty("list_html", "");
            data.add(bean);
        }
        JsonObject r = cms(0, "数据请求成功");
        r.addProperty("total", data.size());
        r.add("data", data);
        return r;
    }

    private JsonObject showList(Exchange ex, String model) {
        if (!model.equals(MODEL_ZH) && !model.equals(MODEL_EN)) return cms(404, "模型不存在");
        // Every filter below is optional and the filters are combined with AND. A selector counts
        // as given as soon as its key is present. A blank title is the same as no title.
        String title = ex.param("gcms_title");
        Integer sel0 = ex.params.containsKey("multiple_select_0") ? ex.intParam("multiple_select_0", -1) : null;
        Integer sel1 = ex.params.containsKey("multiple_select_1") ? ex.intParam("multiple_select_1", -1) : null;
        Double minLat = ex.doubleParam("minLat"), maxLat = ex.doubleParam("maxLat");
        Double lonA = ex.doubleParam("minLon"), lonB = ex.doubleParam("maxLon");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : Store.list(store.items)) {
            if (title != null && !title.trim().isEmpty()) {
                // The match is a case-insensitive substring test over both languages' titles and
                // descriptions, whichever model was asked for.
                String t = title.trim().toLowerCase();
                boolean hit = Store.str(item, "title").toLowerCase().contains(t)
                        || Store.str(item, "title_en").toLowerCase().contains(t)
                        || Store.str(item, "miaoshu").toLowerCase().contains(t)
                        || Store.str(item, "miaoshu_en").toLowerCase().contains(t);
                if (!hit) continue;
            }
            if (sel0 != null && item.get("multiple_select_0").getAsInt() != sel0) continue;
            if (sel1 != null && item.get("multiple_select_1").getAsInt() != sel1) continue;
            // The box applies only when all four bounds are given; with any one missing, no place
            // filter is used.
            if (minLat != null && maxLat != null && lonA != null && lonB != null) {
                // The bounds may come in either order: compare against the box they span.
                double lat = item.get("lat").getAsDouble(), lon = item.get("lon").getAsDouble();
                if (lat < Math.min(minLat, maxLat) || lat > Math.max(minLat, maxLat)
                        || lon < Math.min(lonA, lonB) || lon > Math.max(lonA, lonB)) continue;
            }
            found.add(item);
        }
        // Pinned items (the larger gcms_istop first) come before the rest, and newest publish time
        // comes first within each group. For example, a pinned item from 2017 sorts ahead of an
        // unpinned one from 2020.
        found.sort(Comparator.<JsonObject>comparingInt(i -> -i.get("gcms_istop").getAsInt())
                .thenComparingLong(i -> -i.get("gcms_publish_time").getAsLong()));
        // Page and size are at least 1. With page=2, page_size=20 and 25 matches, entries 20 to 24
        // are sent. A page past the end sends an empty data array and the empty-data message, but
        // total still counts all matches.
        int page = Math.max(1, ex.intParam("page", 1));
        int size = Math.max(1, ex.intParam("page_size", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(dataBean(found.get(i), model));
        }
        JsonObject r = cms(0, data.size() == 0 ? "数据为空" : "数据请求成功");
        r.addProperty("total", found.size());
        r.addProperty("page", page);
        r.addProperty("page_size", size);
        r.add("data", data);
        return r;
    }

    private JsonObject showOne(String model, String id) {
        if (!model.equals(MODEL_ZH) && !model.equals(MODEL_EN)) return cms(404, "模型不存在");
        // The key is tried as a gcms_id first and then as a guid, so either form of id finds the
        // item.
        String key = id == null ? "" : id.trim();
        JsonObject item = store.itemById(key);
        if (item == null) item = store.itemByGuid(key);
        if (item == null) return cms(404, "数据不存在");
        // Each detail fetch counts as one read. The increment is done under the store lock so that
        // concurrent fetches lose no count. The read number later ranks recommend/top ties and is
        // sent as view_total in map/list.
        synchronized (store) {
            item.addProperty("gcms_read_number", item.get("gcms_read_number").getAsInt() + 1);
        }
        JsonObject r = cms(0, "数据请求成功");
        r.add("data", dataBean(item, model));
        return r;
    }

    /** One list entry {id, record, tag_name}; the record is the item in the model's language. */
    JsonObject dataBean(JsonObject item, String model) {
        boolean en = MODEL_EN.equals(model);
        JsonObject rec = new JsonObject();
        // Only these keys are copied, and only if the item has them; the other item fields, such
        // as title_en or extent, stay on the server.
        for (String k : new String[]{"gcms_id", "guid", "picture", "gcms_publish_time", "gcms_read_number", "duibi",
                "gcms_istop", "themetype", "lat", "lon", "tag", "multiple_select_0", "multiple_select_1", "type", "legend"}) {
            if (item.has(k)) rec.add(k, item.get(k));
        }
        rec.addProperty("gcms_title", Store.str(item, en ? "title_en" : "title"));
        rec.addProperty("miaoshu", Store.str(item, en ? "miaoshu_en" : "miaoshu"));
        // Create, change and audit times all repeat the publish time. gcms_toptime repeats it only
        // for an item whose gcms_istop is 1, and is 0 otherwise.
        long t = item.get("gcms_publish_time").getAsLong();
        rec.addProperty("gcms_create_time", t);
        rec.addProperty("gcms_change_time", t);
        rec.addProperty("gcms_audit_time", t);
        rec.addProperty("gcms_toptime", item.get("gcms_istop").getAsInt() == 1 ? t : 0);
        rec.addProperty("gcms_status", 1);
        rec.addProperty("modelname", model);
        rec.addProperty("gcms_publisher_name", "editor");
        rec.addProperty("gcms_creator_name", "editor");
        JsonObject bean = new JsonObject();
        bean.addProperty("id", item.get("gcms_id").getAsInt());
        bean.add("record", rec);
        bean.addProperty("tag_name", String.join(",", tagNames(item)));
        return bean;
    }

    private JsonObject tagList(String q) {
        // ids stays null, meaning every tag is sent, unless an id/in filter is found. When there
        // are several such filters, the last one wins. q is read like
        // {"filters":[{"name":"id","op":"in","val":[3,7]}]}, which sends tags 3 and 7 only.
        Set<Integer> ids = null;
        try {
            JsonObject query = new JsonParser().parse(q).getAsJsonObject();
            for (JsonElement f : query.getAsJsonArray("filters")) {
                JsonObject filter = f.getAsJsonObject();
                if ("id".equals(Store.str(filter, "name")) && "in".equals(Store.str(filter, "op"))) {
                    ids = new HashSet<>();
                    // Values are read as numbers and cut to int, so 3, 3.0 and "3" all select tag
                    // 3.
                    for (JsonElement v : filter.getAsJsonArray("val")) ids.add((int) v.getAsDouble());
                }
            }
        } catch (RuntimeException e) {
            // A q that is blank or cannot be read as an object with a filters array lists every
            // tag when blank. When it is not blank, it gets code 400 instead.
            if (!q.trim().isEmpty()) return cms(400, "查询条件无效");
        }
        JsonArray data = new JsonArray();
        for (JsonObject tag : Store.list(store.tags)) {
            if (ids == null || ids.contains(tag.get("id").getAsInt())) data.add(tag);
        }
        JsonObject r = cms(0, "数据请求成功");
        r.addProperty("total", data.size());
        r.add("data", data);
        return r;
    }

    /**
     * Names come out in the order of store.tags, not in the order of the item's tag field. Ids
     * that match no tag are skipped.
     */
    List<String> tagNames(JsonObject item) {
        List<String> names = new ArrayList<>();
        Set<Integer> ids = new HashSet<>();
        collectInts(item.get("tag"), ids);
        for (JsonObject tag : Store.list(store.tags)) {
            if (ids.contains(tag.get("id").getAsInt())) names.add(tag.get("tag_name").getAsString());
        }
        return names;
    }

    /**
     * Nested arrays are flattened. Numeric strings count as numbers, while other strings and
     * booleans fail to parse and are skipped. Objects are ignored.
     */
    private static void collectInts(JsonElement e, Set<Integer> out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectInts(x, out);
        } else if (e.isJsonPrimitive()) {
            try {
                out.add((int) e.getAsDouble());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
    }

    // ----------------------------------------------------- recommend service (label-service ...)

    boolean handleRecommend(Exchange ex) throws IOException {
        // The body is read as {subject, id, labels}. Labels are trimmed, blanks and nulls are
        // dropped, and labels already kept for that key are not added again. Each post therefore
        // only adds to the key's list and never removes from it.
        if (ex.path.equals("/api/v1/recommend") && "POST".equals(ex.method)) {
            JsonObject body;
            try {
                body = new JsonParser().parse(ex.bodyText()).getAsJsonObject();
            } catch (RuntimeException e) {
                ex.json(cms(400, "请求格式错误"));
                return true;
            }
            // A map posts without a subject, so its key is ":" plus the id.
            // BackendServer.recommendLabels reads that same key.
            String key = key(Store.str(body, "subject"), Store.str(body, "id"));
            List<String> labels = new ArrayList<>();
            if (body.has("labels") && body.get("labels").isJsonArray()) {
                for (JsonElement l : body.getAsJsonArray("labels")) {
                    if (!l.isJsonNull() && !l.getAsString().trim().isEmpty()) labels.add(l.getAsString().trim());
                }
            }
            // The same lock guards reads of recommendLabels in top and in BackendServer, so a list
            // is never read while it is being extended.
            synchronized (store) {
                List<String> kept = store.recommendLabels.computeIfAbsent(key, k -> new ArrayList<>());
                for (String l : labels) if (!kept.contains(l)) kept.add(l);
            }
            ex.json(cms(0, "ok"));
            return true;
        }
        if (ex.path.equals("/api/v1/recommend/top")) {
            String id = ex.param("id", "");
            String subject = ex.param("subject", "");
            JsonArray data = new JsonArray();
            for (String gid : top(id, subject)) data.add(gid);
            JsonObject r = cms(0, "ok");
            r.add("data", data);
            ex.json(r);
            return true;
        }
        return false;
    }

    /**
     * A null subject and an empty subject give the same key.
     */
    private static String key(String subject, String id) {
        return (subject == null ? "" : subject) + ":" + id;
    }

    /** Ids of theme maps ranked by the labels they share with the given map or post. */
    private List<String> top(String id, String subject) {
        // The labels are those posted for this key, plus the map's own tag names when no subject
        // is given. A LinkedHashSet drops repeated labels.
        Set<String> labels = new LinkedHashSet<>();
        synchronized (store) {
            List<String> kept = store.recommendLabels.get(key(subject, id));
            if (kept != null) labels.addAll(kept);
        }
        boolean isMap = subject == null || subject.isEmpty();
        if (isMap) {
            JsonObject self = store.itemById(id);
            if (self != null) labels.addAll(tagNames(self));
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject item : Store.list(store.items)) {
            // A map is never recommended for itself. For a post, no item is skipped, since its id
            // belongs to another kind of thing.
            if (isMap && item.get("gcms_id").getAsString().equals(id)) continue;
            ranked.add(item);
        }
        // The sort puts most shared labels first and breaks ties by read count. For example, with
        // labels {a, b}, item X tagged a and b scores 2 and item Y tagged a scores 1, and the list
        // stops at the first item scoring 0. With no labels at all, every score is 0, so the ten
        // most read maps are sent.
        ranked.sort(Comparator.<JsonObject>comparingInt(i -> -overlap(i, labels))
                .thenComparingInt(i -> -i.get("gcms_read_number").getAsInt()));
        List<String> out = new ArrayList<>();
        for (JsonObject item : ranked) {
            if (!labels.isEmpty() && overlap(item, labels) == 0) break;
            out.add(item.get("gcms_id").getAsString());
            if (out.size() >= 10) break;
        }
        return out;
    }

    /**
     * Counts the item's tag names that appear in the set; an item carrying the same tag name twice
     * counts it twice.
     */
    private int overlap(JsonObject item, Set<String> labels) {
        int n = 0;
        for (String t : tagNames(item)) if (labels.contains(t)) n++;
        return n;
    }

    // ------------------------------------------- production metadata and map detail (JSON files)

    boolean handleMetadata(Exchange ex) throws IOException {
        if (ex.path.equals("/map/list")) {
            ex.json(mapList(ex));
            return true;
        }
        // Both paths build the same product for the guid in production_id. Only
        // /production/metadata wraps it in {code, metadata} and turns the list fields into text.
        boolean meta = ex.path.equals("/production/metadata");
        if (!meta && !ex.path.equals("/map/detail")) return false;
        JsonObject item = store.itemByGuid(ex.param("production_id", ""));
        if (item == null) {
            ex.json(404, cms(404, "产品不存在"));
            return true;
        }
        JsonObject product = product(item);
        if (meta) {
            // The metadata service sends its list fields as JSON text (MapMetaDataObject reads strings).
            for (String k : new String[]{"bounds", "zoom_info_list", "desc_id_list", "legend_id_list"}) {
                // JsonElement.toString gives the JSON text, so bounds goes out as the string
                // "[w,s,e,n]" rather than as an array.
                product.addProperty(k, product.get(k).toString());
            }
            JsonObject r = new JsonObject();
            r.addProperty("code", 0);
            r.add("metadata", product);
            ex.json(r);
        } else {
            ex.json(product);
        }
        return true;
    }

    /** The online theme-map catalogue: names containing "search", region, theme type, by page. */
    private JsonObject mapList(Exchange ex) {
        // Unlike showList, the search here is a case-sensitive substring of the Chinese title
        // only. Region must be a prefix of the item's region, and theme must equal map_theme_id
        // written as a string, which is 1 when the item has none.
        String search = ex.param("search", "").trim();
        String region = ex.param("region", "").trim();
        String theme = ex.param("theme", "").trim();
        int page = Math.max(1, ex.intParam("page", 1)), size = Math.max(1, ex.intParam("pagesize", 50));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : Store.list(store.items)) {
            if (!search.isEmpty() && !Store.str(item, "title").contains(search)) continue;
            if (!region.isEmpty() && !Store.str(item, "region").startsWith(region)) continue;
            if (!theme.isEmpty() && !theme.equals(String.valueOf(product(item).get("map_theme_id").getAsInt()))) continue;
            found.add(item);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject item = found.get(i), m = new JsonObject();
            String guid = item.get("guid").getAsString();
            m.addProperty("name", Store.str(item, "title"));
            m.addProperty("guid", guid);
            m.addProperty("map_type", product(item).get("map_theme_id").getAsInt());
            // The guid serves as the id for all three thumbnail sizes. The description and legend
            // ids are the guid with -desc and -legend added, while product() itself lists none.
            m.addProperty("thumb_micro_id", guid);
            m.addProperty("thumb_min_id", guid);
            m.addProperty("thumb_max_id", guid);
            m.addProperty("center_lon", item.get("lon").getAsDouble());
            m.addProperty("center_lat", item.get("lat").getAsDouble());
            m.addProperty("max_zoom", 10);
            m.addProperty("min_zoom", 2);
            m.addProperty("initial_zoom", 4);
            m.addProperty("data_type", 1);
            m.addProperty("data_version", 1);
            m.addProperty("view_total", item.has("gcms_read_number") ? item.get("gcms_read_number").getAsInt() : 0);
            m.addProperty("download_total", 0);
            m.addProperty("recommended", item.has("recommend") && item.get("recommend").getAsBoolean() ? 1 : 0);
            JsonArray desc = new JsonArray(), legend = new JsonArray();
            desc.add(guid + "-desc");
            legend.add(guid + "-legend");
            m.add("desc_id_list", desc);
            m.add("legend_id_list", legend);
            list.add(m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("total", found.size());
        r.addProperty("page", page);
        r.addProperty("pagesize", size);
        r.add("map_list", list);
        return r;
    }

    /** The product description of a theme map, built from its place and extent. */
    private JsonObject product(JsonObject item) {
        double lat = item.get("lat").getAsDouble(), lon = item.get("lon").getAsDouble();
        // The extent is the box's full width in degrees, defaulting to 10. For example, lat 30,
        // lon 120 and extent 4 give n=32, s=28, w=118, e=122. Latitude is kept within 85 degrees
        // either side and longitude within 180.
        double half = item.has("extent") ? item.get("extent").getAsDouble() / 2 : 5;
        double n = Math.min(85, lat + half), s = Math.max(-85, lat - half);
        double w = Math.max(-180, lon - half), e = Math.min(180, lon + half);
        int width = 4096, height = 3072;
        JsonObject p = new JsonObject();
        p.addProperty("guid", item.get("guid").getAsString());
        p.addProperty("map_image_id", item.get("guid").getAsString());
        p.addProperty("map_name", Store.str(item, "title"));
        p.addProperty("map_theme_id", item.has("map_theme_id") ? item.get("map_theme_id").getAsInt() : 1);
        p.addProperty("interest_type_id", 1);
        p.addProperty("region_scale_id", 3);
        p.addProperty("region_name_id", Store.str(item, "region"));
        p.addProperty("publication_date", "2019-06-01");
        p.addProperty("publisher", "地图出版社");
        p.addProperty("author", "编制组");
        p.addProperty("original_atlas", Store.str(item, "atlas"));
        p.addProperty("original_page", "P" + item.get("gcms_id").getAsInt());
        p.addProperty("scale_denominator", item.has("scale") ? item.get("scale").getAsInt() : 1000000);
        p.addProperty("map_type", 1);
        p.addProperty("production_type", item.get("themetype").getAsInt());
        p.addProperty("data_date", "2018");
        p.addProperty("data_version", 1);
        p.addProperty("printing_date", "2019-05");
        p.addProperty("printing_length", 86.0);
        p.addProperty("printing_width", 60.0);
        p.addProperty("coordinate_system", "WGS84");
        p.addProperty("projcs", "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],"
                + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]");
        JsonArray bounds = new JsonArray();
        bounds.add(w);
        bounds.add(s);
        bounds.add(e);
        bounds.add(n);
        p.add("bounds", bounds);
        corner(p, "tl", n, w, 0, 0);
        corner(p, "tr", n, e, width, 0);
        corner(p, "bl", s, w, 0, height);
        corner(p, "br", s, e, width, height);
        // Affine pixel -> lon/lat coefficients.
        p.addProperty("ocs_a", (e - w) / width);
        p.addProperty("ocs_b", 0.0);
        p.addProperty("ocs_c", w);
        p.addProperty("ocs_d", 0.0);
        p.addProperty("ocs_e", -(n - s) / height);
        p.addProperty("ocs_f", n);
        p.addProperty("scan_dpi", 300);
        p.addProperty("map_image_width", width);
        p.addProperty("map_image_height", height);
        p.addProperty("centre_lon", (w + e) / 2);
        p.addProperty("centre_lat", (n + s) / 2);
        p.addProperty("centre_pixel_x", width / 2.0);
        p.addProperty("centre_pixel_y", height / 2.0);
        JsonArray zooms = new JsonArray();
        for (int level = 1; level <= 3; level++) {
            // Levels 1 to 3 give 8, 16 and 32, each followed by three quarters of it (6, 12, 24),
            // the same 4:3 shape as the 4096x3072 image. Each entry is completed by two zeros and
            // the box as w, n, e, s.
            int tiles = 1 << (level + 2);
            JsonArray z = new JsonArray();
            z.add(level);
            z.add(tiles);
            z.add(tiles * 3 / 4);
            z.add(0.0);
            z.add(0.0);
            z.add(w);
            z.add(n);
            z.add(e);
            z.add(s);
            zooms.add(z);
        }
        p.add("zoom_info_list", zooms);
        p.add("desc_id_list", new JsonArray());
        p.add("legend_id_list", new JsonArray());
        return p;
    }

    private static void corner(JsonObject p, String name, double lat, double lon, double x, double y) {
        p.addProperty(name + "_lat", lat);
        p.addProperty(name + "_lon", lon);
        p.addProperty(name + "_x", x);
        p.addProperty(name + "_y", y);
    }

    // --------------------------------------------------------- app store (apps.service-b.example)

    boolean handleApps(Exchange ex) throws IOException {
        if (!ex.path.startsWith("/api/software/")) return false;
        String name = ex.path.substring("/api/software/".length());
        JsonObject app = store.app;
        // Only the one app in store.app is known. Its softname must match the path's last part
        // exactly, and anything else gets an HTTP 404.
        if (!name.equals(Store.str(app, "softname"))) {
            ex.json(404, cms(404, "软件不存在"));
            return true;
        }
        // dl_url serves both as the download path and as the key of the stored package. File size
        // and MD5 are worked out from the stored bytes on every call, and ver is read live, so
        // setAppVersion takes effect at once.
        Store.StoredFile file = store.files.get(app.get("dl_url").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("id", app.get("id").getAsInt());
        r.addProperty("ver", app.get("ver").getAsInt());
        r.addProperty("auto_ver", app.get("auto_ver").getAsInt());
        r.addProperty("dl_url", app.get("dl_url").getAsString());
        r.addProperty("log", Store.str(app, "log"));
        r.addProperty("logo", Store.str(app, "logo"));
        r.addProperty("file_size", file.data.length);
        r.addProperty("md5", md5(file.data));
        ex.json(r);
        return true;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving 32 characters in all. If
            // MD5 cannot be had, the empty string is sent.
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // -------------------------------------- content service (feedback, temporary files, tag list)

    boolean handleContentService(Exchange ex) throws IOException {
        if (ex.path.equals("/tag/list")) {
            ex.json(tagList(ex.param("q", "")));
            return true;
        }
        if (ex.path.equals("/file/upload/tmp") && "POST".equals(ex.method)) {
            // Uploads need a signed-in user as UserApi.sessionUser finds one; without one the
            // answer is code 401 in an HTTP 200 body.
            if (users.sessionUser(ex) == null) {
                ex.json(cms(401, "未登录或登录已过期"));
                return true;
            }
            List<Exchange.Part> parts = ex.fileParts();
            if (parts.isEmpty()) {
                ex.json(cms(400, "没有文件"));
                return true;
            }
            // Any character other than letters, digits, underscore and hyphen is removed from
            // path. For example, "../a b" becomes "ab", so the files are kept under tmp/ab, and an
            // empty result falls back to tmp/tmp.
            String dir = ex.param("path", "tmp").replaceAll("[^A-Za-z0-9_-]", "");
            JsonArray files = new JsonArray();
            for (Exchange.Part part : parts) {
                files.add(store.keepFile("tmp/" + (dir.isEmpty() ? "tmp" : dir), part.filename, part.contentType, part.data));
            }
            JsonObject r = cms(0, "上传成功");
            r.add("files", files);
            ex.json(r);
            return true;
        }
        if (ex.path.equals("/content/worldMap_feedback") && "POST".equals(ex.method)) {
            // The feedback is tied to the signed-in user's id. The text is trimmed and must not be
            // empty, while the other fields are stored as sent, empty when absent.
            JsonObject user = users.sessionUser(ex);
            if (user == null) {
                ex.json(cms(401, "未登录或登录已过期"));
                return true;
            }
            String text = ex.param("feedback", "").trim();
            if (text.isEmpty()) {
                ex.json(cms(400, "反馈内容不能为空"));
                return true;
            }
            JsonObject fb = new JsonObject();
            // The new id comes from store.newId and is sent back so that the app can refer to the
            // entry.
            int id = store.newId();
            fb.addProperty("id", id);
            fb.addProperty("userid", user.get("id").getAsInt());
            fb.addProperty("gcms_title", ex.param("gcms_title", ""));
            fb.addProperty("feedback", text);
            fb.addProperty("phoneNum", ex.param("phoneNum", ""));
            fb.addProperty("questionPics", ex.param("questionPics", ""));
            fb.addProperty("createdate", Store.utc(System.currentTimeMillis()));
            synchronized (store) {
                store.feedback.add(fb);
            }
            JsonObject r = cms(0, "提交成功");
            r.addProperty("id", id);
            ex.json(r);
            return true;
        }
        return false;
    }

    /**
     * Gives only {code, message}; callers add total, data or other fields. BackendServer also uses
     * it for its own 404 and 500 answers.
     */
    static JsonObject cms(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }
}
