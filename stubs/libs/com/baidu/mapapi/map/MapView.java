/*
 * Stand-in for Baidu map SDK's MapView (not served by any registry): a plain map renderer. It
 * draws a Web-Mercator tile grid around the status's centre, the overlays at their points and a
 * cross at the centre; a drag pans the map (reported to the map's status listener).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static final float TILE_DP = 256f;

    private final BaiduMap map;
    private final Paint gridPaint = new Paint();
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed = true;
    private float downX;
    private float downY;
    private boolean dragging = false;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        gridPaint.setColor(0xFFD8D2C4);
        gridPaint.setStrokeWidth(1f);
        crossPaint.setColor(0xFF1E88E5);
        crossPaint.setStrokeWidth(3f);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * Drops the overlays and the status listener; the map is not used after this.
     */
    public void onDestroy() {
        resumed = false;
        map.release();
    }

    /**
     * Maps points of the map to this view's pixels at the current status.
     */
    final class Projection {
        private final double worldSize;
        private final double centerX;
        private final double centerY;

        Projection(MapStatus status) {
            worldSize = TILE_DP * getResources().getDisplayMetrics().density * Math.pow(2, status.zoom);
            centerX = worldX(status.target.longitude);
            centerY = worldY(status.target.latitude);
        }

        private double worldX(double longitude) {
            return (longitude + 180d) / 360d * worldSize;
        }

        private double worldY(double latitude) {
            double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
            double sin = Math.sin(Math.toRadians(lat));
            return (0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        }

        PointF toScreen(LatLng point) {
            return new PointF((float) (worldX(point.longitude) - centerX + getWidth() / 2d),
                    (float) (worldY(point.latitude) - centerY + getHeight() / 2d));
        }

        LatLng fromScreen(float x, float y) {
            double wx = x - getWidth() / 2d + centerX;
            double wy = y - getHeight() / 2d + centerY;
            double longitude = wx / worldSize * 360d - 180d;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
            return new LatLng(latitude, longitude);
        }

        double tileSize() {
            return TILE_DP * getResources().getDisplayMetrics().density;
        }

        double originX() {
            return getWidth() / 2d - centerX;
        }

        double originY() {
            return getHeight() / 2d - centerY;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub paints only a flat background and grid lines, unlike Baidu's MapView, which
        // draws real map tiles and labels.
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_NORMAL ? 0xFFF3EFE6 : 0xFF5D6B4C);
        Projection projection = new Projection(map.getMapStatus());
        double tile = projection.tileSize();
        double startX = projection.originX() % tile;
        double startY = projection.originY() % tile;
        for (double x = startX; x < getWidth(); x += tile) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), gridPaint);
        }
        for (double y = startY; y < getHeight(); y += tile) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, gridPaint);
        }
        for (Overlay overlay : map.getOverlays()) {
            overlay.options.draw(canvas, getResources(), projection);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx - 12, cy, cx + 12, cy, crossPaint);
        canvas.drawLine(cx, cy - 12, cx, cy + 12, crossPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!resumed || !isEnabled()) {
            return false;
        }
        // Only a single-finger drag pans here; other pointer actions go to FrameLayout, so there
        // is no pinch zoom, unlike Baidu's MapView, which zooms on pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        return true;
                    }
                    dragging = true;
                    map.gestureStart();
                }
                // The point that was under the finger stays under it: the centre moves the other way.
                Projection projection = new Projection(map.getMapStatus());
                map.gestureMove(projection.fromScreen(getWidth() / 2f - dx, getHeight() / 2f - dy));
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.gestureFinish();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.gestureFinish();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
