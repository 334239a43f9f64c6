/*
 * Stand-in for Baidu map SDK's MarkerOptions (not served by any registry): a picture pinned at a
 * point, its bottom centre on the point.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position = null;
    private BitmapDescriptor icon = null;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    void draw(Canvas canvas, Resources resources, MapView.Projection project) {
        if (position == null) {
            return;
        }
        PointF p = project.toScreen(position);
        Bitmap bitmap = icon == null ? null : icon.getBitmap(resources);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
        } else {
            paint.setColor(0xFFE53935);
            canvas.drawCircle(p.x, p.y, 12f, paint);
        }
    }
}
