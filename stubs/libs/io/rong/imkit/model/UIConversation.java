/*
 * Stand-in for RongCloud IMKit's UIConversation (not served by any registry): one row of the
 * conversation list (a conversation, or all conversations of a type when that type is shown
 * folded into one row).
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String title;
    private final MessageContent messageContent;
    private final long time;
    private final int unreadCount;
    private final boolean gathered;

    /**
     * @param targetId null for a folded row
     */
    public UIConversation(Conversation.ConversationType conversationType, String targetId, String title,
                          MessageContent messageContent, long time, int unreadCount, boolean gathered) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.title = title;
        this.messageContent = messageContent;
        this.time = time;
        this.unreadCount = unreadCount;
        this.gathered = gathered;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    /**
     * The newest message's body, null when there is none.
     */
    public MessageContent getMessageContent() {
        return messageContent;
    }

    public long getUIConversationTime() {
        return time;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    /**
     * True for a row that folds all conversations of its type.
     */
    public boolean getConversationGatherState() {
        return gathered;
    }
}
