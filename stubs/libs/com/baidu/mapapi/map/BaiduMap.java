/*
 * Stand-in for Baidu map SDK's BaiduMap (not served by any registry): the state of one MapView
 * (type, status, overlays). Every status change, whether set by the app or made by dragging the
 * map, goes to the OnMapStatusChangeListener as start, change(s) and finish.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus.Builder().build();
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapStatusChangeListener statusListener = null;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    int getMapType() {
        return mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Moves the map at once; the listener hears start, change and finish with the new status.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        status = update.status;
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /**
     * Replaces the listener set before.
     */
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    List<Overlay> getOverlays() {
        return overlays;
    }

    // The three steps of a drag on the view.
    void gestureStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
    }

    void gestureMove(LatLng target) {
        status = new MapStatus(target, status.zoom);
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void gestureFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void release() {
        overlays.clear();
        statusListener = null;
    }
}
