// Replacement for the app's backend, written for this project: teams, members, invites, QR, group chats, p2p, mqtt config, evaluation.
package visitserver;

import static visitserver.Store.obj;
import static visitserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.Map;

/**
 * 团队与聊天的接口。团队: id, tkey, tname, leader, sid (团队聊天); 医生的 teamkey 为其团队。
 * 聊天 (chats): sid, type (team / group / p2p), name, owner, inviteflag, members [{uid, uname}]。
 */
class TeamApi {

    static void register(VisitServer sv) {
        Store st = sv.store;

        sv.on("/team/zl/detail", r -> {
            JsonArray l = new JsonArray();
            String doc = r.s("docuid") != null ? r.s("docuid") : r.uid;
            for (JsonObject t : st.all("teams", t -> doc.equals(s(t, "leader")))) l.add(obj("tkey", s(t, "tkey"), "tname", s(t, "tname")));
            return l;
        });

        sv.on("/team/member/list", r -> members(st, r.s("uid") != null ? r.s("uid") : r.uid, null));
        sv.on("/team/other/member/list", r -> members(st, r.uid, r.uid));

        sv.on("/team/signal/detail", r -> {
            JsonObject t = st.find("teams", "tkey", r.s("tkey"));
            if (t == null) return VisitServer.err("团队不存在");
            return obj("sid", s(t, "sid"), "tkey", s(t, "tkey"), "tname", s(t, "tname"), "realpath", s(t, "realpath"), "introduce", s(t, "introduce"));
        });

        // 待审核的入团申请: 我带领的团队收到的
        sv.on("/team/invite/detail", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject i : st.all("invites", i -> r.uid.equals(s(st.find("teams", "tkey", s(i, "tkey")), "leader")))) {
                JsonObject u = st.user(s(i, "docuid"));
                l.add(obj("id", i.get("id"), "docuid", s(u, "uid"), "docname", s(u, "name"), "realpath", s(u, "realpath"), "ctime", i.get("ctime")));
            }
            return l;
        });

        // 二维码: id 的内容, size 像素
        sv.on("/mapi/imgxq", r -> {
            int size = Math.max(100, Math.min(r.i("size") > 0 ? r.i("size") : 400, 1200));
            BitMatrix m = new QRCodeWriter().encode(r.s("id"), BarcodeFormat.QR_CODE, size, size, Map.of(EncodeHintType.MARGIN, 1));
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return new VisitServer.Raw("image/png", Store.png(img));
        });

        // MQTT: 代理地址取自 -Dvisitserver.mqtt 或环境变量 VISIT_MQTT (默认 tcp://127.0.0.1:1883);
        // 主题 roottopic/会话 sid, teamtopic 为 roottopic/团队 sid
        sv.on("/mqtt/config", r -> {
            String b = System.getProperty("visitserver.mqtt", System.getenv().getOrDefault("VISIT_MQTT", "tcp://127.0.0.1:1883"));
            URI u = URI.create(b);
            String root = s(st.o("settings"), "roottopic");
            JsonObject t = st.find("teams", "tkey", s(st.user(r.uid), "teamkey"));
            return obj("host", u.getHost(), "port", u.getPort(), "roottopic", root, "teamtopic", t == null ? "" : root + "/" + s(t, "sid"));
        });

        sv.on("/mqtt/start/p2p", r -> {
            for (JsonObject c : st.all("chats", c -> "p2p".equals(s(c, "type")))) {
                if (member(c, r.uid) && member(c, r.s("cuid"))) return obj("sid", s(c, "sid"));
            }
            JsonObject c = obj("sid", "p" + st.nextId(), "type", "p2p", "owner", r.uid, "inviteflag", 0, "members", new JsonArray());
            Store.arr(c, "members").add(obj("uid", r.uid, "uname", name(st, r.uid)));
            Store.arr(c, "members").add(obj("uid", r.s("cuid"), "uname", name(st, r.s("cuid"))));
            st.a("chats").add(c);
            return obj("sid", s(c, "sid"));
        });

        // 发起群聊: uids / unames 为 {"uids":[...]} / {"unames":[...]} 的 Base64; 发起人为群主
        sv.on("/mqtt/start/group/normal", r -> {
            JsonArray uids = r.b64("uids").getAsJsonObject().getAsJsonArray("uids"), names = r.b64("unames").getAsJsonObject().getAsJsonArray("unames");
            JsonObject c = obj("sid", "g" + st.nextId(), "type", "group", "owner", r.uid, "inviteflag", 0, "members", new JsonArray());
            Store.arr(c, "members").add(obj("uid", r.uid, "uname", name(st, r.uid)));
            StringBuilder n = new StringBuilder(name(st, r.uid));
            for (int i = 0; i < uids.size(); i++) {
                if (member(c, uids.get(i).getAsString())) continue;
                Store.arr(c, "members").add(obj("uid", uids.get(i), "uname", names.get(i)));
                if (i < 2) n.append("、").append(names.get(i).getAsString());
            }
            c.addProperty("name", n.toString());
            st.a("chats").add(c);
            return obj("sid", s(c, "sid"));
        });

        sv.on("/mqtt/normal/group/detail", r -> {
            JsonObject c = chat(st, r);
            return obj("mflag", r.uid.equals(s(c, "owner")), "name", s(c, "name"), "inviteflag", c.get("inviteflag"),
                    "mname", name(st, s(c, "owner")), "members", c.get("members"));
        });
        sv.on("/mqtt/normal/group/name/update", r -> {
            JsonObject c = chat(st, r);
            if (!r.uid.equals(s(c, "owner"))) return VisitServer.err("只有群主可以修改群名称");
            c.addProperty("name", r.s("name"));
            return VisitServer.ok("修改成功", null);
        });
        sv.on("/mqtt/normal/group/invite/update", r -> {
            JsonObject c = chat(st, r);
            if (!r.uid.equals(s(c, "owner"))) return VisitServer.err("只有群主可以设置");
            c.addProperty("inviteflag", r.i("inviteflag"));
            return VisitServer.ok("设置成功", null);
        });
        // 加人 / 删人: 回复真正加入 / 删除的成员
        sv.on("/mqtt/normal/group/member/add", r -> {
            JsonObject c = chat(st, r);
            if (c.get("inviteflag").getAsInt() != 0 && !r.uid.equals(s(c, "owner"))) return VisitServer.err("需群主确认才能邀请");
            JsonArray uids = r.b64("uids").getAsJsonObject().getAsJsonArray("uids"), names = r.b64("unames").getAsJsonObject().getAsJsonArray("unames");
            JsonArray added = new JsonArray();
            for (int i = 0; i < uids.size(); i++) {
                if (member(c, uids.get(i).getAsString())) continue;
                JsonObject m = obj("uid", uids.get(i), "uname", names.get(i));
                Store.arr(c, "members").add(m);
                added.add(m);
            }
            return added;
        });
        sv.on("/mqtt/normal/group/member/delete", r -> {
            JsonObject c = chat(st, r);
            JsonArray removed = new JsonArray();
            for (JsonElement u : r.b64("uids").getAsJsonObject().getAsJsonArray("uids")) {
                for (JsonElement m : Store.arr(c, "members")) {
                    if (s(m.getAsJsonObject(), "uid").equals(u.getAsString()) && !u.getAsString().equals(s(c, "owner"))) {
                        removed.add(m);
                        Store.arr(c, "members").remove(m);
                        break;
                    }
                }
            }
            return removed;
        });

        // 评价: comment 为 ChatRatingSubmitModel {sid, score, comment} 的 Base64 JSON
        sv.on("/mfm/comment/score/add", r -> {
            JsonObject e = r.b64("comment").getAsJsonObject();
            e.addProperty("uid", r.uid);
            e.addProperty("ctime", System.currentTimeMillis());
            st.a("evaluations").add(e);
            return VisitServer.ok("评价成功", null);
        });
    }

    /** uid 所在团队的成员; except 不列出 */
    private static JsonArray members(Store st, String uid, String except) {
        JsonArray l = new JsonArray();
        JsonObject t = st.find("teams", "tkey", s(st.user(uid), "teamkey"));
        if (t == null) return l;
        for (JsonObject u : st.all("users", u -> s(t, "tkey").equals(s(u, "teamkey")) && !s(u, "uid").equals(except))) {
            l.add(obj("docuid", s(u, "uid"), "docname", s(u, "name"), "realpath", s(u, "realpath"), "tpotision", s(u, "positionname"),
                    "assisflag", Store.b(u, "assisflag"), "tlflag", s(u, "uid").equals(s(t, "leader"))));
        }
        return l;
    }

    private static JsonObject chat(Store st, VisitServer.Req r) {
        JsonObject c = st.find("chats", "sid", r.s("sid"));
        if (c == null) throw new IllegalArgumentException("群聊不存在");
        return c;
    }

    private static boolean member(JsonObject c, String uid) {
        for (JsonElement m : Store.arr(c, "members")) if (s(m.getAsJsonObject(), "uid").equals(uid)) return true;
        return false;
    }

    /** 医生或患者的名字 */
    static String name(Store st, String uid) {
        JsonObject u = st.user(uid);
        return u != null ? s(u, "name") : s(st.find("patients", "uid", uid), "name");
    }
}
