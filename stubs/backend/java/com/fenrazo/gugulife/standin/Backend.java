package com.fenrazo.gugulife.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend replacement: the routes of the app's servers, computed from each request and an
 * in-memory state seeded from stubs/backend/data/*.json. Routes are keyed by the end of the
 * request path (hosts and base paths don't matter): "api/v1/sys/sms" answers
 * ".../youshi/api/v1/sys/sms" on any host. Each area of the app registers its routes in the
 * static block below.
 */
public final class Backend {

    /** one route: the answer is a JSON-able object, an {@link Answer}, or null for 404 */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> DATA = new ConcurrentHashMap<>();

    static {
        // each area adds its routes in its own class
        AccountRoutes.register();
        MainRoutes.register();
        StoreRoutes.register();
        CartRoutes.register();
        OrderRoutes.register();
        WalletRoutes.register();
        TaskRoutes.register();
        ProfileRoutes.register();
        GameRoutes.register();
    }

    private Backend() {}

    public static void route(String pathEnd, Route r) {
        ROUTES.put(pathEnd, r);
    }

    /** the seed state of one area: stubs/backend/data/NAME.json, read once, then kept in memory */
    public static JsonObject data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            Path p = Paths.get(System.getProperty("standin.data", "stubs/backend/data"), n + ".json");
            try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("backend data " + p + ": " + e, e);
            }
        });
    }

    /** the usual envelope the app's beans read: success, message, code, result */
    public static JsonObject ok(Object result) {
        JsonObject o = envelope(true, "操作成功", 200);
        o.add("result", GSON.toJsonTree(result));
        return o;
    }

    /** the MyBatis-Plus page the app's list beans read: records, total, size, current, pages */
    public static JsonObject page(Backend.Req req, List<JsonObject> all) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int current = Math.max(1, req.intParam("pageNo", 1));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get(i));
        JsonObject r = new JsonObject();
        r.add("records", records);
        r.addProperty("total", all.size());
        r.addProperty("size", size);
        r.addProperty("current", current);
        r.addProperty("pages", (all.size() + size - 1) / size);
        return r;
    }

    public static JsonObject fail(String message) {
        return envelope(false, message, 500);
    }

    public static JsonObject envelope(boolean success, String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.addProperty("code", code);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    /**
     * Appends a line to target/standin/NAME.log, e.g. the SMS codes the replacement "sends";
     * {@link #log(String)} reads it back from any class loader.
     */
    public static synchronized void write(String name, String line) {
        try {
            Files.write(dir().resolve(name + ".log"), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[standin] " + name + ": " + line);
    }

    public static java.util.List<String> log(String name) throws IOException {
        Path p = dir().resolve(name + ".log");
        return Files.exists(p) ? Files.readAllLines(p) : java.util.Collections.emptyList();
    }

    static Path dir() {
        return Paths.get(System.getProperty("standin.dir", "target/standin"));
    }

    static Answer answer(StandInServer.Request request, URI uri) {
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        try {
            // a slow network, for a test that leaves a screen before its answers come: set while it opens the screen
            Thread.sleep(Long.getLong("standin.slowMs", 0));
            Route best = null;
            int bestLength = -1;
            for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
                String key = e.getKey();
                if ((path.endsWith("/" + key) || path.equals(key)) && key.length() > bestLength) {
                    best = e.getValue();
                    bestLength = key.length();
                }
            }
            // static files a route serves (e.g. a package file) come from it; other static files and images are the placeholder
            if (best == null && (path.contains("/sys/common/static/") || path.matches("(?i).*\\.(png|jpg|jpeg|webp|gif)$"))) {
                return new Answer(200, "image/png", StandInServer.png());
            }
            Object result = best == null ? null : best.handle(new Req(request, uri, path));
            if (result == null) {
                JsonObject o = envelope(false, "no such route: " + path, 404);
                return new Answer(404, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
            }
            if (result instanceof Answer) return (Answer) result;
            String json = result instanceof JsonElement ? GSON.toJson((JsonElement) result) : GSON.toJson(result);
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = envelope(false, "stand-in error: " + e, 500);
            return new Answer(500, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** an answer as sent: status, content type, body */
    public static final class Answer {
        public final int status;
        public final String type;
        public final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** a request as a route sees it: its parameters from the query, a form, JSON or multipart body */
    public static final class Req {
        public final String method;
        public final String path;
        public final URI uri;
        public final byte[] body;
        private final Map<String, String> headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** multipart files by field name */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final JsonElement json;

        Req(StandInServer.Request r, URI uri, String path) {
            this.method = r.method;
            this.path = path;
            this.uri = uri;
            this.body = r.body;
            this.headers = r.headers;
            for (Map.Entry<String, String> e : StandInServer.query(uri.getRawQuery()).entrySet()) {
                params.put(decode(e.getKey()), decode(e.getValue()));
            }
            String ct = header("content-type").toLowerCase(Locale.ROOT);
            JsonElement j = null;
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                for (Map.Entry<String, String> e : StandInServer.query(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                    params.put(decode(e.getKey()), decode(e.getValue()));
                }
            } else if (ct.startsWith("application/json") && body.length > 0) {
                j = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (j.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (ct.startsWith("multipart/")) {
                multipart(header("content-type"));
            }
            this.json = j;
        }

        public String header(String name) {
            return headers.getOrDefault(name.toLowerCase(Locale.ROOT), "");
        }

        /** a parameter, or "" */
        public String param(String name) {
            return params.getOrDefault(name, "");
        }

        public int intParam(String name, int otherwise) {
            String v = param(name);
            try {
                return v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        private void multipart(String contentType) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!bm.find()) return;
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(bm.group(1)))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep);
                String content = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (head.contains("filename=")) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }
}
