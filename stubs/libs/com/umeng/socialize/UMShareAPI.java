/*
 * Stand-in for Umeng share's UMShareAPI (not served by any registry). The real platforms answer
 * some shares through the calling activity's onActivityResult; the stand-in's platforms answer in
 * their own dialog (see ShareAction.share()), so a forwarded activity result has nothing to
 * complete.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {

    private static UMShareAPI instance = null;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Takes the activity result a platform app would send back. No stand-in platform answers this
     * way, so no share is waiting for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
