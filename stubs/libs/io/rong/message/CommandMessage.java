/*
 * Stand-in for RongCloud's CommandMessage (not served by any registry): a command for the app, not meant to be read by the user.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {

    private static final String OBJECT_NAME = "RC:CmdMsg";

    private final String name;
    private final String data;

    private CommandMessage(String name, String data) {
        super(OBJECT_NAME);
        this.name = name;
        this.data = data;
    }

    public static CommandMessage obtain(String name, String data) {
        return new CommandMessage(name, data);
    }

    @Override
    public String toString() {
        return "[命令] " + name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(data);
    }

    public static final Parcelable.Creator<CommandMessage> CREATOR = new Parcelable.Creator<CommandMessage>() {
        @Override
        public CommandMessage createFromParcel(Parcel in) {
            CommandMessage message = new CommandMessage(in.readString(), in.readString());
            return message;
        }

        @Override
        public CommandMessage[] newArray(int size) {
            return new CommandMessage[size];
        }
    };
}
