/*
 * Stand-in for Baidu location SDK's BDLocationListener (not served by any registry): receives each
 * location fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
