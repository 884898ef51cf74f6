package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Backend replacement routes: stores, search, products, likes, reviews and the store cart.
 * State in data/shop.json (locked on that object): stores (each with its reviews; sceneFlag "0":
 * no store pickup, deliveryFlag "0": store pickup only), products (with options and skuList, a SKU
 * costing its product's price; "disable": 1 = off the shelf), collections (user id -> store ids), carts
 * (one line per user, product and SKU: id, userId, storeId, productId, skuId, quantity).
 */
final class StoreRoutes {
    private StoreRoutes() {}

    static void register() {
        Backend.route("app/v2/store/AppStoreInformation/storeVerb", req -> signed(req, user -> Backend.ok(shop().get("hotWords"))));
        Backend.route("app/v2/store/AppStoreInformation/getUserSeekVo", req -> signed(req, user -> {
            String name = req.param("storeName").trim();
            JsonArray found = new JsonArray();
            JsonArray like = new JsonArray();
            int likeSize = req.intParam("likePageSize", 3);
            for (JsonObject s : stores(s -> !s.get("official").getAsBoolean())) {
                if (!name.isEmpty() && s.get("name").getAsString().contains(name)) found.add(card(s));
                else if (like.size() < likeSize) like.add(card(s));
            }
            JsonObject r = new JsonObject();
            r.add("searchList", found);
            r.add("likeList", like);
            return Backend.ok(r);
        }));
        Backend.route("app/v2/store/AppStoreInformation/getBusinessInformation", req -> signed(req, user ->
                Backend.ok(Backend.page(req, cards(stores(s -> !s.get("official").getAsBoolean()))))));
        Backend.route("api/v2/independentStore/getOfficialStore", req -> signed(req, user ->
                Backend.ok(Backend.page(req, cards(stores(s -> s.get("official").getAsBoolean()))))));
        Backend.route("api/v2/storeUserCollection/list", req -> signed(req, user -> {
            JsonArray ids = collected(user);
            return Backend.ok(Backend.page(req, cards(stores(s -> ids.contains(s.get("storeID"))))));
        }));
        Backend.route("api/v2/storeUserCollection/lowerShelf", req -> signed(req, user -> {
            JsonObject store = store(req.param("storeId"));
            if (store == null) return Backend.fail("店铺不存在");
            JsonArray ids = collected(user);
            ids.remove(store.get("storeID"));
            if ("1".equals(req.param("isCollection"))) {
                ids.add(store.get("storeID"));
                return done("收藏成功");
            }
            return done("取消收藏成功");
        }));
        Backend.route("api/v2/storeAudit/getByStoreId", req -> signed(req, user -> {
            JsonObject store = store(req.param("storeId"));
            if (store == null) return Backend.fail("店铺不存在");
            JsonObject r = card(store);
            for (String k : new String[] {"shopownerName", "businessPhone", "newStore"}) r.add(k, store.get(k));
            r.addProperty("isCollection", collected(user).contains(store.get("storeID")) ? "1" : "0");
            return Backend.ok(r);
        }));
        Backend.route("api/v2/storeProduct/listByStoreId/v2", StoreRoutes::products);
        Backend.route("api/v2/independentStore/listByStoreId/getqueryPageListByStoreId", StoreRoutes::products);
        Backend.route("api/v2/storeProduct/praise", req -> signed(req, user -> {
            JsonObject p = product(req.param("productId"));
            if (p == null) return Backend.fail("商品不存在");
            JsonArray by = p.getAsJsonArray("praisedBy");
            boolean had = by.remove(user.get("id"));
            boolean likes = "1".equals(req.param("favor"));
            if (likes) by.add(user.get("id"));
            p.addProperty("praiseNum", p.get("praiseNum").getAsInt() + (likes ? 1 : 0) - (had ? 1 : 0));
            return done(likes ? "点赞成功" : "取消点赞成功");
        }));
        Backend.route("api/v2/omsOrderComment/list", req -> signed(req, user -> {
            JsonObject store = store(req.param("storeId"));
            if (store == null) return Backend.fail("店铺不存在");
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonElement e : store.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
            return Backend.ok(Backend.page(req, reviews));
        }));
        Backend.route("api/v2/storeProduct/queryById", req -> signed(req, user -> {
            JsonObject p = product(req.param("id"));
            if (p == null) return Backend.fail("商品不存在");
            JsonObject r = p.deepCopy();
            r.remove("praisedBy");
            JsonArray carousel = new JsonArray();
            carousel.add(p.get("productPosterMain"));
            for (JsonElement k : p.getAsJsonArray("skuList")) carousel.add(k.getAsJsonObject().get("productImg"));
            r.add("productPosterCarouselList", carousel);
            JsonArray details = new JsonArray();
            details.add(p.get("productPosterMain"));
            r.add("productDetailsImageList", details);
            if (!r.has("options")) r.add("options", new JsonArray());
            return Backend.ok(r);
        }));

        // the store's cart, as the store page and the product pages show it
        Backend.route("api/v2/carts/getByStoreId", req -> signed(req, user -> {
            JsonArray list = new JsonArray();
            int sum = 0;
            for (JsonObject line : lines(user, l -> l.get("storeId").getAsString().equals(req.param("storeId")))) {
                list.add(CartRoutes.row(line));
                sum += line.get("quantity").getAsInt();
            }
            JsonObject r = new JsonObject();
            r.addProperty("sum", sum);
            r.add("cartsList", list);
            return Backend.ok(r);
        }));
        Backend.route("api/v2/carts/add", req -> signed(req, user -> {
            JsonObject p = product(req.param("productId"));
            if (p == null || p.has("disable") && p.get("disable").getAsInt() == 1) return Backend.fail("商品不存在或已下架");
            int quantity = req.intParam("quantity", 1);
            if (quantity < 1) return Backend.fail("数量不正确");
            JsonElement skuId = req.param("skuId").isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(req.param("skuId"));
            if (p.getAsJsonArray("skuList").size() > 0 && sku(p, skuId) == null) return Backend.fail("请选择规格");
            List<JsonObject> same = lines(user, l -> l.get("productId").equals(p.get("id")) && l.get("skuId").equals(skuId));
            if (same.isEmpty()) {
                newLine(user, p, skuId, quantity);
            } else {
                same.get(0).addProperty("quantity", same.get(0).get("quantity").getAsInt() + quantity);
            }
            return done("加入购物车成功");
        }));
        Backend.route("api/v2/carts/quantityByProduct", req -> signed(req, user -> {
            JsonObject p = product(req.param("productId"));
            if (p == null) return Backend.fail("商品不存在");
            int quantity = req.intParam("quantity", -1);
            if (quantity < 0) return Backend.fail("数量不正确");
            List<JsonObject> same = lines(user, l -> l.get("productId").equals(p.get("id")));
            if (same.isEmpty()) {
                if (quantity == 0) return done("操作成功");
                if (p.getAsJsonArray("skuList").size() > 0) return Backend.fail("请选择规格");
                newLine(user, p, JsonNull.INSTANCE, quantity);
            } else if (quantity == 0) {
                shop().getAsJsonArray("carts").remove(same.get(0));
            } else {
                same.get(0).addProperty("quantity", quantity);
            }
            return done("操作成功");
        }));
        Backend.route("api/v2/carts/deleteByStoreId", req -> signed(req, user -> {
            JsonArray carts = shop().getAsJsonArray("carts");
            for (JsonObject line : lines(user, l -> l.get("storeId").getAsString().equals(req.param("storeId")))) carts.remove(line);
            return done("清空成功");
        }));
    }

    interface Signed {
        Object handle(JsonObject user) throws Exception;
    }

    /** answers for the user the token names, with the shop, cart and order state locked */
    static Object signed(Backend.Req req, Signed body) throws Exception {
        JsonObject user = Accounts.user(req);
        if (user == null) return Accounts.tokenFail();
        synchronized (shop()) {
            return body.handle(user);
        }
    }

    /** a success without result, with the message the screens toast */
    static JsonObject done(String message) {
        return Backend.envelope(true, message, 200);
    }

    static JsonObject shop() {
        return Backend.data("shop");
    }

    private static Object products(Backend.Req req) throws Exception {
        return signed(req, user -> {
            JsonObject store = store(req.param("storeId"));
            if (store == null) return Backend.fail("店铺不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : shop().getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("storeId").equals(store.get("storeID")) || p.has("disable") && p.get("disable").getAsInt() == 1) continue;
                JsonObject r = new JsonObject();
                for (String k : new String[] {"id", "productName", "productRemarks", "productPrice", "productPosterMain", "promotionIntegralMsg", "praiseNum"}) {
                    r.add(k, p.get(k));
                }
                r.addProperty("praiseFlag", p.getAsJsonArray("praisedBy").contains(user.get("id")) ? 1 : 0);
                out.add(r);
            }
            return Backend.ok(Backend.page(req, out));
        });
    }

    private static List<JsonObject> stores(Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop().getAsJsonArray("stores")) {
            if (which.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject store(String id) {
        List<JsonObject> found = stores(s -> s.get("storeID").getAsString().equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** a store as the lists show it */
    private static JsonObject card(JsonObject s) {
        JsonObject c = new JsonObject();
        for (String k : new String[] {"storeID", "headPortrait", "name", "address", "type"}) c.add(k, s.get(k));
        return c;
    }

    private static List<JsonObject> cards(List<JsonObject> stores) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : stores) out.add(card(s));
        return out;
    }

    private static JsonArray collected(JsonObject user) {
        JsonObject all = shop().getAsJsonObject("collections");
        String id = user.get("id").getAsString();
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    static JsonObject product(String id) {
        for (JsonElement e : shop().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject sku(JsonObject product, JsonElement skuId) {
        if (skuId == null || skuId.isJsonNull()) return null;
        for (JsonElement e : product.getAsJsonArray("skuList")) {
            if (e.getAsJsonObject().get("id").equals(skuId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> lines(JsonObject user, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop().getAsJsonArray("carts")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("userId").equals(user.get("id")) && which.test(l)) out.add(l);
        }
        return out;
    }

    private static void newLine(JsonObject user, JsonObject product, JsonElement skuId, int quantity) {
        JsonObject line = new JsonObject();
        int id = shop().get("nextCartId").getAsInt();
        shop().addProperty("nextCartId", id + 1);
        line.addProperty("id", String.valueOf(id));
        line.add("userId", user.get("id"));
        line.add("storeId", product.get("storeId"));
        line.add("productId", product.get("id"));
        line.add("skuId", skuId);
        line.addProperty("quantity", quantity);
        shop().getAsJsonArray("carts").add(line);
    }
}
