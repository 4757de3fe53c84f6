// Replacement for the app's backend, written for this project: follow-ups, templates, tips, famous doctors, herbs, literature.
package visitserver;

import static visitserver.Store.obj;
import static visitserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 随访 (visits): fdid, fmid (模板), docuid, title, stime, etime, patients [{uid, finished}], reminds。
 * 状态由此算出: 都已完成为 1 (已完成), 已过结束时间为 2 (未完成), 否则 0 (进行中)。
 */
class VisitApi {

    static void register(VisitServer sv) {
        Store st = sv.store;

        sv.on("/mfm/doctor/fm/status/list", r -> {
            List<JsonObject> l = st.all("visits", v -> r.uid.equals(s(v, "docuid")) && status(v) == r.i("status"));
            JsonArray page = new JsonArray();
            int size = r.i("size") > 0 ? r.i("size") : 10;
            for (int i = r.i("start"); i < Math.min(l.size(), r.i("start") + size); i++) {
                JsonObject v = l.get(i);
                page.add(obj("fdid", v.get("fdid"), "title", s(v, "title"), "ctime", v.get("stime"), "etime", v.get("etime"), "status", status(v)));
            }
            return page;
        });

        sv.on("/mfm/doctor/fm/signal/detail", r -> {
            JsonObject v = visit(st, r);
            int done = pats(st, v, true).size(), undo = pats(st, v, false).size();
            return obj("fdid", v.get("fdid"), "fmid", v.get("fmid"), "title", s(v, "title"), "total", done + undo, "finish", done,
                    "unfinish", undo, "timeup", Store.l(v, "etime") < System.currentTimeMillis());
        });

        sv.on("/mfm/doctor/fm/pat/total/list", r -> { JsonArray l = pats(st, visit(st, r), true); l.addAll(pats(st, visit(st, r), false)); return l; });
        sv.on("/mfm/doctor/fm/pat/finish/list", r -> pats(st, visit(st, r), true));
        sv.on("/mfm/doctor/fm/pat/undo/list", r -> pats(st, visit(st, r), false));

        // 提醒未完成的患者: 记在随访的 reminds 里
        VisitServer.Handler remind = r -> {
            JsonObject v = visit(st, r);
            if (Store.l(v, "etime") < System.currentTimeMillis()) return VisitServer.err("此随访已经结束");
            JsonArray undo = pats(st, v, false);
            if (undo.size() == 0) return VisitServer.err("没有未完成的患者");
            Store.arr(v, "reminds").add(obj("type", r.path.contains("/dx/") ? "dx" : "notice", "ctime", System.currentTimeMillis(), "patients", undo));
            return VisitServer.ok("发送成功", null);
        };
        sv.on("/mfm/doctor/fm/notice/send", remind);
        sv.on("/mfm/doctor/fm/dx/send", remind);

        sv.on("/mfm/doctor/fm/temp/list", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement t : st.a("templates")) l.add(obj("fmid", t.getAsJsonObject().get("fmid"), "title", s(t.getAsJsonObject(), "title")));
            return l;
        });

        // 按模板发起随访: 对象为患有模板病种的我的患者, 为期模板的天数
        sv.on("/mfm/doctor/fm/temp/send", r -> {
            JsonObject t = st.find("templates", "fmid", r.s("fmid"));
            if (t == null) return VisitServer.err("模板不存在");
            JsonArray ps = new JsonArray();
            for (JsonObject p : st.all("patients", p -> r.uid.equals(s(p, "bdocuid")))) {
                for (JsonElement d : Store.arr(p, "patsymptoms")) {
                    if (s(d.getAsJsonObject(), "disname").equals(s(t, "disname"))) { ps.add(obj("uid", s(p, "uid"), "finished", false)); break; }
                }
            }
            if (ps.size() == 0) return VisitServer.err("没有患" + s(t, "disname") + "的患者");
            long now = System.currentTimeMillis();
            st.a("visits").add(obj("fdid", st.nextId(), "fmid", t.get("fmid"), "docuid", r.uid, "title", s(t, "title"), "stime", now,
                    "etime", now + t.get("days").getAsLong() * Store.DAY, "patients", ps));
            return VisitServer.ok("已发起随访", null);
        });

        sv.on("/mfm/tip/get", r -> obj("summary", s(template(st, r), "summary")));
        sv.on("/mfm/tip/close", r -> { Store.arr(template(st, r), "closed").add(r.uid); return null; });

        // 患者: 自己参加的、尚未完成的随访
        sv.on("/mfm/fm/new/check", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject v : st.all("visits", v -> status(v) == 0)) {
                for (JsonElement p : Store.arr(v, "patients")) {
                    JsonObject o = p.getAsJsonObject();
                    if (r.uid.equals(s(o, "uid")) && !Store.b(o, "finished")) l.add(obj("fmid", v.get("fmid"), "title", s(v, "title")));
                }
            }
            return l;
        });

        sv.on("/mfm/fdoc/get/fp", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject u : st.all("users", u -> Store.b(u, "famous"))) {
                l.add(obj("docuid", s(u, "uid"), "docname", s(u, "name"), "realpath", s(u, "realpath"), "hosname", s(u, "hosname"),
                        "depname", s(u, "depname"), "positionname", s(u, "positionname")));
            }
            return l;
        });
        sv.on("/mfm/fdoc/dis/list", r -> st.a("famdis"));

        sv.on("/mfm/doctor/team/list", r -> {
            String tk = s(st.user(r.s("uid") != null ? r.s("uid") : r.uid), "teamkey");
            List<JsonObject> l = st.all("users", u -> tk != null && tk.equals(s(u, "teamkey")));
            JsonArray page = new JsonArray();
            int size = r.i("size") > 0 ? r.i("size") : 10;
            for (int i = r.i("start"); i < Math.min(l.size(), r.i("start") + size); i++) {
                JsonObject u = l.get(i);
                page.add(obj("docuid", s(u, "uid"), "docname", s(u, "name"), "realpath", s(u, "realpath"), "hosname", s(u, "hosname"), "depname", s(u, "depname")));
            }
            return page;
        });

        // 中药: herbs.kinds 为功效分类, herbs.herbs 为各药 (euuid 为其分类; more 为附加信息的类别与条目)
        sv.on("/tapi/dis/effect/list", r -> st.o("herbs").get("kinds"));
        sv.on("/tapi/med/effect/list", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement h : st.o("herbs").getAsJsonArray("herbs")) {
                JsonObject o = h.getAsJsonObject();
                if (s(o, "euuid").equals(r.s("euuid"))) l.add(obj("mname", s(o, "mname"), "muuid", s(o, "muuid")));
            }
            return l;
        });
        sv.on("/tapi/med/signal/detail", r -> {
            JsonObject h = herb(st, r), d = obj("muuid", s(h, "muuid"), "mname", s(h, "mname"), "sdpy", s(h, "sdpy"), "desc", s(h, "desc"),
                    "tcdes", s(h, "tcdes"), "favflag", false);
            for (String k : new String[] {"nature", "taste", "vis", "effect", "attend"}) {
                JsonArray l = new JsonArray();
                for (JsonElement n : Store.arr(h, k)) l.add(obj("name", n.getAsString()));
                d.add(k, l);
            }
            return d;
        });
        sv.on("/tapi/med/additional/type", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement m : Store.arr(herb(st, r), "more")) {
                l.add(obj("muuid", r.s("muuid"), "otype", s(m.getAsJsonObject(), "otype"), "oname", s(m.getAsJsonObject(), "oname")));
            }
            return l;
        });
        sv.on("/tapi/med/additional/type/detail", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement m : Store.arr(herb(st, r), "more")) {
                if (!s(m.getAsJsonObject(), "otype").equals(r.s("otype"))) continue;
                for (JsonElement i : Store.arr(m.getAsJsonObject(), "items")) {
                    l.add(obj("muuid", r.s("muuid"), "name", s(i.getAsJsonObject(), "name"), "content", s(i.getAsJsonObject(), "content")));
                }
            }
            return l;
        });

        // 文献: 按标题或作者检索
        sv.on("/mfm/wenxian/search", r -> {
            String k = r.s("keyword");
            JsonArray l = new JsonArray();
            for (JsonObject w : st.all("wenxian", w -> s(w, "title").contains(k) || s(w, "author").contains(k))) l.add(w);
            return l;
        });
        sv.on("/mfm/wenxian/signal", r -> {
            JsonObject w = st.find("wenxian", "uuid", r.s("wxuuid"));
            return w == null ? VisitServer.err("文献不存在") : w;
        });
        sv.on("/mfm/wenxian/manager", r -> {
            JsonObject u = st.all("users", x -> Store.b(x, "wxmanager")).get(0);
            return obj("uid", s(u, "uid"), "name", s(u, "name"));
        });
    }

    static int status(JsonObject v) {
        boolean all = true;
        for (JsonElement p : Store.arr(v, "patients")) all &= Store.b(p.getAsJsonObject(), "finished");
        return all ? 1 : Store.l(v, "etime") < System.currentTimeMillis() ? 2 : 0;
    }

    /** 随访中已完成 (done) 或未完成的患者 */
    private static JsonArray pats(Store st, JsonObject v, boolean done) {
        JsonArray l = new JsonArray();
        for (JsonElement e : Store.arr(v, "patients")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.b(o, "finished") != done) continue;
            JsonObject p = st.find("patients", "uid", s(o, "uid"));
            l.add(obj("uid", s(p, "uid"), "name", s(p, "name"), "realpath", s(p, "realpath")));
        }
        return l;
    }

    private static JsonObject visit(Store st, VisitServer.Req r) {
        JsonObject v = st.find("visits", "fdid", r.s("fdid"));
        if (v == null) throw new IllegalArgumentException("随访不存在");
        return v;
    }

    private static JsonObject template(Store st, VisitServer.Req r) {
        JsonObject t = st.find("templates", "fmid", r.s("fmid"));
        if (t == null) throw new IllegalArgumentException("模板不存在");
        return t;
    }

    private static JsonObject herb(Store st, VisitServer.Req r) {
        for (JsonElement h : st.o("herbs").getAsJsonArray("herbs")) if (s(h.getAsJsonObject(), "muuid").equals(r.s("muuid"))) return h.getAsJsonObject();
        throw new IllegalArgumentException("没有该药");
    }
}
