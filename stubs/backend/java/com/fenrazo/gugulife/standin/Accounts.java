package com.fenrazo.gugulife.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
}
