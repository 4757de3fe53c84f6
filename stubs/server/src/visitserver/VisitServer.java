// Replacement for the app's backend, written for this project: start/stop, routing, requests, replies, auth.
package visitserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 替代应用后端的服务器: 按路径分派, 回复 {status, statusText, data} */
public class VisitServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler { Object handle(Req r) throws Exception; }

    /** 非 JSON 的回复 (图片、文件、网页) */
    static class Raw { String type; byte[] bytes; Raw(String t, byte[] b) { type = t; bytes = b; } }

    /** 带自定义 statusText 的回复 */
    static class Reply { int status; String text; Object data; }

    static Reply err(String text) { Reply r = new Reply(); r.status = 1; r.text = text; return r; }
    static Reply ok(String text, Object data) { Reply r = new Reply(); r.text = text; r.data = data; return r; }

    /** 一个请求: 路径、参数 (查询串、表单、multipart 文本)、上传的文件、请求者 */
    static class Req {
        String path, uid, token;
        Map<String, String> p = new HashMap<>();
        List<byte[]> files = new ArrayList<>();

        String s(String k) { return p.get(k); }
        int i(String k) { String v = p.get(k); return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim()); }
        /** Base64 的 JSON 字段 */
        JsonElement b64(String k) {
            String v = p.get(k);
            return v == null ? null : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8));
        }
    }

    final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    private VisitServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        UserApi.register(this);
        PatientApi.register(this);
        CaseApi.register(this);
        TeamApi.register(this);
        VisitApi.register(this);
    }

    public static VisitServer start(int port) throws IOException {
        VisitServer s = new VisitServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        VisitServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("visit server on port " + s.port());
    }

    /** 登记接口, path 不含前缀 /pub/sylla */
    void on(String path, Handler h) { routes.put("/pub/sylla" + path, h); }

    private synchronized void serve(HttpExchange ex) throws IOException {
        Object result;
        try {
            Req r = read(ex);
            Handler h = routes.containsKey(r.path) ? routes.get(r.path) : routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
            if (r.path.endsWith(".html") || r.path.endsWith(".jsp")) {
                result = page(r.path);
            } else if (h == null) {
                result = err("没有这个接口: " + r.path);
            } else if (r.uid != null && !r.path.contains("/mapi/") && store.user(r.uid) != null
                    && !r.token.equals(Store.s(store.user(r.uid), "token"))) {
                result = err("登录已失效，请重新登录");
            } else {
                if (r.uid == null) r.uid = store.lastUid;
                result = h.handle(r);
            }
        } catch (Exception e) {
            result = err(e instanceof IllegalArgumentException ? e.getMessage() : "服务器出错: " + e);
        }
        byte[] body;
        String type;
        if (result instanceof Raw) {
            body = ((Raw) result).bytes;
            type = ((Raw) result).type;
        } else {
            Reply rep = result instanceof Reply ? (Reply) result : ok("成功", result);
            JsonObject o = new JsonObject();
            o.addProperty("status", rep.status);
            o.addProperty("statusText", rep.text);
            if (rep.data != null) o.add("data", GSON.toJsonTree(rep.data));
            body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Raw page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name
                + "</h3><p>本页由替代服务器提供。</p></body></html>";
        return new Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.uid = ex.getRequestHeaders().getFirst("uid");
        r.token = ex.getRequestHeaders().getFirst("token");
        if (r.token == null) r.token = "";
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** multipart: 文本部分作参数, name="file" 的部分作文件 */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int pos = all.indexOf(sep);
        while (pos >= 0) {
            int start = pos + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(sep, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next - 2);
            int h = part.indexOf("\r\n\r\n");
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            int n = head.indexOf("name=\"") + 6;
            String name = head.substring(n, head.indexOf('"', n));
            if (head.contains("filename=")) {
                r.files.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
