/*
 * Stand-in for the app's server (the Constants endpoints): a small JDK HTTP server on 127.0.0.1.
 * Endpoints (form or multipart POSTs) answer {"code":"SUCCESS","data":...} computed from data.json
 * beside this file; it also serves the geo files (/geo/), downloads (/files/) and uploads (/upload/).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class KeqiaoServer {
    static final double NEAR_KM = 3;
    private final String base;
    private final JsonObject data;
    private final Path uploads;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final JsonArray tracks = new JsonArray();
    private final Map<String, JsonArray> stored = new HashMap<>();
    private int nextTrackId = 1;

    static class Part {
        final String name, filename;
        final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public static void main(String[] args) throws IOException {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Keqiao server stand-in: -Dkeqiao.baseUrl=" + base + " -Dkeqiao.baseGeoUrl=" + base + "/geo/");
    }

    /** Starts on a free port and returns the base URL, e.g. http://127.0.0.1:40123. */
    public static String start() throws IOException {
        return start(0);
    }

    public static String start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        KeqiaoServer server = new KeqiaoServer("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server.base;
    }

    KeqiaoServer(String base) throws IOException {
        this.base = base;
        data = JsonParser.parseReader(new InputStreamReader(resource("data.json"), UTF_8)).getAsJsonObject();
        uploads = Files.createTempDirectory("keqiao-upload");
    }

    private static InputStream resource(String name) {
        return name.contains("..") ? null : KeqiaoServer.class.getClassLoader().getResourceAsStream("server/" + name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.matches("/(geo|files|upload)/.*")) {
            serveFile(ex, path);
            return;
        }
        Map<String, String> p = new HashMap<>();
        List<Part> files = new ArrayList<>();
        readBody(ex, p, files);
        JsonObject answer;
        try {
            answer = answer(path, p, files, ex);
        } catch (RuntimeException e) {
            answer = fail(String.valueOf(e));
        }
        if (answer == null) {
            send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(UTF_8));
        } else {
            send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(answer).getBytes(UTF_8));
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> p, List<Part> files, HttpExchange ex) throws IOException {
        Matcher c = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
        String session = c.find() ? c.group(1) : null;
        Integer user = session == null ? null : sessions.get(session);
        switch (path) {
            case "/scenic/getAllScenic":
                return ok(list("scenic", "scenicBeauty", p.get("scenicBeauty")));
            case "/scenic/getScenicById":
                return found(withShapes(find("scenic", "scenicId", p.get("scenicId"))));
            case "/map/getNearbyScenic":
                return ok(near(Arrays.asList(new double[]{Double.parseDouble(p.get("scenicTdtLng")), Double.parseDouble(p.get("scenicTdtLat"))}), new JsonArray()));
            case "/map/getMapPoi":
                JsonArray pois = list("poi", "poiType", p.get("poiType"));
                for (JsonElement e : pois) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("poiUnusedNum", o.get("poiAllNum").getAsInt() - o.get("poiUsedNum").getAsInt());
                }
                return ok(pois);
            case "/route/getRouteById":
                return found(withShapes(find("route", "routeId", p.get("routeId"))));
            case "/route/getScenicByRouteId":
                return ok(routeSpots(p.get("routeId")));
            case "/route/getAroundByRouteId":
                JsonArray spots = routeSpots(p.get("routeId"));
                List<double[]> points = new ArrayList<>();
                for (JsonElement e : spots) points.add(lngLat(e.getAsJsonObject()));
                return ok(near(points, spots));
            case "/login":
                for (JsonElement e : data.getAsJsonArray("user")) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("username").getAsString().equals(p.get("username")) && u.get("password").getAsString().equals(p.get("password"))) {
                        String id = UUID.randomUUID().toString().replace("-", "");
                        sessions.put(id, u.get("userId").getAsInt());
                        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
                        JsonObject info = u.deepCopy();
                        info.remove("password");
                        return ok(info);
                    }
                }
                return fail("用户名或密码错误");
            case "/logout":
                if (session != null) sessions.remove(session);
                return ok(JsonNull.INSTANCE);
            case "/about/getUpdateMessage":
                JsonObject update = data.getAsJsonObject("update"), msg = new JsonObject();
                boolean older = Integer.parseInt(p.get("versionCode")) < update.get("versionCode").getAsInt();
                msg.addProperty("umVersionCode", update.get("versionCode").getAsInt());
                msg.addProperty("umDownUrl", older ? base + update.get("umDownUrl").getAsString() : "");
                msg.addProperty("umInfo", older ? update.get("umInfo").getAsString() : "");
                return ok(msg);
            case "/about/getAboutContent":
                JsonElement file = data.getAsJsonObject("about").get(String.valueOf(p.get("aboutName")));
                JsonObject about = file == null ? fail("无此内容") : ok(new JsonPrimitive(base + file.getAsString()));
                about.addProperty("message", p.get("aboutName"));
                return about;
            case "/track/getTrack":
            case "/track/getSingleTrack":
            case "/track/deleteTrack":
            case "/track/addTrack":
            case "/comment/addComment":
            case "/travel/addTravel":
                return user == null ? notLogin() : userAnswer(path, p, files, user);
            default:
                return null;
        }
    }

    private JsonObject userAnswer(String path, Map<String, String> p, List<Part> files, int user) throws IOException {
        JsonArray mine = new JsonArray();
        JsonObject track = null;
        for (int i = tracks.size() - 1; i >= 0; i--) {
            JsonObject t = tracks.get(i).getAsJsonObject();
            if (t.get("trackUserId").getAsInt() != user) continue;
            mine.add(t);
            if (t.get("trackId").getAsString().equals(p.get("trackId"))) track = t;
        }
        switch (path) {
            case "/track/getTrack":
                return ok(mine);
            case "/track/getSingleTrack":
                return found(track);
            case "/track/deleteTrack":
                return track != null && tracks.remove(track) ? ok(JsonNull.INSTANCE) : fail("轨迹不存在");
            case "/track/addTrack":
                int id = nextTrackId++;
                JsonObject t = new JsonObject();
                t.addProperty("trackId", id);
                for (String k : new String[]{"trackName", "trackTime", "trackArea", "trackLength", "trackPoints", "trackPictures"}) {
                    t.addProperty(k, p.get(k));
                }
                try {
                    t.addProperty("trackDuration", (int) Double.parseDouble(p.get("trackDuration")));
                } catch (RuntimeException e) {
                    t.add("trackDuration", JsonNull.INSTANCE);
                }
                t.addProperty("trackUserId", user);
                t.addProperty("trackDelete", false);
                Path dir = Files.createDirectories(uploads.resolve(String.valueOf(id)));
                for (Part f : files) {
                    String name = Paths.get(f.filename).getFileName().toString();
                    Files.write(dir.resolve(name), f.bytes);
                    if (f.name.equals("trackPreviewFile")) {
                        t.addProperty("trackPreview", base + "/upload/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
                    }
                }
                tracks.add(t);
                return ok(t);
            default:
                JsonObject entry = new Gson().toJsonTree(p).getAsJsonObject();
                entry.addProperty("userId", user);
                stored.computeIfAbsent(path, k -> new JsonArray()).add(entry);
                JsonObject route = "路线".equals(p.get("commentTargetType")) ? find("route", "routeId", p.get("commentTargetId")) : null;
                String count = route == null ? null : "满意".equals(p.get("commentLevel")) ? "routePositiveNum"
                        : "一般".equals(p.get("commentLevel")) ? "routeNormalNum" : "不满意".equals(p.get("commentLevel")) ? "routeNegativeNum" : null;
                if (count != null) route.addProperty(count, (route.has(count) ? route.get(count).getAsInt() : 0) + 1);
                return ok(entry);
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "SUCCESS");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "FAIL");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject notLogin() {
        JsonObject o = fail("请先登录");
        o.addProperty("code", "NOT_LOGIN");
        return o;
    }

    private static JsonObject found(JsonObject data) {
        return data == null ? fail("未找到") : ok(data);
    }

    /** A copy of a record whose relative *Url values ("/geo/..") become absolute URLs. */
    private JsonObject out(JsonObject rec) {
        JsonObject o = rec.deepCopy();
        for (String k : rec.keySet()) {
            if (k.endsWith("Url") && rec.get(k).getAsString().startsWith("/")) o.addProperty(k, base + rec.get(k).getAsString());
        }
        return o;
    }

    /** As out, with each *ShapeJson filled from the geo file that its *ShapeUrl names. */
    private JsonObject withShapes(JsonObject rec) throws IOException {
        if (rec == null) return null;
        JsonObject o = out(rec);
        for (String k : rec.keySet()) {
            String json = k.replace("ShapeUrl", "ShapeJson");
            if (k.endsWith("ShapeUrl") && !rec.has(json)) {
                try (InputStream in = resource(rec.get(k).getAsString().substring(1))) {
                    if (in != null) o.addProperty(json, new String(in.readAllBytes(), UTF_8));
                }
            }
        }
        return o;
    }

    private JsonObject find(String kind, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The records of a kind whose key equals value (all of them when value is null). */
    private JsonArray list(String kind, String key, String value) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value == null || v != null && v.getAsString().equals(value)) a.add(out(e.getAsJsonObject()));
        }
        return a;
    }

    private JsonArray routeSpots(String routeId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("scenic")) {
            JsonElement r = e.getAsJsonObject().get("scenicRoute");
            if (r != null && Arrays.asList(r.getAsString().split(",")).contains(routeId)) a.add(out(e.getAsJsonObject()));
        }
        return a;
    }

    private static double[] lngLat(JsonObject s) {
        return new double[]{s.get("scenicTdtLng").getAsDouble(), s.get("scenicTdtLat").getAsDouble()};
    }

    /** Spots within NEAR_KM of any of the points, nearest first, leaving out those in except. */
    private JsonArray near(List<double[]> points, JsonArray except) {
        List<JsonObject> hits = new ArrayList<>();
        Map<JsonObject, Double> km = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("scenic")) {
            JsonObject s = out(e.getAsJsonObject());
            if (except.contains(s)) continue;
            double d = Double.MAX_VALUE;
            for (double[] q : points) d = Math.min(d, distanceKm(q, lngLat(s)));
            if (d <= NEAR_KM) {
                hits.add(s);
                km.put(s, d);
            }
        }
        hits.sort(Comparator.comparingDouble(km::get));
        JsonArray a = new JsonArray();
        hits.forEach(a::add);
        return a;
    }

    static double distanceKm(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }

    private static void readBody(HttpExchange ex, Map<String, String> p, List<Part> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            for (String kv : new String(body, UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(body, ISO_8859_1);
        int at = s.indexOf(boundary);
        while (at >= 0 && !s.startsWith("--", at + boundary.length())) {
            int start = at + boundary.length() + 2, next = s.indexOf("\r\n" + boundary, start);
            if (next < 0) break;
            int split = s.indexOf("\r\n\r\n", start);
            String head = new String(s.substring(start, split).getBytes(ISO_8859_1), UTF_8);
            byte[] content = s.substring(split + 4, next).getBytes(ISO_8859_1);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) p.put(name, new String(content, UTF_8));
            else files.add(new Part(name, filename, content));
            at = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        if (path.startsWith("/upload/")) {
            Path f = uploads.resolve(path.substring(8)).normalize();
            if (f.startsWith(uploads) && Files.isRegularFile(f)) bytes = Files.readAllBytes(f);
        } else {
            try (InputStream in = resource(path.substring(1))) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("not found " + path).getBytes(UTF_8));
            return;
        }
        String type = Files.probeContentType(Paths.get(path));
        send(ex, 200, path.endsWith(".json") ? "application/json;charset=utf-8" : type == null ? "application/octet-stream" : type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
