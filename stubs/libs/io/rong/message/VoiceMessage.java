/*
 * Stand-in for RongCloud's VoiceMessage (not served by any registry): a voice clip (its file and length in seconds).
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:VcMsg";

    private final Uri uri;
    /**
     * RongCloud's VoiceMessage returns the length with getDuration(). This stub has no such
     * getter, so the seconds show only in toString() and the parcel.
     */
    private final int duration;

    private VoiceMessage(Uri uri, int duration) {
        super(OBJECT_NAME);
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "[语音] " + duration + "\"";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            VoiceMessage message = new VoiceMessage((Uri) in.readParcelable(Uri.class.getClassLoader()), in.readInt());
            return message;
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
