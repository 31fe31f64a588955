// Stand-in for the app's API server: a loopback HTTP server with state seeded from seed.json, for tests and manual runs.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    public static class Card {
        public String card_number, card_name, card_cover, card_voice;
    }

    public static class Pack {
        public String code, name, mainpic;
        public int version;
        public boolean free;
        public List<Card> cards = new ArrayList<>();
    }

    public static class Buy {
        public String _id, code;
        public long deal_time, end_time;
        public int fail;
    }

    public static class User {
        public String _id, account = "", password, fb_id = "", twitter_id = "", wechat_id = "";
        public String dev = "", old_dev = "", token, lang = "tw", verify_token, reset_token;
        public boolean verified;
        public long created_time;
        public List<String> prods = new ArrayList<>();
        public List<Buy> history = new ArrayList<>();
    }

    public static class Code {
        public String code, prod, used_by = "";
        public long deal_time, expires;
    }

    public static class Mail {
        public final String to, subject, link;

        Mail(String to, String subject, String link) {
            this.to = to;
            this.subject = subject;
            this.link = link;
        }
    }

    static class Seed {
        List<Pack> packages;
        List<User> users;
        List<Code> codes;
        Map<String, Map<String, List<Map<String, String>>>> news, media;
    }

    private static final String[] SOCIAL = {"fb_id", "wechat_id", "twitter_id"};
    private static final long YEAR = 365L * 24 * 3600 * 1000;
    private static StubServer shared;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final String root;
    private final File outboxFile;
    private final List<Mail> outbox = new ArrayList<>();
    private final List<Map<String, String>> videoViews = new ArrayList<>();
    private final Set<String> anonymous = new HashSet<>();
    private Seed state;
    public volatile boolean down;
    /** Only the file downloads fail (503); the API still answers. */
    public volatile boolean filesDown;

    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("padkaka.api", shared.root + "api/");
            System.setProperty("padkaka.videoHistory", shared.root + "api/post-video-history");
        }
        return shared;
    }

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        outboxFile = new File(System.getProperty("java.io.tmpdir"), "padkaka-outbox-" + http.getAddress().getPort() + ".txt");
        reset();
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) {
        System.out.println(shared().root);
    }

    public synchronized void reset() {
        byte[] seed = read("seed.json");
        if (seed == null)
            throw new IllegalStateException("seed.json not found: run from the project folder or set padkaka.stubDir");
        state = gson.fromJson(new String(seed, StandardCharsets.UTF_8), Seed.class);
        outbox.clear();
        videoViews.clear();
        anonymous.clear();
        outboxFile.delete();
        down = false;
        filesDown = false;
    }

    public String root() {
        return root;
    }

    public synchronized User user(String account) {
        for (User u : state.users)
            if (u.account.equalsIgnoreCase(account))
                return u;
        return null;
    }

    public synchronized Pack pack(String code) {
        for (Pack k : state.packages)
            if (k.code.equals(code))
                return k;
        return null;
    }

    public synchronized Code code(String code) {
        for (Code c : state.codes)
            if (c.code.equals(code))
                return c;
        return null;
    }

    public synchronized List<Mail> outbox() {
        return new ArrayList<>(outbox);
    }

    public File outboxFile() {
        return outboxFile;
    }

    public synchronized String lastLink(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--)
            if (outbox.get(i).to.equalsIgnoreCase(to))
                return outbox.get(i).link;
        return null;
    }

    public synchronized List<Map<String, String>> videoViews() {
        return new ArrayList<>(videoViews);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            if (down || filesDown && ex.getRequestURI().getPath().startsWith("/files/")) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> f = form(new String(bytes(ex.getRequestBody()), StandardCharsets.UTF_8));
            f.putAll(form(ex.getRequestURI().getRawQuery()));
            String token = ex.getRequestHeaders().getFirst("token");
            Object reply;
            synchronized (this) {
                if (path.startsWith("/api/"))
                    reply = api(path.substring(5).replaceAll("/+$", ""), token == null ? "" : token, f);
                else if (path.startsWith("/files/"))
                    reply = file(path.substring(7));
                else
                    reply = link(path, v(f, "token"));
            }
            byte[] body = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply
                    : reply == null ? "Not found" : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            String type = reply instanceof Map ? "application/json; charset=utf-8"
                    : reply instanceof byte[] ? "application/octet-stream" : "text/plain; charset=utf-8";
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String p, String token, Map<String, String> f) {
        User u = null;
        for (User x : state.users)
            if (!token.isEmpty() && token.equals(x.token))
                u = x;
        switch (p) {
            case "users/created/anonymous/v1":
            case "users/delete/anonymous/v1":
                if (v(f, "dev_token").isEmpty())
                    return reply(400, null);
                if (p.contains("created"))
                    anonymous.add(v(f, "dev_token"));
                else
                    anonymous.remove(v(f, "dev_token"));
                return reply(200, null);
            case "post-video-history":
                videoViews.add(f);
                return reply(200, null);
            case "users/login/v1":
                u = identify(f);
                int s = check(u, f);
                if (s == 200)
                    bind(u, v(f, "dev_id"));
                return reply(s, s == 200 ? one("token", u.token) : null);
            case "users/created/v1":
                return register(f);
            case "users/check/dev/v1":
                if (token.isEmpty()) {
                    u = identify(f);
                    s = check(u, f);
                } else {
                    s = u == null ? 521 : 200;
                }
                if (s == 200 && !u.dev.isEmpty() && !u.dev.equals(v(f, "dev")))
                    s = 426;
                return reply(s, s == 200 ? detail(u, "") : null);
            case "users/detail/v1":
                return u == null ? reply(521, null) : reply(200, detail(u, v(f, "select")));
            case "users/own/prods/v1":
                return u == null ? reply(521, null) : reply(200, one("content", history(u, f)));
            case "users/updated/v1":
                if (u == null)
                    return reply(521, null);
                bind(u, v(f, "dev"));
                if (!v(f, "lang").isEmpty())
                    u.lang = v(f, "lang");
                return reply(200, null);
            case "prods/test/v1":
                for (Pack k : state.packages)
                    if (k.free)
                        return reply(200, prod(k));
                return reply(521, null);
            case "prods/all":
                List<Object> all = new ArrayList<>();
                for (Pack k : state.packages)
                    all.add(pick(prod(k), "code", "name", "mainpic"));
                return reply(200, one("content", all));
            case "prods/unstarted/v1":
                if (u == null)
                    return reply(521, null);
                List<Object> rest = new ArrayList<>();
                for (Pack k : state.packages)
                    if (!k.free && !u.prods.contains(k.code))
                        rest.add(pick(prod(k), "name", "mainpic"));
                return reply(200, rest);
            case "start_code/dealed/v1":
                return activate(u, v(f, "start_code").trim());
            case "news/list/v1":
                return reply(200, one("content", list(state.news, v(f, "lang"), v(f, "to"), false)));
            case "media/list/v1":
                return reply(200, one("content", list(state.media, v(f, "type"), v(f, "lang"), true)));
            case "users/resend/mail/v1":
                u = byAccount(v(f, "email"));
                if (u == null || u.verified)
                    return reply(u == null ? 521 : 525, null);
                u.verify_token = UUID.randomUUID().toString();
                mail(u.account, "Verify your account", root + "verify?token=" + u.verify_token);
                return reply(200, null);
            case "users/forget/pwd/v1":
                u = byAccount(v(f, "email"));
                if (u == null)
                    return reply(521, null);
                u.reset_token = UUID.randomUUID().toString();
                mail(u.account, "Set a new password", root + "reset?token=" + u.reset_token);
                return reply(200, null);
            default:
                return null;
        }
    }

    private Map<String, Object> register(Map<String, String> f) {
        String type = v(f, "type"), account = v(f, "account").toLowerCase();
        String key = type.equals("account") ? "account" : type + "_id";
        String id = type.equals("account") ? account : v(f, key);
        if (id.isEmpty() || (type.equals("account") && v(f, "pwd").isEmpty()) || !Arrays.asList("account", "fb_id", "wechat_id", "twitter_id").contains(key))
            return reply(400, null);
        if (type.equals("account") ? byAccount(account) != null : identify(one(key, id)) != null)
            return reply(524, null);
        User u = new User();
        u._id = UUID.randomUUID().toString();
        u.token = UUID.randomUUID().toString();
        u.account = account;
        u.password = type.equals("account") ? v(f, "pwd") : null;
        u.fb_id = type.equals("fb") ? id : "";
        u.wechat_id = type.equals("wechat") ? id : "";
        u.twitter_id = type.equals("twitter") ? id : "";
        u.verified = !type.equals("account");
        u.created_time = now();
        u.dev = v(f, "dev_id");
        u.lang = v(f, "lang");
        state.users.add(u);
        if (!u.verified) {
            u.verify_token = UUID.randomUUID().toString();
            mail(u.account, "Verify your account", root + "verify?token=" + u.verify_token);
        }
        return reply(200, one("token", u.verified ? u.token : ""));
    }

    private Map<String, Object> activate(User u, String start) {
        Code c = code(start);
        if (u == null || c == null)
            return reply(521, null);
        if (!c.used_by.isEmpty())
            return reply(425, null);
        if (c.expires > 0 && c.expires < now())
            return reply(531, null);
        if (u.prods.contains(c.prod))
            return reply(528, null);
        c.used_by = u._id;
        c.deal_time = now();
        u.prods.add(c.prod);
        Buy b = new Buy();
        b._id = UUID.randomUUID().toString();
        b.code = c.prod;
        b.deal_time = c.deal_time;
        b.end_time = c.deal_time + YEAR;
        u.history.add(b);
        return reply(200, null);
    }

    private String link(String path, String token) {
        for (User u : state.users) {
            if (path.equals("/verify") && token.equals(u.verify_token)) {
                u.verified = true;
                u.verify_token = null;
                return "Account " + u.account + " is verified.";
            }
            if (path.equals("/reset") && token.equals(u.reset_token)) {
                u.password = UUID.randomUUID().toString().substring(0, 8);
                u.reset_token = null;
                return "New password for " + u.account + ": " + u.password;
            }
        }
        return null;
    }

    private byte[] file(String name) throws IOException {
        Pack k = null;
        for (Pack x : state.packages)
            if (name.equals(x.code + ".zip") || name.equals(x.code + ".csv"))
                k = x;
        if (name.startsWith("img/") && name.endsWith(".png") && name.indexOf('/', 4) < 0 && !name.contains(".."))
            return read("media/" + name.substring(4));
        if (name.startsWith("video/") && name.endsWith(".mp4"))
            for (Pack x : state.packages)
                for (Card c : x.cards)
                    if (name.equals("video/" + c.card_number + ".mp4"))
                        return read("media/clip.mp4");
        if (k == null)
            return null;
        if (name.endsWith(".csv")) {
            StringBuilder sb = new StringBuilder("card_number,card_box_number,card_name,card_cover,card_voice,card_video\n");
            for (Card c : k.cards)
                sb.append(c.card_number).append(',').append(k.code).append(',').append(c.card_name).append(',').append(c.card_cover)
                        .append(',').append(c.card_voice).append(',').append(root).append("files/video/").append(c.card_number).append(".mp4\n");
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        Set<String> done = new HashSet<>();
        for (Card c : k.cards) {
            byte[] img = read("media/" + c.card_number + ".png");
            if (img == null)
                img = read("media/" + k.code + ".png");
            for (String[] e : new String[][]{{"card_img/" + c.card_cover, null}, {"card_img/" + c.card_number + ".png", null}, {"card_voice/" + c.card_voice, "voice"}}) {
                if (done.add(e[0])) {
                    zip.putNextEntry(new ZipEntry(e[0]));
                    zip.write(e[1] == null ? img : read("media/voice.mp3"));
                    zip.closeEntry();
                }
            }
        }
        zip.close();
        return out.toByteArray();
    }

    private User identify(Map<String, String> f) {
        if (!v(f, "account").isEmpty())
            return byAccount(v(f, "account"));
        for (String key : SOCIAL)
            if (!v(f, key).isEmpty())
                for (User u : state.users)
                    if (v(f, key).equals(key.equals("fb_id") ? u.fb_id : key.equals("wechat_id") ? u.wechat_id : u.twitter_id))
                        return u;
        return null;
    }

    private User byAccount(String account) {
        for (User u : state.users)
            if (u.password != null && u.account.equalsIgnoreCase(account))
                return u;
        return null;
    }

    private static int check(User u, Map<String, String> f) {
        if (u == null)
            return 521;
        if (!v(f, "account").isEmpty() && !v(f, "pwd").equals(u.password))
            return 523;
        return u.verified ? 200 : 522;
    }

    private static void bind(User u, String dev) {
        if (!dev.equals(u.dev)) {
            u.old_dev = u.dev;
            u.dev = dev;
        }
    }

    private Map<String, Object> detail(User u, String select) {
        List<Object> prods = new ArrayList<>();
        for (Pack k : state.packages)
            if (u.prods.contains(k.code))
                prods.add(prod(k));
        Map<String, Object> d = new LinkedHashMap<>();
        Object[] kv = {"_id", u._id, "account", u.account, "fb_id", u.fb_id, "twitter_id", u.twitter_id, "wechat_id", u.wechat_id,
                "prods", prods, "created_time", u.created_time, "lang", u.lang, "dev", u.dev, "old_dev", u.old_dev};
        for (int i = 0; i < kv.length; i += 2)
            d.put((String) kv[i], kv[i + 1]);
        return select.trim().isEmpty() ? d : pick(d, select.trim().split("\\s+"));
    }

    private Map<String, Object> prod(Pack k) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", k.code);
        m.put("name", k.name);
        m.put("version", k.version);
        m.put("zip_url", root + "files/" + k.code + ".zip");
        m.put("csv_url", root + "files/" + k.code + ".csv");
        m.put("mainpic", root + k.mainpic);
        return m;
    }

    private List<Object> history(User u, Map<String, String> f) {
        List<Object> out = new ArrayList<>();
        int skip = Integer.parseInt(v(f, "skip").isEmpty() ? "0" : v(f, "skip"));
        int limit = Integer.parseInt(v(f, "limit").isEmpty() ? "100" : v(f, "limit"));
        for (int i = skip; i < u.history.size() && out.size() < limit; i++) {
            Buy b = u.history.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("_id", b._id);
            m.put("code", b.code);
            for (Pack k : state.packages)
                if (k.code.equals(b.code))
                    m.put("name", k.name);
            m.put("deal_time", b.deal_time);
            m.put("end_time", b.end_time);
            m.put("fail", b.fail);
            out.add(m);
        }
        return out;
    }

    private List<Map<String, String>> list(Map<String, Map<String, List<Map<String, String>>>> by, String a, String b, boolean urls) {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, List<Map<String, String>>> m = by.get(a);
        for (Map<String, String> item : m == null || m.get(b) == null ? Collections.<Map<String, String>>emptyList() : m.get(b)) {
            Map<String, String> copy = new LinkedHashMap<>(item);
            if (urls)
                for (Map.Entry<String, String> e : copy.entrySet())
                    e.setValue(root + e.getValue());
            out.add(copy);
        }
        return out;
    }

    private void mail(String to, String subject, String link) {
        outbox.add(new Mail(to, subject, link));
        String text = "To: " + to + "\nSubject: " + subject + "\n\nOpen this link: " + link + "\n\n";
        try (FileOutputStream out = new FileOutputStream(outboxFile, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Instant rather than System.currentTimeMillis, which Robolectric fakes in the classes it loads.
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static Map<String, Object> reply(int status, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        if (data != null)
            m.put("data", data);
        return m;
    }

    private static <T> Map<String, T> one(String key, T value) {
        Map<String, T> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys)
            if (m.containsKey(k))
                out.put(k, m.get(k));
        return out;
    }

    private static String v(Map<String, String> f, String key) {
        String s = f.get(key);
        return s == null ? "" : s;
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty())
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        return m;
    }

    private static byte[] read(String name) {
        try (InputStream in = StubServer.class.getResource(name) != null ? StubServer.class.getResourceAsStream(name)
                : new FileInputStream(new File(System.getProperty("padkaka.stubDir", "stubs/server/stubserver"), name))) {
            return bytes(in);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
