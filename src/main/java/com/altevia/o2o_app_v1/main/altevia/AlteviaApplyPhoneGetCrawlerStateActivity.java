/*
 * Shows a crawler web page while polling a server for the state of a phone-data crawl, then
 * reports an apply step for the current order and sends the user on. onCreate binds views and runs
 * initView, which builds the title bar, loads the web view, and either submits a step at once or
 * starts queryCrawlerState. A query result leads to submitStep, to a delayed retry through handler
 * and retryRunnable, or to fallbackToNextStep. submitStep's reply updates the shared
 * UserInfoEntity and feeds showStepMessage, which launches the next screen.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取手机爬虫状态页面
 */

public class AlteviaApplyPhoneGetCrawlerStateActivity extends BaseActivity {

    /**
     * These three fields are package-visible so the companion ViewBinder can assign and clear
     * them; they are null before ButterKnife.bind and after unbind.
     */
    @Bind(R.id.btn_altevia_apply_phone_get_crawler_state_refresh)
    Button refreshButton;

    @Bind(R.id.wb_altevia_apply_phone_get_crawler_state_webview)
    WebView webView;

    @Bind(R.id.rl_altevia_apply_phone_get_crawler_state_webview_error)
    RelativeLayout webViewErrorLayout;

    /**
     * Shared singletons: the token prefix added in fallbackToNextStep and the order status and
     * apply step written in submitStep change state that outlives this screen.
     */
    private AlteviaMobileEntity mobileEntity = AlteviaMobileEntity.INSTANCE;
    private UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;
    private AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
    /**
     * Built in initTitleBar and used by the chrome client for page titles and the progress bar, so
     * initTitleBar must run before initWebView.
     */
    private TitleBarBuilder titleBarBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_phone_get_crawler_state_activity);
        ButterKnife.bind(this);
        // initView uses the bound fields, so it must follow ButterKnife.bind.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);

        // Removing pending callbacks stops a queued retryRunnable from querying after the activity
        // is gone, and a null handler makes retryLater return without posting or falling back.
        if (handler != null) {
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Order matters: titleBarBuilder must exist before initWebView installs clients that use it,
     * and initWebView may already start network calls.
     */
    private void initView() {
        initTitleBar();
        initWebView();
        initData();
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_altevia_apply_phone_get_crawler_state_titlebar)
                .setTitle(R.string.title_altevia_apply_verify_phone)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //返回
                        showCancelDialog(false);
                    }
                })
                .setRightText(R.string.title_credit_counselor)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //信用顾问
                        showCancelDialog(true);
                    }
                });
    }

    /***
     * 弹窗确认
     * @param openCounselor 是否打开顾问页
     */
    private void showCancelDialog(final boolean openCounselor) {
        // Confirming finishes the activity, opening the main navigation at the counselor tab first
        // when openCounselor is true.
        TooltipUtils.showDialog(this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (openCounselor) {
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyPhoneGetCrawlerStateActivity.this,
                                    R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation instead of closing at once.
        showCancelDialog(false);
    }

    private void initWebView() {

        // Created before any query so retryLater can post retries; onDestroy clears it.
        handler = new Handler();

        WebViewClient webViewClient = new WebViewClient() {
            // Every link is loaded in this same web view, and true is returned so the system does
            // not hand the URL to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is only called on API 23 and above, for any failed resource of the
                // page; only a main frame error shows the error layout.
                if (request == null || request.isForMainFrame()) {
                    webViewErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles replace the title bar text set in initTitleBar.
                titleBarBuilder.setTitle(title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown for any progress below completion and hidden at 100; for
                // example 40 shows it at 40 percent and 100 hides it.
                ProgressBar progressBar = titleBarBuilder.getProgressBar();
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {

            }
        };

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.requestFocusFromTouch();
        webView.getSettings().setJavaScriptEnabled(true);

        // The page loads whichever branch follows.
        loadCrawlerPage();

        // A token equal to ignore_mobile_token skips polling: the step is submitted directly, 150
        // when mobile auth verification is needed and 200 otherwise.
        if ("ignore_mobile_token".equals(mobileEntity.getToken())) {
            submitStep(mobileEntity.getIsNeedVerifyMobileAuth() ?
                    "150" : "200");
        } else {
            queryCrawlerState();
        }
    }

    private void loadCrawlerPage() {

        // With no network or no web view the error layout is shown instead; the refresh button
        // calls this method again.
        if (HttpUtil.isNetworkAvailable(this) && webView != null) {
            webViewErrorLayout.setVisibility(View.GONE);
            webView.loadUrl(InterfaceConfig.CRAWLER_PAGE_URL);
        } else {
            webViewErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {

    }

    /**
     * Each run spends one retry before querying again; only retryLater posts it.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retryCount--;
            queryCrawlerState();
        }
    };

    private boolean requesting = false;
    /**
     * Six delayed retries: the first query plus six retries make seven queries and about 300
     * seconds of waiting before fallbackToNextStep.
     */
    private int retryCount = 6;//50 * 6 = 300秒
    /**
     * In milliseconds, as handler.postDelayed expects.
     */
    private int retryDelay = 50000;//50秒

    private Handler handler = null;

    private void queryCrawlerState(){

        // Without mHttpUtil the flow cannot go on, so a toast is shown and the screen closes.
        if (mHttpUtil == null) {
            TooltipUtils.showShortToast(this, "流程跳转出错,请重新尝试");
            finish();
        } else {
            mHttpUtil.showErrorDialog = false;
            requesting = true;
            Map<String, Object> params = new HashMap<>();
            // The crawl is looked up by the mobile entity's login id.
            params.put("id", mobileEntity.getUserLoginId());
            mHttpUtil.postMapString(HttpUtil.buildBdUrl("/mobile/query/GetCrawlerStateById/Json"), params, true, new RequestListener() {
                @Override
                public void onSuccess(String responseInfo) {

                    String code = JsonUtils.getString(responseInfo, "StatusCode");
                    // Only StatusCode 0 reads Result.Code, which the mobile entity classes as done
                    // or waiting; any other code, or any other status, falls back.
                    if ("0".equals(code)) {
                        String result = JsonUtils.getString(responseInfo, "Result");
                        String resultCode = JsonUtils.getString(result, "Code");
                        if (mobileEntity.getIsGetCrawlerStateOk(resultCode)) {
                            //手机爬取成功或已爬取
                            String nexStep = "200";
                            if (CommonUtils.isEmpty(result) || !"1".equals(JsonUtils.getString(result, "IsAuth"))) {
                                nexStep = "150";
                            }
                            if (!mobileEntity.getIsNeedVerifyMobileAuth()) {
                                nexStep = "200";
                            }

                            submitStep(nexStep);
                            return;
                        } else if (mobileEntity.getIsGetCrawlerStateWaiting(resultCode)) {
                            //等待重试
                            requesting = false;
                            retryLater();
                        } else {
                            fallbackToNextStep();
                        }
                    } else {
                        fallbackToNextStep();
                    }
                }

                @Override
                public void onError(String message) {
                    // A failed request is retried after retryDelay like a waiting result, spending
                    // the same retries.
                    requesting = false;
                    retryLater();
                }
            });
        }
    }

    /**
     * Queries again after retryDelay while retries remain, otherwise falls back. Nothing is done
     * once the activity is gone.
     */
    private void retryLater() {
        if (handler == null) {
            return;
        }
        if (retryCount > 0) {
            handler.postDelayed(retryRunnable, retryDelay);
        } else {
            fallbackToNextStep();
        }
    }

    /***
     * 回退
     */
    private void fallbackToNextStep() {
        // Prefixes the token before submission, so submitStep sends the marked token; for example
        // a token abc is sent as ignore_android_abc.
        mobileEntity.setToken("ignore_android_" + mobileEntity.getToken());

        // Same step choice as the ignore_mobile_token path: 150 when mobile auth verification is
        // needed, 200 otherwise.
        submitStep(mobileEntity.getIsNeedVerifyMobileAuth() ?
                "150" : "200");
    }


    /**
     * Reports the step for the current order with a PUT of the mobile token, phone number, login
     * id and step. A valid reply stores any non-empty orderStatus and applyStep on the user
     * entity, then passes data.message and data.isCancelable to showStepMessage. An invalid code
     * goes to the user entity's error-status routing, and a failed request shows its message and
     * closes the screen.
     */
    private void submitStep(final String step){
        //下一步
        if (CommonUtils.isEmpty(step)) {
            TooltipUtils.showShortToast(this, "申请步骤错误,请检查代码");
            finish();
            return;
        }
        mHttpUtil.showErrorDialog = false;
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

        //提交更改状态
        Map<String, Object> param = new HashMap<>();
        param.put("mobileToken", mobileEntity.getToken());
        param.put("orderMobile", mobileEntity.getUserMobileNum());
        param.put("mobileBillId", mobileEntity.getUserLoginId());
        param.put("step", step);

        // The order id fills the path, and the user's token query is appended after it.
        String url = HttpUtil.buildDomainUrl(String.format("/altevia/o2o/orders/%s/mobileToken",
                userInfo.getCurOrderId())) + userInfo.getAppendTokenQ();
        mHttpUtil.putJson(url, param, new RequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                String resultCode = JsonUtils.getString(responseInfo, "code");
                if (userInfo.valideResCode(resultCode)) {
                    String data = JsonUtils.getString(responseInfo, "data");
                    String orderStatus = JsonUtils.getString(data, "orderStatus");
                    // Empty fields keep the stored status and step, so showStepMessage then reads
                    // the earlier apply step.
                    if (!CommonUtils.isEmpty(orderStatus)) {
                        userInfoEntity.setCurOrderStatus(orderStatus);
                    }
                    String applyStep = JsonUtils.getString(data, "applyStep");
                    if (!CommonUtils.isEmpty(applyStep)) {
                        userInfoEntity.setCurApplyStep(applyStep);
                    }
                    String message = JsonUtils.getString(data, "message");
                    String isCancelable = JsonUtils.getString(data, "isCancelable");

                    showStepMessage(message, isCancelable);
                } else {
                    userInfo.launchOtherActivityByErrorStatus(AlteviaApplyPhoneGetCrawlerStateActivity.this, resultCode,
                            JsonUtils.getString(responseInfo, "message"));
                }
            }

            @Override
            public void onError(String message) {
                TooltipUtils.showShortToast(AlteviaApplyPhoneGetCrawlerStateActivity.this, message);
                finish();
            }
        });
    }

    /***
     * 展示步骤消息
     * @param message 提示信息
     * @param isCancelable 是否可跳过
     */
    private void showStepMessage(String message, String isCancelable) {
        // Only apply step 150 with a non-empty message asks the user; any other step, or 150 with
        // no message, goes straight to the screen for the order status and closes this one.
        if ("150".equals(userInfoEntity.getCurApplyStep())) {
            if (CommonUtils.isEmpty(message)) {
                userInfoEntity.launchOtherActivityByOrderStatus(this, "");
                finish();
            } else {
                // The second button's label is empty unless isCancelable is the string true.
                String skipLabel = "true".equals(isCancelable) ? getString(R.string.altevia_apply_phone_verify_retry_continue) : "";

                TooltipUtils.showDialog(this,
                        getString(R.string.dialog_title_cancel_apply),
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The first button, labelled as skipping the step, moves on by
                                // order status and closes this screen.
                                userInfoEntity.launchOtherActivityByOrderStatus(AlteviaApplyPhoneGetCrawlerStateActivity.this, "");
                                finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Resubmits with step 100, whose reply comes back through
                                // showStepMessage.
                                submitStep("100");
                            }
                        },
                        getString(R.string.altevia_apply_phone_verify_retry_skip_step),
                        skipLabel,
                        false,
                        false);

            }
        } else {
            userInfoEntity.launchOtherActivityByOrderStatus(this, "");
            finish();
        }
    }

    @OnClick({R.id.btn_altevia_apply_phone_get_crawler_state_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_altevia_apply_phone_get_crawler_state_refresh:
                // Refresh only reloads the web page; it does not restart crawler polling.
                CommonUtils.trackEvent(AlteviaApplyPhoneGetCrawlerStateActivity.class, "btn_altevia_apply_result_apply_confirm");
                loadCrawlerPage();
                break;
            default:
                break;
        }
    }

}
