/*
 * Activity that shows a fixed HTTPS password-reset page in a full-screen WebView. onCreate sets
 * the layout, binds the WebView, builds the title bar and configures and loads the page. Both the
 * title bar's counselor button and the system back key open a cancel dialog. Confirming it closes
 * the activity; from the counselor button, it first opens the main navigation at the counselor
 * tab. onPause and onResume pass through to the WebView, and onDestroy destroys it.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class VACreditVerifyForgotPwdWebviewActivity extends BaseActivity {

    @Bind(R.id.wb_va_credit_verify_forgot_pwd_webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.va_credit_verify_forgot_pwd_webview_activity);
        // Binding must follow setContentView, since the WebView is looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        setupTitleBar();
        setupWebView();
        setupData();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_va_credit_verify_forgot_pwd_webview_titlebar)
                .setLeftIcon(R.string.icon_arrow_left).setTitle(R.string.title_altevia_apply_forgot_pwd)
                .setDefaultLeftListener()
                .setRightText(R.string.title_credit_counselor)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // true makes the confirm path open the counselor tab before finishing.
                        showCancelDialog(true);
                    }
                });
    }

    /**
     * toCounselor is true from the title bar button and false from the back key. Cancelling only
     * dismisses the dialog.
     */
    private void showCancelDialog(final boolean toCounselor) {
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 确定
                        if (toCounselor) {
                            // Launching the main navigation before finish() means the user lands
                            // on the counselor tab instead of whatever screen lies below.
                            MainNavigationFragmentActivity.startAtTab(VACreditVerifyForgotPwdWebviewActivity.this,
                                    R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly; it always goes through
        // the dialog.
        showCancelDialog(false);
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from opening an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Defers to the default handling, which cancels the load when the certificate
                // check fails.
                super.onReceivedSslError(webView, handler, sslError);
            }
        });
        // Taking focus lets text fields on the page receive keyboard input.
        webView.requestFocusFromTouch();
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);     //启用JS
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);           //设置支持可缩放
        webSetting.setBuiltInZoomControls(true);    //是否显示缩放按钮，默认false
        // A wide viewport together with overview mode scales the page so that its full width fits
        // the screen.
        webSetting.setUseWideViewPort(true);        //自适应大小
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true); // 设置网页自适应屏幕
        webView.loadUrl("https://ipcrs.pbccrc.org.cn/resetPassword.do?method=init");
    }

    private void setupData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView stops its page processing while the activity is in the background;
        // onResume restarts it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroy, so the check stops a second destroy if onDestroy runs
        // again.
        if (webView != null) {
            // Child views are removed before destroy() so the WebView releases them before it is
            // torn down.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }
}
