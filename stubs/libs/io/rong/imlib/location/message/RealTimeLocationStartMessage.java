/*
 * Stand-in for RongCloud's RealTimeLocationStartMessage (not served by any registry): an invitation to share locations in real time.
 */
package io.rong.imlib.location.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class RealTimeLocationStartMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:RLStart";

    private final String content;

    private RealTimeLocationStartMessage(String content) {
        super(OBJECT_NAME);
        this.content = content;
    }

    public static RealTimeLocationStartMessage obtain(String content) {
        return new RealTimeLocationStartMessage(content);
    }

    @Override
    public String toString() {
        return "[位置共享] " + content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public static final Parcelable.Creator<RealTimeLocationStartMessage> CREATOR = new Parcelable.Creator<RealTimeLocationStartMessage>() {
        @Override
        public RealTimeLocationStartMessage createFromParcel(Parcel in) {
            RealTimeLocationStartMessage message = new RealTimeLocationStartMessage(in.readString());
            return message;
        }

        @Override
        public RealTimeLocationStartMessage[] newArray(int size) {
            return new RealTimeLocationStartMessage[size];
        }
    };
}
