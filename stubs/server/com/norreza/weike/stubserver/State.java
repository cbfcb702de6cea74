// Stands in for the app's API server: its state (accounts, tokens, issued codes, per-user records, seed data).
package com.norreza.weike.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the server knows. Handlers run one at a time (StubServer locks this object). */
public class State {
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    public static final long TOKEN_LIFETIME_MS = 7 * 24 * 3600 * 1000L;
    /** Failed password logins after which a captcha is asked for. */
    public static final int FAILS_BEFORE_CAPTCHA = 3;

    /** A registered user. Extra profile fields (realname, qq, head_pic, ...) live in {@link #profile}. */
    public static class Account {
        public int uid;
        public String username = "", mobile = "", email = "", password = "";
        public BigDecimal balance = BigDecimal.ZERO;
        /** Credit points (shares, sign-in, lottery). */
        public int points;
        /** VIP level: a vip_id of the seed's "vip" list. */
        public String vip = "1";
        public int failedLogins;
        public final JsonObject profile = new JsonObject();
    }

    /** An issued code (SMS, e-mail or captcha). */
    public static class Code {
        public String value, type, target;
        public long issuedAt;
        public boolean used;
    }

    static class Session {
        int uid;
        long issuedAt;
    }

    /** A stored file (uploads; served at files/&lt;id&gt;/&lt;name&gt;). */
    public static class StoredFile {
        public long id;
        public String name, contentType;
        public byte[] bytes;
        public int owner;
    }

    public final JsonObject seed;
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Tokens replaced by a later login of the same user (answered with "logged in elsewhere"). */
    final Map<String, Integer> replacedTokens = new HashMap<>();
    final Map<Integer, String> tokenOfUser = new HashMap<>();
    /** Last code per phone number / e-mail address. */
    public final Map<String, Code> codes = new HashMap<>();
    /** Last captcha per uuid. */
    public final Map<String, Code> captchas = new HashMap<>();
    /** Per-user record lists by kind ("favorite", "history", "work", ...), for the handlers. */
    private final Map<Integer, Map<String, List<JsonObject>>> records = new HashMap<>();
    public final Map<Long, StoredFile> files = new LinkedHashMap<>();
    long clockOffset;
    private int nextUid = 10001;
    private long nextId = 1;
    String baseUrl = "";
    private final SecureRandom random = new SecureRandom();

    State(Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        if (seed.has("accounts")) {
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                Account acc = addAccount(str(a, "username"), str(a, "mobile"), str(a, "password"));
                acc.email = str(a, "email");
                if (a.has("uid")) {
                    accounts.remove(acc.uid);
                    acc.uid = a.get("uid").getAsInt();
                    accounts.put(acc.uid, acc);
                    nextUid = Math.max(nextUid, acc.uid + 1);
                }
                if (a.has("balance")) acc.balance = a.get("balance").getAsBigDecimal();
                if (a.has("points")) acc.points = a.get("points").getAsInt();
                if (a.has("vip")) acc.vip = a.get("vip").getAsString();
                for (String k : new String[]{"uid", "username", "mobile", "password", "email", "balance", "points", "vip"}) a.remove(k);
                for (Map.Entry<String, JsonElement> p : a.entrySet()) acc.profile.add(p.getKey(), p.getValue());
            }
        }
        for (JsonElement e : seedArray("shops")) { // a seed shop of an account is its own shop; its services and cases its records
            JsonObject shop = e.getAsJsonObject();
            Account owner = shop.has("uid") ? accounts.get(shop.get("uid").getAsInt()) : null;
            if (owner == null) continue;
            records(owner.uid, "shop").add(shop);
            owner.profile.addProperty("shop_id", str(shop, "shop_id"));
            for (String kind : new String[]{"service", "case"}) {
                for (JsonElement x : shop.has(kind + "s") ? shop.remove(kind + "s").getAsJsonArray() : new JsonArray()) {
                    x.getAsJsonObject().addProperty("id", str(x.getAsJsonObject(), kind + "_id"));
                    records(owner.uid, kind).add(x.getAsJsonObject());
                }
            }
        }
    }

    /** stubs/server/seed.json: property weike.seed, else below the working directory, else above the classes. */
    static Path findSeed() {
        String prop = System.getProperty("weike.seed");
        if (prop != null && !prop.isEmpty()) return Paths.get(prop);
        Path p = Paths.get("stubs", "server", "seed.json");
        if (Files.exists(p)) return p.toAbsolutePath();
        try {
            Path dir = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                Path q = dir.resolve("stubs").resolve("server").resolve("seed.json");
                if (Files.exists(q)) return q;
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // fall through
        }
        throw new IllegalStateException("seed.json not found: set -Dweike.seed=<path>");
    }

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public long nextId() {
        return nextId++;
    }

    // ---- accounts and tokens ----

    public Account addAccount(String username, String mobile, String password) {
        Account a = new Account();
        a.uid = nextUid++;
        a.username = username == null ? "" : username;
        a.mobile = mobile == null ? "" : mobile;
        a.password = password == null ? "" : password;
        a.profile.addProperty("nickname", a.username); // the nickname starts as the name the account opened with
        accounts.put(a.uid, a);
        return a;
    }

    /** By username, mobile or e-mail (as the password login accepts). */
    public Account findAccount(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (name.equals(a.username) || name.equals(a.mobile) || name.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    public Account findByMobile(String mobile) {
        for (Account a : accounts.values()) if (mobile.equals(a.mobile)) return a;
        return null;
    }

    /** A new token for this user; the user's earlier token now answers "logged in elsewhere". */
    public String login(Account a) {
        String old = tokenOfUser.remove(a.uid);
        if (old != null) {
            sessions.remove(old);
            replacedTokens.put(old, a.uid);
        }
        String token = randomHex(16);
        Session s = new Session();
        s.uid = a.uid;
        s.issuedAt = now();
        sessions.put(token, s);
        tokenOfUser.put(a.uid, token);
        a.failedLogins = 0;
        return token;
    }

    public void logout(String token) {
        Session s = sessions.remove(token);
        if (s != null) tokenOfUser.remove(s.uid);
    }

    public String tokenOf(Account a) {
        return tokenOfUser.get(a.uid);
    }

    /** The user the token identifies, or null when there is none. */
    public Account userOf(Request r) {
        Session s = sessions.get(r.token());
        if (s == null || now() - s.issuedAt > TOKEN_LIFETIME_MS) return null;
        return accounts.get(s.uid);
    }

    /** The user the token identifies; else a Failure with the status the app's base screens check. */
    public Account requireUser(Request r) {
        String token = r.token();
        Session s = sessions.get(token);
        if (s != null && now() - s.issuedAt > TOKEN_LIFETIME_MS) {
            sessions.remove(token);
            tokenOfUser.remove(s.uid);
            throw new Reply.Failure(Reply.fail(Reply.TOKEN_EXPIRED, "登录已过期，请重新登录"));
        }
        if (s == null && replacedTokens.containsKey(token)) {
            throw new Reply.Failure(Reply.fail(Reply.LOGGED_IN_ELSEWHERE, "您的账号已在其他设备登录，请重新登录"));
        }
        if (s == null) throw new Reply.Failure(Reply.fail(Reply.NOT_LOGGED_IN, "请先登录"));
        return accounts.get(s.uid);
    }

    // ---- codes ----

    /** Issues a 6-digit code to a phone ("SMS") or address ("E-mail") and prints it as a gateway's log would. */
    public Code issueCode(String channel, String target, String type) {
        Code c = new Code();
        c.value = String.format("%06d", random.nextInt(1000000));
        c.type = type;
        c.target = target;
        c.issuedAt = now();
        codes.put(target, c);
        System.out.println(channel + " to " + target + ": " + c.value);
        return c;
    }

    /** Null when the code is right (and uses it up); else the message to answer with. */
    public String checkCode(String target, String value) {
        Code c = codes.get(target);
        if (value == null || value.isEmpty()) return "请输入验证码";
        if (c == null || c.used) return "请先获取验证码";
        if (now() - c.issuedAt > CODE_LIFETIME_MS) return "验证码已过期，请重新获取";
        if (!c.value.equals(value)) return "验证码错误";
        c.used = true;
        return null;
    }

    public Code issueCaptcha(String uuid) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(letters.charAt(random.nextInt(letters.length())));
        Code c = new Code();
        c.value = sb.toString();
        c.type = "captcha";
        c.target = uuid;
        c.issuedAt = now();
        captchas.put(uuid, c);
        System.out.println("Captcha " + uuid + ": " + c.value);
        return c;
    }

    /** Null when right (case ignored; used up); else the message. */
    public String checkCaptcha(String uuid, String value) {
        Code c = captchas.get(uuid);
        if (value == null || value.isEmpty()) return "请输入图形验证码";
        if (c == null || c.used) return "请先获取图形验证码";
        if (now() - c.issuedAt > CODE_LIFETIME_MS) return "图形验证码已过期，请刷新";
        c.used = true;
        if (!c.value.equalsIgnoreCase(value)) return "图形验证码错误";
        return null;
    }

    // ---- per-user records ----

    /** The user's list of this kind (created empty); records are JsonObjects with an "id". */
    public List<JsonObject> records(int uid, String kind) {
        return records.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public JsonObject addRecord(int uid, String kind, JsonObject rec) {
        if (!rec.has("id")) rec.addProperty("id", String.valueOf(nextId()));
        records(uid, kind).add(0, rec);
        return rec;
    }

    public boolean removeRecord(int uid, String kind, String id) {
        return records(uid, kind).removeIf(o -> id.equals(str(o, "id")));
    }

    // ---- money ----

    /**
     * Pays an order. Channel "balance" takes the amount from the user's balance (null = paid; else the refusal
     * message) and writes a "finance" record; every outside channel (wechat, alipay, unionpay, h5...) stays unpaid.
     */
    public String pay(Account a, String channel, BigDecimal amount, String memo) {
        if (!"balance".equals(channel)) return "支付未完成";
        if (amount == null || amount.signum() <= 0) return "支付金额错误";
        if (a.balance.compareTo(amount) < 0) return "余额不足";
        a.balance = a.balance.subtract(amount);
        JsonObject rec = new JsonObject();
        rec.addProperty("type", "pay");
        rec.addProperty("amount", amount.negate().toPlainString());
        rec.addProperty("balance", a.balance.toPlainString());
        rec.addProperty("memo", memo == null ? "" : memo);
        rec.addProperty("time", now() / 1000);
        addRecord(a.uid, "finance", rec);
        return null;
    }

    // ---- files ----

    public StoredFile storeFile(int owner, String name, String contentType, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = nextId();
        f.name = name == null || name.isEmpty() ? "file" : name;
        f.contentType = contentType;
        f.bytes = bytes;
        f.owner = owner;
        files.put(f.id, f);
        return f;
    }

    public String fileUrl(StoredFile f) {
        return baseUrl + "files/" + f.id + "/" + java.net.URLEncoder.encode(f.name, StandardCharsets.UTF_8);
    }

    // ---- seed helpers ----

    public JsonArray seedArray(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    public JsonObject seedObject(String key) {
        return seed.has(key) ? seed.getAsJsonObject(key) : new JsonObject();
    }

    /** A copy of the list, filtered and paged as a list request asks (page from 1). */
    public static JsonArray page(List<JsonObject> all, int page, int pageSize) {
        JsonArray out = new JsonArray();
        if (page < 1) page = 1;
        if (pageSize < 1) pageSize = 10;
        for (int i = (page - 1) * pageSize; i < all.size() && i < page * pageSize; i++) out.add(all.get(i).deepCopy());
        return out;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
