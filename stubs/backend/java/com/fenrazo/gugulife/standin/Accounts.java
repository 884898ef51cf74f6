package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Backend replacement: the users of the app's account service (seeded from data/account.json) and
 * the check every signed-in route makes: the X-Access-Token header names a logged-in user.
 */
public final class Accounts {
    private Accounts() {}

    /** the users, each a JSON object with at least phone and token */
    public static synchronized Iterable<JsonElement> users() {
        return Backend.data("account").getAsJsonArray("users");
    }

    public static synchronized JsonObject byPhone(String phone) {
        for (JsonElement e : users()) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** the logged-in user the request's X-Access-Token names, or null */
    public static synchronized JsonObject user(Backend.Req req) {
        String token = req.header("X-Access-Token");
        if (token.isEmpty()) return null;
        for (JsonElement e : users()) {
            JsonElement t = e.getAsJsonObject().get("token");
            if (t != null && !t.isJsonNull() && token.equals(t.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** what a signed-in route answers when the token names nobody */
    public static JsonObject tokenFail() {
        return Backend.envelope(false, "Token失效，请重新登录", 401);
    }

    /**
     * Moves one of a user's amounts (money, integral, pocketMoney) by delta and writes the fund log
     * entry the wallet lists: name, createTime, changeMsg, pay "0" income / "1" expense.
     */
    public static synchronized void move(JsonObject user, String field, double delta, String name) {
        double now = user.has(field) ? user.get(field).getAsDouble() : 0;
        user.addProperty(field, BigDecimal.valueOf(now + delta).setScale(2, RoundingMode.HALF_UP).doubleValue());
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("createTime", now());
        entry.addProperty("changeMsg", (delta >= 0 ? "+" : "") + BigDecimal.valueOf(delta).setScale(2, RoundingMode.HALF_UP));
        entry.addProperty("pay", delta >= 0 ? "0" : "1");
        entry.addProperty("field", field);
        if (!user.has("fundLog")) user.add("fundLog", new JsonArray());
        user.getAsJsonArray("fundLog").add(entry);
    }

    /** whether the pay password given matches the user's (an unset one matches nothing) */
    public static synchronized boolean payPasswordOk(JsonObject user, String given) {
        String set = user.has("payPassword") ? user.get("payPassword").getAsString() : "";
        return !set.isEmpty() && set.equals(given);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
