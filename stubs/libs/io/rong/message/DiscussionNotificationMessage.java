/*
 * Stand-in for RongCloud's DiscussionNotificationMessage (not served by any registry): a change of a discussion group (who did it and what).
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class DiscussionNotificationMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:DizNtf";

    private final String operator;
    private final String extension;

    private DiscussionNotificationMessage(String operator, String extension) {
        super(OBJECT_NAME);
        this.operator = operator;
        this.extension = extension;
    }

    public static DiscussionNotificationMessage obtain(String operator, String extension) {
        return new DiscussionNotificationMessage(operator, extension);
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        return "讨论组通知: " + operator + " " + extension;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operator);
        dest.writeString(extension);
    }

    public static final Parcelable.Creator<DiscussionNotificationMessage> CREATOR = new Parcelable.Creator<DiscussionNotificationMessage>() {
        @Override
        public DiscussionNotificationMessage createFromParcel(Parcel in) {
            DiscussionNotificationMessage message = new DiscussionNotificationMessage(in.readString(), in.readString());
            return message;
        }

        @Override
        public DiscussionNotificationMessage[] newArray(int size) {
            return new DiscussionNotificationMessage[size];
        }
    };
}
