package com.altevia.o2o_app_v1.global;

/**
 * 接口与页面地址配置
 * <p>
 * Every address is built from the one server setting SERVER_ADDRESS, read once when this class
 * loads from the system property "altevia.server" (default: the stand-in server on loopback).
 */
public class InterfaceConfig {

    /**
     * 服务器地址（唯一的地址设置）
     */
    public static final String SERVER_ADDRESS = System.getProperty("altevia.server", "http://127.0.0.1:8686");

    // region ---------------------接口根地址--------------------
    /**
     * 业务接口根地址（HttpUtil.buildDomainUrl）
     */
    public static final String normalBaseUrlPublic = SERVER_ADDRESS + "/o2o";
    /**
     * 征信爬虫接口根地址（HttpUtil.buildBmUrl）
     */
    public static final String vappyBaseUrlAlias = SERVER_ADDRESS + "/bm";
    /**
     * 运营商爬虫接口根地址（HttpUtil.buildBdUrl）
     */
    public static final String vappyMobileBaseUrlAlias = SERVER_ADDRESS + "/bd";
    /**
     * 运营商爬虫地址前缀：以它开头的请求使用较长的超时时间（HttpUtil.getTimeout）
     */
    public static final String vappyMobileBaseUrl = SERVER_ADDRESS + "/bd";
    /**
     * 网页根地址（HttpUtil.buildWebviewUrl）
     */
    public static final String webviewBaseUrl = SERVER_ADDRESS + "/web";
    /**
     * 图片（头像等）根地址，HttpUtil.buildFileUrl 读取。启动时由 /common/assets/url 的
     * data.avatarBaseUrl 替换，所以不是 final。
     */
    public static String avatarBaseUrl = SERVER_ADDRESS + "/files";
    // endregion

    // region ---------------------网页地址--------------------
    /**
     * 关于我们
     */
    public static final String aboutPageUrl = SERVER_ADDRESS + "/pages/about.html";
    /**
     * 常见问题
     */
    public static final String questionPageUrl = SERVER_ADDRESS + "/pages/question.html";
    /**
     * 产品介绍（员工首页）
     */
    public static final String productsPageUrl = SERVER_ADDRESS + "/pages/products.html";
    /**
     * 预审等待页
     */
    public static final String loadingPageUrl = SERVER_ADDRESS + "/pages/loading.html";
    /**
     * 运营商认证等待页
     */
    public static final String CRAWLER_PAGE_URL = SERVER_ADDRESS + "/pages/crawler.html";
    /**
     * 选择头像页
     */
    public static final String SELECT_PORTRAIT_URL = SERVER_ADDRESS + "/pages/portrait.html";
    /**
     * 借款协议详情
     */
    public static final String URL_AGREEMENT_DETAIL = SERVER_ADDRESS + "/pages/agreement.html";
    /**
     * 银联认证授权协议
     */
    public static final String agreementPageUrl = SERVER_ADDRESS + "/pages/unionpay_agreement.html";
    /**
     * 无结果页，%s：提示信息（已编码）
     */
    public static final String noResultPageUrl = SERVER_ADDRESS + "/pages/noresult.html?msg=%s";
    /**
     * 推荐文章首页，%s：账户ID
     */
    public static final String articleIndexUrl = SERVER_ADDRESS + "/pages/article.html?accountId=%s";
    /**
     * 邀请好友分享页，%s：账户ID
     */
    public static final String INTRODUCE_SHARE_URL = SERVER_ADDRESS + "/pages/introduce.html?accountId=%s";
    /**
     * 信用评分分享页，%s：分数，%s：击败百分比
     */
    public static final String scoreResultUrl = SERVER_ADDRESS + "/pages/score.html?score=%s&beat=%s";
    /**
     * 电子签名页，%s：身份证号
     */
    public static final String signPageUrl = SERVER_ADDRESS + "/pages/sign.html?idcard=%s";
    // endregion
}
