/*
 * Stand-in for RongCloud IMKit's RongIM (not served by any registry): the IM kit over the
 * in-memory chat service (RongIMClient). It keeps the providers and listeners the app registers
 * and calls them from its conversation screens (io.rong.imkit.fragment), keeps refreshed user info
 * and discussions, reports the unread count, and starts the conversation screens through the
 * rong://<package>/conversationlist and rong://<package>/conversation/<type>?targetId=..&title=..
 * intents, which the app's manifest maps to its own activities.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    /**
     * Taps in a conversation screen; returning true means the app handled it.
     */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /**
     * Taps in the conversation list; returning true means the app handled it.
     */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    /**
     * Asked for a place when the user picks 位置 in a conversation; the place picked goes back
     * through the callback and is sent in that conversation.
     */
    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);
        }
    }

    /**
     * Why a message could not be sent.
     */
    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    /**
     * onSend may change or drop (null) a message before it goes; onSent hears how it went.
     */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface OnReceiveUnreadCountChangedListener {
        /**
         * @param count the unread messages now in the watched conversation types
         */
        void onMessageIncreased(int count);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static GroupInfoProvider groupInfoProvider = null;
    private static boolean cacheGroupInfo = false;
    private static GroupUserInfoProvider groupUserInfoProvider = null;
    private static boolean cacheGroupUserInfo = false;
    private static ConversationBehaviorListener conversationBehaviorListener = null;
    private static ConversationListBehaviorListener conversationListBehaviorListener = null;
    private static LocationProvider locationProvider = null;

    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUserInfos = new HashMap<>();
    private final Map<String, Discussion> discussions = new HashMap<>();
    private OnSendMessageListener sendMessageListener = null;
    private OnReceiveUnreadCountChangedListener unreadListener = null;
    private Conversation.ConversationType[] unreadTypes = new Conversation.ConversationType[0];
    private int reportedUnread = -1;

    /**
     * Recounts the unread messages on every change and tells the unread listener when the count
     * differs from the one it heard last.
     */
    private final Runnable unreadWatcher = new Runnable() {
        @Override
        public void run() {
            OnReceiveUnreadCountChangedListener listener = unreadListener;
            if (listener == null) {
                return;
            }
            int count = RongIMClient.getInstance().getUnreadCount(unreadTypes);
            if (count != reportedUnread) {
                reportedUnread = count;
                listener.onMessageIncreased(count);
            }
        }
    };

    private RongIM() {
        RongIMClient.getInstance().addObserver(unreadWatcher);
    }

    /**
     * Starts the IM kit with the application's context.
     */
    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Connects with the IM token the backend issued; see RongIMClient.connect.
     */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        cacheGroupUserInfo = isCacheGroupUserInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /**
     * The chat client, null until init(Context) ran.
     */
    public RongIMClient getRongIMClient() {
        return RongContext.getInstance() == null ? null : RongIMClient.getInstance();
    }

    /**
     * Keeps the newer info of a user; the screens showing that user redraw.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    public void refreshDiscussionCache(Discussion discussion) {
        if (discussion == null || discussion.getId() == null) {
            return;
        }
        synchronized (discussions) {
            discussions.put(discussion.getId(), discussion);
        }
        RongIMClient.getInstance().notifyChanged();
    }

    /**
     * A discussion the kit knows (refreshDiscussionCache); others fail with NOT_IN_DISCUSSION.
     * The answer comes on the main thread.
     */
    public void getDiscussion(final String discussionId, final RongIMClient.ResultCallback<Discussion> callback) {
        final Discussion discussion;
        synchronized (discussions) {
            discussion = discussions.get(discussionId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (discussion != null) {
                    callback.onSuccess(discussion);
                } else {
                    callback.onError(RongIMClient.ErrorCode.NOT_IN_DISCUSSION);
                }
            }
        });
    }

    /**
     * Watches the unread count of the given conversation types (all types when none are given);
     * the listener hears the current count at once and every change after.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... conversationTypes) {
        this.unreadListener = listener;
        this.unreadTypes = conversationTypes == null ? new Conversation.ConversationType[0] : conversationTypes.clone();
        this.reportedUnread = -1;
        RongIMClient.getInstance().notifyChanged();
    }

    /**
     * Signs out of the chat service and forgets the users, groups and discussions kept for the
     * account.
     */
    public void logout() {
        RongIMClient.getInstance().logout();
        RongUserInfoManager.getInstance().clear();
        synchronized (this) {
            groups.clear();
            groupUserInfos.clear();
        }
        synchronized (discussions) {
            discussions.clear();
        }
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType conversationType,
                                  String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        startView(context, uri);
    }

    public void startConversationList(Context context) {
        startView(context, Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .build());
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- the conversation screens' side ----

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /**
     * The group as the app's GroupInfoProvider gives it (kept when it asked to cache), or null.
     */
    public Group getGroupInfo(String groupId) {
        synchronized (this) {
            Group group = groups.get(groupId);
            if (group != null) {
                return group;
            }
        }
        Group group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) {
            synchronized (this) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    /**
     * A user's name card in a group from the app's GroupUserInfoProvider, or null.
     */
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        String key = groupId + "/" + userId;
        synchronized (this) {
            GroupUserInfo info = groupUserInfos.get(key);
            if (info != null) {
                return info;
            }
        }
        GroupUserInfo info = groupUserInfoProvider == null ? null
                : groupUserInfoProvider.getGroupUserInfo(groupId, userId);
        if (info != null && cacheGroupUserInfo) {
            synchronized (this) {
                groupUserInfos.put(key, info);
            }
        }
        return info;
    }

    /**
     * The name a conversation is shown under: the user's, group's or discussion's name when
     * known, else its id.
     */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        String name = null;
        switch (type) {
            case PRIVATE:
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
                name = user == null ? null : user.getName();
                break;
            case GROUP:
                Group group = getGroupInfo(targetId);
                name = group == null ? null : group.getName();
                break;
            case DISCUSSION:
                synchronized (discussions) {
                    Discussion discussion = discussions.get(targetId);
                    name = discussion == null ? null : discussion.getName();
                }
                break;
            case SYSTEM:
                name = "系统消息";
                break;
            default:
                break;
        }
        return name == null || name.length() == 0 ? targetId : name;
    }

    /**
     * The name a message's sender is shown under: the group name card in a group, else the
     * user's name, else the user id.
     */
    public String getSenderName(Message message) {
        String userId = message.getSenderUserId();
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo card = getGroupUserInfo(message.getTargetId(), userId);
            if (card != null && card.getNickname() != null && card.getNickname().length() > 0) {
                return card.getNickname();
            }
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(userId);
        return user == null || user.getName() == null || user.getName().length() == 0 ? userId : user.getName();
    }

    /**
     * Sends a message from a conversation screen: the send listener may change or drop it first;
     * a discussion the kit does not know, or a group the app gives no info for, refuses it
     * (NOT_IN_DISCUSSION / NOT_IN_GROUP); the send listener then hears the outcome.
     *
     * @return the message as sent, or null when the send listener dropped it
     */
    public Message sendMessage(Message message) {
        Message outgoing = message;
        if (sendMessageListener != null) {
            outgoing = sendMessageListener.onSend(message);
            if (outgoing == null) {
                return null;
            }
        }
        SentMessageErrorCode errorCode = null;
        if (outgoing.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            synchronized (discussions) {
                if (!discussions.containsKey(outgoing.getTargetId())) {
                    errorCode = SentMessageErrorCode.NOT_IN_DISCUSSION;
                }
            }
        } else if (outgoing.getConversationType() == Conversation.ConversationType.GROUP
                && getGroupInfo(outgoing.getTargetId()) == null) {
            errorCode = SentMessageErrorCode.NOT_IN_GROUP;
        }
        if (errorCode != null) {
            outgoing.setSentStatus(Message.SentStatus.FAILED);
        }
        RongIMClient.getInstance().sendMessage(outgoing);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(outgoing, errorCode);
        }
        return outgoing;
    }
}
