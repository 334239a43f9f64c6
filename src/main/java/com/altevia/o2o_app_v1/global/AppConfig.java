package com.altevia.o2o_app_v1.global;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 应用全局配置
 */
public class AppConfig {

    /**
     * 服务器上安卓端的最新版本号（版本检查时写入）
     */
    public static int verCodeByAndroid = 0;

    /**
     * 年月格式，例如 "2024-05"（信用卡有效期的显示与解析）。
     * SimpleDateFormat is not thread-safe; it is used on the main thread only.
     */
    public static final DateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
}
