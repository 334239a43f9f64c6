/*
 * Describes one customer in an agent's customer list as three read-only strings that are filled
 * only by deserialization.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: MarketingAgentEntity
 * Explain：营销代理（员工/代理"我的"页 customers 列表项）
 */
public class MarketingAgentEntity implements Serializable {

    /** 客户Id */
    private String customerId;
    /** 客户名称 */
    private String customerName;
    /** 客户电话 */
    private String customerMobile;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }
}
