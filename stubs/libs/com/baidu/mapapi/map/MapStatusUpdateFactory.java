/*
 * Stand-in for Baidu map SDK's MapStatusUpdateFactory (not served by any registry).
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /**
     * Moves the map to the given status.
     */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
