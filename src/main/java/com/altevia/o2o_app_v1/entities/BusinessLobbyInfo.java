/*
 * Describes one store from the per-city store list, with a getter and a setter for each of its
 * five string fields. It is Serializable so a chosen store can be passed between screens.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: BusinessLobbyInfo
 * Explain：营业厅（门店）信息（/common/query/{city}/stores 的列表项）
 */
public class BusinessLobbyInfo implements Serializable {

    /** 门店Id */
    private String storeId;
    /** 门店名称 */
    private String storeName;
    /** 门店地址 */
    private String storeAddress;
    /** 门店所在城市 */
    private String storeCity;
    /** 门店销售的电话 */
    private String saleMobile;

    /**
     * storeId is the key for the store; the name and address are only for display.
     */
    public String getStoreId() {
        return storeId;
    }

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

    public String getStoreCity() {
        return storeCity;
    }

    /**
     * storeCity is kept on each item even though the list request is already made per city. Code
     * that merges items from several cities can still tell them apart by this field.
     */
    public void setStoreCity(String storeCity) {
        this.storeCity = storeCity;
    }

    /**
     * saleMobile is the phone number of the store's sales contact, kept as a plain string with no
     * format check.
     */
    public String getSaleMobile() {
        return saleMobile;
    }

    public void setSaleMobile(String saleMobile) {
        this.saleMobile = saleMobile;
    }
}
