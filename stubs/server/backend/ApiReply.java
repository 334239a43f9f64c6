package backend;

import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): one answer. JSON answers are
 * {"code":"200","message":"...","data":...} plus any top-level fields added with {@link #with},
 * sent with HTTP 200 and charset utf-8 (Volley reads ISO-8859-1 otherwise). Raw answers carry
 * files and pages.
 */
public final class ApiReply {

    public static final String CODE_OK = "200";
    public static final String CODE_FAIL = "600";
    public static final String CODE_RELOGIN = "401";
    public static final String CODE_FORBIDDEN = "403";
    public static final String CODE_NOT_FOUND = "404";
    public static final String CODE_SHUT_DOWN = "886";
    public static final String CODE_API_VERSION = "888";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public int status = 200;
    public String contentType = "application/json;charset=utf-8";
    /** the JSON body, or null for a raw answer */
    public final JsonObject json;
    private final byte[] raw;

    private ApiReply(JsonObject json, byte[] raw) {
        this.json = json;
        this.raw = raw;
    }

    /** {"code":"200","message":"成功"} */
    public static ApiReply ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_OK);
        o.addProperty("message", "成功");
        return new ApiReply(o, null);
    }

    /** {"code":"200","message":"成功","data":data}; data may be a JsonElement, a String or any Gson-able object */
    public static ApiReply ok(Object data) {
        return ok().with("data", data);
    }

    /** {"code":code,"message":message} */
    public static ApiReply fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return new ApiReply(o, null);
    }

    /** A file or page. */
    public static ApiReply raw(int status, String contentType, byte[] body) {
        ApiReply r = new ApiReply(null, body);
        r.status = status;
        r.contentType = contentType;
        return r;
    }

    /** Adds a top-level field (e.g. accessToken, IM_token, tips). */
    public ApiReply with(String key, Object value) {
        json.add(key, toJson(value));
        return this;
    }

    /** Replaces the message. */
    public ApiReply message(String message) {
        json.addProperty("message", message);
        return this;
    }

    /** The body's "code", or "-" for raw answers (for the log). */
    public String code() {
        return json == null ? "-" : json.get("code").getAsString();
    }

    public byte[] body() {
        return json == null ? raw : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    /** Anything to a JsonElement (JsonElement as is, others through Gson). */
    public static JsonElement toJson(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Account) {
            return ((Account) value).toJson();
        }
        return GSON.toJsonTree(value);
    }
}
