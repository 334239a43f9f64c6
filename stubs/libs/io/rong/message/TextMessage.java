/*
 * Stand-in for RongCloud's TextMessage (not served by any registry): a text message.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:TxtMsg";

    /**
     * This stub fixes the text at obtain(). RongCloud's TextMessage also has setContent() and an
     * extra string (getExtra/setExtra), and this stub carries neither.
     */
    private final String content;

    private TextMessage(String content) {
        super(OBJECT_NAME);
        this.content = content;
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            TextMessage message = new TextMessage(in.readString());
            return message;
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
