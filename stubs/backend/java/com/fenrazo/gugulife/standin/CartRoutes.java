package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend replacement routes: cart, order preview, checkout, addresses.
 * The cart lines live in data/shop.json's carts (shared with the store pages, see StoreRoutes:
 * id, userId, storeId, productId, skuId, quantity); data/cart.json adds its seeded lines to them
 * and holds the addresses, the buy-now lines (one product bought from its page, ids "d..."), the
 * freight and the points worth one yuan. Orders: see OrderRoutes.
 */
final class CartRoutes {
    private CartRoutes() {}

    static void register() {
        StoreRoutes.shop().getAsJsonArray("carts").addAll(cart().getAsJsonArray("carts"));

        Backend.route("api/v2/carts/list", req -> StoreRoutes.signed(req, user -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject line : lines(user, null)) {
                JsonObject store = StoreRoutes.store(line.get("storeId").getAsString());
                JsonObject g = groups.get(store.get("storeID").getAsString());
                if (g == null) {
                    g = new JsonObject();
                    g.add("storeId", store.get("storeID"));
                    g.add("storeName", store.get("name"));
                    g.add("difference", store.get("difference"));
                    g.add("cartsList", new JsonArray());
                    groups.put(store.get("storeID").getAsString(), g);
                }
                g.getAsJsonArray("cartsList").add(row(line));
            }
            return Backend.ok(Backend.page(req, new ArrayList<>(groups.values())));
        }));
        Backend.route("api/v2/carts/quantity", req -> StoreRoutes.signed(req, user -> {
            List<JsonObject> found = lines(user, Arrays.asList(req.param("cartsId")));
            int quantity = req.intParam("quantity", 0);
            if (found.isEmpty()) return Backend.fail("购物车商品不存在");
            if (quantity < 1) return Backend.fail("数量不正确");
            found.get(0).addProperty("quantity", quantity);
            return StoreRoutes.done("修改成功");
        }));
        Backend.route("api/v2/carts/delete", req -> StoreRoutes.signed(req, user -> {
            List<JsonObject> found = lines(user, Arrays.asList(req.param("id")));
            if (found.isEmpty()) return Backend.fail("购物车商品不存在");
            StoreRoutes.shop().getAsJsonArray("carts").remove(found.get(0));
            return StoreRoutes.done("删除成功");
        }));
        Backend.route("api/v2/carts/deleteBatch", req -> StoreRoutes.signed(req, user -> {
            // ids come as a repeated parameter (ids=a&ids=b)
            List<String> ids = new ArrayList<>();
            String raw = req.uri.getRawQuery() == null ? "" : req.uri.getRawQuery();
            for (String kv : raw.split("&")) {
                if (kv.startsWith("ids=")) ids.add(URLDecoder.decode(kv.substring(4), "UTF-8"));
            }
            List<JsonObject> found = lines(user, ids);
            if (found.isEmpty()) return Backend.fail("购物车商品不存在");
            for (JsonObject line : found) StoreRoutes.shop().getAsJsonArray("carts").remove(line);
            return StoreRoutes.done("删除成功");
        }));

        // the order screen: a preview per store from cart lines, or from one product bought now
        Backend.route("api/v2/omsOrder/generateAdvanceOrder", req -> StoreRoutes.signed(req, user ->
                preview(user, lines(user, Arrays.asList(req.param("cartsIds").split(","))))));
        Backend.route("api/v2/omsOrder/productAdd", req -> StoreRoutes.signed(req, user -> {
            JsonObject p = StoreRoutes.product(req.param("productId"));
            if (p == null || disabled(p)) return Backend.fail("商品不存在或已下架");
            int quantity = req.intParam("quantity", 0);
            if (quantity < 1) return Backend.fail("数量不正确");
            JsonObject sku = StoreRoutes.sku(p, new JsonPrimitive(req.param("skuId")));
            if (p.getAsJsonArray("skuList").size() > 0 && sku == null) return Backend.fail("请选择规格");
            JsonObject line = new JsonObject();
            int id = cart().get("nextBuyNowId").getAsInt();
            cart().addProperty("nextBuyNowId", id + 1);
            line.addProperty("id", "d" + id);
            line.add("userId", user.get("id"));
            line.add("storeId", p.get("storeId"));
            line.add("productId", p.get("id"));
            line.add("skuId", sku == null ? null : sku.get("id"));
            line.addProperty("quantity", quantity);
            cart().getAsJsonArray("buyNow").add(line);
            return preview(user, Arrays.asList(line));
        }));
        Backend.route("api/v2/omsOrder/generateOrderByMoney", req -> StoreRoutes.signed(req, user -> checkout(req, user, 4)));
        Backend.route("api/v2/omsOrder/generateOrder", req -> StoreRoutes.signed(req, user -> checkout(req, user, 1)));

        // the address book
        Backend.route("api/v2/mallUserAddress/findUserAddress", req -> StoreRoutes.signed(req, user ->
                Backend.ok(addresses(user))));
        Backend.route("api/v2/mallUserAddress/switchDefaultAddress", req -> StoreRoutes.signed(req, user -> {
            JsonObject a = address(user, req.param("id"));
            if (a == null) return Backend.fail("地址不存在");
            for (JsonObject other : addresses(user)) other.addProperty("defaultAddress", "0");
            a.addProperty("defaultAddress", "1");
            return StoreRoutes.done("设置成功");
        }));
        Backend.route("api/v2/mallUserAddress/saveUserAddress", req -> StoreRoutes.signed(req, user -> {
            JsonObject a = new JsonObject();
            int id = cart().get("nextAddressId").getAsInt();
            cart().addProperty("nextAddressId", id + 1);
            a.addProperty("id", "a" + id);
            a.add("userId", user.get("id"));
            String missing = fill(a, req);
            if (missing != null) return Backend.fail(missing);
            if (addresses(user).isEmpty()) a.addProperty("defaultAddress", "1");
            cart().getAsJsonArray("addresses").add(a);
            return StoreRoutes.done("添加成功");
        }));
        Backend.route("api/v2/mallUserAddress/getCompile", req -> StoreRoutes.signed(req, user -> {
            JsonObject a = address(user, req.param("id"));
            if (a == null) return Backend.fail("地址不存在");
            JsonObject edited = a.deepCopy();
            String missing = fill(edited, req);
            if (missing != null) return Backend.fail(missing);
            for (Map.Entry<String, JsonElement> e : edited.entrySet()) a.add(e.getKey(), e.getValue());
            return StoreRoutes.done("修改成功");
        }));
        Backend.route("api/v2/mallUserAddress/delete", req -> StoreRoutes.signed(req, user -> {
            JsonObject a = address(user, req.param("id"));
            if (a == null) return Backend.fail("地址不存在");
            cart().getAsJsonArray("addresses").remove(a);
            return StoreRoutes.done("删除成功");
        }));
    }

    static JsonObject cart() {
        return Backend.data("cart");
    }

    static boolean disabled(JsonObject product) {
        return product.has("disable") && product.get("disable").getAsInt() == 1;
    }

    /** the user's cart lines (ids null: all) and, by id, buy-now lines */
    static List<JsonObject> lines(JsonObject user, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = new JsonArray();
        all.addAll(StoreRoutes.shop().getAsJsonArray("carts"));
        if (ids != null) all.addAll(cart().getAsJsonArray("buyNow"));
        for (JsonElement e : all) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("userId").equals(user.get("id")) && (ids == null || ids.contains(l.get("id").getAsString()))) out.add(l);
        }
        return out;
    }

    /** a cart line as the cart and the order screen show it */
    static JsonObject row(JsonObject line) {
        JsonObject p = StoreRoutes.product(line.get("productId").getAsString());
        JsonObject sku = StoreRoutes.sku(p, line.get("skuId"));
        JsonObject r = new JsonObject();
        r.add("id", line.get("id"));
        r.add("productId", p.get("id"));
        r.add("productName", p.get("productName"));
        r.add("productPosterMain", sku != null ? sku.get("productImg") : p.get("productPosterMain"));
        r.add("productRemarks", p.get("productRemarks"));
        r.add("productPrice", p.get("productPrice"));
        r.addProperty("labelNames", labels(p, sku));
        r.add("quantity", line.get("quantity"));
        r.addProperty("disable", disabled(p) ? 1 : 0);
        return r;
    }

    /** the SKU's option labels, e.g. "白色,M" (null without a SKU) */
    private static String labels(JsonObject p, JsonObject sku) {
        if (sku == null) return null;
        List<String> names = new ArrayList<>();
        for (String id : sku.get("labelIds").getAsString().split(",")) {
            for (JsonElement o : p.getAsJsonArray("options")) {
                for (JsonElement l : o.getAsJsonObject().getAsJsonArray("labels")) {
                    if (l.getAsJsonObject().get("id").getAsString().equals(id)) names.add(l.getAsJsonObject().get("labelName").getAsString());
                }
            }
        }
        return String.join(",", names);
    }

    /** the valid lines grouped by store, in their order */
    static Map<String, List<JsonObject>> byStore(List<JsonObject> lines) {
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            if (disabled(StoreRoutes.product(line.get("productId").getAsString()))) continue;
            out.computeIfAbsent(line.get("storeId").getAsString(), k -> new ArrayList<>()).add(line);
        }
        return out;
    }

    static double money(List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject line : lines) {
            JsonObject r = row(line);
            sum += r.get("productPrice").getAsDouble() * r.get("quantity").getAsInt();
        }
        return OrderRoutes.round(sum);
    }

    /** what the points can pay, in yuan */
    static double pointsWorth(JsonObject user) {
        int integral = user.has("integral") ? user.get("integral").getAsInt() : 0;
        return Math.floor(integral / cart().get("integralPerYuan").getAsDouble());
    }

    private static Object preview(JsonObject user, List<JsonObject> lines) {
        Map<String, List<JsonObject>> stores = byStore(lines);
        if (stores.isEmpty()) return Backend.fail("没有可结算的商品");
        JsonArray entries = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : stores.entrySet()) {
            JsonObject store = StoreRoutes.store(e.getKey());
            JsonObject v = new JsonObject();
            v.add("storeId", store.get("storeID"));
            v.add("storeName", store.get("name"));
            v.add("storeAddress", store.get("address"));
            v.add("sceneFlag", store.get("sceneFlag"));
            v.add("deliveryFlag", store.get("deliveryFlag"));
            v.add("freightAmount", cart().get("freightAmount"));
            v.addProperty("money", money(e.getValue()));
            int num = 0;
            JsonArray items = new JsonArray();
            for (JsonObject line : e.getValue()) {
                num += line.get("quantity").getAsInt();
                items.add(row(line));
            }
            v.addProperty("productNum", num);
            // the app sends the first entry's points choice for every store: only it offers them
            v.addProperty("integrationAmount", entries.size() == 0 ? pointsWorth(user) : 0);
            v.addProperty("useIntegrationAmount", "0");
            v.addProperty("note", "");
            v.addProperty("couponId", "");
            v.add("cartsList", items);
            entries.add(v);
        }
        JsonObject r = new JsonObject();
        r.add("advanceOrderVoList", entries);
        r.add("couponRelationList", new JsonArray());
        r.add("mallUserAddressList", Backend.GSON.toJsonTree(addresses(user)));
        return Backend.ok(r);
    }

    /**
     * Creates one pending order per store of the body's omsOrderModelList (its cart lines leave the
     * cart), all under one trade number, and answers that trade: the balance pays it with the pay
     * password (moneyPaymentResult), Alipay with the order string (aliPayUrl).
     */
    private static Object checkout(Backend.Req req, JsonObject user, int payType) {
        JsonArray models = req.json == null ? null : req.json.getAsJsonObject().getAsJsonArray("omsOrderModelList");
        if (models == null || models.size() == 0) return Backend.fail("订单信息不完整");
        List<JsonObject> orders = new ArrayList<>();
        List<JsonObject> used = new ArrayList<>();
        for (JsonElement m : models) {
            JsonObject model = m.getAsJsonObject();
            String storeId = OrderRoutes.text(model, "storeId");
            List<JsonObject> lines = byStore(lines(user, Arrays.asList(OrderRoutes.text(model, "cartIds").split(",")))).get(storeId);
            if (lines == null) return Backend.fail("订单商品不存在");
            String addressId = OrderRoutes.text(model, "mallUserAddressId");
            if (!addressId.isEmpty() && address(user, addressId) == null) return Backend.fail("收货地址不存在");
            double freight = addressId.isEmpty() ? 0 : cart().get("freightAmount").getAsDouble();
            double total = OrderRoutes.round(money(lines) + freight);
            // points are deducted on the first store only, the one whose entry offers them
            double deduction = orders.isEmpty() && "1".equals(OrderRoutes.text(model, "useIntegrationAmount")) ? Math.min(pointsWorth(user), Math.floor(total)) : 0;
            JsonObject o = new JsonObject();
            o.add("userId", user.get("id"));
            o.addProperty("storeId", storeId);
            o.add("storeName", StoreRoutes.store(storeId).get("name"));
            o.addProperty("status", 0);
            o.addProperty("payType", payType);
            o.addProperty("createTime", Accounts.now());
            o.addProperty("addressId", addressId);
            o.addProperty("note", OrderRoutes.text(model, "note"));
            o.addProperty("freightAmount", freight);
            o.addProperty("totalAmount", total);
            o.addProperty("integrationAmount", deduction);
            o.addProperty("payAmount", OrderRoutes.round(total - deduction));
            JsonArray items = new JsonArray();
            for (JsonObject line : lines) {
                JsonObject r = row(line);
                JsonObject item = new JsonObject();
                item.add("productId", r.get("productId"));
                item.add("productName", r.get("productName"));
                item.add("productPrice", r.get("productPrice"));
                item.add("productQuantity", r.get("quantity"));
                item.add("labelNames", r.get("labelNames"));
                items.add(item);
            }
            o.add("items", items);
            orders.add(o);
            used.addAll(lines);
        }
        if (payType == 4 && OrderRoutes.sum(orders) > user.get("money").getAsDouble()) return Backend.fail("余额不足");
        for (JsonObject line : used) {
            StoreRoutes.shop().getAsJsonArray("carts").remove(line);
            cart().getAsJsonArray("buyNow").remove(line);
        }
        for (JsonObject o : orders) {
            int id = OrderRoutes.orders().get("nextOrderId").getAsInt();
            OrderRoutes.orders().addProperty("nextOrderId", id + 1);
            o.addProperty("id", String.valueOf(id));
            OrderRoutes.orders().getAsJsonArray("orders").add(o);
        }
        return Backend.ok(OrderRoutes.trade(orders));
    }

    static List<JsonObject> addresses(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cart().getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("userId").equals(user.get("id"))) continue;
            if ("1".equals(a.get("defaultAddress").getAsString())) out.add(0, a);
            else out.add(a);
        }
        return out;
    }

    static JsonObject address(JsonObject user, String id) {
        for (JsonObject a : addresses(user)) {
            if (a.get("id").getAsString().equals(id)) return a;
        }
        return null;
    }

    /** takes the address fields of the request; the message of the first one missing, or null */
    private static String fill(JsonObject a, Backend.Req req) {
        String[][] fields = {{"contacts", "请填写联系人"}, {"phone", "请填写手机号"}, {"address", "请选择地址"},
                {"addressDetails", null}, {"area", "请填写门牌号"}};
        for (String[] f : fields) {
            String v = req.param(f[0]).trim();
            if (v.isEmpty() && f[1] != null) return f[1];
            a.addProperty(f[0], v);
        }
        if (!a.has("defaultAddress")) a.addProperty("defaultAddress", "1".equals(req.param("defaultAddress")) ? "1" : "0");
        return null;
    }
}
