/*
 * Stand-in for RongCloud's LocationMessage (not served by any registry): a place, by its
 * coordinates, a description (poi) and the address of a map picture of it.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:LBSMsg";

    private final double lat;
    private final double lng;
    private final String poi;
    /**
     * RongCloud's LocationMessage has getPoi() and getImgUri(). This stub offers no getter for
     * either, so poi shows only in toString() and imgUri only in the parcel.
     */
    private final Uri imgUri;

    private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
        super(OBJECT_NAME);
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.imgUri = imgUri;
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        return new LocationMessage(lat, lng, poi, imgUri);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "[位置] " + (poi == null || poi.length() == 0 ? lat + "," + lng : poi);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(poi);
        dest.writeParcelable(imgUri, flags);
    }

    public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.readDouble(), in.readDouble(), in.readString(),
                    (Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
