package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backend replacement routes: lobby, version check and its package. The account and pocket
 * money the main screen, Me and the lobby read (api/v1/user/queryIntegral, queryIntegralAndMoney) are
 * WalletRoutes'.
 */
final class MainRoutes {
    private MainRoutes() {}

    static void register() {
        // Lobby: the tasks open for registration (the tasks of data/tasks.json, as the list shows them)
        Backend.route("api/v2/task/selectRegistration", req -> {
            if (Accounts.user(req) == null) return Accounts.tokenFail();
            JsonArray list = new JsonArray();
            synchronized (TaskRoutes.class) {
                for (JsonElement e : Backend.data("tasks").getAsJsonArray("tasks")) {
                    JsonObject task = e.getAsJsonObject(), item = new JsonObject();
                    for (String f : new String[] {"id", "taskClasses", "taskIcon", "taskname", "bonusPoints"}) {
                        item.add(f, task.get(f));
                    }
                    list.add(item);
                }
            }
            return Backend.ok(list);
        });
        // Lobby: the user's key for the high-reward task wall, the MD5 of the user's phone
        Backend.route("api/v1/turbot/externalMd5", req -> {
            JsonObject user = Accounts.user(req);
            if (user == null) return Accounts.tokenFail();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("phone", md5(text(user, "phone")));
            return Backend.ok(r);
        });
        // version check: the newest version of the app type asked for, and its package file
        Backend.route("api/v2/config/maxVersion", req -> {
            for (JsonElement e : Backend.data("main").getAsJsonArray("versions")) {
                if (req.param("type").equals(text(e.getAsJsonObject(), "type"))) return Backend.ok(e);
            }
            return Backend.fail("没有该类型的版本");
        });
        for (JsonElement e : Backend.data("main").getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            String apkUrl = text(v, "apkUrl");
            String key = apkUrl.startsWith("http") ? apkUrl.replaceFirst("^https?://[^/]+/", "") : "sys/common/static/" + apkUrl;
            Backend.route(key, req -> new Backend.Answer(200, "application/vnd.android.package-archive", pkg(text(v, "version"))));
        }
    }

    /** the package file of a version: a small zip holding a manifest that names it */
    private static byte[] pkg(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.fenrazo.gugulife\" versionName=\"" + version + "\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
