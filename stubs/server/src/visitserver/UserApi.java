// Replacement for the app's backend, written for this project: login, user info, profile, about, update check, cid, avatar, verify, topics, positions, diseases, images.
package visitserver;

import static visitserver.Store.obj;
import static visitserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/** 用户与“我”的接口 */
class UserApi {

    static void register(VisitServer sv) {
        Store st = sv.store;

        sv.on("/mapi/doc/login", r -> {
            JsonObject u = st.find("users", "mobile", r.s("mobile"));
            if (u == null || !String.valueOf(r.s("pwd")).equals(s(u, "pwd"))) return VisitServer.err("用户名或密码错误");
            u.addProperty("token", UUID.randomUUID().toString());
            st.lastUid = s(u, "uid");
            return obj("uid", s(u, "uid"), "token", s(u, "token"));
        });

        sv.on("/mfm/user/info", r -> {
            JsonObject u = st.user(r.s("uid") != null ? r.s("uid") : r.uid);
            if (u == null) return VisitServer.err("用户不存在");
            JsonObject d = u.deepCopy();
            d.remove("pwd");
            d.remove("token");
            Store.arr(d, "favorite");
            JsonObject t = st.find("teams", "tkey", s(u, "teamkey"));
            JsonArray tl = new JsonArray();
            if (t != null) {
                d.addProperty("teamname", s(t, "tname"));
                d.add("teamid", t.get("id"));
                tl.add(obj("id", t.get("id"), "tkey", s(t, "tkey"), "tname", s(t, "tname")));
            }
            d.add("teamList", tl);
            d.addProperty("zleaderflag", t != null && s(u, "uid").equals(s(t, "leader")));
            return d;
        });

        sv.on("/mfm/android/cid", r -> {
            st.user(r.s("uid") != null ? r.s("uid") : r.uid).addProperty("cid", r.s("cid"));
            return null;
        });

        sv.on("/mfm/detail/doctor/update", r -> {
            st.user(r.s("uid") != null ? r.s("uid") : r.uid).addProperty("introduce", r.s("introduce"));
            return null;
        });

        sv.on("/mfm/fdoc/adapt/update", r -> {
            String[] keys = r.s("diskey").split(","), names = r.s("disname").split(",");
            JsonArray fav = new JsonArray();
            for (int i = 0; i < keys.length; i++) fav.add(obj("diskey", keys[i], "disname", names[i], "uid", r.uid));
            st.user(r.uid).add("favorite", fav);
            return null;
        });

        sv.on("/mfm/team/update", r -> {
            JsonObject t = st.find("teams", "id", r.s("tid"));
            if (t == null) return VisitServer.err("团队不存在");
            st.user(r.s("uid")).addProperty("teamkey", s(t, "tkey"));
            return VisitServer.ok("已变更到" + s(t, "tname"), null);
        });

        sv.on("/mapi/docposition/list", r -> st.a("positions"));

        sv.on("/mapi/disease/list", r -> {
            JsonObject me = st.user(r.uid);
            String dep = r.s("depkey");
            JsonArray l = new JsonArray();
            for (JsonObject d : st.all("diseases", d -> dep == null || dep.equals(s(d, "depkey")))) {
                boolean fav = false;
                for (JsonElement f : Store.arr(me, "favorite")) fav |= s(d, "diskey").equals(s(f.getAsJsonObject(), "diskey"));
                l.add(obj("diskey", s(d, "diskey"), "disname", s(d, "disname"), "isChecked", fav));
            }
            return l;
        });

        sv.on("/mfm/about/detail", r -> {
            String url = s(st.o("settings").getAsJsonObject("about"), String.valueOf(r.s("type")));
            return url == null ? VisitServer.err("没有该内容") : obj("url", url);
        });

        sv.on("/mfm/version/function/addr", r -> obj("url", "/mfm/about/version/function.html?version=" + r.s("version")));

        // 版本比较: 低于 force 的强制更新 (2), 低于服务器版本的普通更新 (1), 否则无更新 (0)
        sv.on("/mapi/version/check", r -> {
            JsonObject v = st.o("settings").getAsJsonObject("version");
            String mine = String.valueOf(r.s("version"));
            int utype = compare(mine, s(v, "force")) < 0 ? 2 : compare(mine, s(v, "name")) < 0 ? 1 : 0;
            return utype == 0 ? VisitServer.ok("当前已是最新版本", obj("utype", 0))
                    : obj("utype", utype, "name", s(v, "name"), "descs", s(v, "descs"), "url", s(v, "url"));
        });

        sv.on("/mfm/user/portrait/upload", r -> {
            if (r.files.isEmpty()) return VisitServer.err("请选择头像");
            String id = st.saveImage(r.files.get(0));
            st.user(r.uid).addProperty("realpath", id);
            return obj("realpath", id);
        });

        // 认证资料提交: 存下照片, 状态变为认证中 (2)
        sv.on("/mfm/doctor/veiry/img/zg/add", r -> {
            JsonObject u = st.user(r.uid);
            for (byte[] f : r.files) Store.arr(u, "verifyimgs").add(st.saveImage(f));
            u.addProperty("verify", 2);
            return VisitServer.ok("已提交认证", null);
        });

        sv.on("/mfm/topic/detail/add", r -> {
            if (r.s("tdescs") == null || r.s("tdescs").trim().isEmpty()) return VisitServer.err("内容不能为空");
            JsonArray imgs = new JsonArray();
            for (byte[] f : r.files) imgs.add(st.saveImage(f));
            st.a("topics").add(obj("id", st.nextId(), "uid", r.uid, "tdescs", r.s("tdescs"), "imgs", imgs, "ctime", System.currentTimeMillis()));
            return VisitServer.ok("发布成功", null);
        });

        sv.on("/mfm/annoucement/check", r -> st.o("settings").get("announcement"));

        sv.on("/mapi/img", r -> new VisitServer.Raw("image/png", st.image(r.s("id"), r.i("w") > 0 ? r.i("w") : 100, r.i("h") > 0 ? r.i("h") : 100)));
    }

    /** 按点分的数字比较版本号 */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }
}
