package com.altevia.o2o_app_v1.main;

/**
 * 融云未读消息状态监听器
 */
public interface OnRongCloudUnreadMsgStatusListener {
    void onUnreadCountChanged(int unreadCount);
}
