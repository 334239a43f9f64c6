/*
 * Carries a sales counselor's basic profile as six strings that Gson maps from JSON, exposed
 * through plain getters and setters with no parsing or validation. Three JSON keys differ from
 * their field names. A key absent from the JSON leaves its field null, and values such as the
 * level or number stay text even if they look numeric.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MineCounselorBasicInfoEntity implements Serializable {
    @Expose
    @SerializedName(value = "saleLevel")
    private String saleLevel;
    @Expose
    @SerializedName(value = "saleDepartment")
    private String saleDepartment;
    /**
     * Bound to the JSON key "storeAndTeam". The same applies below, where "position" and "tips"
     * fill fields with longer names, so trace server data by key rather than by field name.
     */
    @Expose
    @SerializedName(value = "storeAndTeam")
    private String saleStoreAndTeam;
    @Expose
    @SerializedName(value = "position")
    private String saleLevelPosition;
    @Expose
    @SerializedName(value = "saleNumber")
    private String saleNumber;
    @Expose
    @SerializedName(value = "tips")
    private String saleTips;

    public String getSaleLevel() {
        return saleLevel;
    }

    public void setSaleLevel(String saleLevel) {
        this.saleLevel = saleLevel;
    }

    public String getSaleDepartment() {
        return saleDepartment;
    }

    public void setSaleDepartment(String saleDepartment) {
        this.saleDepartment = saleDepartment;
    }

    public String getSaleStoreAndTeam() {
        return saleStoreAndTeam;
    }

    public void setSaleStoreAndTeam(String saleStoreAndTeam) {
        this.saleStoreAndTeam = saleStoreAndTeam;
    }

    public String getSaleLevelPosition() {
        return saleLevelPosition;
    }

    public void setSaleLevelPosition(String saleLevelPosition) {
        this.saleLevelPosition = saleLevelPosition;
    }

    public String getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(String saleNumber) {
        this.saleNumber = saleNumber;
    }

    public String getSaleTips() {
        return saleTips;
    }

    public void setSaleTips(String saleTips) {
        this.saleTips = saleTips;
    }
}
