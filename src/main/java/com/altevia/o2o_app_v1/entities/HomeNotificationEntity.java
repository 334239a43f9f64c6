/*
 * Describes one notification in the message list. Every server field is read-only except
 * msgStatus, which has a setter so a message can be marked read in the list without fetching the
 * list again. msgIsUnRead is a local flag that is never part of the server data, and it defaults
 * to false.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: HomeNotificationEntity
 * Explain：消息通知（/altevia/o2o/messages/{accountId} 的列表项）
 */
public class HomeNotificationEntity implements Serializable {

    /** 消息Id */
    private String msgId;
    /** 标题 */
    private String msgTitle;
    /** 内容 */
    private String msgContent;
    /** 创建时间 */
    private String msgCreateTime;
    /** 类型："0" 详情页显示确认按钮，"1" 不显示 */
    private String msgType;
    /** 状态："0" 未读，"1" 已读 */
    private String msgStatus;
    /** 本地标记：打开详情时仍是未读（详情页据此上报已读），不来自服务端 */
    private boolean msgIsUnRead;

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgCreateTime() {
        return msgCreateTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    /**
     * When the screen sets this to "1" after the user opens a message, the list can show the
     * message as read at once.
     */
    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public boolean getMsgIsUnRead() {
        return msgIsUnRead;
    }

    /**
     * The caller sets this before opening the details screen. The flag then records the unread
     * state from before any msgStatus change, and the details screen uses it to decide whether to
     * report the read.
     */
    public void setMsgIsUnRead(boolean msgIsUnRead) {
        this.msgIsUnRead = msgIsUnRead;
    }
}
