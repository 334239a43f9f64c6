/*
 * Stand-in for Baidu map SDK's Overlay (not served by any registry): a drawing added to a map.
 */
package com.baidu.mapapi.map;

public class Overlay {

    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
