/*
 * Backend stand-in (stubs/server): not part of the app. The map platform service over the
 * server's own store: praise, collect and comment on theme maps (type 1) and posts (type 2) with
 * their counts and state, posts (publish, in a box, by id, by user, delete, photo upload), the
 * user's praises, collects, comments and graffiti, post labels. Answers carry {code: 200, message,
 * content}; a request that names no known user is refused with code 401.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PlatformApi {

    private static final int PAGE_SIZE = 10;

    private final Store store;

    PlatformApi(Store store) {
        this.store = store;
    }

    boolean handle(Exchange ex) throws IOException {
        synchronized (store) {
            switch (ex.path) {
                case "/common/getCCPState":
                    ex.json(ccpState(ex));
                    return true;
                case "/praise/addPraise":
                    ex.json(add(ex, store.praises, "praisetype"));
                    return true;
                case "/collect/addCollect":
                    ex.json(add(ex, store.collects, "collecttype"));
                    return true;
                case "/praise/deletePraise":
                    ex.json(delete(store.praises, ex.param("id")));
                    return true;
                case "/collect/deleteCollect":
                    ex.json(delete(store.collects, ex.param("id")));
                    return true;
                case "/comment/deleteComment":
                    ex.json(delete(store.comments, ex.param("id")));
                    return true;
                case "/comment/addComment":
                    ex.json(addComment(ex));
                    return true;
                case "/comment/getCommentByThirdId":
                    ex.json(comments(ex, "thirdid", ex.param("thirdid"), ex.param("commentType")));
                    return true;
                case "/comment/getCommentByUser":
                    ex.json(comments(ex, "userid", ex.param("userid"), null));
                    return true;
                case "/praise/getPraiseByUser":
                    ex.json(mine(ex, store.praises, "praisetype", "collecttype"));
                    return true;
                case "/collect/getCollectByUser":
                    ex.json(mine(ex, store.collects, "collecttype", "praisetype"));
                    return true;
                case "/graffiti/getGraffitiByUser":
                    ex.json(graffiti(ex));
                    return true;
                case "/graffiti/deleteGraffiti":
                    ex.json(delete(store.graffiti, ex.param("id")));
                    return true;
                case "/graffiti/shareGraffiti":
                    ex.json(shareGraffiti(ex));
                    return true;
                case "/release/addRelease":
                    ex.json(publish(ex));
                    return true;
                case "/release/getReleaseByBbox":
                    ex.json(postsInBox(ex));
                    return true;
                case "/release/getReleaseById":
                    ex.json(postById(ex));
                    return true;
                case "/release/getReleaseByUserId":
                    ex.json(postsOfUser(ex));
                    return true;
                case "/release/deleteRelease":
                    ex.json(deletePost(ex.param("id")));
                    return true;
                case "/common/uploadPhoto":
                    ex.json(uploadPhoto(ex));
                    return true;
                case "/label/getLabelByName":
                    ex.json(labels(ex));
                    return true;
                case "/label/addLabel":
                    ex.json(addLabel(ex));
                    return true;
                default:
                    return false;
            }
        }
    }

    // ----------------------------------------------------------------- praise / collect / CCP

    private JsonObject ccpState(Exchange ex) {
        String thirdid = ex.param("thirdid", "");
        String type = ex.param("type", "1");
        String userid = ex.param("userid", "");
        JsonObject content = new JsonObject();
        content.addProperty("praiseNum", count(store.praises, thirdid, type, "praisetype"));
        content.addProperty("collecNum", count(store.collects, thirdid, type, "collecttype"));
        content.addProperty("commentNum", count(store.comments, thirdid, type, "commenttype"));
        JsonObject praise = find(store.praises, thirdid, type, "praisetype", userid);
        JsonObject collect = find(store.collects, thirdid, type, "collecttype", userid);
        content.addProperty("isPraise", praise != null);
        content.addProperty("isCollect", collect != null);
        if (praise != null) content.add("praise", idOnly(praise));
        if (collect != null) content.add("collect", idOnly(collect));
        JsonObject r = ok("success");
        r.add("content", content);
        return r;
    }

    private JsonObject add(Exchange ex, JsonArray list, String typeKey) {
        JsonObject user = store.userById(ex.param("userid"));
        if (user == null) return fail(401, "用户未登录");
        String thirdid = ex.param("thirdid", "").trim();
        String type = ex.param(typeKey, "1");
        if (thirdid.isEmpty()) return fail(400, "thirdid 不能为空");
        Integer typeValue = intOrNull(type);
        if (typeValue == null) return fail(400, typeKey + " 无效");
        JsonObject existing = find(list, thirdid, type, typeKey, user.get("id").getAsString());
        JsonObject rec = existing;
        if (rec == null) {
            rec = record(ex, user, thirdid);
            rec.addProperty(typeKey, typeValue);
            list.add(rec);
        }
        JsonObject r = ok("success");
        r.add("content", rec);
        return r;
    }

    private JsonObject delete(JsonArray list, String id) {
        if (Store.removeById(list, id)) return ok("success");
        return fail(404, "记录不存在");
    }

    private JsonObject addComment(Exchange ex) {
        JsonObject user = store.userById(ex.param("userid"));
        if (user == null) return fail(401, "用户未登录");
        String text = ex.param("comment", "").trim();
        if (text.isEmpty()) return fail(400, "评论内容不能为空");
        String thirdid = ex.param("thirdid", "").trim();
        if (thirdid.isEmpty()) return fail(400, "thirdid 不能为空");
        Integer type = intOrNull(ex.param("commenttype", "1"));
        if (type == null) return fail(400, "commenttype 无效");
        JsonObject c = record(ex, user, thirdid);
        c.addProperty("comment", text);
        c.addProperty("commenttype", type);
        c.addProperty("online", Boolean.parseBoolean(ex.param("online", "true")));
        store.comments.add(c);
        JsonObject r = ok("success");
        r.add("content", c);
        return r;
    }

    private JsonObject comments(Exchange ex, String key, String value, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : Store.list(store.comments)) {
            if (!Store.str(c, key).equals(value == null ? "" : value.trim())) continue;
            if (type != null && !type.isEmpty() && !Store.str(c, "commenttype").equals(type.trim())) continue;
            found.add(c);
        }
        found.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "createdate")).reversed());
        JsonObject r = ok("success");
        r.addProperty("total", found.size());
        r.add("content", page(found, ex.intParam("pageNum", 0)));
        return r;
    }

    /** The user's praises or collects as list rows: the other kind's type is -1, worldmapid -1. */
    private JsonObject mine(Exchange ex, JsonArray list, String typeKey, String otherKey) {
        String userid = ex.param("userid", "").trim();
        if (store.userById(userid) == null) return fail(401, "用户未登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : Store.list(list)) {
            if (!Store.str(rec, "userid").equals(userid)) continue;
            JsonObject row = rec.deepCopy();
            String thirdid = Store.str(rec, "thirdid");
            String type = Store.str(rec, typeKey);
            row.addProperty(otherKey, -1);
            row.addProperty("worldmapid", -1);
            row.addProperty("praisenum", count(store.praises, thirdid, type, "praisetype"));
            row.addProperty("collectnum", count(store.collects, thirdid, type, "collecttype"));
            row.addProperty("commentnum", count(store.comments, thirdid, type, "commenttype"));
            row.addProperty("praiseState", find(store.praises, thirdid, type, "praisetype", userid) != null);
            row.addProperty("collectState", find(store.collects, thirdid, type, "collecttype", userid) != null);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "createdate")).reversed());
        JsonObject r = ok("success");
        r.addProperty("total", rows.size());
        r.add("content", page(rows, ex.intParam("pageNum", 0)));
        return r;
    }

    private JsonObject graffiti(Exchange ex) {
        String userid = ex.param("userid", "").trim();
        if (store.userById(userid) == null) return fail(401, "用户未登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Store.list(store.graffiti)) {
            if (!Store.str(g, "userid").equals(userid)) continue;
            JsonObject row = g.deepCopy();
            row.addProperty("praisetype", -1);
            row.addProperty("collecttype", -1);
            rows.add(row);
        }
        JsonObject r = ok("success");
        r.addProperty("total", rows.size());
        r.add("content", page(rows, ex.intParam("pageNum", 0)));
        return r;
    }

    private JsonObject shareGraffiti(Exchange ex) {
        JsonObject user = store.userById(ex.param("userid"));
        if (user == null) return fail(401, "用户未登录");
        String worldmapid = ex.param("worldmapid", "").trim();
        JsonObject g = null;
        for (JsonObject x : Store.list(store.graffiti)) {
            if (Store.str(x, "userid").equals(user.get("id").getAsString()) && Store.str(x, "worldmapid").equals(worldmapid)
                    && Store.str(x, "title").equals(ex.param("title", ""))) {
                g = x;
            }
        }
        if (g == null) return fail(404, "涂鸦不存在");
        g.addProperty("isshare", true);
        JsonObject r = ok("success");
        r.add("content", g);
        return r;
    }

    // ------------------------------------------------------------------------------- posts

    private JsonObject publish(Exchange ex) {
        JsonObject user = store.userById(ex.param("userid"));
        if (user == null) return fail(401, "用户未登录");
        String contents = ex.param("contents", "").trim();
        if (contents.isEmpty()) return fail(400, "发布内容不能为空");
        Double lat = ex.doubleParam("lat"), lon = ex.doubleParam("lon");
        JsonObject post = new JsonObject();
        post.addProperty("id", store.newId());
        post.addProperty("userid", user.get("id").getAsInt());
        post.addProperty("title", ex.param("title", ""));
        post.addProperty("describe", ex.param("describe", ""));
        post.addProperty("contents", contents);
        post.addProperty("images", ex.param("images", ""));
        post.addProperty("lat", lat == null ? 0 : lat);
        post.addProperty("lon", lon == null ? 0 : lon);
        post.addProperty("address", ex.param("address", ""));
        String tags = ex.param("tags", "").trim();
        post.addProperty("tags", tags);
        JsonObject label = Store.byId(store.labels, tags);
        post.addProperty("tagname", label == null ? "" : Store.str(label, "name"));
        post.addProperty("createdate", Store.utc(System.currentTimeMillis()));
        store.posts.add(post);
        JsonObject r = ok("success");
        r.add("content", postView(post, null));
        return r;
    }

    private JsonObject postsInBox(Exchange ex) {
        Double latA = ex.doubleParam("minLat"), latB = ex.doubleParam("maxLat");
        Double lonA = ex.doubleParam("minLon"), lonB = ex.doubleParam("maxLon");
        if (latA == null || latB == null || lonA == null || lonB == null) return fail(400, "范围参数缺失");
        JsonArray content = new JsonArray();
        for (JsonObject p : Store.list(store.posts)) {
            double lat = p.get("lat").getAsDouble(), lon = p.get("lon").getAsDouble();
            // The bounds may come in either order: compare against the box they span.
            if (lat >= Math.min(latA, latB) && lat <= Math.max(latA, latB)
                    && lon >= Math.min(lonA, lonB) && lon <= Math.max(lonA, lonB)) {
                content.add(postView(p, null));
            }
        }
        JsonObject r = ok("success");
        r.add("content", content);
        return r;
    }

    private JsonObject postById(Exchange ex) {
        JsonObject p = Store.byId(store.posts, ex.param("id"));
        if (p == null) return fail(404, "发布不存在");
        JsonObject r = ok("success");
        r.add("content", postView(p, null));
        return r;
    }

    private JsonObject postsOfUser(Exchange ex) {
        String userid = ex.param("userid", "").trim();
        if (store.userById(userid) == null) return fail(401, "用户未登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : Store.list(store.posts)) {
            if (Store.str(p, "userid").equals(userid)) mine.add(postView(p, userid));
        }
        mine.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "createdate")).reversed());
        JsonObject r = ok("success");
        r.addProperty("total", mine.size());
        r.add("content", page(mine, ex.intParam("pageNum", 0)));
        return r;
    }

    private JsonObject deletePost(String id) {
        if (!Store.removeById(store.posts, id)) return fail(404, "发布不存在");
        for (JsonArray list : new JsonArray[]{store.praises, store.collects, store.comments}) {
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject o = list.get(i).getAsJsonObject();
                if (Store.str(o, "thirdid").equals(id.trim()) && isPostRecord(o)) list.remove(i);
            }
        }
        return ok("success");
    }

    private static boolean isPostRecord(JsonObject o) {
        for (String k : new String[]{"praisetype", "collecttype", "commenttype"}) {
            if (o.has(k)) return "2".equals(Store.str(o, k));
        }
        return false;
    }

    /** Multipart photo for a post (type 2): kept, and its path becomes the post's image. */
    private JsonObject uploadPhoto(Exchange ex) {
        JsonObject user = store.userById(ex.param("userid"));
        if (user == null) return fail(401, "用户未登录");
        List<Exchange.Part> files = ex.fileParts();
        if (files.isEmpty()) return fail(400, "没有文件");
        Exchange.Part part = files.get(0);
        String path = store.keepFile("release", part.filename, part.contentType, part.data);
        if ("2".equals(ex.param("type"))) {
            JsonObject post = Store.byId(store.posts, ex.param("id"));
            if (post == null) return fail(404, "发布不存在");
            if (post.get("userid").getAsInt() != user.get("id").getAsInt()) return fail(403, "无权修改该发布");
            post.addProperty("images", path);
        }
        JsonObject r = ok("success");
        r.addProperty("content", path);
        return r;
    }

    private JsonObject postView(JsonObject post, String viewer) {
        JsonObject v = post.deepCopy();
        String id = post.get("id").getAsString();
        JsonObject author = store.userById(post.get("userid").getAsInt());
        v.addProperty("username", author == null ? "" : UserApi.view(author).get("username").getAsString());
        v.addProperty("userphoto", author == null ? "" : Store.str(author, "avatar_url"));
        v.addProperty("praisenum", count(store.praises, id, "2", "praisetype"));
        v.addProperty("collectnum", count(store.collects, id, "2", "collecttype"));
        v.addProperty("commentnum", count(store.comments, id, "2", "commenttype"));
        if (viewer != null) {
            v.addProperty("ispraise", find(store.praises, id, "2", "praisetype", viewer) != null);
            v.addProperty("iscollect", find(store.collects, id, "2", "collecttype", viewer) != null);
        }
        return v;
    }

    // ------------------------------------------------------------------------------ labels

    private JsonObject labels(Exchange ex) {
        String name = ex.param("name", "").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : Store.list(store.labels)) {
            if (Store.str(l, "name").toLowerCase().contains(name)) found.add(l);
        }
        JsonObject r = ok("success");
        r.addProperty("total", found.size());
        // pages count from 0, as the tag search asks for them (0 first, then 1, 2 ... on scroll)
        r.add("content", page(found, ex.intParam("pageNum", 0)));
        return r;
    }

    private JsonObject addLabel(Exchange ex) {
        JsonObject user = store.userById(ex.param("userid"));
        if (user == null) return fail(401, "用户未登录");
        String name = ex.param("name", "").trim();
        if (name.isEmpty()) return fail(400, "标签名不能为空");
        JsonObject label = null;
        for (JsonObject l : Store.list(store.labels)) {
            if (Store.str(l, "name").equals(name)) label = l;
        }
        if (label == null) {
            label = new JsonObject();
            label.addProperty("id", store.newId());
            label.addProperty("name", name);
            label.addProperty("fatherid", ex.param("fatherid", ""));
            label.addProperty("type", ex.intParam("type", 0));
            label.addProperty("userid", user.get("id").getAsInt());
            store.labels.add(label);
        }
        JsonObject r = ok("success");
        r.add("content", label);
        return r;
    }

    // ----------------------------------------------------------------------------- helpers

    /** A praise, collect or comment row with the fields the app sends about its target. */
    private JsonObject record(Exchange ex, JsonObject user, String thirdid) {
        JsonObject rec = new JsonObject();
        long now = System.currentTimeMillis();
        rec.addProperty("id", store.newId());
        rec.addProperty("userid", user.get("id").getAsInt());
        rec.addProperty("thirdid", thirdid);
        rec.addProperty("username", UserApi.view(user).get("username").getAsString());
        rec.addProperty("userphoto", Store.str(user, "avatar_url"));
        rec.addProperty("title", ex.param("title", ""));
        rec.addProperty("describe", ex.param("describe", ""));
        rec.addProperty("image", ex.param("image", ""));
        rec.addProperty("address", ex.param("address", ""));
        rec.addProperty("createdate", Store.utc(now));
        rec.addProperty("releasedate", Store.utc(now));
        rec.addProperty("updatedate", Store.utc(now));
        return rec;
    }

    private static int count(JsonArray list, String thirdid, String type, String typeKey) {
        int n = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (Store.str(o, "thirdid").equals(thirdid) && Store.str(o, typeKey).equals(type == null ? "" : type.trim())) n++;
        }
        return n;
    }

    private static JsonObject find(JsonArray list, String thirdid, String type, String typeKey, String userid) {
        if (userid == null || userid.trim().isEmpty()) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (Store.str(o, "thirdid").equals(thirdid) && Store.str(o, typeKey).equals(type == null ? "" : type.trim())
                    && Store.str(o, "userid").equals(userid.trim())) return o;
        }
        return null;
    }

    private static Integer intOrNull(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject idOnly(JsonObject o) {
        JsonObject r = new JsonObject();
        r.add("id", o.get("id"));
        return r;
    }

    private static JsonArray page(List<JsonObject> rows, int pageNum) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, pageNum) * PAGE_SIZE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) out.add(rows.get(i));
        return out;
    }

    static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject fail(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }
}
