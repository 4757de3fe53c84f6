// Replacement for the app's backend, written for this project: cases, details, other info, symptoms, share/assign/typical/delete, prescription photos, word file.
package visitserver;

import static visitserver.Store.obj;
import static visitserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * 病例的接口。病例: mdetailid, patuid, bdocuid (患者的医生), ctime (就诊时间), zhusu, symptoms,
 * oinfo {kkcd, lxdh, gsz, jlrq}, blword, shares (共享给的医生), fpdoc/fpfrom (分配给/由谁分配), dxflag, sheyqflag,
 * 以及图片 id 的列表 yfimgs, blimgs, hisimgs, shepatimgs, shedocimgs。
 */
class CaseApi {

    static void register(VisitServer sv) {
        Store st = sv.store;

        sv.on("/team/patient/bl/list/get", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : st.all("cases", c -> s(c, "patuid").equals(r.s("patuid")))) {
                l.add(obj("mdetailid", c.get("mdetailid"), "ctime", c.get("ctime"), "zhusu", s(c, "zhusu")));
            }
            return l;
        });

        sv.on("/team/patient/bl/add", r -> {
            if (st.find("patients", "uid", r.s("patuid")) == null) return VisitServer.err("患者不存在");
            JsonObject c = create(st, r.s("patuid"), r.s("bdocuid"), new JsonArray(), "");
            return VisitServer.ok("添加成功", obj("mdetailid", c.get("mdetailid")));
        });

        sv.on("/team/patient/bl/detail/get", r -> {
            JsonObject c = st.find("cases", "mdetailid", r.s("mdetailid"));
            if (c == null) return VisitServer.err("病例不存在");
            int id = r.i("mdetailid");
            JsonObject oi = c.getAsJsonObject("oinfo");
            JsonArray sym = new JsonArray(), she = new JsonArray();
            for (JsonElement d : Store.arr(c, "symptoms")) sym.add(obj("diskey", s(d.getAsJsonObject(), "diskey"), "disname", s(d.getAsJsonObject(), "disname"), "mdetailid", id));
            for (JsonElement e : Store.arr(c, "shedocimgs")) she.add(obj("realpath", e.getAsString(), "stype", "she", "mdetailid", id));
            return obj("shareflag", Store.arr(c, "shares").size() > 0, "fpflag", s(c, "fpdoc") != null, "dxflag", Store.b(c, "dxflag"),
                    "sheyqflag", Store.b(c, "sheyqflag"),
                    "oinfo", obj("mdetailid", id, "kkcd", s(oi, "kkcd"), "lxdh", s(oi, "lxdh"), "gsz", s(oi, "gsz"), "jlrq", Store.l(oi, "jlrq")),
                    "zhusudetail", obj("zhusu", s(c, "zhusu"), "mdetailid", id), "blword", c.get("blword"), "symptoms", sym, "shedocimgs", she,
                    "yfimgs", imgs(c, "yfimgs"), "hisimgs", imgs(c, "hisimgs"), "blimgs", imgs(c, "blimgs"), "shepatimgs", imgs(c, "shepatimgs"));
        });

        sv.on("/team/patient/bl/oinfo/add", r -> {
            JsonObject oi = bl(st, r).getAsJsonObject("oinfo");
            for (String k : new String[] {"kkcd", "lxdh", "gsz"}) if (r.s(k) != null) oi.addProperty(k, r.s(k));
            if (r.s("jlrq") != null) oi.addProperty("jlrq", PatientApi.time(r.s("jlrq"), false));
            return VisitServer.ok("添加成功", null);
        });

        sv.on("/team/patient/bl/symptoms/add", r -> {
            JsonArray sym = new JsonArray();
            for (JsonElement d : Store.arr(r.b64("symptoms").getAsJsonObject(), "disease")) sym.add(PatientApi.disease(st, d.getAsString()));
            bl(st, r).add("symptoms", sym);
            return null;
        });

        sv.on("/team/patient/bl/special/add", r -> { bl(st, r).addProperty("dxflag", true); return VisitServer.ok("已设置典型病例", null); });
        sv.on("/team/patient/bl/special/delete", r -> { bl(st, r).addProperty("dxflag", false); return VisitServer.ok("已取消典型病例", null); });

        sv.on("/team/patient/bl/fenpei", r -> {
            JsonObject c = bl(st, r);
            if (s(c, "fpdoc") != null) return VisitServer.err("此任务已分配");
            c.addProperty("fpdoc", r.s("rwdocuid"));
            c.addProperty("fpfrom", r.uid);
            return VisitServer.ok("已分配", null);
        });

        // 共享 / 取消共享: docuids 为 {"docuids":[...]} 的 Base64
        sv.on("/team/patient/bl/share/add", r -> {
            JsonArray sh = Store.arr(bl(st, r), "shares");
            for (JsonElement d : r.b64("docuids").getAsJsonObject().getAsJsonArray("docuids")) if (!sh.contains(d)) sh.add(d);
            return VisitServer.ok("已共享病例", null);
        });
        sv.on("/team/patient/bl/share/delete", r -> {
            JsonArray sh = Store.arr(bl(st, r), "shares");
            for (JsonElement d : r.b64("docuids").getAsJsonObject().getAsJsonArray("docuids")) sh.remove(d);
            return VisitServer.ok("已取消共享病例", null);
        });

        sv.on("/team/patient/bl/delete", r -> {
            st.a("cases").remove(bl(st, r));
            return VisitServer.ok("删除成功", null);
        });

        sv.on("/team/patient/bl/yf/img/get", r -> imgs(bl(st, r), "yfimgs"));

        // 保存药方照片: erealpaths 为保留的旧照片 {"erealpaths":[...]} 的 Base64, 文件为新照片
        sv.on("/team/patient/bl/yf/add", r -> {
            JsonArray keep = r.b64("erealpaths").getAsJsonObject().getAsJsonArray("erealpaths");
            for (byte[] f : r.files) keep.add(st.saveImage(f));
            bl(st, r).add("yfimgs", keep);
            return VisitServer.ok("添加成功", null);
        });

        // 病例的附件 (blword.furl 指向这里): 一个小的 .doc 文件
        sv.on("/mfm/file/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (JsonObject c : st.all("cases", c -> c.has("blword") && s(c.getAsJsonObject("blword"), "furl").endsWith("/" + name))) {
                JsonObject p = st.find("patients", "uid", s(c, "patuid"));
                String text = "病历记录\r\n患者: " + s(p, "name") + "\r\n主诉: " + s(c, "zhusu") + "\r\n";
                return new VisitServer.Raw("application/msword", text.getBytes(StandardCharsets.UTF_8));
            }
            return VisitServer.err("文件不存在");
        });
    }

    /** 新病例, 就诊时间为现在 */
    static JsonObject create(Store st, String patuid, String docuid, JsonArray symptoms, String zhusu) {
        int id = st.nextId();
        JsonObject c = obj("mdetailid", id, "patuid", patuid, "bdocuid", docuid, "ctime", System.currentTimeMillis(), "zhusu", zhusu,
                "symptoms", symptoms, "oinfo", new JsonObject(), "shares", new JsonArray());
        st.a("cases").add(c);
        return c;
    }

    private static JsonObject bl(Store st, VisitServer.Req r) {
        JsonObject c = st.find("cases", "mdetailid", r.s("mdetailid"));
        if (c == null) throw new IllegalArgumentException("病例不存在");
        return c;
    }

    /** 图片 id 列表 → [{id, realpath, mdetailid}] */
    private static JsonArray imgs(JsonObject c, String k) {
        JsonArray l = new JsonArray();
        int i = 0;
        for (JsonElement e : Store.arr(c, k)) l.add(obj("id", ++i, "realpath", e.getAsString(), "mdetailid", c.get("mdetailid")));
        return l;
    }
}
