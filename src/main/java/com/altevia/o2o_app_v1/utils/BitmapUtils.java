/*
 * Static image helpers built on BitmapFactory, Base64 and JPEG encoding. They convert between
 * Base64 text and Bitmap, shrink and re-encode a photo, and stack two images vertically. toBase64
 * and compress share the private toJpeg encoder at quality 80.
 */
package com.altevia.o2o_app_v1.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具（Base64 转换、压缩、拼接）
 */
public class BitmapUtils {

    /**
     * 压缩后图片的最长边（像素）
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG 压缩质量
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Base64 文本转为图片（可带 "data:image/...;base64," 前缀）
     *
     * @return 图片；文本为空或不是图片时为 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (CommonUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64.trim();
        int comma = data.indexOf(',');
        // Strips a data URI header, so "data:image/png;base64,AAAA" becomes "AAAA"; text not
        // starting with "data:" is decoded whole.
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Base64.decode throws IllegalArgumentException on malformed text; bytes that are not
            // an image make decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            CommonUtils.log(BitmapUtils.class, e);
            return null;
        }
    }

    /**
     * 图片转为 JPEG 的 Base64 文本（不换行）
     *
     * @return Base64 文本；图片为 null 时为 ""
     */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // NO_WRAP gives one unbroken line, with no newline every 76 characters.
        return Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
    }

    /**
     * 压缩图片：最长边缩到1280像素以内，再按 JPEG 质量80重新编码
     *
     * @return 新的图片（原图不回收）；原图为 null 时为 null
     */
    public static Bitmap compress(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The scale is capped at 1, so small images are not enlarged. Example: 4000x3000 gives a
        // scale of 0.32 and 1280x960, while 800x600 stays 800x600.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        byte[] jpeg = toJpeg(scaled);
        // When no resize is needed createScaledBitmap can return the original object, so only a
        // new bitmap is recycled.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        // Decoding the JPEG bytes yields a bitmap that carries the quality-80 re-encoding.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * 上下拼接两张图片（白色背景，宽度取两者中较宽的）
     *
     * @return 新的图片；有一张为 null 时为另一张的副本
     */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        if (top == null && bottom == null) {
            return null;
        }
        if (top == null || bottom == null) {
            Bitmap only = top == null ? bottom : top;
            // The single image is copied, so the caller gets a bitmap separate from its input.
            return only.copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap merged = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        // Each image is centred horizontally. Example: a 100 px top and a 60 px bottom give a
        // width of 100, with the bottom drawn at x = 20 below the top image.
        canvas.drawBitmap(top, (width - top.getWidth()) / 2f, 0, null);
        canvas.drawBitmap(bottom, (width - bottom.getWidth()) / 2f, top.getHeight(), null);
        return merged;
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }
}
