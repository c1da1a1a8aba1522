/*
 * Stand-in for the app's own server (not available here): a small HTTP server on 127.0.0.1 that
 * answers the app's API (api/...) and the content calls of the drama and story SDK stand-ins
 * (stub/...) from a JSON data file. Every answer is {"code":int,"msg":string,"data":...}, code 1 = ok.
 *
 * Data file: {"sysconfig":{...}, "adslots":{"type":"slot id"}, "dramas":[...], "stories":[...]}.
 * A drama lists the hot lists it is on ("hotlists"); hot lists come back by hot_num, highest
 * first. Its content entry for the drama SDK is made from its own fields (id = third_movie_id,
 * total = episode count), except for a drama marked "offline", which the SDK does not know.
 * Reading history and error records are kept in memory.
 *
 * Run alone: java -cp <gson.jar>:<classes> stubs.server.StubServer [dataFile] [port]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StubServer {

    static class Data {
        JsonObject sysconfig;
        Map<String, String> adslots = new HashMap<>();
        List<Drama> dramas = new ArrayList<>();
        List<Story> stories = new ArrayList<>();
    }

    static class Drama {
        String id, third_movie_id, display_name, thumb_image = "", category_tags = "", intro = "", hot_num = "0";
        String player_type = "2";
        int total;
        boolean offline;
        List<String> hotlists = new ArrayList<>();
    }

    static class Story {
        long id;
        String title, author, coverImage = "", desc;
        int total;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final int SEARCH_PAGE_SIZE = 10;

    private final Data data;
    private final HttpServer server;
    private final LinkedList<Long> history = new LinkedList<>();
    private final List<String> errors = new ArrayList<>();

    private StubServer(Data data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) serving dataFile. */
    public static StubServer start(int port, String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(GSON.fromJson(json, Data.class), http);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/data/content.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        StubServer stub = start(port, file);
        System.out.println("Stub server for " + file + " at http://127.0.0.1:" + stub.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object[] answer; // {code, msg, data}
        int status = 200;
        switch (ex.getRequestURI().getPath()) {
            case "/api/sysconfig": answer = data.sysconfig == null ? new Object[]{0, "系统配置不存在", null} : ok(data.sysconfig); break;
            case "/api/guanggaowei": answer = adSlot(q.get("type")); break;
            case "/api/delhistory": history.clear(); answer = ok("ok"); break;
            case "/api/search": answer = ok(list(search(q.get("keyword"), intParam(q.get("page"), 1)))); break;
            case "/api/hotlist": answer = ok(list(hotlist(q.get("param")))); break;
            case "/api/recorderror":
                errors.add(q.getOrDefault("message", ""));
                answer = ok("ok");
                break;
            case "/stub/dramas": answer = ok(dramas(q.get("ids"))); break;
            case "/stub/stories": answer = ok(stories(q.get("ids"))); break;
            case "/stub/history":
                answer = ok(historyPage(intParam(q.get("page"), 1), intParam(q.get("size"), 10)));
                break;
            case "/stub/history/add": answer = addHistory(q.get("id")); break;
            case "/stub/errors": answer = ok(errors.size()); break;
            default: answer = new Object[]{0, "no such endpoint", null}; status = 404;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", answer[0]);
        body.put("msg", answer[1]);
        body.put("data", answer[2]);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object[] ok(Object value) {
        return new Object[]{1, "ok", value};
    }

    private Object[] adSlot(String type) {
        String slot = type == null ? null : data.adslots.get(type);
        if (slot == null) return new Object[]{0, "广告位不存在", null};
        Map<String, String> bean = new HashMap<>();
        bean.put("guanggaoweiid", slot);
        return ok(bean);
    }

    /** Dramas on hot list param, highest hot_num first. */
    private List<Drama> hotlist(String param) {
        List<Drama> out = new ArrayList<>();
        for (Drama d : data.dramas) if (d.hotlists.contains(param)) out.add(d);
        out.sort(Comparator.comparingLong((Drama d) -> Long.parseLong(d.hot_num)).reversed());
        return out;
    }

    /** Dramas whose name, tags or intro contain keyword, page (from 1) of 10. */
    private List<Drama> search(String keyword, int page) {
        List<Drama> hits = new ArrayList<>();
        if (keyword != null && !keyword.isEmpty()) {
            for (Drama d : data.dramas) {
                if (d.display_name.contains(keyword) || d.category_tags.contains(keyword) || d.intro.contains(keyword)) {
                    hits.add(d);
                }
            }
        }
        return slice(hits, page, SEARCH_PAGE_SIZE);
    }

    /** The app's list bean: {data:[InfoData]}. */
    private static Map<String, Object> list(List<Drama> dramas) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Drama d : dramas) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", d.id);
            r.put("third_movie_id", d.third_movie_id);
            r.put("display_name", d.display_name);
            r.put("thumb_image", d.thumb_image);
            r.put("category_tags", d.category_tags);
            r.put("intro", d.intro);
            r.put("hot_num", d.hot_num);
            r.put("player_type", d.player_type);
            r.put("isgg", false);
            rows.add(r);
        }
        Map<String, Object> bean = new HashMap<>();
        bean.put("data", rows);
        return bean;
    }

    /** Content entries for the drama SDK: the given ids in order (unknown ones left out), or all. */
    private List<Map<String, Object>> dramas(String ids) {
        Map<Long, Map<String, Object>> known = new LinkedHashMap<>();
        for (Drama d : data.dramas) {
            if (d.offline) continue;
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", Long.parseLong(d.third_movie_id));
            j.put("title", d.display_name);
            j.put("coverImage", d.thumb_image);
            j.put("desc", d.intro);
            j.put("type", d.category_tags);
            j.put("total", d.total);
            known.put(Long.parseLong(d.third_movie_id), j);
        }
        if (ids == null || ids.trim().isEmpty()) return new ArrayList<>(known.values());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Long id : parseIds(ids)) if (known.containsKey(id)) out.add(known.get(id));
        return out;
    }

    /** All stories without an ids parameter; with one, only those ids (none for an empty list). */
    private List<Story> stories(String ids) {
        if (ids == null) return data.stories;
        List<Story> out = new ArrayList<>();
        for (Long id : parseIds(ids)) {
            Story s = story(id);
            if (s != null) out.add(s);
        }
        return out;
    }

    private List<Story> historyPage(int page, int size) {
        List<Story> read = new ArrayList<>();
        for (Long id : history) read.add(story(id));
        return slice(read, page, size);
    }

    private Object[] addHistory(String id) {
        List<Long> ids = id == null ? new ArrayList<>() : parseIds(id);
        if (ids.isEmpty() || story(ids.get(0)) == null) return new Object[]{0, "故事不存在", null};
        Long storyId = ids.get(0);
        history.remove(storyId);
        history.addFirst(storyId);
        return ok("ok");
    }

    private Story story(long id) {
        for (Story s : data.stories) if (s.id == id) return s;
        return null;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static List<Long> parseIds(String ids) {
        List<Long> out = new ArrayList<>();
        for (String s : ids.split(",")) {
            try {
                out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
                // not an id: known to no one
            }
        }
        return out;
    }

    private static int intParam(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }
}
