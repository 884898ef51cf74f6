package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend replacement routes: the games library. State in data/games.json (locked on
 * that object): categories, games (gameType = the category's id), the hall's groups (one lists the
 * games the caller opened last, kept per user id in "played"), comments (score 2..10, two a star;
 * votes = user id -> 1 like / 2 dislike). A game's score is the average of its comments' scores.
 * The hall and the lists answer without a token too (the hall shows to guests); the rest need one.
 */
final class GameRoutes {
    private GameRoutes() {}

    private static int commentCount;

    private interface UserRoute {
        Object handle(Backend.Req req, JsonObject user) throws Exception;
    }

    static void register() {
        Backend.route("api/v2/gameRecommend/list", req -> caller(req, false, (r, user) -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : games().getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                JsonArray ids = g.has("played") ? played(user) : g.getAsJsonArray("games");
                JsonArray list = new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject game = game(id.getAsString());
                    JsonObject row = new JsonObject();
                    for (String k : new String[] {"id", "gameAvatar", "gameName", "gameRemarks"}) row.add(k, game.get(k));
                    list.add(row);
                }
                JsonObject group = new JsonObject();
                group.add("typeName", g.get("typeName"));
                group.add("gameList", list);
                groups.add(group);
            }
            return Backend.ok(groups);
        }));
        Backend.route("api/v2/gameCategory/list", req -> caller(req, false, (r, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : games().getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (r.param("type").isEmpty() || r.param("type").equals(c.get("type").getAsString())) list.add(c);
            }
            return Backend.ok(list);
        }));
        // a category's games in the stored order (column/order "" = that order)
        Backend.route("api/v2/gameInfo/list", req -> caller(req, false, (r, user) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : games().getAsJsonArray("games")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("gameType").getAsString().equals(r.param("gameType"))) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[] {"id", "gameAvatar", "gameName", "gameRemarks"}) row.add(k, g.get(k));
                    row.addProperty("score", score(comments(g.get("id").getAsString())));
                    list.add(row);
                }
            }
            return Backend.ok(Backend.page(r, list));
        }));
        Backend.route("api/v2/gameInfo/queryById", req -> caller(req, true, (r, user) -> {
            JsonObject game = game(r.param("id"));
            if (game == null) return Backend.fail("游戏不存在");
            JsonArray played = new JsonArray();
            played.add(game.get("id"));
            for (JsonElement id : played(user)) if (!id.equals(game.get("id"))) played.add(id);
            games().getAsJsonObject("played").add(user.get("id").getAsString(), played);
            return Backend.ok(game);
        }));
        Backend.route("api/v2/gameComment/list", req -> caller(req, false, (r, user) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comments(r.param("gameId"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"id", "userName", "avatar", "score", "content", "createTime"}) row.add(k, c.get(k));
                int like = 0;
                int dislike = 0;
                for (Map.Entry<String, JsonElement> v : c.getAsJsonObject("votes").entrySet()) {
                    if (v.getValue().getAsInt() == 1) like++;
                    else dislike++;
                }
                row.addProperty("likeNum", like);
                row.addProperty("dislikeNum", dislike);
                JsonElement mine = user == null ? null : c.getAsJsonObject("votes").get(user.get("id").getAsString());
                row.addProperty("favor", mine == null ? 0 : mine.getAsInt());
                list.add(0, row);
            }
            return Backend.ok(Backend.page(r, list));
        }));
        Backend.route("api/v2/gameComment/queryScore", req -> caller(req, true, (r, user) -> {
            List<JsonObject> list = comments(r.param("gameId"));
            int[] stars = new int[6];
            for (JsonObject c : list) stars[c.get("score").getAsInt() / 2]++;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("score", score(list));
            m.put("oneStar", stars[1]);
            m.put("twoStars", stars[2]);
            m.put("threeStars", stars[3]);
            m.put("fourStars", stars[4]);
            m.put("fiveStars", stars[5]);
            return Backend.ok(m);
        }));
        Backend.route("api/v2/gameComment/add", req -> caller(req, true, (r, user) -> {
            if (game(r.param("gameId")) == null) return Backend.fail("游戏不存在");
            int score = r.intParam("score", 0);
            if (score < 2 || score > 10 || score % 2 != 0) return Backend.fail("请选择评分");
            if (r.param("content").trim().isEmpty()) return Backend.fail("内容不可为空");
            JsonObject c = new JsonObject();
            c.addProperty("id", "n" + (++commentCount));
            c.addProperty("gameId", r.param("gameId"));
            c.add("userId", user.get("id"));
            c.add("userName", user.get("nickname"));
            c.add("avatar", user.get("avatar"));
            c.addProperty("score", score);
            c.addProperty("content", r.param("content"));
            c.addProperty("createTime", Accounts.now());
            c.add("votes", new JsonObject());
            games().getAsJsonArray("comments").add(c);
            return Backend.envelope(true, "评价成功", 200);
        }));
        Backend.route("api/v2/gameComment/delete", req -> caller(req, true, (r, user) -> {
            JsonObject c = comment(r.param("id"));
            if (c == null) return Backend.fail("评价不存在");
            if (!c.get("userId").equals(user.get("id"))) return Backend.fail("只能删除自己的评价");
            games().getAsJsonArray("comments").remove(c);
            return Backend.envelope(true, "删除成功", 200);
        }));
        // one vote per user and comment: a like or a dislike
        Backend.route("api/v2/gameCommentFavor/add", req -> caller(req, true, (r, user) -> {
            JsonObject c = comment(r.param("commentId"));
            int type = r.intParam("type", 0);
            if (c == null || (type != 1 && type != 2)) return Backend.fail("评价不存在");
            JsonObject votes = c.getAsJsonObject("votes");
            String id = user.get("id").getAsString();
            if (votes.has(id) && votes.get(id).getAsInt() != type) return Backend.fail(type == 1 ? "请先取消踩" : "请先取消赞");
            votes.addProperty(id, type);
            return Backend.envelope(true, type == 1 ? "点赞成功" : "点踩成功", 200);
        }));
        Backend.route("api/v2/gameCommentFavor/cancel", req -> caller(req, true, (r, user) -> {
            JsonObject c = comment(r.param("commentId"));
            int type = r.intParam("type", 0);
            if (c == null) return Backend.fail("评价不存在");
            JsonObject votes = c.getAsJsonObject("votes");
            String id = user.get("id").getAsString();
            if (votes.has(id) && votes.get(id).getAsInt() == type) votes.remove(id);
            return Backend.envelope(true, type == 1 ? "已取消赞" : "已取消踩", 200);
        }));
    }

    /**
     * runs the route for the user the token names; a route that does not need one also runs for a
     * guest (no token) with user null
     */
    private static Object caller(Backend.Req req, boolean signedIn, UserRoute route) throws Exception {
        synchronized (games()) {
            JsonObject user = Accounts.user(req);
            if (user == null && (signedIn || !req.header("X-Access-Token").isEmpty())) return Accounts.tokenFail();
            return route.handle(req, user);
        }
    }

    private static JsonObject games() {
        return Backend.data("games");
    }

    private static JsonObject game(String id) {
        for (JsonElement e : games().getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject comment(String id) {
        for (JsonElement e : games().getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** a game's comments, oldest first */
    private static List<JsonObject> comments(String gameId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : games().getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("gameId").getAsString().equals(gameId)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** the average score, one decimal (0 without comments) */
    private static double score(List<JsonObject> comments) {
        if (comments.isEmpty()) return 0;
        int sum = 0;
        for (JsonObject c : comments) sum += c.get("score").getAsInt();
        return BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(comments.size()), 1, RoundingMode.HALF_UP).doubleValue();
    }

    /** the game ids the user opened, last opened first (a guest: none) */
    private static JsonArray played(JsonObject user) {
        if (user == null) return new JsonArray();
        JsonObject all = games().getAsJsonObject("played");
        String id = user.get("id").getAsString();
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }
}
