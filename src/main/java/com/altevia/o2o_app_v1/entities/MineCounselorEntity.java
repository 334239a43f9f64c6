/*
 * Describes a counselor together with the store the counselor works in. It is filled from order
 * data or from the assignment result. Every field except counselorPortrait also has a setter, so
 * the screens can build or adjust an instance themselves.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: MineCounselorEntity
 * Explain：我的顾问（订单信息中的 sale，及顾问分配的结果）
 */
public class MineCounselorEntity implements Serializable {

    /** 顾问Id（也是聊天的目标Id） */
    private String counselorId;
    /** 顾问姓名 */
    private String counselorName;
    /** 顾问电话 */
    private String counselorMobile;
    /** 顾问头像地址 */
    private String counselorPortrait;
    /** 所在门店Id */
    private String storeId;
    /** 所在门店名称 */
    private String storeName;
    /** 所在门店地址 */
    private String storeAddress;

    /**
     * The same Id also serves as the chat target, so changing how it is set affects starting a
     * conversation.
     */
    public String getCounselorId() {
        return counselorId;
    }

    public void setCounselorId(String counselorId) {
        this.counselorId = counselorId;
    }

    public String getCounselorName() {
        return counselorName;
    }

    public void setCounselorName(String counselorName) {
        this.counselorName = counselorName;
    }

    public String getCounselorMobile() {
        return counselorMobile;
    }

    public void setCounselorMobile(String counselorMobile) {
        this.counselorMobile = counselorMobile;
    }

    /**
     * counselorPortrait has no setter. It can only come from deserialized data and is null on an
     * instance built by hand.
     */
    public String getCounselorPortrait() {
        return counselorPortrait;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * The store fields are copied with the counselor, so a counselor view can show the store
     * without a separate lookup.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }
}
