/*
 * Second registration step. It collects a username, a password typed twice, a phone number and an
 * SMS code, then submits them with a token kept in the shared AlteviaBankEntity singleton. A text
 * watcher on each field copies its trimmed text into a String field and re-evaluates whether the
 * register button is enabled. The code button starts a 60 second countdown and requests an SMS; a
 * successful reply replaces the singleton's token, which submitRegister later sends. Register runs
 * checkInputs and then posts everything; on success the username goes back to the host activity.
 * The inflated view is cached and reused across onCreateView calls.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.utils.AuthCodeCountDown;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册 -> 注册信息完善
 */
public class VACreditVerifyRegisterMoreFragment extends BaseFragment {


    /** 用户名 */
    @Bind(R.id.et_va_credit_verify_register_more_username)
    EditText usernameInput;
    /** 登陆密码 */
    @Bind(R.id.et_va_credit_verify_register_more_userpwd)
    EditText passwordInput;
    /** 确认密码 */
    @Bind(R.id.et_va_credit_verify_register_more_userpwd_confirm)
    EditText confirmPasswordInput;
    /** 手机号码 */
    @Bind(R.id.et_va_credit_verify_register_more_userphone)
    EditText phoneInput;
    /** 验证码 */
    @Bind(R.id.et_va_credit_verify_register_more_auth_code)
    EditText authCodeInput;
    /** 注册 */
    @Bind(R.id.btn_va_credit_verify_register_more_register)
    Button registerButton;
    /** 获取验证码 */
    @Bind(R.id.btn_va_credit_verify_register_more_auth_code)
    Button authCodeButton;


    /**
     * Copies of the field contents, written only by MTextWatcher. They remain null until their
     * field is first edited, so the emptiness checks use TextUtils.isEmpty, which treats null as
     * empty.
     */
    private String username;
    private String password;
    private String confirmPassword;
    private String phone;
    private String authCode;


    /** 验证码读秒 */
    private AuthCodeCountDown authCodeCountDown = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives onDestroyView, so on re-creation the same tree is handed to
        // removeViewFromParent and returned again instead of inflating a new one.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.va_credit_verify_register_more_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs on every call because onDestroyView unbinds, which nulls the view fields
        // even though the views themselves are reused.
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }


    private void initViews() {
        initHeaderView();
        initFooterView();
        addTextWatchers();
    }


    private void initHeaderView() {
    }


    private void initFooterView() {
    }


    private void addTextWatchers() {
        // The reused content view already carries its watchers and countdown.
        if (authCodeCountDown != null) {
            return;
        }
        // Each watcher stores its own field's id, so one afterTextChanged switch can tell which
        // String to update.
        usernameInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_register_more_username));
        passwordInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_register_more_userpwd));
        confirmPasswordInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_register_more_userpwd_confirm));
        phoneInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_register_more_userphone));
        authCodeInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_register_more_auth_code));
        // 60 * 1000 is 60000 ms. The countdown is created last, so a non-null value also means the
        // watchers are already attached.
        authCodeCountDown = new AuthCodeCountDown(60 * 1000, authCodeButton, null);
    }


    /**
     * Checks run in order and only the first failure is shown as a toast, returning false. For
     * example, if both passwords pass isValidPassword but read "abc123" and "abc124", the
     * inconformity message appears and the phone and code are not checked.
     */
    private boolean checkInputs() {
        if (TextUtils.isEmpty(username)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_username));
        } else if (!VerifyUtils.isValidPassword(password)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_pwd_incorrect));
        } else if (!VerifyUtils.isValidPassword(confirmPassword)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_pwd_incorrect));
        } else if (!password.equals(confirmPassword)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_pwd_inconformity));
        } else if (!VerifyUtils.isMobile(phone)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_phone_number_incorrect));
        } else if (TextUtils.isEmpty(authCode)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_auth_code_no_empty));
        } else {
            return true;
        }
        return false;
    }


    /**
     * The button only needs all five values to be non-empty. Format rules such as password
     * validity and mobile number shape are checked by checkInputs when the button is pressed.
     */
    private void refreshRegisterButton() {
        boolean enabled = false;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)
                && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(authCode)) {
            enabled = true;
        }
        registerButton.setEnabled(enabled);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding again here is harmless after onDestroyView has already cleared the fields.
        ButterKnife.unbind(this);
        if (authCodeCountDown != null) {
            // Stopping the countdown keeps it from acting on authCodeButton after the fragment is
            // gone.
            authCodeCountDown.stopCountDown();
            authCodeCountDown = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the field references are cleared. The cached views keep their watchers, which is
        // why addTextWatchers skips attaching them again.
        ButterKnife.unbind(this);
    }


    private class MTextWatcher implements TextWatcher {

        private int viewId;

        public MTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each case trims the whole current text. A field holding only spaces therefore counts
            // as empty for refreshRegisterButton and checkInputs.
            switch (viewId) {
                case R.id.et_va_credit_verify_register_more_username:
                    username = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_register_more_userpwd:
                    password = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_register_more_userpwd_confirm:
                    confirmPassword = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_register_more_userphone:
                    phone = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_register_more_auth_code:
                    authCode = s.toString().trim();
                    break;
            }
            // Refreshing after every edit lets the enabled state follow the fields as they change,
            // including programmatic setText calls.
            refreshRegisterButton();
        }
    }


    /**
     * The phone number is sent as typed; the isMobile check applies only at registration.
     */
    private void requestAuthCode() {
        final AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("token", bankEntity.getToken());
        params.put("mobileTel", phone);
        httpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/register/sendsms"),
                params, true, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        // StatusCode "0" marks success. The Token in the reply replaces the
                        // singleton's token, so the later registration request carries it.
                        if ("0".equals(JsonUtils.getString(response, "StatusCode"))) {
                            String token = JsonUtils.getString(response, "Token");
                            bankEntity.setToken(token);
                            if (activity != null) {
                                CommonUtils.log(activity.getClass(), bankEntity);
                            }
                        } else {
                            String strStatusDes = JsonUtils.getString(response, "StatusDescription");
                            TooltipUtils.showShortToast(activity, strStatusDes);
                            // A rejected request stops the countdown that onClick started before
                            // sending.
                            if (authCodeCountDown != null) {
                                authCodeCountDown.stopCountDown();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The countdown is also stopped when the request fails at the transport
                        // level.
                        if (authCodeCountDown != null) {
                            authCodeCountDown.stopCountDown();
                        }
                        TooltipUtils.showShortToast(activity, error);
                    }
                });
    }



    private void submitRegister() {
        final AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("token", bankEntity.getToken());
        params.put("username", username);
        params.put("password", password);
        params.put("confirmpassword", confirmPassword);
        // email is always sent as an empty string.
        params.put("email", "");
        params.put("mobileTel", phone);
        params.put("smscode", authCode);
        // 提交
        httpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/register/suppinfo"),
                params, true, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Only the StatusCode is checked before finishing; the reply body is not
                        // otherwise read.
                        if ("0".equals(JsonUtils.getString(response, "StatusCode"))) {
                            if (activity != null) {
                                CommonUtils.log(activity.getClass(), bankEntity);
                            }
                            // 注册成功
                            onRegisterSucceeded();
                        } else {
                            String strStatusDes = JsonUtils.getString(response, "StatusDescription");
                            TooltipUtils.showShortToast(activity, strStatusDes);
                            // 重新输入验证码
                            if (authCodeCountDown != null) {
                                authCodeCountDown.stopCountDown();
                            }
                            // Clearing the stored code and the field makes refreshRegisterButton
                            // disable the register button until a new code is entered. The null
                            // check covers a reply that arrives after the views were unbound.
                            authCode = "";
                            if (authCodeInput != null) {
                                authCodeInput.setText(authCode);
                                refreshRegisterButton();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On transport failure the entered code and the countdown are left as they
                        // are, so the user can retry at once.
                        TooltipUtils.showShortToast(activity, error);
                    }
                });
    }


    @OnClick({R.id.btn_va_credit_verify_register_more_auth_code,
            R.id.btn_va_credit_verify_register_more_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_va_credit_verify_register_more_auth_code: // 发送验证码
                // authCodeCountDown is set in addTextWatchers during onCreateView, so it exists
                // whenever this button can be clicked. The countdown starts before the request,
                // and the request callbacks stop it on failure.
                authCodeCountDown.startCountDown();
                requestAuthCode();// 发送请求
                break;
            case R.id.btn_va_credit_verify_register_more_register:  // 注册
                // checkInputs already showed the reason when it returns false, so nothing else
                // happens here.
                if (checkInputs()) {
                    submitRegister();
                }
                break;
        }
    }


    /** 注册完成,并且信息完善完成 */
    private void onRegisterSucceeded() {
        // The host must be a VACreditVerifyRegisterBaseFragmentActivity, or this cast throws. The
        // activity check covers a reply that arrives after the fragment was detached.
        if (activity != null) {
            ((VACreditVerifyRegisterBaseFragmentActivity) activity).finishWithResult(username);
        }
    }


}
