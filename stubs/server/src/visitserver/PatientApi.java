// Replacement for the app's backend, written for this project: patient lists, add patient, base-info lists, provinces/cities, groups, star.
package visitserver;

import static visitserver.Store.obj;
import static visitserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/** 患者的接口。患者的 uid 即手机号; 一次就诊为一个病例 (cases), 其 ctime 为就诊时间 */
class PatientApi {

    static void register(VisitServer sv) {
        Store st = sv.store;

        sv.on("/mfm/doctor/patient", r -> {
            String doc = r.s("docuid") != null ? r.s("docuid") : r.uid;
            return list(st, p -> doc.equals(s(p, "bdocuid")));
        });
        sv.on("/mfm/doctor/group/patient/list", r -> list(st, p -> r.uid.equals(s(p, "bdocuid")) && s(p, "gname") != null && !s(p, "gname").isEmpty()));
        sv.on("/mfm/doctor/today/patient", r -> byCase(st, (p, c) -> mine(r, p, c) && java.time.LocalDate.ofInstant(java.time.Instant.ofEpochMilli(Store.l(c, "ctime")), java.time.ZoneId.systemDefault()).equals(java.time.LocalDate.now())));
        sv.on("/mfm/doctor/jzrq/patient/list", r -> {
            long from = time(r.s("stime"), false), to = time(r.s("etime"), true);
            return byCase(st, (p, c) -> mine(r, p, c) && Store.l(c, "ctime") >= from && Store.l(c, "ctime") <= to);
        });
        sv.on("/mfm/doctor/share/bl/patient/list", r -> byCase(st, (p, c) -> Store.arr(c, "shares").size() > 0
                && (r.uid.equals(s(c, "bdocuid")) || Store.has(c, "shares", r.uid))));
        sv.on("/mfm/doctor/fenpei/patient/list", r -> byCase(st, (p, c) -> r.uid.equals(s(c, "bdocuid")) && s(c, "fpdoc") != null));
        sv.on("/mfm/doctor/unfenpei/patient/list", r -> byCase(st, (p, c) -> r.uid.equals(s(c, "bdocuid")) && s(c, "fpdoc") == null));
        sv.on("/mfm/doctor/exfenpei/patient/list", r -> byCase(st, (p, c) -> r.uid.equals(s(c, "fpdoc"))));

        // 添加患者: patdetail 为 AddPatientModel 的 Base64 JSON; 同时建立当天的首个病例
        sv.on("/team/patient/add", r -> {
            JsonObject m = r.b64("patdetail").getAsJsonObject();
            String phone = s(m, "phone");
            if (st.find("patients", "uid", phone) != null) return VisitServer.err("该患者已存在");
            JsonObject doc = st.user(r.uid);
            JsonArray sym = new JsonArray();
            for (JsonElement d : Store.arr(m, "disease")) sym.add(disease(st, d.getAsString()));
            String[] b = s(m, "borntime").split("-");
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.clear();
            cal.set(Integer.parseInt(b[0]), Integer.parseInt(b[1]) - 1, Integer.parseInt(b[2]));
            JsonObject p = obj("id", st.nextId(), "uid", phone, "mobile", phone, "name", s(m, "name"), "sex", s(m, "sex"), "type", "pat",
                    "borntype", s(m, "borntype"), "borntime", cal.getTimeInMillis(), "identifyid", s(m, "idnumber"), "bdocuid", r.uid,
                    "hosname", s(doc, "hosname"), "depname", s(doc, "depname"), "realpath", "av_" + phone, "starflag", false,
                    "ctime", System.currentTimeMillis(), "patsymptoms", sym,
                    "oinfo", obj("gname", name(m, "guoji"), "mname", name(m, "minzu"), "hyname", name(m, "hunyin"), "zname", name(m, "zhiye")),
                    "jiguan", address(m, "jiguan"), "csd", address(m, "csd"), "gzdw", address(m, "gzdw"));
            st.a("patients").add(p);
            CaseApi.create(st, phone, r.uid, sym, "");
            return VisitServer.ok("添加成功", null);
        });

        sv.on("/team/patient/bl/user/info", r -> {
            JsonObject p = st.find("patients", "uid", r.s("patuid"));
            if (p == null) return VisitServer.err("患者不存在");
            JsonObject d = p.deepCopy();
            d.addProperty("uuid", s(p, "uid"));
            d.add("pgroup", obj("gname", s(p, "gname")));
            return d;
        });

        // 修改患者的病症标签: 新的病症名列表 {"disease":[...]} 的 Base64
        sv.on("/team/patient/bl/disease/update", r -> {
            JsonObject p = st.find("patients", "uid", r.s("patuid"));
            JsonArray sym = new JsonArray();
            for (JsonElement d : Store.arr(r.b64("symptoms").getAsJsonObject(), "disease")) sym.add(disease(st, d.getAsString()));
            p.add("patsymptoms", sym);
            return VisitServer.ok("更新成功", null);
        });

        sv.on("/mfm/doctor/star/patient", r -> star(st, r.s("patuid"), true));
        sv.on("/mfm/doctor/unstar/patient", r -> star(st, r.s("patuid"), false));

        sv.on("/mfm/doctor/group/list", r -> {
            Set<String> seen = new LinkedHashSet<>();
            JsonArray l = new JsonArray();
            for (JsonObject p : st.all("patients", p -> r.uid.equals(s(p, "bdocuid")) && s(p, "gname") != null)) {
                if (seen.add(s(p, "gname"))) l.add(obj("gname", s(p, "gname"), "patuid", s(p, "uid"), "bdocuid", r.uid, "adocuid", r.uid));
            }
            return l;
        });
        sv.on("/mfm/doctor/group/patient/add", r -> {
            JsonObject p = st.find("patients", "uid", r.s("patuid"));
            if (p == null) return VisitServer.err("患者不存在");
            p.addProperty("gname", r.s("gname").trim());
            return VisitServer.ok("更新成功", null);
        });

        // 基础信息: 职业 ZY、婚姻 HYQK、国籍 GUOJI、民族 MINZU、可靠程度 KKCD; 名为“其它”的一项类型为 OTHER
        VisitServer.Handler base = r -> {
            JsonArray names = st.o("baseinfo").getAsJsonArray(r.s("kind"));
            if (names == null) return VisitServer.err("没有该类信息");
            JsonArray l = new JsonArray();
            for (int i = 0; i < names.size(); i++) {
                String n = names.get(i).getAsString();
                l.add(obj("id", i + 1, "name", n, "type", n.equals("其它") ? "OTHER" : r.s("kind")));
            }
            return l;
        };
        sv.on("/api/user/baseinfo", base);
        sv.on("/api/common/baseinfo", base);

        sv.on("/mlpi/province/list", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : st.a("provinces")) {
                JsonObject p = e.getAsJsonObject();
                l.add(obj("id", p.get("id"), "name", s(p, "name"), "code", s(p, "code")));
            }
            return l;
        });
        // 一个省的城市, 每个城市带其区县 (clist)
        sv.on("/mlpi/city/country/list", r -> {
            JsonObject p = st.find("provinces", "id", r.s("pid"));
            JsonArray l = new JsonArray();
            if (p == null) return l;
            for (JsonElement e : p.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray cl = new JsonArray();
                JsonArray ds = c.getAsJsonArray("clist");
                for (int i = 0; i < ds.size(); i++) {
                    cl.add(obj("id", c.get("id").getAsInt() * 100 + i + 1, "name", ds.get(i).getAsString(), "cid", c.get("id"),
                            "cname", s(c, "name"), "pid", p.get("id"), "pname", s(p, "name")));
                }
                l.add(obj("id", c.get("id"), "name", s(c, "name"), "pid", p.get("id"), "clist", cl));
            }
            return l;
        });
    }

    static JsonArray list(Store st, Predicate<JsonObject> p) {
        JsonArray l = new JsonArray();
        for (JsonObject o : st.all("patients", p)) l.add(o);
        return l;
    }

    /** 有一个病例满足条件的患者 */
    static JsonArray byCase(Store st, BiPredicate<JsonObject, JsonObject> cond) {
        return list(st, p -> !st.all("cases", c -> s(p, "uid").equals(s(c, "patuid")) && cond.test(p, c)).isEmpty());
    }

    private static boolean mine(VisitServer.Req r, JsonObject p, JsonObject c) {
        return r.uid.equals(s(c, "bdocuid")) || r.uid.equals(s(c, "fpdoc")) || Store.has(c, "shares", r.uid);
    }

    /** 毫秒数或 yyyy-M-d; 结束日期算到当天结束 */
    static long time(String v, boolean end) {
        if (v.matches("\\d{9,}")) return Long.parseLong(v);
        String[] b = v.split("-");
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(b[0]), Integer.parseInt(b[1]) - 1, Integer.parseInt(b[2].trim()));
        return cal.getTimeInMillis() + (end ? Store.DAY - 1 : 0);
    }

    /** 按名称找病种 (diskey); 没有的名称得到新的键 */
    static JsonObject disease(Store st, String name) {
        JsonObject d = st.find("diseases", "disname", name);
        return obj("diskey", d != null ? s(d, "diskey") : "U" + Math.abs(name.hashCode()), "disname", name);
    }

    private static String name(JsonObject m, String k) { return m.has(k) ? s(m.getAsJsonObject(k), "name") : ""; }

    private static JsonObject address(JsonObject m, String k) {
        if (!m.has(k)) return null;
        JsonObject a = m.getAsJsonObject(k);
        return obj("pname", s(a, "pname"), "cname", s(a, "cname"), "cyname", s(a, "cyname"), "detail", s(a, "address"));
    }

    private static Object star(Store st, String uid, boolean on) {
        JsonObject p = st.find("patients", "uid", uid);
        if (p == null) return VisitServer.err("患者不存在");
        p.addProperty("starflag", on);
        return null;
    }
}
