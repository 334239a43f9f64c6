/*
 * Shows the user agreement in a WebView with an accept checkbox. On confirmation it sends the
 * acceptance to the server and moves on to the screen that matches the returned order status.
 * onCreate binds the views, builds the title bar, loads the agreement page and checks the box by
 * default; the checkbox listener keeps the confirm button enabled only while the box is checked.
 * Leaving through the back arrow or the back key goes through a confirm dialog. The WebView
 * follows the activity's pause and resume, and it is destroyed in onDestroy before the bindings
 * are released.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

public class UserAgreementActivity extends BaseActivity {

    @Bind(R.id.cb_altevia_user_agreement_accept)
    CheckBox agreeCheckBox;
    @Bind(R.id.wv_altevia_user_agreement_webview)
    WebView webView;
    @Bind(R.id.btn_altevia_user_agreement_comform)
    Button confirmButton;
    @Bind(R.id.rl_altevia_user_agreement_checkbox)
    RelativeLayout checkboxLayout;
    @Bind(R.id.tv_altevia_user_agreement_activity_protocol)
    TextView protocolText;

    /**
     * Shared UserInfoEntity instance. It supplies the account id, the token suffix and the order
     * state, and it receives the new order id.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_user_agreement_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so that the WebView's own processing follows the
        // activity's lifecycle.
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
            // Child views are removed before destroy. The field is then nulled, which the null
            // check above relies on; unbind afterwards clears the other bound fields.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        initWebView();
        initAgreeCheckBox();
    }

    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_user_agreement_titlebar)
                .setTitle(R.string.title_user_agreement)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExitDialog(false);
                    }
                });
    }

    /**
     * Asks before leaving. On the positive button the activity finishes, first opening the main
     * navigation at the counselor tab when toCounselor is true. Both callers in this class pass
     * false.
     */
    private void showExitDialog(final boolean toCounselor){
        TooltipUtils.showDialog(this,
                getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(toCounselor)
                            MainNavigationFragmentActivity.startAtTab(UserAgreementActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        finish();
                    }
                }, null,
                getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        showExitDialog(false);
    }

    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Links clicked inside the page load in this same WebView. Returning true tells the
        // WebView that the load was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(InterfaceConfig.URL_AGREEMENT_DETAIL);
    }

    /**
     * The listener is attached before setChecked, so checking the box by default also enables
     * confirmButton whenever that call changes the state.
     */
    private void initAgreeCheckBox() {

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                confirmButton.setEnabled(isChecked);
            }
        });

        // set checked by default

        agreeCheckBox.setChecked(true);
    }

    /**
     * Sends the acceptance and follows the server's answer. If the code passes valideResCode, the
     * orderId inside data is stored, the order status and apply step are parsed from data, the
     * next activity is started from that status and this one finishes. Any other code is passed
     * with the server message to launchOtherActivityByErrorStatus, and the activity stays open.
     */
    private void submitAgreement() {
        Map<String, Object> params = new WeakHashMap<String, Object>();
        params.put("accountId", userInfo.getUserAccountId());
        params.put("acceptAgreement", true);

        // PUT request to the orders path with the token query appended; mHttpUtil is inherited
        // from BaseActivity.
        mHttpUtil.putJson(HttpUtil.buildDomainUrl("/altevia/o2o/orders") + userInfo.getAppendTokenQ(),
                params, new RequestListener() {

                    @Override
                    public void onSuccess(String json) {
                        final String code = JsonUtils.getString(json, "code");
                        if (userInfo.valideResCode(code)) {
                            String data = JsonUtils.getString(json, "data");

                            final String orderId = JsonUtils.getString(data, "orderId");
                            userInfo.setCurOrderId(orderId);

                            userInfo.parseJsonForOrderStatusAndApplyStep(data);

                            userInfo.launchOtherActivityByOrderStatus(UserAgreementActivity.this, null);
                            UserAgreementActivity.this.finish();
                        } else {
                            userInfo.launchOtherActivityByErrorStatus(UserAgreementActivity.this, code,
                                    JsonUtils.getString(json, "message"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed request only shows a toast, so the user can tap confirm again.
                        TooltipUtils.showShortToast(UserAgreementActivity.this, error);
                    }
                });
    }

    @OnClick({R.id.btn_altevia_user_agreement_comform,R.id.rl_altevia_user_agreement_checkbox})
    public void onClick(View v) {
        // Confirm submits the acceptance. The checkbox row flips the box, which in turn updates
        // confirmButton through the checked-change listener.
        switch (v.getId()) {
            case R.id.btn_altevia_user_agreement_comform:
                submitAgreement();
                break;
            case R.id.rl_altevia_user_agreement_checkbox:
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                break;
        }
    }

}
