package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend replacement routes: profile, login password, messages. Messages in
 * data/profile.json by group: readBy holds the ids of the users who read one.
 */
final class ProfileRoutes {
    private ProfileRoutes() {}

    /** phones whose reset code smsVerify accepted; the next password change without the old one uses it up */
    private static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();

    static void register() {
        // sex as the app sends it: "1" 男, "2" 女
        Backend.route("api/v1/user/editSex", req -> WalletRoutes.signedIn(req, (r, u) -> {
            if (r.param("sex").isEmpty()) return Backend.fail("请选择性别");
            u.addProperty("sex", r.param("sex"));
            return Backend.envelope(true, "修改成功", 200);
        }));
        Backend.route("api/v1/user/updatePassword", req -> WalletRoutes.signedIn(req, ProfileRoutes::updatePassword));
        Backend.route("api/v1/sys/smsVerify", req -> WalletRoutes.signedIn(req, (r, u) -> {
            if (!AccountRoutes.codeOk(r.param("phone"), AccountRoutes.RESET, r.param("smscode"))) {
                return Backend.fail("验证码错误");
            }
            VERIFIED.add(r.param("phone"));
            return Backend.envelope(true, "验证成功", 200);
        }));
        Backend.route("api/v1/notice/muAnnouncementSend/listByUser", req -> WalletRoutes.signedIn(req, ProfileRoutes::unread));
        Backend.route("api/v1/notice/muAnnouncementSend/getMyAnnouncementSend", req -> WalletRoutes.signedIn(req, (r, u) -> {
            List<JsonObject> all = messages(r.param("msgCategory"), u);
            return Backend.ok(Backend.page(r, all));
        }));
        Backend.route("api/v1/notice/muAnnouncementSend/editByAnntIdAndUserId", req -> WalletRoutes.signedIn(req, (r, u) -> {
            for (Map.Entry<String, JsonElement> group : Backend.data("profile").getAsJsonObject("messages").entrySet()) {
                for (JsonElement e : group.getValue().getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject();
                    if (r.param("anntId").equals(m.get("anntId").getAsString()) && forUser(m, u)) {
                        if (!m.getAsJsonArray("readBy").contains(u.get("id"))) m.getAsJsonArray("readBy").add(u.get("id"));
                        return Backend.envelope(true, "操作成功", 200);
                    }
                }
            }
            return Backend.fail("未找到对应消息");
        }));
    }

    /** with the old password, or without it once the user's phone passed smsVerify */
    private static Object updatePassword(Backend.Req req, JsonObject user) {
        String phone = user.get("phone").getAsString();
        if (req.param("newPassword").isEmpty()) return Backend.fail("新密码不可为空");
        if (req.param("oldPassword").isEmpty()) {
            if (!VERIFIED.remove(phone)) return Backend.fail("请先验证手机号");
        } else if (!req.param("oldPassword").equals(user.get("password").getAsString())) {
            return Backend.fail("旧密码错误");
        }
        user.addProperty("password", req.param("newPassword"));
        return Backend.envelope(true, "密码修改成功", 200);
    }

    /** the unread messages of each group, newest first, with their counts */
    private static Object unread(Backend.Req req, JsonObject user) {
        JsonObject result = new JsonObject();
        String[][] groups = {{"system", "sysMsg"}, {"wallet", "walletMsg"}, {"missionHall", "missionHallMsg"}};
        for (String[] g : groups) {
            JsonArray list = new JsonArray();
            for (JsonObject m : messages(g[0], user)) {
                if ("0".equals(m.get("readFlag").getAsString())) list.add(m);
            }
            result.addProperty(g[1] + "Total", list.size());
            result.add(g[1] + "List", list);
        }
        return Backend.ok(result);
    }

    /** one group's messages to the user, newest first, each with his own read flag */
    private static List<JsonObject> messages(String category, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray group = Backend.data("profile").getAsJsonObject("messages").getAsJsonArray(category);
        if (group != null) {
            for (JsonElement e : group) {
                JsonObject m = e.getAsJsonObject();
                if (!forUser(m, user)) continue;
                JsonObject copy = m.deepCopy();
                copy.remove("readBy");
                copy.addProperty("readFlag", m.getAsJsonArray("readBy").contains(user.get("id")) ? "1" : "0");
                out.add(copy);
            }
        }
        out.sort(Comparator.comparing((JsonObject m) -> m.get("sendTime").getAsString()).reversed());
        return out;
    }

    /** a message with a userId is that user's; one without (a system notice) goes to everyone */
    private static boolean forUser(JsonObject message, JsonObject user) {
        return !message.has("userId") || message.get("userId").equals(user.get("id"));
    }
}
