/*
 * Stand-in for Baidu map SDK's SDKInitializer (not served by any registry): must run before a
 * MapView is made; keeps the application context the map's resources are read from.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private static Context appContext = null;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context given to initialize(), null before it ran.
     */
    public static synchronized Context getContext() {
        return appContext;
    }
}
