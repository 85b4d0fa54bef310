/*
 * Stand-in for the app's backend, its image store and its update server: one small in-memory
 * process, seeded from /standin/backend-seed.json. It is not the real service.
 *
 * The app reaches it as an HTTP proxy (JVM properties http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>), so every host name the app uses ends up here and only the path counts:
 *  - POST .../gltb/wapi : an API command, a UTF-8 form whose field "cmd" picks the command; the
 *    answer is JSON {"count": n, "msg": "...", "data": ...}.
 *  - PUT <path>         : stores the body under that path (uploaded pictures, the update APK).
 *  - GET <path>         : returns what is stored under that path, 404 when nothing is.
 */
package standin;

import com.dc.ent.apk;
import com.dc.ent.entfalvyz;
import com.dc.ent.entjitiwq;
import com.dc.ent.entlawlog;
import com.dc.ent.entlaytype;
import com.dc.ent.entuserlog;
import com.dc.ent.entzixun;
import com.dc.ent.lawuser;
import com.dc.ent.psuoinfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** What 241 and 242 answer when nothing is found: frame_1 reads a 29-character answer as "nothing". */
    static final String NOTHING = "{\"count\":0,\"msg\":\"not found\"}";

    /** The shape of backend-seed.json. */
    static class Seed {
        String version = "1.0";
        List<entlaytype> laytypes = new ArrayList<>();
        List<lawuser> lawyers = new ArrayList<>();
        List<psuoinfo> firms = new ArrayList<>();
        List<Text> texts = new ArrayList<>();
    }

    /** A text read by command 106: idred 1 = user agreement, 2 = privacy policy. */
    static class Text {
        int idred;
        String ptxt = "";
        String pcontent = "";
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Random random = new SecureRandom();

    // The data, guarded by "this".
    private String offeredVersion;
    private final List<entlaytype> laytypes;
    private final List<lawuser> lawyers;
    private final List<psuoinfo> firms;
    private final Map<Integer, Text> texts = new HashMap<>();
    private final Map<String, lawuser> usersByTel = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final List<entjitiwq> actions = new ArrayList<>();
    private final List<entfalvyz> aids = new ArrayList<>();
    private final List<entzixun> zixuns = new ArrayList<>();
    private final Map<Long, entuserlog> requests = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    // One id counter per kind. Users and lawyers are both lawuser, so they share one.
    private long nextUserId;
    private long nextActionId = 1;
    private long nextAidId = 1;
    private long nextZixunId = 1;

    private HttpServer server;
    private ExecutorService executor;

    Backend(Seed seed) {
        offeredVersion = seed.version;
        laytypes = seed.laytypes;
        lawyers = seed.lawyers;
        firms = seed.firms;
        for (Text t : seed.texts) {
            texts.put(t.idred, t);
        }
        long maxId = 0;
        for (lawuser l : lawyers) {
            maxId = Math.max(maxId, l.getId());
        }
        nextUserId = maxId + 1;
    }

    /** Loads the seed, starts listening on 127.0.0.1:port (0 = a free port) and returns the running stand-in. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(loadSeed());
        b.listen(port);
        return b;
    }

    static Seed loadSeed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/standin/backend-seed.json");
        if (in == null) {
            throw new IOException("class path resource /standin/backend-seed.json not found");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        }
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code command 101 sent to that phone, or null. */
    public synchronized String lastCode(String ptel) {
        return outbox.get(ptel);
    }

    /** The bytes stored under that path (e.g. "/gltb/jtwq/1_0.jpg"), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** The version command 108 offers. */
    public synchronized void setOfferedVersion(String version) {
        offeredVersion = version;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Backend b = start(port);
        System.out.println("backend stand-in on port " + b.port());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Through a proxy the request URI is absolute (http://host/path); only the path counts.
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(method) && path.endsWith("/gltb/wapi")) {
                String answer = command(parseForm(new String(body, StandardCharsets.UTF_8)));
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method)) {
                putFile(path, body);
                send(ex, 200, "text/plain; charset=utf-8", "stored".getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                byte[] data = file(path);
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
            } else {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    // ---- commands ----

    synchronized String command(Map<String, String> f) {
        String cmd = str(f, "cmd");
        try {
            switch (cmd) {
                case "101": return sendCode(str(f, "ptel"));
                case "102": return logIn(str(f, "ptel"), str(f, "pwd"));
                case "106": return text((int) num(f, "idred"));
                case "108": return version();
                case "201": return list(laytypes);
                case "203": return actionList();
                case "204": return aidList();
                case "207": return thread(num(f, "idfther"));
                case "208": return newLawyerMessages(num(f, "idmax"), num(f, "uid"));
                case "230": return consultationsOf(num(f, "iduser"));
                case "234": return lawyerList((int) num(f, "itype"), (int) num(f, "ivalue"));
                case "235": return firmList((int) num(f, "idcity"));
                case "241": return latestRequest(num(f, "iduser"));
                case "242": return lawyerNear(str(f, "paddress"), str(f, "pdesc"));
                case "243": return lawyer(num(f, "id"));
                case "402": return support(num(f, "uid"), num(f, "idflyz"));
                case "407": return paid(num(f, "idask"), (int) num(f, "payok"));
                case "501": return storeAction(gson.fromJson(str(f, "jdata"), entjitiwq.class));
                case "502": return storeAid(gson.fromJson(str(f, "jdata"), entfalvyz.class));
                case "504": return storeZixun(gson.fromJson(str(f, "jdata"), entzixun.class));
                case "508": return storeRequest(gson.fromJson(str(f, "jdata"), entuserlog.class));
                default: return answer(-1, "unknown cmd " + cmd, null);
            }
        } catch (RuntimeException e) {
            return answer(-1, "bad request: " + e, null);
        }
    }

    private static String str(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v.trim();
    }

    private static long num(Map<String, String> f, String name) {
        try {
            return Long.parseLong(str(f, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String answer(int count, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return gson.toJson(o);
    }

    private String list(List<?> items) {
        return answer(items.size(), "ok", items);
    }

    // 101
    private String sendCode(String ptel) {
        if (ptel.isEmpty()) {
            return answer(0, "no phone", null);
        }
        String code = String.format("%04d", random.nextInt(10000));
        outbox.put(ptel, code);
        System.out.println("SMS to " + ptel + ": " + code);
        return answer(1, "code sent", null);
    }

    // 102: the password is the last code sent to the phone; a new phone becomes a new user.
    private String logIn(String ptel, String pwd) {
        String code = outbox.get(ptel);
        if (code == null || !code.equals(pwd)) {
            return answer(0, "wrong code", null);
        }
        lawuser u = usersByTel.get(ptel);
        if (u == null) {
            u = new lawuser();
            u.setId(nextUserId++);
            try {
                u.setPtel(Long.parseLong(ptel));
            } catch (NumberFormatException e) {
                u.setPtel(0);
            }
            u.setPname("用户" + ptel.substring(Math.max(0, ptel.length() - 4)));
            u.setPltime(System.currentTimeMillis());
            usersByTel.put(ptel, u);
        }
        return answer(1, "ok", u);
    }

    // 106
    private String text(int idred) {
        Text t = texts.get(idred);
        if (t == null) {
            return answer(0, "no such text", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pcontent", t.pcontent);
        o.addProperty("ptxt", t.ptxt);
        return answer(1, "ok", o);
    }

    // 108: the same offer for every itype (the app sends 1).
    private String version() {
        apk a = new apk();
        a.setVersion(offeredVersion);
        return list(Collections.singletonList(a));
    }

    // 203: started actions (idfather 0), newest first; pcount = the starter plus those who joined.
    private String actionList() {
        JsonArray out = new JsonArray();
        for (entjitiwq a : newestFirst(actions)) {
            if (a.getIdfather() != 0) continue;
            int joined = 0;
            for (entjitiwq j : actions) {
                if (j.getIdfather() == a.getId()) joined++;
            }
            JsonObject o = gson.toJsonTree(a).getAsJsonObject();
            o.addProperty("pcount", 1 + joined);
            out.add(o);
        }
        return answer(out.size(), "ok", out);
    }

    // 204
    private String aidList() {
        return list(newestFirst(aids));
    }

    // 207: the consultation itself, then its messages, oldest first.
    private String thread(long id) {
        entzixun c = consultation(id);
        if (c == null) {
            return answer(0, "no such consultation", new JsonArray());
        }
        JsonArray out = new JsonArray();
        out.add(withLawyer(c, c));
        for (entzixun z : zixuns) {
            if (z.getIdfather() == id) out.add(withLawyer(z, c));
        }
        return answer(out.size(), "ok", out);
    }

    // 208: lawyer messages newer than idmax in the consultations of user uid, oldest first.
    private String newLawyerMessages(long idmax, long uid) {
        JsonArray out = new JsonArray();
        for (entzixun z : zixuns) {
            if (z.getPisfaqi() != 1 || z.getIdfather() == 0 || z.getId() <= idmax) continue;
            entzixun c = consultation(z.getIdfather());
            if (c != null && c.getIduser() == uid) out.add(withLawyer(z, c));
        }
        return answer(out.size(), "ok", out);
    }

    // 230: the user's consultations, newest first.
    private String consultationsOf(long iduser) {
        JsonArray out = new JsonArray();
        for (entzixun c : newestFirst(zixuns)) {
            if (c.getIdfather() == 0 && c.getIduser() == iduser) out.add(withLawyer(c, c));
        }
        return answer(out.size(), "ok", out);
    }

    /**
     * 234: itype 2 = lawyers having law type ivalue among idlawt1..3; any other itype = all lawyers
     * in seed order. The app only sends itype 1, ivalue 1 (the first choice of its sort popup,
     * which it never passes on), which gets all of them.
     */
    private String lawyerList(int itype, int ivalue) {
        List<lawuser> out = new ArrayList<>();
        for (lawuser l : lawyers) {
            if (itype != 2 || l.getIdlawt1() == ivalue || l.getIdlawt2() == ivalue || l.getIdlawt3() == ivalue) {
                out.add(l);
            }
        }
        return list(out);
    }

    // 235
    private String firmList(int idcity) {
        List<psuoinfo> out = new ArrayList<>();
        for (psuoinfo p : firms) {
            if (idcity == 0 || p.idcity == idcity) out.add(p);
        }
        return list(out);
    }

    // 241
    private String latestRequest(long iduser) {
        entuserlog r = requests.get(iduser);
        return r == null ? NOTHING : list(Collections.singletonList(r));
    }

    /**
     * 242: the first lawyer (seed order) whose address lies in the request's province and city.
     * Addresses are "province-city[-district]"; a trailing 省 or 市 is ignored, so the app's
     * default "浙江-杭州" matches "浙江省-杭州市-西湖区".
     */
    private String lawyerNear(String paddress, String pdesc) {
        String[] want = paddress.split("-");
        if (want.length >= 2) {
            for (lawuser l : lawyers) {
                String[] has = l.getPaddress().split("-");
                if (has.length >= 2 && place(has[0]).equals(place(want[0])) && place(has[1]).equals(place(want[1]))) {
                    entlawlog e = new entlawlog();
                    e.setIdlaw(l.getId());
                    e.setLawname(l.getPname());
                    e.setPaddress(l.getPaddress());
                    e.setPdesc(pdesc);
                    return list(Collections.singletonList(e));
                }
            }
        }
        return NOTHING;
    }

    private static String place(String s) {
        s = s.trim();
        return s.length() > 1 && (s.endsWith("省") || s.endsWith("市")) ? s.substring(0, s.length() - 1) : s;
    }

    // 243
    private String lawyer(long id) {
        lawuser l = lawyerById(id);
        return l == null ? answer(0, "no such lawyer", new JsonArray()) : list(Collections.singletonList(l));
    }

    // 402: uids is a comma-separated list of supporters.
    private String support(long uid, long idflyz) {
        entfalvyz a = null;
        for (entfalvyz e : aids) {
            if (e.getId() == idflyz) a = e;
        }
        if (a == null || uid < 1) {
            return answer(0, "no such request", null);
        }
        String uids = a.getUids() == null ? "" : a.getUids();
        for (String s : uids.split(",")) {
            if (s.trim().equals(String.valueOf(uid))) {
                return answer(0, "already supported", null);
            }
        }
        a.setUids(uids.isEmpty() ? String.valueOf(uid) : uids + "," + uid);
        return answer(1, "ok", null);
    }

    // 407
    private String paid(long idask, int payok) {
        entzixun c = consultation(idask);
        if (c == null) {
            return answer(0, "no such consultation", null);
        }
        c.setPayok(payok);
        return answer(1, "ok", null);
    }

    // 501: idfather 0 starts an action, otherwise it joins action idfather.
    private String storeAction(entjitiwq a) {
        if (a.getIdfather() != 0) {
            boolean known = false;
            for (entjitiwq e : actions) {
                if (e.getId() == a.getIdfather() && e.getIdfather() == 0) known = true;
            }
            if (!known) {
                return answer(0, "no such action", null);
            }
        }
        a.setId(nextActionId++);
        a.setPltime(System.currentTimeMillis());
        actions.add(a);
        return answer(1, "ok", a.getId());
    }

    // 502
    private String storeAid(entfalvyz a) {
        a.setId(nextAidId++);
        a.setPltime(System.currentTimeMillis());
        if (a.getUids() == null) a.setUids("");
        aids.add(a);
        return answer(1, "ok", a.getId());
    }

    /**
     * 504: idfather 0 opens a consultation, otherwise it is a message in consultation idfather.
     * A lawyer's message (pisfaqi 1, idlawuser set) in a consultation without a lawyer makes that
     * lawyer the consultation's. data is always a number (the app reads it before the count).
     */
    private String storeZixun(entzixun z) {
        entzixun c = null;
        if (z.getIdfather() != 0) {
            c = consultation(z.getIdfather());
            if (c == null) {
                return answer(0, "no such consultation", 0);
            }
        }
        z.setId(nextZixunId++);
        if (z.getPltime() == 0) z.setPltime(System.currentTimeMillis());
        if (c != null && z.getPisfaqi() == 1 && z.getIdlawuser() > 0 && c.getIdlawuser() == 0) {
            c.setIdlawuser(z.getIdlawuser());
        }
        zixuns.add(z);
        return answer(1, "ok", z.getId());
    }

    // 508
    private String storeRequest(entuserlog r) {
        if (r.getIduser() < 1) {
            return answer(0, "no user", null);
        }
        requests.put(r.getIduser(), r);
        return answer(1, "ok", null);
    }

    // ---- helpers ----

    private entzixun consultation(long id) {
        for (entzixun z : zixuns) {
            if (z.getId() == id && z.getIdfather() == 0) return z;
        }
        return null;
    }

    private lawuser lawyerById(long id) {
        for (lawuser l : lawyers) {
            if (l.getId() == id) return l;
        }
        return null;
    }

    /** z as JSON with plawusername and pimglawer from its lawyer (else the consultation's lawyer). */
    private JsonObject withLawyer(entzixun z, entzixun c) {
        JsonObject o = gson.toJsonTree(z).getAsJsonObject();
        lawuser l = lawyerById(z.getIdlawuser() > 0 ? z.getIdlawuser() : c.getIdlawuser());
        if (l != null) {
            o.addProperty("plawusername", l.getPname());
            o.addProperty("pimglawer", l.getPimg1());
        }
        return o;
    }

    /** Items are kept in id order, which is their order of arrival. */
    private static <T> List<T> newestFirst(List<T> items) {
        List<T> out = new ArrayList<>(items);
        Collections.reverse(out);
        return out;
    }
}
