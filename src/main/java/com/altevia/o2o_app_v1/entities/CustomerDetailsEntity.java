/*
 * Holds one customer record that Gson fills from JSON, with every value kept as a String. Its
 * fields and server keys are the same as AgentCustomerDetailsEntity's, but the two types are not
 * related, so one cannot be used where the other is expected. Each @SerializedName ties a
 * snake_case key to a Java field, so only the annotation values decide what is parsed. Being
 * Serializable, a record can go into an Intent bundle.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerDetailsEntity implements Serializable {
    @Expose
    @SerializedName(value = "apply_time")
    private String applyTime;
    /**
     * Read from the key code; renaming the field keeps that mapping.
     */
    @Expose
    @SerializedName(value = "code")
    private String clientCode;
    @Expose
    @SerializedName(value = "status")
    private String clientStatus;
    @Expose
    @SerializedName(value = "contact")
    private String contactWay;
    @Expose
    @SerializedName(value = "cust_city")
    private String custCity;
    @Expose
    @SerializedName(value = "customerId")
    private String customerId;
    /**
     * Kept as text, so a value like "12000" must be parsed before comparing or adding; a missing
     * key leaves null.
     */
    @Expose
    @SerializedName(value = "loan_amount")
    private String loanAmount;
    @Expose
    @SerializedName(value = "loan_kind")
    private String loanKind;

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanKind() {
        return loanKind;
    }

    public void setLoanKind(String loanKind) {
        this.loanKind = loanKind;
    }

    public String getCustCity() {
        return custCity;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }
}
