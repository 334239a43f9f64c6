/*
 * Lets the user choose a new avatar inside a web page and submit it to the server. The page calls
 * getAvatarVal through the JavaScript bridge named "control", which stores the chosen value in
 * headUrl. The title bar's right button checks headUrl and calls uploadPortrait, which posts it to
 * the account endpoint. On success it updates the shared UserInfoEntity singleton and ends the
 * screen through finishWithResult. The WebView follows the activity's lifecycle: onResume and
 * onPause are forwarded, and it is destroyed in onDestroy before the views are unbound.
 */
package com.altevia.o2o_app_v1.main.mine.data;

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
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

public class MineDataPortraitActivity extends BaseActivity {

    /**
     * 全局常量
     */
    public static final String S_TAG_INTENT = "tag_intent";
    /**
     * Passed with S_TAG_INTENT to finishWithResult after a successful upload.
     */
    public static final String S_TAG_SELECT_PORTRAIT = "tag_select_portrait";

    /**
     * UI相关
     */
    @Bind(R.id.wb_mine_data_portrait_activity_webview)
    WebView webView;
    @Bind(R.id.rl_mine_data_portrait_activity_webview_error)
    RelativeLayout errorLayout;

    /**
     * Kept as a field because the chrome client's progress callback reads its progress bar.
     */
    private TitleBarBuilder titleBarBuilder = null;

    /**
     * 逻辑相关
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Stays empty until the page reports a choice through the bridge; submitting is refused while
     * it is empty.
     */
    private String headUrl = "";

    // ************************************************************************************
    // 【重写：生命周期】
    // ************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_portrait_activity);
        // Binding must come before initViews, because initWebView dereferences webView and
        // errorLayout right away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; the field is then nulled, and unbind clears it
        // again.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forward the activity's resume and pause to the WebView so the page follows the screen's
        // state.
        webView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    // ************************************************************************************
    // 【私有方法】
    // ************************************************************************************

    /**
     * 初始化组件及数据
     */
    private void initViews() {
        // The title bar must exist before the web view starts loading, since onProgressChanged
        // calls titleBarBuilder.getProgressBar().
        initTitleBar();
        initWebView();
        initData();
    }

    /**
     * 初始化标题栏信息
     */
    private void initTitleBar() {
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_mine_data_portrait_titlebar)
                .setTitle("设置头像")
                .setLeftIcon(R.string.icon_arrow_left)
                .setRightText(R.string.title_mine_submit)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same empty check is repeated inside uploadPortrait.
                        if (CommonUtils.isEmpty(headUrl)) {
                            TooltipUtils.showShortToast(MineDataPortraitActivity.this, "请您先选择头像");
                        } else {
                            uploadPortrait();
                        }
                    }
                });
    }

    /**
     * 初始化 WebView 信息
     */
    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        // JavaScript is needed both by the page and by the "control" bridge added below.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // the navigation was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors only reach the default handling; errorLayout is shown solely by the
                // network check at the end of initWebView.
                super.onReceivedError(view, request, error);
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressBar progressBar = titleBarBuilder.getProgressBar();
                // The bar is shown on any progress report and hidden at 100; for example, 40 shows
                // it at 40, and a later 100 sets it to 100 and hides it.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // Page scripts reach JsToJavaCallback as the global object "control", for example
        // control.getAvatarVal(value).
        webView.addJavascriptInterface(new JsToJavaCallback(), "control");

        // Without a network connection only the error layout is shown, and the page is not
        // requested at all.
        if (!HttpUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            webView.loadUrl(InterfaceConfig.SELECT_PORTRAIT_URL);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }


    /**
     * 上传头像
     */
    private void uploadPortrait() {
        // Repeats the empty check, so a call with no chosen avatar only shows the toast and sends
        // nothing.
        if (CommonUtils.isEmpty(headUrl)) {
            TooltipUtils.showShortToast(MineDataPortraitActivity.this, "请您先选择头像");
        } else {
            //  [组织参数]
            Map<String, String> params = new WeakHashMap<>();
            params.put("headUrl", headUrl);

            //  [联网]
            String url = String.format("/altevia/o2o/accounts/%s", userInfo.getUserAccountId());
            mHttpUtil.postJson(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), params, new RequestListener() {
                @Override
                public void onSuccess(String response) {
                    String code = JsonUtils.getString(response, "code");
                    if (userInfo.valideResCode(code)) {
                        String data = JsonUtils.getString(response, "data");
                        // When "data" is empty, the stored portrait becomes ""; otherwise it is
                        // the "headUrl" read from data.
                        String portrait = CommonUtils.isEmpty(data) ? "" : JsonUtils.getString(data, "headUrl");
                        userInfo.setUserAccountPortrait(portrait);
                        TooltipUtils.showShortToast(MineDataPortraitActivity.this, "更改成功");
                        // Hands the tag pair, MineDataActivity and code 1002 to finishWithResult
                        // once the new portrait is stored.
                        finishWithResult(MineDataPortraitActivity.this, S_TAG_INTENT, S_TAG_SELECT_PORTRAIT, MineDataActivity.class, 1002);
                    } else {
                        // Any other result code is passed with the server message to
                        // UserInfoEntity, which decides what to open.
                        userInfo.launchOtherActivityByErrorStatus(MineDataPortraitActivity.this, code, JsonUtils.getString(response, "message"));
                    }
                }

                @Override
                public void onError(String msg) {
                    TooltipUtils.showShortToast(MineDataPortraitActivity.this, msg);
                }
            });
        }
    }

    // ************************************************************************************
    // 【Js交互类】
    // ************************************************************************************

    /**
     * 与 JavaScript 交互的回调
     */
    private class JsToJavaCallback {
        /**
         * Called by page script; each call overwrites headUrl, so the last choice wins, and an
         * empty value blocks submitting again.
         */
        @JavascriptInterface
        public void getAvatarVal(final String val) {
            headUrl = "";
            headUrl = val;
        }
    }
}
