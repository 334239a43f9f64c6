/*
 * Stand-in for RongCloud's ContactNotificationMessage (not served by any registry): a contact request or answer between two users.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:ContactNtf";

    private final String operation;
    private final String sourceUserId;
    private final String targetUserId;
    private final String message;

    private ContactNotificationMessage(String operation, String sourceUserId, String targetUserId, String message) {
        super(OBJECT_NAME);
        this.operation = operation;
        this.sourceUserId = sourceUserId;
        this.targetUserId = targetUserId;
        this.message = message;
    }

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        return new ContactNotificationMessage(operation, sourceUserId, targetUserId, message);
    }

    @Override
    public String toString() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operation);
        dest.writeString(sourceUserId);
        dest.writeString(targetUserId);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<ContactNotificationMessage> CREATOR = new Parcelable.Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel in) {
            ContactNotificationMessage message = new ContactNotificationMessage(in.readString(), in.readString(), in.readString(), in.readString());
            return message;
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
