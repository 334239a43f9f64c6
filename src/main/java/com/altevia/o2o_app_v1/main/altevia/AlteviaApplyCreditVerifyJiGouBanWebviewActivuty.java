/*
 * Electronic signature screen: a WebView loads the signing page, built by formatting the current
 * order's ID card into InterfaceConfig.signPageUrl. The page reports the signature through a
 * JavaScript bridge named "control". Its saveSignImage stores the signImage value in a static
 * buffer and finishes this activity with a success result. The title bar's progress bar follows
 * page loading, and the error layout appears when there is no network or the main frame fails to
 * load. Back first walks the web history, then asks for confirmation before leaving.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

/**
 * 机构版签名界面
 */
public class AlteviaApplyCreditVerifyJiGouBanWebviewActivuty extends BaseActivity {

    // 返回值相关
    public static final String S_TAG_INTENT = "s_tag_intent";
    public static final int S_RESULT_CODE_SUCCESS = 11111;
    // 签名图片(Base64)
    public static StringBuilder SB_msbSignNameImageBase64 = null;

    @Bind(R.id.wv_altevia_apply_credit_verify_jigouban_webview_text)
    WebView webView;
    @Bind(R.id.rl_altevia_apply_credit_verify_jigouban_webview_error)
    RelativeLayout errorLayout;

    /**
     * Kept as a field because onProgressChanged reads its progress bar, which is why initTitleBar
     * must run before initWebView.
     */
    private TitleBarBuilder titleBarBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_credit_verify_jigouban_webview_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's own resume and pause follow the activity's lifecycle, so page timers and
        // scripts run only while the screen is visible.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and nulling keep later calls such as onBackPressed from touching a
        // destroyed WebView. Child views are removed before destroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        initWebView();
        initExtras();
    }

    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_verify_jigouban_webview_titlebar)
                .setTitle("电子签名")
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
    }

    private void showExitDialog() {
        TooltipUtils.showDialog(this
                , getString(R.string.dialog_title_cancel_apply)
                , getString(R.string.dialog_msg_cancel_apply_jigouban)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
                , null
                , getString(R.string.dialog_btn_ok)
                , getString(R.string.dialog_btn_cancel)
        );
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the previous page inside the WebView, and only with no history
        // left does it offer to exit.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            showExitDialog();
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings(); // 获取WebView设置，用于管理WebView
        webSettings.setJavaScriptEnabled(true); // 支持Java脚本
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView. Returning true marks the navigation
                // as handled, so no outside browser is opened.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main page, or a callback without a request, shows the error
                // layout. Failed images or scripts inside the page are ignored.
                if (request == null || request.isForMainFrame()) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown at the first progress report and hidden at 100. For example,
                // reports of 30, 70 and 100 show the bar at 30, move it to 70, then hide it.
                ProgressBar bar = titleBarBuilder.getProgressBar();
                if (bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // Page script reaches the methods of JsToJavaCallback through the name "control", for
        // example by calling control.saveSignImage with a JSON string.
        webView.addJavascriptInterface(new JsToJavaCallback(), "control");

        // Without a network the page is not requested at all, and the error layout is shown
        // straight away.
        if (HttpUtil.isNetworkAvailable(this)) {
            webView.loadUrl(String.format(InterfaceConfig.signPageUrl, UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderIdcard()));
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private class JsToJavaCallback {
        /**
         * Called from page script on the WebView's bridge thread, not the UI thread. str is JSON,
         * and only its signImage field is kept. The buffer is emptied first, so an earlier
         * signature is never appended to. The activity then finishes with S_TAG_INTENT and
         * S_RESULT_CODE_SUCCESS, naming AlteviaApplyCreditVerifyJiGouBanActivity as the target.
         */
        @JavascriptInterface
        public void saveSignImage(String str) {
            // 响应回调
            if (SB_msbSignNameImageBase64 == null) {
                SB_msbSignNameImageBase64 = new StringBuilder();
            }
            SB_msbSignNameImageBase64.setLength(0);
            SB_msbSignNameImageBase64.append(JsonUtils.getString(str, "signImage"));
            finishWithResult(AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.this, S_TAG_INTENT, null, AlteviaApplyCreditVerifyJiGouBanActivity.class, S_RESULT_CODE_SUCCESS);
        }
    }

    private void initExtras() {

    }
}
