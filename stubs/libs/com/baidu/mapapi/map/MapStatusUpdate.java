/*
 * Stand-in for Baidu map SDK's MapStatusUpdate (not served by any registry): a change to apply to
 * a map's status.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    /**
     * The status the map takes when the update is applied.
     */
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
