package com.fenrazo.gugulife.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backend replacement routes: tasks, proof submission and JD goods.
 * State in data/tasks.json: tasks (with steps, step images, the package file or link), the
 * registrations (a user takes a task when he first opens it: receiveTime starts its time limit),
 * the proofs submitted for audit (also written to the "proofs" log) and the JD goods.
 */
final class TaskRoutes {
    private TaskRoutes() {}

    /** LeaguesActivity drops the first 19 characters of an item's details: a comment of that length */
    static final String DETAILS_PREFIX = "<!-- jd details -->";

    static void register() {
        Backend.route("api/v1/task/queryById", TaskRoutes::queryById);
        Backend.route("api/v1/taskReceive/addAudit", TaskRoutes::addAudit);
        Backend.route("openApi/v2/jdGoods/list", TaskRoutes::jdGoods);
        // each download task's package file, under the static path its apkId names
        for (JsonElement e : state().getAsJsonArray("tasks")) {
            final JsonObject task = e.getAsJsonObject();
            String apk = task.get("apkId").getAsString();
            if ("1".equals(task.get("taskClasses").getAsString()) && !apk.startsWith("http")) {
                Backend.route("sys/common/static/" + apk, req -> new Backend.Answer(200,
                        "application/vnd.android.package-archive", packageFile(task)));
            }
        }
    }

    private static JsonObject state() {
        return Backend.data("tasks");
    }

    private static synchronized JsonObject task(String id) {
        for (JsonElement e : state().getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** the user's registration for the task, taken now if he has none yet */
    private static synchronized JsonObject registration(JsonObject user, String taskId) {
        JsonArray all = state().getAsJsonArray("registrations");
        String userId = user.get("id").getAsString();
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(userId) && r.get("taskId").getAsString().equals(taskId)) return r;
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(5001 + all.size()));
        r.addProperty("userId", userId);
        r.addProperty("taskId", taskId);
        r.addProperty("receiveTime", Accounts.now());
        r.addProperty("status", "0");
        all.add(r);
        return r;
    }

    /** GET api/v1/task/queryById ?id: the task with the caller's registration (taskReceiveId, receiveTime) */
    private static Object queryById(Backend.Req req) {
        JsonObject user = Accounts.user(req);
        if (user == null) return Accounts.tokenFail();
        JsonObject task = task(req.param("id"));
        if (task == null) return Backend.fail("任务不存在");
        JsonObject reg = registration(user, req.param("id"));
        JsonObject result = task.deepCopy();
        result.remove("packageSize");
        result.addProperty("taskReceiveId", reg.get("id").getAsString());
        result.addProperty("receiveTime", reg.get("receiveTime").getAsString());
        return Backend.ok(result);
    }

    /**
     * POST form api/v1/taskReceive/addAudit: the proof of a taken task. Checks the registration,
     * the screenshots the task asks for, the order number and the SMS code sent
     * to taskPhone for this purpose (smsmode 4, kept by AccountRoutes), then stores the proof for audit.
     */
    private static Object addAudit(Backend.Req req) throws Exception {
        JsonObject user = Accounts.user(req);
        if (user == null) return Accounts.tokenFail();
        synchronized (TaskRoutes.class) {
            JsonObject reg = null;
            for (JsonElement e : state().getAsJsonArray("registrations")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("id").getAsString().equals(req.param("taskReceiveId"))
                        && r.get("userId").getAsString().equals(user.get("id").getAsString())) reg = r;
            }
            if (reg == null || !reg.get("taskId").getAsString().equals(req.param("taskId"))) return Backend.fail("未领取该任务");
            JsonObject task = task(reg.get("taskId").getAsString());
            if (!"0".equals(reg.get("status").getAsString())) return Backend.fail("任务已提交审核，请勿重复提交");
            if ("1".equals(task.get("newVolume").getAsString()) && req.param("newVolumeImg").isEmpty()) return Backend.fail("请上传新券截图");
            if ("1".equals(task.get("orderDetails").getAsString()) && req.param("orderDetailsImg").isEmpty()) return Backend.fail("请上传订单详情截图");
            if (req.param("orderNumber").isEmpty()) return Backend.fail("订单号不能为空");
            if (!AccountRoutes.codeOk(req.param("taskPhone"), AccountRoutes.TASK, req.param("smscode"))) return Backend.fail("验证码错误");
            JsonObject proof = new JsonObject();
            proof.addProperty("taskReceiveId", reg.get("id").getAsString());
            proof.addProperty("taskId", task.get("id").getAsString());
            proof.addProperty("userId", user.get("id").getAsString());
            proof.addProperty("newVolumeImg", req.param("newVolumeImg"));
            proof.addProperty("orderDetailsImg", req.param("orderDetailsImg"));
            proof.addProperty("orderNumber", req.param("orderNumber"));
            proof.addProperty("taskPhone", req.param("taskPhone"));
            proof.addProperty("createTime", Accounts.now());
            state().getAsJsonArray("proofs").add(proof);
            reg.addProperty("status", "1");
            Backend.write("proofs", Backend.GSON.toJson(proof));
            return Backend.envelope(true, "提交成功，等待审核", 200);
        }
    }

    /** GET openApi/v2/jdGoods/list ?pageNo&pageSize: one page of the goods, details with the promotion link */
    private static Object jdGoods(Backend.Req req) throws Exception {
        if (Accounts.user(req) == null) return Accounts.tokenFail();
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : state().getAsJsonArray("jdGoods")) {
            JsonObject g = e.getAsJsonObject();
            String material = "https://item.jd.com/" + g.get("skuId").getAsString() + ".html";
            JsonObject r = new JsonObject();
            r.addProperty("id", g.get("skuId").getAsString());
            r.addProperty("name", g.get("name").getAsString());
            r.addProperty("price", g.get("price").getAsString());
            r.addProperty("mainImg", g.get("mainImg").getAsString());
            r.addProperty("details", DETAILS_PREFIX + "<html><body><img src=\"http://" + g.get("mainImg").getAsString()
                    + "\" width=\"100%\"/><h3>" + g.get("name").getAsString() + "</h3><p>￥" + g.get("price").getAsString()
                    + "</p><p>" + g.get("description").getAsString() + "</p><a href=\"" + promotionLink(material)
                    + "\">去京东购买</a></body></html>");
            records.add(r);
        }
        return Backend.ok(Backend.page(req, records));
    }

    /** the short promotion link of a material (item page): u.jd.com/ and 7 base-36 characters of its MD5 */
    static String promotionLink(String materialId) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(materialId.getBytes(StandardCharsets.UTF_8));
            String code = new BigInteger(1, md5).toString(36);
            return "https://u.jd.com/" + code.substring(0, 7);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** a download task's package: an archive of packageSize bytes of stored content, made from the task */
    private static byte[] packageFile(JsonObject task) throws Exception {
        int size = task.get("packageSize").getAsInt();
        byte[] content = new byte[size];
        byte[] name = (task.get("taskname").getAsString() + " " + task.get("id").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) content[i] = name[i % name.length];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.setLevel(0);
            ZipEntry entry = new ZipEntry("assets/content.txt");
            zip.putNextEntry(entry);
            zip.write(content);
            zip.closeEntry();
        }
        return bos.toByteArray();
    }
}
