/*
 * Stand-in for RongCloud's PublicServiceRichContentMessage (not served by any registry): a public-service article (title and link).
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class PublicServiceRichContentMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:PSImgTxtMsg";

    private final String title;
    private final String url;

    private PublicServiceRichContentMessage(String title, String url) {
        super(OBJECT_NAME);
        this.title = title;
        this.url = url;
    }

    public static PublicServiceRichContentMessage obtain(String title, String url) {
        return new PublicServiceRichContentMessage(title, url);
    }

    @Override
    public String toString() {
        return "[公众号] " + title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<PublicServiceRichContentMessage> CREATOR = new Parcelable.Creator<PublicServiceRichContentMessage>() {
        @Override
        public PublicServiceRichContentMessage createFromParcel(Parcel in) {
            PublicServiceRichContentMessage message = new PublicServiceRichContentMessage(in.readString(), in.readString());
            return message;
        }

        @Override
        public PublicServiceRichContentMessage[] newArray(int size) {
            return new PublicServiceRichContentMessage[size];
        }
    };
}
