package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend replacement routes: wallet, fund log, convert, withdraw, recharge, pay password, real name, coupons, uploads. */
final class WalletRoutes {
    private WalletRoutes() {}

    /** recharge trades by out_trade_no: {tradeNo, userId, amount, paid} */
    private static final Map<String, JsonObject> TRADES = new LinkedHashMap<>();
    private static int tradeCount;
    private static int uploadCount;

    static void register() {
        Backend.route("api/v1/user/queryIntegral", req -> signedIn(req, WalletRoutes::queryIntegral));
        Backend.route("api/v1/user/queryIntegralAndMoney", req -> signedIn(req, (r, u) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pocketMoney", amount(u, "pocketMoney"));
            m.put("pocketIntegral", (long) amount(u, "integral"));
            m.put("money", amount(u, "money"));
            return Backend.ok(m);
        }));
        Backend.route("api/v2/bd/bdFundLog/list", req -> signedIn(req, WalletRoutes::fundLog));
        Backend.route("api/v2/integralIntoMoney/integralIntoMoney", req -> signedIn(req, WalletRoutes::convert));
        Backend.route("api/v1/user/getAliPayData", req -> signedIn(req, (r, u) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("alipayAccount", text(u, "alipayAccount"));
            m.put("alipayName", text(u, "alipayName"));
            m.put("idCard", text(u, "payIdCard"));
            m.put("payPhone", text(u, "payPhone"));
            return Backend.ok(m);
        }));
        Backend.route("api/v1/user/editAliPayData", req -> signedIn(req, WalletRoutes::editAliPayData));
        Backend.route("api/v1/alipay/cashOutByMoney", req -> signedIn(req, WalletRoutes::cashOut));
        Backend.route("api/v2/omsOrder/aliPayMoney", req -> signedIn(req, WalletRoutes::recharge));
        Backend.route("api/v2/omsOrder/aliPaymentMoneyResult", req -> signedIn(req, WalletRoutes::rechargePaid));
        Backend.route("api/v1/user/getHavePayPasswordFlag", req -> signedIn(req, (r, u) ->
                text(u, "payPassword").isEmpty() ? Backend.fail("未设置支付密码") : Backend.envelope(true, "已设置支付密码", 200)));
        Backend.route("api/v1/user/verifyUserInfo", req -> signedIn(req, (r, u) -> {
            if (text(u, "realName").isEmpty()) return Backend.fail("请先实名认证");
            if (!text(u, "realName").equals(r.param("realname")) || !text(u, "idCard").equalsIgnoreCase(r.param("idCard"))) {
                return Backend.fail("姓名与身份证号不匹配");
            }
            return Backend.envelope(true, "验证成功", 200);
        }));
        Backend.route("api/v1/user/editIdCardAndPayPassword", req -> signedIn(req, WalletRoutes::realName));
        Backend.route("api/v1/user/updatePayPassword", req -> signedIn(req, (r, u) -> {
            if (!r.param("payPassword").matches("\\d{6}")) return Backend.fail("支付密码须为6位数字");
            u.addProperty("payPassword", r.param("payPassword"));
            return Backend.envelope(true, "支付密码设置成功", 200);
        }));
        Backend.route("api/v1/user/verifyPayPassword", req -> signedIn(req, (r, u) ->
                Accounts.payPasswordOk(u, r.param("payPassword")) ? Backend.envelope(true, "验证成功", 200) : Backend.fail("支付密码错误")));
        Backend.route("api/v2/smsCoupon/myCardBagCoupon", req -> signedIn(req, (r, u) -> Backend.ok(mine(u, "coupons"))));
        Backend.route("api/v2/mallMarkdownCoupon/listByUserAll", req -> signedIn(req, (r, u) -> Backend.ok(mine(u, "vouchers"))));
        Backend.route("api/v1/taskReceive/upload", req -> signedIn(req, WalletRoutes::upload));
        Backend.route("api/v1/user/editIdCard", req -> signedIn(req, (r, u) -> {
            if (!uploaded(r.param("idcardFront")) || !uploaded(r.param("idcardBack"))) return Backend.fail("请先上传身份证照片");
            u.addProperty("idcardFront", r.param("idcardFront"));
            u.addProperty("idcardBack", r.param("idcardBack"));
            return Backend.envelope(true, "提交成功", 200);
        }));
    }

    interface UserRoute {
        Object handle(Backend.Req req, JsonObject user) throws Exception;
    }

    /** runs the route for the user the token names; the state of all users is guarded by Accounts */
    static Object signedIn(Backend.Req req, UserRoute route) throws Exception {
        synchronized (Accounts.class) {
            JsonObject user = Accounts.user(req);
            return user == null ? Accounts.tokenFail() : route.handle(req, user);
        }
    }

    private static Object queryIntegral(Backend.Req req, JsonObject u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", text(u, "id"));
        m.put("nickname", text(u, "nickname"));
        m.put("avatar", text(u, "avatar"));
        // stored as the app writes it ("1" 男, "2" 女: first-run profile, editSex); the seed may say 男/女
        String sex = text(u, "sex");
        m.put("sex", "1".equals(sex) || "男".equals(sex) ? 1 : "2".equals(sex) || "女".equals(sex) ? 2 : 0);
        m.put("integral", (long) amount(u, "integral"));
        m.put("money", amount(u, "money"));
        // a user without a creation time was made by this run
        if (!u.has("createTime")) u.addProperty("createTime", Accounts.now());
        m.put("createTime", text(u, "createTime"));
        m.put("realname", u.has("realName") && !text(u, "realName").isEmpty() ? text(u, "realName") : null);
        m.put("alipayName", text(u, "alipayName"));
        return Backend.ok(m);
    }

    /** the month's (date yyyy-MM) income (pay 0) or expense (pay 1) entries, newest first, paged */
    private static Object fundLog(Backend.Req req, JsonObject u) {
        List<JsonObject> matching = new ArrayList<>();
        if (u.has("fundLog")) {
            for (JsonElement e : u.getAsJsonArray("fundLog")) {
                JsonObject o = e.getAsJsonObject();
                if (text(o, "createTime").startsWith(req.param("date")) && text(o, "pay").equals(req.param("pay"))) {
                    JsonObject record = new JsonObject();
                    record.addProperty("name", text(o, "name"));
                    record.addProperty("createTime", text(o, "createTime"));
                    record.addProperty("changeMsg", text(o, "changeMsg"));
                    matching.add(0, record);
                }
            }
        }
        return Backend.ok(Backend.page(req, matching));
    }

    /** pocket money into the balance */
    private static Object convert(Backend.Req req, JsonObject u) {
        double money = number(req.param("money"));
        if (!(money > 0)) return Backend.fail("请输入正确的金额");
        if (!Accounts.payPasswordOk(u, req.param("password"))) return Backend.fail("支付密码错误");
        if (money > amount(u, "pocketMoney")) return Backend.fail("零钱不足");
        Accounts.move(u, "pocketMoney", -money, "零钱转出");
        Accounts.move(u, "money", money, "零钱转入余额");
        return Backend.envelope(true, "转入成功", 200);
    }

    private static Object editAliPayData(Backend.Req req, JsonObject u) {
        if (req.param("alipayAccount").trim().isEmpty() || req.param("alipayName").trim().isEmpty()) {
            return Backend.fail("请填写支付宝账号和姓名");
        }
        u.addProperty("alipayAccount", req.param("alipayAccount").trim());
        u.addProperty("alipayName", req.param("alipayName").trim());
        u.addProperty("payIdCard", req.param("idCard").trim());
        u.addProperty("payPhone", req.param("payPhone").trim());
        return Backend.envelope(true, "提现账户保存成功", 200);
    }

    private static Object cashOut(Backend.Req req, JsonObject u) {
        double money = number(req.param("cashOutMoney"));
        if (text(u, "alipayAccount").isEmpty()) return Backend.fail("请先设置提现账户");
        if (text(u, "realName").isEmpty()) return Backend.fail("请先实名认证");
        if (!Accounts.payPasswordOk(u, req.param("payPassword"))) return Backend.fail("支付密码错误");
        if (!(money > 0)) return Backend.fail("请输入正确的金额");
        if (money > amount(u, "money")) return Backend.fail("余额不足");
        Accounts.move(u, "money", -money, "提现到支付宝");
        return Backend.envelope(true, "提现成功，预计24小时内到账", 200);
    }

    /** opens a recharge trade; the app hands aliPayUrl to Alipay's PayTask */
    private static Object recharge(Backend.Req req, JsonObject u) {
        int money = req.intParam("money", 0);
        if (!(money > 0)) return Backend.fail("请输入正确的金额");
        String tradeNo = "CZ" + System.currentTimeMillis() + (++tradeCount);
        JsonObject trade = new JsonObject();
        trade.addProperty("tradeNo", tradeNo);
        trade.addProperty("userId", text(u, "id"));
        trade.addProperty("amount", money);
        trade.addProperty("paid", false);
        TRADES.put(tradeNo, trade);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tradeNo", tradeNo);
        info.put("payAmount", money);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payPayInfo", info);
        m.put("aliPayUrl", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + "%7B%22out_trade_no%22%3A%22" + tradeNo + "%22%2C%22total_amount%22%3A%22" + money + "%22%7D");
        return Backend.ok(m);
    }

    /** the app's confirmation after Alipay answered paid: credits the balance once */
    private static Object rechargePaid(Backend.Req req, JsonObject u) {
        JsonObject trade = TRADES.get(req.param("outTradeNo"));
        if (trade == null || !text(trade, "userId").equals(text(u, "id"))) return Backend.fail("订单不存在");
        if (trade.get("paid").getAsBoolean()) return Backend.fail("订单已支付");
        trade.addProperty("paid", true);
        Accounts.move(u, "money", trade.get("amount").getAsDouble(), "支付宝充值");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payAmount", trade.get("amount").getAsDouble());
        m.put("orderId", text(trade, "tradeNo"));
        JsonObject o = Backend.envelope(true, "充值成功", 200);
        o.add("result", Backend.GSON.toJsonTree(m));
        return o;
    }

    private static Object realName(Backend.Req req, JsonObject u) {
        if (!text(u, "realName").isEmpty()) return Backend.fail("您已实名过了");
        if (req.param("realname").trim().isEmpty()) return Backend.fail("请输入真实姓名");
        if (!req.param("idCard").matches("\\d{17}[\\dXx]")) return Backend.fail("身份证号格式不正确");
        if (!req.param("payPassword").matches("\\d{6}")) return Backend.fail("支付密码须为6位数字");
        u.addProperty("realName", req.param("realname").trim());
        u.addProperty("idCard", req.param("idCard"));
        u.addProperty("payPassword", req.param("payPassword"));
        return Backend.envelope(true, "实名认证成功", 200);
    }

    /** stores the multipart "file" under target/standin/upload/<biz>/ and answers its path (under sys/common/static/) in message */
    private static Object upload(Backend.Req req, JsonObject u) throws Exception {
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) return Backend.fail("请选择文件");
        String biz = req.param("biz").replaceAll("[^A-Za-z0-9_]", "");
        String path = (biz.isEmpty() ? "upload" : biz) + "/" + text(u, "id") + "_" + System.currentTimeMillis() + "_" + (++uploadCount) + ".png";
        Path target = Backend.dir().resolve("upload").resolve(path);
        Files.createDirectories(target.getParent());
        Files.write(target, file);
        // served back where the app loads stored files from
        Backend.route("sys/common/static/" + path, r -> new Backend.Answer(200, "image/png", file));
        return Backend.envelope(true, path, 200);
    }

    private static boolean uploaded(String path) {
        return !path.isEmpty() && !path.contains("..") && Files.isRegularFile(Backend.dir().resolve("upload").resolve(path));
    }

    /** the entries of a wallet.json list that belong to the user, without the owner field */
    private static JsonArray mine(JsonObject u, String list) {
        JsonArray out = new JsonArray();
        synchronized (WalletRoutes.class) {
            for (JsonElement e : Backend.data("wallet").getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (text(o, "userId").equals(text(u, "id"))) {
                    JsonObject copy = o.deepCopy();
                    copy.remove("userId");
                    out.add(copy);
                }
            }
        }
        return out;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double amount(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
