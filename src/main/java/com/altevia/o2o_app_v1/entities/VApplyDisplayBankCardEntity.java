/*
 * Describes one bank card and its display data as Gson reads it from JSON. It holds card and bank
 * identifiers, raw and display versions of the card number and phone, agreement and style
 * settings, several boolean switches, and a nested BankCardUIRules object saying which inputs the
 * form requires. All members are plain getters and setters with no checks. Only the nested class's
 * fields carry @SerializedName, so each outer field's JSON key is its own name under Gson's
 * default naming and must match its spelling exactly. Missing booleans read false, while missing
 * strings and a missing rules object read null.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VApplyDisplayBankCardEntity implements Serializable {
    @Expose
    private String bankName;
    /**
     * cardNumber and cardNumberDisplay are both stored as received; this class does no masking or
     * formatting to derive one from the other.
     */
    @Expose
    private String cardNumber;
    @Expose
    private String payType;
    /**
     * phoneNumberDisplay and bankPhoneNumber come from separate keys and are set independently.
     */
    @Expose
    private String phoneNumberDisplay;
    @Expose
    private String bankNo;
    @Expose
    private String cardNumberDisplay;
    /**
     * smsType sits beside the rules flag smsCodeRequired, but the code does not link the two.
     */
    @Expose
    private String smsType;
    @Expose
    private String cardTypeDisplay;
    @Expose
    private String cardType;
    /**
     * Agreement type and description are paired strings kept as sent.
     */
    @Expose
    private String agreementType;
    @Expose
    private String agreementDesc;
    /**
     * Primitive booleans such as this one and useMemorizedCard read false when the key is absent,
     * so absence and an explicit false look the same.
     */
    @Expose
    private boolean supportInstalment;

    @Expose
    private boolean useMemorizedCard;

    /**
     * Stored as opaque text; no value is interpreted here.
     */
    @Expose
    private String merchantCtrl;

    /**
     * Real name, credential number and credential type are kept as plain strings with no
     * validation.
     */
    @Expose
    private String bankPhoneNumber;
    @Expose
    private String realName;
    @Expose
    private String credentialNo;
    @Expose
    private String credentialType;
    /**
     * Null when the JSON has no "rules" object, so callers of getRules must check for null before
     * reading any requirement flag.
     */
    @Expose
    private BankCardUIRules rules;

    @Expose
    private String bottonStyle;

    /**
     * The key is "showCCBAggrement" as spelled; if the server sends another spelling, this stays
     * false.
     */
    @Expose
    private boolean showCCBAggrement;//是否展示建行协议

    @Expose
    private boolean showMerchantAgreement;//是否展示商户协议

    /**
     * The key is "restricPay" as spelled. A missing key gives false, which the comment on this
     * field reads as the card being able to start a payment.
     */
    @Expose
    private boolean restricPay;//true（不能用于发起支付）,false(可用于发起支付)

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPhoneNumberDisplay() {
        return phoneNumberDisplay;
    }

    public void setPhoneNumberDisplay(String phoneNumberDisplay) {
        this.phoneNumberDisplay = phoneNumberDisplay;
    }

    public String getCardNumberDisplay() {
        return cardNumberDisplay;
    }

    public void setCardNumberDisplay(String cardNumberDisplay) {
        this.cardNumberDisplay = cardNumberDisplay;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getCardTypeDisplay() {
        return cardTypeDisplay;
    }

    public void setCardTypeDisplay(String cardTypeDisplay) {
        this.cardTypeDisplay = cardTypeDisplay;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(String agreementType) {
        this.agreementType = agreementType;
    }

    public String getAgreementDesc() {
        return agreementDesc;
    }

    public void setAgreementDesc(String agreementDesc) {
        this.agreementDesc = agreementDesc;
    }

    public String getMerchantCtrl() {
        return merchantCtrl;
    }

    public void setMerchantCtrl(String merchantCtrl) {
        this.merchantCtrl = merchantCtrl;
    }

    public String getBankPhoneNumber() {
        return bankPhoneNumber;
    }

    public void setBankPhoneNumber(String bankPhoneNumber) {
        this.bankPhoneNumber = bankPhoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public String getBottonStyle() {
        return bottonStyle;
    }

    public void setBottonStyle(String bottonStyle) {
        this.bottonStyle = bottonStyle;
    }

    public boolean isShowCCBAggrement() {
        return showCCBAggrement;
    }

    public void setShowCCBAggrement(boolean showCCBAggrement) {
        this.showCCBAggrement = showCCBAggrement;
    }

    public boolean isShowMerchantAgreement() {
        return showMerchantAgreement;
    }

    public void setShowMerchantAgreement(boolean showMerchantAgreement) {
        this.showMerchantAgreement = showMerchantAgreement;
    }

    public boolean isRestricPay() {
        return restricPay;
    }

    public void setRestricPay(boolean restricPay) {
        this.restricPay = restricPay;
    }

    public boolean isSupportInstalment() {
        return supportInstalment;
    }

    public void setSupportInstalment(boolean supportInstalment) {
        this.supportInstalment = supportInstalment;
    }

    public boolean isUseMemorizedCard() {
        return useMemorizedCard;
    }

    public void setUseMemorizedCard(boolean useMemorizedCard) {
        this.useMemorizedCard = useMemorizedCard;
    }

    /**
     * Returns the nested object itself, so changes a caller makes to it show up in this entity.
     */
    public BankCardUIRules getRules() {
        return rules;
    }

    public void setRules(BankCardUIRules rules) {
        this.rules = rules;
    }

    /**
     * Serializable holder of the form's required-input flags. Each field binds to a short JSON key
     * such as "cardNo" or "cvn2", and a key left out reads false, meaning not required.
     */
    public static class BankCardUIRules implements Serializable {
        @Expose
        @SerializedName(value = "cardNo")
        private boolean cardNoRequired;
        @Expose
        @SerializedName(value = "mobile")
        private boolean mobileRequired;
        @Expose
        @SerializedName(value = "smsCode")
        private boolean smsCodeRequired;
        @Expose
        @SerializedName(value = "expire")
        private boolean expireRequired;
        @Expose
        @SerializedName(value = "cvn2")
        private boolean cvn2Required;
        @Expose
        @SerializedName(value = "credential")
        private boolean credentialRequired;
        @Expose
        @SerializedName(value = "name")
        private boolean nameRequired;
        /**
         * Read from "password". This is only a flag, so no password value passes through this
         * class.
         */
        @Expose
        @SerializedName(value = "password")
        private boolean passwordRequired;

        public boolean isCardNoRequired() {
            return cardNoRequired;
        }

        public void setCardNoRequired(boolean cardNoRequired) {
            this.cardNoRequired = cardNoRequired;
        }

        public boolean isMobileRequired() {
            return mobileRequired;
        }

        public void setMobileRequired(boolean mobileRequired) {
            this.mobileRequired = mobileRequired;
        }

        public boolean isSmsCodeRequired() {
            return smsCodeRequired;
        }

        public void setSmsCodeRequired(boolean smsCodeRequired) {
            this.smsCodeRequired = smsCodeRequired;
        }

        public boolean isExpireRequired() {
            return expireRequired;
        }

        public void setExpireRequired(boolean expireRequired) {
            this.expireRequired = expireRequired;
        }

        public boolean isCvn2Required() {
            return cvn2Required;
        }

        public void setCvn2Required(boolean cvn2Required) {
            this.cvn2Required = cvn2Required;
        }

        public boolean isCredentialRequired() {
            return credentialRequired;
        }

        public void setCredentialRequired(boolean credentialRequired) {
            this.credentialRequired = credentialRequired;
        }

        public boolean isNameRequired() {
            return nameRequired;
        }

        public void setNameRequired(boolean nameRequired) {
            this.nameRequired = nameRequired;
        }

        public boolean isPasswordRequired() {
            return passwordRequired;
        }

        public void setPasswordRequired(boolean passwordRequired) {
            this.passwordRequired = passwordRequired;
        }
    }
}
