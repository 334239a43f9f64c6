/*
 * Holds the extended profile of a customer preview as thirteen Strings that Gson fills from JSON
 * keys identical to the field names. Every @SerializedName repeats its field name, so the JSON key
 * stays fixed even if a field is renamed. Amounts, month counts and yes/no answers all arrive as
 * text, and a missing key leaves null rather than zero or false. Callers must therefore check for
 * null and parse values themselves before comparing. Being Serializable, the profile can be passed
 * between screens in a bundle.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerPreviewMoreDetailEntity implements Serializable {

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }


    public String getOnlineVerify() {
        return onlineVerify;
    }

    public void setOnlineVerify(String onlineVerify) {
        this.onlineVerify = onlineVerify;
    }

    public String getRevenueType() {
        return revenueType;
    }

    public void setRevenueType(String revenueType) {
        this.revenueType = revenueType;
    }

    public String getHouseHold() {
        return houseHold;
    }

    public void setHouseHold(String houseHold) {
        this.houseHold = houseHold;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getAccumulationFundMonth() {
        return accumulationFundMonth;
    }

    public void setAccumulationFundMonth(String accumulationFundMonth) {
        this.accumulationFundMonth = accumulationFundMonth;
    }

    public String getSocialMonth() {
        return socialMonth;
    }

    public void setSocialMonth(String socialMonth) {
        this.socialMonth = socialMonth;
    }

    public String getLocalMortgage() {
        return localMortgage;
    }

    public void setLocalMortgage(String localMortgage) {
        this.localMortgage = localMortgage;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getSocialBase() {
        return socialBase;
    }

    public void setSocialBase(String socialBase) {
        this.socialBase = socialBase;
    }

    @Expose
    @SerializedName(value = "education")
    private String education; // 学历
    @Expose
    @SerializedName(value = "industryType")
    private String industryType; // 行业类型
    @Expose
    @SerializedName(value = "city")
    private String city;
    /**
     * Text, not a number; "200000" needs parsing before arithmetic, and a blank or missing value
     * must be handled first.
     */
    @Expose
    @SerializedName(value = "applyMoney")
    private String applyMoney;
    /**
     * A String rather than a boolean, so any set of values the server sends is stored unchecked.
     */
    @Expose
    @SerializedName(value = "onlineVerify")
    private String onlineVerify;
    @Expose
    @SerializedName(value = "revenueType")
    private String revenueType; // 收入方式
    @Expose
    @SerializedName(value = "houseHold")
    private String houseHold; // 户籍
    /**
     * Kept as text; amounts are not parsed or checked here.
     */
    @Expose
    @SerializedName(value = "salary")
    private String salary;
    /**
     * Text, so "12" must be parsed before it is compared with a required minimum.
     */
    @Expose
    @SerializedName(value = "accumulationFundMonth")
    private String accumulationFundMonth; // 公积金月数
    @Expose
    @SerializedName(value = "socialMonth")
    private String socialMonth; // 社保月数
    /**
     * A String; no yes/no form is enforced here.
     */
    @Expose
    @SerializedName(value = "localMortgage")
    private String localMortgage;
    @Expose
    @SerializedName(value = "marriage")
    private String marriage;   // 婚姻状况
    /**
     * Like salary, kept as text and never parsed by this class.
     */
    @Expose
    @SerializedName(value = "socialBase")
    private String socialBase;  // 社保基数
}
