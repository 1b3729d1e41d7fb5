/*
 * Stand-in for the publisher's API (the hosts built into entity/AppConfiguration.java, Helper.buildConfigUrl,
 * AppConfigSplashScreen's test-app list, the key file of PinnedTrustManager and the other hosts the app names),
 * which can't be had here. It answers the same paths, in the envelope the app reads
 * ({"status":true,"data":...} or {"status":false,"error":{"code":..,"message":..}}), each reply computed from the
 * data folder for the path's parameters. Only the JDK: com.sun.net.httpserver and a small JSON reader/writer.
 *
 *   java stubs/server/PublisherServer.java 8765 stubs/server/data
 *
 * then run the app with -Dpublisher.server=http://127.0.0.1:8765 (read by com.ralvotor.whitelabel.publisher.PublisherHost).
 * With a third argument (a port) it serves the same over HTTPS as well, standing in for Facebook's Graph API too
 * ({version}/me, from facebook-accounts.json), which the Facebook SDK asks at https://graph.{domain}
 * (-Dpublisher.graph=127.0.0.1:PORT, read by PublisherHost.facebookDomain; key data/graph-tls.p12).
 *
 * Data folder: sites/<meta key>/ holds config.json (the "data" of getmeta; feed.k is the site's website key),
 * site.json (name, min_version, latest_version, update_message), categories.json, stories.json, sources.json,
 * breaking.json, livetv.json, horoscope.json (a story's "goodnews": 1 marks it for the good-news list);
 * files/ holds plain files served at their path (key file, flags, images). In the JSON files "{{server}}" stands
 * for this server's own address as the client reached it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class PublisherServer {

    private final Path data;

    PublisherServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/server/PublisherServer.java <port> <data folder> [<https port>]");
            System.exit(2);
        }
        PublisherServer publisher = new PublisherServer(Path.of(args[1]).toAbsolutePath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", publisher::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("Publisher stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + publisher.data);
        if (args.length > 2 && !args[2].isEmpty()) { // the same over HTTPS, for Facebook's Graph API, which the Facebook SDK asks at https://graph.{domain}
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12"); // graph-tls.p12: a self-signed key for 127.0.0.1
            keys.load(Files.newInputStream(publisher.data.resolve("graph-tls.p12")), "stand-in".toCharArray());
            javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, "stand-in".toCharArray());
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer graph = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[2])), 0);
            graph.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            graph.createContext("/", publisher::handle);
            graph.setExecutor(Executors.newFixedThreadPool(2));
            graph.start();
            System.out.println("and on https://127.0.0.1:" + graph.getAddress().getPort() + "/");
        }
    }

    /** An answer with status false: the code and message go in "error". */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String self = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            // the segments of the path; an empty one (an empty parameter, "v//") keeps its place
            List<String> segments = new ArrayList<>();
            for (String s : path.substring(1).split("/")) segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            if (segments.size() == 1 && segments.get(0).isEmpty()) segments.clear();
            Map<String, String> form = pairs(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // the app's ApiClient sends the user's session in the "session-key" header
            String sessionHeader = exchange.getRequestHeaders().getFirst("session-key");
            if (sessionHeader != null && !sessionHeader.isEmpty()) form.putIfAbsent("session_key", sessionHeader);
            if (exchange.getRequestURI().getRawQuery() != null) form.putAll(pairs(exchange.getRequestURI().getRawQuery()));
            Object reply;
            try {
                reply = envelope(route(segments, form, self));
            } catch (ApiError e) {
                reply = error(e.code, e.getMessage());
                if (e.code == 404) code = 404; // the forecast host's unknown city
            }
            if (reply instanceof Raw raw) {
                body = raw.body();
                type = raw.type();
            } else if (reply == null) {
                // fonts/{name}: Debian's DejaVu fonts (fonts-dejavu-core, which the build uses too), not copied into data
                boolean font = segments.size() == 2 && segments.get(0).equals("fonts");
                Path files = font ? Path.of("/usr/share/fonts/truetype/dejavu") : data.resolve("files");
                Path file = files.resolve(String.join("/", font ? segments.subList(1, 2) : segments)).normalize();
                if (!segments.isEmpty() && file.startsWith(files) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    String probed = Files.probeContentType(file);
                    type = file.toString().endsWith(".json") ? type : probed != null ? probed : "application/octet-stream";
                } else {
                    code = 404;
                    body = Json.write(error(404, "No such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = Json.write(error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object envelope(Object data) {
        if (data == null || data instanceof Raw) return data;
        if (data instanceof Unwrapped) return ((Unwrapped) data).reply;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", false);
        reply.put("error", error);
        return reply;
    }

    /** The data of the endpoint the path names, or null when no endpoint matches (then a file is looked for). */
    private Object route(List<String> s, Map<String, String> form, String self) throws Exception {
        String endpoint = s.size() >= 3 ? s.get(0) + "/" + s.get(1) + "/" + s.get(2) : "";
        Map<String, String> p = pairs(s.subList(Math.min(3, s.size()), s.size()));
        if (s.size() == 2 && s.get(0).equals("m") && s.get(1).equals("checkoutv2")) return webCheckout();
        if (s.size() >= 3 && s.get(0).equals("sso") && s.get(1).equals("profile")) return profilePage(s.get(2), s.size() > 3 ? s.get(3) : "", self);
        if (s.size() == 2 && s.get(1).equals("me")) return facebookMe(form.get("access_token"), form.getOrDefault("fields", "id,name"), self);
        switch (endpoint) {
            case "v3/post/getmeta":
                return getMeta(p.get("mk"), p.get("v"), "staging".equals(p.get("environment")), self);
            case "v3/post/getlatestapps":
                return latestApps(self);
            case "v3/post/listsources":
                return read(siteByToken(p.get("token"), self), "sources.json", self);
            case "v3/post/listcategories":
                return listCategories(siteByToken(p.get("token"), self), !"false".equals(p.get("showall")), self);
            case "v3/post/listposts":
                return listPosts(siteByToken(p.get("token"), self), p, self);
            case "v3/post/postbyid":
                return postById(siteByToken(p.get("token"), self), p, self);
            case "v3/post/search":
                return search(siteByToken(p.get("token"), self), p, "keyword", self);
            case "v3/post/suggestkeywords":
                return suggestKeywords(siteByToken(p.get("token"), self), p.get("keyword"), self);
            case "v3/post/tagsearch":
                return search(siteByToken(p.get("token"), self), p, "tag", self);
            case "v3/post/realtimetrendingarticles":
                return popular(siteByToken(p.get("token"), self), p, self);
            case "v3/post/unmarkgoodnews":
                return unmarkGoodNews(siteByToken(form.get("token"), self), form.get("guid"), form.get("did"), self);
            case "v3/sso/trackcreditevent":
                return creditEvent(siteByToken(p.get("token"), self), form);
            case "v3/sso/login":
                return ssoLogin(siteByToken(p.get("token"), self), form, self);
            case "v3/sso/sociallogin":
                return socialLogin(siteByToken(p.get("token"), self), form, self);
            case "v3/sso/getuserurl":
                return Map.of("url", self + "/sso/profile/" + form.get("sessionKey") + "/" + form.getOrDefault("url_destination", ""));
            case "v3/sso/register": case "v3/sso/confirmotp": case "v3/sso/requestpasswordreset":
            case "v3/sso/updatepassword": case "v3/sso/logout": case "v3/sso/invalidatesession":
                return sso(s.get(2), siteByToken(p.get("token"), self), form, self);
            case "v3/astrology/getdailyhoroscope":
                return horoscope(siteByToken(p.get("token"), self), p.get("date"), self);
            case "v3/notification/history":
                return page(notificationHistory(p.get("mk"), self), p);
            case "v3/livetv/getlivetv":
                return liveTv(siteByToken(p.get("token"), self), p.get("code"), self);
            case "v3/poll/listactivepolls": return activePolls(siteByToken(p.get("token"), self), null, self);
            case "v3/poll/getpollsbycategory": return activePolls(siteByToken(p.get("token"), self), p.get("cid"), self);
            case "v3/poll/listresultpolls": return pollPage(siteByToken(p.get("token"), self), p, self);
            case "v3/poll/getpolldetail": return pollDetail(siteByToken(p.get("token"), self), p.get("pid"), self);
            case "v3/poll/getpollresult": return pollDetail(siteByToken(p.get("token"), self), p.get("pid"), self);
            case "v3/poll/updatepollresult": return vote(siteByToken(p.get("token"), self), form, self);
            case "v3/weather/getcurrentweather": return weather(p.get("city"), self);
            case "v3/cricket/getrecentmatches": return recentMatches(self);
            case "v3/cricket/getfullmatchdetails": return fullMatch(p.get("match"), self);
            case "data/2.5/forecast": return forecast(form.get("q"), form.get("cnt"), self);
            case "v3/fabricate/listgalleryvideos": return galleryVideos(siteByToken(p.get("token"), self), p, self);
            case "v3/notification/getbreakingnews":
                // mk/{key}/{sent_on}: the last segment is the sent-on time of the push (may be absent)
                return breakingNews(p.get("mk"), s.size() > 5 ? s.get(5) : "", self);
            case "v1/collection/getmeta":
                return epaperCollection(p.get("pub_slug"), self);
            case "v1/content/titlevolumes":
                return titleVolumes(p, self);
            case "v1/content/volumedetail":
                return volume(epaper(null, self), p.get("volume_id"), self);
            case "v1/clip/get":
                return clips(p, self);
            case "v1/clip/create":
                return createClip(form, self);
            case "v1/volume/pagemeta":
                return pageMeta(p.get("volume_id"), p.getOrDefault("session_key", form.get("session_key")), self);
            case "read/pagesapi/pdfs": // {type}/{volume_id}/?session_key=
                return pdfList(s.size() > 4 ? s.get(3) : "", s.size() > 4 ? s.get(4) : "", form.get("session_key"), self);
            case "read/pagemeta/getthumb": // {volume_id}
                return thumbs(s.size() > 3 ? s.get(3) : "", form.get("session_key"), self);
            case "read/pagesapi/epub": // book/{id}: the book file's address; rwb/{id}: the book file
                return book(s.size() > 4 ? s.get(3) : "", s.size() > 4 ? s.get(4) : "", self);
            case "read/digicasecheckout/show":
                return webCheckout();
            case "v1/user/profile": // get/session_key/{key}
                return profile(pairs(s.subList(Math.min(4, s.size()), s.size())).get("session_key"), self);
            case "v2/user/shelf":
                return shelf(s.size() > 3 ? s.get(3) : "", pairs(s.subList(Math.min(4, s.size()), s.size())), form, self);
            case "v2/whitelabel/gettopicarn":
                return Map.of("topic_arn", String.valueOf(Json.path(title(epaper(null, self), p.get("title_id")), "topic_arn")));
            case "v1/cart/additem":
                return addToCart(form, self);
            case "v2/digicase/getrenewlist":
                return renewList(form.get("session_key"), self);
            case "v1/digicase/detail":
                return digicase(p.get("digicase_id"), self);
            case "v2/user/session": // generatelink
                return generateLink(form, self);
            case "v1/customuserprofile/checkregistration":
                return Map.of("registered", registered(user(p.get("session_key"), self), p.get("session_key")));
            case "v1/customuserprofile/register":
                return register(form, self);
            case "v1/tag/gettitlesbytag":
                return titlesByTag(self);
            default:
                return null;
        }
    }

    /** key/value pairs of a form body (application/x-www-form-urlencoded). */
    private static Map<String, String> pairs(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** key/value pairs of the path: token/x/cid/y/... */
    private static Map<String, String> pairs(List<String> s) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < s.size(); i += 2) p.put(s.get(i), s.get(i + 1));
        return p;
    }

    // ---------------------------------------------------------------- data access

    private Path site(String metaKey) throws ApiError {
        if (metaKey == null || metaKey.isEmpty() || metaKey.contains("/") || metaKey.startsWith(".")
                || !Files.isRegularFile(data.resolve("sites").resolve(metaKey).resolve("config.json")))
            throw new ApiError(1201, "Invalid meta key: " + metaKey);
        return data.resolve("sites").resolve(metaKey);
    }

    private List<Path> sites() throws IOException {
        List<Path> sites = new ArrayList<>();
        try (Stream<Path> list = Files.list(data.resolve("sites"))) {
            list.filter(d -> Files.isRegularFile(d.resolve("config.json"))).sorted().forEach(sites::add);
        }
        return sites;
    }

    /** The site whose config's feed.k is the token (the website key). */
    private Path siteByToken(String token, String self) throws Exception {
        for (Path site : sites()) {
            Object key = Json.path(read(site, "config.json", self), "feed", "k");
            if (token != null && token.equals(key)) return site;
        }
        throw new ApiError(1202, "Invalid token: " + token);
    }

    /** A JSON file of the site, "{{server}}" replaced by this server's address; null when absent. */
    private static Object read(Path site, String name, String self) throws IOException {
        Path file = site.resolve(name);
        if (!Files.isRegularFile(file)) return null;
        return Json.parse(Files.readString(file).replace("{{server}}", self));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> readList(Path site, String name, String self) throws IOException {
        Object list = read(site, name, self);
        return list instanceof List ? (List<Object>) list : new ArrayList<>();
    }

    // ---------------------------------------------------------------- endpoints

    private Object getMeta(String metaKey, String version, boolean staging, String self) throws Exception {
        Path site = site(metaKey);
        Object info = read(site, "site.json", self);
        Object minVersion = Json.path(info, "min_version");
        if (minVersion != null && version != null && compareVersions(version, minVersion.toString()) < 0) {
            Object message = Json.path(info, "update_message");
            throw new ApiError(1204, message != null ? message.toString()
                    : "Version " + version + " is no longer supported, please update to " + minVersion);
        }
        Object config = staging && Files.isRegularFile(site.resolve("config-staging.json"))
                ? read(site, "config-staging.json", self) : read(site, "config.json", self);
        return config;
    }

    /** -1, 0, 1 by the numbers of the two dotted versions; a version that is not numbers compares equal. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int u = i < x.length ? Integer.parseInt(x[i].trim()) : 0, v = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
                if (u != v) return Integer.compare(u, v);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    private Object latestApps(String self) throws Exception {
        List<Object> apps = new ArrayList<>();
        for (Path site : sites()) {
            Object info = read(site, "site.json", self), config = read(site, "config.json", self);
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("app_name", Json.path(info, "name") != null ? Json.path(info, "name") : site.getFileName().toString());
            app.put("app_meta_key", site.getFileName().toString());
            app.put("latest_version", Json.path(info, "latest_version") != null ? Json.path(info, "latest_version") : "");
            app.put("logo", Json.path(config, "launcher") != null ? Json.path(config, "launcher") : "");
            apps.add(app);
        }
        return apps;
    }

    @SuppressWarnings("unchecked")
    private Object listCategories(Path site, boolean showAll, String self) throws IOException {
        List<Object> categories = readList(site, "categories.json", self);
        if (!showAll) categories.removeIf(c -> !Boolean.TRUE.equals(((Map<String, Object>) c).get("is_visible")));
        return categories;
    }

    @SuppressWarnings("unchecked")
    private static boolean inCategory(Map<String, Object> story, String categoryId) {
        Object categories = story.get("category");
        if (!(categories instanceof List)) return false;
        for (Object c : (List<Object>) categories)
            if (c instanceof Map && categoryId.equals(String.valueOf(((Map<String, Object>) c).get("cid")))) return true;
        return false;
    }

    private static long date(Object story) {
        return number(story, "dt");
    }

    /** The whole number under key (a time in seconds), 0 where there is none. */
    private static long number(Object item, String key) {
        try {
            return Long.parseLong(String.valueOf(Json.path(item, key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The story as the object kind asks: "full" keeps everything, any other kind ("lite") leaves out the body. */
    @SuppressWarnings("unchecked")
    private static Object shape(Object story, String object) {
        Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) story);
        if (!"full".equals(object)) {
            copy.remove("content");
            copy.remove("related_news");
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private Object listPosts(Path site, Map<String, String> p, String self) throws Exception {
        String categoryId = p.get("cid");
        int page, record;
        try {
            page = Integer.parseInt(p.getOrDefault("page", "1"));
            record = Integer.parseInt(p.getOrDefault("record", "20"));
        } catch (NumberFormatException e) {
            throw new ApiError(1203, "Invalid page or record count");
        }
        boolean goodNews = "true".equals(p.get("goodnews"));
        if ((categoryId == null && !goodNews) || page < 1 || record < 1) throw new ApiError(1203, "Invalid category, page or record count");
        List<String> sources = p.containsKey("sources") ? List.of(p.get("sources").split("-")) : null;
        List<Object> stories = new ArrayList<>();
        for (Object story : readList(site, "stories.json", self)) {
            Map<String, Object> s = (Map<String, Object>) story;
            if (categoryId != null && !"0".equals(categoryId) && !inCategory(s, categoryId)) continue; // cid 0: every category (My Feed)
            if (goodNews && !"1".equals(String.valueOf(s.get("goodnews")))) continue;
            if (sources != null && !sources.contains(String.valueOf(s.get("srcid")))) continue;
            stories.add(s);
        }
        stories.sort(Comparator.comparingLong(PublisherServer::date).reversed());
        List<Object> pageOf = new ArrayList<>();
        for (int i = (page - 1) * record; i < Math.min(stories.size(), page * record); i++)
            pageOf.add(shape(stories.get(i), p.getOrDefault("object", "lite")));
        return pageOf;
    }

    @SuppressWarnings("unchecked")
    private Object postById(Path site, Map<String, String> p, String self) throws Exception {
        String field = p.containsKey("pid") ? "id" : "guid";
        String wanted = p.containsKey("pid") ? p.get("pid") : p.get("guid");
        for (Object story : readList(site, "stories.json", self)) {
            if (wanted != null && (wanted.equals(String.valueOf(((Map<String, Object>) story).get(field)))
                    || ("guid".equals(field) && wanted.equals(urlNumber(((Map<String, Object>) story).get("url"))))))
                return shape(story, p.getOrDefault("object", "full"));
        }
        throw new ApiError(1205, "No post with " + field + " " + wanted);
    }

    /** One page (page/record, 1/20 by default) of the stories, newest first, whose title, intro, content or tags hold
     *  the keyword (search) or whose comma-separated tags hold the tag (tagsearch), case ignored. */
    @SuppressWarnings("unchecked")
    private Object search(Path site, Map<String, String> p, String by, String self) throws Exception {
        String wanted = p.get(by);
        if (wanted == null || wanted.trim().isEmpty()) throw new ApiError(1207, "No " + by + " given");
        wanted = wanted.trim().toLowerCase();
        int page, record;
        try {
            page = Integer.parseInt(p.getOrDefault("page", "1"));
            record = Integer.parseInt(p.getOrDefault("record", "20"));
        } catch (NumberFormatException e) {
            throw new ApiError(1203, "Invalid page or record count");
        }
        List<Object> found = new ArrayList<>();
        for (Object story : readList(site, "stories.json", self)) {
            Map<String, Object> s = (Map<String, Object>) story;
            boolean match = false;
            if ("tag".equals(by)) {
                for (String tag : String.valueOf(s.getOrDefault("tags", "")).split(","))
                    if (tag.trim().equalsIgnoreCase(wanted)) match = true;
            } else {
                for (String field : new String[]{"t", "intro", "content", "tags"})
                    if (String.valueOf(s.getOrDefault(field, "")).toLowerCase().contains(wanted)) match = true;
            }
            if (match) found.add(s);
        }
        found.sort(Comparator.comparingLong(PublisherServer::date).reversed());
        List<Object> pageOf = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * record); i < Math.min(found.size(), page * record); i++)
            pageOf.add(shape(found.get(i), p.getOrDefault("object", "lite")));
        return pageOf;
    }

    /** Up to ten keywords for the typed start: the tags and title words of the stories beginning with it, case ignored. */
    @SuppressWarnings("unchecked")
    private Object suggestKeywords(Path site, String start, String self) throws Exception {
        if (start == null || start.trim().isEmpty()) throw new ApiError(1207, "No keyword given");
        String wanted = start.trim().toLowerCase();
        java.util.Set<String> words = new java.util.LinkedHashSet<>();
        for (Object story : readList(site, "stories.json", self)) {
            Map<String, Object> s = (Map<String, Object>) story;
            List<String> candidates = new ArrayList<>(List.of(String.valueOf(s.getOrDefault("tags", "")).split(",")));
            candidates.addAll(List.of(String.valueOf(s.getOrDefault("t", "")).split("[^\\p{L}\\p{N}]+")));
            for (String word : candidates) {
                word = word.trim().toLowerCase();
                if (word.startsWith(wanted) && words.size() < 10) words.add(word);
            }
        }
        return new ArrayList<>(words);
    }

    /** The popular (real-time trending) stories: those of the last `duration` hours counted back from the newest
     *  story (all when the duration is 0 or absent), newest first, `record` of them, of the given sources if any. */
    @SuppressWarnings("unchecked")
    private Object popular(Path site, Map<String, String> p, String self) throws Exception {
        int record;
        long duration;
        try {
            record = Integer.parseInt(p.getOrDefault("record", "10"));
            duration = Long.parseLong(p.getOrDefault("duration", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(1203, "Invalid record count or duration");
        }
        List<String> sources = p.containsKey("sources") ? List.of(p.get("sources").split("-")) : null;
        List<Object> stories = new ArrayList<>();
        for (Object story : readList(site, "stories.json", self)) {
            if (sources != null && !sources.contains(String.valueOf(((Map<String, Object>) story).get("srcid")))) continue;
            stories.add(story);
        }
        stories.sort(Comparator.comparingLong(PublisherServer::date).reversed());
        long newest = stories.isEmpty() ? 0 : date(stories.get(0));
        List<Object> popular = new ArrayList<>();
        for (Object story : stories) {
            if (popular.size() >= record) break;
            if (duration > 0 && date(story) < newest - duration * 3600) continue;
            popular.add(shape(story, "lite"));
        }
        return popular;
    }

    /** The notification history of the site: its pushes (breaking.json), newest first, each with the title, excerpt,
     *  share url and image of the story it names; message_type "post" (story), "weblink" (url) or "text"; sent_on as
     *  the hub reads it, "yyyy-MM-dd HH:mm:ss" (UTC). */
    @SuppressWarnings("unchecked")
    private List<Object> notificationHistory(String metaKey, String self) throws Exception {
        Path site = site(metaKey);
        Map<String, Map<String, Object>> byId = new HashMap<>();
        for (Object story : readList(site, "stories.json", self))
            byId.put(String.valueOf(((Map<String, Object>) story).get("id")), (Map<String, Object>) story);
        List<Object> history = new ArrayList<>();
        for (Object push : readList(site, "breaking.json", self)) {
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) push);
            Map<String, Object> story = byId.get(String.valueOf(item.get("post_id")));
            String url = String.valueOf(item.getOrDefault("url", ""));
            item.put("message_type", story != null ? "post" : !url.isEmpty() ? "weblink" : "text");
            item.put("weblink", url);
            item.put("title", story != null ? story.get("t") : item.get("message"));
            item.put("excerpt", story != null ? story.get("intro") : "");
            item.put("share_url", story != null ? story.get("url") : url);
            if (story != null && story.get("image") != null) item.put("image", story.get("image"));
            history.add(item);
        }
        history.sort(Comparator.comparingLong(PublisherServer::sentOn).reversed());
        for (Object item : history) ((Map<String, Object>) item).put("sent_on", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(ZoneOffset.UTC).format(Instant.ofEpochSecond(sentOn(item))));
        return history;
    }

    /** A reader's "not good news" on a good-news story of the site (the app itself hides it on that device). */
    @SuppressWarnings("unchecked")
    private Object unmarkGoodNews(Path site, String guid, String deviceId, String self) throws Exception {
        if (deviceId == null || deviceId.isEmpty()) throw new ApiError(1208, "No device id");
        for (Object story : readList(site, "stories.json", self)) {
            Map<String, Object> s = (Map<String, Object>) story;
            if (guid != null && guid.equals(String.valueOf(s.get("guid")))) {
                if (!"1".equals(String.valueOf(s.get("goodnews")))) throw new ApiError(1209, "Not a good-news story: " + guid);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("guid", guid);
                reply.put("unmarked", true);
                return reply;
            }
        }
        throw new ApiError(1205, "No post with guid " + guid);
    }

    /** Credit events already counted: site/user/event/unique key. */
    private final java.util.Set<String> credited = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A signed-in reader's credit event (e.g. a gallery viewed): credited once per user, event and unique key. */
    private Object creditEvent(Path site, Map<String, String> form) throws ApiError {
        String user = form.get("userId"), event = form.get("event_name"), key = form.get("uniqueKey");
        if (user == null || user.isEmpty() || event == null || event.isEmpty()) throw new ApiError(1210, "userId and event_name are required");
        boolean first = credited.add(site.getFileName() + "/" + user + "/" + event + "/" + key);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("event_name", event);
        reply.put("credited", first);
        return reply;
    }

    /** v3/sso/login (form loginId, password): the user of sso-users.json (or signed up here) whose email or mobile is
     *  the loginId, with a session key and user token made from the site and the user's id; the session is live until
     *  logout; a wrong loginId or password: error 1202 with "msg" (the SSO API's error shape). */
    private Object ssoLogin(Path site, Map<String, String> form, String self) throws Exception {
        Map<String, Object> user = ssoUser(site, form.getOrDefault("loginId", "").trim(), self);
        String id = user == null ? "" : site.getFileName() + "-" + user.get("user_id");
        if (user == null || !form.getOrDefault("password", "").equals(passwords.getOrDefault(id, String.valueOf(user.get("password")))))
            return ssoError(1202, "Invalid login id or password");
        return signedIn(site, user);
    }

    /** v3/sso/sociallogin (form email, firstName, lastName, profileImage, provider, accessToken): signs in the site's
     *  user of that e-mail as a password sign-in does, registering the account the social sign-in names if new. */
    private Object socialLogin(Path site, Map<String, String> form, String self) throws Exception {
        String email = form.getOrDefault("email", "").trim();
        if (email.isEmpty() || form.getOrDefault("accessToken", "").isEmpty()) return ssoError(1202, "No e-mail or token from " + form.get("provider"));
        Map<String, Object> user = ssoUser(site, email, self);
        if (user == null) {
            user = new LinkedHashMap<>(Map.of("user_id", nextUserId.getAndIncrement(), "email", email, "confirmed", true));
            user.put("first_name", form.get("firstName"));
            user.put("last_name", form.get("lastName"));
            user.put("profile_image", form.get("profileImage"));
            signedUp.put(site.getFileName() + "/" + email.toLowerCase(), user);
        }
        return signedIn(site, user);
    }

    /** The sign-in reply for the user: a session key and user token made from the site and the user's id, live until logout. */
    private Object signedIn(Path site, Map<String, Object> user) {
        String id = site.getFileName() + "-" + user.get("user_id");
        Map<String, Object> userData = new LinkedHashMap<>();
        for (String field : new String[]{"user_id", "email", "mobile", "first_name", "last_name", "username", "profile_image"})
            if (user.get(field) != null || field.equals("profile_image")) userData.put(field, user.get(field)); // no picture: null
        userData.put("mcms_app_subscriptions", List.of(Map.of("is_active", Boolean.TRUE.equals(user.get("subscribed")))));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userToken", "ut-" + id);
        reply.put("sessionKey", "sso-" + id);
        reply.put("userData", userData);
        sessions.add("sso-" + id);
        loggedOut.remove("sso-" + id);
        return reply;
    }

    /** sso/profile/{sessionKey}/[{destination}], the address v3/sso/getuserurl gives: the signed-in user's profile
     *  page (the redeem page for destination redeem); a session not live here: error 1203. */
    @SuppressWarnings("unchecked")
    private Object profilePage(String session, String destination, String self) throws Exception {
        int dash = session.lastIndexOf('-');
        if (!session.startsWith("sso-") || dash < 4 || !sessions.contains(session)) throw new ApiError(1203, "Your session has expired");
        Path site = site(session.substring(4, dash));
        List<Object> users = readList(site, "sso-users.json", self);
        signedUp.forEach((key, user) -> { if (key.startsWith(site.getFileName() + "/")) users.add(user); });
        for (Object user : users) {
            Map<String, Object> u = (Map<String, Object>) user;
            if (!String.valueOf(u.get("user_id")).equals(session.substring(dash + 1))) continue;
            String page = "<html><body><h1>" + (destination.equals("redeem") ? "Redeem your points" : "Your profile") + "</h1><p>"
                    + u.get("first_name") + " " + u.getOrDefault("last_name", "") + "</p><p>" + u.getOrDefault("email", "") + "</p></body></html>";
            return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
        throw new ApiError(1203, "Your session has expired");
    }

    /** Facebook's Graph API "me" ({version}/me?access_token=&fields=), reached by the Facebook SDK over HTTPS (see main):
     *  the fields asked of the account of facebook-accounts.json that the access token names; else Graph's error 190. */
    @SuppressWarnings("unchecked")
    private Object facebookMe(String token, String fields, String self) throws Exception {
        for (Object account : readList(data, "facebook-accounts.json", self)) {
            if (!String.valueOf(Json.path(account, "access_token")).equals(token)) continue;
            Map<String, Object> me = new LinkedHashMap<>();
            // A field that the account entry lacks is left out silently, whatever its name.
            // Facebook's Graph API does this only for valid fields it may not show. It answers a
            // field name that the User node does not have with error 100.
            for (String field : fields.split(","))
                if (((Map<String, Object>) account).containsKey(field) && !field.equals("access_token")) me.put(field, ((Map<String, Object>) account).get(field));
            return new Unwrapped(me);
        }
        // The token is unknown, so this gives Graph's error object (code 190) with HTTP status
        // 200, because in handle only an ApiError changes the status. Facebook's Graph API sends
        // an invalid OAuth access token this error with HTTP 400.
        return new Unwrapped(Map.of("error", Map.of("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
    }

    /** Users signed up here (by site/loginId; "confirmed" once the OTP is), codes sent (OTP, password reset) by
     *  site/loginId, passwords changed by a reset (by site-user_id), sessions signed in here and logged out. */
    private final Map<String, Map<String, Object>> signedUp = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> passwords = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<String> sessions = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> loggedOut = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.concurrent.atomic.AtomicLong nextUserId = new java.util.concurrent.atomic.AtomicLong(8001);

    /** The site's user of that e-mail or mobile: of sso-users.json, or signed up here and confirmed; null if none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> ssoUser(Path site, String loginId, String self) throws IOException {
        List<Object> users = readList(site, "sso-users.json", self);
        signedUp.forEach((key, user) -> { if (key.startsWith(site.getFileName() + "/") && user.containsKey("confirmed")) users.add(user); });
        for (Object user : users)
            if (loginId.equalsIgnoreCase(String.valueOf(Json.path(user, "email"))) || loginId.equals(String.valueOf(Json.path(user, "mobile"))))
                return (Map<String, Object>) user;
        return null;
    }

    /** v3/sso/{register, confirmotp, requestpasswordreset, updatepassword, logout, invalidatesession} (form loginId,
     *  password, firstName, lastName, otp, sessionKey): sign-up with an OTP, password reset with a code (both printed
     *  to this log, where a mail or SMS would take them), logout ends the session; a session is valid while live. */
    private Object sso(String action, Path site, Map<String, String> form, String self) throws Exception {
        String loginId = form.getOrDefault("loginId", "").trim(), key = site.getFileName() + "/" + loginId.toLowerCase();
        Map<String, Object> user = ssoUser(site, loginId, self);
        switch (action) {
            case "register":
                if (user != null) return ssoError(1101, "User is already registered with us.");
                Map<String, Object> added = new LinkedHashMap<>();
                added.put("user_id", nextUserId.getAndIncrement());
                added.put(loginId.matches("\\+?[0-9]+") ? "mobile" : "email", loginId);
                added.put("password", form.get("password"));
                added.put("first_name", form.get("firstName"));
                added.put("last_name", form.get("lastName"));
                signedUp.put(key, added);
                return sendCode(key, "OTP", "An OTP has been sent to " + loginId);
            case "confirmotp":
                if (!signedUp.containsKey(key) || !codes.remove(key, form.get("otp"))) return ssoError(1507, "Invalid OTP");
                signedUp.get(key).put("confirmed", true);
                return Map.of("msg", "Your account is confirmed");
            case "requestpasswordreset":
                if (user == null) return ssoError(1202, "No account with this e-mail or mobile number");
                return sendCode(key, "Password reset code", "A code to reset your password has been sent to " + loginId);
            case "updatepassword":
                if (user == null || !codes.remove(key, form.get("otp"))) return ssoError(1507, "Invalid code");
                passwords.put(site.getFileName() + "-" + user.get("user_id"), form.get("password"));
                return Map.of("msg", "Your password has been changed");
            case "logout":
                sessions.remove(form.get("sessionKey"));
                loggedOut.add(String.valueOf(form.get("sessionKey")));
                return Map.of("msg", "You are logged out");
            default: // signed in here, or a reader of the site's e-paper (epaper.json users), and not logged out since
                String session = String.valueOf(form.get("sessionKey"));
                if (loggedOut.contains(session) || !sessions.contains(session) && user(session, self) == null)
                    return ssoError(1203, "Your session has expired");
                return Map.of("msg", "Session is valid");
        }
    }

    /** A new 4-digit code for site/loginId, printed to the log as the mail or SMS would carry it. */
    private Object sendCode(String key, String what, String message) {
        String code = String.format("%04d", new java.util.Random().nextInt(10000));
        codes.put(key, code);
        System.out.println(what + " for " + key.substring(key.indexOf('/') + 1) + ": " + code);
        return Map.of("msg", message);
    }

    /** The SSO API's error: {"status":false,"error":{"code","msg"}}. */
    private static Object ssoError(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("msg", message);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", false);
        reply.put("error", error);
        return new Unwrapped(reply);
    }

    /** The daily horoscope: each sign of horoscope.json dated the day asked for (date/{yyyy-mm-dd}; today when none). */
    @SuppressWarnings("unchecked")
    private Object horoscope(Path site, String date, String self) throws Exception {
        List<Object> signs = readList(site, "horoscope.json", self);
        for (Object sign : signs) ((Map<String, Object>) sign).put("date", date != null ? date : java.time.LocalDate.now().toString());
        return signs;
    }

    /** The number a story's web address ends with (".../nation/5001.html" -> "5001"): what a deep link to the story
     *  carries, and what the app looks the story up by (postbyid/guid/...). */
    private static String urlNumber(Object url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(\\.[a-zA-Z]+)?/?$").matcher(String.valueOf(url));
        return m.find() ? m.group(1) : null;
    }

    /** The live-TV channel of the given code (the site's first channel when no code is given). */
    private Object liveTv(Path site, String code, String self) throws Exception {
        for (Object channel : readList(site, "livetv.json", self)) {
            if (code == null || code.equals(String.valueOf(Json.path(channel, "code")))) return channel;
        }
        throw new ApiError(1206, "No live TV channel " + (code != null ? code : ""));
    }

    /** Breaking news of the site, those sent at or after the given sent-on time when one is given. */
    private Object breakingNews(String metaKey, String sentOn, String self) throws Exception {
        Path site = site(metaKey);
        long since = 0;
        try {
            if (!sentOn.isEmpty()) since = Long.parseLong(sentOn);
        } catch (NumberFormatException e) {
            throw new ApiError(1203, "Invalid sent-on time: " + sentOn);
        }
        List<Object> news = new ArrayList<>();
        for (Object item : readList(site, "breaking.json", self)) {
            if (sentOn(item) >= since) news.add(item);
        }
        news.sort(Comparator.comparingLong(PublisherServer::sentOn).reversed());
        return news;
    }

    private static long sentOn(Object item) {
        return number(item, "sent_on");
    }

    // ---------------------------------------------------------------- e-paper (data: sites/<key>/epaper.json)

    /** The epaper.json of the site whose pub_slug is the slug (the first site holding one when slug is null). */
    private Object epaper(String slug, String self) throws Exception {
        for (Path site : sites()) {
            Object epaper = read(site, "epaper.json", self);
            if (epaper != null && (slug == null || slug.equals(Json.path(epaper, "pub_slug")))) return epaper;
        }
        throw new ApiError(1101, "No e-paper collection " + (slug != null ? slug : ""));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> epaperList(Object epaper, String name) {
        Object list = Json.path(epaper, name);
        return list instanceof List ? (List<Object>) list : new ArrayList<>();
    }

    private static Object title(Object epaper, String titleId) throws ApiError {
        for (Object title : epaperList(epaper, "titles"))
            if (String.valueOf(Json.path(title, "title_id")).equals(titleId)) return title;
        throw new ApiError(1102, "No title " + titleId);
    }

    /** The issues of a title, newest first. */
    private static List<Object> titleIssues(Object epaper, String titleId) {
        List<Object> issues = new ArrayList<>();
        for (Object volume : epaperList(epaper, "volumes"))
            if (String.valueOf(Json.path(volume, "title_id")).equals(titleId)) issues.add(volume);
        issues.sort(Comparator.comparing((Object v) -> String.valueOf(Json.path(v, "published"))).reversed());
        return issues;
    }

    private static Object findVolume(Object epaper, String volumeId) throws ApiError {
        for (Object volume : epaperList(epaper, "volumes"))
            if (String.valueOf(Json.path(volume, "volume_id")).equals(volumeId)) return volume;
        throw new ApiError(1102, "No volume " + volumeId);
    }

    /** A title card as EpaperTitle reads it: the title's fields with those of one of its issues (its latest when null). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> card(Object epaper, Object title, Object volume, String self) {
        Map<String, Object> card = new LinkedHashMap<>((Map<String, Object>) title);
        card.remove("topic_arn");
        // the digicases the title is part of, in full (Product(JSONObject) reads them)
        List<Object> digicases = new ArrayList<>();
        for (Object id : epaperList(title, "digicases"))
            for (Object digicase : epaperList(epaper, "digicases"))
                if (String.valueOf(id).equals(String.valueOf(Json.path(digicase, "digicase_id")))) digicases.add(digicase);
        card.put("digicases", digicases);
        if (volume == null) {
            List<Object> issues = titleIssues(epaper, String.valueOf(Json.path(title, "title_id")));
            volume = issues.isEmpty() ? null : issues.get(0);
        }
        if (volume != null) {
            card.put("volume_id", Json.path(volume, "volume_id"));
            card.put("volume_name", Json.path(volume, "volume_name"));
            card.put("published", Json.path(volume, "published"));
            card.put("price", Json.path(volume, "price"));
            card.put("volume_description", Json.path(volume, "volume_name"));
            String cover = self + "/" + epaperList(volume, "pages").get(0);
            card.put("coverimage_300", cover);
            card.put("coverimage_600", cover);
        }
        return card;
    }

    private static List<Object> page(List<Object> all, Map<String, String> p) throws ApiError {
        int page, record;
        try {
            page = Integer.parseInt(p.getOrDefault("page", "1"));
            record = Integer.parseInt(p.getOrDefault("record", "20"));
        } catch (NumberFormatException e) {
            throw new ApiError(1203, "Invalid page or record count");
        }
        List<Object> pageOf = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * record); i < Math.min(all.size(), page * record); i++) pageOf.add(all.get(i));
        return pageOf;
    }

    /** getmeta: the collections, each title as a card of its latest issue. */
    private Object epaperCollection(String slug, String self) throws Exception {
        Object epaper = epaper(slug, self);
        List<Object> collections = new ArrayList<>();
        for (Object collection : epaperList(epaper, "collections")) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("collection", Json.path(collection, "collection"));
            List<Object> subs = new ArrayList<>();
            for (Object sub : epaperList(collection, "sub_collection")) {
                List<Object> cards = new ArrayList<>();
                for (Object id : epaperList(sub, "titles")) cards.add(card(epaper, title(epaper, String.valueOf(id)), null, self));
                subs.add(new LinkedHashMap<>(Map.of("name", Json.path(sub, "name"), "titles", cards)));
            }
            if (!subs.isEmpty()) c.put("sub_collection", subs);
            List<Object> cards = new ArrayList<>();
            for (Object id : epaperList(collection, "titles")) cards.add(card(epaper, title(epaper, String.valueOf(id)), null, self));
            if (!cards.isEmpty()) c.put("titles", cards);
            collections.add(c);
        }
        return collections;
    }

    /** titlevolumes: the title's issues, newest first, as cards. */
    private Object titleVolumes(Map<String, String> p, String self) throws Exception {
        Object epaper = epaper(null, self);
        Object title = title(epaper, p.get("title_id"));
        List<Object> cards = new ArrayList<>();
        for (Object volume : titleIssues(epaper, p.get("title_id"))) cards.add(card(epaper, title, volume, self));
        List<Object> pageOf = page(cards, p);
        if (pageOf.isEmpty()) throw new ApiError(1102, "No more issues");
        return pageOf;
    }

    private Object volume(Object epaper, String volumeId, String self) throws Exception {
        Object volume = findVolume(epaper, volumeId);
        return card(epaper, title(epaper, String.valueOf(Json.path(volume, "title_id"))), volume, self);
    }

    /** A clip as Clip(JSONObject) reads it. */
    private static Map<String, Object> clip(Object epaper, Object clip, String self) throws ApiError {
        Object volume = findVolume(epaper, String.valueOf(Json.path(clip, "volume_id")));
        Object title = title(epaper, String.valueOf(Json.path(volume, "title_id")));
        int pageNum = Integer.parseInt(String.valueOf(Json.path(clip, "page")));
        String image = self + "/" + epaperList(volume, "pages").get(pageNum - 1);
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : new String[]{"id", "caption", "created", "x0", "y0", "x1", "y1"}) c.put(k, String.valueOf(Json.path(clip, k)));
        c.put("page_num", String.valueOf(pageNum));
        c.put("thumb_url", image);
        c.put("original_url", image);
        c.put("title_id", String.valueOf(Json.path(title, "title_id")));
        c.put("volume_id", String.valueOf(Json.path(volume, "volume_id")));
        c.put("page_id", Json.path(volume, "volume_id") + "-" + pageNum);
        c.put("title_type", String.valueOf(Json.path(title, "type")));
        c.put("key", Json.path(volume, "volume_id") + "-" + pageNum);
        c.put("deleted", "0");
        c.put("is_featured", "0");
        c.put("featured_on", "");
        c.put("title_name", String.valueOf(Json.path(title, "name")));
        c.put("volume_name", String.valueOf(Json.path(volume, "volume_name")));
        return c;
    }

    /** Clips created while the stand-in runs (clip/create), after epaper.json's "clips". */
    private final List<Object> createdClips = new java.util.concurrent.CopyOnWriteArrayList<>();

    private List<Object> allClips(Object epaper) {
        List<Object> all = new ArrayList<>(epaperList(epaper, "clips"));
        all.addAll(createdClips);
        return all;
    }

    /** clip/create (form: page_key {volume_id}-{page} as pagemeta gives it, x0..y1, caption): the new clip's id and key. */
    private synchronized Object createClip(Map<String, String> form, String self) throws Exception {
        Object epaper = epaper(null, self);
        String key = String.valueOf(form.get("page_key"));
        int dash = key.lastIndexOf('-');
        if (dash <= 0) throw new ApiError(1102, "No page " + key);
        findVolume(epaper, key.substring(0, dash));
        long id = 0;
        for (Object clip : allClips(epaper)) id = Math.max(id, number(clip, "id"));
        Map<String, Object> clip = new LinkedHashMap<>();
        clip.put("id", String.valueOf(id + 1));
        clip.put("volume_id", key.substring(0, dash));
        clip.put("page", Long.parseLong(key.substring(dash + 1)));
        clip.put("caption", form.getOrDefault("caption", ""));
        clip.put("created", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        for (String k : new String[]{"x0", "y0", "x1", "y1"}) clip.put(k, form.get(k));
        clip(epaper, clip, self);
        createdClips.add(clip);
        return new LinkedHashMap<>(Map.of("clipid", String.valueOf(id + 1), "key", key));
    }

    /** clip/get: title_id/{id}[/clip_id/{last}] the title's clips newest first (after the last one seen);
     *  clip_id/{id}/record/n the clips from that id on (the app asks for id+1); vol_id/{id} a volume's clips. */
    private Object clips(Map<String, String> p, String self) throws Exception {
        Object epaper = epaper(null, self);
        List<Object> all = new ArrayList<>();
        for (Object clip : allClips(epaper)) all.add(clip(epaper, clip, self));
        all.sort(Comparator.comparingLong((Object c) -> number(c, "id")).reversed());
        List<Object> found = new ArrayList<>();
        for (Object c : all) {
            long id = number(c, "id");
            if (p.containsKey("title_id")) {
                if (!p.get("title_id").equals(Json.path(c, "title_id"))) continue;
                if (p.containsKey("clip_id") && id >= Long.parseLong(p.get("clip_id"))) continue;
            } else if (p.containsKey("vol_id")) {
                if (!p.get("vol_id").equals(Json.path(c, "volume_id"))) continue;
            } else if (p.containsKey("clip_id")) {
                if (id > Long.parseLong(p.get("clip_id")) - 1) continue;
            }
            found.add(c);
        }
        if (p.containsKey("clip_id") && !p.containsKey("title_id")) found.sort(Comparator.comparingLong((Object c) -> number(c, "id")).reversed());
        List<Object> pageOf = page(found, p);
        if (pageOf.isEmpty()) throw new ApiError(1102, "No more clips");
        return new LinkedHashMap<>(Map.of("clips", pageOf));
    }

    /** The pages of the volume the session may read: all of a free title's issue or of one on the session's shelf, else
     *  the first preview_pages of epaper.json (the publisher's server guards a paid issue by the session). */
    private List<Object> readablePages(Object epaper, Object volume, String sessionKey, String self) throws Exception {
        List<Object> pages = epaperList(volume, "pages");
        Object user = user(sessionKey, self);
        if (!"paid".equals(Json.path(title(epaper, String.valueOf(Json.path(volume, "title_id"))), "subscription_type"))
                || (user != null && epaperList(user, "shelf").contains(String.valueOf(Json.path(volume, "volume_id"))))) return pages;
        return pages.subList(0, (int) Math.min(pages.size(), number(epaper, "preview_pages")));
    }

    /** The viewer's page list: {"1":{key,pagenum,levels{"1":url},clips[]},...}, the pages the session may read. */
    private Object pageMeta(String volumeId, String sessionKey, String self) throws Exception {
        Object epaper = epaper(null, self);
        Object volume = findVolume(epaper, volumeId);
        Map<String, Object> pages = new LinkedHashMap<>();
        List<Object> images = readablePages(epaper, volume, sessionKey, self);
        for (int i = 0; i < images.size(); i++) {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("key", volumeId + "-" + (i + 1));
            page.put("pagenum", String.valueOf(i + 1));
            page.put("levels", new LinkedHashMap<>(Map.of("1", self + "/" + images.get(i))));
            List<Object> clips = new ArrayList<>();
            for (Object clip : allClips(epaper))
                if (volumeId.equals(String.valueOf(Json.path(clip, "volume_id"))) && String.valueOf(i + 1).equals(String.valueOf(Json.path(clip, "page"))))
                    clips.add(clip(epaper, clip, self));
            page.put("clips", clips);
            pages.put(String.valueOf(i + 1), page);
        }
        return pages;
    }

    /** The offline download's list {status, mode, data:[{key}]} of a pdf volume: a page file a page the session may read. */
    private Object pdfList(String type, String volumeId, String sessionKey, String self) throws Exception {
        Object epaper = epaper(null, self);
        if (!"pdf".equals(type)) throw new ApiError(1102, "No " + type + " volume " + volumeId);
        List<Object> keys = new ArrayList<>();
        for (int i = 1; i <= readablePages(epaper, findVolume(epaper, volumeId), sessionKey, self).size(); i++)
            keys.add(Map.of("key", volumeId + "-" + i));
        Map<String, Object> reply = new LinkedHashMap<>(Map.of("status", true, "mode", "all"));
        reply.put("data", keys);
        return new Unwrapped(reply);
    }

    /** The download's page thumbnails {"1":{key,url},...}, of the pages the session may read. */
    private Object thumbs(String volumeId, String sessionKey, String self) throws Exception {
        Object epaper = epaper(null, self);
        List<Object> pages = readablePages(epaper, findVolume(epaper, volumeId), sessionKey, self);
        Map<String, Object> thumbs = new LinkedHashMap<>();
        for (int i = 0; i < pages.size(); i++)
            thumbs.put(String.valueOf(i + 1), Map.of("key", volumeId + "-" + (i + 1), "url", self + "/" + pages.get(i)));
        return new Unwrapped(thumbs);
    }

    /** user/profile/get: the e-mail of the session's reader; another session: error 1103. */
    private Object profile(String sessionKey, String self) throws Exception {
        Object user = user(sessionKey, self);
        if (user == null) throw new ApiError(1103, "Login required");
        return Map.of("email", String.valueOf(Json.path(user, "email")));
    }

    /** The web checkout and its return page are outside the stand-in: its own checkout page (pages/epaper.html). */
    private Raw webCheckout() throws IOException {
        return new Raw(Files.readAllBytes(data.resolve("files/pages/epaper.html")), "text/html; charset=utf-8");
    }

    /** A book of epaper.json "books": book, {status, url} of its file; rwb, the reader's offline file, an SQLite database
     *  with the tables Epub_html(id, file_name, html) and Epub_toc(id, name, fileName), a row per chapter file, its name
     *  the file's title. */
    private Object book(String what, String bookId, String self) throws Exception {
        for (Object book : epaperList(epaper(null, self), "books")) {
            if (!bookId.equals(String.valueOf(Json.path(book, "book_id")))) continue;
            if (what.equals("book")) return new Unwrapped(new LinkedHashMap<>(Map.of("status", true, "url", self + "/read/pagesapi/epub/rwb/" + bookId)));
            if (!what.equals("rwb")) break;
            List<List<Object>> html = new ArrayList<>(), toc = new ArrayList<>();
            for (Object chapter : epaperList(book, "chapters")) {
                String text = Files.readString(data.resolve("files").resolve(String.valueOf(chapter))), file = Path.of(String.valueOf(chapter)).getFileName().toString();
                html.add(List.of((long) html.size() + 1, file, text));
                toc.add(List.of((long) toc.size() + 1, text.substring(text.indexOf("<title>") + 7, text.indexOf("</title>")), file));
            }
            return new Raw(Sqlite.file(List.of("Epub_html", "Epub_toc"), List.of("id INTEGER, file_name TEXT, html TEXT", "id INTEGER, name TEXT, fileName TEXT"), List.of(html, toc)), "application/octet-stream");
        }
        throw new ApiError(1102, "No book " + bookId);
    }

    /** The user of the session key in epaper.json "users" (null for a guest or an unknown key). */
    private Object user(String sessionKey, String self) throws Exception {
        if (sessionKey == null || sessionKey.isEmpty()) return null;
        return Json.path(epaper(null, self), "users", sessionKey);
    }

    /** Users who registered the custom profile while the stand-in runs. */
    private final java.util.Set<String> registeredUsers = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private boolean registered(Object user, String sessionKey) {
        return (user != null && "1".equals(String.valueOf(Json.path(user, "registered")))) || registeredUsers.contains(sessionKey);
    }

    private Object register(Map<String, String> form, String self) throws Exception {
        String sessionKey = form.get("session_key");
        if (sessionKey == null || sessionKey.isEmpty()) throw new ApiError(1103, "Login required");
        for (String field : new String[]{"name", "mobile"})
            if (form.containsKey(field) && form.get(field).trim().isEmpty()) throw new ApiError(1104, "Missing " + field);
        registeredUsers.add(sessionKey);
        return Map.of("registered", 1);
    }

    /** v2/user/shelf/...: isissueexists, lastactivesubscription, titles (by type), titleissues. */
    private Object shelf(String what, Map<String, String> p, Map<String, String> form, String self) throws Exception {
        Object epaper = epaper(null, self);
        String sessionKey = p.containsKey("session_key") ? p.get("session_key") : form.get("session_key");
        Object user = user(sessionKey, self);
        List<Object> shelf = user != null ? epaperList(user, "shelf") : new ArrayList<>();
        switch (what) {
            case "isissueexists":
                return Map.of("result", shelf.contains(p.get("vol_id")));
            case "lastactivesubscription": {
                Object subscription = user != null ? Json.path(user, "subscriptions", p.get("title_id")) : null;
                if (subscription == null) throw new ApiError(1102, "No active subscription");
                return subscription;
            }
            case "titles": {
                List<Object> titles = new ArrayList<>();
                for (Object title : epaperList(epaper, "titles")) {
                    String titleId = String.valueOf(Json.path(title, "title_id"));
                    String type = p.getOrDefault("type", "s");
                    Object subscription = user != null ? Json.path(user, "subscriptions", titleId) : null;
                    if (!"s".equals(type) && !type.equals(Json.path(title, "type"))) continue;
                    if ("s".equals(type) && subscription == null) continue;
                    List<Object> issues = new ArrayList<>();
                    for (Object volume : titleIssues(epaper, titleId))
                        if (shelf.contains(String.valueOf(Json.path(volume, "volume_id")))) issues.add(shelfIssue(volume, self));
                    if (issues.isEmpty() && subscription == null) continue;
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("t_id", titleId);
                    t.put("t_name", Json.path(title, "name"));
                    t.put("t_type", Json.path(title, "type"));
                    t.put("start_date", subscription != null ? Json.path(subscription, "start_date") : "");
                    t.put("end_date", subscription != null ? Json.path(subscription, "end_date") : "");
                    t.put("subscribed", subscription != null);
                    t.put("total_issues", issues.size());
                    t.put("subscription_type", String.valueOf(Json.path(title, "subscription_type")));
                    t.put("issues", issues);
                    titles.add(t);
                }
                List<Object> pageOf = page(titles, p);
                if (pageOf.isEmpty()) throw new ApiError(1102, "No titles in the shelf");
                return pageOf;
            }
            case "titleissues": {
                List<Object> issues = new ArrayList<>();
                for (Object volume : titleIssues(epaper, p.get("title_id")))
                    if (shelf.contains(String.valueOf(Json.path(volume, "volume_id")))) issues.add(shelfIssue(volume, self));
                List<Object> pageOf = page(issues, p);
                if (pageOf.isEmpty()) throw new ApiError(1102, "No more issues");
                return pageOf;
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> shelfIssue(Object volume, String self) {
        String cover = self + "/" + epaperList(volume, "pages").get(0);
        Map<String, Object> issue = new LinkedHashMap<>();
        issue.put("v_id", String.valueOf(Json.path(volume, "volume_id")));
        issue.put("v_name", Json.path(volume, "volume_name"));
        issue.put("v_published", Json.path(volume, "published"));
        issue.put("via", "purchase");
        issue.put("added_on", Json.path(volume, "published"));
        issue.put("coverimage", new LinkedHashMap<>(Map.of("300", cover, "150", cover)));
        issue.put("v_content_type", "pdf");
        return issue;
    }

    /** Adding to the cart needs a session; the issue or plan is only noted (payment happens at checkout). */
    private Object addToCart(Map<String, String> form, String self) throws Exception {
        if (form.get("session_key") == null || form.get("session_key").isEmpty()) throw new ApiError(1103, "Login required");
        findVolume(epaper(null, self), form.get("vol_id"));
        return Map.of("result", true);
    }

    @SuppressWarnings("unchecked")
    private Object digicase(String id, String self) throws Exception {
        Object epaper = epaper(null, self);
        for (Object digicase : epaperList(epaper, "digicases"))
            if (String.valueOf(Json.path(digicase, "digicase_id")).equals(id)) {
                // the detail lists its titles as cards (the e-paper Category reads "titles")
                Map<String, Object> detail = new LinkedHashMap<>((Map<String, Object>) digicase);
                List<Object> cards = new ArrayList<>();
                for (Object titleId : epaperList(digicase, "titles")) cards.add(card(epaper, title(epaper, String.valueOf(titleId)), null, self));
                detail.put("titles", cards);
                return detail;
            }
        throw new ApiError(1102, "No digicase " + id);
    }

    /** getrenewlist: the digicases the session's user bought (the user's "digicases" in epaper.json); a guest none. */
    private Object renewList(String sessionKey, String self) throws Exception {
        Object epaper = epaper(null, self), user = user(sessionKey, self);
        List<Object> bought = new ArrayList<>();
        for (Object id : epaperList(user, "digicases"))
            for (Object digicase : epaperList(epaper, "digicases"))
                if (String.valueOf(id).equals(String.valueOf(Json.path(digicase, "digicase_id")))) bought.add(digicase);
        return bought;
    }

    /** A checkout link for the session: the web checkout is outside the stand-in, so it is its own pages/ file. */
    private Object generateLink(Map<String, String> form, String self) throws Exception {
        if (form.get("session_key") == null || form.get("session_key").isEmpty()) throw new ApiError(1103, "Login required");
        return Map.of("link", self + "/pages/epaper.html");
    }

    /** gettitlesbytag: the titles (cards) of the collection. */
    private Object titlesByTag(String self) throws Exception {
        Object epaper = epaper(null, self);
        List<Object> cards = new ArrayList<>();
        for (Object title : epaperList(epaper, "titles")) cards.add(card(epaper, title, null, self));
        return cards;
    }

    // ---------------------------------------------------------------- JSON

    /** A small JSON reader and writer: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) throw json.fail("trailing text");
            return value;
        }

        @SuppressWarnings("unchecked")
        static Object path(Object node, String... keys) {
            for (String key : keys) {
                if (!(node instanceof Map)) return null;
                node = ((Map<String, Object>) node).get(key);
            }
            return node;
        }

        private IllegalArgumentException fail(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            if (i >= s.length()) throw fail("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    if (s.charAt(i++) != ':') throw fail("':' expected");
                    map.put(key, value());
                    space();
                    char d = s.charAt(i++);
                    if (d == '}') return map;
                    if (d != ',') throw fail("',' or '}' expected");
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    char d = s.charAt(i++);
                    if (d == ']') return list;
                    if (d != ',') throw fail("',' or ']' expected");
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String number = s.substring(start, i);
            if (number.isEmpty()) throw fail("value expected");
            if (number.contains(".") || number.contains("e") || number.contains("E")) return Double.parseDouble(number);
            return Long.parseLong(number);
        }

        private String string() {
            if (s.charAt(i++) != '"') throw fail("string expected");
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(value, b);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(Object value, StringBuilder b) {
            if (value == null) {
                b.append("null");
            } else if (value instanceof Map) {
                b.append('{');
                Iterator<Map.Entry<String, Object>> it = ((Map<String, Object>) value).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    quote(entry.getKey(), b);
                    b.append(':');
                    write(entry.getValue(), b);
                    if (it.hasNext()) b.append(',');
                }
                b.append('}');
            } else if (value instanceof List) {
                b.append('[');
                List<Object> list = (List<Object>) value;
                for (int k = 0; k < list.size(); k++) {
                    if (k > 0) b.append(',');
                    write(list.get(k), b);
                }
                b.append(']');
            } else if (value instanceof String) {
                quote((String) value, b);
            } else {
                b.append(value);
            }
        }

        private static void quote(String text, StringBuilder b) {
            b.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ---------------------------------------------------------------- polls, weather, cricket, gallery videos

    /** Votes cast here, by site folder and poll id: option id -> votes added to polls.json's "votes". */
    private final Map<String, Map<String, Long>> votesCast = new java.util.concurrent.ConcurrentHashMap<>();
    /** The devices that have voted, as "site/poll/device". */
    private final java.util.Set<String> voters = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A poll as the app reads it: its options with vote_count and vote_percentage from the data and the votes cast. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pollOf(Path site, Object poll) {
        Map<String, Object> out = new LinkedHashMap<>((Map<String, Object>) poll);
        Map<String, Long> cast = votesCast.getOrDefault(site.getFileName() + "/" + out.get("id"), Map.of());
        List<Map<String, Object>> options = new ArrayList<>();
        long total = 0;
        for (Object o : (List<Object>) out.getOrDefault("options", new ArrayList<>())) {
            Map<String, Object> option = new LinkedHashMap<>((Map<String, Object>) o);
            long votes = ((Number) option.getOrDefault("votes", 0L)).longValue() + cast.getOrDefault(String.valueOf(option.get("id")), 0L);
            option.remove("votes");
            option.put("vote_count", String.valueOf(votes));
            total += votes;
            options.add(option);
        }
        for (Map<String, Object> option : options) {
            long votes = Long.parseLong((String) option.get("vote_count"));
            option.put("vote_percentage", String.valueOf(total == 0 ? 0 : Math.round(votes * 100.0 / total)));
        }
        out.put("options", options);
        out.put("total_votes", String.valueOf(total));
        for (String key : new String[]{"sdt", "edt"}) out.put(key, String.valueOf(out.get(key)));
        return out;
    }

    private List<Map<String, Object>> polls(Path site, String self) throws IOException {
        List<Map<String, Object>> polls = new ArrayList<>();
        for (Object poll : readList(site, "polls.json", self)) polls.add(pollOf(site, poll));
        polls.sort(Comparator.comparingLong(poll -> Long.parseLong(String.valueOf(poll.get("poll_position")))));
        return polls;
    }

    /** The polls open now (started, not ended, not suspended), those of one category when cid is given. */
    private Object activePolls(Path site, String cid, String self) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        List<Object> active = new ArrayList<>();
        for (Map<String, Object> poll : polls(site, self)) {
            if ("suspended".equals(poll.get("poll_status"))) continue;
            if (Long.parseLong((String) poll.get("sdt")) > now || Long.parseLong((String) poll.get("edt")) <= now) continue;
            if (cid == null || cid.equals(String.valueOf(poll.get("cid")))) active.add(poll);
        }
        if (active.isEmpty()) throw new ApiError(1207, "No active polls");
        return active;
    }

    /** page/{p}/record/{n}: a page of all the site's polls. */
    private Object pollPage(Path site, Map<String, String> p, String self) throws Exception {
        List<Map<String, Object>> polls = polls(site, self);
        int page = Integer.parseInt(p.getOrDefault("page", "1")), record = Integer.parseInt(p.getOrDefault("record", "10"));
        int from = Math.max(0, (page - 1) * record);
        if (from >= polls.size()) throw new ApiError(1207, "No more polls");
        return new ArrayList<Object>(polls.subList(from, Math.min(polls.size(), from + record)));
    }

    private Object pollDetail(Path site, String pid, String self) throws Exception {
        for (Map<String, Object> poll : polls(site, self)) {
            if (String.valueOf(poll.get("id")).equals(pid)) return poll;
        }
        throw new ApiError(1208, "No poll " + pid);
    }

    /** A vote: form pid, oid (option ids joined by commas), did; one vote per device and poll. */
    private Object vote(Path site, Map<String, String> form, String self) throws Exception {
        Map<String, Object> poll = (Map<String, Object>) pollDetail(site, form.get("pid"), self);
        List<String> known = new ArrayList<>();
        for (Object option : (List<Object>) poll.get("options")) known.add(String.valueOf(Json.path(option, "id")));
        String oid = form.getOrDefault("oid", "");
        for (String id : oid.split(",")) {
            if (!known.contains(id)) throw new ApiError(1209, "No option " + id + " in poll " + form.get("pid"));
        }
        if (!voters.add(site.getFileName() + "/" + form.get("pid") + "/" + form.get("did")))
            throw new ApiError(1210, "Already voted");
        Map<String, Long> cast = votesCast.computeIfAbsent(site.getFileName() + "/" + form.get("pid"),
                k -> new java.util.concurrent.ConcurrentHashMap<>());
        for (String id : oid.split(",")) cast.merge(id, 1L, Long::sum);
        return pollDetail(site, form.get("pid"), self);
    }

    /** The current weather of a city (weather.json, by lower-case name); the hourly times fall on today's date. */
    @SuppressWarnings("unchecked")
    private Object weather(String city, String self) throws Exception {
        Object found = city == null ? null : Json.path(read(data, "weather.json", self), city.trim().toLowerCase());
        if (found == null) throw new ApiError(1211, "No weather for " + city);
        Map<String, Object> weather = new LinkedHashMap<>((Map<String, Object>) found);
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        List<Object> hourly = new ArrayList<>();
        for (Object h : (List<Object>) weather.getOrDefault("hourly", new ArrayList<>())) {
            Map<String, Object> hour = new LinkedHashMap<>((Map<String, Object>) h);
            hour.put("time", today + " " + hour.get("time"));
            hourly.add(hour);
        }
        weather.put("hourly", hourly);
        return weather;
    }

    /** An innings' score from its batsmen and extras: runs, wickets, extras and the extras by kind. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> innings(Object in) {
        Map<String, Object> out = new LinkedHashMap<>((Map<String, Object>) in);
        Map<String, Object> extras = (Map<String, Object>) out.remove("extras");
        long runs = 0, wickets = 0, extra = 0, balls = 0;
        for (Object b : (List<Object>) out.getOrDefault("batsman", new ArrayList<>())) {
            Map<String, Object> batsman = (Map<String, Object>) b;
            long r = ((Number) batsman.get("runs")).longValue(), n = ((Number) batsman.get("balls")).longValue();
            runs += r;
            if (Boolean.TRUE.equals(batsman.get("dismissed"))) wickets++;
            batsman.put("strikerate", n == 0 ? 0.0 : Math.round(r * 10000.0 / n) / 100.0);
        }
        for (Object b : (List<Object>) out.getOrDefault("bowlers", new ArrayList<>())) {
            Map<String, Object> bowler = (Map<String, Object>) b;
            long bowled = balls(String.valueOf(bowler.get("overs")));
            balls += bowled;
            bowler.put("economy", bowled == 0 ? 0.0 : Math.round(((Number) bowler.get("runs")).longValue() * 600.0 / bowled) / 100.0);
        }
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                out.put(e.getKey(), e.getValue());
                extra += ((Number) e.getValue()).longValue();
            }
        }
        runs += extra;
        if (out.get("overs") != null) balls = balls(String.valueOf(out.get("overs")));
        out.put("runs", runs);
        out.put("wickets", wickets);
        out.put("extras", extra);
        out.put("balls", balls);
        out.put("runrate", String.valueOf(balls == 0 ? 0 : Math.round(runs * 600.0 / balls) / 100.0));
        return out;
    }

    /** The balls of an overs count written "overs.balls". */
    private static long balls(String overs) {
        String[] parts = overs.split("\\.");
        return Long.parseLong(parts[0]) * 6 + (parts.length > 1 ? Long.parseLong(parts[1]) : 0);
    }

    /** A match's full scorecard (cricket.json): its innings scored, the current innings the last one played. */
    @SuppressWarnings("unchecked")
    private Object fullMatch(String id, String self) throws Exception {
        for (Object m : readList(data, "cricket.json", self)) {
            if (!String.valueOf(Json.path(m, "id")).equals(id)) continue;
            Map<String, Object> match = new LinkedHashMap<>((Map<String, Object>) m);
            Map<String, Object> played = (Map<String, Object>) match.remove("innings");
            for (Map.Entry<String, Object> e : played.entrySet()) match.put(e.getKey(), innings(e.getValue()));
            match.put("currentinning", (long) played.size());
            return match;
        }
        throw new ApiError(1212, "No match " + id);
    }

    /** The matches by state (live, scheduled, completed), each with its innings' totals and the innings count per team. */
    @SuppressWarnings("unchecked")
    private Object recentMatches(String self) throws Exception {
        Map<String, Object> byState = new LinkedHashMap<>();
        for (String state : new String[]{"live", "scheduled", "completed"}) byState.put(state, new ArrayList<>());
        for (Object m : readList(data, "cricket.json", self)) {
            Map<String, Object> match = (Map<String, Object>) fullMatch(String.valueOf(Json.path(m, "id")), self);
            Map<String, Object> summary = new LinkedHashMap<>();
            int most = 0;
            for (Map.Entry<String, Object> e : match.entrySet()) {
                if (e.getKey().matches("team[12]_[12]")) {
                    Map<String, Object> in = (Map<String, Object>) e.getValue();
                    long balls = ((Number) in.get("balls")).longValue();
                    summary.put(e.getKey(), Map.of("runs", in.get("runs"), "wickets", in.get("wickets"),
                            "overs", (balls / 6) + "." + (balls % 6), "balls", balls));
                    most = Math.max(most, Integer.parseInt(e.getKey().substring(6)));
                } else if (!e.getKey().equals("inningsorder") && !e.getKey().equals("currentinning")) {
                    summary.put(e.getKey(), e.getValue());
                }
            }
            summary.put("inning", String.valueOf(Math.max(1, most)));
            String status = String.valueOf(match.get("status"));
            String state = status.equals("started") ? "live" : status.equals("notstarted") ? "scheduled" : "completed";
            ((List<Object>) byState.get(state)).add(summary);
        }
        return byState;
    }

    /** page/{p}/record/{n}: the site's gallery videos (fabricate.json), newest first. */
    private Object galleryVideos(Path site, Map<String, String> p, String self) throws Exception {
        List<Object> videos = readList(site, "fabricate.json", self);
        videos.sort(Comparator.comparingLong((Object v) -> ((Number) Json.path(v, "created_on")).longValue()).reversed());
        int page = Integer.parseInt(p.getOrDefault("page", "1")), record = Integer.parseInt(p.getOrDefault("record", "20"));
        int from = Math.max(0, (page - 1) * record);
        if (from >= videos.size()) throw new ApiError(1213, "No more videos");
        return new ArrayList<>(videos.subList(from, Math.min(videos.size(), from + record)));
    }

    /** A reply sent as it is, without the {"status":..,"data":..} envelope (the forecast host's shape). */
    record Unwrapped(Map<String, Object> reply) {
    }

    /** A reply that is not JSON: its bytes and content type. */
    record Raw(byte[] body, String type) {
    }

    /** Writes an SQLite database file (format 3: sqlite.org/fileformat.html) of tables whose rows fit in one 64 KiB
     *  page each: page 1 the schema table, then one table b-tree leaf page a table. */
    static final class Sqlite {
        private static final int PAGE = 65536;

        static byte[] file(List<String> names, List<String> columns, List<List<List<Object>>> tables) {
            List<List<Object>> schema = new ArrayList<>();
            for (int t = 0; t < names.size(); t++)
                schema.add(List.of("table", names.get(t), names.get(t), (long) t + 2, "CREATE TABLE " + names.get(t) + "(" + columns.get(t) + ")"));
            ByteBuffer file = ByteBuffer.allocate(PAGE * (names.size() + 1));
            file.put(leaf(schema, 100));
            for (List<List<Object>> rows : tables) file.put(leaf(rows, 0));
            file.position(0).put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII));
            file.putShort((short) 1).put((byte) 1).put((byte) 1).put((byte) 0).put((byte) 64).put((byte) 32).put((byte) 32);
            file.putInt(1).putInt(names.size() + 1).putInt(0).putInt(0).putInt(1).putInt(4).putInt(0).putInt(0).putInt(1);
            file.putInt(60, 1).putInt(92, 1).putInt(96, 3045000); // user_version 1, version-valid-for, SQLite version
            return file.array();
        }

        /** A table b-tree leaf page (its header at offset, 100 on page 1): cells from the page's end, rowids 1... */
        private static byte[] leaf(List<List<Object>> rows, int offset) {
            ByteBuffer page = ByteBuffer.allocate(PAGE);
            int end = PAGE;
            page.put(offset, (byte) 13).putShort(offset + 3, (short) rows.size());
            for (int r = 0; r < rows.size(); r++) {
                byte[] record = record(rows.get(r));
                ByteArrayOutputStream cell = new ByteArrayOutputStream();
                varint(cell, record.length);
                varint(cell, r + 1);
                cell.writeBytes(record);
                end -= cell.size();
                if (end < offset + 8 + 2 * rows.size()) throw new IllegalStateException("rows too large for one page");
                page.put(end, cell.toByteArray()).putShort(offset + 8 + 2 * r, (short) end);
            }
            page.putShort(offset + 5, (short) end); // 65536 is written as 0
            return page.array();
        }

        /** A record: its header (size, then a serial type a value: 6 a 64-bit integer, 13+2n a text of n bytes), values. */
        private static byte[] record(List<Object> values) {
            ByteArrayOutputStream types = new ByteArrayOutputStream(), body = new ByteArrayOutputStream();
            for (Object value : values) {
                if (value instanceof Long n) {
                    varint(types, 6);
                    body.writeBytes(ByteBuffer.allocate(8).putLong(n).array());
                } else {
                    byte[] text = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
                    varint(types, 13 + 2L * text.length);
                    body.writeBytes(text);
                }
            }
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            varint(record, types.size() + 1); // the header stays under 127 bytes: its size is one byte
            record.writeBytes(types.toByteArray());
            record.writeBytes(body.toByteArray());
            return record.toByteArray();
        }

        /** A varint: 7 bits a byte, most significant first, the high bit set on all but the last (values below 2^56). */
        private static void varint(ByteArrayOutputStream out, long value) {
            int n = 1;
            while (n < 8 && value >>> (7 * n) != 0) n++;
            for (int i = n - 1; i >= 0; i--) out.write((int) (value >>> (7 * i)) & 0x7f | (i > 0 ? 0x80 : 0));
        }
    }

    /** The forecast host's daily forecast (data/2.5/forecast/daily?q={city}&cnt={n}): the city's "daily" entries of
     *  weather.json from today on, as {"city":{"name"},"cnt","list":[{"dt","temp":{"min","max"},"weather":[{"main","icon"}]}]}. */
    @SuppressWarnings("unchecked")
    private Object forecast(String city, String cnt, String self) throws Exception {
        Object found = city == null ? null : Json.path(read(data, "weather.json", self), city.trim().toLowerCase());
        if (found == null) throw new ApiError(404, "city not found");
        List<Object> days = (List<Object>) ((Map<String, Object>) found).getOrDefault("daily", new ArrayList<>());
        int n = Math.min(days.size(), cnt != null ? Integer.parseInt(cnt) : days.size());
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, Object> day = (Map<String, Object>) days.get(i);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("dt", today + i * 86400L);
            entry.put("temp", Map.of("min", day.get("min"), "max", day.get("max")));
            entry.put("weather", List.of(Map.of("main", day.get("main"), "icon", day.get("icon"))));
            list.add(entry);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("city", Map.of("name", Json.path(found, "city")));
        reply.put("cnt", (long) n);
        reply.put("list", list);
        return new Unwrapped(reply);
    }
}
