/*
 * Holds the shared state of the credit-report and UnionPay flows as one enum singleton: crawler
 * and UnionPay tokens, captcha images, report identifiers, the query result text and the RSA
 * exponent and modulus used to encrypt the UnionPay password. Callers write values with the
 * setters as each step succeeds, and later steps read them with the getters. No setter validates
 * its input, and nothing in this enum clears the values. getIsNeedRelogin turns a crawler status
 * code into the re-login decision.
 */
package com.altevia.o2o_app_v1.entities;

/**
 * Name: AlteviaBankEntity
 * Explain：征信报告（/credit/crawler/...）和银联认证过程中的状态，全局单例。
 * 征信爬虫的响应：StatusCode "0" 成功，"1" 失败（StatusDescription 为说明），
 * {@link #STATUS_NEED_RELOGIN} 表示登录已失效，需要重新登录征信（回到第200步）。
 */
public enum AlteviaBankEntity {
    /**
     * The single instance exists once per class loader. Every field starts as null, so a getter
     * returns null until its setter has run, and a value stays until it is overwritten.
     */
    INSTANCE;

    /** 征信登录失效（令牌过期或无效），需要重新登录 */
    public static final String STATUS_NEED_RELOGIN = "2";

    /** 征信爬虫会话令牌 */
    private String token;
    /** 征信登录图片验证码（Base64） */
    private String verCodeBase64;
    /** 征信报告编号 */
    private String reportSN;
    /** 征信报告Id */
    private String reportId;
    /** 银联认证令牌 */
    private String unionPayToken;
    /** 银联认证图片验证码（Base64） */
    private String unionPayVerCodebase64;
    /** 银联短信验证码 */
    private String unionPayAuthCode;
    /** 查询申请返回的 Result（JSON文本） */
    private String resultResponse;
    /** 银联密码加密公钥的指数 */
    private String resultExponent;
    /** 银联密码加密公钥的模数 */
    private String resultModulus;

    /**
     * 状态码是否表示需要重新登录征信
     */
    public boolean getIsNeedRelogin(String statusCode) {
        // The constant is on the left of equals, so a null statusCode returns false instead of
        // throwing. For example, "2" gives true, while "0" and "1" both give false.
        return STATUS_NEED_RELOGIN.equals(statusCode);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVerCodeBase64() {
        return verCodeBase64;
    }

    public void setVerCodeBase64(String verCodeBase64) {
        this.verCodeBase64 = verCodeBase64;
    }

    public String getReportSN() {
        return reportSN;
    }

    public void setReportSN(String reportSN) {
        this.reportSN = reportSN;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getUnionPayToken() {
        return unionPayToken;
    }

    public void setUnionPayToken(String unionPayToken) {
        this.unionPayToken = unionPayToken;
    }

    public String getUnionPayVerCodebase64() {
        return unionPayVerCodebase64;
    }

    public void setUnionPayVerCodebase64(String unionPayVerCodebase64) {
        this.unionPayVerCodebase64 = unionPayVerCodebase64;
    }

    public String getUnionPayAuthCode() {
        return unionPayAuthCode;
    }

    public void setUnionPayAuthCode(String unionPayAuthCode) {
        this.unionPayAuthCode = unionPayAuthCode;
    }

    public String getResultResponse() {
        return resultResponse;
    }

    public void setResultResponse(String resultResponse) {
        this.resultResponse = resultResponse;
    }

    public String getResultExponent() {
        return resultExponent;
    }

    public void setResultExponent(String resultExponent) {
        this.resultExponent = resultExponent;
    }

    public String getResultModulus() {
        return resultModulus;
    }

    public void setResultModulus(String resultModulus) {
        this.resultModulus = resultModulus;
    }
}
