/*
 * Part of the RongCloud IMLib stand-in (not served by any registry): the chat server side, kept
 * in memory. Each account has a mailbox of conversations with their messages and unread counts;
 * a private message sent by one account is also put, as received, into the other's mailbox.
 * The token rule lives here and only here.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

final class LocalChatService {

    /**
     * The backend stand-in issues each account the IM token "rc-" + accountId.
     */
    static final String TOKEN_PREFIX = "rc-";

    /**
     * The account a token was issued to, or null when the token is empty or not of the form the
     * backend stand-in issues.
     */
    static String userIdOfToken(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        String userId = token.substring(TOKEN_PREFIX.length());
        if (userId.length() == 0) {
            return null;
        }
        for (int i = 0; i < userId.length(); i++) {
            if (Character.isWhitespace(userId.charAt(i))) {
                return null;
            }
        }
        return userId;
    }

    private static final class Mailbox {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<String, List<Message>> messages = new HashMap<>();
    }

    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private int lastMessageId = 0;

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private Mailbox mailbox(String userId) {
        Mailbox box = mailboxes.get(userId);
        if (box == null) {
            box = new Mailbox();
            mailboxes.put(userId, box);
        }
        return box;
    }

    /**
     * Files a message in the owner's mailbox, giving it an id; a received one counts as unread.
     */
    synchronized void file(String ownerId, Message message) {
        message.setMessageId(++lastMessageId);
        Mailbox box = mailbox(ownerId);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = box.conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            box.conversations.put(key, conversation);
            box.messages.put(key, new ArrayList<Message>());
        }
        box.messages.get(key).add(message);
        conversation.setLatestMessage(message);
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    /**
     * The owner's conversations of the given types, newest first.
     */
    synchronized List<Conversation> conversations(String ownerId, Set<Conversation.ConversationType> types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : mailbox(ownerId).conversations.values()) {
            if (types.contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    /**
     * The messages of one conversation, oldest first (a copy of the list).
     */
    synchronized List<Message> history(String ownerId, Conversation.ConversationType type, String targetId) {
        List<Message> messages = mailbox(ownerId).messages.get(key(type, targetId));
        return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
    }

    synchronized int unreadCount(String ownerId, Set<Conversation.ConversationType> types) {
        int count = 0;
        for (Conversation conversation : conversations(ownerId, types)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    /**
     * Marks a conversation read; true when it had unread messages.
     */
    synchronized boolean markRead(String ownerId, Conversation.ConversationType type, String targetId) {
        Conversation conversation = mailbox(ownerId).conversations.get(key(type, targetId));
        if (conversation == null || conversation.getUnreadMessageCount() == 0) {
            return false;
        }
        conversation.setUnreadMessageCount(0);
        return true;
    }

    static Set<Conversation.ConversationType> typeSet(Conversation.ConversationType... types) {
        if (types == null || types.length == 0) {
            return EnumSet.allOf(Conversation.ConversationType.class);
        }
        Set<Conversation.ConversationType> set = EnumSet.noneOf(Conversation.ConversationType.class);
        Collections.addAll(set, types);
        return set;
    }
}
