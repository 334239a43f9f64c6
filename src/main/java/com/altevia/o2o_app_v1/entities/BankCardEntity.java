/*
 * Describes a bank card as the card list returns it and as the add and edit requests send it. It
 * holds seven string fields with a getter and a setter for each. It implements Serializable, so a
 * card can be put into an Intent or a Bundle whole when it is passed between screens.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: BankCardEntity
 * Explain：银行卡（/accounts/{id}/bankCard 的列表项及新增/修改的数据），JSON字段与请求参数同名
 */
public class BankCardEntity implements Serializable {

    /** 银行卡Id */
    private String cardId;
    /** 银行名称 */
    private String bankName;
    /** 银行图标序号（"0"~"16"） */
    private String bankIcon;
    /** 卡号 */
    private String cardNumber;
    /** 持卡人 */
    private String cardOwner;
    /** 开户行（支行） */
    private String accountBank;
    /** 持卡人身份证号 */
    private String idcard;

    /**
     * cardId identifies the card in later edit or delete calls. It stays null for a card that is
     * not yet created.
     */
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * bankIcon is a string index, not an image. The code that draws the card has to map it to a
     * drawable.
     */
    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    /**
     * The accessor name carries a CardOwner prefix, but it reads and writes the field accountBank.
     * The field name is what the JSON uses.
     */
    public String getCardOwnerAccountBank() {
        return accountBank;
    }

    public void setCardOwnerAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    /**
     * This accessor likewise reads and writes the field idcard, despite the longer method name.
     */
    public String getCardOwnerIdcard() {
        return idcard;
    }

    public void setCardOwnerIdcard(String idcard) {
        this.idcard = idcard;
    }
}
