/*
 * Backend stand-in (stubs/server): not part of the app. The online place search (area match,
 * area of a point, address search by name, area code and circle, grouped by province when a name
 * spans several, nearby region) over the server's own places and areas, the OSM-style place
 * search (a /search/ reply) and AMap's web service form of place text search and reverse geocoding
 * (v3/place/text, v3/geocode/regeo) over the same places and areas, the terrain profile service that
 * computes elevations from its own elevation grid, and the offline city list with the vector data
 * packages it offers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GeoApi {

    private static final int PAGE_SIZE = 10;
    private static final double EARTH_RADIUS = 6371008.8;

    private final Store store;

    GeoApi(Store store) {
        this.store = store;
    }

    // --------------------------------------------------------------------------- place search

    boolean handleSearch(Exchange ex) throws IOException {
        switch (ex.path) {
            case "/v1.0/area/match":
                ex.json(matchArea(ex.param("address_name", "").trim()));
                return true;
            case "/v1.0/address":
                ex.json(addressSearch(ex));
                return true;
            case "/v1.0/address/near":
                ex.json(near(ex));
                return true;
            case "/v1.0/area/name":
                ex.json(areaName(ex));
                return true;
            case "/search":
                ex.json(osmSearch(ex.param("q", "").trim().toLowerCase(), ex.intParam("limit", 10)));
                return true;
            // No key parameter is read on this route or on /v3/geocode/regeo, whereas AMap's web
            // service rejects a request that lacks a valid key.
            case "/v3/place/text":
                ex.json(placeText(ex.param("keywords", "").trim().toLowerCase(), ex.param("city", "").trim(),
                        Math.max(1, ex.intParam("offset", 20)), Math.max(1, ex.intParam("page", 1))));
                return true;
            case "/v3/geocode/regeo":
                ex.json(regeo(ex));
                return true;
            default:
                return false;
        }
    }

    private JsonObject matchArea(String name) {
        JsonObject data = new JsonObject();
        JsonArray address = new JsonArray();
        String residue = name;
        if (!name.isEmpty()) {
            List<JsonObject> exact = new ArrayList<>();
            JsonObject prefix = null;
            for (JsonObject a : Store.list(store.areas)) {
                String an = Store.str(a, "name");
                if (an.equals(name) || Store.str(a, "name_en").equalsIgnoreCase(name)) {
                    exact.add(a);
                } else if (!an.isEmpty() && name.startsWith(an)
                        && (prefix == null || an.length() > Store.str(prefix, "name").length())) {
                    prefix = a;
                }
            }
            if (!exact.isEmpty()) {
                residue = "";
                for (JsonObject a : exact) address.add(areaBean(a));
            } else if (prefix != null) {
                residue = name.substring(Store.str(prefix, "name").length());
                address.add(areaBean(prefix));
            }
        }
        if (address.size() == 0) {
            // No area named: search everywhere (area code 0).
            JsonObject all = new JsonObject();
            all.addProperty("area_name", "全球");
            all.addProperty("area_lat", 0.0);
            all.addProperty("area_lon", 0.0);
            all.addProperty("area_pac", 0);
            address.add(all);
        }
        data.addProperty("residue_addr_name", residue);
        data.add("address", address);
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    private static JsonObject areaBean(JsonObject a) {
        JsonObject b = new JsonObject();
        b.addProperty("area_name", Store.str(a, "name"));
        b.addProperty("area_lat", a.get("lat").getAsDouble());
        b.addProperty("area_lon", a.get("lon").getAsDouble());
        b.addProperty("area_pac", a.get("pac").getAsLong());
        return b;
    }

    private JsonObject addressSearch(Exchange ex) {
        String name = ex.param("address_name", "").trim().toLowerCase();
        String pacPrefix = areaPrefix(ex.param("pac", "0"));
        int theme = ex.intParam("theme_id", 0);
        Double lat = ex.doubleParam("min_lat"), lon = ex.doubleParam("min_lon");
        double range = radius(ex.intParam("search_range", 0));
        boolean circle = lat != null && lon != null && range > 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Store.list(store.places)) {
            boolean nameHit = name.isEmpty() || Store.str(p, "cn").toLowerCase().contains(name)
                    || Store.str(p, "en").toLowerCase().contains(name);
            boolean themeHit = theme > 0 && p.get("tid").getAsInt() == theme;
            if (!(nameHit || themeHit)) continue;
            if (name.isEmpty() && theme <= 0 && !circle) continue;
            if (!circle && !trimmedPac(p.get("pac").getAsString()).startsWith(pacPrefix)) continue;
            if (circle && distance(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()) > range) continue;
            found.add(p);
        }
        JsonObject byProvince = circle || theme > 0 || !pacPrefix.isEmpty() ? null : byProvince(found, ex.intParam("pac", 0));
        if (byProvince != null) {
            // A name found in more than one province: the provinces and their counts (type 2),
            // for the app to search again within the one picked.
            JsonObject r = ok();
            r.addProperty("type", 2);
            r.add("data", byProvince);
            return r;
        }
        if (circle) {
            found.sort(Comparator.comparingDouble(p -> distance(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble())));
        }
        int page = Math.max(1, ex.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject p = found.get(i);
            JsonObject d = new JsonObject();
            d.addProperty("cn", Store.str(p, "cn"));
            d.addProperty("lat", p.get("lat").getAsDouble());
            d.addProperty("lon", p.get("lon").getAsDouble());
            d.addProperty("tid", p.get("tid").getAsLong());
            d.addProperty("tc", p.get("tc").getAsLong());
            d.addProperty("pac", p.get("pac").getAsLong());
            data.add(d);
        }
        JsonObject r = ok();
        r.addProperty("type", 1);
        r.addProperty("total", found.size());
        r.addProperty("num_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        r.add("data", data);
        return r;
    }

    /** {"全球": {pac, count, sub: {province: {pac, count}}}}, or null when one province holds them all. */
    private JsonObject byProvince(List<JsonObject> found, int pac) {
        JsonObject sub = new JsonObject();
        for (JsonObject p : found) {
            for (JsonObject a : Store.list(store.areas)) {
                String code = Store.str(a, "pac");
                if (!"province".equals(Store.str(a, "category")) || !Store.str(p, "pac").startsWith(code.substring(0, 5))) continue;
                JsonObject entry = sub.getAsJsonObject(Store.str(a, "name"));
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("pac", Long.parseLong(trimmedPac(code)));
                    entry.addProperty("count", 0);
                    sub.add(Store.str(a, "name"), entry);
                }
                entry.addProperty("count", entry.get("count").getAsInt() + 1);
            }
        }
        if (sub.size() < 2) return null;
        JsonObject all = new JsonObject();
        all.addProperty("pac", pac);
        all.addProperty("count", found.size());
        all.add("sub", sub);
        JsonObject data = new JsonObject();
        data.add("全球", all);
        return data;
    }

    /**
     * The circle's radius in metres from the range code the app sends for its radius setting
     * (5, 10, 20, 50, 100 km); any other code draws no circle.
     */
    private static double radius(int code) {
        switch (code) {
            case 1: return 5000;
            case 2: return 10000;
            case 6: return 20000;
            case 15: return 50000;
            case 31: return 100000;
            default: return 0;
        }
    }

    /** The app sends area codes without their first two digits; an area covers the codes it prefixes. */
    private static String areaPrefix(String pac) {
        String p = pac == null ? "" : pac.trim();
        // 0 is everywhere; a continent's short code covers every place too.
        if (p.length() < 3) return "";
        return p.replaceAll("(00)+$", "");
    }

    private static String trimmedPac(String pac) {
        return pac.length() > 2 ? pac.substring(2) : "";
    }

    private JsonObject near(Exchange ex) {
        Double lat = ex.doubleParam("lat"), lon = ex.doubleParam("lon");
        if (lat == null || lon == null) return fail(400, "lat/lon 缺失");
        // The nearest area centre; within 50 km of the point the most detailed area wins.
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JsonObject a : Store.list(store.areas)) {
            double d = distance(lat, lon, a.get("lat").getAsDouble(), a.get("lon").getAsDouble());
            boolean closer = d < bestDist && !(bestDist <= 50000 && depth(a) < depth(best));
            boolean deeper = d <= 50000 && best != null && depth(a) > depth(best);
            if (best == null || closer || deeper) {
                bestDist = d;
                best = a;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("region", best == null ? "" : Store.str(best, "region"));
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    /** The chain of areas (continent to the deepest) that holds the point, and the next level. */
    private JsonObject areaName(Exchange ex) {
        Double lat = ex.doubleParam("lat"), lon = ex.doubleParam("lon");
        if (lat == null || lon == null) return fail(400, "lat/lon 缺失");
        JsonObject leaf = areaAt(lat, lon);
        List<JsonObject> chain = chain(leaf);
        JsonArray level = new JsonArray();
        for (JsonObject a : chain) level.add(levelBean(a));
        JsonArray next = new JsonArray();
        if (leaf != null) {
            for (JsonObject a : Store.list(store.areas)) {
                if (a.get("parent").getAsLong() == leaf.get("pac").getAsLong()) next.add(levelBean(a));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("zoom", leaf == null ? 1 : leaf.get("zoom").getAsInt());
        data.add("level", level);
        data.add("next_level", next);
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    /** The smallest area whose square extent holds the point, or null. */
    private JsonObject areaAt(double lat, double lon) {
        JsonObject leaf = null;
        for (JsonObject a : Store.list(store.areas)) {
            double half = a.get("extent").getAsDouble() / 2;
            boolean inside = Math.abs(lat - a.get("lat").getAsDouble()) <= half && Math.abs(lon - a.get("lon").getAsDouble()) <= half;
            if (inside && (leaf == null || a.get("extent").getAsDouble() < leaf.get("extent").getAsDouble())) leaf = a;
        }
        return leaf;
    }

    /** The area and those that hold it, the outermost first. */
    private List<JsonObject> chain(JsonObject leaf) {
        List<JsonObject> chain = new ArrayList<>();
        for (JsonObject a = leaf; a != null; a = areaByPac(a.get("parent").getAsLong())) chain.add(0, a);
        return chain;
    }

    /**
     * The names AMap's reverse geocoding gives a point: province and city of the areas that hold it
     * (as AMap does, a province-level city gives no city), no district (the store has no district
     * areas) and the township named by the nearest place within radius metres.
     */
    private JsonObject addressComponent(double lat, double lon, double radius) {
        String[] area = provinceAndCity(lat, lon);
        String township = "";
        double best = radius;
        for (JsonObject p : Store.list(store.places)) {
            double d = distance(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
            if (d <= best) {
                best = d;
                township = Store.str(p, "cn");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("province", area[0]);
        c.addProperty("city", area[1].equals(area[0]) ? "" : area[1]);
        c.addProperty("district", "");
        c.addProperty("township", township);
        return c;
    }

    /** Province and city of the areas that hold the point; a province-level city is its own city. */
    private String[] provinceAndCity(double lat, double lon) {
        String province = "", city = "";
        for (JsonObject a : chain(areaAt(lat, lon))) {
            String category = Store.str(a, "category");
            if (category.equals("province")) province = city = Store.str(a, "name");
            if (category.equals("city")) city = Store.str(a, "name");
        }
        return new String[]{province, city};
    }

    /**
     * AMap's place text search: the places whose name holds the keywords, in the city named (its
     * province or city; empty is nationwide), one page of offset places, each with its names.
     */
    private JsonObject placeText(String keywords, String city, int offset, int page) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Store.list(store.places)) {
            // Empty keywords leave found empty, so the reply is status "1" with count "0". AMap's
            // text search instead answers with an error when neither keywords nor types is given.
            if (keywords.isEmpty() || !(Store.str(p, "cn").toLowerCase().contains(keywords) || Store.str(p, "en").toLowerCase().contains(keywords))) continue;
            String[] area = provinceAndCity(p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
            // This filter is strict and matches only exact province or city names. AMap also
            // accepts a city code or adcode for city. Unless citylimit=true is sent, AMap only
            // favours that city and still returns places outside it rather than dropping them.
            if (!(city.isEmpty() || city.equals(area[0]) || city.equals(area[1]))) continue;
            JsonObject poi = new JsonObject();
            poi.addProperty("name", Store.str(p, "cn"));
            poi.addProperty("location", p.get("lon").getAsDouble() + "," + p.get("lat").getAsDouble());
            poi.addProperty("pname", area[0]);
            poi.addProperty("cityname", area[1]);
            poi.addProperty("adname", "");
            poi.addProperty("address", "");
            found.add(poi);
        }
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * offset; i < Math.min(found.size(), page * offset); i++) pois.add(found.get(i));
        JsonObject r = new JsonObject();
        // AMap's replies also carry info and infocode beside status; this stub sends only status,
        // count and pois.
        r.addProperty("status", "1");
        r.addProperty("count", String.valueOf(found.size()));
        r.add("pois", pois);
        return r;
    }

    /**
     * AMap's reverse geocoding: location "lon,lat", radius in metres (1000 when not given); the
     * address is the names joined.
     */
    private JsonObject regeo(Exchange ex) {
        JsonObject r = new JsonObject();
        String[] at = ex.param("location", "").split(",");
        try {
            // Any radius is accepted here, even zero or negative, which finds no township. AMap's
            // reverse geocoding takes a radius only from 0 to 3000 metres.
            JsonObject c = addressComponent(Double.parseDouble(at[1]), Double.parseDouble(at[0]), ex.intParam("radius", 1000));
            JsonObject regeocode = new JsonObject();
            regeocode.addProperty("formatted_address", Store.str(c, "province") + Store.str(c, "city") + Store.str(c, "township"));
            regeocode.add("addressComponent", c);
            r.add("regeocode", regeocode);
            // On success only status is set. AMap also sends info "OK" and an infocode, as it does
            // with an error code on failure, where this stub sends just info.
            r.addProperty("status", "1");
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            r.addProperty("status", "0");
            r.addProperty("info", "INVALID_PARAMS");
        }
        return r;
    }

    /**
     * Places and areas whose name holds q, as Nominatim answers format=json: display_name (the name
     * and its areas, innermost first), lat/lon as text, namedetails.name, and for an area its outline
     * (polygonpoints, [lon, lat] pairs of its square extent).
     */
    private JsonArray osmSearch(String q, int limit) {
        JsonArray out = new JsonArray();
        if (q.isEmpty()) return out;
        for (JsonObject a : Store.list(store.areas)) {
            // The limit is applied as given, and areas fill it before places do. Nominatim caps
            // limit at 40 however large the request.
            if (out.size() >= limit || !(Store.str(a, "name").toLowerCase().contains(q) || Store.str(a, "name_en").toLowerCase().contains(q))) continue;
            JsonObject r = osmResult(Store.str(a, "name"), a, a.get("lat").getAsDouble(), a.get("lon").getAsDouble());
            double lat = a.get("lat").getAsDouble(), lon = a.get("lon").getAsDouble(), half = a.get("extent").getAsDouble() / 2;
            JsonArray outline = new JsonArray();
            for (double[] c : new double[][]{{-1, -1}, {1, -1}, {1, 1}, {-1, 1}, {-1, -1}}) {
                JsonArray pt = new JsonArray();
                pt.add(lon + c[0] * half);
                pt.add(lat + c[1] * half);
                outline.add(pt);
            }
            r.add("polygonpoints", outline);
            out.add(r);
        }
        for (JsonObject p : Store.list(store.places)) {
            if (out.size() >= limit || !(Store.str(p, "cn").toLowerCase().contains(q) || Store.str(p, "en").toLowerCase().contains(q))) continue;
            JsonObject area = null;
            for (JsonObject a : Store.list(store.areas)) {
                String prefix = Store.str(a, "pac").replaceAll("(00)+$", "");
                if (p.get("pac").getAsString().startsWith(prefix) && (area == null || prefix.length() > Store.str(area, "pac").replaceAll("(00)+$", "").length())) area = a;
            }
            out.add(osmResult(Store.str(p, "cn"), area, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()));
        }
        return out;
    }

    private static JsonObject osmResult(String name, JsonObject area, double lat, double lon) {
        StringBuilder display = new StringBuilder(name);
        String[] region = area == null ? new String[0] : Store.str(area, "region").split(" ");
        for (int i = region.length - 1; i >= 0; i--) {
            if (!region[i].equals(name)) display.append(", ").append(region[i]);
        }
        // A Nominatim format=json result also carries place_id, osm_type, osm_id, boundingbox,
        // class, type and importance, none of which is built here. Clients reading those fields
        // get nothing from this stub.
        JsonObject r = new JsonObject();
        r.addProperty("display_name", display.toString());
        r.addProperty("lat", String.valueOf(lat));
        r.addProperty("lon", String.valueOf(lon));
        JsonObject names = new JsonObject();
        names.addProperty("name", name);
        r.add("namedetails", names);
        return r;
    }

    /**
     * The offline city list (mapAreaTile.json): one row per area with no sub-area, under its
     * province (itself for a province-level city), with its box, centre, zoom and its level 3 and
     * 8 tiles.
     */
    JsonObject mapAreaTiles() {
        JsonArray data = new JsonArray();
        int id = 1;
        for (JsonObject a : Store.list(store.areas)) {
            long pac = a.get("pac").getAsLong();
            boolean leaf = true;
            for (JsonObject b : Store.list(store.areas)) if (b.get("parent").getAsLong() == pac) leaf = false;
            JsonObject parent = areaByPac(a.get("parent").getAsLong());
            if (!leaf || parent == null || parent.get("parent").getAsLong() == 0) continue;
            JsonObject grand = areaByPac(parent.get("parent").getAsLong());
            boolean parentIsCountry = grand != null && grand.get("parent").getAsLong() == 0;
            JsonObject province = parentIsCountry ? a : parent;
            double lat = a.get("lat").getAsDouble(), lon = a.get("lon").getAsDouble(), half = a.get("extent").getAsDouble() / 2;
            JsonObject row = new JsonObject();
            row.addProperty("id", id++);
            row.addProperty("name_1", "亚洲");
            row.addProperty("pac_1", 1);
            row.addProperty("name_2", "中国");
            row.addProperty("pac_2", (int) (pac / 1000000));
            row.addProperty("name_3", Store.str(province, "name"));
            row.addProperty("pac_3", (int) (province.get("pac").getAsLong() % 1000000));
            row.addProperty("name_4", Store.str(a, "name"));
            row.addProperty("pac_4", (int) (pac % 1000000));
            row.addProperty("pac_code", String.valueOf(pac % 1000000));
            row.addProperty("bounds", (lon - half) + "," + (lat - half) + "," + (lon + half) + "," + (lat + half));
            row.addProperty("grid_3", tile(lat, lon, 3));
            row.addProperty("grid_8", tile(lat, lon, 8));
            row.addProperty("lat", lat);
            row.addProperty("lon", lon);
            row.addProperty("zoom", a.get("zoom").getAsInt());
            row.addProperty("downloadStatus", 0);
            row.addProperty("tile_number", 0);
            row.addProperty("tile_size", 0);
            data.add(row);
        }
        JsonObject r = new JsonObject();
        r.addProperty("updateTime", 1559347200L);
        r.addProperty("minLevel", 3);
        r.addProperty("maxLevel", 14);
        r.add("data", data);
        return r;
    }

    /** The tile at a level as the offline download names it: "level-x-y". */
    private static String tile(double lat, double lon, int z) {
        double n = Math.pow(2, z), r = Math.toRadians(lat);
        return z + "-" + (int) Math.floor((lon + 180) / 360 * n) + "-"
                + (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
    }

    // ------------------------------------------------------------------ offline vector data

    /**
     * The offline vector data service: v1/file/list (a style's data source with one package per
     * tile code the app asks for in pac, "minzoom-maxzoom-level-x-y" joined by ';'),
     * v1/file/basemap (the same source's world package, the style's sprite archive and a font)
     * and the files they list, made from their names.
     */
    boolean handleVectorData(Exchange ex) throws IOException {
        if (!"GET".equals(ex.method) && !"HEAD".equals(ex.method)) return false;
        String base = "http://" + ex.host + "/v1/file/";
        String style = ex.param("style_name", "");
        boolean basemap = ex.path.equals("/v1/file/basemap");
        if (basemap || ex.path.equals("/v1/file/list")) {
            JsonArray packages = new JsonArray();
            for (String code : (basemap ? "0-7-0-0-0" : ex.param("pac", "")).split(";")) {
                if (style.matches("[\\w.-]+") && code.matches("\\d+-\\d+-\\d+-\\d+-\\d+")) {
                    packages.add(fileEntry(base, "data/" + style + "_vector/" + code + ".mbtiles", code));
                }
            }
            if (packages.size() == 0) {
                ex.json(fail(1, "style_name 或 pac 无效"));
                return true;
            }
            JsonObject source = new JsonObject();
            source.addProperty("source_name", style + "_vector");
            source.addProperty("release_date", "2019-06-01");
            source.addProperty("version", 1);
            source.addProperty("tilejson_url", base + "data/" + style + "_vector/tilejson.json");
            source.add("package_list", packages);
            JsonObject r = ok();
            r.add("data", new JsonArray());
            r.getAsJsonArray("data").add(source);
            if (basemap) {
                r.addProperty("sprite", base + "styles/" + style + "/" + style + "_sprite.zip");
                r.add("fonts", new JsonArray());
                r.getAsJsonArray("fonts").add(fileEntry(base, "fonts/Noto-Sans-Regular.zip", "Noto-Sans-Regular"));
            }
            ex.json(r);
            return true;
        }
        byte[] data = ex.path.startsWith("/v1/file/") ? vectorFile(ex.path.substring(9)) : null;
        if (data == null) return false;
        ex.send(200, ex.path.endsWith(".json") ? "application/json" : "application/octet-stream", data);
        return true;
    }

    private static JsonObject fileEntry(String base, String path, String name) throws IOException {
        byte[] data = vectorFile(path);
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("url", base + path);
        f.addProperty("size", (data.length + 1023) / 1024 + "KB");
        try {
            f.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /**
     * data/SOURCE/tilejson.json, data/SOURCE/CODE.mbtiles (a marked block for that tile),
     * styles/STYLE/STYLE_sprite.zip (style.json, sprite.json, sprite.png) and fonts/NAME.zip
     * (NAME/0-255.pbf); null for any other path.
     */
    private static byte[] vectorFile(String path) throws IOException {
        String[] part = path.split("/");
        String kind = part[0], dir = part.length == 3 ? part[1] : "", name = part[part.length - 1];
        if (part.length != (kind.equals("fonts") ? 2 : 3) || !dir.matches("[\\w.-]*")) return null;
        if (kind.equals("data") && name.equals("tilejson.json")) {
            JsonObject t = new JsonObject();
            t.addProperty("tilejson", "2.2.0");
            t.addProperty("name", dir);
            t.addProperty("format", "pbf");
            t.addProperty("minzoom", 0);
            t.addProperty("maxzoom", 16);
            return t.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (kind.equals("data") && name.matches("\\d+-\\d+-\\d+-\\d+-\\d+\\.mbtiles")) {
            byte[] data = new byte[4096];
            byte[] head = ("MBTILES " + dir + " " + name).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, data, 0, head.length);
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (kind.equals("styles") && name.equals(dir + "_sprite.zip")) {
                String style = "{\"version\":8,\"name\":\"" + dir + "\",\"sources\":{},\"layers\":[]}";
                for (String[] f : new String[][]{{"style.json", style}, {"sprite.json", "{}"}}) {
                    zip.putNextEntry(new ZipEntry(f[0]));
                    zip.write(f[1].getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                zip.putNextEntry(new ZipEntry("sprite.png"));
                zip.write(Store.png("#808080"));
                zip.closeEntry();
            } else if (kind.equals("fonts") && name.endsWith(".zip")) {
                zip.putNextEntry(new ZipEntry(name.substring(0, name.length() - 4) + "/0-255.pbf"));
                zip.write(new byte[256]);
                zip.closeEntry();
            } else {
                return null;
            }
        }
        return out.toByteArray();
    }

    private JsonObject areaByPac(long pac) {
        for (JsonObject a : Store.list(store.areas)) {
            if (a.get("pac").getAsLong() == pac) return a;
        }
        return null;
    }

    private static JsonObject levelBean(JsonObject a) {
        double clat = a.get("lat").getAsDouble(), clon = a.get("lon").getAsDouble(), half = a.get("extent").getAsDouble() / 2;
        JsonObject b = new JsonObject();
        b.addProperty("category", Store.str(a, "category"));
        b.addProperty("code", Store.str(a, "pac"));
        JsonObject name = new JsonObject();
        name.addProperty("text", Store.str(a, "name"));
        b.add("name", name);
        JsonObject bounds = new JsonObject();
        bounds.add("southWest", latLon(clat - half, clon - half));
        bounds.add("northEast", latLon(clat + half, clon + half));
        b.add("bounds", bounds);
        b.add("center", latLon(clat, clon));
        b.addProperty("zoom", a.get("zoom").getAsInt());
        return b;
    }

    private static JsonObject latLon(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        return o;
    }

    private static int depth(JsonObject area) {
        return area == null ? -1 : Store.str(area, "region").split(" ").length;
    }

    // -------------------------------------------------------------------------------- terrain

    boolean handleTerrain(Exchange ex) throws IOException {
        switch (ex.path) {
            case "/v1.0/geoprocessing/single_elevation": {
                Double lat = ex.doubleParam("lat"), lon = ex.doubleParam("lon");
                if (lat == null || lon == null) {
                    ex.json(fail(400, "lat/lon 缺失"));
                    return true;
                }
                JsonObject r = ok();
                r.addProperty("data", round(elevation(lon, lat)));
                ex.json(r);
                return true;
            }
            case "/v1.0/geoprocessing/profile_elevation":
            case "/api/v2.0/geoprocessing/profile_elevation": {
                List<double[]> line = new ArrayList<>();
                try {
                    String[] v = ex.param("points", "").replace("[", "").replace("]", "").split(",");
                    for (int i = 0; i + 1 < v.length; i += 2) {
                        line.add(new double[]{Double.parseDouble(v[i].trim()), Double.parseDouble(v[i + 1].trim())});
                    }
                } catch (NumberFormatException e) {
                    line.clear();
                }
                if (line.size() < 2) {
                    ex.json(fail(400, "points 至少需要两个点"));
                    return true;
                }
                int count = ex.intParam("count", 512);
                JsonObject r = ok();
                r.add("data", profile(line, Math.max(count, line.size())));
                ex.json(r);
                return true;
            }
            default:
                return false;
        }
    }

    /** Samples along the line: [distance in m, elevation, lon, lat]; every vertex is one sample. */
    private JsonArray profile(List<double[]> line, int samples) {
        double[] legs = new double[line.size() - 1];
        double total = 0;
        for (int i = 0; i < legs.length; i++) {
            legs[i] = distance(line.get(i)[1], line.get(i)[0], line.get(i + 1)[1], line.get(i + 1)[0]);
            total += legs[i];
        }
        int between = samples - line.size();
        JsonArray out = new JsonArray();
        double run = 0;
        for (int i = 0; i < line.size(); i++) {
            double[] a = line.get(i);
            out.add(sample(run, a[0], a[1]));
            if (i == legs.length) break;
            double[] b = line.get(i + 1);
            int n = total > 0 ? (int) Math.round(between * legs[i] / total) : between / legs.length;
            for (int k = 1; k <= n; k++) {
                double t = k / (double) (n + 1);
                double lon = a[0] + (b[0] - a[0]) * t, lat = a[1] + (b[1] - a[1]) * t;
                out.add(sample(run + legs[i] * t, lon, lat));
            }
            run += legs[i];
        }
        return out;
    }

    private JsonArray sample(double dist, double lon, double lat) {
        JsonArray s = new JsonArray();
        s.add(round(dist));
        s.add(round(elevation(lon, lat)));
        s.add(lon);
        s.add(lat);
        return s;
    }

    /** Bilinear elevation from the grid; 0 (sea level) outside it. */
    double elevation(double lon, double lat) {
        JsonObject g = store.elevation;
        double minLon = g.get("minLon").getAsDouble(), minLat = g.get("minLat").getAsDouble();
        double step = g.get("step").getAsDouble();
        JsonArray rows = g.getAsJsonArray("rows");
        int nRows = rows.size(), nCols = rows.get(0).getAsJsonArray().size();
        double x = (lon - minLon) / step, y = (lat - minLat) / step;
        if (x < 0 || y < 0 || x > nCols - 1 || y > nRows - 1) return 0;
        int x0 = Math.min((int) Math.floor(x), nCols - 2), y0 = Math.min((int) Math.floor(y), nRows - 2);
        double fx = x - x0, fy = y - y0;
        double z00 = at(rows, y0, x0), z10 = at(rows, y0, x0 + 1), z01 = at(rows, y0 + 1, x0), z11 = at(rows, y0 + 1, x0 + 1);
        return z00 * (1 - fx) * (1 - fy) + z10 * fx * (1 - fy) + z01 * (1 - fx) * fy + z11 * fx * fy;
    }

    private static double at(JsonArray rows, int r, int c) {
        JsonElement v = rows.get(r).getAsJsonArray().get(c);
        return v.getAsDouble();
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("message", "ok");
        return r;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }
}
