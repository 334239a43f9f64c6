/*
 * Acts as the single hook object that RongIM calls back into for user, group and group-member
 * info, conversation and conversation-list taps, location requests, outgoing and incoming
 * messages, and connection changes. init builds one instance, and its constructor registers it
 * through registerProviders and registerListeners, so every callback below runs on that same
 * object and shares its fields. Most callbacks only log and return false or null. Taps on a
 * real-time location start message can offer a join dialog, and location taps and location
 * requests open BaiduLocationActivity. Incoming discussion notifications re-fetch that discussion
 * to refresh RongIM's cache.
 */
package com.altevia.o2o_app_v1.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.altevia.o2o_app_v1.rongcloud.BaiduLocationActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AlterDialogFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Implements every listener and provider interface it registers, so one object answers all of
 * them; onUserPortraitLongClick is the only behavior callback here that always returns true.
 */
public final class RongCloudEventUtils implements android.os.Handler.Callback, RongIM.UserInfoProvider,
        RongIM.GroupInfoProvider, RongIM.ConversationBehaviorListener, RongIM.LocationProvider,
        RongIM.ConversationListBehaviorListener, RongIM.OnSendMessageListener, RongIMClient.OnReceiveMessageListener,
        RongIMClient.ConnectionStatusListener, RongIM.GroupUserInfoProvider {
    private Context context;
    /**
     * Built with this object as its Callback, so any message posted to it reaches handleMessage,
     * which returns false for every message.
     */
    private Handler handler;

    /**
     * Set by init; it stays null, and getInstance returns null, until init has run.
     */
    private static RongCloudEventUtils instance;
    private static final String logTag = RongCloudEventUtils.class.getSimpleName();
    /**
     * Callback from the most recent onStartLocation call; each new request overwrites it, and it
     * is null until the first request.
     */
    private LocationCallback locationCallback = null;

    /**
     * Private so init is the only way to build one; providers are registered before the handler
     * exists and listeners after it, all by passing this from inside the constructor.
     */
    private RongCloudEventUtils(Context context) {
        this.context = context;
        registerProviders();
        handler = new Handler(this);
        registerListeners();
    }

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    /**
     * Builds the singleton on the first call only; later calls do nothing and their context is
     * ignored. The second null check inside the lock stops two threads that both passed the first
     * check from each creating and registering an instance.
     */
    public static void init(Context context) {
        if (null == instance) {
            synchronized (RongCloudEventUtils.class) {
                if (null == instance) {
                    instance = new RongCloudEventUtils(context);
                }
            }
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static RongCloudEventUtils getInstance() {
        return instance;
    }

    /**
     * 设置相关的Provider
     */
    private void registerProviders() {
        RongIM.setUserInfoProvider(this, true);// 设置用户信息提供者。
        RongIM.setGroupInfoProvider(this, true);// 设置群组信息的提供者。
        RongIM.setConversationBehaviorListener(this);// 设置会话界面操作的监听器。
        RongIM.setLocationProvider(this);// 设置地理位置提供者。
        RongIM.setConversationListBehaviorListener(this);// 设置会话列表界面操作的监听器。
        RongIM.getInstance().setSendMessageListener(this);// 设置发送消息的监听器。
        RongIM.setGroupUserInfoProvider(this, true);// 设置群名片信息提供者。
    }

    /**
     * 注册监听器
     */
    public void registerListeners() {
        RongIM.setOnReceiveMessageListener(this);// 设置消息接受监听器。
        RongIM.setConnectionStatusListener(this);// 设置连接状态监听器。
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        Log.e(logTag, "----onMessageLongClick");
        return false;
    }

    /**
     * Casts the loaded application icon to BitmapDrawable, so it needs an icon that loads as a
     * bitmap; any other drawable type throws ClassCastException.
     */
    private Bitmap getAppIconBitmap() {
        return ((BitmapDrawable) RongContext.getInstance().getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager()))
                .getBitmap();
    }

    @Override
    public boolean handleMessage(android.os.Message message) {
        return false;
    }

    /**
     * 连接状态监听器
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Logs each connection state change; the check below compares states by their message text
        // rather than by identity.
        Log.d(logTag, "onChanged:" + connectionStatus);
        if (connectionStatus.getMessage().equals(ConnectionStatus.DISCONNECTED.getMessage())) {
        }
    }

    /**
     * 会话列表界面操作的监听器
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    /**
     * Returns null for every group id; getUserInfo and getGroupUserInfo below likewise return null
     * for every input.
     */
    @Override
    public Group getGroupInfo(String groupId) {
        return null;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public Message onSend(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            Log.e("devtag", "--onSend:" + textMessage.getContent() + ", extra=" + message.getExtra());
        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Log.e("devtag", "onSent:" + message.getObjectName() + ", extra=" + message.getExtra());
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)
                    || (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)
                    || (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                // 不在聊天室、讨论组、群组。
            }
            else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                // 你在他的黑名单中，消息发送失败。

            }
        }
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            Log.e(logTag, "onSent-TextMessage:" + textMessage.getContent());
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            Log.d(logTag, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (content instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) content;
            Log.d(logTag, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (content instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) content;
            Log.d(logTag, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(logTag, "onSent-其他消息，自己来判断处理");
        }
        return false;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        return null;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            Log.d(logTag, "onReceived-TextMessage:" + textMessage.getContent());
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            Log.d(logTag, "onReceived-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (content instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) content;
            Log.d(logTag, "onReceived-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (content instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) content;
            Log.d(logTag, "onReceived-RichContentMessage:" + richContentMessage.getContent());
        } else if (content instanceof InformationNotificationMessage) {
        } else if (content instanceof ContactNotificationMessage) {
        } else if (content instanceof DiscussionNotificationMessage) {
            DiscussionNotificationMessage discussionNotificationMessage = (DiscussionNotificationMessage) content;
            Log.d(logTag, "onReceived-discussionNotificationMessage:" + "getExtra;" + discussionNotificationMessage.getOperator());
            // Re-fetches the discussion named by the message target id, so the cached discussion
            // is refreshed after the notification.
            loadDiscussion(message.getTargetId());
        } else if (content instanceof CommandMessage) {
        }
        else {
            Log.d(logTag, "onReceived-其他消息，自己来判断处理");
        }
        return false;
    }

    private void loadDiscussion(String id) {
        // The fetch is asynchronous; the cache is refreshed only in onSuccess, and a failed fetch
        // leaves the cached discussion as it was.
        RongIM.getInstance().getDiscussion(id, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(final Object discussion) {
                // The raw ResultCallback delivers an Object, so it is cast to Discussion here.
                refreshDiscussion((Discussion) discussion);
            }

            public void refreshDiscussion(Discussion discussion) {
                RongIM.getInstance().refreshDiscussionCache(discussion);// 更新缓存
                Log.i(logTag, "------discussion.getName---" + discussion.getName());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return null;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        Log.e(logTag, "----onUserPortraitLongClick");
        return true;
    }

    @Override
    public boolean onMessageClick(final Context context, View view, Message message) {

        boolean isMessageHandled = false;
        Log.e(logTag, "----onMessageClick");
        if (message.getContent() instanceof RealTimeLocationStartMessage) {
            // The state is looked up per conversation, using the clicked message's conversation
            // type and target id.
            RealTimeLocationConstant.RealTimeLocationStatus status = RongIMClient.getInstance()
                    .getRealTimeLocationCurrentState(message.getConversationType(), message.getTargetId());
            if (status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING) {
                // Builds a dialog with an empty title, a join-location-sharing prompt, and cancel
                // and join button labels.
                final AlterDialogFragment dialog = AlterDialogFragment.newInstance("", "加入位置共享", "取消", "加入");

                dialog.setOnAlterDialogBtnListener(new AlterDialogFragment.AlterDialogBtnListener() {
                    @Override
                    public void onDialogPositiveClick(AlterDialogFragment fragment) {
                        // Joins the same conversation whose start message was clicked, then closes
                        // the dialog; cancel only closes it.
                        RongIMClient.getInstance().joinRealTimeLocation(message.getConversationType(), message.getTargetId());
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogNegativeClick(AlterDialogFragment fragment) {
                        dialog.dismiss();
                    }
                });
                // Needs the click context to be a FragmentActivity; any other context throws
                // ClassCastException here.
                dialog.show(((FragmentActivity) context).getSupportFragmentManager());

            } else if (status != null) {
                if (status != RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING
                        && status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED) {

                }
            }
            isMessageHandled = true;

        } else {
            if (message.getContent() instanceof LocationMessage) {

                Intent intent = new Intent(context, BaiduLocationActivity.class);
                // The whole location content travels as the "location" extra.
                intent.putExtra("location", message.getContent());

                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
                Log.d("Begavior", "extra:" + mRichContentMessage.getExtra());
                Log.e(logTag, "----RichContentMessage-------");
            } else if (message.getContent() instanceof ImageMessage) {
            } else if (message.getContent() instanceof PublicServiceMultiRichContentMessage) {
                Log.e(logTag, "----PublicServiceMultiRichContentMessage-------");
            } else if (message.getContent() instanceof PublicServiceRichContentMessage) {
                Log.e(logTag, "----PublicServiceRichContentMessage-------");
            }
            // Logged for every click that is not on a real-time location start message.
            Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
        }

        return isMessageHandled;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
        this.locationCallback = callback;
        // 开始定位，此处加你的定位服务类。

        Intent intent = new Intent(context, BaiduLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

}
