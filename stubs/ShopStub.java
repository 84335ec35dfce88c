/*
 * Stand-in for the app maker's shop API and version server, which can't be had here.
 * It serves only the paths the app calls, each answer computed from the request and from the
 * goods listed in a tab-separated data file (first line: the field names, as the app reads them).
 *
 *   java stubs/ShopStub.java PORT [stubs/goods.tsv]
 *
 * Point the app at it with -Dzyh.api.url=http://127.0.0.1:PORT and
 * -Dversion.url=http://127.0.0.1:PORT/zyh_version/1.0/release/version.json (see README.md).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopStub {

    static final List<Map<String, String>> goods = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        List<String> lines = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/goods.tsv"), StandardCharsets.UTF_8);
        String[] fields = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] values = line.split("\t");
            Map<String, String> item = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i++) item.put(fields[i], values[i]);
            goods.add(item);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/zyh/pdd/ddk/goods/search", ShopStub::search);
        server.createContext("/zyh/pdd/ddk/goods/promotion/url/generate", ShopStub::promotionUrl);
        server.createContext("/zyh_version/", ShopStub::version);
        server.start();
        System.out.println("ShopStub: " + goods.size() + " goods on http://127.0.0.1:" + port);
    }

    /** keyword, page (from 1), page_size: that page of the goods whose name holds the keyword. */
    static void search(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String keyword = q.get("keyword");
        if (keyword == null || keyword.isEmpty()) {
            reply(ex, error(10001, "keyword is required"));
            return;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> item : goods) {
            if (item.get("goods_name").contains(keyword)) found.add(item);
        }
        int page = Math.max(1, intOf(q.get("page"), 1));
        int size = Math.max(1, intOf(q.get("page_size"), 20));
        int from = Math.min(found.size(), (page - 1) * size);
        List<String> list = new ArrayList<>();
        for (Map<String, String> item : found.subList(from, Math.min(found.size(), from + size))) {
            list.add(object(item));
        }
        reply(ex, "{\"error_code\":0,\"total_count\":" + found.size() + ",\"goods_list\":[" + String.join(",", list) + "]}");
    }

    /** goods_id_list, p_id_own_u_id, [token]: a promotion link for the first goods id. */
    static void promotionUrl(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String id = String.valueOf(q.get("goods_id_list")).replaceAll("[\\[\\]\\s]", "").split(",")[0];
        for (Map<String, String> item : goods) {
            if (item.get("goods_id").equals(id)) {
                String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/goods.html?goods_id=" + id
                        + "&pid=" + q.get("p_id_own_u_id") + (q.containsKey("token") ? "&cpsSign=" + q.get("token") : "");
                reply(ex, "{\"error_code\":0,\"goods_promotion_url_list\":[{\"goods_id\":" + id + ",\"url\":" + string(url) + "}]}");
                return;
            }
        }
        reply(ex, error(60001, "goods not found: " + id));
    }

    /** The version document: the web client and this document, both on this server. */
    static void version(HttpExchange ex) throws IOException {
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        reply(ex, "{\"client_url\":" + string(host + "/zyh_client/?t_version=" + System.currentTimeMillis())
                + ",\"version_json_url\":" + string(host + ex.getRequestURI().getPath()) + "}");
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Whole numbers and booleans as they are, everything else as a string. */
    static String object(Map<String, String> item) {
        List<String> members = new ArrayList<>();
        for (Map.Entry<String, String> e : item.entrySet()) {
            String v = e.getValue();
            boolean raw = v.matches("-?\\d+") || v.equals("true") || v.equals("false");
            members.add(string(e.getKey()) + ":" + (raw ? v : string(v)));
        }
        return "{" + String.join(",", members) + "}";
    }

    static String string(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String error(int code, String msg) {
        return "{\"error_code\":" + code + ",\"error_msg\":" + string(msg) + "}";
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
