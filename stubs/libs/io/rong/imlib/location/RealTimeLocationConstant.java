/*
 * Stand-in for RongCloud IMLib's RealTimeLocationConstant (not served by any registry).
 */
package io.rong.imlib.location;

public final class RealTimeLocationConstant {

    private RealTimeLocationConstant() {
    }

    /**
     * Where a conversation stands in sharing locations in real time: nothing going on, an
     * invitation received, an invitation sent, or sharing.
     */
    public enum RealTimeLocationStatus {
        RC_REAL_TIME_LOCATION_STATUS_IDLE,
        RC_REAL_TIME_LOCATION_STATUS_INCOMING,
        RC_REAL_TIME_LOCATION_STATUS_OUTGOING,
        RC_REAL_TIME_LOCATION_STATUS_CONNECTED
    }
}
