/*
 * Stand-in for RongCloud's RichContentMessage (not served by any registry): a titled text with a picture.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:ImgTextMsg";

    private final String title;
    private final String content;
    /**
     * RongCloud's RichContentMessage returns the title and picture address with getTitle() and
     * getImgUrl(). This stub exposes only content and extra, so title shows only in toString() and
     * imageUrl only in the parcel.
     */
    private final String imageUrl;
    private String extra = null;

    private RichContentMessage(String title, String content, String imageUrl) {
        super(OBJECT_NAME);
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public static RichContentMessage obtain(String title, String content, String imageUrl) {
        return new RichContentMessage(title, content, imageUrl);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "[图文] " + title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<RichContentMessage> CREATOR = new Parcelable.Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel in) {
            RichContentMessage message = new RichContentMessage(in.readString(), in.readString(), in.readString());
            message.extra = in.readString();
            return message;
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };
}
