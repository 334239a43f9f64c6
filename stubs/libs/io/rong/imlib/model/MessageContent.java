/*
 * Stand-in for RongCloud IMLib's MessageContent (not served by any registry): the body of a
 * message. Each kind names itself with an object name (e.g. "RC:TxtMsg"); toString() is the text
 * the conversation screens show for it. Parcelable, so a body can travel in an Intent.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private final String objectName;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }

    String objectName() {
        return objectName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
