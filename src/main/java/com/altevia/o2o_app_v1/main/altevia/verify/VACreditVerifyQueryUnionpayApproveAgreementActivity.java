/*
 * Shows an agreement page in a WebView, with a progress bar in the title bar and an error layout
 * when there is no network. onCreate inflates the layout, binds the views, builds the title bar
 * and then configures the WebView. The WebView's progress callback reads the title bar's progress
 * bar, so the title bar has to exist first. The activity's resume and pause are passed on to the
 * WebView, and destruction unbinds the views.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.os.Bundle;
import android.view.View;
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
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

/**
 * Description：银联身份认证协议
 */

public class VACreditVerifyQueryUnionpayApproveAgreementActivity extends BaseActivity {

    @Bind(R.id.wb_unionpay_approve_agreement_activity_webview)
    WebView webView;
    @Bind(R.id.rl_unionpay_approve_agreement_activity_webview_error)
    RelativeLayout errorLayout;

    private TitleBarBuilder titleBarBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the views
        // inside it.
        setContentView(R.layout.va_credit_verify_query_unionpay_approve_agreement_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Forwards the activity lifecycle so the WebView resumes and pauses its own work along
        // with the screen.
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
        ButterKnife.unbind(this);
    }

    private void initViews() {

        initTitleBar();
        // initTitleBar runs first because progress callbacks from the load started here read
        // titleBarBuilder.
        initWebView();
        initData();
    }

    private void initTitleBar() {

        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_unionpay_approve_agreement_titlebar)
                .setTitle(R.string.title_va_credit_verify_query_unionpay_approve_agreement)
                .setLeftIcon(R.string.icon_arrow_left);
    }

    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持javascript
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link in this same view and returning true keeps navigation inside
                // the page instead of handing the URL elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }
        });

        WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // For example, progress 40 shows the bar at 40. Progress 100 sets it full and then
                // hides it until the next load reports progress.
                ProgressBar progressBar = titleBarBuilder.getProgressBar();
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(mWebChromeClient);

        /** 加载URL之前判断网络连接情况 **/
        if (!HttpUtil.isNetworkAvailable(this)) {
            // With no network the error layout is shown and the page is not loaded.
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            webView.loadUrl(InterfaceConfig.agreementPageUrl);
        }
    }

    private void initData() {
    }

}
