// Replacement for the app's backend, written for this project: the in-memory state, seeded from stubs/server/seed.
package visitserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * 状态: 每个种子文件 (seed/名称.json) 一个 JSON 集合, 另有上传的图片和文件。
 * 种子里以 Days 结尾的字段 (如 ctimeDays: -2) 换成相对今天的时间 (ctime, 毫秒)。
 */
class Store {

    static final long DAY = 86400000L;

    final Map<String, JsonElement> c = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** 没带 uid 头的请求算作最近登录的用户 */
    String lastUid = "13800000000";
    private int seq = 1000;

    Store() throws IOException {
        File dir = new File(System.getProperty("visitserver.seed", "stubs/server/seed"));
        if (!dir.isDirectory()) dir = new File("seed");
        long today = today();
        for (File f : dir.listFiles()) {
            if (!f.getName().endsWith(".json")) continue;
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            days(e, today);
            c.put(f.getName().replace(".json", ""), e);
        }
    }

    static long today() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, 10);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static void days(JsonElement e, long today) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) days(x, today);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.endsWith("Days")) {
                    o.addProperty(k.substring(0, k.length() - 4), today + o.remove(k).getAsLong() * DAY);
                } else {
                    days(o.get(k), today);
                }
            }
        }
    }

    int nextId() { return ++seq; }

    JsonArray a(String name) { return c.get(name).getAsJsonArray(); }

    JsonObject o(String name) { return c.get(name).getAsJsonObject(); }

    JsonObject find(String coll, String key, Object value) {
        for (JsonElement e : a(coll)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    List<JsonObject> all(String coll, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a(coll)) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject user(String uid) { return find("users", "uid", uid); }

    /** 取字符串字段, 没有为 null */
    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static boolean b(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    static long l(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsLong() : 0; }

    /** 字符串数组里是否有 v */
    static boolean has(JsonObject o, String k, String v) {
        if (!o.has(k)) return false;
        for (JsonElement e : o.getAsJsonArray(k)) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || o.get(k).isJsonNull()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** 由键值对组成 JSON 对象, 值为 null 的略去 */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], VisitServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** 存一张上传的图片, 返回其 id */
    String saveImage(byte[] bytes) {
        String id = "up" + nextId();
        images.put(id, bytes);
        return id;
    }

    /** 按 id 取图片; 没有的 id 得到一张由 id 定颜色的纯色 PNG */
    byte[] image(String id, int w, int h) throws IOException {
        byte[] b = images.get(id);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(Math.min(Math.max(w, 16), 400), Math.min(Math.max(h, 16), 400), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((String.valueOf(id).hashCode() & 255) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        return png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
