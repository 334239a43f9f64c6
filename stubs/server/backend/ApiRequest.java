package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in backend (not the real service): one request as the handlers see it. The app's bodies come
 * in four shapes (see utils/net/*Request.java): JSON (PostJsonRequest, PUT/POST), form fields
 * (PostStringRequest without encryption), Base64 AES of a JSON text (PostStringRequest with
 * encryption) and multipart (PostStringCrashLogRequest). GET carries no body. All of them end up in
 * {@link #params}; {@link #str} looks in path variables, then the body, then the query.
 */
public final class ApiRequest {

    /** 一个 multipart 字段 */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Headers headers;
    public final byte[] body;
    /** the body's fields (JSON, form, decrypted JSON), empty for GET */
    public final JsonObject params;
    /** multipart fields by name */
    public final Map<String, Part> parts;
    private Map<String, String> pathVars = Collections.emptyMap();
    private final StandInServer server;

    ApiRequest(HttpExchange ex, StandInServer server) throws IOException {
        this.server = server;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getPath();
        this.query = parseForm(ex.getRequestURI().getRawQuery());
        this.headers = ex.getRequestHeaders();
        this.body = readAll(ex.getRequestBody());
        this.parts = new LinkedHashMap<>();
        this.params = parseBody(headers.getFirst("Content-Type"));
    }

    void setPathVars(Map<String, String> vars) {
        pathVars = vars;
    }

    public Store store() {
        return server.store();
    }

    /** e.g. http://127.0.0.1:8686 */
    public String baseUrl() {
        return server.baseUrl();
    }

    /** A path variable ({id}), else a body field, else a query parameter; null if none. */
    public String str(String name) {
        String v = pathVars.get(name);
        if (v != null) {
            return v;
        }
        JsonElement e = params.get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query.get(name);
    }

    /** {@link #str}, trimmed; an empty or missing value answers code 600 "缺少参数". */
    public String need(String name) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiError.fail("缺少参数: " + name);
        }
        return v.trim();
    }

    /** A field the app sends through EncryptUtils.encrypt, decrypted; code 600 if it cannot be. */
    public String decrypted(String name) {
        String v = need(name);
        try {
            return Crypto.decrypt(v);
        } catch (IllegalArgumentException e) {
            throw ApiError.fail("数据解密失败: " + name);
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The session token: header accessToken, else the accessToken field or query parameter. */
    public String token() {
        String t = header("accessToken");
        if (t == null || t.isEmpty()) {
            t = str("accessToken");
        }
        return t == null ? "" : t;
    }

    /** The logged-in account, or null. */
    public Account account() {
        return store().session(token());
    }

    /** The logged-in account; without a valid token answers code 401 (the app then asks for a new login). */
    public Account me() {
        Account a = account();
        if (a == null) {
            throw new ApiError(ApiReply.CODE_RELOGIN, "登录已失效，请重新登录");
        }
        return a;
    }

    /** The logged-in account, which must be the account of the path's {id}; code 403 otherwise. */
    public Account self() {
        Account me = me();
        if (!me.id.equals(str("id"))) {
            throw new ApiError(ApiReply.CODE_FORBIDDEN, "无权访问其他账户");
        }
        return me;
    }

    // ------------------------------------------------------------------ parsing

    private JsonObject parseBody(String contentType) {
        JsonObject o = new JsonObject();
        if (body.length == 0) {
            return o;
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(contentType);
            for (Part p : parts.values()) {
                if (p.fileName == null) {
                    o.addProperty(p.name, p.text());
                }
            }
            return o;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject json = asJsonObject(text);
        if (json != null) {
            return json;
        }
        try {
            json = asJsonObject(Crypto.decrypt(text));
            if (json != null) {
                return json;
            }
        } catch (IllegalArgumentException e) {
            // not an encrypted body: form fields
        }
        for (Map.Entry<String, String> e : parseForm(text).entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject asJsonObject(String text) {
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void parseMultipart(String contentType) {
        int i = contentType.toLowerCase().indexOf("boundary=");
        if (i < 0) {
            return;
        }
        String boundary = contentType.substring(i + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 keeps every byte as one char
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = chunk.substring(0, headEnd);
            String content = chunk.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(head, "name");
            if (name != null) {
                parts.put(name, new Part(name, headerParam(head, "filename"),
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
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
}
