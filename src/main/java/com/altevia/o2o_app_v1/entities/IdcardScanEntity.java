/*
 * Holds the result of an identity card scan as four strings that Gson fills from JSON and that
 * callers read through plain getters and setters. No field is checked or converted, so a key
 * missing from the JSON leaves its field null, and each setter stores whatever it is given, null
 * included.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdcardScanEntity implements Serializable {

    @Expose
    @SerializedName(value = "cardNo")
    private String cardNo;
    /**
     * Read from the JSON key "name", not "cardName", so renaming the field leaves the wire format
     * unchanged.
     */
    @Expose
    @SerializedName(value = "name")
    private String cardName;
    @Expose
    @SerializedName(value = "validPeriod")
    private String cardValidPeriod;
    @Expose
    @SerializedName(value = "issueAuthority")
    private String cardIssueAuthority;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardValidPeriod() {
        return cardValidPeriod;
    }

    public void setCardValidPeriod(String cardValidPeriod) {
        this.cardValidPeriod = cardValidPeriod;
    }

    public String getCardIssueAuthority() {
        return cardIssueAuthority;
    }

    public void setCardIssueAuthority(String cardIssueAuthority) {
        this.cardIssueAuthority = cardIssueAuthority;
    }
}
