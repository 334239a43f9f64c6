/*
 * Hosts an electronic-signature web page in a WebView and waits for the page to call back through
 * a JavaScript bridge named "control". The page URL is InterfaceConfig.signPageUrl filled with
 * getOrderIdcard from the current V4 order. The bridge's saveSignImage acts only while the most
 * recently started page is on the same host as the sign page. It then stores the two base64 images
 * in static builders and finishes with S_RESULT_CODE_SUCCESS. Main-frame load errors, or starting
 * without a network, show the error layout, and the back key walks back through web history before
 * asking to leave.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyCreditVerifyJigoubanFragment;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class AlteviaApplyCreditVerifyJiGouBanWebviewActivity extends BaseActivity {
    /**
     * Result code and intent key expected by V4AlteviaApplyCreditVerifyJigoubanFragment. The
     * intent value is sent as null, and the images travel in the static builders below.
     */
    public static final int S_RESULT_CODE_SUCCESS = 11111;
    public static final String S_TAG_INTENT = "s_tag_intent";
    @Bind(R.id.wv_altevia_apply_credit_verify_jigouban_webview_text)
    WebView webView;
    @Bind(R.id.rl_altevia_apply_credit_verify_jigouban_webview_error)
    RelativeLayout errorLayout;

    /**
     * Kept so onProgressChanged can reach the title bar's progress bar; initTitleBar runs before
     * initWebView, so this is set before any progress arrives.
     */
    private TitleBarBuilder titleBarBuilder = null;

    /**
     * Set once in initWebView from the sign URL; it stays null when the screen starts offline, and
     * then isSignPageUrl always returns false.
     */
    private volatile String signPageHost = null;
    /**
     * These fields are volatile because JavaScript interface methods run on a WebView background
     * thread, while onPageStarted writes currentPageUrl on the main thread.
     */
    private volatile String currentPageUrl = null;

    /**
     * Static, so the images outlive this activity and can be read after it finishes; they are
     * created on first use and emptied at the start of each save.
     */
    public static StringBuilder SB_msbSignNameWithAgreementImageBase64 = null;
    public static StringBuilder SB_msbSignNameImageBase64              = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_credit_verify_jigouban_webview_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override protected void onResume() {
        super.onResume();
        // Forwarding resume and pause keeps the WebView's own processing in step with the screen.
        webView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The null check and the null assignment let onBackPressed tell that the WebView is gone.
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
        initOptional();
    }

    private void initTitleBar() {
        titleBarBuilder =
                new TitleBarBuilder(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.this,
                        R.id.tb_altevia_apply_credit_verify_jigouban_webview_titlebar)
                        .setTitle("电子签名").setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Confirming finishes with no result set, so the caller does not receive
     * S_RESULT_CODE_SUCCESS.
     */
    private void showCancelDialog() {
        TooltipUtils.showDialog(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply_jigouban),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel));
    }

    @Override public void onBackPressed() {
        // With back history the WebView steps back. Without it the user confirms leaving, and once
        // the WebView is gone the screen finishes straight away.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (webView != null) {
            showCancelDialog();
        } else {
            finish();
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is kept inside this WebView, so each new page passes through
            // onPageStarted and updates currentPageUrl.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // currentPageUrl is recorded as soon as a page starts, so the bridge check always
                // uses the latest navigation, including a redirect.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override public void onReceivedError(WebView view, WebResourceRequest request,
                                                  WebResourceError error) {
                // Only main-frame failures, or a request that is null, show the error layout;
                // failed images or scripts inside the page are ignored.
                if (request == null || request.isForMainFrame()) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is shown on the first update and hidden at 100, so each page
                // load shows it again.
                ProgressBar progressBar = titleBarBuilder.getProgressBar();
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        JsToJavaCallback jstoJavaCallback = new JsToJavaCallback();
        // The page calls control.saveSignImage(json) to return the signature images.
        webView.addJavascriptInterface(jstoJavaCallback, "control");
        // When offline, only the error layout is shown and nothing loads, so signPageHost stays
        // null.
        if (!HttpUtil.isNetworkAvailable(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.this)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            String format = String.format(InterfaceConfig.signPageUrl,
                    UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderIdcard());
            // The host is taken before the load starts, so it is in place before any page can call
            // the bridge.
            signPageHost = Uri.parse(format).getHost();
            webView.loadUrl(format);
        }
    }

    /**
     * Returns false if either value is null or the URL has no host; otherwise it compares only the
     * host, ignoring letter case, so any path on the sign host passes.
     */
    private boolean isSignPageUrl(String url) {
        if (url == null || signPageHost == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(signPageHost);
    }

    private class JsToJavaCallback {

        @JavascriptInterface
        public void saveSignImage(String json) {
            // The check uses the last page started in the WebView, not the frame that made the
            // call.
            if (!isSignPageUrl(currentPageUrl)) {
                return;
            }
            if(SB_msbSignNameWithAgreementImageBase64 == null) {SB_msbSignNameWithAgreementImageBase64 = new StringBuilder();}
            if(SB_msbSignNameImageBase64 == null) {SB_msbSignNameImageBase64 = new StringBuilder();}
            // Clearing the builders first means a repeated call replaces the earlier images
            // instead of adding to them.
            SB_msbSignNameWithAgreementImageBase64.setLength(0);
            SB_msbSignNameImageBase64.setLength(0);
            // signImage goes into the with-agreement builder and personalImage into the name-only
            // builder; the fragment reads them from these static fields.
            SB_msbSignNameWithAgreementImageBase64.append(JsonUtils.getString(json,
                    "signImage"));
            SB_msbSignNameImageBase64.append(JsonUtils.getString(json,
                    "personalImage"));
            // The intent extra is sent with a null value, so the success code is the only signal
            // that the static builders now hold fresh images.
            finishWithResult(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.this,
                    S_TAG_INTENT, null,
                    V4AlteviaApplyCreditVerifyJigoubanFragment.class,
                    S_RESULT_CODE_SUCCESS);
        }
    }                                                  // end class JsToJavaCallback

    private void initOptional() {
    }
}                                                  // end class
