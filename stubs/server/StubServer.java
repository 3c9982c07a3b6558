// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering every endpoint the app calls, from data.json beside it.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend, on 127.0.0.1 only. Every API answer is the envelope
 * {"typeCode":1,"msg":"ok","data":...,"dataList":[...]} (typeCode 0 and a msg on error), computed from
 * the request: pages of 20, lastCreateTime and lastId cursors, distances, likes, joins, posts and
 * comments, kept in memory for the life of the server. Files under /files/ are made on first request in
 * workDir/files and served with Range; uploads go to workDir/uploads. Nothing is written elsewhere.
 * Parameters come from the query and from the body (form, JSON, multipart); the user is the uuid one.
 */
public final class StubServer {
    static final int PAGE = 20;
    static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]{0,120}");
    static final Set<String> STRINGIFY = Set.of("bundleExtra", "resultJson");

    /** One API request: its parameters from the query and the body, and the files it uploaded. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final List<String[]> files = new ArrayList<>(); // {partName, savedName}

        /** The first of the names with a usable value, else null ("", "null" and "undefined" count as none). */
        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isBlank() && !v.equals("null") && !v.equals("undefined")) return v.trim();
            }
            return null;
        }
        int i(String name, int def) {
            try { String v = s(name); return v == null ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
        long l(String name, long def) {
            try { String v = s(name); return v == null ? def : Long.parseLong(v); } catch (NumberFormatException e) { return def; }
        }
        Double d(String name) {
            try { String v = s(name); return v == null ? null : Double.parseDouble(v); } catch (NumberFormatException e) { return null; }
        }
    }

    /** An error answer: typeCode 0 with this message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        ApiError(String msg) { super(msg); }
    }

    interface Api { Object[] call(Req r); } // returns {data, dataList}

    private final HttpServer http;
    private final ExecutorService pool;
    private final File filesDir, uploadsDir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Api> routes = new HashMap<>();
    private final AtomicInteger seq = new AtomicInteger(5000);
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<String> knownFiles = new HashSet<>();

    // data and per-user state (guarded by this)
    private final JsonObject config, update, gen;
    private final Map<String, List<JsonObject>> d = new HashMap<>();
    private final Map<String, JsonArray> chapters = new HashMap<>();
    private final Map<String, Set<String>> joined = new HashMap<>(), readNotices = new HashMap<>(),
            downloaded = new HashMap<>(), likedBy = new HashMap<>();
    private final Map<String, LinkedList<String>> history = new HashMap<>();

    private StubServer(int port, File workDir) throws IOException {
        filesDir = new File(workDir, "files");
        uploadsDir = new File(workDir, "uploads");
        Files.createDirectories(filesDir.toPath());
        Files.createDirectories(uploadsDir.toPath());
        JsonObject root = JsonParser.parseString(readData()).getAsJsonObject();
        config = root.getAsJsonObject("config");
        update = root.getAsJsonObject("update");
        gen = root.getAsJsonObject("generate");
        for (Map.Entry<String, JsonElement> e : root.entrySet())
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) if (x.isJsonObject()) l.add(x.getAsJsonObject());
                d.put(e.getKey(), l);
            }
        generate(root);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port); workDir is the only folder it writes in. */
    public static StubServer start(int port, File workDir) {
        try {
            return new StubServer(port, workDir);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in failed to start: " + e, e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** args: [port] [workDir]; default 8080 and a new temp folder. Prints the URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("stub-server").toFile();
        StubServer s = start(port, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.url());
        System.out.println("workDir: " + dir.getAbsolutePath());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** data.json as the classpath resource /server/data.json, else the file stubs/server/data.json. */
    static String readData() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        File f = new File("stubs/server/data.json");
        if (f.isFile()) return Files.readString(f.toPath());
        throw new IOException("data.json not found: neither resource /server/data.json nor " + f.getAbsolutePath());
    }

    // ------------------------------------------------------------------ JSON helpers

    private List<JsonObject> L(String k) { return d.computeIfAbsent(k, x -> new ArrayList<>()); }

    private static JsonElement get(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }
    private static String str(JsonObject o, String k) { JsonElement e = get(o, k); return e == null ? null : e.getAsString(); }
    private static int num(JsonObject o, String k) { JsonElement e = get(o, k); return e == null ? 0 : e.getAsInt(); }
    private static long lnum(JsonObject o, String k) { JsonElement e = get(o, k); return e == null ? 0 : e.getAsLong(); }
    private static double dnum(JsonObject o, String k) { JsonElement e = get(o, k); return e == null ? 0 : e.getAsDouble(); }
    private static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        JsonElement e = get(o, k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }
    private static JsonArray arr(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object o : c) a.add(o instanceof JsonElement ? (JsonElement) o : new JsonPrimitive(String.valueOf(o)));
        return a;
    }
    /** Sets key/value pairs on o (null, JsonElement, Number, Boolean, Collection or text). */
    private static JsonObject set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Collection) o.add(k, arr((Collection<?>) v));
            else o.addProperty(k, v.toString());
        }
        return o;
    }
    private static JsonObject obj(Object... kv) { return set(new JsonObject(), kv); }
    private static String pick(List<String> l, int i) { return l.isEmpty() ? "" : l.get(Math.floorMod(i, l.size())); }
    private static String fmt(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }
    private static <T> List<T> filter(List<T> l, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : l) if (p.test(t)) out.add(t);
        return out;
    }
    private JsonObject byKey(String list, String key, String v) {
        for (JsonObject o : L(list)) if (v != null && v.equals(str(o, key))) return o;
        return null;
    }
    private JsonObject byMId(String list, String mId) { return byKey(list, "mId", mId); }
    /** The item whose mId or id equals the value, or an error. */
    private JsonObject find(String list, String value, String what) {
        if (value != null) for (JsonObject o : L(list)) if (value.equals(str(o, "mId")) || value.equals(str(o, "id"))) return o;
        throw new ApiError(value == null ? "缺少参数：" + what : "没有这个" + what + "：" + value);
    }

    // ------------------------------------------------------------------ data made from data.json

    private void generate(JsonObject root) {
        List<String> pre = strs(gen, "gamePrefixes"), suf = strs(gen, "gameSuffixes");
        for (int id = L("games").size() + 1; id <= num(gen, "games"); id++)
            L("games").add(obj("id", id, "name", pick(pre, id) + pick(suf, id / pre.size()) + id, "package_name", "com.example.game.g" + id,
                    "cover_img", "/img/game_" + id + ".png", "summary", "第 " + id + " 款游戏", "file", "game_" + id + ".apk", "downloads", id * 37 % 500,
                    "second_list", List.of(obj("id", id * 10 + 1, "name", "电信一区"), obj("id", id * 10 + 2, "name", "联通一区"))));
        for (JsonObject g : L("games")) {
            set(g, "mId", "g" + num(g, "id"), "mid", "g" + num(g, "id"), "title", str(g, "name"), "coverImg", str(g, "cover_img"), "down_url", "/files/" + str(g, "file"));
            knownFiles.add(str(g, "file"));
            for (JsonElement z : g.getAsJsonArray("second_list")) set(z.getAsJsonObject(), "selected", false);
        }
        knownFiles.add(str(update, "appUrl").replace("/files/", ""));
        // churches: a few more per town, around the town's point
        List<String> cs = strs(gen, "churchSuffixes");
        int next = 101;
        for (JsonObject t : L("xiangs"))
            for (int j = 1; j <= num(gen, "churchesPerTown"); j++, next++)
                L("cuns").add(obj("id", next, "mId", "cun" + next, "xiang", str(t, "mId"), "name", str(t, "name").replace("街道", "") + pick(cs, j) + "(" + j + ")",
                        "lat", dnum(t, "lat") + 0.004 * j, "lng", dnum(t, "lng") - 0.003 * j, "address", str(t, "name") + "幸福路" + j * 11 + "号",
                        "summary", "主日聚会：周日上午", "coverImg", "/img/cun_" + next + ".png", "members", 10 + next % 40));
        for (JsonObject c : L("cuns")) {
            JsonObject t = byMId("xiangs", str(c, "xiang")), x = byMId("xians", str(t, "parent")),
                    ci = byMId("cities", str(x, "parent")), p = byMId("provinces", str(ci, "parent"));
            set(c, "xiangMId", str(t, "mId"), "xianMId", str(x, "mId"), "cityMId", str(ci, "mId"), "provinceMId", str(p, "mId"),
                    "address", str(p, "name") + str(ci, "name") + str(x, "name") + str(c, "address"), "title", str(c, "name"), "cunMId", str(c, "mId"));
        }
        for (JsonObject u : L("users")) {
            String id = str(u, "uuid");
            joined.put(id, new LinkedHashSet<>(strs(u, "joined")));
            history.put(id, new LinkedList<>(strs(u, "history")));
            readNotices.put(id, new HashSet<>(strs(u, "read")));
            downloaded.put(id, new HashSet<>(strs(u, "downloaded")));
        }
        // posts: more per church, older than the given ones; a third with images, a third videos
        List<String> texts = strs(gen, "postTexts");
        List<JsonObject> authors = L("authors");
        int pid = 101;
        for (Map.Entry<String, JsonElement> e : gen.getAsJsonObject("postsPerCun").entrySet())
            for (int i = 0; i < e.getValue().getAsInt(); i++, pid++) {
                int kind = i % 3;
                JsonObject p = obj("id", pid, "cunMId", e.getKey(), "uuid", str(authors.get(i % authors.size()), "uuid"), "summary", pick(texts, i) + " #" + (i + 1),
                        "createTime", 1642900000000L - (pid - 100) * 3 * 3600_000L, "likes_total", pid * 7 % 30, "stype", kind == 0 ? 3 : kind == 1 ? 0 : 1);
                if (kind == 0) set(p, "sImages", List.of("/img/post_" + pid + "_1.png", "/img/post_" + pid + "_2.png"));
                if (kind == 2) set(p, "cover", "/img/post_" + pid + "_cover.png", "videoUrl", "/files/post_video_1.mp4");
                L("posts").add(p);
            }
        for (JsonObject p : L("posts")) {
            set(p, "mId", "sq" + num(p, "id"));
            likedBy.put(str(p, "mId"), new HashSet<>(strs(p, "likedBy")));
            p.remove("likedBy");
            if (str(p, "videoUrl") != null) knownFiles.add(str(p, "videoUrl").replace("/files/", ""));
        }
        // comments on some posts, for paging
        List<String> ct = strs(gen, "commentTexts");
        int cid = 201;
        for (Map.Entry<String, JsonElement> e : gen.getAsJsonObject("commentsOnPost").entrySet())
            for (int i = 0; i < e.getValue().getAsInt(); i++, cid++)
                L("comments").add(obj("id", cid, "fun", 2, "activityId", Integer.parseInt(e.getKey()), "uuid", str(authors.get(i % authors.size()), "uuid"),
                        "content", pick(ct, i) + " " + (i + 1), "created_at", fmt(1642700000000L + i * 600_000L), "likes", i % 4));
        // books per tag (chapters made from their title unless given), videos per category, hymns, prayers per tag
        int bid = 101;
        for (JsonObject tag : L("bookTags")) {
            int tagId = num(tag, "tagID");
            for (int n = filter(L("books"), b -> num(b, "tagID") == tagId).size() + 1; n <= num(gen, "booksPerTag"); n++, bid++)
                L("books").add(obj("id", bid, "mId", "b" + bid, "tagID", tagId, "title", str(tag, "name") + "书卷 " + n, "auth", "作者" + (bid % 7 + 1),
                        "summary", str(tag, "name") + "类的第 " + n + " 本书。", "coverImg", "/img/book_" + bid + ".png", "fromWhere", "stub", "detailType", "normal"));
        }
        for (JsonObject b : L("books")) {
            if (get(b, "chapters") != null) chapters.put(str(b, "mId"), b.remove("chapters").getAsJsonArray());
            set(b, "name", str(b, "title"), "content", str(b, "summary"), "chapterCount", chapterCount(b), "chapterMId", str(b, "mId") + "-1");
        }
        int vid = 101;
        for (JsonObject cat : L("videoCategories")) {
            int catId = num(cat, "id");
            for (int n = filter(L("videos"), v -> num(v, "categoryId") == catId).size() + 1; n <= num(gen, "videosPerCategory"); n++, vid++)
                L("videos").add(obj("id", vid, "mId", "v" + vid, "categoryId", catId, "title", str(cat, "name") + "视频 " + n, "img", "/img/video_" + vid + ".png",
                        "videoUrl", "/files/video_" + vid + ".mp4", "play_count", String.valueOf(vid * 13 % 1000), "pub_time", fmt(1642000000000L - n * 86400_000L).substring(0, 10)));
        }
        for (JsonObject v : L("videos")) {
            set(v, "art_id", num(v, "id"), "content_id", num(v, "id"), "coverImg", str(v, "img"), "comment_count", "0", "gcwType", "video",
                    "created_at", str(v, "pub_time") + " 08:00:00", "updated_at", str(v, "pub_time") + " 08:00:00",
                    "category", str(find("videoCategories", str(v, "categoryId"), "视频分类"), "name"));
            knownFiles.add(str(v, "videoUrl").replace("/files/", ""));
        }
        for (int n = L("hymns").size() + 1; n <= num(gen, "hymns"); n++)
            L("hymns").add(obj("id", n, "title", "赞美诗 第" + n + "首", "author", "诗班", "coverImg", "/img/hymn_" + n + ".png", "file", "hymn_" + n + ".mp3", "duration", 120 + n * 7 % 120));
        for (JsonObject h : L("hymns")) knownFiles.add(str(h, "file"));
        int prid = 101;
        for (String tag : strs(root, "prayerTags"))
            for (int n = filter(L("prayers"), p -> tag.equals(str(p, "tag"))).size() + 1; n <= num(gen, "prayersPerTag"); n++, prid++)
                L("prayers").add(obj("id", prid, "tag", tag, "title", tag + " 第" + n + "篇", "content", "主啊，" + pick(strs(gen, "chapterLines"), n) + "奉主名求，阿们。"));
        for (JsonObject p : L("prayers"))
            set(p, "mId", "pr" + num(p, "id"), "coverImg", "/img/prayer_" + num(p, "id") + ".png", "createTime", 1642900000000L - num(p, "id") * 86400_000L);
        for (JsonObject n : L("notices")) set(n, "mId", "n" + num(n, "id"), "created_at", fmt(lnum(n, "createTime")));
        for (JsonObject c : L("circles")) set(c, "name", str(c, "title"));
    }

    // ------------------------------------------------------------------ views computed per request

    private static Object[] ok(Object data, List<?> list) { return new Object[]{data, list}; }
    private static Object[] list(List<?> list) { return new Object[]{null, list}; }

    /** Page `page` (1-based, default 1) of 20. */
    private static <T> List<T> page(List<T> all, Req r) {
        int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** The logged-in user named by the uuid parameter, or null. */
    private JsonObject user(Req r) { return byKey("users", "uuid", r.s("uuid")); }
    private JsonObject needUser(Req r) {
        JsonObject u = user(r);
        if (u == null) throw new ApiError(r.s("uuid") == null ? "请先登录" : "用户不存在，请重新登录");
        return u;
    }
    private String uid(JsonObject u) { return str(u, "uuid"); }
    /** Name and avatar of a user or author. */
    private JsonObject person(String uuid) {
        JsonObject p = byKey("users", "uuid", uuid);
        if (p == null) p = byKey("authors", "uuid", uuid);
        return p != null ? p : obj("nickname", "匿名", "avatar", "");
    }

    private Integer versionOf(Req r) {
        String v = r.s("version", "versionCode", "appVersion");
        try { return v == null ? null : (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw new ApiError("version 不是数字：" + v); }
    }

    private JsonObject userView(JsonObject u, Req r) {
        JsonObject v = u.deepCopy();
        for (String k : List.of("password", "joined", "history", "read", "downloaded")) v.remove(k);
        Integer version = versionOf(r);
        return set(v, "canUpdate", version != null && version < num(update, "version"));
    }

    private JsonObject gameView(JsonObject g, JsonObject u) {
        return set(g.deepCopy(), "has_down_int", u != null && downloaded.get(uid(u)).contains(str(g, "mId")) ? 1 : 0);
    }

    private JsonObject cunView(JsonObject c, JsonObject u) {
        String m = str(c, "mId");
        long members = num(c, "members") + joined.values().stream().filter(s -> s.contains(m)).count();
        return set(c.deepCopy(), "isJoin", u != null && joined.get(uid(u)).contains(m) ? 1 : 0, "members", members);
    }

    private JsonObject postView(JsonObject p, JsonObject u) {
        JsonObject who = person(str(p, "uuid")), cun = byMId("cuns", str(p, "cunMId"));
        String summary = str(p, "summary") == null ? "" : str(p, "summary");
        List<String> imgs = strs(p, "sImages");
        List<JsonObject> photos = new ArrayList<>();
        for (String s : imgs) photos.add(obj("imgUrl", s));
        int id = num(p, "id");
        return set(p.deepCopy(), "nickname", str(who, "nickname"), "avatar", str(who, "avatar"), "cunMsg", cun == null ? null : str(cun, "name"),
                "title", summary.length() > 20 ? summary.substring(0, 20) : summary, "sImages", imgs, "photos", photos,
                "coverImg", imgs.isEmpty() ? str(p, "cover") : imgs.get(0),
                "discuss_total", filter(L("comments"), c -> num(c, "fun") == 2 && num(c, "activityId") == id).size(),
                "islike", u != null && likedBy.get(str(p, "mId")).contains(uid(u)) ? 1 : 0, "created_at", fmt(lnum(p, "createTime")));
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject who = person(str(c, "uuid"));
        JsonObject v = set(c.deepCopy(), "mId", "cm" + num(c, "id"), "nickname", str(who, "nickname"), "avatar", str(who, "avatar"), "islike", 0);
        if (str(c, "toUuid") != null && !str(c, "toUuid").isEmpty()) set(v, "toNickname", str(person(str(c, "toUuid")), "nickname"));
        if (num(c, "parentId") > 0) set(v, "parentMId", "cm" + num(c, "parentId"));
        return v;
    }

    private static JsonObject mp3(String mId, String title, String file, String cover, int duration, String author) {
        return obj("id", Math.abs(mId.hashCode() % 100000), "mId", mId, "title", title, "trackTitle", title, "url", "/files/" + file, "playUrl", "/files/" + file,
                "coverImg", cover, "duration", duration, "author", author, "selected", false);
    }

    private int chapterCount(JsonObject b) {
        JsonArray given = chapters.get(str(b, "mId"));
        return given != null ? given.size() : num(gen, "chaptersPerBook");
    }

    private JsonObject chapter(JsonObject b, int k) {
        String bm = str(b, "mId");
        JsonArray given = chapters.get(bm);
        String title = "第" + k + "章", text;
        if (given != null) {
            title = str(given.get(k - 1).getAsJsonObject(), "title");
            text = str(given.get(k - 1).getAsJsonObject(), "content");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(str(b, "title")).append("：").append(pick(strs(gen, "chapterLines"), k + i)).append('\n');
            text = sb.toString().trim();
        }
        return obj("mId", bm + "-" + k, "chapterMId", bm + "-" + k, "bookMId", bm, "index", k, "title", title, "content", text,
                "preMId", k > 1 ? bm + "-" + (k - 1) : null, "nextMId", k < chapterCount(b) ? bm + "-" + (k + 1) : null);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparingLong((JsonObject o) -> lnum(o, "createTime")).reversed());
        return out;
    }

    /** Posts, newest first: the 20 older than lastCreateTime when it is sent, else page `page`. */
    private Object[] squares(Req r, Predicate<JsonObject> which) {
        JsonObject u = user(r);
        List<JsonObject> all = newestFirst(filter(L("posts"), which)), cut;
        if (r.s("lastCreateTime") != null) {
            long cursor = r.l("lastCreateTime", Long.MAX_VALUE);
            cut = filter(all, p -> lnum(p, "createTime") < cursor);
            cut = cut.subList(0, Math.min(PAGE, cut.size()));
        } else cut = page(all, r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : cut) out.add(postView(p, u));
        return list(out);
    }

    private Object[] cunPage(Req r, List<JsonObject> cuns) {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(cuns, r)) out.add(cunView(c, u));
        return list(out);
    }

    private List<JsonObject> myCuns(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (String m : joined.get(uid(u))) if (byMId("cuns", m) != null) out.add(cunView(byMId("cuns", m), u));
        return out;
    }

    private JsonObject cun(Req r) { return find("cuns", r.s("queryCunMId", "queryCunId", "cunMId", "mId", "id"), "教会"); }

    /** The ForFrameActivity entry that the lib's item-click code opens, as a LunBoItemBean. */
    private static JsonObject frameItem(String title, String cover, String cunMId, Object... bundle) {
        return obj("title", title, "coverImg", cover, "contentType", "other", "cunMId", cunMId,
                "bundleExtra", obj("activity", "com.lanlerix.a9u.jiasuqi.ForFrameActivity", "bundle", obj(bundle)));
    }

    private JsonObject vpnConfig(Req r, boolean test) {
        JsonObject g = find("games", r.s("game_id", "gameId"), "游戏");
        String did = r.s("district_server_id");
        if (did != null && !did.matches("-?\\d+")) throw new ApiError("district_server_id 不是数字：" + did);
        int district = did == null ? -1 : Integer.parseInt(did);
        JsonArray sl = g.getAsJsonArray("second_list");
        JsonObject zone = null;
        for (JsonElement z : sl) if (num(z.getAsJsonObject(), "id") == district) zone = z.getAsJsonObject();
        if (zone == null && district != -1) throw new ApiError("游戏 " + num(g, "id") + " 没有区服 " + district);
        String zoneName = zone != null ? str(zone, "name") : "智能选择";
        int zoneId = zone != null ? district : sl.size() > 0 ? num(sl.get(0).getAsJsonObject(), "id") : 0;
        JsonObject u = user(r);
        JsonObject v2 = obj("game_id", num(g, "id"), "district_server_id", zoneId, "zone", zoneName, "protocol", "vmess",
                "address", "127.0.0.1", "port", 10000 + zoneId, "test", test);
        return obj("current_apk", str(g, "package_name"), "need", true, "vpn_config", v2.toString(), "zone", zoneName + (test ? "(测试)" : ""),
                "vpn_key", String.format("%08x", (num(g, "id") * 1000003L + zoneId * 7919L + (test ? 1 : 0)) & 0xffffffffL), "ipv4", "127.0.0.1",
                "u", u == null ? "guest" : uid(u), "apks", List.of(str(g, "package_name")),
                "n_content_text", "正在加速 " + str(g, "name") + " · " + zoneName, "n_title", str(g, "name"), "n_small_icon", 0);
    }

    // ------------------------------------------------------------------ endpoints

    private void routes() {
        routes.put("/getConfig", r -> ok(config, null));
        routes.put("/lunboListWithAd", r -> list(L("lunbo")));
        routes.put("/getCategory", r -> list(L("categories")));
        routes.put("/moreList", r -> list(L("more")));

        // games and the VPN
        routes.put("/game/getAllGameJson", r -> {
            JsonObject u = user(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : page(L("games"), r)) out.add(gameView(g, u));
            return list(out);
        });
        routes.put("/game/getGameListForTop", r -> {
            JsonObject u = user(r);
            List<JsonObject> top = new ArrayList<>(L("games")), out = new ArrayList<>();
            top.sort(Comparator.comparingInt((JsonObject g) -> num(g, "downloads")).reversed().thenComparingInt(g -> num(g, "id")));
            for (JsonObject g : page(top, r)) out.add(gameView(g, u));
            return list(out);
        });
        routes.put("/getDownInfo", r -> {
            JsonObject g = find("games", r.s("mId", "mid", "id", "game_id"), "游戏"), u = user(r);
            if (u != null) downloaded.get(uid(u)).add(str(g, "mId"));
            return ok(obj("id", num(g, "id"), "mId", str(g, "mId"), "name", str(g, "name"), "title", str(g, "name"), "package_name", str(g, "package_name"),
                    "coverImg", str(g, "coverImg"), "cover_img", str(g, "cover_img"), "fileName", str(g, "file"), "url", "/files/" + str(g, "file"),
                    "size", fileSize(str(g, "file"))), null);
        });
        routes.put("/v/getGameVpnConfig", r -> ok(vpnConfig(r, false), null));
        routes.put("/vpn_test/getGameVpnConfigTest", r -> ok(vpnConfig(r, true), null));

        // the user
        routes.put("/login", r -> {
            String name = r.s("name", "username", "phone"), pw = r.s("password", "pwd");
            if (name == null || pw == null) throw new ApiError("请输入用户名和密码");
            for (JsonObject u : L("users"))
                if ((name.equals(str(u, "name")) || name.equals(str(u, "phone")) || name.equals(str(u, "nickname"))) && pw.equals(str(u, "password"))) {
                    JsonObject v = userView(u, r);
                    return ok(v, List.of(v));
                }
            throw new ApiError("用户名或密码错误");
        });
        routes.put("/newMyinfo", r -> { JsonObject v = userView(needUser(r), r); return ok(v, List.of(v)); });
        routes.put("/updateMyinfo", r -> {
            JsonObject u = needUser(r);
            for (String k : List.of("nickname", "avatar", "summary")) if (r.s(k) != null) set(u, k, r.s(k));
            if (!r.files.isEmpty()) set(u, "avatar", "/uploads/" + r.files.get(0)[1]);
            JsonObject v = userView(u, r);
            return ok(v, List.of(v));
        });
        routes.put("/realName", r -> {
            JsonObject u = needUser(r);
            String card = r.s("idCard", "idcard");
            if (r.s("realName", "name") == null || card == null || !card.matches("\\d{17}[\\dXx]")) throw new ApiError("请填写姓名和18位身份证号");
            return ok(userView(set(u, "is_real_name", 1), r), null);
        });
        routes.put("/feedback", r -> {
            if (r.s("content") == null) throw new ApiError("请填写反馈内容");
            JsonObject f = obj("id", seq.incrementAndGet(), "content", r.s("content"), "uuid", r.s("uuid"));
            L("feedbacks").add(f);
            return ok(f, null);
        });
        routes.put("/appUpdate", r -> {
            Integer version = versionOf(r);
            if (version == null) throw new ApiError("缺少参数：version");
            return ok(set(update.deepCopy(), "canUpdate", version < num(update, "version")), null);
        });

        // notices: read state per user
        routes.put("/unReadNoticeNumbers", r -> {
            JsonObject u = user(r);
            return ok(obj("total", u == null ? 0 : filter(L("notices"), n -> !readNotices.get(uid(u)).contains(str(n, "mId"))).size()), null);
        });
        routes.put("/noticeList", r -> {
            JsonObject u = user(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : page(newestFirst(L("notices")), r))
                out.add(set(n.deepCopy(), "isRead", u == null || readNotices.get(uid(u)).contains(str(n, "mId")) ? 1 : 0));
            return list(out);
        });
        routes.put("/readNotice", r -> {
            Set<String> read = readNotices.get(uid(needUser(r)));
            String which = r.s("mId", "id");
            if (which == null || which.equals("all")) for (JsonObject n : L("notices")) read.add(str(n, "mId"));
            else read.add(str(find("notices", which, "消息"), "mId"));
            return ok(obj("total", filter(L("notices"), n -> !read.contains(str(n, "mId"))).size()), null);
        });

        // regions and churches
        routes.put("/getProvinceList", r -> list(L("provinces")));
        routes.put("/getCityList", r -> children("cities", find("provinces", r.s("mId", "id"), "省份")));
        routes.put("/getXianList", r -> children("xians", find("cities", r.s("mId", "id"), "城市")));
        routes.put("/getXiangList", r -> children("xiangs", find("xians", r.s("mId", "id"), "区县")));
        routes.put("/getCunListByXian", r -> {
            String x = str(find("xians", r.s("mId", "id", "xianId"), "区县"), "mId");
            return cunPage(r, filter(L("cuns"), c -> x.equals(str(c, "xianMId"))));
        });
        routes.put("/getCunListByXiang", r -> {
            String t = str(find("xiangs", r.s("mId", "id", "xiangId"), "乡镇"), "mId");
            return cunPage(r, filter(L("cuns"), c -> t.equals(str(c, "xiangMId"))));
        });
        routes.put("/searchJiaotang", r -> {
            String k = r.s("keyword", "key", "text");
            return cunPage(r, k == null ? List.of() : filter(L("cuns"), c -> str(c, "name").contains(k) || str(c, "address").contains(k)));
        });
        routes.put("/nearbyJiaotang", r -> {
            Double lat = r.d("lat"), lng = r.d("lng");
            double la = lat == null ? dnum(config, "defaultLat") : lat, ln = lng == null ? dnum(config, "defaultLng") : lng;
            JsonObject u = user(r);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : L("cuns")) {
                double m = distance(la, ln, dnum(c, "lat"), dnum(c, "lng"));
                all.add(set(cunView(c, u), "distance", Math.round(m), "summary", String.format(Locale.ROOT, "约 %.1f 公里 · %s", m / 1000, str(c, "address"))));
            }
            all.sort(Comparator.comparingLong(v -> lnum(v, "distance")));
            return list(page(all, r));
        });
        routes.put("/searchPlace", r -> {
            // towns and churches as places: those whose name or address holds the keyword, nearest to lat/lng first
            String k = r.s("keyword", "key", "text");
            Double lat = r.d("lat"), lng = r.d("lng");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : L("xiangs")) {
                JsonObject x = byMId("xians", str(t, "parent")), ci = byMId("cities", str(x, "parent")), p = byMId("provinces", str(ci, "parent"));
                all.add(obj("name", str(t, "name"), "address", str(p, "name") + str(ci, "name") + str(x, "name") + str(t, "name"), "lat", dnum(t, "lat"), "lng", dnum(t, "lng")));
            }
            for (JsonObject c : L("cuns")) all.add(obj("name", str(c, "name"), "address", str(c, "address"), "lat", dnum(c, "lat"), "lng", dnum(c, "lng")));
            List<JsonObject> out = k == null ? all : filter(all, pl -> str(pl, "name").contains(k) || str(pl, "address").contains(k));
            if (lat != null && lng != null) out.sort(Comparator.comparingDouble(pl -> distance(lat, lng, dnum(pl, "lat"), dnum(pl, "lng"))));
            return list(page(out, r));
        });
        routes.put("/getJiaoTangDetail", r -> ok(cunView(cun(r), user(r)), null));
        routes.put("/getCunDetailCategory", r -> {
            JsonObject c = cun(r);
            String m = str(c, "mId");
            List<JsonObject> out = new ArrayList<>(List.of(
                    frameItem("动态", "/img/cuncat_2015.png", m, "Frame_Key_int", "2015", "queryCunMId", m, "title", str(c, "name")),
                    frameItem("简介", "/img/cuncat_2012.png", m, "Frame_Key_int", "2012", "queryCunMId", m, "title", str(c, "name"))));
            for (JsonObject al : filter(L("albums"), a -> m.equals(str(a, "cunMId"))))
                out.add(frameItem(str(al, "title"), pick(strs(al, "photos"), 0), m, "Frame_Key_int", "2010", "albumMId", str(al, "mId"),
                        "fun_int", String.valueOf(num(al, "fun")), "cunId", m));
            return list(out);
        });
        routes.put("/jhinvitation", r -> {
            JsonObject c = cun(r);
            return ok(obj("title", "邀请你加入" + str(c, "name"), "summary", str(c, "address"), "shareUrl", "/downapp?queryCunMId=" + str(c, "mId"),
                    "imgUrl", str(c, "coverImg"), "canShareQuanzi", false), null);
        });
        routes.put("/joinCun", r -> {
            JsonObject u = needUser(r), c = cun(r);
            joined.get(uid(u)).add(str(c, "mId"));
            return ok(cunView(c, u), myCuns(u));
        });
        routes.put("/quitCun", r -> {
            JsonObject u = needUser(r), c = cun(r);
            joined.get(uid(u)).remove(str(c, "mId"));
            return ok(cunView(c, u), myCuns(u));
        });
        routes.put("/myCunList", r -> list(myCuns(needUser(r))));

        // posts, likes, comments, circles
        routes.put("/squareList", r -> {
            String cv = r.s("queryCunMId", "queryCunId", "cunMId"), author = r.s("queryUuid");
            String cun = cv == null ? null : str(find("cuns", cv, "教会"), "mId");
            return squares(r, p -> (cun == null || cun.equals(str(p, "cunMId"))) && (author == null || author.equals(str(p, "uuid"))));
        });
        routes.put("/userSquareList", r -> {
            String who = r.s("queryUuid", "uuid");
            if (who == null) throw new ApiError("缺少参数：queryUuid");
            return squares(r, p -> who.equals(str(p, "uuid")));
        });
        routes.put("/getSquareDetail", r -> {
            JsonObject p = find("posts", r.s("mId", "id"), "动态"), u = user(r);
            if (u != null) { history.get(uid(u)).remove(str(p, "mId")); history.get(uid(u)).addFirst(str(p, "mId")); }
            return ok(postView(p, u), null);
        });
        routes.put("/getHistorySquareList", r -> {
            JsonObject u = user(r);
            List<JsonObject> out = new ArrayList<>();
            if (u != null) for (String m : history.get(uid(u))) if (byMId("posts", m) != null) out.add(postView(byMId("posts", m), u));
            return list(page(out, r));
        });
        routes.put("/squarePostLike", r -> {
            JsonObject u = needUser(r), p = find("posts", r.s("mId", "id"), "动态");
            Set<String> who = likedBy.get(str(p, "mId"));
            boolean like = r.i("setlike", 1) != 0;
            if (like && who.add(uid(u))) set(p, "likes_total", num(p, "likes_total") + 1);
            if (!like && who.remove(uid(u))) set(p, "likes_total", Math.max(0, num(p, "likes_total") - 1));
            return ok(obj("mId", str(p, "mId"), "likes_total", num(p, "likes_total"), "islike", like ? 1 : 0), null);
        });
        routes.put("/publishPost", this::publish);
        routes.put("/upload", r -> {
            if (r.files.isEmpty()) throw new ApiError("没有收到文件");
            List<JsonObject> out = new ArrayList<>();
            for (String[] f : r.files) out.add(obj("name", f[0], "url", "/uploads/" + f[1]));
            return ok(out.get(0), out);
        });
        routes.put("/commentList", r -> {
            int id = r.i("id", r.i("activity_id", -1)), fun = r.i("fun", 2);
            long lastId = r.l("lastId", 0);
            List<JsonObject> top = filter(L("comments"), c -> num(c, "fun") == fun && num(c, "activityId") == id && num(c, "parentId") == 0);
            top.sort(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed());
            List<JsonObject> cut = lastId > 0 ? filter(top, c -> num(c, "id") < lastId) : page(top, r), out = new ArrayList<>();
            for (JsonObject c : cut.subList(0, Math.min(PAGE, cut.size()))) {
                List<JsonObject> subs = filter(L("comments"), s -> num(s, "parentId") == num(c, "id")), sl = new ArrayList<>();
                subs.sort(Comparator.comparingInt(s -> num(s, "id")));
                for (JsonObject s : subs) sl.add(commentView(s));
                out.add(set(commentView(c), "secontList", sl));
            }
            return list(out);
        });
        routes.put("/postSquareCommit", r -> {
            JsonObject u = needUser(r);
            if (r.s("content") == null) throw new ApiError("评论内容不能为空");
            int fun = r.i("fun", 2), id = r.i("activity_id", r.i("id", -1));
            if (fun == 2) find("posts", String.valueOf(id), "动态");
            JsonObject c = obj("id", seq.incrementAndGet(), "fun", fun, "activityId", id, "uuid", uid(u), "content", r.s("content"),
                    "created_at", fmt(System.currentTimeMillis()), "likes", 0);
            String parent = r.s("parent_id");
            if (parent != null) {
                JsonObject pc = null;
                for (JsonObject x : L("comments")) if (parent.equals("cm" + num(x, "id")) || parent.equals(str(x, "id"))) pc = x;
                if (pc == null) throw new ApiError("没有这条评论：" + parent);
                set(c, "parentId", num(pc, "id"), "toId", r.i("toId", 0), "toUuid", r.s("toUuid") == null ? "" : r.s("toUuid"));
            }
            L("comments").add(c);
            JsonObject v = commentView(c);
            return ok(parent == null ? set(v, "secontList", List.of()) : v, null);
        });
        routes.put("/recommendPostCircle", r -> list(L("circles")));
        routes.put("/searchCircle", r -> {
            String k = r.s("keyword", "key", "text");
            return list(k == null ? List.of() : filter(L("circles"), c -> str(c, "title").contains(k) || str(c, "summary").contains(k)));
        });
        routes.put("/recentPostCircle", r -> {
            JsonObject u = user(r);
            Set<String> seen = new LinkedHashSet<>();
            if (u != null) for (JsonObject p : newestFirst(L("posts"))) if (uid(u).equals(str(p, "uuid")) && str(p, "cunMId") != null) seen.add(str(p, "cunMId"));
            List<JsonObject> out = new ArrayList<>();
            for (String m : seen) out.add(set(cunView(byMId("cuns", m), u), "title", str(byMId("cuns", m), "name"), "cunMId", m));
            return list(out);
        });
        routes.put("/albumList", r -> {
            String cun = r.s("cunMId", "queryCunMId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject al : L("albums"))
                if (cun == null || cun.equals(str(al, "cunMId")))
                    out.add(obj("mId", str(al, "mId"), "title", str(al, "title"), "cunMId", str(al, "cunMId"), "fun", num(al, "fun"),
                            "coverImg", pick(strs(al, "photos"), 0), "summary", strs(al, "photos").size() + " 张照片"));
            return list(page(out, r));
        });
        routes.put("/visitorList", r -> {
            String me = uid(needUser(r));
            boolean mine = "mine".equals(r.s("type"));
            List<JsonObject> visits = filter(L("visits"), v -> me.equals(str(v, mine ? "from" : "to")));
            visits.sort(Comparator.comparingLong((JsonObject v) -> lnum(v, "time")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : visits) {
                JsonObject who = person(str(v, mine ? "to" : "from"));
                out.add(obj("uuid", str(v, mine ? "to" : "from"), "title", str(who, "nickname"), "coverImg", str(who, "avatar"),
                        "summary", fmt(lnum(v, "time")) + (mine ? " 看过TA的空间" : " 看过你的空间")));
            }
            return list(page(out, r));
        });
        routes.put("/albumPhotoList", r -> {
            JsonObject al = find("albums", r.s("albumMId", "mId"), "相册");
            List<String> photos = strs(al, "photos");
            List<JsonObject> out = new ArrayList<>();
            for (int k = 1; k <= photos.size(); k++) out.add(obj("id", k, "mId", str(al, "mId") + "-" + k, "imgUrl", photos.get(k - 1), "title", str(al, "title")));
            return list(page(out, r));
        });

        // books
        routes.put("/newBookTags", r -> list(L("bookTags")));
        routes.put("/newBookListByTag", r -> {
            int tag = r.i("tagID", -999);
            if (byKey("bookTags", "tagID", String.valueOf(tag)) == null) throw new ApiError("没有这个分类：" + r.s("tagID"));
            return list(page(filter(L("books"), b -> num(b, "tagID") == tag), r));
        });
        routes.put("/getBookInfo", r -> ok(find("books", r.s("mId", "id"), "书"), null));
        routes.put("/tuijian", r -> {
            List<JsonObject> out = filter(L("books"), b -> !str(b, "mId").equals(r.s("mId")));
            return list(out.subList(0, Math.min(6, out.size())));
        });
        routes.put("/getChapterList", r -> {
            JsonObject b = find("books", r.s("mId", "bookMId", "id"), "书");
            List<JsonObject> all = new ArrayList<>();
            for (int k = 1; k <= chapterCount(b); k++) { JsonObject c = chapter(b, k); c.remove("content"); all.add(c); }
            return list(r.s("page") == null ? all : page(all, r));
        });
        routes.put("/getChapterDetail", r -> {
            String m = r.s("chapterMId", "mId");
            int dash = m == null ? -1 : m.lastIndexOf('-');
            if (dash < 0) throw new ApiError("缺少或错误的 chapterMId：" + m);
            JsonObject b = find("books", m.substring(0, dash), "书");
            int k = m.substring(dash + 1).matches("\\d{1,6}") ? Integer.parseInt(m.substring(dash + 1)) : 0;
            if (k < 1 || k > chapterCount(b)) throw new ApiError("没有这一章：" + m);
            return ok(chapter(b, k), null);
        });

        // videos, audio, prayers
        routes.put("/getVideoCategory", r -> list(L("videoCategories")));
        routes.put("/recommendList", r -> {
            String cat = r.s("category", "categoryId", "CategoryId");
            return list(page(cat == null ? L("videos") : filter(L("videos"), v -> cat.equals(str(v, "category")) || cat.equals(str(v, "categoryId"))), r));
        });
        routes.put("/getVideoInfo", r -> ok(find("videos", r.s("mId", "id"), "视频"), null));
        routes.put("/shengjingMp3List", r -> {
            String title = r.s("title", "book", "titleBar"), book = title == null ? "圣经" : title;
            int n = 10, bookIndex = 0;
            for (int i = 0; i < L("shengjing").size(); i++) {
                JsonObject s = L("shengjing").get(i);
                if (title != null && title.contains(str(s, "book"))) { n = num(s, "chapters"); bookIndex = i + 1; book = str(s, "book"); }
            }
            List<JsonObject> all = new ArrayList<>();
            for (int k = 1; k <= n; k++)
                all.add(mp3("sj" + bookIndex + "-" + k, book + " 第" + k + "章", "sj_" + bookIndex + "_" + k + ".mp3", "/img/shengjing_" + bookIndex + ".png", 300, "圣经朗读"));
            return list(page(all, r));
        });
        routes.put("/changshiList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject h : L("hymns")) all.add(mp3("hy" + num(h, "id"), str(h, "title"), str(h, "file"), str(h, "coverImg"), num(h, "duration"), str(h, "author")));
            return list(page(all, r));
        });
        routes.put("/prayList", r -> {
            String tag = r.s("tag");
            return list(page(tag == null ? L("prayers") : filter(L("prayers"), p -> tag.equals(str(p, "tag"))), r));
        });
    }

    private Object[] children(String list, JsonObject parent) {
        return list(filter(L(list), o -> str(parent, "mId").equals(str(o, "parent"))));
    }

    /** A new post: text, church (cunMId/fromCunId), circle (tags), images as file parts or an imgs list, a video part. */
    private Object[] publish(Req r) {
        JsonObject u = needUser(r);
        String content = r.s("content", "publish_pic_content"), cunValue = r.s("cunMId", "fromCunId", "queryCunMId");
        String video = r.s("videoUrl"), cover = r.s("cover", "videoCover"), list = r.s("imgs", "images", "publish_pic_list"), tags = r.s("tags", "publish_circle_tags");
        JsonObject cun = cunValue == null ? null : find("cuns", cunValue, "教会");
        List<String> imgs = new ArrayList<>();
        if (list != null) for (String s : list.split(",")) if (!s.isBlank()) imgs.add(s.trim());
        for (String[] f : r.files) {
            String url = "/uploads/" + f[1];
            if (f[0].startsWith("video")) video = url;
            else if (f[0].startsWith("cover")) cover = url;
            else imgs.add(url);
        }
        if (content == null && imgs.isEmpty() && video == null) throw new ApiError("内容不能为空");
        if (imgs.size() > 9) throw new ApiError("最多9张图片");
        int id = seq.incrementAndGet();
        JsonObject p = obj("id", id, "mId", "sq" + id, "cunMId", cun == null ? null : str(cun, "mId"), "uuid", uid(u), "summary", content == null ? "" : content,
                "stype", r.i("mode", r.i("publish_circle_mode", video != null ? 1 : imgs.isEmpty() ? 0 : 3)), "sImages", imgs,
                "createTime", System.currentTimeMillis(), "likes_total", 0);
        if (video != null) set(p, "videoUrl", video, "cover", cover);
        JsonObject circle = tags == null ? null : byKey("circles", "id", tags.split(",")[0].trim());
        if (circle == null && tags != null) circle = byMId("circles", tags.split(",")[0].trim());
        if (circle != null) set(p, "secondCategoryName", str(circle, "title"), "secondCategoryCoverImg", str(circle, "coverImg"));
        L("posts").add(p);
        likedBy.put("sq" + id, new HashSet<>());
        return ok(postView(p, u), null);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/") && !path.equals("/web/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7), filesDir, true); return; }
            if (path.startsWith("/uploads/")) { serveFile(ex, path.substring(9), uploadsDir, false); return; }
            if (path.startsWith("/img/")) { serveImage(ex, path.substring(5)); return; }
            String html = page(path, ex.getRequestURI().getRawQuery());
            if (html != null) { send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); return; }
            Api api = routes.get(path);
            if (api == null) { sendEnvelope(ex, 404, 0, "没有这个接口：" + path, null, null); return; }
            Object[] res;
            try {
                Req r = parse(ex);
                synchronized (this) { res = api.call(r); }
            } catch (ApiError e) {
                sendEnvelope(ex, 200, 0, e.getMessage(), null, null);
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendEnvelope(ex, 500, 0, "服务出错：" + e, null, null);
                return;
            }
            sendEnvelope(ex, 200, 1, "ok", res[0], (List<?>) res[1]);
        } catch (IOException e) {
            // the client went away
        }
    }

    private void sendEnvelope(HttpExchange ex, int status, int typeCode, String msg, Object data, List<?> dataList) throws IOException {
        JsonObject env = obj("typeCode", typeCode, "msg", msg, "data", data == null ? null : absolute(gson.toJsonTree(data)),
                "dataList", dataList == null ? new JsonArray() : absolute(gson.toJsonTree(dataList)));
        send(ex, status, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    /** Copies the tree, making local paths (/files/, /img/, /uploads/, /downapp) absolute and bundleExtra/resultJson JSON text. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = absolute(x.getValue());
                o.add(x.getKey(), STRINGIFY.contains(x.getKey()) && !v.isJsonPrimitive() && !v.isJsonNull() ? new JsonPrimitive(gson.toJson(v)) : v);
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/img/") || s.startsWith("/uploads/") || s.startsWith("/downapp")) return new JsonPrimitive(url() + s);
        }
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readNBytes(64 << 20);
        if (body.length == 0) return r;
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            int at = type.indexOf("boundary=");
            if (at < 0) throw new ApiError("multipart 缺少 boundary");
            multipart(body, type.substring(at + 9).split(";")[0].trim().replace("\"", ""), r);
            return r;
        }
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
                    r.p.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } catch (RuntimeException e) {
                throw new ApiError("请求体不是有效的 JSON");
            }
        } else form(s.indexOf('?') >= 0 ? s.substring(s.indexOf('?') + 1) : s, r.p); // a form, or a URL with a query (AppUpdater's body)
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("[&\\n]")) {
            int eq = kv.indexOf('=');
            String k = dec(eq < 0 ? kv : kv.substring(0, eq)).trim();
            if (!k.isEmpty()) into.putIfAbsent(k, eq < 0 ? "" : dec(kv.substring(eq + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Fields go into the parameters; file parts are saved in uploads under a new name. */
    private void multipart(byte[] data, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2;
            int next = indexOf(data, delim, start), hdrEnd = indexOf(data, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) throw new ApiError("multipart 格式错误");
            String headers = new String(data, start, hdrEnd - start, StandardCharsets.UTF_8);
            int bodyStart = hdrEnd + 4, bodyEnd = Math.max(bodyStart, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null && filename != null && !filename.isEmpty()) {
                String base = filename.replace('\\', '/');
                base = base.substring(base.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
                String saved = "up" + seq.incrementAndGet() + "_" + (base.length() > 60 ? base.substring(base.length() - 60) : base);
                Files.write(new File(uploadsDir, saved).toPath(), Arrays.copyOfRange(data, bodyStart, bodyEnd));
                r.files.add(new String[]{name, saved});
            } else if (name != null) r.p.putIfAbsent(name, new String(data, bodyStart, bodyEnd - bodyStart, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ files, images, pages

    private static long fileSize(String name) { return 200_000 + Math.floorMod(name.hashCode(), 400_000); }

    /** The file in dir; in files, one the data names is made on first use from its name (the same bytes every time). */
    private File fileFor(String name, File dir, boolean generate) throws IOException {
        if (!SAFE_NAME.matcher(name).matches() || name.contains("..")) return null;
        File f = new File(dir, name);
        if (f.isFile()) return f;
        if (!generate || !(knownFiles.contains(name) || name.matches("sj_\\d+_\\d+\\.mp3"))) return null;
        synchronized (knownFiles) {
            if (f.isFile()) return f;
            byte[] b = new byte[(int) fileSize(name)];
            new Random(name.hashCode()).nextBytes(b);
            if (name.endsWith(".apk")) { b[0] = 'P'; b[1] = 'K'; b[2] = 3; b[3] = 4; }
            File tmp = new File(dir, name + ".part");
            Files.write(tmp.toPath(), b);
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        return f;
    }

    /** GET or HEAD, whole (200) or one Range (206 with Content-Range; 416 past the end). */
    private void serveFile(HttpExchange ex, String name, File dir, boolean generate) throws IOException {
        File f = fileFor(dec(name), dir, generate);
        if (f == null) { send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8)); return; }
        long len = f.length(), start = 0, end = len - 1;
        int status = 200;
        var h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        h.set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        h.set("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
        h.set("ETag", "\"" + f.getName() + "-" + len + "\"");
        h.set("Last-Modified", "Mon, 24 Jan 2022 00:00:00 GMT");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("\\s*bytes=(\\d*)-(\\d*).*").matcher(range);
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            try {
                if (m.group(1).isEmpty()) start = Math.max(0, len - Long.parseLong(m.group(2)));
                else {
                    start = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) end = Math.min(len - 1, Long.parseLong(m.group(2)));
                }
            } catch (NumberFormatException e) {
                start = len; // too large
            }
            if (start >= len || start > end) {
                h.set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            h.set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        long n = end - start + 1;
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            h.set("Content-Length", String.valueOf(n));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, n == 0 ? -1 : n);
        try (RandomAccessFile raf = new RandomAccessFile(f, "r"); OutputStream os = ex.getResponseBody()) {
            raf.seek(start);
            byte[] buf = new byte[64 * 1024];
            for (int k; n > 0 && (k = raf.read(buf, 0, (int) Math.min(buf.length, n))) > 0; n -= k) os.write(buf, 0, k);
        }
    }

    /** A 96x96 PNG in a colour taken from the name, with a lighter band, for any .png name. */
    private void serveImage(HttpExchange ex, String name) throws IOException {
        if (!SAFE_NAME.matcher(name).matches() || !name.endsWith(".png")) { send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8)); return; }
        byte[] png;
        synchronized (images) {
            png = images.get(name);
            if (png == null) {
                int rgb = name.hashCode() & 0x7f7f7f | 0x303030;
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, y > 36 && y < 60 ? rgb | 0x808080 : rgb);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bos);
                images.put(name, png = bos.toByteArray());
            }
        }
        ex.getResponseHeaders().set("Cache-Control", "max-age=86400");
        send(ex, 200, "image/png", png);
    }

    /** Small HTML pages for the app's web views and share links, or null when the path is not one. */
    private String page(String path, String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        form(rawQuery, q);
        String title, body;
        switch (path) {
            case "/downapp":
                title = "下载应用";
                body = "<p><a id=\"download\" href=\"" + url() + str(update, "appUrl") + "\">下载 " + str(update, "versionName") + "</a></p>"
                        + (q.containsKey("queryCunMId") ? "<p>邀请你加入教会：" + esc(q.get("queryCunMId")) + "</p>" : "");
                break;
            case "/web/": case "/web":
                title = "编辑器";
                body = "<p>编辑页（# 后面是页面路由）</p><textarea id=\"editor\"></textarea>";
                break;
            case "/demo": case "/webapp":
                title = path.substring(1);
                body = "<p id=\"query\">" + esc(q.toString()) + "</p>";
                break;
            case "/index/adlist":
                title = "推荐";
                body = "<ul><li><a href=\"" + url() + "/demo?from=ad1@@@com.example.game.starfleet\">星际远征</a></li><li><a href=\"" + url() + "/demo?from=ad2\">演示页</a></li></ul>";
                break;
            default:
                if (!path.startsWith("/doc/") || !SAFE_NAME.matcher(path.substring(5)).matches()) return null;
                title = path.substring(5);
                body = "<p>说明文档：" + esc(title) + "</p>";
        }
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
