/*
 * Runs a credit-account login form with account, password and image-captcha fields. On creation it
 * fetches a crawler session token and captcha image, which are stored on the shared
 * AlteviaBankEntity.INSTANCE. Login posts the typed credentials with that token and the current
 * order's ID card and name. A successful login then PUTs the token onto the current order held by
 * UserInfoEntity.INSTANCE and asks the host activity to resume the apply step. A failed login
 * fetches a fresh token and captcha, so the user always retries against a new session.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.main.altevia.register.VACreditVerifyForgotPwdWebviewActivity;
import com.altevia.o2o_app_v1.main.altevia.register.VACreditVerifyRegisterBaseFragmentActivity;
import com.altevia.o2o_app_v1.utils.BitmapUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class V4AlteviaApplyCreditVerifyWangluobanFragment extends BaseFragment {

    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs, and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.et_altevia_apply_credit_verify_account) EditText etAccount;
    @Bind(R.id.et_altevia_apply_credit_verify_pwd) EditText etPassword;
    @Bind(R.id.et_altevia_apply_credit_verify_auth_code) EditText etAuthCode;
    @Bind(R.id.btn_altevia_apply_credit_verify_forget_pwd) Button btnForgetPwd;
    @Bind(R.id.btn_altevia_apply_credit_verify_no_credit_account) Button btnNoCreditAccount;
    @Bind(R.id.btn_altevia_apply_credit_verify_credit_login) Button btnCreditLogin;
    @Bind(R.id.ib_altevia_apply_credit_verify_auth_code) ImageButton ibAuthCode;

    /**
     * Trimmed copies of the three inputs, written by MTextWatcher; null until the first edit,
     * which TextUtils.isEmpty treats as empty.
     */
    private String account;
    private String password;
    private String authCode;

    /**
     * Passed to launchWithResult as the request code; onActivityResult handles both codes the same
     * way.
     */
    public static final int REQUEST_CODE_REGISTER = 1000;
    public static final int REQUEST_CODE_LOGIN = 1001;

    /**
     * Result code a child activity returns when an account was chosen; only with this code is the
     * returned account read.
     */
    public static final int RESULT_CODE_ACCOUNT_SELECTED = 1010;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is recreated; it is first
        // detached from its old parent so it can be returned and attached again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.altevia_apply_credit_verify_activity, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding and initViews run on every onCreateView, so each recreation also issues a new
        // crawler init request.
        ButterKnife.bind(this, contentView);

        initViews();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy, so the bound fields stay set for as long as the fragment
        // exists.
        ButterKnife.unbind(this);
    }

    /**
     * The init request is asynchronous, so the watchers are in place before refreshVerifyCode
     * clears the code field in the response.
     */
    private void initViews() {
        prepareViews();

        setupCrawler();

        addTextWatchers();
    }

    private void prepareViews() {

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    private void setupCrawler() {
        requestCrawlerInit();
    }

    private void addTextWatchers() {
        etAccount.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_credit_verify_account));
        etPassword.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_credit_verify_pwd));
        etAuthCode.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_credit_verify_auth_code));
    }

    /**
     * Decodes the stored base64 captcha into the image button's background; an empty value keeps
     * the previous image. Clearing the code field fires MTextWatcher, which resets authCode and
     * disables login until a new code is typed.
     */
    private void refreshVerifyCode() {
        String verifyCode = AlteviaBankEntity.INSTANCE.getVerCodeBase64();
        if (!TextUtils.isEmpty(verifyCode)) {
            ibAuthCode.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.base64ToBitmap(verifyCode)));
        }
        authCode = "";
        etAuthCode.setText(authCode);

        // Focus goes to the first empty field: with account "abc" and no password, the password
        // field gets focus.
        if (CommonUtils.isEmpty(account)) {
            etAccount.requestFocus();
        } else if (CommonUtils.isEmpty(password)) {
            etPassword.requestFocus();
        } else {
            etAuthCode.requestFocus();
        }
    }

    /**
     * Returns true only when all three inputs are non-empty; otherwise it toasts about the first
     * missing one in the order account, password, code. With account and code filled but password
     * empty, it shows the password message and returns false.
     */
    private boolean checkInputs() {
        if (TextUtils.isEmpty(account)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_verify_account_no_empty));

        } else if (TextUtils.isEmpty(password)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_verify_password_no_empty));

        } else if (TextUtils.isEmpty(authCode)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_auth_code_no_empty));
        } else {
            return true;
        }
        return false;
    }

    private void updateLoginButton() {
        // Uses the same three conditions as checkInputs, without toasts, so the button state
        // follows every edit.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(authCode)) {
            btnCreditLogin.setEnabled(true);
        } else {
            btnCreditLogin.setEnabled(false);
        }
    }

    /**
     * Token and captcha are kept on the shared AlteviaBankEntity so loginCrawler and
     * requestCreditToken can read them later. A StatusCode other than "0" leaves the stored values
     * and the screen unchanged.
     */
    private void requestCrawlerInit() {
        httpUtil.setLoadingEnabled(true);
        httpUtil.get(httpUtil.buildBmUrl("/credit/crawler/init"), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Comparing "0".equals(...) also covers a missing StatusCode, which counts as a
                // failure.
                if ("0".equals(JsonUtils.getString(result, "StatusCode"))) {
                    String token = JsonUtils.getString(result, "Token");
                    String verifyCode = JsonUtils.getString(result, "VerCodeBase64");
                    AlteviaBankEntity alteviaBankEntity = AlteviaBankEntity.INSTANCE;
                    alteviaBankEntity.setToken(token);
                    alteviaBankEntity.setVerCodeBase64(verifyCode);

                    refreshVerifyCode();
                }
            }

            @Override
            public void onError(String error) {
                // A network error shows only a toast; the stored token and captcha stay as they
                // were.
                TooltipUtils.showShortToast(activity, error);
            }
        });
    }

    /**
     * Called only after checkInputs passes. The token is the one saved by the most recent
     * successful init, and the ID card and name come from the current order detail.
     */
    private void loginCrawler() {
        // token username password vercode identitycard name
        final AlteviaBankEntity alteviaBankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("token", alteviaBankEntity.getToken());
        params.put("username", account);
        params.put("password", password);
        params.put("vercode", authCode);
        params.put("identitycard", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderIdcard());
        params.put("name", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderCustName());
        httpUtil.postMapString(httpUtil.buildBmUrl("/credit/crawler/login"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String result) {

                if ("0".equals(JsonUtils.getString(result, "StatusCode"))) {
                    // A successful crawler login goes straight on to attach the token to the
                    // order.
                    requestCreditToken();

                } else {
                    CommonUtils.log(V4AlteviaApplyCreditVerifyWangluobanFragment.class, result);

                    String errorMsg = JsonUtils.getString(result, "StatusDescription");
                    TooltipUtils.showShortToast(activity, errorMsg);
                    // After showing StatusDescription, a fresh init replaces the token and captcha
                    // and clears the code field through refreshVerifyCode.
                    requestCrawlerInit();
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(activity, error);
            }
        });
    }

    /**
     * PUTs the crawler token to the current order. For order id 42 the path is
     * "/altevia/o2o/orders/42/creditToken", followed by the query text from getAppendTokenQ.
     */
    private void requestCreditToken() {
        final UserInfoEntity userInfoEntity = UserInfoEntity.INSTANCE;
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("creditToken", AlteviaBankEntity.INSTANCE.getToken());

        String targetUrl = String.format("/altevia/o2o/orders/%s/creditToken", userInfoEntity.getCurOrderId());
        httpUtil.putJson(httpUtil.buildDomainUrl(targetUrl) + userInfoEntity.getAppendTokenQ(), params, new RequestListener() {

            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");

                // On success the host activity is cast to V4AlteviaApplyStepBaseFragmentActivity,
                // so any other host throws ClassCastException.
                if (userInfoEntity.valideResCode(code)) {
                    // Reads the token from params rather than from AlteviaBankEntity, so the order
                    // keeps the token that was actually sent even if an init request replaced it
                    // meanwhile.
                    userInfoEntity.getCurV4OrderDetailEntity().setOrderCreditToken((String) params.get("creditToken"));
                    String data = JsonUtils.getString(result, "data");
                    // The response data updates the order status and apply step before the host
                    // activity resumes from that step.
                    userInfoEntity.parseJsonForOrderStatusAndApplyStep(data);

                    ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();

                } else {
                    // Any code that valideResCode rejects is handed on with the server message to
                    // launchOtherActivityByErrorStatus.
                    userInfoEntity.launchOtherActivityByErrorStatus(activity, code, JsonUtils.getString(result, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(activity, error);
            }
        });
    }

    @OnClick({R.id.ib_altevia_apply_credit_verify_auth_code, R.id.btn_altevia_apply_credit_verify_forget_pwd,
            R.id.btn_altevia_apply_credit_verify_no_credit_account, R.id.btn_altevia_apply_credit_verify_credit_login})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_altevia_apply_credit_verify_forget_pwd:
                // 忘记密码
                BaseActivity.launch(activity, VACreditVerifyForgotPwdWebviewActivity.class);
                break;

            case R.id.btn_altevia_apply_credit_verify_no_credit_account:
                // 我还没有账户，立即注册
                BaseActivity.launchWithResult(activity, "tag_va_credit_verify_login_base_fragment_activity", 0, VACreditVerifyRegisterBaseFragmentActivity.class, REQUEST_CODE_REGISTER);
                break;

            case R.id.btn_altevia_apply_credit_verify_credit_login:
                // 立即登录
                if (checkInputs()) {
                    loginCrawler();
                }
                break;

            case R.id.ib_altevia_apply_credit_verify_auth_code:
                // Tapping the captcha image starts a new session, so the token and image change
                // together.
                requestCrawlerInit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REGISTER:
            case REQUEST_CODE_LOGIN:
                // Other result codes and a null Intent are ignored, and then no new captcha is
                // fetched.
                if (resultCode == RESULT_CODE_ACCOUNT_SELECTED && data != null) {
                    String selectedAccount = data.getStringExtra("tag_va_credit_verify_login_base_fragment_activity");
                    if (selectedAccount != null) {
                        // setText fires MTextWatcher, so account is updated and the login button
                        // re-evaluated. A null extra leaves the field as it was, but init still
                        // runs.
                        etAccount.setText(selectedAccount);
                        etPassword.requestFocus();
                    }

                    // 获取验证码
                    requestCrawlerInit();
                }
                break;
        }
    }

    /**
     * One watcher per EditText, keyed by that field's resource id. After each edit it stores the
     * trimmed text in the matching field and refreshes the login button; typing "  abc " stores
     * "abc".
     */
    private class MTextWatcher implements TextWatcher {

        private int viewId;

        public MTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing...
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // nothing...
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (viewId) {

                case R.id.et_altevia_apply_credit_verify_account:
                    account = s.toString().trim();
                    break;

                case R.id.et_altevia_apply_credit_verify_pwd:
                    password = s.toString().trim();
                    break;

                case R.id.et_altevia_apply_credit_verify_auth_code:
                    authCode = s.toString().trim();
                    break;
            }

            updateLoginButton();
        }
    }
}
