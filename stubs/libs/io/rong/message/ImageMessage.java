/*
 * Stand-in for RongCloud's ImageMessage (not served by any registry): a picture, by the address it can be loaded from.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:ImgMsg";

    private final Uri remoteUri;

    private ImageMessage(Uri remoteUri) {
        super(OBJECT_NAME);
        this.remoteUri = remoteUri;
    }

    /**
     * RongCloud's ImageMessage.obtain takes a thumbnail Uri and a local file Uri, while this stub
     * takes one Uri and keeps it as the remote address.
     */
    public static ImageMessage obtain(Uri remoteUri) {
        return new ImageMessage(remoteUri);
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public String toString() {
        return "[图片]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(remoteUri, flags);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage message = new ImageMessage((Uri) in.readParcelable(Uri.class.getClassLoader()));
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
