/*
 * Stand-in for RongCloud's InformationNotificationMessage (not served by any registry): a notice shown in the middle of the conversation.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:InfoNtf";

    /**
     * RongCloud's InformationNotificationMessage also returns this text with getMessage(). This
     * stub has no getter, so the text is reached only through toString() and the parcel.
     */
    private final String message;

    private InformationNotificationMessage(String message) {
        super(OBJECT_NAME);
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    @Override
    public String toString() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public static final Parcelable.Creator<InformationNotificationMessage> CREATOR = new Parcelable.Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel in) {
            InformationNotificationMessage message = new InformationNotificationMessage(in.readString());
            return message;
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
