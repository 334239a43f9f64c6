/*
 * Stand-in for RongCloud IMLib's Conversation (not served by any registry): one conversation of
 * the signed-in user, as the stand-in chat service keeps it.
 */
package io.rong.imlib.model;

public class Conversation {

    /**
     * The kinds of conversation; getName() is the name used in rong:// URIs.
     */
    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The type with this URI name (case-insensitive), or null.
         */
        public static ConversationType fromName(String name) {
            for (ConversationType type : values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private Message latestMessage = null;
    private int unreadMessageCount = 0;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The newest message, null before the first one.
     */
    public Message getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * When the newest message was sent (ms since 1970), 0 before the first one.
     */
    public long getSentTime() {
        return latestMessage == null ? 0L : latestMessage.getSentTime();
    }
}
