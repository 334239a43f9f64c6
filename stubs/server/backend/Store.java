package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in backend (not the real service): the in-memory store, seeded from data.json at start.
 * Accounts, SMS codes, sessions, uploaded files and logs are kept here; the lists and maps at the end
 * (cities, stores, banks, industries, orders, bank cards, messages, customers) are for the other
 * areas' endpoints. Handlers run one at a time (single-threaded server), the collections are
 * concurrent so tests may read them from their own thread.
 *
 * The data file is read from the file system: system property "altevia.data", default
 * stubs/server/backend/data.json relative to the working directory (the project root,
 * where both "mvn test" and the start command run).
 */
public final class Store {

    public static final String DATA_FILE = "stubs/server/backend/data.json";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** data.json as loaded (read-only by convention: seed values for the areas) */
    public final JsonObject seed;

    private final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** mobile → id of the account that referred it (shown as data.name when the mobile asks for an SMS code) */
    private final Map<String, String> referrals = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** api version the server speaks (header apiVersion); another value answers code 888 */
    private volatile String apiVersion;
    /** when set, every /o2o request answers code 886 with this message */
    private volatile String shutDownMessage;
    private final String staffTips;

    /** app-version entries (appType, version, downloadUrl, releaseNotes, forceUpdate) */
    public final List<JsonObject> appVersions = new CopyOnWriteArrayList<>();
    /** /common/dictionaries data (version + lists) */
    public final JsonObject dictionaries;
    /** page name → title for /pages/{name}.html */
    public final Map<String, String> pageTitles = new ConcurrentHashMap<>();
    /** crash logs uploaded at start-up (text) */
    public final List<String> crashLogs = new CopyOnWriteArrayList<>();
    /** error reports of POST /common/android/log */
    public final List<JsonObject> errorLogs = new CopyOnWriteArrayList<>();

    // ---- for the other areas
    public final List<JsonObject> cities = new CopyOnWriteArrayList<>();
    public final List<JsonObject> stores = new CopyOnWriteArrayList<>();
    public final List<JsonObject> banks = new CopyOnWriteArrayList<>();
    public final List<JsonObject> industries = new CopyOnWriteArrayList<>();
    /** the products the staff home's product page lists (page, name) */
    public final List<JsonObject> products = new CopyOnWriteArrayList<>();
    /** order id → order */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** account id → bank cards */
    public final Map<String, List<JsonObject>> bankCards = new ConcurrentHashMap<>();
    /** account id → messages */
    public final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** account id → customer details */
    public final Map<String, JsonObject> customers = new ConcurrentHashMap<>();
    /** mobile-carrier crawler sessions (ApplyApi): token → session (mobile, carrier, state, id, ...) */
    public final Map<String, JsonObject> crawlerSessions = new ConcurrentHashMap<>();
    /** credit-bureau crawler sessions (CreditApi): token → session (state, vercode, username, name, certNo, ...) */
    public final Map<String, JsonObject> creditSessions = new ConcurrentHashMap<>();
    /** credit-bureau accounts (CreditApi): user name → account (username, password, name, certNo, mobile) */
    public final Map<String, JsonObject> creditAccounts = new ConcurrentHashMap<>();
    /** UnionPay card-check sessions (VerifyApi): token → session (crawler token, card, mobile, ...) */
    public final Map<String, JsonObject> unionPaySessions = new ConcurrentHashMap<>();
    /** credit reports fetched with a query code (VerifyApi): report SN → report (id, name, certNo, overdue) */
    public final Map<String, JsonObject> creditReports = new ConcurrentHashMap<>();
    /** feedback of POST /common/complainSuggestion (accountId, title, content, time) */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();

    public Store(JsonObject seed) {
        this.seed = seed;
        this.apiVersion = str(seed, "apiVersion", "v4");
        this.staffTips = str(seed, "staffTips", "");
        this.dictionaries = seed.has("dictionaries") ? seed.getAsJsonObject("dictionaries") : new JsonObject();
        for (JsonElement e : array(seed, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = str(o, "id", str(o, "mobile", ""));
            a.mobile = str(o, "mobile", a.id);
            a.password = str(o, "password", "");
            a.name = str(o, "name", "");
            a.role = str(o, "role", Account.CUSTOMER);
            a.email = str(o, "email", "");
            a.headUrl = str(o, "headUrl", "");
            a.introducer = str(o, "introducer", "");
            a.parentAgency = str(o, "parentAgency", "");
            if (o.has("extra")) {
                a.extra = o.getAsJsonObject("extra");
            }
            addAccount(a);
        }
        for (JsonElement e : array(seed, "referrals")) {
            JsonObject o = e.getAsJsonObject();
            referrals.put(str(o, "mobile", ""), str(o, "referrer", ""));
        }
        for (JsonElement e : array(seed, "appVersions")) {
            appVersions.add(e.getAsJsonObject());
        }
        if (seed.has("pages")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
                pageTitles.put(e.getKey(), e.getValue().getAsString());
            }
        }
        addAll(cities, "cities");
        addAll(stores, "stores");
        addAll(banks, "banks");
        addAll(industries, "industries");
        addAll(products, "products");
    }

    /** Loads {@link #dataFile()}. */
    public static Store load() {
        Path p = dataFile();
        try {
            String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            return new Store(new JsonParser().parse(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read " + p.toAbsolutePath()
                    + " (run from the project root or set -Daltevia.data=PATH)", e);
        }
    }

    /** System property "altevia.data", else stubs/server/backend/data.json under the working directory. */
    public static Path dataFile() {
        return Paths.get(System.getProperty("altevia.data", DATA_FILE));
    }

    // ------------------------------------------------------------------ accounts

    /** Adds an account; gives it an IM token and a key if it has none. */
    public Account addAccount(Account a) {
        if (a.imToken == null || a.imToken.isEmpty()) {
            a.imToken = "rc-" + a.id; // the token the chat service stand-in (io.rong.imlib) accepts
        }
        if (a.key == null || a.key.isEmpty()) {
            a.key = randomHex(16);
        }
        accounts.put(a.id, a);
        return a;
    }

    public Account account(String id) {
        return id == null ? null : accounts.get(id);
    }

    public Account accountByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (mobile.equals(a.mobile)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The login name is the mobile (or the account id, which the app keeps as its login name). */
    public Account accountByLogin(String username) {
        Account a = accountByMobile(username);
        return a != null ? a : account(username);
    }

    public List<Account> accounts() {
        synchronized (accounts) {
            return new ArrayList<>(accounts.values());
        }
    }

    public List<Account> accountsByRole(String role) {
        List<Account> l = new ArrayList<>();
        for (Account a : accounts()) {
            if (a.role.equals(role)) {
                l.add(a);
            }
        }
        return l;
    }

    // ------------------------------------------------------------------ sessions

    /** Opens a session for the account and returns its access token. */
    public String login(Account a) {
        String token = randomHex(16);
        sessions.put(token, a.id);
        return token;
    }

    /** The account of an access token, or null. */
    public Account session(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = sessions.get(token);
        return id == null ? null : account(id);
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    /** Ends every session of the account (e.g. after a password reset). */
    public void logoutAll(String accountId) {
        sessions.values().removeIf(accountId::equals);
    }

    // ------------------------------------------------------------------ SMS codes and referrals

    /** Issues a new 6-digit code for the mobile (it is not sent anywhere: read it with lastSmsCode). */
    public String issueSmsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last code issued for the mobile and not yet used, or null. */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True if the code is the one issued for the mobile; a right code is used up. */
    public boolean useSmsCode(String mobile, String code) {
        return code != null && smsCodes.remove(mobile, code.trim());
    }

    public void addReferral(String mobile, String referrerId) {
        referrals.put(mobile, referrerId);
    }

    /** The account that referred this mobile, or null. */
    public Account referrer(String mobile) {
        return account(referrals.get(mobile));
    }

    // ------------------------------------------------------------------ versions, files, service state

    /** The first entry of this appType ("android", "ios"), or null. */
    public JsonObject appVersion(String appType) {
        for (JsonObject o : appVersions) {
            if (appType.equals(str(o, "appType", ""))) {
                return o;
            }
        }
        return null;
    }

    /** Sets (or adds) the entry of this appType. */
    public void setAppVersion(String appType, int version, String downloadUrl, String releaseNotes, boolean forceUpdate) {
        JsonObject o = appVersion(appType);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("appType", appType);
            appVersions.add(o);
        }
        o.addProperty("version", String.valueOf(version));
        o.addProperty("downloadUrl", downloadUrl);
        o.addProperty("releaseNotes", releaseNotes);
        o.addProperty("forceUpdate", forceUpdate);
    }

    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    /** An uploaded file, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public String apiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String v) {
        apiVersion = v;
    }

    public String shutDownMessage() {
        return shutDownMessage;
    }

    /** A message makes every /o2o request answer code 886; null serves again. */
    public void setShutDownMessage(String message) {
        shutDownMessage = message;
    }

    /** The confirmation tips the login answer gives staff and agencies. */
    public String staffTips() {
        return staffTips;
    }

    /** A new id: prefix + a growing number. */
    public String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ json helpers

    public static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private void addAll(List<JsonObject> into, String key) {
        for (JsonElement e : array(seed, key)) {
            into.add(e.getAsJsonObject());
        }
    }
}
