/*
 * Stand-in for RongCloud IMLib's RongIMClient (not served by any registry): the connection of the
 * signed-in account to the (in-memory) chat service. connect() accepts the tokens the backend
 * stand-in issues ("rc-" + accountId); the listeners the app registers hear the connection status
 * and every message delivered to the connected account. Callbacks run on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public enum ErrorCode {
        NOT_IN_DISCUSSION("不在该讨论组中");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * onSuccess gets the connected account's id; a token that is not valid gets onTokenIncorrect.
     */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many more delivered messages follow this one
         */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("连接成功"), CONNECTING("连接中"), DISCONNECTED("连接断开"), TOKEN_INCORRECT("Token 无效");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static OnReceiveMessageListener receiveMessageListener = null;
    private static ConnectionStatusListener connectionStatusListener = null;

    private final LocalChatService service = new LocalChatService();
    /** Conversations ("account/type/target") whose location sharing the account has joined. */
    private final Set<String> sharingLocations = new HashSet<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private Handler mainHandler = null;
    private String currentUserId = null;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * Connects with an IM token; the outcome reaches the callback (and the status listener) on the
     * main thread. A new connection replaces the one before.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                INSTANCE.finishConnect(token, callback);
            }
        });
        return INSTANCE;
    }

    private void finishConnect(String token, ConnectCallback callback) {
        String userId = LocalChatService.userIdOfToken(token);
        synchronized (this) {
            currentUserId = userId;
        }
        if (userId == null) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
        notifyChanged();
    }

    /**
     * Signs the account out of the chat service; its conversations stay on the service.
     */
    public void logout() {
        synchronized (this) {
            currentUserId = null;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        notifyChanged();
    }

    /**
     * The connected account, null when not connected.
     */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            status = newStatus;
        }
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    /**
     * Where the conversation stands in sharing locations: CONNECTED once joined; otherwise the
     * newest invitation in it decides (received: INCOMING, sent: OUTGOING); none: IDLE.
     */
    public RealTimeLocationConstant.RealTimeLocationStatus getRealTimeLocationCurrentState(
            Conversation.ConversationType type, String targetId) {
        synchronized (sharingLocations) {
            if (sharingLocations.contains(getCurrentUserId() + "/" + type + "/" + targetId)) {
                return RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED;
            }
        }
        List<Message> history = getHistoryMessages(type, targetId);
        for (int i = history.size() - 1; i >= 0; i--) {
            Message message = history.get(i);
            if (message.getContent() instanceof RealTimeLocationStartMessage) {
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        ? RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING
                        : RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING;
            }
        }
        return RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE;
    }

    /**
     * Joins the location sharing offered in the conversation: it reads CONNECTED from now on.
     */
    public void joinRealTimeLocation(Conversation.ConversationType type, String targetId) {
        synchronized (sharingLocations) {
            sharingLocations.add(getCurrentUserId() + "/" + type + "/" + targetId);
        }
    }

    // ---- the connected account's conversations (read by the IMKit screens) ----

    /**
     * The connected account's conversations of the given types (all types when none are given),
     * newest first; empty when not connected.
     */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        String userId = getCurrentUserId();
        if (userId == null) {
            return new java.util.ArrayList<>();
        }
        return service.conversations(userId, LocalChatService.typeSet(types));
    }

    /**
     * The messages of one conversation of the connected account, oldest first.
     */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        String userId = getCurrentUserId();
        if (userId == null) {
            return new java.util.ArrayList<>();
        }
        return service.history(userId, type, targetId);
    }

    /**
     * Unread messages of the connected account in conversations of the given types (all when none
     * are given).
     */
    public int getUnreadCount(Conversation.ConversationType... types) {
        String userId = getCurrentUserId();
        return userId == null ? 0 : service.unreadCount(userId, LocalChatService.typeSet(types));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        String userId = getCurrentUserId();
        if (userId != null && service.markRead(userId, type, targetId)) {
            notifyChanged();
        }
    }

    /**
     * Sends a message from the connected account and files it in its conversation. Without a
     * connection, or when already marked FAILED (refused by the IMKit layer), it is filed as
     * FAILED and goes nowhere; otherwise it is SENT and a private message is also delivered to
     * the other account's mailbox.
     */
    public Message sendMessage(Message message) {
        String userId = getCurrentUserId();
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (userId == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return message;
        }
        if (message.getSentStatus() != Message.SentStatus.FAILED) {
            message.setSentStatus(Message.SentStatus.SENT);
        }
        service.file(userId, message);
        if (message.getSentStatus() == Message.SentStatus.SENT
                && message.getConversationType() == Conversation.ConversationType.PRIVATE
                && !userId.equals(message.getTargetId())) {
            Message copy = Message.obtain(userId, Conversation.ConversationType.PRIVATE, message.getContent());
            copy.setSenderUserId(userId);
            copy.setMessageDirection(Message.MessageDirection.RECEIVE);
            copy.setSentStatus(Message.SentStatus.RECEIVED);
            copy.setSentTime(message.getSentTime());
            copy.setExtra(message.getExtra());
            service.file(message.getTargetId(), copy);
        }
        notifyChanged();
        return message;
    }

    /**
     * The chat service delivers a message to an account (what the real service pushes from another
     * device): it is filed, unread, in that account's conversation (type, targetId). When that
     * account is the connected one, the receive listener hears it on the main thread.
     */
    public Message deliverMessage(String toUserId, Conversation.ConversationType type, String targetId,
                                  String senderUserId, MessageContent content) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSentTime(System.currentTimeMillis());
        service.file(toUserId, message);
        if (toUserId.equals(getCurrentUserId())) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (receiveMessageListener != null) {
                        receiveMessageListener.onReceived(message, 0);
                    }
                }
            });
            notifyChanged();
        }
        return message;
    }

    // ---- change observers (the IMKit screens and unread count) ----

    public void addObserver(Runnable observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    /**
     * Tells the observers, on the main thread, that conversations or what they show changed.
     */
    public void notifyChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : observers) {
                    observer.run();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
