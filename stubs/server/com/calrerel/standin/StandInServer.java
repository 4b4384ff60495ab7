/*
 * Local stand-in for every remote host the app talks to, for tests:
 *   - the studio API (www.studio.example/api/...): anonymous and Facebook login, app catalogue by
 *     tag, single deals, the mobile_content document, bookcases, push (C2DM) registration, and
 *     the license page;
 *   - the analytics log server (www.analytics-server.example/api/...): alog events and uloc;
 *   - the media/thumbnail hosts (any *.png / *.jpg path, plus the Twitter profile image) and the
 *     APK host (media.publisher.example/app/<file>);
 *   - the YouTube (Atom), Twitter, Photobucket and Google News (RSS) feeds.
 * The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so requests arrive with
 * absolute URIs and are dispatched on host and path. Replies are built from the data files in
 * stubs/data (catalogue.json, bookcases.json, feeds.json, content/<app>.json, apk/<file>) and
 * from state kept in memory (issued users, analytics events, push registrations).
 */
package com.calrerel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

    static final String STUDIO_HOST = "www.studio.example";
    static final String ANALYTICS_HOST = "www.analytics-server.example";
    static final String APK_HOST = "media.publisher.example";
    static final String YOUTUBE_HOST = "gdata.youtube.com";
    static final String TWITTER_HOST = "api.twitter.com";
    static final String PHOTOBUCKET_HOST = "feed.photobucket.com";
    static final String NEWS_HOST = "news.google.com";

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final File dataDir;

    /** Catalogue deals by deal_id, in file order. */
    private final Map<String, Map<String, Object>> deals = new LinkedHashMap<>();
    private final List<Map<String, Object>> bookcases;
    private final JsonNode feeds;

    private final AtomicInteger nextUserId = new AtomicInteger(1001);
    /** Issued users by user id. */
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Facebook sign-in id (u_id) to user id. */
    private final Map<String, String> fbUsers = new ConcurrentHashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        List<Map<String, Object>> catalogue = MAPPER.readValue(new File(dataDir, "catalogue.json"), List.class);
        for (Map<String, Object> deal : catalogue) {
            deals.put((String) deal.get("deal_id"), deal);
        }
        Map<String, Object> bc = MAPPER.readValue(new File(dataDir, "bookcases.json"), Map.class);
        bookcases = (List<Map<String, Object>>) bc.get("bookcases");
        feeds = MAPPER.readTree(new File(dataDir, "feeds.json"));

        ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port), reading data from stubs/data or -Dstandin.data. */
    public static StandInServer start(int port) throws IOException {
        File dir = new File(System.getProperty("standin.data", "stubs/data"));
        return new StandInServer(port, dir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Analytics records in arrival order (copies): "path" plus the posted fields. */
    public List<Map<String, String>> events() {
        synchronized (events) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> e : events) copy.add(new LinkedHashMap<>(e));
            return copy;
        }
    }

    /** Push registrations keyed by device_id (copies of the posted fields). */
    public Map<String, Map<String, String>> registrations() {
        synchronized (registrations) {
            Map<String, Map<String, String>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, String>> e : registrations.entrySet()) {
                copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
            return copy;
        }
    }

    // ------------------------------------------------------------------ dispatch

    /** A reply: status, content type and body. */
    private record Reply(int status, String type, byte[] body) {
        static Reply json(String text) { return text(200, "application/json; charset=utf-8", text); }
        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
        static Reply notFound() { return text(404, "text/plain; charset=utf-8", "Not Found"); }
    }

    private static final String OK = "{\"success\": true}";
    private static final String FAIL = "{\"success\": false}";

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply reply;
            try {
                reply = route(ex);
            } catch (Exception e) {
                reply = Reply.text(500, "text/plain; charset=utf-8", "stand-in error: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            if (head || reply.body().length == 0) {
                ex.sendResponseHeaders(reply.status(), -1);
            } else {
                ex.sendResponseHeaders(reply.status(), reply.body().length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "";
            int colon = host.indexOf(':');
            if (colon >= 0) host = host.substring(0, colon);
        }
        host = host.toLowerCase(Locale.ROOT);
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        boolean get = method.equals("GET") || method.equals("HEAD");
        String rawPath = uri.getRawPath() == null ? "/" : uri.getRawPath();
        Map<String, String> query = parseForm(uri.getRawQuery());
        Map<String, String> form = method.equals("POST") ? parseForm(readBody(ex)) : Collections.emptyMap();

        String lowerPath = rawPath.toLowerCase(Locale.ROOT);
        // Any GET or HEAD for a path ending in .png, .jpg or .jpeg, on any host, is answered here
        // before host dispatch with a generated 64x64 PNG labelled image/png. A .jpg URL therefore
        // gets PNG bytes, where the real media hosts serve the stored image. The pixels come only
        // from host plus path, so one URL always yields the same picture.
        if (get && (lowerPath.endsWith(".png") || lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg"))) {
            return new Reply(200, "image/png", png(host + rawPath));
        }

        switch (host) {
            case STUDIO_HOST:
                if (rawPath.startsWith("/api/")) return studio(method, rawPath.substring(5), query, form);
                if (get && rawPath.startsWith("/license/")) return license(decode(rawPath.substring(9)));
                return Reply.notFound();
            case ANALYTICS_HOST:
                if (rawPath.startsWith("/api/")) return analytics(method, rawPath.substring(5), form);
                return Reply.notFound();
            case APK_HOST:
                if (get && rawPath.startsWith("/app/")) return apk(decode(rawPath.substring(5)));
                return Reply.notFound();
            case YOUTUBE_HOST:
                return get ? youtube(rawPath, query) : Reply.notFound();
            case TWITTER_HOST:
                if (!get) return Reply.notFound();
                if (rawPath.equals("/1/statuses/user_timeline.rss")) return twitter(query.get("screen_name"));
                if (rawPath.equals("/1/users/profile_image")) {
                    // Twitter's profile_image endpoint answers with a redirect to the stored
                    // picture; here the picture itself comes back with status 200, drawn from the
                    // screen name rather than fetched.
                    return new Reply(200, "image/png", png("twitter-profile/" + query.getOrDefault("screen_name", "")));
                }
                return Reply.notFound();
            case PHOTOBUCKET_HOST:
                if (get && rawPath.startsWith("/images/") && rawPath.endsWith("/feed.rss")) {
                    return photobucket(decode(rawPath.substring(8, rawPath.length() - 9)));
                }
                return Reply.notFound();
            case NEWS_HOST:
                if (get && rawPath.equals("/news")) return news(query.get("q"));
                return Reply.notFound();
            default:
                return Reply.notFound();
        }
    }

    // ------------------------------------------------------------------ studio API

    private Reply studio(String method, String path, Map<String, String> query, Map<String, String> form) throws IOException {
        boolean post = method.equals("POST");
        boolean get = method.equals("GET") || method.equals("HEAD");
        if (path.equals("login/anonymous")) {
            if (!post) return methodNotAllowed();
            Map<String, Object> user = newUser();
            users.put((String) user.get("id"), user);
            return loginReply(user);
        }
        if (path.equals("login/facebook")) {
            if (!post) return methodNotAllowed();
            String token = form.get("access_token");
            String uid = form.get("u_id");
            if (token == null || token.isEmpty() || uid == null || uid.isEmpty()) return Reply.json(FAIL);
            String userId = fbUsers.computeIfAbsent(uid, k -> {
                Map<String, Object> user = newUser();
                user.put("first_name", "Fan");
                user.put("last_name", "User" + k);
                user.put("full_name", "Fan User" + k);
                user.put("primary_email", "fb" + k + "@facebook.example");
                user.put("fb_id", k);
                users.put((String) user.get("id"), user);
                return (String) user.get("id");
            });
            Map<String, Object> user = users.get(userId);
            synchronized (user) {
                user.put("date_last_login", now());
            }
            return loginReply(user);
        }
        if (path.equals("apps")) {
            if (!get) return methodNotAllowed();
            String tag = query.get("tag");
            int limit = Integer.MAX_VALUE;
            try {
                if (query.get("limit") != null) limit = Math.max(0, Integer.parseInt(query.get("limit").trim()));
            } catch (NumberFormatException ignored) {
                // no usable limit: all apps
            }
            List<Map<String, Object>> shelf = new ArrayList<>();
            for (Map<String, Object> deal : deals.values()) {
                if (shelf.size() >= limit) break;
                Object tags = deal.get("tags");
                if (tag == null || (tags instanceof List && ((List<?>) tags).contains(tag))) shelf.add(deal);
            }
            Map<String, Object> apps = new LinkedHashMap<>();
            apps.put(tag == null ? "all" : tag, shelf);
            return Reply.json("{\"success\": true, \"apps\": " + MAPPER.writeValueAsString(apps) + "}");
        }
        if (path.startsWith("deal/")) {
            if (!get) return methodNotAllowed();
            Map<String, Object> deal = deals.get(decode(path.substring(5)));
            if (deal == null) return Reply.json(FAIL);
            return Reply.json("{\"success\": true, \"deal\": " + MAPPER.writeValueAsString(deal) + "}");
        }
        if (path.equals("mobile_content")) {
            if (!get) return methodNotAllowed();
            File file = contentFile(query.get("app_name"));
            if (file == null) return Reply.json(FAIL);
            JsonNode content = MAPPER.readTree(file).get("app_content");
            if (content == null) return Reply.json(FAIL);
            return Reply.json("{\"success\": true, \"app_content\": " + MAPPER.writeValueAsString(content) + "}");
        }
        if (path.equals("bookcases")) {
            if (!get) return methodNotAllowed();
            return Reply.json(bookcasesReply());
        }
        if (path.equals("c2dm_register")) {
            if (!post) return methodNotAllowed();
            String device = form.get("device_id");
            if (device == null || device.isEmpty()) return Reply.json(FAIL);
            synchronized (registrations) {
                registrations.put(device, new LinkedHashMap<>(form));
            }
            return Reply.json(OK);
        }
        return Reply.notFound();
    }

    private Map<String, Object> newUser() {
        String id = String.valueOf(nextUserId.getAndIncrement());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("first_name", "Guest");
        user.put("last_name", "User" + id);
        user.put("full_name", "Guest User" + id);
        user.put("primary_email", "guest" + id + "@studio.example");
        String now = now();
        user.put("date_joined", now);
        user.put("date_first_login", now);
        user.put("date_last_login", now);
        user.put("is_active", true);
        return user;
    }

    private Reply loginReply(Map<String, Object> user) throws IOException {
        String userJson;
        synchronized (user) {
            userJson = MAPPER.writeValueAsString(user);
        }
        return Reply.json("{\"success\": true, \"shared_secret\": \"" + randomHex(16)
                + "\", \"session_id\": \"" + randomHex(16) + "\", \"user\": " + userJson + "}");
    }

    @SuppressWarnings("unchecked")
    private String bookcasesReply() throws IOException {
        Map<String, Object> cases = new LinkedHashMap<>();
        Map<String, Object> metadata = new LinkedHashMap<>();
        for (Map<String, Object> bookcase : bookcases) {
            String name = (String) bookcase.get("name");
            Map<String, Object> shelves = new LinkedHashMap<>();
            List<Map<String, Object>> items = new ArrayList<>();
            List<Map<String, Object>> shelfList = (List<Map<String, Object>>) bookcase.get("shelves");
            for (Map<String, Object> shelf : shelfList == null ? List.<Map<String, Object>>of() : shelfList) {
                String shelfName = (String) shelf.get("name");
                List<Map<String, Object>> shelfDeals = new ArrayList<>();
                for (Object id : (List<Object>) shelf.get("deals")) {
                    Map<String, Object> deal = deals.get(String.valueOf(id));
                    if (deal != null) shelfDeals.add(deal);
                }
                shelves.put(shelfName, shelfDeals);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put(shelfName, shelfName);
                item.put("display", !Boolean.FALSE.equals(shelf.get("display")));
                items.add(item);
            }
            cases.put(name, shelves);
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("display_label", bookcase.get("display_label"));
            meta.put("items", items);
            metadata.put(name, meta);
        }
        return "{\"success\": true, \"bookcases\": " + MAPPER.writeValueAsString(cases)
                + ", \"bookcases_metadata\": " + MAPPER.writeValueAsString(metadata) + "}";
    }

    private File contentFile(String app) {
        if (!safeName(app)) return null;
        File file = new File(new File(dataDir, "content"), app + ".json");
        return file.isFile() ? file : null;
    }

    private Reply license(String app) {
        if (contentFile(app) == null) return Reply.notFound();
        String a = escape(app);
        return Reply.text(200, "text/html; charset=utf-8", "<html><head><title>License</title></head><body><h1>License for "
                + a + "</h1><p>This app is provided as is, for entertainment only. No real money is wagered.</p></body></html>");
    }

    private static Reply methodNotAllowed() {
        return Reply.text(405, "text/plain; charset=utf-8", "Method Not Allowed");
    }

    // ------------------------------------------------------------------ analytics

    private Reply analytics(String method, String path, Map<String, String> form) {
        if (!path.equals("uloc") && !(path.startsWith("alog/") && path.length() > 5)) return Reply.notFound();
        if (!method.equals("POST")) return methodNotAllowed();
        Map<String, String> record = new LinkedHashMap<>();
        record.put("path", decode(path));
        record.putAll(form);
        record.put("path", decode(path));
        synchronized (events) {
            events.add(record);
        }
        return Reply.json(OK);
    }

    // ------------------------------------------------------------------ APK host

    private Reply apk(String file) throws IOException {
        if (!safeName(file)) return Reply.notFound();
        File f = new File(new File(dataDir, "apk"), file);
        if (!f.isFile()) return Reply.notFound();
        return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
    }

    // ------------------------------------------------------------------ feeds

    private Reply youtube(String rawPath, Map<String, String> query) {
        String key = null;
        if (rawPath.startsWith("/feeds/api/users/") && rawPath.endsWith("/uploads")) {
            key = decode(rawPath.substring(17, rawPath.length() - 8));
        } else if (rawPath.startsWith("/feeds/api/playlists/")) {
            key = decode(rawPath.substring(21));
        } else if (rawPath.equals("/feeds/api/channels")) {
            // GData's channel search lists channel entries, but here it returns the video entries
            // stored under the key, in the same Atom shape as the uploads and playlist feeds. A
            // present q wins over author even when empty, and an empty key gives 404.
            key = query.containsKey("q") ? query.get("q") : query.get("author");
        }
        if (key == null || key.isEmpty() || key.contains("/")) return Reply.notFound();
        JsonNode feed = lookup("youtube", key);
        StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n");
        sb.append("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\">");
        sb.append("<id>http://gdata.youtube.com/feeds/api/users/").append(escape(key)).append("/uploads</id>");
        sb.append("<title>").append(escape(feed != null ? feed.path("title").asText() : "Uploads by " + key)).append("</title>");
        sb.append("<author><name>").append(escape(key)).append("</name></author>");
        if (feed != null) {
            for (JsonNode e : feed.path("entries")) {
                String vid = e.path("video_id").asText();
                // Entries lack the published and updated elements that GData video entries carry,
                // and the feed has no openSearch counts, so any paging or date logic finds nothing
                // to read.
                sb.append("<entry>");
                sb.append("<id>http://gdata.youtube.com/feeds/api/videos/").append(escape(vid)).append("</id>");
                sb.append("<title>").append(escape(e.path("title").asText())).append("</title>");
                sb.append("<content type=\"text\">").append(escape(e.path("content").asText())).append("</content>");
                sb.append("<link rel=\"alternate\" type=\"text/html\" href=\"http://www.youtube.com/watch?v=")
                        .append(escape(vid)).append("\"/>");
                sb.append("<media:group>");
                sb.append("<media:content url=\"http://www.youtube.com/v/").append(escape(vid))
                        .append("?version=3\" type=\"application/x-shockwave-flash\" medium=\"video\"/>");
                sb.append("<media:thumbnail url=\"http://i.ytimg.example/vi/").append(escape(vid))
                        .append("/0.jpg\" height=\"360\" width=\"480\"/>");
                sb.append("</media:group>");
                sb.append("</entry>");
            }
        }
        sb.append("</feed>");
        return Reply.text(200, "application/atom+xml; charset=utf-8", sb.toString());
    }

    private Reply twitter(String screenName) {
        // An unknown screen name gets a 200 reply with an empty channel, where Twitter answered
        // 404; here only a missing or empty screen_name gets 404.
        if (screenName == null || screenName.isEmpty()) return Reply.notFound();
        JsonNode tweets = lookup("twitter", screenName);
        String s = escape(screenName);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<rss version=\"2.0\"><channel>");
        sb.append("<title>Twitter / ").append(s).append("</title>");
        sb.append("<link>http://twitter.com/").append(s).append("</link>");
        sb.append("<description>Twitter updates from ").append(s).append(".</description>");
        sb.append("<language>en-us</language>");
        if (tweets != null) {
            for (JsonNode t : tweets) {
                String text = escape(screenName + ": " + t.path("text").asText());
                String link = "http://twitter.com/" + s + "/statuses/" + escape(t.path("id").asText());
                // Items carry only title, description, guid and link; Twitter's feed also gave
                // each item a pubDate, so code that dates or sorts tweets finds nothing here.
                sb.append("<item>");
                sb.append("<title>").append(text).append("</title>");
                sb.append("<description>").append(text).append("</description>");
                sb.append("<guid>").append(link).append("</guid>");
                sb.append("<link>").append(link).append("</link>");
                sb.append("</item>");
            }
        }
        sb.append("</channel></rss>");
        return Reply.text(200, "application/rss+xml; charset=utf-8", sb.toString());
    }

    private Reply photobucket(String keyword) {
        if (keyword.isEmpty()) return Reply.notFound();
        JsonNode photos = lookup("photobucket", keyword);
        String album = URLEncoder.encode(keyword, StandardCharsets.UTF_8).replace("+", "%20");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>");
        sb.append("<title>").append(escape("Photobucket - " + keyword)).append("</title>");
        sb.append("<link>http://photobucket.example/images/").append(escape(album)).append("/</link>");
        sb.append("<description>").append(escape("Photos tagged " + keyword)).append("</description>");
        if (photos != null) {
            for (JsonNode p : photos) {
                String file = URLEncoder.encode(p.path("file").asText(), StandardCharsets.UTF_8);
                String url = "http://i.photobucket.example/albums/" + album + "/" + file + ".jpg";
                String thumb = "http://thumb.photobucket.example/albums/" + album + "/th_" + file + ".jpg";
                sb.append("<item>");
                sb.append("<title>").append(escape(p.path("title").asText())).append("</title>");
                sb.append("<link>").append(escape(url)).append("</link>");
                sb.append("<media:content url=\"").append(escape(url)).append("\" type=\"image/jpeg\">");
                sb.append("<media:thumbnail url=\"").append(escape(thumb)).append("\"/>");
                sb.append("</media:content>");
                sb.append("</item>");
            }
        }
        sb.append("</channel></rss>");
        return Reply.text(200, "application/rss+xml; charset=utf-8", sb.toString());
    }

    private Reply news(String q) {
        if (q == null) q = "";
        // An empty or absent q gives an empty channel, where Google News without a query lists top
        // stories. A non-empty q is not searched but matched whole, after trimming and ignoring
        // case, against the stored keys: with a key "poker", the query "Poker" finds it while
        // "poker news" finds nothing.
        JsonNode stories = q.isEmpty() ? null : lookup("news", q);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<rss version=\"2.0\"><channel>");
        sb.append("<title>").append(escape(q + " - Google News")).append("</title>");
        sb.append("<link>http://news.google.example/news?q=")
                .append(escape(URLEncoder.encode(q, StandardCharsets.UTF_8))).append("</link>");
        sb.append("<description>").append(escape("Google News results for " + q)).append("</description>");
        if (stories != null) {
            for (JsonNode n : stories) {
                String id = URLEncoder.encode(n.path("id").asText(), StandardCharsets.UTF_8);
                String link = "http://news.google.example/story/" + id;
                String html = "<img src=\"http://news.google.example/img/" + id + ".jpg\" width=\"80\" height=\"80\" alt=\"\"> "
                        + "<b>" + escape(n.path("source").asText()) + "</b> " + escape(n.path("text").asText());
                sb.append("<item>");
                sb.append("<title>").append(escape(n.path("title").asText())).append("</title>");
                sb.append("<link>").append(escape(link)).append("</link>");
                sb.append("<guid isPermaLink=\"false\">").append(escape(id)).append("</guid>");
                sb.append("<description>").append(escape(html)).append("</description>");
                sb.append("</item>");
            }
        }
        sb.append("</channel></rss>");
        return Reply.text(200, "application/rss+xml; charset=utf-8", sb.toString());
    }

    /** The feed data of a type for a key (case-insensitive), or null. */
    private JsonNode lookup(String type, String key) {
        JsonNode byKey = feeds.path(type);
        java.util.Iterator<Map.Entry<String, JsonNode>> it = byKey.getFields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getKey().equalsIgnoreCase(key.trim())) return e.getValue();
        }
        return null;
    }

    // ------------------------------------------------------------------ images

    /** A 64x64 PNG: a background colour and a lighter filled circle, both derived from the key's hash. */
    static byte[] png(String key) {
        int h = key.hashCode() * 0x9E3779B1;
        int r = 40 + ((h >>> 16) & 0xFF) % 160, g = 40 + ((h >>> 8) & 0xFF) % 160, b = 40 + (h & 0xFF) % 160;
        int cr = (r + 255) / 2, cg = (g + 255) / 2, cb = (b + 255) / 2;
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        int i = 0;
        for (int y = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                int dx = x - 32, dy = y - 32;
                boolean in = dx * dx + dy * dy <= 22 * 22;
                raw[i++] = (byte) (in ? cr : r);
                raw[i++] = (byte) (in ? cg : g);
                raw[i++] = (byte) (in ? cb : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, size);
        putInt(ihdr, 4, size);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] a, int off, int v) {
        a[off] = (byte) (v >>> 24);
        a[off + 1] = (byte) (v >>> 16);
        a[off + 2] = (byte) (v >>> 8);
        a[off + 3] = (byte) v;
    }

    // ------------------------------------------------------------------ helpers

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Parses application/x-www-form-urlencoded text (query string or body); later duplicates win. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A plain file name: no path separators, no leading dot. */
    private static boolean safeName(String name) {
        return name != null && !name.isEmpty() && !name.startsWith(".")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') continue; // not allowed in XML
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
