/*
 * Stand-in for RongCloud's PublicServiceMultiRichContentMessage (not served by any registry): several public-service articles; titles joined by newlines.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class PublicServiceMultiRichContentMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:PSMultiImgTxtMsg";

    private final String titles;

    private PublicServiceMultiRichContentMessage(String titles) {
        super(OBJECT_NAME);
        this.titles = titles;
    }

    public static PublicServiceMultiRichContentMessage obtain(String titles) {
        return new PublicServiceMultiRichContentMessage(titles);
    }

    @Override
    public String toString() {
        return "[公众号] " + titles;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titles);
    }

    public static final Parcelable.Creator<PublicServiceMultiRichContentMessage> CREATOR = new Parcelable.Creator<PublicServiceMultiRichContentMessage>() {
        @Override
        public PublicServiceMultiRichContentMessage createFromParcel(Parcel in) {
            PublicServiceMultiRichContentMessage message = new PublicServiceMultiRichContentMessage(in.readString());
            return message;
        }

        @Override
        public PublicServiceMultiRichContentMessage[] newArray(int size) {
            return new PublicServiceMultiRichContentMessage[size];
        }
    };
}
