/*
 * Stand-in for Umeng share's UMImage (not served by any registry): the picture sent along with a
 * share.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The picture; null when the caller's bitmap could not be decoded.
     */
    public Bitmap asBitmap() {
        return bitmap;
    }
}
