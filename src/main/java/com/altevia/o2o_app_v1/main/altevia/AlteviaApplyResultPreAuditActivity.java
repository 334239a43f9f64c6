/*
 * Drives the waiting screen for an order's pre-review. onCreate sets up the title bar and a web
 * view showing a loading page. It then either polls a crawler-state endpoint for the order's
 * mobile bill or goes straight to a pre-review request. A pre-review reply either schedules
 * another attempt through the shared Handler while showing the server's message in the page
 * through JavaScript, or writes the result into the shared UserInfoEntity and hands off to the
 * screen chosen by order status before finishing. onDestroy cancels anything still queued on the
 * Handler.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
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

public class AlteviaApplyResultPreAuditActivity extends BaseActivity {

    @Bind(R.id.btn_altevia_apply_pre_result_altevia_refresh)
    Button refreshButton;
    @Bind(R.id.wb_altevia_apply_pre_result_altevia_webview)
    WebView webView;
    @Bind(R.id.rl_altevia_apply_pre_result_altevia_webview_error)
    RelativeLayout webViewErrorLayout;

    private AlteviaMobileEntity mobileEntity;
    private UserInfoEntity userInfoEntity;
    private AlteviaBankEntity bankEntity;
    private TitleBarBuilder titleBarBuilder = null;

    /**
     * Holds the last message meant for the page, so onPageFinished can show a message that arrived
     * before the page could run JavaScript.
     */
    private String loadingMessage = "努力加载中，请稍后...";
    /**
     * Becomes true once the loading page has finished. Before that, updateErrorMessage only stores
     * the text.
     */
    private boolean pageFinished = false;

    /**
     * Created in initWebView before any request starts. Every delayed poll and retry is posted
     * here, so onDestroy can cancel them.
     */
    private Handler handler = null;
    /**
     * Each scheduled poll uses up one retry before querying again. retryCount is decremented only
     * here.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            retryCount--;
            queryCrawlerState();
        }
    };
    /**
     * Retries the pre-review request, both after a request error and after a reply that is not yet
     * OK.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            continueToPreAudit();
        }
    };

    private boolean requesting = false;
    /**
     * With 6 retries, the first query runs at 6 and each scheduled poll drops the count by one.
     * The seventh query that still reports waiting, or fails, sees 0 and gives up by marking the
     * crawler ignored.
     */
    private int retryCount = 6;
    /**
     * Serves both as the fixed crawler poll delay and as the minimum delay before a pre-review
     * retry.
     */
    private int retryIntervalMs = 30 * 1000;

    /**
     * The three entities are the shared INSTANCE objects, so order data read and written here is
     * seen by other screens that use them.
     */
    public AlteviaApplyResultPreAuditActivity() {
        this.mobileEntity = AlteviaMobileEntity.INSTANCE;
        this.userInfoEntity = UserInfoEntity.INSTANCE;
        this.bankEntity = AlteviaBankEntity.INSTANCE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_result_pre_audit_activity);
        ButterKnife.bind(this);
        initViews();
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
        // After this the web view is null. updateErrorMessage checks for null and falls back to a
        // toast.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
        // Removing the runnables stops queued polls and retries from running against a finished
        // screen. removeCallbacksAndMessages(null) also clears anything else posted to the
        // handler.
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
            handler.removeCallbacks(refreshRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /*******************************
     * 初始化工作
     *********************************/
    private void initViews() {
        initTitleBar();
        initWebView();
        initData();
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_pre_result_titlebar)
                .setTitle(R.string.title_altevia_apply)
                .setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow asks before leaving and stays on the current flow. The
                        // right-hand action passes true to also open the counselor tab.
                        showCancelDialog(false);
                    }
                })
                .setRightText(R.string.title_credit_counselor).setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(true);
                    }
                });
    }

    private void showCancelDialog(final boolean toCounselor) {
        TooltipUtils.showDialog(AlteviaApplyResultPreAuditActivity.this, getString(R.string.dialog_title_cancel_apply), getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the dialog is confirmed, and the screen finishes either
                        // way. Because the cancel listener is null, dismissing the dialog leaves
                        // the audit running.
                        if (toCounselor) {
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyResultPreAuditActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving the screen at once.
        showCancelDialog(false);
    }

    private void initWebView() {
        // The handler must exist before the requests started below, since their callbacks post to
        // it.
        handler = new Handler();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this web view instead of leaving the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page can now run changeErrorMsg, so the stored message is pushed in right
                // away.
                pageFinished = true;
                AlteviaApplyResultPreAuditActivity.this.updateErrorMessage(view, loadingMessage);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main page, or one without request info, shows the error
                // layout. Failed sub-resources are ignored.
                if (request == null || request.isForMainFrame()) {
                    webViewErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The title-bar progress bar is shown while the page loads and hidden once
                // progress reaches 100.
                ProgressBar bar = titleBarBuilder.getProgressBar();
                if (bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceId) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }
        };
        webView.setWebChromeClient(client);
        webView.requestFocusFromTouch();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load fetch the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Move events are consumed so the page cannot be dragged or scrolled. Taps and
                // other events still reach the web view.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // The loading page starts loading here, independently of the requests that follow.
        checkNetworkAndLoad();

        String orderMobileToken = userInfoEntity.getCurV4OrderDetailEntity().getOrderMobileToken();
        // An empty token is also replaced in the shared order entity, so later reads see the
        // ignore marker.
        if (CommonUtils.isEmpty(orderMobileToken)) {
            orderMobileToken = "ignore_mobile_token";
            userInfoEntity.getCurV4OrderDetailEntity().setOrderMobileToken("ignore_mobile_token");
        }

        // Any token starting with "ignore", including one prefixed by markCrawlerIgnored, skips
        // crawler polling.
        if ("ignore_mobile_token".equals(orderMobileToken) || orderMobileToken.startsWith("ignore")) {
            //mobile_token被忽略掉，转到进件借口
            continueToPreAudit();
        } else {
            queryCrawlerState();
        }
    }

    /**
     * 判断是否连接网络，然后决定是否加载页面
     */
    private void checkNetworkAndLoad() {
        // The refresh button also calls this. It only reloads the page and hides or shows the
        // error layout; it does not restart the audit requests.
        if (HttpUtil.isNetworkAvailable(AlteviaApplyResultPreAuditActivity.this) && webView != null) {
            webViewErrorLayout.setVisibility(View.GONE);
            webView.loadUrl(InterfaceConfig.loadingPageUrl);
        } else {
            webViewErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {

    }

    private void queryCrawlerState() {
        // Without the HTTP helper the flow stops here and no pre-review is sent.
        if (mHttpUtil == null) {
            return;
        }

        // A bill id that is absent or marked with "ignore" leaves nothing to poll, so the flow
        // moves on to pre-review.
        if (CommonUtils.isEmpty(userInfoEntity.getCurV4OrderDetailEntity().getOrderMobileBillId())
                || userInfoEntity.getCurV4OrderDetailEntity().getOrderMobileBillId().startsWith("ignore")) {
            markCrawlerIgnored();
            return;
        }

        mHttpUtil.setLoadingEnabled(false);
        requesting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("id", userInfoEntity.getCurV4OrderDetailEntity().getOrderMobileBillId());
        mHttpUtil.postMapString(HttpUtil.buildBdUrl("/mobile/query/GetCrawlerStateById/Json"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                CommonUtils.log(getClass(), json);
                //获取爬虫信息成功
                String statusCode = JsonUtils.getString(json, "StatusCode");
                // StatusCode "0" means the reply carries Result. Any other status, or a code that
                // mobileEntity treats as neither OK nor waiting, gives up on the crawler and
                // continues to pre-review.
                if ("0".equals(statusCode)) {
                    String result = JsonUtils.getString(json, "Result");
                    String code = JsonUtils.getString(result, "Code");

                    if (mobileEntity.getIsGetCrawlerStateOk(code)) {
                        continueToPreAudit();
                    } else if (mobileEntity.getIsGetCrawlerStateWaiting(code)) {
                        requesting = false;
                        if (retryCount > 0) {
                            handler.postDelayed(pollRunnable, retryIntervalMs);
                        } else {
                            //已等待6次，即3分钟
                            markCrawlerIgnored();
                        }
                    } else {
                        markCrawlerIgnored();
                    }
                } else {
                    markCrawlerIgnored();
                }
            }

            @Override
            public void onError(String err) {
                // A failed request is polled again after the retry interval while retries remain.
                requesting = false;
                if (retryCount > 0) {
                    handler.postDelayed(pollRunnable, retryIntervalMs);
                } else {
                    markCrawlerIgnored();
                }
            }
        });
    }

    private void markCrawlerIgnored() {
        // Prefixes the current token, so "abc" becomes "ignore_android_abc". The
        // startsWith("ignore") check in initWebView then skips polling whenever this screen is
        // created again for the same order.
        userInfoEntity.getCurV4OrderDetailEntity().
                setOrderMobileToken("ignore_android_" + userInfoEntity.getCurV4OrderDetailEntity().getOrderMobileToken());
        continueToPreAudit();
    }

    /**
     * Single entry point for the pre-review step, used by the crawler path, the ignore path and
     * refreshRunnable.
     */
    private void continueToPreAudit() {
        requestPreReview();
    }

    /**
     * 提交征信报告信息
     */
    private void submitCreditReportCheck() {
        // Posts the current order's mobile token, credit report id and serial number to the
        // /orders/3/{orderId} path with the user token query appended. The reply goes to the same
        // handler as pre-review. An error schedules refreshRunnable, which retries pre-review
        // rather than this request.
        mHttpUtil.setLoadingEnabled(false);
        requesting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("mobileToken", userInfoEntity.getCurV4OrderDetailEntity().getOrderMobileToken());
        params.put("creditReportId", userInfoEntity.getCurV4OrderDetailEntity().getOrderCreditReportId());
        params.put("creditReportSN", userInfoEntity.getCurV4OrderDetailEntity().getOrderCreditReportSN());

        String path = String.format("/altevia/o2o/orders/3/%s", userInfoEntity.getCurOrderId());
        mHttpUtil.postJson(HttpUtil.buildDomainUrl(path) + userInfoEntity.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                handlePreAuditResponse(json);
            }

            @Override
            public void onError(String err) {
                requesting = false;
                handler.postDelayed(refreshRunnable, retryIntervalMs);
            }
        });
    }

    private void requestPreReview() {
        mHttpUtil.setLoadingEnabled(false);
        requesting = true;
        // The PUT body is an empty map, so the order id in the path and the appended token
        // identify the request.
        HashMap<String, Object> params = new HashMap<>();

        String path = String.format("/altevia/o2o/orders/%s/prereview", userInfoEntity.getCurOrderId());
        mHttpUtil.putJson(HttpUtil.buildDomainUrl(path) + userInfoEntity.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String json) {
                handlePreAuditResponse(json);
            }

            @Override
            public void onError(String err) {
                requesting = false;
                // A failed request is sent again after the fixed 30000 ms interval, with no retry
                // limit.
                handler.postDelayed(refreshRunnable, retryIntervalMs);
            }
        });
    }

    private void handlePreAuditResponse(String json) {
        String code = JsonUtils.getString(json, "code");
        // A valid code leads on to isOK inside data, and only the exact string "true" counts as
        // OK.
        if (userInfoEntity.valideResCode(code)) {
            String data = JsonUtils.getString(json, "data");
            String isOK = JsonUtils.getString(data, "isOK");
            handleAuditResult(data, "true".equals(isOK));
        } else {
            String message = JsonUtils.getString(json, "message");
            if (CommonUtils.isEmpty(message)) {
                // With no server message, a generic network error string is shown.
                message = getString(R.string.net_error_ununited);
            }
            userInfoEntity.setErrorMsg(message);
            // The order status is set to "-3" before launchOtherActivityByOrderStatus picks the
            // next screen from it. This screen then finishes.
            userInfoEntity.setCurOrderStatus("-3");
            userInfoEntity.launchOtherActivityByOrderStatus(AlteviaApplyResultPreAuditActivity.this, message);
            finish();
        }
    }

    private void handleAuditResult(final String json, boolean isOK) {
        // Not OK means the review is still pending: the server message is shown and another
        // attempt is scheduled.
        if (!isOK) {
            showWaitingAndRetry(json);
        } else {
            String message = JsonUtils.getString(json, "message");
            final String btnMsg = JsonUtils.getString(json, "btnMsg");

            // With no message, the result is applied at once. Otherwise it waits until the
            // dialog's single button is pressed; the button shows btnMsg or the default OK text.
            if (CommonUtils.isEmpty(message)) {
                finishAudit(json);
            } else {
                TooltipUtils.showDialog(this, null, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAudit(json);
                    }
                }, null, CommonUtils.isEmpty(btnMsg) ? getString(R.string.dialog_btn_ok) : btnMsg, null, false, false);
            }
        }
    }

    private void finishAudit(String json) {
        // Order status and apply step are parsed from the reply first, so the check below sees the
        // new status.
        userInfoEntity.parseJsonForOrderStatusAndApplyStep(json);

        // Only status "2" copies the offer figures into the shared entity and sets the apply step
        // to "-1". Other statuses go straight to the next screen.
        if ("2".equals(userInfoEntity.getCurOrderStatus())) {
            userInfoEntity.setCurApplyStep("-1");

            //授信金额
            String loanMoney = JsonUtils.getString(json, "loanMoney");
            userInfoEntity.setCurOrderLoanMoney(loanMoney);
            //手续费率
            String handlingRate = JsonUtils.getString(json, "handlingRate");
            userInfoEntity.setCurOrderHandlingRate(handlingRate);
            //是否显示rate
            String displayHandlingRate = JsonUtils.getString(json, "displayHandlingRate");
            userInfoEntity.setCurOrderHandlingRateNeedShow("true".equals(displayHandlingRate));
            //几星
            String customerScore = JsonUtils.getString(json, "customerScore");
            userInfoEntity.setCurOrderCustomerScore(customerScore);
            //击败多少人
            String percent = JsonUtils.getString(json, "percent");
            userInfoEntity.setCurCustomerScoreBeatPercent(percent);
        }

        // The next screen depends on the status now stored, and this screen finishes afterwards.
        userInfoEntity.launchOtherActivityByOrderStatus(this, "");
        finish();
    }

    private void showWaitingAndRetry(String json) {
        String message = JsonUtils.getString(json, "message");

        String waitSeconds = JsonUtils.getString(json, "intervalSecond");
        int seconds;
        try {
            // A missing or non-numeric intervalSecond becomes 0, which then falls back to the
            // minimum delay.
            seconds = Integer.parseInt(waitSeconds);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        int milSeconds = seconds * 1000;
        // For example, "10" gives 10000 ms, which is raised to 30000, while "45" gives 45000 and
        // is kept.
        if (milSeconds < retryIntervalMs) {
            //少于30秒时，默认30秒后重试
            milSeconds = retryIntervalMs;
        }
        // Shows the server's waiting message in the page, or stores it until the page has finished
        // loading.
        this.updateErrorMessage(webView, message);
        handler.postDelayed(refreshRunnable, milSeconds);
    }

    private void updateErrorMessage(WebView webView, String message) {
        // Stored first so onPageFinished can replay it later.
        loadingMessage = message;
        if (webView != null) {
            if (pageFinished) {
                // 转义后放入JS字符串字面量
                String escaped = String.valueOf(message).replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are doubled before quotes and line breaks are escaped. Otherwise the
                // backslashes added for those would be doubled again, and the message could end
                // the JavaScript string literal early.
                webView.loadUrl(String.format("javascript:changeErrorMsg(\"%s\")", escaped));
            }
        } else {
            // With no web view, the message is shown as a short toast instead.
            TooltipUtils.showShortToast(this, message);
        }
    }

    @OnClick({R.id.btn_altevia_apply_pre_result_altevia_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_altevia_apply_pre_result_altevia_refresh:
                //重载view
                CommonUtils.log(AlteviaApplyResultPreAuditActivity.class, "btn_altevia_apply_result_apply_confirm");
                // Only the page and the error layout are refreshed. Any polling or pre-review
                // retry already queued keeps running.
                checkNetworkAndLoad();
                break;
            default:
                break;
        }
    }

}
