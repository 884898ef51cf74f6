/*
 * Serves the app's order list, order detail, payment, receipt and review endpoints from the orders
 * state, answering each itself rather than reaching any payment service. Unlike a real Alipay
 * app-pay order string, the one built here is not signed, so it only serves requests that never
 * reach Alipay.
 */
package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend replacement routes: orders, order payment, receipt, evaluation.
 * State in data/orders.json: orders (id, userId, storeId, storeName, status, payType, tradeNo,
 * createTime, receiveTime, freightAmount, totalAmount, integrationAmount (yuan paid by points),
 * payAmount, items), created by the checkout (CartRoutes). Status: 0 to pay, 1 to ship, 2 to
 * receive, 4 received (to evaluate), 3 evaluated; the lists 0..3 are the four tabs, 3 shows 3 and 4.
 * All cart and order state is locked on the shop state.
 */
final class OrderRoutes {
    private OrderRoutes() {}

    static void register() {
        Backend.route("api/v2/omsOrder/listByUser", req -> StoreRoutes.signed(req, user -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> mine = mine(user);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject o = mine.get(i);
                if (tab(o) != req.intParam("status", -1)) continue;
                JsonObject r = new JsonObject();
                for (String k : new String[] {"id", "status", "storeName", "payAmount"}) r.add(k, o.get(k));
                r.addProperty("queryStatus", String.valueOf(tab(o)));
                int num = 0;
                for (JsonElement item : o.getAsJsonArray("items")) num += item.getAsJsonObject().get("productQuantity").getAsInt();
                r.addProperty("productNum", num);
                r.add("omsOrderItemList", items(o));
                out.add(r);
            }
            return Backend.ok(Backend.page(req, out));
        }));
        Backend.route("api/v2/omsOrder/orderById", req -> StoreRoutes.signed(req, user -> {
            JsonObject o = order(user, req.param("orderId"));
            if (o == null) return Backend.fail("订单不存在");
            JsonObject r = new JsonObject();
            for (String k : new String[] {"id", "storeName", "payType", "createTime", "receiveTime", "payAmount", "freightAmount", "totalAmount"}) {
                r.add(k, o.get(k));
            }
            r.add("omsOrderItemList", items(o));
            return Backend.ok(r);
        }));
        // paying orders still to pay: a new trade number for them, or the order string of a trade
        Backend.route("api/v2/omsOrder/aliPayOrder", req -> StoreRoutes.signed(req, user -> {
            List<JsonObject> orders = new ArrayList<>();
            for (String id : req.param("orderIds").split(",")) {
                JsonObject o = order(user, id);
                if (o == null || o.get("status").getAsInt() != 0) return Backend.fail("订单不存在或已支付");
                orders.add(o);
            }
            return Backend.ok(trade(orders));
        }));
        Backend.route("api/v2/omsOrder/aliPayOrderByOutTradeNo", req -> StoreRoutes.signed(req, user -> {
            List<JsonObject> orders = unpaid(user, req.param("outTradeNo"));
            if (orders.isEmpty()) return Backend.fail("交易不存在或已支付");
            JsonObject r = new JsonObject();
            r.addProperty("aliPayUrl", aliPayUrl(req.param("outTradeNo"), sum(orders)));
            return Backend.ok(r);
        }));
        Backend.route("api/v2/omsOrder/moneyPaymentResult", req -> StoreRoutes.signed(req, user -> {
            List<JsonObject> orders = unpaid(user, req.param("outTradeNo"));
            if (orders.isEmpty()) return Backend.fail("交易不存在或已支付");
            if (!Accounts.payPasswordOk(user, req.param("payPassword"))) return Backend.fail("支付密码错误");
            if (sum(orders) > user.get("money").getAsDouble()) return Backend.fail("余额不足");
            Accounts.move(user, "money", -sum(orders), "订单支付");
            return paid(user, orders, 4);
        }));
        Backend.route("api/v2/omsOrder/aliPaymentResult", req -> StoreRoutes.signed(req, user -> {
            List<JsonObject> orders = unpaid(user, req.param("outTradeNo"));
            if (orders.isEmpty()) return Backend.fail("交易不存在或已支付");
            return paid(user, orders, 1);
        }));
        Backend.route("api/v2/omsOrder/confirmReceipt", req -> StoreRoutes.signed(req, user -> {
            JsonObject o = order(user, req.param("orderId"));
            if (o == null || o.get("status").getAsInt() != 2) return Backend.fail("订单不存在或不能确认收货");
            if (!Accounts.payPasswordOk(user, req.param("payPassword"))) return Backend.fail("支付密码错误");
            o.addProperty("status", 4);
            o.addProperty("receiveTime", Accounts.now());
            return StoreRoutes.done("确认收货成功");
        }));
        // an evaluation: the order is done and the store's reviews list shows it
        Backend.route("api/v2/omsOrderComment/add", req -> StoreRoutes.signed(req, user -> {
            JsonObject o = order(user, req.param("orderId"));
            if (o == null || o.get("status").getAsInt() != 4) return Backend.fail("订单不存在或不能评价");
            int score = req.intParam("score", 0);
            if (score < 1 || score > 5) return Backend.fail("请先评分");
            if (req.param("content").trim().isEmpty()) return Backend.fail("请先评论");
            JsonObject review = new JsonObject();
            review.add("avatar", user.get("avatar"));
            review.add("nickname", user.get("nickname"));
            review.addProperty("content", req.param("content").trim());
            review.addProperty("createTime", Accounts.now());
            review.addProperty("score", score);
            review.add("orderId", o.get("id"));
            StoreRoutes.store(o.get("storeId").getAsString()).getAsJsonArray("reviews").add(review);
            o.addProperty("status", 3);
            return StoreRoutes.done("评价成功");
        }));
    }

    static JsonObject orders() {
        return Backend.data("orders");
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** the list tab an order shows in */
    private static int tab(JsonObject o) {
        int status = o.get("status").getAsInt();
        return status == 4 ? 3 : status;
    }

    private static List<JsonObject> mine(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : orders().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("userId").equals(user.get("id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject order(JsonObject user, String id) {
        for (JsonObject o : mine(user)) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    private static List<JsonObject> unpaid(JsonObject user, String tradeNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine(user)) {
            if (o.get("status").getAsInt() == 0 && tradeNo.equals(text(o, "tradeNo"))) out.add(o);
        }
        return out;
    }

    /** an order's lines as the lists and the detail show them (picture and remarks from the catalog) */
    private static JsonArray items(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject p = StoreRoutes.product(item.get("productId").getAsString());
            item.add("productPic", p.get("productPosterMain"));
            item.add("productRemarks", p.get("productRemarks"));
            if (!item.has("labelNames")) item.add("labelNames", null);
            out.add(item);
        }
        return out;
    }

    static double sum(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) sum += o.get("payAmount").getAsDouble();
        return round(sum);
    }

    /** gives the orders a new trade number and answers it: payPayInfo (tradeNo, payAmount) and aliPayUrl */
    static JsonObject trade(List<JsonObject> orders) {
        int n = orders().get("nextTradeNo").getAsInt();
        orders().addProperty("nextTradeNo", n + 1);
        String tradeNo = "GG" + Accounts.now().replaceAll("\\D", "") + n;
        for (JsonObject o : orders) o.addProperty("tradeNo", tradeNo);
        JsonObject info = new JsonObject();
        info.addProperty("tradeNo", tradeNo);
        info.addProperty("payAmount", String.valueOf(sum(orders)));
        JsonObject r = new JsonObject();
        r.add("payPayInfo", info);
        r.addProperty("aliPayUrl", aliPayUrl(tradeNo, sum(orders)));
        return r;
    }

    /** the order string an app hands to Alipay's PayTask */
    private static String aliPayUrl(String tradeNo, double amount) {
        String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"咕咕生活订单\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The order string carries a fixed app_id and the literal sign value standin; Alipay's app
        // payment expects an RSA2 signature computed over these parameters, so a real PayTask
        // would not accept this string.
        return "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(Accounts.now(), StandardCharsets.UTF_8)
                + "&version=1.0&sign=standin";
    }

    /** marks the trade's orders paid (points used are taken) and answers payAmount and the first order's id */
    private static Object paid(JsonObject user, List<JsonObject> orders, int payType) {
        double points = 0;
        for (JsonObject o : orders) {
            o.addProperty("status", 1);
            o.addProperty("payType", payType);
            o.addProperty("payTime", Accounts.now());
            points += o.has("integrationAmount") ? o.get("integrationAmount").getAsDouble() : 0;
        }
        if (points > 0) Accounts.move(user, "integral", -points * CartRoutes.cart().get("integralPerYuan").getAsDouble(), "积分抵扣");
        JsonObject r = new JsonObject();
        r.addProperty("payAmount", sum(orders));
        r.add("orderId", orders.get(0).get("id"));
        return Backend.ok(r);
    }
}
