/*
 * Backend stand-in (stubs/server): not part of the app. The user service (SMS-code login, session
 * cookie, tokens, profile, phone binding, real-name verification) and the avatar image service.
 * Answers carry {status, message, data, token}; status "0" is success.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class UserApi {

    /** Name of the session cookie; the app keeps "name=value" under the pref key login_c. */
    static final String COOKIE = "login_c";

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final Set<String> EDITABLE = new HashSet<>(Arrays.asList(
            "nickname", "bio", "industry", "school", "company", "gender", "birthday", "address", "avatar_url"));

    private final Store store;

    UserApi(Store store) {
        this.store = store;
    }

    /** The user service: login.service-a.example and the other user-service names. */
    boolean handleUser(Exchange ex) throws IOException {
        String p = ex.path;
        switch (p) {
            case "/v1.0/user/mobile/login/code":
                return sendCode(ex, "login");
            case "/v1.0/user/mobile/bind/code":
                return sendCode(ex, "bind");
            case "/v1.0/user/real_name_authentication/code":
                return sendCode(ex, "realname");
            case "/v1.0/user/mobile/login":
                return login(ex);
            case "/v1.0/user/me":
                return me(ex);
            case "/v1.0/user":
                return update(ex);
            case "/v1.0/user/jwt":
                return refresh(ex);
            case "/v1.0/user/mobile/bind":
                return bind(ex);
            case "/v1.0/user/unbind":
                return unbind(ex);
            case "/v1.0/user/real_name_authentication":
                return realName(ex);
            default:
                if (p.startsWith("/oauth_client/") && p.endsWith("/mobile/login")) {
                    // No third-party platform can confirm the account here: refuse.
                    ex.json(reply("401", "third-party account could not be verified"));
                    return true;
                }
                return false;
        }
    }

    /** The avatar image service (pictures.service-b.example): POST v1.0/image/ multipart "file". */
    boolean handleImage(Exchange ex) throws IOException {
        if (!ex.path.equals("/v1.0/image") || !"POST".equals(ex.method)) return false;
        Exchange.Part part = ex.part("file");
        if (part == null && !ex.fileParts().isEmpty()) part = ex.fileParts().get(0);
        if (part == null || part.data.length == 0) {
            ex.json(reply("400", "no file"));
            return true;
        }
        String path = store.keepFile("avatar", part.filename, part.contentType, part.data);
        JsonObject data = new JsonObject();
        data.addProperty("show_url", "http://" + ex.host + path);
        data.addProperty("path", path);
        JsonObject r = reply("0", "上传成功");
        r.add("data", data);
        ex.json(r);
        return true;
    }

    /** The signed-in user of a request (session cookie, then token), or null. */
    JsonObject sessionUser(Exchange ex) {
        synchronized (store) {
            String sid = ex.cookie(COOKIE);
            if (sid != null && store.sessions.containsKey(sid)) return store.userById(store.sessions.get(sid));
            String token = bearer(ex.header("Authorization"));
            if (token == null) token = bearer(ex.param("Authorization"));
            if (token != null && store.tokens.containsKey(token)) return store.userById(store.tokens.get(token));
            return null;
        }
    }

    private static String bearer(String value) {
        if (value == null) return null;
        String v = value.trim();
        int sp = v.indexOf(' ');
        v = sp >= 0 ? v.substring(sp + 1).trim() : v;
        return v.isEmpty() ? null : v;
    }

    private boolean sendCode(Exchange ex, String purpose) throws IOException {
        String mobile = ex.param("mobile", "").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            ex.json(reply("400", "手机号格式错误"));
            return true;
        }
        store.newSmsCode(purpose, mobile);
        ex.json(reply("0", "验证码已发送"));
        return true;
    }

    private boolean login(Exchange ex) throws IOException {
        String mobile = ex.param("mobile", "").trim();
        String code = ex.param("code", "");
        synchronized (store) {
            if (!store.useSmsCode("login", mobile, code)) {
                ex.json(reply("403", "验证码错误"));
                return true;
            }
            JsonObject user = store.userByMobile(mobile);
            if (user == null) {
                if (!"1".equals(ex.param("is_register"))) {
                    ex.json(reply("404", "用户不存在"));
                    return true;
                }
                user = new JsonObject();
                user.addProperty("id", store.newId());
                user.addProperty("mobile", mobile);
                user.addProperty("nickname", "");
                user.addProperty("gender", 0);
                store.users.add(user);
            }
            int id = user.get("id").getAsInt();
            String sid = store.randomToken(16);
            store.sessions.put(sid, id);
            String token = store.randomToken(24);
            store.tokens.put(token, id);
            ex.setCookie(COOKIE + "=" + sid + "; Path=/; HttpOnly");
            JsonObject r = reply("0", "登录成功");
            r.addProperty("token", token);
            r.add("data", view(user));
            ex.json(r);
        }
        return true;
    }

    private boolean me(Exchange ex) throws IOException {
        JsonObject user = sessionUser(ex);
        if (user == null) return notSignedIn(ex);
        JsonObject r = reply("0", "ok");
        r.add("data", view(user));
        ex.json(r);
        return true;
    }

    private boolean update(Exchange ex) throws IOException {
        if (!"PUT".equals(ex.method)) return false;
        JsonObject user = sessionUser(ex);
        if (user == null) return notSignedIn(ex);
        String id = ex.param("id");
        if (id != null && !id.trim().equals(user.get("id").getAsString())) {
            ex.json(reply("403", "无权修改该用户"));
            return true;
        }
        JsonObject changes;
        try {
            JsonElement e = new JsonParser().parse(ex.bodyText());
            changes = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            ex.json(reply("400", "请求格式错误"));
            return true;
        }
        synchronized (store) {
            for (Map.Entry<String, JsonElement> c : changes.entrySet()) {
                if (!EDITABLE.contains(c.getKey())) continue;
                String v = c.getValue().isJsonNull() ? "" : c.getValue().getAsString();
                if (c.getKey().equals("gender")) {
                    try {
                        user.addProperty("gender", Integer.parseInt(v.trim()));
                    } catch (NumberFormatException e) {
                        ex.json(reply("400", "gender 无效"));
                        return true;
                    }
                } else {
                    user.addProperty(c.getKey(), v);
                }
            }
        }
        ex.json(reply("0", "修改成功"));
        return true;
    }

    private boolean refresh(Exchange ex) throws IOException {
        JsonObject user = sessionUser(ex);
        if (user == null) return notSignedIn(ex);
        String token = store.randomToken(24);
        synchronized (store) {
            store.tokens.put(token, user.get("id").getAsInt());
        }
        JsonObject r = reply("0", "ok");
        r.addProperty("data", token);
        ex.json(r);
        return true;
    }

    private boolean bind(Exchange ex) throws IOException {
        JsonObject user = sessionUser(ex);
        if (user == null) return notSignedIn(ex);
        String mobile = ex.param("mobile", "").trim();
        synchronized (store) {
            if (!store.useSmsCode("bind", mobile, ex.param("code"))) {
                ex.json(reply("403", "验证码错误"));
                return true;
            }
            JsonObject owner = store.userByMobile(mobile);
            if (owner != null && owner != user) {
                ex.json(reply("500", "mobile already being bind"));
                return true;
            }
            user.addProperty("mobile", mobile);
        }
        ex.json(reply("0", "绑定成功"));
        return true;
    }

    private boolean unbind(Exchange ex) throws IOException {
        JsonObject user = sessionUser(ex);
        if (user == null) return notSignedIn(ex);
        String type = ex.param("type", "");
        if (!Arrays.asList("mobile", "qq", "weibo", "weixin").contains(type)) {
            ex.json(reply("400", "type 无效"));
            return true;
        }
        synchronized (store) {
            user.addProperty(type, "");
        }
        ex.json(reply("0", "解绑成功"));
        return true;
    }

    private boolean realName(Exchange ex) throws IOException {
        JsonObject user = sessionUser(ex);
        if (user == null) return notSignedIn(ex);
        String idCard = ex.param("id_card", "").trim();
        String name = ex.param("real_name", "").trim();
        String mobile = ex.param("mobile", "").trim();
        synchronized (store) {
            if (!store.useSmsCode("realname", mobile, ex.param("code"))) {
                ex.json(reply("403", "验证码错误"));
                return true;
            }
            if (name.isEmpty() || !ID_CARD.matcher(idCard).matches()) {
                ex.json(reply("400", "姓名或身份证号无效"));
                return true;
            }
            user.addProperty("real_name", name);
            user.addProperty("id_card", idCard.toUpperCase());
        }
        ex.json(reply("0", "认证成功"));
        return true;
    }

    private boolean notSignedIn(Exchange ex) throws IOException {
        ex.json(reply("401", "未登录或登录已过期"));
        return true;
    }

    static JsonObject reply(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    /** The profile as the user service returns it. */
    static JsonObject view(JsonObject user) {
        JsonObject v = new JsonObject();
        v.addProperty("id", user.get("id").getAsInt());
        for (String k : new String[]{"nickname", "mobile", "bio", "avatar_url", "birthday", "address", "industry",
                "school", "company", "real_name", "id_card", "qq", "weixin", "weibo"}) {
            v.addProperty(k, Store.str(user, k));
        }
        v.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        v.addProperty("username", Store.str(user, "nickname").isEmpty() ? Store.str(user, "mobile") : Store.str(user, "nickname"));
        return v;
    }
}
