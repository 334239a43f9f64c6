package com.altevia.o2o_app_v1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevia.o2o_app_v1.global.App;

/**
 * 应用的 SharedPreferences 读写（保存在应用自己的偏好文件中）
 */
public class SharedPreUtils {

    private static final String PREFS_NAME = "o2o_app_prefs";

    private static final SharedPreUtils INSTANCE = new SharedPreUtils();

    private SharedPreUtils() {
    }

    /**
     * 取得实例
     */
    public static SharedPreUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 保存字符串
     */
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * 读取字符串
     *
     * @param defValue 没有保存过时返回的值
     */
    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * The preferences of the running application (looked up each time; the system caches them).
     */
    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
