/*
 * Shows a product page in a WebView, taking the URL and title from a HashMap passed under
 * EXTRA_PRODUCT_ENTITY. initialize builds the title bar, then initData sets up the web and chrome
 * clients and loads productUrl. initTitle runs last because it reads productInfo, which initData
 * fills, to set productName as the title. The activity forwards pause, resume and destroy to the
 * WebView, and the confirm button opens UserAgreementActivity.
 */
package com.altevia.o2o_app_v1.main.home;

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
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.main.altevia.UserAgreementActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;

/**
 * 产品详情
 *
 */
public class HomeProductDetailsActivity extends BaseActivity {

    private TitleBarBuilder titleBar;

    @Bind(R.id.wb_home_product_details_webview)
    WebView webView;
    @Bind(R.id.rl_home_product_details_webview_error)
    RelativeLayout errorLayout;

    /**
     * Holds the extras map; the keys read are productUrl and productName.
     */
    private HashMap<String, String> productInfo = null;
    public final static String EXTRA_PRODUCT_ENTITY = "tag_product_entity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_product_details_activity);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause so the WebView pauses with it; onResume undoes this.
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
            // Child views are removed before destroy, and the field is nulled so later code cannot
            // reach the destroyed view. This runs after super.onDestroy and before
            // ButterKnife.unbind.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    /**
     * 初始化
     */
    private void initialize() {
        initViews();
        initData();
        initTitle();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        titleBar = new TitleBarBuilder(this, R.id.tb_home_product_details_titlebar).setLeftIcon(R.string.icon_arrow_left).setDefaultLeftListener();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        productInfo = (HashMap<String, String>) bundle.get(EXTRA_PRODUCT_ENTITY);

        // 加载页面
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to another app;
                // returning true reports the load as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // This overload is only called on API 23 and later, and also for failed subresources
            // such as images; only a main frame error shows the error layout, which is never
            // hidden again here.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A null request is treated like a main-frame failure.
                if (request == null || request.isForMainFrame()) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 设置网页进度条
                ProgressBar progressBar = titleBar.getProgressBar();
                // The title bar's progress bar is shown on any progress update and hidden at 100.
                // For example, 40 shows it at 40 and 100 hides it.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        // 配置web视图
        webView.setWebChromeClient(chromeClient);
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, and overview mode zooms the page out to fit the view's width.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        // With no network the error layout is shown and no load is attempted; nothing on this
        // screen tries again later.
        if (!HttpUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            webView.loadUrl(productInfo.get("productUrl"));
        }
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        titleBar.setTitle(productInfo.get("productName"));
    }

    @OnClick({R.id.btn_home_product_details_comfirm})
    protected void onConfirmClick(View view) {
        switch (view.getId()) {
            // Logs the tap and opens UserAgreementActivity through its static launch helper.
            case R.id.btn_home_product_details_comfirm:
                CommonUtils.log(HomeProductDetailsActivity.class, "btn_home_product_details_comfirm");
                UserAgreementActivity.launch(this, UserAgreementActivity.class);
                break;

        }
    }

}
