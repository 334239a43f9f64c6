/*
 * Holds the state of the mobile-carrier authentication as an enum singleton. The current step
 * code, the captcha, the crawler token, the site, the login Id and the phone number move through
 * the flow in these fields. The flow drives itself by reading getNextProCode and then writing the
 * step the crawler returns. The predicate methods sort crawler state codes into "data ready" and
 * "still crawling", and the summary check accepts both. resetAllState puts the flow back to its
 * start and leaves the order-derived verification flag alone.
 */
package com.altevia.o2o_app_v1.entities;

/**
 * Name: AlteviaMobileEntity
 * Explain：手机运营商认证（手机爬虫 /mobile/...）过程中的状态，全局单例。
 * 爬虫接口的响应：StatusCode "0" 表示成功，其它为失败（StatusDescription 为说明）；
 * 爬取状态查询 GetCrawlerStateById 的 Result.Code 为爬取状态，取值见下方常量。
 */
public enum AlteviaMobileEntity {
    /**
     * Unlike most fields, the string fields start as "" rather than null, and nextProCode starts
     * as "Init". Only setters or resetAllState change them.
     */
    INSTANCE;

    /** 爬取状态：爬取完成 */
    public static final String CRAWLER_STATE_DONE = "0";
    /** 爬取状态：此前已爬取过（数据可用） */
    public static final String CRAWLER_STATE_CRAWLED = "2";
    /** 爬取状态：排队等待中 */
    public static final String CRAWLER_STATE_QUEUED = "3";
    /** 爬取状态：正在爬取 */
    public static final String CRAWLER_STATE_CRAWLING = "4";

    /** 下一步的流程码：Init、Login、LoginWithSMS、SendSMSAndVercode、CheckQueryCode、Query、Finish... */
    private String nextProCode = "Init";
    /** 图片验证码（Base64） */
    private String verCodeBase64 = "";
    /** 爬虫会话令牌 */
    private String token = "";
    /** 运营商网站标识 */
    private String webSite = "";
    /** 登录成功后爬虫返回的Id，用于查询汇总/通话/爬取状态 */
    private String userLoginId = "";
    /** 认证的手机号 */
    private String userMobileNum = "";
    /** 是否需要手机实名认证（来自订单信息 isNeedVerifyCreditCard） */
    private boolean isNeedVerifyMobileAuth = false;

    /**
     * 清除本次认证的状态，流程码回到 Init（是否需要实名认证不变，它来自订单）
     */
    public void resetAllState() {
        // The fields are reset to the same values they start with. A restarted flow therefore
        // looks exactly like a fresh one, apart from isNeedVerifyMobileAuth.
        nextProCode = "Init";
        verCodeBase64 = "";
        token = "";
        webSite = "";
        userLoginId = "";
        userMobileNum = "";
    }

    /**
     * 汇总信息查询（summaryById）的状态码是否按成功处理：数据已就绪，或爬取仍在进行（之后轮询爬取状态）
     */
    public boolean getIsQuerySummaryFromTokenOK(String code) {
        // This check is the union of the two state checks. "0" or "2" pass as ready and "3" or "4"
        // pass as waiting. Any other code, including null, returns false; for example, "1" returns
        // false.
        return getIsGetCrawlerStateOk(code) || getIsGetCrawlerStateWaiting(code);
    }

    /**
     * 爬取状态是否为成功：爬取完成或已爬取过
     */
    public boolean getIsGetCrawlerStateOk(String code) {
        // Both comparisons call equals on the constant, so a null code gives false rather than an
        // exception.
        return CRAWLER_STATE_DONE.equals(code) || CRAWLER_STATE_CRAWLED.equals(code);
    }

    /**
     * 爬取状态是否为需要等待：排队中或正在爬取
     */
    public boolean getIsGetCrawlerStateWaiting(String code) {
        // A true result here means the caller should poll again rather than treat the
        // authentication as failed.
        return CRAWLER_STATE_QUEUED.equals(code) || CRAWLER_STATE_CRAWLING.equals(code);
    }

    /**
     * @return 下一步的流程码，没有时为空串
     */
    public String getNextProCode() {
        // setNextProCode accepts null, and this getter turns null into "". Callers can therefore
        // compare the result without a null check.
        return nextProCode == null ? "" : nextProCode;
    }

    public void setNextProCode(String nextProCode) {
        this.nextProCode = nextProCode;
    }

    public String getVerCodeBase64() {
        return verCodeBase64;
    }

    public void setVerCodeBase64(String verCodeBase64) {
        this.verCodeBase64 = verCodeBase64;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserMobileNum() {
        return userMobileNum;
    }

    public void setUserMobileNum(String userMobileNum) {
        this.userMobileNum = userMobileNum;
    }

    public boolean getIsNeedVerifyMobileAuth() {
        return isNeedVerifyMobileAuth;
    }

    public void setIsNeedVerifyMobileAuth(boolean isNeedVerifyMobileAuth) {
        this.isNeedVerifyMobileAuth = isNeedVerifyMobileAuth;
    }
}
