/*
 * Holds one loan order's detail as Gson reads it from JSON: applicant data, credit report and
 * mobile bill references, store, product, amounts and periods, and display flags. Most members are
 * plain accessors. Two carry logic: getOrderApplyMoneyTenThousand rescales the applied amount, and
 * isOrderLocalMortgage maps an absent value to false. Missing keys leave numeric int fields at 0,
 * primitive booleans at false and strings at null, so callers cannot tell a missing key from a
 * real zero or false. The mortgage flag is the exception, because it is a boxed Boolean.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class V4OrderDetailEntity implements Serializable {

    @Expose
    private String orderId;// 订单号
    @Expose
    private String orderStatus;// 订单状态
    @Expose
    @SerializedName(value = "applyStep")
    private String orderApplyStep;// 审批流程
    /**
     * Kept as int, so the JSON value must parse as an integer, and a missing key gives 0.
     * getOrderApplyMoney returns the raw value and getOrderApplyMoneyTenThousand a rescaled one.
     */
    @Expose
    @SerializedName(value = "applyMoney")
    private int orderApplyMoney;// 申请金额
    @Expose
    @SerializedName(value = "custName")
    private String orderCustName;// 姓名
    /**
     * Identity card number kept as text from the "idcard" key; no format check is made.
     */
    @Expose
    @SerializedName(value = "idcard")
    private String orderIdcard;// 身份证
    @Expose
    @SerializedName(value = "education")
    private String orderEducation;// 学历

    /**
     * Primitive boolean, so an absent "onlineVerify" key reads as false, the same as an explicit
     * false.
     */
    @Expose
    @SerializedName(value = "onlineVerify")
    private boolean orderOnlineVerify;// 是否在线验证

    @Expose
    @SerializedName(value = "marriage")
    private String orderMarriage;// 婚姻
    /**
     * Month counts, base and salary arrive as strings and are returned unchanged; no arithmetic is
     * done on them here.
     */
    @Expose
    @SerializedName(value = "socialMonth")
    private String orderSocialMonth;// 社保月数
    @Expose
    @SerializedName(value = "accumulationFundMonth")
    private String orderAccumulationFundMonth;// 公积金月数
    @Expose
    @SerializedName(value = "socialBase")
    private String orderSocialBase;// 社保基数
    @Expose
    @SerializedName(value = "salary")
    private String orderSalary;// 工资
    @Expose
    @SerializedName(value = "houseHold")
    private String orderHouseHold;// 户籍
    @Expose
    @SerializedName(value = "creditReportId")
    private String orderCreditReportId;// 征信报告编号
    @Expose
    @SerializedName(value = "creditReportSN")
    private String orderCreditReportSN;// 征信报告SN
    @Expose
    @SerializedName(value = "storeId")
    private String orderStoreId;// 门店编号
    @Expose
    @SerializedName(value = "storeName")
    private String orderStoreName;// 门店名称
    @Expose
    @SerializedName(value = "city")
    private String orderCity;// 城市
    @Expose
    @SerializedName(value = "industryType")
    private String orderIndustryType;// 行业类型
    /**
     * Period fields are int and read 0 when their key is absent, which cannot be told apart from a
     * 0 the server actually sent.
     */
    @Expose
    @SerializedName(value = "loanPeriod")
    private int orderLoanPeriod;// 贷款期限

    @Expose
    @SerializedName(value = "postLoanKind")
    private String orderPostLoanKind;// 最终产品类型
    /**
     * The final loan amount is an int, while the earlier loanMoney value is a String, so the two
     * cannot be compared without parsing.
     */
    @Expose
    @SerializedName(value = "postLoanMoney")
    private int orderPostLoanMoney;// 最终放款金额
    @Expose
    @SerializedName(value = "postLoanPeriod")
    private int orderPostLoanPeriod;// 最终贷款期限
    /**
     * Time is kept as the raw string sent; no date parsing or time zone handling happens here.
     */
    @Expose
    @SerializedName(value = "postLoanTime")
    private String orderPostLoanTime;// 最终放款时间

    /**
     * Kept as the raw text of the "percent" key; it is not parsed or range-checked.
     */
    @Expose
    @SerializedName(value = "percent")
    private String orderBeatPercent;// 击败几%

    @Expose
    private String orderMobile;// 手机号码
    /**
     * Token and bill id are stored as received; nothing in this class ties them to orderMobile.
     */
    @Expose
    @SerializedName(value = "mobileToken")
    private String orderMobileToken;// 运营商token
    @Expose
    @SerializedName(value = "mobileBillId")
    private String orderMobileBillId;// 运营商报告ID
    @Expose
    @SerializedName(value = "creditType")
    private String orderCreditType;// 征信报告类型
    /**
     * Credit type and token come from separate keys and are stored independently of
     * orderCreditReportId and orderCreditReportSN.
     */
    @Expose
    @SerializedName(value = "creditToken")
    private String orderCreditToken;// 征信报告Token
    @Expose
    @SerializedName(value = "loanKind")
    private String orderLoanKind;// 产品
    /**
     * A String, unlike orderApplyMoney and orderPostLoanMoney, so the rescaling in
     * getOrderApplyMoneyTenThousand does not apply to it.
     */
    @Expose
    @SerializedName(value = "loanMoney")
    private String orderLoanMoney;// 可贷金额

    /**
     * Pairs with orderHandlingRate, but the two are stored independently, so a rate may be present
     * while this flag is false.
     */
    @Expose
    @SerializedName(value = "displayHandlingRate")
    private boolean orderDisplayHandlingRate;// 是否显示费率

    @Expose
    @SerializedName(value = "handlingRate")
    private String orderHandlingRate;// 费率

    /**
     * Primitive boolean read from "needFollowApplyStep". Its getter is
     * isOrderIsNeedFollowApplyStep, with the doubled "Is" as named.
     */
    @Expose
    @SerializedName(value = "needFollowApplyStep")
    private boolean orderIsNeedFollowApplyStep;// 订单是否关注审批流程

    /**
     * Int score; a missing key yields 0.
     */
    @Expose
    @SerializedName(value = "customerScore")
    private int orderCustomerScore;// 订单客户评分

    /**
     * Holds whatever string the server sends for this image; no decoding or loading happens in
     * this class.
     */
    @Expose
    @SerializedName(value = "idcardImageObverse")
    private String orderIdcardImageObverse;// 订单身份证正面照片

    @Expose
    @SerializedName(value = "idcardImageReverse")
    private String orderIdcardImageReverse;// 订单身份证反面照片

    /**
     * The only boxed Boolean in the class, so a missing "localMortgage" key stays null instead of
     * becoming false, and isOrderLocalMortgage folds that null to false.
     */
    @Expose
    @SerializedName(value = "localMortgage")
    private Boolean orderLocalMortgage;// 订单是否本地房产抵押

    @Expose
    @SerializedName(value = "revenueType")
    private String orderRevenueType;// 收入性质

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderApplyStep() {
        return orderApplyStep;
    }

    public void setOrderApplyStep(String orderApplyStep) {
        this.orderApplyStep = orderApplyStep;
    }

    // 申请金额大于30时换算为万元，不足一万按1计
    public int getOrderApplyMoneyTenThousand() {
        // Values up to 30, including 0 and negatives, skip conversion and are returned as they
        // are, so 30 gives 30 and 0 gives 0.
        if (orderApplyMoney > 30) {
            // Every amount from 31 to 9999 gives 1, so 31 and 9999 both give 1.
            if (orderApplyMoney > 30 && orderApplyMoney < 10000) {
                return 1;
            } else {
                // Integer division truncates, so 10000 gives 1, 25000 gives 2 and 99999 gives 9.
                return orderApplyMoney / 10000;
            }
        } else {
            return orderApplyMoney;
        }
    }

    /**
     * Raw amount with no rescaling, for callers that need the exact figure.
     */
    public int getOrderApplyMoney() {
        return orderApplyMoney;
    }

    public void setOrderApplyMoney(int orderApplyMoney) {
        this.orderApplyMoney = orderApplyMoney;
    }

    public String getOrderCustName() {
        return orderCustName;
    }

    public void setOrderCustName(String orderCustName) {
        this.orderCustName = orderCustName;
    }

    public String getOrderIdcard() {
        return orderIdcard;
    }

    public void setOrderIdcard(String orderIdcard) {
        this.orderIdcard = orderIdcard;
    }

    public String getOrderEducation() {
        return orderEducation;
    }

    public void setOrderEducation(String orderEducation) {
        this.orderEducation = orderEducation;
    }

    public boolean isOrderOnlineVerify() {
        return orderOnlineVerify;
    }

    public void setOrderOnlineVerify(boolean orderOnlineVerify) {
        this.orderOnlineVerify = orderOnlineVerify;
    }

    public String getOrderMarriage() {
        return orderMarriage;
    }

    public void setOrderMarriage(String orderMarriage) {
        this.orderMarriage = orderMarriage;
    }

    public String getOrderSocialMonth() {
        return orderSocialMonth;
    }

    public void setOrderSocialMonth(String orderSocialMonth) {
        this.orderSocialMonth = orderSocialMonth;
    }

    public String getOrderAccumulationFundMonth() {
        return orderAccumulationFundMonth;
    }

    public void setOrderAccumulationFundMonth(String orderAccumulationFundMonth) {
        this.orderAccumulationFundMonth = orderAccumulationFundMonth;
    }

    public String getOrderSocialBase() {
        return orderSocialBase;
    }

    public void setOrderSocialBase(String orderSocialBase) {
        this.orderSocialBase = orderSocialBase;
    }

    public String getOrderSalary() {
        return orderSalary;
    }

    public void setOrderSalary(String orderSalary) {
        this.orderSalary = orderSalary;
    }

    public String getOrderHouseHold() {
        return orderHouseHold;
    }

    public void setOrderHouseHold(String orderHouseHold) {
        this.orderHouseHold = orderHouseHold;
    }

    public String getOrderCreditReportId() {
        return orderCreditReportId;
    }

    public void setOrderCreditReportId(String orderCreditReportId) {
        this.orderCreditReportId = orderCreditReportId;
    }

    public String getOrderCreditReportSN() {
        return orderCreditReportSN;
    }

    public void setOrderCreditReportSN(String orderCreditReportSN) {
        this.orderCreditReportSN = orderCreditReportSN;
    }

    public String getOrderStoreId() {
        return orderStoreId;
    }

    public void setOrderStoreId(String orderStoreId) {
        this.orderStoreId = orderStoreId;
    }

    public String getOrderStoreName() {
        return orderStoreName;
    }

    public void setOrderStoreName(String orderStoreName) {
        this.orderStoreName = orderStoreName;
    }

    public String getOrderCity() {
        return orderCity;
    }

    public void setOrderCity(String orderCity) {
        this.orderCity = orderCity;
    }

    public String getOrderIndustryType() {
        return orderIndustryType;
    }

    public void setOrderIndustryType(String orderIndustryType) {
        this.orderIndustryType = orderIndustryType;
    }

    public int getOrderLoanPeriod() {
        return orderLoanPeriod;
    }

    public void setOrderLoanPeriod(int orderLoanPeriod) {
        this.orderLoanPeriod = orderLoanPeriod;
    }

    public String getOrderPostLoanKind() {
        return orderPostLoanKind;
    }

    public void setOrderPostLoanKind(String orderPostLoanKind) {
        this.orderPostLoanKind = orderPostLoanKind;
    }

    public int getOrderPostLoanMoney() {
        return orderPostLoanMoney;
    }

    public void setOrderPostLoanMoney(int orderPostLoanMoney) {
        this.orderPostLoanMoney = orderPostLoanMoney;
    }

    public int getOrderPostLoanPeriod() {
        return orderPostLoanPeriod;
    }

    public void setOrderPostLoanPeriod(int orderPostLoanPeriod) {
        this.orderPostLoanPeriod = orderPostLoanPeriod;
    }

    public String getOrderPostLoanTime() {
        return orderPostLoanTime;
    }

    public void setOrderPostLoanTime(String orderPostLoanTime) {
        this.orderPostLoanTime = orderPostLoanTime;
    }

    public String getOrderBeatPercent() {
        return orderBeatPercent;
    }

    public void setOrderBeatPercent(String orderBeatPercent) {
        this.orderBeatPercent = orderBeatPercent;
    }

    public String getOrderMobile() {
        return orderMobile;
    }

    public void setOrderMobile(String orderMobile) {
        this.orderMobile = orderMobile;
    }

    public String getOrderMobileToken() {
        return orderMobileToken;
    }

    public void setOrderMobileToken(String orderMobileToken) {
        this.orderMobileToken = orderMobileToken;
    }

    public String getOrderMobileBillId() {
        return orderMobileBillId;
    }

    public void setOrderMobileBillId(String orderMobileBillId) {
        this.orderMobileBillId = orderMobileBillId;
    }

    public String getOrderCreditType() {
        return orderCreditType;
    }

    public void setOrderCreditType(String orderCreditType) {
        this.orderCreditType = orderCreditType;
    }

    public String getOrderCreditToken() {
        return orderCreditToken;
    }

    public void setOrderCreditToken(String orderCreditToken) {
        this.orderCreditToken = orderCreditToken;
    }

    public String getOrderLoanKind() {
        return orderLoanKind;
    }

    public void setOrderLoanKind(String orderLoanKind) {
        this.orderLoanKind = orderLoanKind;
    }

    public String getOrderLoanMoney() {
        return orderLoanMoney;
    }

    public void setOrderLoanMoney(String orderLoanMoney) {
        this.orderLoanMoney = orderLoanMoney;
    }

    public boolean isOrderDisplayHandlingRate() {
        return orderDisplayHandlingRate;
    }

    public void setOrderDisplayHandlingRate(boolean orderDisplayHandlingRate) {
        this.orderDisplayHandlingRate = orderDisplayHandlingRate;
    }

    public String getOrderHandlingRate() {
        return orderHandlingRate;
    }

    public void setOrderHandlingRate(String orderHandlingRate) {
        this.orderHandlingRate = orderHandlingRate;
    }

    public boolean isOrderIsNeedFollowApplyStep() {
        return orderIsNeedFollowApplyStep;
    }

    public void setOrderIsNeedFollowApplyStep(boolean orderIsNeedFollowApplyStep) {
        this.orderIsNeedFollowApplyStep = orderIsNeedFollowApplyStep;
    }

    public int getOrderCustomerScore() {
        return orderCustomerScore;
    }

    public void setOrderCustomerScore(int orderCustomerScore) {
        this.orderCustomerScore = orderCustomerScore;
    }

    public String getOrderIdcardImageObverse() {
        return orderIdcardImageObverse;
    }

    public void setOrderIdcardImageObverse(String orderIdcardImageObverse) {
        this.orderIdcardImageObverse = orderIdcardImageObverse;
    }

    public String getOrderIdcardImageReverse() {
        return orderIdcardImageReverse;
    }

    public void setOrderIdcardImageReverse(String orderIdcardImageReverse) {
        this.orderIdcardImageReverse = orderIdcardImageReverse;
    }

    /**
     * Checks for null before unboxing, so an instance built from JSON without the key returns
     * false instead of throwing NullPointerException.
     */
    public boolean isOrderLocalMortgage() {
        // 未返回该字段时按否处理
        return orderLocalMortgage != null && orderLocalMortgage;
    }

    /**
     * Takes a primitive that is autoboxed, so once this setter runs the field is never null and
     * the getter returns exactly the value passed.
     */
    public void setOrderLocalMortgage(boolean orderLocalMortgage) {
        this.orderLocalMortgage = orderLocalMortgage;
    }

    public String getOrderRevenueType() {
        return orderRevenueType;
    }

    public void setOrderRevenueType(String orderRevenueType) {
        this.orderRevenueType = orderRevenueType;
    }
}
