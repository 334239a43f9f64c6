/*
 * Describes one line of the reward bill. It has only getters, so its values can come only from
 * deserialization; nothing in this class sets them.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: BillDetailsEntity
 * Explain：奖励账单明细（/accounts/{id}/billDetails 的列表项）
 */
public class BillDetailsEntity implements Serializable {

    /** 交易类型："1" 收入，"0" 支出 */
    private String transactionType;
    /** 城市 */
    private String city;
    /** 相关账户 */
    private String accountId;
    /** 交易时间 */
    private String transactionDate;
    /** 交易金额 */
    private String transactionAmount;

    /**
     * The type is a string code, not a boolean. Any value other than "1" or "0" is left for the
     * caller to handle.
     */
    public String getTransactionType() {
        return transactionType;
    }

    public String getCity() {
        return city;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    /**
     * The amount stays a string, and nothing here parses it as a number or checks its sign.
     */
    public String getTransactionAmount() {
        return transactionAmount;
    }
}
