/*
 * Holds the signed-in user's session and the current loan order in one enum singleton, and routes
 * the user to a screen based on the order's status codes. Account fields, tokens and a few flags
 * are written to and read from SharedPreUtils on every call, while order, counselor and marketing
 * values live only in memory fields. When a V4OrderDetailEntity is set, the order getters read
 * from it and the order setters write to it as well as to the cached fields, so the entity's
 * values take precedence. launchOtherActivityByOrderStatus switches on the order status and, for
 * closed or applying orders, on the apply step. launchOtherActivityByErrorStatus maps numeric
 * server codes to a dialog or an error page, and clearAllData resets most of both stores.
 */
package com.altevia.o2o_app_v1.entities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia.UserAgreementActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyDistributionCounselorActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyResultActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyResultErrorActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyResultPreAuditActivity;
import com.altevia.o2o_app_v1.main.altevia.verify.VACreditVerifyQueryActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.SharedPreUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Single-element enum, so INSTANCE is the one shared holder. The JVM creates it once, when the
 * enum class is first used, and its in-memory fields last as long as the process.
 */
public enum UserInfoEntity {
    INSTANCE;

    // region ---------------------静态常量规范定义, 通用返回码--------------------
    public static final String SCODE_SUCCESS = "200";//请求成功
    public static final String SCODE_INVALID_REQUEST = "403";//无效请求
    public static final String SCODE_RELOGIN = "401";//未登录
    /**
     * The 600, 700 and 800 codes are parsed to ints in launchOtherActivityByErrorStatus and used
     * as range bounds rather than matched exactly. Codes 600 to 699 show a dialog, and codes 700
     * to 800 open the error page.
     */
    public static final String SCODE_ERROR_600 = "600";
    public static final String SCODE_ERROR_700 = "700";
    public static final String SCODE_ERROR_800 = "800";
    // 确保此错误码定义在上面的类型范围内
    // 无法获得任何业务线列表
    public static final String SCODE_ERROR_NO_BUSINESS_LOBBY_702 = "702";

    /**
     * 服务端关闭
     */
    public static final String SCODE_ERROR_SERVER_SHUT_DOWN = "886";

    /**
     * server端 api接口版本与client定义版本不同
     */
    public static final String SCODE_ERROR_SERVER_API_VERSION_NOT_MATCH = "888";

    // endregion

    // region ---------------------静态常量规范定义, 输出输入json利用的key, 默认value-------------------
    // region ---------------------------默认值定义部分-----------------------------------------------
    public static final String S_DEFAULT_BANK_CARD_TYPE_DAIJIKA = "贷记卡";//信用卡
    public static final String S_DEFAULT_BANK_CARD_TYPE_JIEJIKA = "借记卡";//储蓄卡
    public static final String S_DEFAULT_VALUE_DEVICE_TYPE_ANDROID = "android";//安卓手机统一术语
    // endregion --------------------------默认值定义部分------------------------------------------------

    // region ---------------------------DB存储用定义部分-----------------------------------------------
    /*----APP enum 表 begin----*/
    public static final String KEY_APP_ENUM_VERSION = "APP_ENUM_VERSION";
    /**
     * Holds the app enum JSON that getAppEnumEntities parses lazily. KEY_APP_ENUM_VERSION is not
     * read anywhere in this class.
     */
    public static final String KEY_APP_ENUM_INFO = "APP_ENUM_INFO";
    //------------------------------prefs---------------------------
    private static final String PREF_ACCOUNT_ID = "account_id";
    /**
     * Every PREF_ key names a SharedPreUtils entry, so values stored under these keys outlive the
     * process, unlike the m-prefixed fields further down.
     */
    private static final String PREF_ACCOUNT_ID_KEY = "account_id_key";
    private static final String PREF_ACCOUNT_MOBILE = "account_mobile";
    private static final String PREF_ACCOUNT_NAME = "account_name";
    private static final String PREF_ACCOUNT_EMAIL = "account_email";
    // 用户注册类型, 默认值为customer
    private static final String PREF_REGISTER_TYPE = "register_type";
    //------------------------------prefs---------------------------
    private static final String PREF_LOGIN_TOKEN = "login_token";
    /**
     * Stored as the string "true" or "false" rather than as a boolean. getUserGuidePassed treats
     * anything other than exactly "true" as not passed.
     */
    private static final String PREF_USER_GUIDE_STATUS = "user_guide_status";
    private static final String PREF_RONG_CLOUD_TOKEN = "rong_cloud_token";
    //------------------------------------------------------------
    private static final String PREF_ALTEVIA_ORDER_ID = "altevia_order_id";
    /**
     * Changing this key text would orphan the flag already saved on devices, because reads fall
     * back to "false" when the key is missing.
     */
    private static final String PREF_ALTEVIA_ORDER_AGREEMENT = "altevia_order_agreementbug";
    // endregion--------------------------DB存储用定义部分------------------------------------------------
    // 客户级别
    public static final String S_CODE_MARKETING_STATUS_INACTIVE = "0";//未激活
    public static final String S_CODE_MARKETING_STATUS_ACTIVE = "1";//激活
    // 首页-客户信息
    public static final String S_CODE_HOME_NOTIFICATION_STATUS_UNREAD = "0";//未读
    public static final String S_CODE_HOME_NOTIFICATION_STATUS_HASREAD = "1";//已读
    // 消息类型
    public static final String S_CODE_HOME_NOTIFICATION_TYPE_WITHDRAW = "0";//结清消息提醒
    public static final String S_CODE_HOME_NOTIFICATION_TYPE_NORMAL = "1";//普通消息提醒
    // endregion --------------------------静态常量规范定义, 通用返回码-------------------------------------

    // region ---------------------静态常量规范定义, 输出输入json利用的key, 输出json中key部分-------------------
    public static final String SO_SUCCESS = "success";
    public static final String SO_MSG = "message";
    public static final String SO_ERROR = "error";

    public static final String SO_CODE = "code";
    public static final String SO_DATA = "data";
    public static final String SO_TIMESTAMP = "timestamp";

    public static final String SO_ROLE = "role";//用户角色
    public static final String SO_TYPE = "type";

    public static final String SO_ACCOUNT = "account";
    public static final String SO_CREDITTOKEN = "creditToken";//授信token
    public static final String SO_HASINTRODUCER = "hasIntroducer";
    public static final String SO_ISSUPPORTFOREIGNTRADE = "isSupportForeignTrade";//是否支持外贸开关
    public static final String SO_SALE = "sale";
    public static final String SO_ACCESSTOKEN = "accessToken";
    public static final String SO_ACCOUNTKEY = "key";
    public static final String SO_ACCOUNTID = "accountId";
    public static final String SO_NAME = "name";
    public static final String SO_STORENAME = "storeName";
    public static final String SO_UNREADMESSAGE = "unReadMessage";
    public static final String SO_MOBILE = "mobile";
    public static final String SO_CUSTOMERID = "customerId";
    public static final String SO_CUSTNAME = "custName";

    public static final String SO_IDCARD = "idcard";
    public static final String SO_MOBILEBILLID = "mobileBillId";//通讯运营商账单id
    public static final String SO_ORDERMOBILE = "orderMobile";//手机号
    public static final String SO_MOBILETOKEN = "mobileToken";
    public static final String SO_ORDERID = "orderId";
    // region ---------------------预申请-----------------------
    public static final String SO_ISOK = "isOK";//是否可去申请
    public static final String SO_TIPS = "tips";//提示
    public static final String SO_IM_TOKEN = "IM_token";//融云的token
    public static final String SO_IS_NEED_FOLLOW_APPLY_STEP = "isNeedFollowApplyStep";//是否需要跟随进度
    public static final String SO_IS_NEED_VERIFY_MOBILE_AUTH = "isNeedVerifyCreditCard";//是否需要信用卡验证
    // endregion ---------------------预申请-----------------------
    // region ---------------------客户详情-----------------------
    public static final String SO_CUSTOMER_SCORE = "customerScore"; //信用得分
    public static final String SO_PERCENT = "percent"; //信用得分百分比
    // endregion ---------------------客户详情-----------------------
    // region ---------------------订单状态-----------------------
    public static final String SO_LOAN_MONEY = "loanMoney"; //借贷金额
    public static final String SO_MARKETING_STATUS = "marketingStatus"; //用户营销级别
    public static final String SO_MYCUSTOMER_APPLY = "mycustomer_apply"; //等待申请人数
    public static final String SO_MYCUSTOMER_REPAY = "mycustomer_repay"; //等待还款人数
    public static final String SO_MYCUSTOMER_OVERDUE = "mycustomer_overdue";//逾期人数
    public static final String SO_REWARD = "reward";

    /**
     * 贷款还款连接地址
     */
    public static final String SI_PRODUCTURL = "productUrl";

    public static final String SO_TITLE = "title";
    /**
     * SO_ORDERSTATUS and SO_ORDER_STATUS hold the same key text, so either one reads the same JSON
     * field. parseJsonForOrderStatusAndApplyStep uses SO_ORDER_STATUS.
     */
    public static final String SO_ORDERSTATUS = "orderStatus";
    public static final String SO_ORDER_STATUS = "orderStatus";
    public static final String SO_BTNMSG = "btnMsg";

    // endregion ---------------------订单状态-----------------------
    // 推荐人银行卡
    public static final String SO_BANKCARD = "bankCard";

    public static final String SO_EMAIL = "email";
    public static final String SO_BANKCARDNO = "bankCardNo";
    public static final String SO_BANKCARDTYPE = "bankCardType";

    // region ---------------------V 信申请-----------------------
    public static final String SO_AGENCIES = "agencies";
    public static final String SO_CUSTOMERS = "customers";
    public static final String SO_CUSTOMERS_SIZE = "customers_size";
    public static final String SO_ORDER = "order";
    public static final String SO_APPLYANDLOAN = "applyAndLoan";
    public static final String SO_CREDITREPORTTYPE = "creditReportType";
    public static final String SO_CREDIT_REPORT_SN = "creditReportSN";
    public static final String SO_CREDIT_REPORT_ID = "creditReportId";
    public static final String SO_CREDITTYPE = "creditType";
    public static final String SO_INTERVALSECOND = "intervalSecond";
    public static final String SO_FACECOMPARESCORE = "faceCompareScore";
    /**
     * Key read by parseJsonForOrderStatusAndApplyStep to update the current apply step.
     */
    public static final String SO_APPLYSTEP = "applyStep";
    // endregion ---------------------V 信申请-----------------------

    /**
     * 是否可以取消
     */
    public static final String SO_IS_CANCELABLE = "isCancelable";

    // endregion --------------------静态常量规范定义, 输出json键值-------------------------------------
    // 状态码
    /**
     * 订单申请中
     */
    public static final String OS_CODE_APPLYING_1 = "1";

    // region ---------------------静态常量规范定义, 输入json键值------------------------------------------
    public static final String SI_ACCESSTOKEN = "accessToken";
    public static final String SI_DEVICETYPE = "deviceType";
    public static final String SI_APIVERSION = "apiVersion";
    public static final String SI_APICLIENTVERSION = "apiClientVersion";
    public static final String SI_IDCARD = "idcard";
    public static final String SI_CARDNO = "cardNo";
    public static final String SI_MOBILE = "mobile";
    public static final String SI_INPUTSMSCODE = "inputSMSCode";
    public static final String SI_ORDERID = "orderId";
    public static final String SI_CREDITTOKEN = "creditToken";
    public static final String SI_USERNAME = "username";
    public static final String SI_PASSWORD = "password";
    public static final String SI_PASSWORD_NEW = "newPassword";
    public static final String SI_ACCEPTAGREEMENT = "acceptAgreement";
    public static final String SI_CREDITCARDNO = "creditCardNo";
    public static final String SI_USEDIM = "usedIM";

    public static final String SI_DEVICE_TOKEN = "deviceToken";
    public static final String SI_CONTENT = "content";
    public static final String SI_DEVICE_ID = "deviceId";
    public static final String SI_DEVICE = "device";
    public static final String SI_CUSTOMER_DETAILS_PREVIEW = "customerDetailsPreview";
    public static final String SI_CURRENT_PASSWORD = "currentPassword";

    // region ---------------------错误日志上传接口-----------------------
    public static final String SI_ERROR_LOG_RESULT = "result";//0或者1：0，出错情况； 1,流程完成情况
    public static final String SI_ERROR_LOG_COMMENT = "comment";//错误具体信息
    public static final String SI_ERROR_LOG_USER_ID = "userId";//错误发生的用户ID
    public static final String SI_ERROR_LOG_ACCESS_URL = "accessUrl";//访问URL
    public static final String SI_ERROR_LOG_CONTENT = "content";//访问返回的错误CODE
    public static final String SI_ERROR_LOG_ORDERID = "orderId";//OrderLoanId
    // endregion ---------------------错误日志上传接口-----------------------

    // endregion --------------------静态常量规范定义, 输入json键值-------------------------------------
    // region ---------------------用户角色-----------------------
    public static final String ROLE_CUSTOMER = "customer";
    public static final String ROLE_EMPLOYEE = "employee";
    /**
     * 已经废弃
     */
    @Deprecated
    public static final String ROLE_AGENCY = "agency";

    /**
     * 客户经理
     */
    public final static String ROLE_SALES = "sales";

    // endregion ---------------------用户角色-----------------------
    // region ---------------------申请进度-----------------------
    public static final String OS_CODE_CLOSED_0 = "0";//订单关闭
    /**
     * Order status codes are compared as exact strings in launchByOrderStatus. A value such as
     * "02" matches none of them and falls to the generic error page.
     */
    public static final String OS_CODE_PREREVIEWPASSED_2 = "2";//初审通过
    public static final String OS_CODE_ORDERSUBMISSION_3 = "3";//订单待提交
    public static final String OS_CODE_ORDERREFUND_4 = "4";//订单已回款
    /**
     * Negative codes are rejection outcomes. Codes -1 and -3 share the refusal error page, and -2
     * gets the no-store variant.
     */
    public static final String OS_CODE_FAILED_NEGATIVE_1 = "-1";//审核拒绝
    public static final String OS_CODE_FAILED_NEGATIVE_2 = "-2";//订单网点不满足要求
    public static final String OS_CODE_FAILED_NEGATIVE_3 = "-3";//初审拒绝

    //客户自定义失败类型，以123456为例(故意写了比较特殊点)
    public static final String OS_CODE_FAILED_OTHERS_MICEKING = "123456";//其它失败原因

    // endregion ---------------------申请进度-----------------------
    // region ---------------------授信类型-----------------------
    @Deprecated
    public static final String OS_CREDIT_TYPE_WANGLUOBAN = "9";
    @Deprecated
    public static final String OS_CREDIT_TYPE_WAIMAOBAN = "10";
    @Deprecated
    public static final String OS_CREDIT_TYPE_DANBAOBAN = "11";
    // endregion ---------------------授信类型-----------------------
    // region ---------------------V信授信步骤(申请进度第2步)-----------------------
    // 订单apply step当前状态
    public static final String OS_VAPPLY_STEP_PAGE_INIT = "-1";//订单申请中
    /**
     * Step codes are matched to screens by exact string in launchByApplyStep, so their numeric
     * order means nothing to the code. For example, 10 (basic info) is lower than 100 (ID card and
     * mobile).
     */
    public static final String OS_VAPPLY_STEP_PAGE_IDCARD_MOBILE = "100";//goto 验证资质-关键信息页
    public static final String OS_VAPPLY_STEP_PAGE_IDCARD_MOBILE_FAILED_RETRY = "110";//goto 验证资质-关键信息页,重新获取验证码
    public static final String OS_VAPPLY_STEP_PAGE_BASEINFO = "10";//去录基本资料页

    @Deprecated
    public static final String OS_VAPPLY_STEP_PAGE_MOBILE_GET_CRAWLER_STATE = "130";//goto 验证资质-等待爬取结果页
    /**
     * identity 认证
     */
    public static final String OS_VAPPLY_STEP_PAGE_CREDIT_WANGLUOBAN = "200";//goto 验证资质-大个人-网络版-人工录入相关任务
    @Deprecated
    public static final String OS_VAPPLY_STEP_PAGE_CREDIT_WANGLUOBAN_AUTH_CODE = "300";//goto 授信界面-人工录入相关任务

    @Deprecated
    public static final String OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_CREDIT_VERIFY = "230";//goto 验证资质-大个人-认证-机构版,机构版/自研版
    /**
     * In launchByApplyStep, 260, 240 and 280 map to STEP_CREDIT_JIGOUBAN_2, _1 and _3. The extra's
     * suffix therefore follows 240 < 260 < 280, not the order in which these constants are
     * declared.
     */
    public static final String OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_LIVENESS = "260";//goto 验证资质-人脸识别
    public static final String OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_FOUR_ELEMENTS = "240";//goto 验证资质-四要素
    public static final String OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_SIGNATURE = "280";//goto 验证资质-签名确认

    @Deprecated
    public static final String OS_VAPPLY_STEP_CREDIT_JIGOUBAN = "400";
    /**
     * Shares the pre-audit result screen with the deprecated step 400.
     */
    public static final String OS_VAPPLY_STEP_PAGE_WAITING_LOADING = "500";

    @Deprecated
    public static final String OS_VAPPLY_STEP_PAGE_MOBILE_CREDIT_VERIFY = "150";//手机授信
    // endregion ---------------------V信授信步骤(申请进度第2步)-----------------------

    // region ---------------------检索身份证, 提交个人基本信息-----------------------
    public static final String SI_CUSTNAME = "custName";
    public static final String SI_PRODUCTNAME = "productName";
    public static final String SI_PARENTACCOUNT = "parentAccount";
    public static final String SI_ACCOUNTID = "accountId";
    // endregion ---------------------检索身份证, 提交个人基本信息-----------------------

    // region ---------------------选择button显示内容定义-----------------------
    public static final String SI_CARD_ID = "cardId";
    public static final String SI_CARD_OWNER = "cardOwner";
    public static final String SI_CARD_OWNER_IDCARD = "idcard";
    public static final String SI_CARD_NUMBER = "cardNumber";
    public static final String SI_BANK_NAME = "bankName";
    public static final String SI_BANK_ICON = "bankIcon";
    public static final String SI_ACCOUNT_BANK = "accountBank";
    // endregion ---------------------选择button显示内容定义-----------------------

    // region ---------------------人脸对比-----------------------
    public static final String SI_FACEBASE64 = "facebase64";
    public static final String SI_FACECOMPARESCORE = "faceCompareScore";
    // endregion ---------------------人脸对比-----------------------

    // region ---------------------V信申请返回首页状态(后台设置首页状态)-----------------------
    /**
     * 是否是线上验证
     */
    public static final String SI_ONLINE_VERIFY = "onlineVerify";

    /**
     * 下期还款金额
     */
    public static final String SO_REPAY_AMOUNT = "repay_amount";

    public static final String SO_REPAY_MONTH = "repay_month";

    public static final String SO_REPAY_DAY = "repay_day";

    public static final String SO_TOTAL_CONTRACT = "total_contract";

    public static final String SO_TOTAL_AMOUNT = "total_amount";

    /**
     * 客户经理-父级账号
     */
    public static final String SO_PARENT_ACCOUNT = "parent_account";
    /**
     * 客户经理-父级姓名
     */
    public static final String SO_PARENT_NAME = "parent_name";
    /**
     * 客户经理-父级地址
     */
    public static final String SO_PARENT_ADDRESS = "parent_address";

    /**
     * 客户经理-父级手机号
     */
    public static final String SO_PARENT_MOBILE = "parent_mobile";

    // endregion ---------------------V信申请返回首页状态(后台设置首页状态)-----------------------

    // region ---------------------个人信息录入(V信申请步骤-第一步)-----------------------
    public static final String SI_AMOUNT = "amount";//个人信息录入,申请额度
    public static final String SI_EDUCATION = "education";//个人信息录入,最高学历
    public static final String SI_DEGREE = "degree";//个人信息录入,最高学位
    public static final String SI_MARRIAGE = "marriage";//个人信息录入,婚姻状况
    public static final String SI_HEADURL = "headUrl";//个人信息录入,头像地址
    public static final String SI_INDUSTRYTYPE = "industryType";//个人信息录入,行业分类(资方选择)
    public static final String SO_HEADURL = "headUrl";//个人信息录入,头像地址
    public static final String SI_APPLY_MONEY = "applyMoney";//个人信息录入-申请额度
    public static final String SI_SALARY = "salary";//个人信息录入,上传-月收入(元)
    public static final String SI_LOCAL_MORTGAGE = "localMortgage";//个人信息录入,上传-本地房产
    public static final String SI_ACCUMLATIONFUNDMONTH = "accumulationFundMonth";//个人信息录入,上传-公积金缴存月数
    public static final String SI_ACCUMLATIONFUNDMONTH_SHOW_MSG = "accumulationFundMonth_SHOW_MSG";//个人信息录入-公积金缴存月数(显示文字变化)
    public static final String SI_SOCIALBASE = "socialBase";//个人信息录入,上传-公积金缴存基数
    public static final String SI_SOCIALMONTH = "socialMonth";//个人信息录入,上传-社保缴存月数
    public static final String SI_SOCIALMONTH_SHOW_MSG = "socialMonth_SHOW_MSG";//个人信息录入-社保保缴存月数(显示文字变化)
    public static final String SI_REVENUETYPE = "revenueType";//收入类型
    public static final String SI_CITY = "city";
    public static final String SI_HOUSEHOLD = "houseHold";//户口
    public static final String SI_NAME = "name";
    public static final String SI_EMAIL = "email";
    public static final String SI_TITLE = "title";
    public static final String SI_REASON = "reason";
    public static final String SI_STORE = "store";
    public static final String SI_STORE_ID = "storeId";

    // endregion ---------------------个人信息录入(V信申请步骤-第一步)-----------------------

    // region ---------------------银行卡及费率显示-----------------------
    public static final String SO_BANK_NAME = "bankName";//选择银行名
    public static final String SO_BANK_ICON = "bankIcon";//设置银行ICON图画
    public static final String SO_CARD_NUMBER = "cardNumber";//显示银行卡号后四位
    public static final String SO_CARD_OWNER = "cardOwner";//贷款用户名
    public static final String SO_HANDLING_RATE = "handlingRate";//分期费率
    public static final String SO_HANDLING_RATE_NEED_SHOW = "displayHandlingRate";//是否需要分期费率
    public static final String SI_CREDIT_SN = "creditSN";
    // endregion ---------------------银行卡及费率显示-----------------------

    // region ---------------------客户经理信息-----------------------
    public static final String SO_STORE = "store";
    public static final String SO_CITY = "city";
    public static final String SO_STORE_ID = "storeId";
    public static final String SO_ADDRESS = "address";
    // endregion ---------------------客户经理信息-----------------------

    // region ---------------------上传手机短信验证码-----------------------
    public static final String SI_MOBILETOKEN = "mobileToken";
    public static final String SI_MOBILEBILLID = "mobileBillId";
    public static final String SI_ORDERMOBILE = "orderMobile";
    public static final String SI_CUSTOMERID = "customerId";
    // endregion ---------------------上传手机短信验证码-----------------------

    public static final String SI_CREDITAUTHORIZATIONBASE64 = "creditAuthorizationBase64";
    public static final String SI_IDCARDIMAGEBASE64 = "idcardImageBase64";
    public static final String SI_IDCARDIMAGEOBVERSEBASE64 = "idcardImageObverseBase64";
    public static final String SI_IDCARDIMAGEREVERSEBASE64 = "idcardImageReverseBase64";

    // 更新apply step
    public static final String SI_STEP = "step";
    public static final String SI_CREDIT_ID = "creditId";
    public static final String SI_CREDIT_REPORT_ID = "creditReportId";
    public static final String SI_CREDIT_REPORT_SN = "creditReportSN";

    /**
     * Created once and never replaced. The getter hands out this same list, so callers fill and
     * clear it in place, and clearAllData leaves it untouched.
     */
    private ArrayList<HomeNotificationEntity> mHomeNotificationEntityList = new ArrayList<>();
    /**
     * Both counselor entities stay null until set. launchByOrderStatus checks mMineCounselorEntity
     * before it opens the counselor confirmation screen for status 3.
     */
    private MineCounselorBasicInfoEntity mMineCounselorBasicInfoEntity = null;
    private MineCounselorEntity mMineCounselorEntity = null;//当前客户经理信息

    // region ---------------------业务处理- 线上业务变量临时存放部分-------------------------------------------
    private String mcurOrderId;
    private String mcurOrderStatus;
    /**
     * Starts at -1, the same value as OS_VAPPLY_STEP_PAGE_INIT. An order with status 0 or 1 and no
     * detail entity is therefore routed to the user agreement screen.
     */
    private String mcurApplyStep = "-1";
    private String mcurOrderLoanMoney;
    private String mcurOrderHandlingRate;
    private boolean mcurOrderHandlingRateNeedShow = false;
    private String mcurCustomerScore;
    private String mcurCustomerScoreBeatPercent;
    private String mcurErrorMsg;
    /**
     * Cache for getAppEnumEntities. Null means not yet parsed, and it stays null while the stored
     * JSON is empty.
     */
    private AppEnumEntity mAppEnumEntity = null;
    private boolean mHasUnReadMessage = false;
    /**
     * Compared in setUserAccountPortrait to skip IM cache refreshes when the portrait path has not
     * changed. It is never null, because it starts empty and the setter maps null to an empty
     * string.
     */
    private String muserAccountPortrait = "";
    private String myParentMobile;
    private String myParentAccount;
    private String myParentAddress;
    private String myParentName;
    private String mSaleConfirmBasicInfoTips = "";
    private String myMarketingStatus;
    /**
     * 激活-未还款,多次借款
     */
    private String myCustomerNormal;
    /**
     * 激活- 已还款,奖励金
     */
    private String myMarketingReward;
    /**
     * 未激活-审核中
     */
    private String myCustomerApply;
    /**
     * 未激活-已逾期
     */
    private String myCustomerOverdue;
    /**
     * 未激活-已还款
     */
    private String myCustomerRepay;
    //endregion ---------------------业务处理- 线上业务变量临时存放部分-------------------------------------------
    private V4OrderDetailEntity mCurV4OrderDetailEntity = null;

    /**
     * Plain in-memory value that clearAllData resets to an empty string.
     */
    public String getSaleConfirmBasicInfoTips() {
        return mSaleConfirmBasicInfoTips;
    }

    public void setSaleConfirmBasicInfoTips(String mSaleConfirmBasicInfoTips) {
        this.mSaleConfirmBasicInfoTips = mSaleConfirmBasicInfoTips;
    }

    /**
     * 设置当前用户的头像信息
     */
    public void setUserAccountPortrait(String userAccountPortrait) {
        // Null is stored as an empty string, so the equals comparison below and later getters
        // never see null.
        if (userAccountPortrait == null) userAccountPortrait = "";
        // An empty portrait skips the IM refresh but still overwrites the cached value below. That
        // is how clearAllData blanks it.
        if (!CommonUtils.isEmpty(userAccountPortrait)) {
            // Comparing with the cached value means that setting "a.jpg" twice refreshes the IM
            // cache only on the first call.
            if (!userAccountPortrait.equals(this.muserAccountPortrait)) {
                // 只有两个值不相同时才去更新
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    // Builds the IM user entry from the stored account id and name, so those
                    // should be saved before the portrait. The image URI is HttpUtil.buildFileUrl
                    // applied to the stored path. The null checks skip the refresh when the IM
                    // instance or its client is not available.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(UserInfoEntity.INSTANCE.getUserAccountId(), UserInfoEntity.INSTANCE.getUserAccountName(), Uri.parse(HttpUtil.buildFileUrl(userAccountPortrait))));
                }
            }
        }
        // Stored even when the refresh was skipped, so the IM cache and this field can differ if
        // the IM client was not ready at that moment.
        this.muserAccountPortrait = userAccountPortrait;
    }

    public String getUserAccountPortrait() {
        return muserAccountPortrait;
    }

    /**
     * Persisted flag that clearAllData does not reset, so the guide stays passed after a data
     * clear.
     */
    public void setUserGuidePassed() {
        SharedPreUtils.getInstance().putString(PREF_USER_GUIDE_STATUS, "true");
    }

    /**
     * Defaults to "false" when nothing is stored, so a fresh install reports false.
     */
    public boolean getUserGuidePassed() {
        String isUserGuide = SharedPreUtils.getInstance().getString(PREF_USER_GUIDE_STATUS, "false");
        return "true".equals(isUserGuide);
    }

    /**
     * Account values are written straight to SharedPreUtils with no in-memory copy. Each getter
     * reads the preference again and falls back to an empty string.
     */
    public void setUserAccountId(String userAccountId) {
        SharedPreUtils.getInstance().putString(PREF_ACCOUNT_ID, userAccountId);
    }

    public String getUserAccountId() {
        return SharedPreUtils.getInstance().getString(PREF_ACCOUNT_ID, "");
    }

    public void setUserAccountKey(String userAccountKey) {
        SharedPreUtils.getInstance().putString(PREF_ACCOUNT_ID_KEY, userAccountKey);
    }

    public String getUserAccountKey() {
        return SharedPreUtils.getInstance().getString(PREF_ACCOUNT_ID_KEY, "");
    }

    public void setUserAccountMobile(String userAccountMobile) {
        SharedPreUtils.getInstance().putString(PREF_ACCOUNT_MOBILE, userAccountMobile);
    }

    public String getUserAccountMobile() {
        return SharedPreUtils.getInstance().getString(PREF_ACCOUNT_MOBILE, "");
    }

    public void setUserAccountName(String userAccountName) {
        SharedPreUtils.getInstance().putString(PREF_ACCOUNT_NAME, userAccountName);
    }

    public String getUserAccountName() {
        return SharedPreUtils.getInstance().getString(PREF_ACCOUNT_NAME, "");
    }

    public void setUserAccountEmail(String userAccountEmail) {
        SharedPreUtils.getInstance().putString(PREF_ACCOUNT_EMAIL, userAccountEmail);
    }

    public String getUserAccountEmail() {
        return SharedPreUtils.getInstance().getString(PREF_ACCOUNT_EMAIL, "");
    }

    /**
     * Persisted like the account fields. clearAllData writes an empty string instead of removing
     * the key, so getUserLoginToken then returns "".
     */
    public void setUserLoginToken(String userLoginToken) {
        SharedPreUtils.getInstance().putString(PREF_LOGIN_TOKEN, userLoginToken);
    }

    public String getUserLoginToken() {
        return SharedPreUtils.getInstance().getString(PREF_LOGIN_TOKEN, "");
    }

    /**
     * Both append-token methods return an empty string, so appending their result leaves a string
     * unchanged.
     */
    @Deprecated
    public String getAppendTokenQ() {
        return "";
    }

    @Deprecated
    public String getAppendTokenA() {
        return "";
    }

    /**
     * userType must not be null, because switching on a null String throws NullPointerException.
     */
    public void setUserType(String userType) {
        // Only these four exact, case-sensitive roles are kept as given, including the deprecated
        // agency role.
        switch (userType) {
            case UserInfoEntity.ROLE_AGENCY:
            case UserInfoEntity.ROLE_CUSTOMER:
            case UserInfoEntity.ROLE_SALES:
            case UserInfoEntity.ROLE_EMPLOYEE:
                break;
            // Any other value is stored as ROLE_CUSTOMER. This includes the empty string passed by
            // clearAllData and "Customer" with a different case.
            default:
                userType = UserInfoEntity.ROLE_CUSTOMER;
                break;
        }

        SharedPreUtils.getInstance().putString(PREF_REGISTER_TYPE, userType);

    }

    /**
     * Returns ROLE_CUSTOMER when no type was ever saved, which matches what setUserType stores for
     * unknown input.
     */
    public String getUserType() {
        return SharedPreUtils.getInstance().getString(PREF_REGISTER_TYPE, UserInfoEntity.ROLE_CUSTOMER);
    }

    // region ---------------------首页-客户相关信息块-----------------------
    public ArrayList<HomeNotificationEntity> getHomeNotificationEntityList() {
        // Returns the live list itself, not a copy.
        return this.mHomeNotificationEntityList;
    }

    // endregion ---------------------首页-客户相关信息块-----------------------

    public MineCounselorBasicInfoEntity getMineCounselorBasicInfoEntity() {
        return mMineCounselorBasicInfoEntity;
    }

    public void setMineCounselorBasicInfoEntity(MineCounselorBasicInfoEntity mineCounselorBasicInfoEntity) {
        this.mMineCounselorBasicInfoEntity = mineCounselorBasicInfoEntity;
    }

    public MineCounselorEntity getMineCounselorEntity() {
        return mMineCounselorEntity;
    }

    /**
     * Stored as given. A null here makes order status 3 show a toast instead of opening the
     * counselor screen.
     */
    public void setMineCounselorEntity(MineCounselorEntity mineCounselorEntity) {
        this.mMineCounselorEntity = mineCounselorEntity;
    }

    // region ---------------------业务处理- 线上业务变量临时存放部分-------------------------------------------
    public String getCurOrderId() {
        // Normalizing first means a null field becomes "", even when the entity branch below then
        // overrides it.
        if (CommonUtils.isEmpty(mcurOrderId)) {
            mcurOrderId = "";
        }

        // A set detail entity wins: its order id replaces the cached field, so the cached value is
        // refreshed on every read while the entity exists.
        if (getCurV4OrderDetailEntity() != null) {
            mcurOrderId = getCurV4OrderDetailEntity().getOrderId();
        }

        // Without an entity the result is never null. With one, the result is whatever the entity
        // returns.
        return mcurOrderId;
    }

    /**
     * Null or empty input becomes "". The value is written to the detail entity when one is
     * present and always to the cached field, so both stay in step and the getter gives the same
     * answer either way.
     */
    public void setCurOrderId(String curOrderId) {
        if (CommonUtils.isEmpty(curOrderId)) {
            curOrderId = "";
        }

        if (getCurV4OrderDetailEntity() != null) {
            getCurV4OrderDetailEntity().setOrderId(curOrderId);
        }

        mcurOrderId = curOrderId;

    }

    /**
     * Same precedence as getCurOrderId, with OS_CODE_CLOSED_0 as the default. Because status 0 is
     * routed like status 1, an unset status sends launchByOrderStatus into the apply-step switch.
     */
    public String getCurOrderStatus() {
        if (CommonUtils.isEmpty(mcurOrderStatus)) {
            mcurOrderStatus = OS_CODE_CLOSED_0;
        }

        if (getCurV4OrderDetailEntity() != null) {
            mcurOrderStatus = getCurV4OrderDetailEntity().getOrderStatus();
        }

        return mcurOrderStatus;
    }

    public void setCurOrderStatus(String curOrderStatus) {
        // Empty input becomes status 0. For example, clearAllData's setCurOrderStatus("") leaves
        // "0" stored, not "".
        if (CommonUtils.isEmpty(curOrderStatus)) {
            curOrderStatus = OS_CODE_CLOSED_0;
        }

        if (getCurV4OrderDetailEntity() != null) {
            getCurV4OrderDetailEntity().setOrderStatus(curOrderStatus);
        }

        mcurOrderStatus = curOrderStatus;
    }

    /**
     * Falls back to OS_VAPPLY_STEP_PAGE_INIT (-1) and otherwise follows the detail entity, in the
     * same way as the order id and status getters.
     */
    public String getCurApplyStep() {
        if (CommonUtils.isEmpty(mcurApplyStep)) {
            mcurApplyStep = OS_VAPPLY_STEP_PAGE_INIT;
        }
        if (getCurV4OrderDetailEntity() != null) {
            mcurApplyStep = getCurV4OrderDetailEntity().getOrderApplyStep();
        }

        return mcurApplyStep;
    }

    /**
     * Empty input becomes "-1", which launchByApplyStep routes to the user agreement screen.
     */
    public void setCurApplyStep(String curApplyStep) {
        if (CommonUtils.isEmpty(curApplyStep)) {
            curApplyStep = OS_VAPPLY_STEP_PAGE_INIT;
        }
        if (getCurV4OrderDetailEntity() != null) {
            getCurV4OrderDetailEntity().setOrderApplyStep(curApplyStep);
        }

        this.mcurApplyStep = curApplyStep;
    }

    /**
     * The loan amount is kept as a string. An empty value defaults to "0", and the detail entity's
     * value takes precedence when one is set.
     */
    public String getCurOrderLoanMoney() {
        if (CommonUtils.isEmpty(mcurOrderLoanMoney)) {
            mcurOrderLoanMoney = "0";
        }
        if (getCurV4OrderDetailEntity() != null) {
            mcurOrderLoanMoney = getCurV4OrderDetailEntity().getOrderLoanMoney();
        }
        return mcurOrderLoanMoney;
    }

    /**
     * Mirrors setCurOrderStatus, with "0" as the default for empty input.
     */
    public void setCurOrderLoanMoney(String curOrderLoanMoney) {
        if (CommonUtils.isEmpty(curOrderLoanMoney)) {
            curOrderLoanMoney = "0";
        }
        if (getCurV4OrderDetailEntity() != null) {
            getCurV4OrderDetailEntity().setOrderLoanMoney(curOrderLoanMoney);
        }

        this.mcurOrderLoanMoney = curOrderLoanMoney;
    }


    /**
     * Follows the same pattern as the loan amount, with "0" as the default.
     */
    public String getCurOrderHandlingRate() {
        if (CommonUtils.isEmpty(mcurOrderHandlingRate)) {
            mcurOrderHandlingRate = "0";
        }
        if (getCurV4OrderDetailEntity() != null) {
            mcurOrderHandlingRate = getCurV4OrderDetailEntity().getOrderHandlingRate();
        }

        return mcurOrderHandlingRate;
    }

    public void setCurOrderHandlingRate(String curOrderHandlingRate) {
        if (CommonUtils.isEmpty(curOrderHandlingRate)) {
            curOrderHandlingRate = "0";
        }

        if (getCurV4OrderDetailEntity() != null) {
            getCurV4OrderDetailEntity().setOrderHandlingRate(curOrderHandlingRate);
        }

        this.mcurOrderHandlingRate = curOrderHandlingRate;
    }

    /**
     * No empty check is needed for a boolean. When an entity is present, its display flag
     * overwrites the cached flag on each read.
     */
    public boolean getCurOrderHandlingRateNeedShow() {
        if (getCurV4OrderDetailEntity() != null) {
            mcurOrderHandlingRateNeedShow = getCurV4OrderDetailEntity().isOrderDisplayHandlingRate();
        }

        return mcurOrderHandlingRateNeedShow;
    }

    /**
     * Written to both the entity and the cached field, so the value survives if the entity is
     * later cleared, because setCurV4OrderDetailEntity(null) does not reset this flag.
     */
    public void setCurOrderHandlingRateNeedShow(boolean curOrderHandlingRateNeedShow) {
        if (getCurV4OrderDetailEntity() != null) {
            getCurV4OrderDetailEntity().setOrderDisplayHandlingRate(curOrderHandlingRateNeedShow);
        }

        this.mcurOrderHandlingRateNeedShow = curOrderHandlingRateNeedShow;
    }


    /**
     * 选中协议变量
     */
    public boolean getIsCurOrderSelectedAgreement() {
        // Persisted rather than held in memory, and clearAllData does not reset it, so the
        // selection outlasts a data clear. Anything other than "true" reads as false.
        String isSelected = SharedPreUtils.getInstance().getString(PREF_ALTEVIA_ORDER_AGREEMENT, "false");
        return "true".equals(isSelected);
    }

    public void setIsCurOrderSelectedAgreement(boolean isSelected) {
        SharedPreUtils.getInstance().putString(PREF_ALTEVIA_ORDER_AGREEMENT, isSelected ? "true" : "false");
    }


    /**
     * The matching setter is named setCurOrderCustomerScore. The beat percent next to it is not
     * reset by clearAllData.
     */
    public String getCurCustomerScore() {
        return mcurCustomerScore;
    }

    public void setCurOrderCustomerScore(String curCustomerScore) {
        this.mcurCustomerScore = curCustomerScore;
    }

    public String getCurCustomerScoreBeatPercent() {
        return mcurCustomerScoreBeatPercent;
    }

    public void setCurCustomerScoreBeatPercent(String curCustomerScoreBeatPercent) {
        this.mcurCustomerScoreBeatPercent = curCustomerScoreBeatPercent;
    }

    /**
     * In-memory unread flag that clearAllData resets to false.
     */
    public boolean getHasUnReadMessage() {
        return mHasUnReadMessage;
    }

    public void setHasUnReadMessage(boolean hasUnReadMessage) {
        this.mHasUnReadMessage = hasUnReadMessage;
    }

    // endregion ---------------------业务处理- 线上业务变量临时存放部分-------------------------------------------

    public AppEnumEntity getAppEnumEntities() {
        // Parses only on the first call that finds stored JSON. After that, the in-memory object
        // is returned even if KEY_APP_ENUM_INFO is later rewritten, and clearAllData does not drop
        // it.
        if (mAppEnumEntity == null) {
            String curAPPEnumObjectInfoJson = SharedPreUtils.getInstance().getString(KEY_APP_ENUM_INFO, "");
            // An empty preference leaves the cache null, so the next call tries again and callers
            // must handle a null result.
            if (!CommonUtils.isEmpty(curAPPEnumObjectInfoJson)) {
                mAppEnumEntity = JsonUtils.parseObject(curAPPEnumObjectInfoJson, AppEnumEntity.class);
            }
        }

        return mAppEnumEntity;
    }

    /**
     * Builds a fresh HashMap on each call, mapping each entry's first text to its second text. The
     * list must not be null, because the for-each loop dereferences it.
     */
    public Map<String, String> getAppEnumEntityMap(List<AppEnumTypeEntity> appEnumTypeEntityLists) {
        // 此处总是返回新的对象
        Map<String, String> result = new HashMap<>();

        for (AppEnumTypeEntity appEnumTypeEntity : appEnumTypeEntityLists) {
            // Duplicate keys keep the last entry: [("1","A"), ("1","B")] yields {"1"="B"}.
            result.put(appEnumTypeEntity.getFirstText(), appEnumTypeEntity.getSecondText());
        }
        return result;
    }

    /**
     * Persisted IM token that clearAllData sets to an empty string.
     */
    public String getRongCloudToken() {
        return SharedPreUtils.getInstance().getString(PREF_RONG_CLOUD_TOKEN, "");
    }

    public void setRongCloudToken(String rongCloudToken) {
        SharedPreUtils.getInstance().putString(PREF_RONG_CLOUD_TOKEN, rongCloudToken);
    }


    /**
     * Shared error text that launchOtherActivityByErrorStatus and several launchByOrderStatus
     * branches write before opening a screen, so that screen can read it back through this getter.
     */
    public String getErrorMsg() {
        return mcurErrorMsg;
    }

    public void setErrorMsg(String curErrorMsg) {
        this.mcurErrorMsg = curErrorMsg;
    }

    /**
     * Marketing and parent-account fields are plain in-memory strings. They are null until set and
     * are reset to empty strings by clearAllData.
     */
    public String getMyMarketingStatus() {
        return myMarketingStatus;
    }

    public void setMyMarketingStatus(String myMarketingStatus) {
        this.myMarketingStatus = myMarketingStatus;
    }

    public String getMyCustomerNormal() {
        return myCustomerNormal;
    }

    public void setMyCustomerNormal(String myCustomerNormal) {
        this.myCustomerNormal = myCustomerNormal;
    }

    public String getMyMarketingReward() {
        return myMarketingReward;
    }

    public void setMyMarketingReward(String myMarketingReward) {
        this.myMarketingReward = myMarketingReward;
    }

    public String getMyCustomerApply() {
        return myCustomerApply;
    }

    public void setMyCustomerApply(String myCustomerApply) {
        this.myCustomerApply = myCustomerApply;
    }

    public String getMyCustomerOverdue() {
        return myCustomerOverdue;
    }

    public void setMyCustomerOverdue(String myCustomerOverdue) {
        this.myCustomerOverdue = myCustomerOverdue;
    }

    public String getMyCustomerRepay() {
        return myCustomerRepay;
    }

    public void setMyCustomerRepay(String myCustomerRepay) {
        this.myCustomerRepay = myCustomerRepay;
    }

    public String getMyParentMobile() {
        return myParentMobile;
    }

    public void setMyParentMobile(String myParentMobile) {
        this.myParentMobile = myParentMobile;
    }

    public String getMyParentAccount() {
        return myParentAccount;
    }

    public void setMyParentAccount(String myParentAccount) {
        this.myParentAccount = myParentAccount;
    }

    public String getMyParentAddress() {
        return myParentAddress;
    }

    public void setMyParentAddress(String myParentAddress) {
        this.myParentAddress = myParentAddress;
    }

    public String getMyParentName() {
        return myParentName;
    }

    public void setMyParentName(String myParentName) {
        this.myParentName = myParentName;
    }

    /**
     * 校验返回码是否为成功
     */
    public boolean valideResCode(String strResCode) {
        // Exact string match on "200". Calling equals on the constant makes a null code return
        // false instead of throwing, and values such as "200 " or "0200" do not count as success.
        return SCODE_SUCCESS.equals(strResCode);
    }

    /**
     * Null unless a caller sets a detail entity. While it is non-null, it drives all the order
     * getters above.
     */
    public V4OrderDetailEntity getCurV4OrderDetailEntity() {
        return this.mCurV4OrderDetailEntity;
    }

    public void setCurV4OrderDetailEntity(V4OrderDetailEntity curV4OrderDetailEntity) {
        // Assigned before the null check, so the reset setters below see no entity and clear only
        // the cached fields rather than writing into the entity being replaced.
        this.mCurV4OrderDetailEntity = curV4OrderDetailEntity;
        // Clearing the entity resets the id to "", the apply step to "-1" and the status to "0".
        // Loan money, handling rate and its display flag keep their cached values. Setting a
        // non-null entity copies nothing, so the getters switch to its values immediately.
        if (curV4OrderDetailEntity == null) {
            this.setCurOrderId(null);
            this.setCurApplyStep(null);
            this.setCurOrderStatus(null);
        }
    }

    /**
     * 该方法是为了快速获取最后一条status和apply step值,方便用户跳转.
     * 比如,不需要一条一条的解析.
     */
    public void parseJsonForOrderStatusAndApplyStep(String loanArr) {
        // Reads single top-level keys from the JSON text through JsonUtils instead of mapping the
        // whole payload to an entity.
        String curOrderStatus = JsonUtils.getString(loanArr, SO_ORDER_STATUS);
        // Only non-empty values are applied, so a payload missing orderStatus or applyStep keeps
        // the previous value. When a detail entity is set, the setters write through to it.
        if (!CommonUtils.isEmpty(curOrderStatus)) {
            this.setCurOrderStatus(curOrderStatus);
        }

        String curOrderApplyStep = JsonUtils.getString(loanArr, SO_APPLYSTEP);
        if (!CommonUtils.isEmpty(curOrderApplyStep)) {
            this.setCurApplyStep(curOrderApplyStep);
        }
    }

    /**
     * 启动指定的activity by生成完的订单status and apply step.
     */
    private void launchByOrderStatus(Context activity, String errorMsg) {
        // Routes on getCurOrderStatus, so a set detail entity decides the screen. Several branches
        // cast the Context to Activity, so callers must pass an Activity in those cases or get a
        // ClassCastException.
        switch (UserInfoEntity.INSTANCE.getCurOrderStatus()) {
            // Closed (0, which is also the default for an empty status) and applying (1) both
            // continue into launchByApplyStep.
            case UserInfoEntity.OS_CODE_CLOSED_0:
            case UserInfoEntity.OS_CODE_APPLYING_1: // 申请中
                // 进入对应的申请进度页面
                launchByApplyStep(activity, errorMsg);
                break;
            // Uses BaseActivity.launch with the plain Context, so no cast is needed here.
            case UserInfoEntity.OS_CODE_PREREVIEWPASSED_2: // 初审通过
                // 提示申请成功页面
                BaseActivity.launch(activity, AlteviaApplyResultActivity.class);
                break;
            // Needs a counselor entity already set. Otherwise only a toast is shown and nothing is
            // launched.
            case UserInfoEntity.OS_CODE_ORDERSUBMISSION_3: // 订单待提交
                // 进入客户经理确认基本资料的页面
                if (UserInfoEntity.INSTANCE.getMineCounselorEntity() != null) {
                    BaseActivity.launch(activity, AlteviaApplyDistributionCounselorActivity.class);
                } else {
                    TooltipUtils.showShortToast((Activity) activity, activity.getString(R.string.toast_no_client_manager));
                }
                break;
            // The repayment case shows a toast made of a resource string followed by errorMsg. The
            // message is not stored.
            case UserInfoEntity.OS_CODE_ORDERREFUND_4:
                TooltipUtils.showShortToast((Activity) activity, activity.getString(R.string.toast_repayment) + errorMsg);
                break;
            // Stores errorMsg, or the refusal resource text when errorMsg is empty, before opening
            // the error page.
            case UserInfoEntity.OS_CODE_FAILED_NEGATIVE_3: // 初审拒绝
            case UserInfoEntity.OS_CODE_FAILED_NEGATIVE_1: // 审核拒绝
                UserInfoEntity.INSTANCE.setErrorMsg(CommonUtils.isEmpty(errorMsg) ? activity.getString(R.string.title_tips_altevia_result_error_refuse) : errorMsg);
                // Every error-page launch in this class uses the same extra key and differs only
                // in the value: "result_refuse", "result_nostore" or "result_other_error_code".
                BaseActivity.launchWithData((Activity) activity, "tag_altevia_apply_result_error_activity", "result_refuse", AlteviaApplyResultErrorActivity.class);
                break;
            // No error message is stored here, so the no-store page sees whatever getErrorMsg held
            // before.
            case UserInfoEntity.OS_CODE_FAILED_NEGATIVE_2: // 订单网点不满足要求
                BaseActivity.launchWithData((Activity) activity, "tag_altevia_apply_result_error_activity", "result_nostore", AlteviaApplyResultErrorActivity.class);
                break;
            // 123456 is listed only for readability. The default branch handles it and every
            // unknown status in the same way, storing errorMsg as given, even if it is null.
            case UserInfoEntity.OS_CODE_FAILED_OTHERS_MICEKING: // 客户自定义失败类型， 以123456为例
            default:
                // 提示错误页
                UserInfoEntity.INSTANCE.setErrorMsg(errorMsg);
                BaseActivity.launchWithData((Activity) activity, "tag_altevia_apply_result_error_activity", "result_other_error_code", AlteviaApplyResultErrorActivity.class);
                break;
        }
    }

    /**
     * by apply step 启动对应的activity
     */
    private void launchByApplyStep(Context activity, String errorMsg) {
        // Steps are matched as exact strings. A set detail entity supplies the step through
        // getCurApplyStep.
        switch (UserInfoEntity.INSTANCE.getCurApplyStep()) {
            // -1, the initial value and the one stored for empty input, starts the flow at the
            // user agreement screen.
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_INIT:
                BaseActivity.launch(activity, UserAgreementActivity.class);
                break;
            // Each V4 step opens the same fragment host activity and selects its page through the
            // APPLY_STEP_EXTRA_KEY extra.
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_BASEINFO:
                // 去基本资料页
                BaseActivity.launchWithData((Activity) activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_BASIC_INFO, V4AlteviaApplyStepBaseFragmentActivity.class);
                break;
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_IDCARD_MOBILE:
                // 去绑定通讯运营商
                BaseActivity.launchWithData((Activity) activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CONTACT, V4AlteviaApplyStepBaseFragmentActivity.class);

                break;
            // 110 is the retry case of 100. Where 100 opens the contact step, 110 opens the
            // phone-verify step instead.
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_IDCARD_MOBILE_FAILED_RETRY:
                // 重新输入手机运营商绑定短信验证码页面
                BaseActivity.launchWithData((Activity) activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_PHONE_VERIFY, V4AlteviaApplyStepBaseFragmentActivity.class);
                break;
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_CREDIT_WANGLUOBAN:
                // 大个人-网络版-人工录入相关任务
                BaseActivity.launchWithData((Activity) activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN, V4AlteviaApplyStepBaseFragmentActivity.class);

                break;
            // Deprecated step 300 still has a target and opens VACreditVerifyQueryActivity
            // directly, without a step extra.
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_CREDIT_WANGLUOBAN_AUTH_CODE:
                // 输入授权码页面
                BaseActivity.launch(activity, VACreditVerifyQueryActivity.class);
                break;
            // 260 passes STEP_CREDIT_JIGOUBAN_2, while 240 below passes _1. The suffixes follow
            // the step codes' numeric order, not the order of the cases.
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_LIVENESS:
                // 人脸识别
                BaseActivity.launchWithData((Activity) activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_JIGOUBAN_2, V4AlteviaApplyStepBaseFragmentActivity.class);
                break;
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_FOUR_ELEMENTS:
                // 四要素验证界面
                BaseActivity.launchWithData((Activity) activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_JIGOUBAN_1, V4AlteviaApplyStepBaseFragmentActivity.class);
                break;
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_SIGNATURE:
                // 手写签名页面
                BaseActivity.launchWithData((Activity) activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_JIGOUBAN_3, V4AlteviaApplyStepBaseFragmentActivity.class);
                break;
            // 500 and the deprecated 400 both land on the pre-audit result screen.
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_WAITING_LOADING:
            case UserInfoEntity.OS_VAPPLY_STEP_CREDIT_JIGOUBAN:
                // 预审结果页
                BaseActivity.launch(activity, AlteviaApplyResultPreAuditActivity.class);
                break;
            // These deprecated steps and any unknown step launch nothing, so the caller stays on
            // its current screen.
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_MOBILE_GET_CRAWLER_STATE:
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_MOBILE_CREDIT_VERIFY:
            case UserInfoEntity.OS_VAPPLY_STEP_PAGE_CREDIT_JIGOUBAN_CREDIT_VERIFY:
            default:
                // 其余步骤不跳转
                break;
        }
    }

    /**
     * 启动指定activity by返回错误码
     */
    public void launchOtherActivityByErrorStatus(Context activity, String errorCode, String errorMsg) {
        // region assert
        Assert.assertNotNull("错误状态码不能为空", errorCode);
        // endregion
        String curErrorMsg = CommonUtils.isEmpty(errorMsg) ? "无法解析错误信息,请重新检查" : errorMsg;

        // The message is stored before the code is parsed, so it is set even if parsing then
        // throws.
        UserInfoEntity.INSTANCE.setErrorMsg(curErrorMsg);

        // The code must be decimal digits. A value such as "abc" makes Integer.parseInt throw
        // NumberFormatException, and no dialog or page is shown.
        int curErrorCode = Integer.parseInt(errorCode);
        int startErrorCodeIndex = Integer.parseInt(UserInfoEntity.SCODE_ERROR_600);
        int endErrorCodeIndex = Integer.parseInt(UserInfoEntity.SCODE_ERROR_700);
        int errorCodeIndex = Integer.parseInt(UserInfoEntity.SCODE_ERROR_800);
        // Codes 600 to 699 show a dialog. Codes 700 through 800, inclusive, open the error page.
        // Everything else, including 401, 403, 886 and 888, falls to the last branch. For example,
        // "650" shows the dialog, "702" opens the no-store page and "800" opens the generic page.
        if (curErrorCode >= startErrorCodeIndex && curErrorCode < endErrorCodeIndex) {
            //  状态码约定:600-700范围内为弹窗提示
            TooltipUtils.showDialog(activity, null, curErrorMsg, new DialogInterface.OnClickListener() {
                        // The OK handler does nothing and this branch never calls finish, so the
                        // dialog closes over the same screen.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 不退出界面
                        }
                    }, null,
                    activity.getString(R.string.dialog_btn_ok),
                    null, false, false);


        } else if (curErrorCode >= endErrorCodeIndex && curErrorCode <= errorCodeIndex) {
            //  状态码约定:700-800范围内直接跳到错误页
            AlteviaApplyResultErrorActivity.launchWithData((Activity) activity, "tag_altevia_apply_result_error_activity", UserInfoEntity.SCODE_ERROR_NO_BUSINESS_LOBBY_702.equals(errorCode) ? "result_nostore" : "result_other_error_code", AlteviaApplyResultErrorActivity.class);

            // After opening the error page, the caller is finished unless shouldFinishActivity
            // lists it as a root screen. Both launch branches cast the Context, so they need an
            // Activity.
            if (shouldFinishActivity(activity)) {
                ((Activity) activity).finish();
            }

        } else {
            // 其他错误,跳其他错误页
            AlteviaApplyResultErrorActivity.launchWithData((Activity) activity, "tag_altevia_apply_result_error_activity", "result_other_error_code", AlteviaApplyResultErrorActivity.class);

            // Same finish rule as the 700 to 800 branch, but always with the
            // "result_other_error_code" page.
            if (shouldFinishActivity(activity)) {
                ((Activity) activity).finish();
            }
        }
    }

    /**
     * 当前界面是否需要关闭
     *
     * @return 当前类不属于下列根界面时为 true
     */
    private boolean shouldFinishActivity(Context activity) {
        // Defaults to true, so any class not listed below is finished.
        boolean result = true;
        // Matching uses only the simple class name, so a renamed screen, or a class with the same
        // simple name in another package, changes the result.
        String curActivityName = activity.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so passing an anonymous Context subclass
        // fails this assertion with an AssertionFailedError.
        Assert.assertFalse("当前类名不能为空", CommonUtils.isEmpty(curActivityName));
        // A String switch compares with equals, so the names below are case-sensitive.
        switch (curActivityName) {
            case "MainNavigationFragmentActivity":
            case "HomeFragment":
            case "HomeCounselorFragment":
            case "CounselorFragment":
            case "CounselorSelfFragment":
                result = false;
                break;

            // A second group of names gets the same false result. Splitting the names into two
            // case groups does not change the behaviour.
            case "MineStaffOrAgentFragment":
            case "MineUserFragment":
            case "MoreFragment":
            case "CustomErrorActivity":
            case "UpdateViewActivity":
            case "RegisterActivity":
            case "ForgetPwdActivity":
            case "LoginActivity":
            case "LaunchActivity":
            case "LaunchIntroduceActivity":
                result = false;
                break;
            // Unlisted names fall through with result still true.
            default:
        }

        return result;
    }

    /**
     * 根据订单申请状态和申请进度跳转至相应的页面
     *
     * @param activity
     * @param errorMsg 当前有可能为订单被拒绝的状态码返回信息或者其他
     */
    public void launchOtherActivityByOrderStatus(Context activity, String errorMsg) {
        // Public entry point that only delegates to launchByOrderStatus.
        launchByOrderStatus(activity, errorMsg);
    }

    /**
     * Resets persisted account data and in-memory order state. It does not touch the user guide
     * flag, the agreement flag, the app enum cache, the customer score beat percent or the home
     * notification list.
     */
    public void clearAllData() {
        // Persisted values are overwritten with empty strings rather than removed, so their
        // getters return "" afterwards.
        this.setUserLoginToken("");
        this.setUserAccountMobile("");
        this.setUserAccountId("");
        this.setUserAccountKey("");
        this.setUserAccountName("");
        this.setUserAccountEmail("");
        // An empty string is not a known role, so setUserType stores ROLE_CUSTOMER here.
        this.setUserType("");
        // An empty portrait skips the IM refresh and only blanks the cached field.
        this.setUserAccountPortrait("");

        this.setMineCounselorBasicInfoEntity(null);
        this.setMineCounselorEntity(null);

        this.setSaleConfirmBasicInfoTips("");
        // These order setters run while the detail entity may still be set, so they also write the
        // defaults into it before it is dropped at the end.
        this.setCurOrderId("");
        // The empty step is stored as "-1", and the empty status below is stored as "0".
        this.setCurApplyStep("");

        this.setCurOrderStatus("");
        this.setCurOrderLoanMoney("");
        this.setCurOrderHandlingRate("");

        // The display flag is reset explicitly, because setCurV4OrderDetailEntity(null) leaves it
        // alone.
        this.setCurOrderHandlingRateNeedShow(false);
        this.setCurOrderCustomerScore("");

        this.setHasUnReadMessage(false);
        this.setErrorMsg("");
        // clear
        this.setRongCloudToken("");
        // Marketing counters and parent fields go back to empty strings, not to the null they
        // start with.
        this.setMyMarketingStatus("");
        this.setMyMarketingReward("");
        this.setMyCustomerNormal("");
        this.setMyCustomerRepay("");
        this.setMyCustomerOverdue("");

        this.setMyCustomerApply("");
        this.setMyParentAccount("");
        this.setMyParentName("");

        this.setMyParentAddress("");
        this.setMyParentMobile("");

        // Dropped last. The null case resets the id, step and status once more on the cached
        // fields.
        this.setCurV4OrderDetailEntity(null);

    }
}
