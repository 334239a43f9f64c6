/*
 * Shows one failure outcome of a credit application, chosen by a result-type string that the
 * launching intent passes under TAG_RESULT_ERROR_ACTIVITY. All panels start hidden, then one is
 * shown with the error message from UserInfoEntity. For no-store results, a WebView loads a page
 * whose URL carries the message encoded by EncryptUtils. Leaving the phone panel needs a confirmed
 * dialog; other panels close at once. The phone button starts phone verification and closes this
 * screen.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

public class AlteviaApplyResultErrorActivity extends BaseActivity {
    /**
     * The four RESULT_ values are the type strings showResultByType accepts; any other value
     * leaves every panel hidden.
     */
    public static final String RESULT_NOSTORE = "result_nostore";
    public static final String RESULT_PHONE = "result_phone";
    public static final String RESULT_REFUSE = "result_refuse";
    public static final String RESULT_OTHER_ERROR_CODE = "result_other_error_code";
    /**
     * Intent extra key under which callers pass one of the RESULT_ values.
     */
    public static final String TAG_RESULT_ERROR_ACTIVITY = "tag_altevia_apply_result_error_activity";

    @Bind(R.id.ll_altevia_apply_result_error_root_refuse)
    LinearLayout refuseRootLayout;
    @Bind(R.id.ll_altevia_apply_result_error_root_phone)
    LinearLayout phoneRootLayout;
    @Bind(R.id.ll_altevia_apply_result_error_root_nostore)
    LinearLayout noStoreRootLayout;
    @Bind(R.id.btn_altevia_apply_result_error_phone)
    Button phoneButton;
    @Bind(R.id.tv_altevia_apply_result_error_refuse)
    TextView refuseText;
    @Bind(R.id.tv_altevia_apply_result_error_phone)
    TextView phoneText;
    @Bind(R.id.tv_altevia_apply_result_error_no_store)
    TextView noStoreText;
    @Bind(R.id.wb_altevia_apply_result_error_root_nostore_webview)
    WebView noStoreWebView;

    /**
     * Set from the intent in readResultType; the switch and both back handlers dereference it, so
     * the launching intent must supply the extra.
     */
    private String resultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_result_error_activity);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void setupViews() {
        setupTitleBar();
        // Runs after setupTitleBar, which is fine because the title bar listener reads resultType
        // only when it is clicked.
        readResultType();
        noOp();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_result_titlebar)
                .setTitle(R.string.title_altevia_show_result_error)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回
                        if (resultType.equals(RESULT_PHONE)) {
                            showCancelDialog(false);
                        } else {
                            finish();
                        }
                    }
        });
    }

    /**
     * Every caller shown passes false, so confirming only finishes this screen.
     */
    private void showCancelDialog(final boolean isGoMain) {
        //放弃申请弹出提示框
        TooltipUtils.showDialog(
                this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //立即退出
                        if (isGoMain) {
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyResultErrorActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel)
        );
    }

    @Override
    public void onBackPressed() {
        // The phone result guards leaving with a dialog; refuse, no-store and other results close
        // at once.
        if (resultType.equals(RESULT_PHONE)) {
            showCancelDialog(false);
        } else {
            finish();
        }
    }

    private void readResultType() {
        resultType = getIntent().getStringExtra(TAG_RESULT_ERROR_ACTIVITY);
        showResultByType();
    }

    private void showResultByType() {
        // Everything is hidden first, so exactly one case below decides what shows; a type with no
        // case shows nothing.
        noStoreRootLayout.setVisibility(View.GONE);
        phoneRootLayout.setVisibility(View.GONE);
        refuseRootLayout.setVisibility(View.GONE);

        UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String errorMsg = userInfo.getErrorMsg();
        switch (resultType) {
            case RESULT_OTHER_ERROR_CODE:
                if (!CommonUtils.isEmpty(errorMsg)) {
                    //有错误信息提示，则将错误信息显示到拒绝的界面
                    refuseText.setText(errorMsg);
                }

                // When the message has the no-store marker, only the web view is made visible; all
                // three panels stay hidden, so the refuse text set above is not seen.
                if (!CommonUtils.isEmpty(errorMsg) && errorMsg.contains("无门店")) {
                    // no store: show the web page instead of the refuse view
                    loadErrorWebView(errorMsg);
                } else {
                    refuseRootLayout.setVisibility(View.VISIBLE);
                }
                break;
            case RESULT_REFUSE:
                if (!CommonUtils.isEmpty(errorMsg)) {
                    refuseText.setText(errorMsg);
                }
                refuseRootLayout.setVisibility(View.VISIBLE);
                break;
            case RESULT_PHONE:
                if (!CommonUtils.isEmpty(errorMsg)) {
                    phoneText.setText(errorMsg);
                }
                phoneRootLayout.setVisibility(View.VISIBLE);
                break;
            // Unlike the marker case above, here the no-store panel and the web view are both
            // shown.
            case RESULT_NOSTORE:
                if (!CommonUtils.isEmpty(errorMsg)) {
                    noStoreText.setText(errorMsg);
                }
                noStoreRootLayout.setVisibility(View.VISIBLE);
                loadErrorWebView(errorMsg);
                break;
        }
    }

    private void loadErrorWebView(String errorMsg) {
        // Visibility is set on the web view itself, independent of noStoreRootLayout.
        noStoreWebView.setVisibility(View.VISIBLE);
        //setting
        WebSettings set2 = noStoreWebView.getSettings();
        // Scripts must run for the loaded page; wide pages start zoomed out to fit the width.
        set2.setJavaScriptEnabled(true);
        set2.setLoadWithOverviewMode(true);

        noStoreWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // Load errors get only the default handling; nothing on the screen changes.
                super.onReceivedError(view, request, error);
            }

        });
        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
            }
        };
        noStoreWebView.setWebChromeClient(mWebChromeClient);
        noStoreWebView.setDrawingCacheEnabled(true);
        // noResultPageUrl is a format string. The message, passed through EncryptUtils.encrypt,
        // fills its placeholder, or "" fills it when there is no message.
        String url = InterfaceConfig.noResultPageUrl;
        String noResultMsgBase64 = CommonUtils.isEmpty(errorMsg)
                ? ""
                : EncryptUtils.encrypt(errorMsg, 2);
        // The encoded message fills the first placeholder of noResultPageUrl; if the format has
        // none, String.format ignores the extra argument.
        url = String.format(url,
                noResultMsgBase64);
        noStoreWebView.loadUrl(url);
    }

    private void noOp() {
    }

    @OnClick(R.id.btn_altevia_apply_result_error_phone)
    public void onClick(View view) {
        // Only the phone button is bound to this handler; other ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_altevia_apply_result_error_phone:
                //重新验证手机号
                AlteviaApplyPhoneVerifyActivity.launch(this, AlteviaApplyPhoneVerifyActivity.class);
                // Finishing keeps this error screen out of the back stack after verification
                // starts.
                finish();
                break;
        }
    }
}
