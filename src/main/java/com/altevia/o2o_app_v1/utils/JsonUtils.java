/*
 * Reads and converts JSON with Gson: one shared Gson instance maps text to entities and back, and
 * a tree parse pulls out one key's value as text. Parse failures are logged and turned into empty
 * results ("", null or an empty list) instead of being thrown.
 */
package com.altevia.o2o_app_v1.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON 读取与转换
 */
public class JsonUtils {

    /**
     * Shared by every call; a Gson instance is thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * 取 JSON 对象中某个键的值的文本
     * <p>
     * 字符串取其内容，数字和布尔值取其文本，对象和数组取其 JSON 文本；
     * json 不是对象、键不存在或值为 null 时返回 ""。
     *
     * @param json JSON 对象文本
     * @param key  键
     */
    public static String getString(String json, String key) {
        if (CommonUtils.isEmpty(json) || key == null) {
            return "";
        }
        JsonElement root;
        try {
            root = new JsonParser().parse(json);
        } catch (JsonParseException e) {
            CommonUtils.log(JsonUtils.class, "not JSON: " + json);
            return "";
        }
        if (!root.isJsonObject()) {
            return "";
        }
        JsonElement value = ((JsonObject) root).get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        // Example: {"a":"x"} gives x without quotes, {"a":5} gives 5, and {"a":[1,2]} gives the
        // JSON text [1,2].
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * JSON 对象文本转为实体
     *
     * @return 实体；json 为空或格式不对时为 null
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            CommonUtils.log(JsonUtils.class, e);
            return null;
        }
    }

    /**
     * JSON 数组文本转为实体列表
     *
     * @return 实体列表；json 为空或格式不对时为空列表
     */
    public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) {
        ArrayList<T> list = null;
        if (!CommonUtils.isEmpty(json)) {
            try {
                // TypeToken builds ArrayList<clazz> at run time, so Gson creates elements of clazz
                // rather than generic maps; the text "null" gives a null list, which the return
                // line turns into an empty one.
                list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
            } catch (JsonParseException e) {
                CommonUtils.log(JsonUtils.class, e);
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 对象转为 JSON 文本
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
