/*
 * Stand-in for RongCloud IMKit's RongContext (not served by any registry): the application
 * context the IM kit was started with (RongIM.init); null before that.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext instance = null;

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new RongContext(app != null ? app : context);
        }
    }

    public static synchronized RongContext getInstance() {
        return instance;
    }
}
