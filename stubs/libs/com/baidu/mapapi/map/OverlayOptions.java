/*
 * Stand-in for Baidu map SDK's OverlayOptions (not served by any registry): what to draw over the
 * map; BaiduMap.addOverlay turns it into an Overlay.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;

public abstract class OverlayOptions {

    /**
     * Draws the overlay; project maps a point of the map to the view's pixels.
     */
    abstract void draw(Canvas canvas, Resources resources, MapView.Projection project);
}
