/*
 * Serves the account routes of a backend stub, registered by path through Backend.route. SMS codes
 * are random six-digit strings kept in memory by phone and purpose, written to the sms log, and
 * used up by the first right answer. Users live in the shared account data and are created or
 * changed under the Accounts class lock. Login keeps a user's existing token, so earlier sessions
 * stay valid.
 */
package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Backend replacement routes: login, registration, SMS codes, password reset, first-run profile, the map web API. */
final class AccountRoutes {
    private AccountRoutes() {}

    /** smsmode values: 1 register, 2 reset password, 3 SMS login, 4 task proof */
    static final int REGISTER = 1, RESET = 2, LOGIN = 3, TASK = 4;

    /** the last code sent, by "phone smsmode" */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        Backend.route("api/v1/sys/sms", AccountRoutes::sms);
        Backend.route("api/v1/sys/smsLogin", AccountRoutes::smsLogin);
        Backend.route("api/v1/sys/phoneLogin", AccountRoutes::phoneLogin);
        Backend.route("api/v1/sys/register", AccountRoutes::register);
        Backend.route("api/v1/sys/resetPassword", AccountRoutes::resetPassword);
        Backend.route("api/v1/user/perfectInformation", AccountRoutes::perfectInformation);
        Backend.route("ws/geocoder/v1", AccountRoutes::geocoder);
    }

    /** sends a random 6-digit code for the purpose; the "sms" log stands in for the SMS gateway */
    private static Object sms(Backend.Req req) {
        String phone = req.param("mobile");
        int mode = req.intParam("smsmode", 0);
        if (!phone.matches("1\\d{10}")) return Backend.fail("手机号格式不正确");
        boolean known = Accounts.byPhone(phone) != null;
        if (mode == REGISTER && known) return Backend.fail("该手机号已注册");
        if (mode == RESET && !known) return Backend.fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone + " " + mode, code);
        Backend.write("sms", phone + " " + mode + " " + code);
        return Backend.envelope(true, "短信发送成功", 200);
    }

    /** whether the code is the last one sent to the phone for the purpose; a right code is used up */
    static boolean codeOk(String phone, int mode, String code) {
        return !code.isEmpty() && CODES.remove(phone + " " + mode, code);
    }

    private static Object smsLogin(Backend.Req req) {
        String phone = req.param("phone");
        if (!codeOk(phone, LOGIN, req.param("smscode"))) return Backend.fail("验证码错误");
        synchronized (Accounts.class) {
            JsonObject user = Accounts.byPhone(phone);
            boolean newUser = user == null;
            if (newUser) user = create(phone, "");
            return login(user, newUser);
        }
    }

    private static Object phoneLogin(Backend.Req req) {
        synchronized (Accounts.class) {
            JsonObject user = Accounts.byPhone(req.param("phone"));
            if (user == null) return Backend.fail("该用户不存在，请注册");
            if (!str(user, "password").equals(req.param("password")) || req.param("password").isEmpty()) {
                return Backend.fail("用户名或密码错误");
            }
            return login(user, false);
        }
    }

    private static Object register(Backend.Req req) {
        String phone = req.param("phone");
        if (!codeOk(phone, REGISTER, req.param("smscode"))) return Backend.fail("验证码错误");
        synchronized (Accounts.class) {
            if (Accounts.byPhone(phone) != null) return Backend.fail("该手机号已注册");
            create(phone, req.param("password"));
        }
        return Backend.envelope(true, "注册成功", 200);
    }

    private static Object resetPassword(Backend.Req req) {
        String phone = req.param("phone");
        if (!codeOk(phone, RESET, req.param("smscode"))) return Backend.fail("验证码错误");
        synchronized (Accounts.class) {
            JsonObject user = Accounts.byPhone(phone);
            if (user == null) return Backend.fail("该手机号未注册");
            user.addProperty("password", req.param("password"));
        }
        return Backend.envelope(true, "密码重置成功", 200);
    }

    /** the first-run profile: nickname, sex ("1" 男, "2" 女, as the app sends it) and address */
    private static Object perfectInformation(Backend.Req req) {
        synchronized (Accounts.class) {
            JsonObject user = Accounts.user(req);
            if (user == null) return Accounts.tokenFail();
            for (String field : new String[] {"nickname", "sex", "address"}) {
                if (!req.param(field).isEmpty()) user.addProperty(field, req.param(field));
            }
        }
        return Backend.envelope(true, "资料已完善", 200);
    }

    /** a new user with a token of its own; its sex stays unset until the first-run profile */
    private static JsonObject create(String phone, String password) {
        JsonArray users = Backend.data("account").getAsJsonArray("users");
        int id = 1001;
        for (JsonElement e : users) id = Math.max(id, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", "");
        user.addProperty("avatar", "");
        user.addProperty("createTime", Accounts.now());
        users.add(user);
        return user;
    }

    /** the login reply: token (kept if the user has one, so other sessions stay valid) and the profile */
    private static Object login(JsonObject user, boolean newUser) {
        if (str(user, "token").isEmpty()) user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject info = new JsonObject();
        info.addProperty("id", str(user, "id"));
        info.addProperty("username", str(user, "phone"));
        info.addProperty("nickname", str(user, "nickname"));
        info.addProperty("sex", str(user, "sex").isEmpty() ? null : str(user, "sex"));
        info.addProperty("personalSignature", str(user, "personalSignature"));
        info.addProperty("business", str(user, "business"));
        info.addProperty("phone", str(user, "phone"));
        info.addProperty("memberEndTime", str(user, "memberEndTime"));
        info.addProperty("autoRenew", 0);
        info.addProperty("alipayName", str(user, "alipayName"));
        info.addProperty("alipayAccount", str(user, "alipayAccount"));
        info.addProperty("realname", str(user, "realName").isEmpty() ? null : str(user, "realName"));
        info.addProperty("followNum", 0);
        info.addProperty("authorType", str(user, "authorType"));
        info.addProperty("avatar", str(user, "avatar"));
        JsonObject result = new JsonObject();
        result.addProperty("newUser", newUser);
        result.addProperty("token", str(user, "token"));
        result.add("userInfo", info);
        JsonObject o = Backend.envelope(true, "登录成功", 200);
        o.add("result", result);
        return o;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * The map SDK's reverse geocoder (TencentSearch.geo2address): the places of data/account.json
     * nearest first from location=lat,lng; the address is the nearest one's.
     */
    private static Object geocoder(Backend.Req req) {
        // Unlike the public Tencent reverse geocoder, this stub ranks only the places in the local
        // account data by great-circle distance, and it takes the address from the nearest one.
        String[] at = req.param("location").split(",");
        JsonObject o = new JsonObject();
        double lat, lng;
        try {
            lat = Double.parseDouble(at[0].trim());
            lng = Double.parseDouble(at[1].trim());
        } catch (RuntimeException e) {
            o.addProperty("status", 310);
            o.addProperty("message", "请求参数信息有误");
            return o;
        }
        List<JsonObject> pois = new ArrayList<>();
        for (JsonElement e : Backend.data("account").getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            JsonObject location = place.getAsJsonObject("location");
            JsonObject poi = place.deepCopy();
            poi.addProperty("_distance", Math.round(meters(lat, lng,
                    location.get("lat").getAsDouble(), location.get("lng").getAsDouble())));
            pois.add(poi);
        }
        pois.sort(Comparator.comparingDouble(p -> p.get("_distance").getAsDouble()));
        JsonArray list = new JsonArray();
        pois.forEach(list::add);
        JsonObject result = new JsonObject();
        result.addProperty("address", pois.isEmpty() ? "" : pois.get(0).get("address").getAsString());
        result.addProperty("poi_count", pois.size());
        result.add("pois", list);
        o.addProperty("status", 0);
        o.addProperty("message", "query ok");
        o.add("result", result);
        return o;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
