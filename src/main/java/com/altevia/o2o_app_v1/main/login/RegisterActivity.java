/*
 * Runs the registration screen. A text watcher on each input copies its trimmed text into a string
 * field and re-checks whether the register button may be enabled. One click handler dispatches by
 * view id to request an SMS code, change password masking, switch between the two account kinds,
 * or submit. Submission checks the cached strings in a fixed order, shows the first failure as a
 * toast, and otherwise sends a JSON PUT to one of two registration paths chosen by creditUser. A
 * name returned with the SMS code is shown as referrer only while creditUser is true.
 */
package com.altevia.o2o_app_v1.main.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.AuthCodeCountDown;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EmojiFilterUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {


    @Bind(R.id.et_register_activity_phone_text)
    EditText phoneText;

    @Bind(R.id.et_register_activity_verification_text)
    EditText verificationText;

    @Bind(R.id.btn_register_activity_verification)
    Button verificationButton;

    @Bind(R.id.et_register_activity_agent_text)
    EditText agentText;

    @Bind(R.id.et_register_activity_password_text)
    EditText passwordText;

    @Bind(R.id.btn_register_activity_register)
    Button registerButton;

    @Bind(R.id.tv_register_activity_change_user_text)
    TextView changeUserText;

    @Bind(R.id.ll_register_activity_change_user)
    LinearLayout changeUserLayout;

    @Bind(R.id.rl_register_activity_agent)
    RelativeLayout agentLayout;

    @Bind(R.id.ll_register_activity_normal_referrer_root)
    LinearLayout normalReferrerRoot;

    @Bind(R.id.tv_register_activity_normal_referrer_name)
    TextView normalReferrerName;

    @Bind(R.id.tb_register_activity_password_show)
    ToggleButton passwordShowToggle;

    /**
     * These four fields hold the trimmed field contents and stay null until their watcher first
     * fires; TextUtils.isEmpty treats null as empty, so the checks still work before any typing.
     */
    private String phone;
    private String authCode;
    private String password;
    private String parentAccount;

    /**
     * true selects the customer registration path with the agent input hidden; false selects the
     * agency path, which also requires parentAccount.
     */
    private boolean creditUser = true;
    private boolean defaultEnabled = true;
    private boolean passwordHidden = true;

    private String agentName = "";

    // 验证码倒计时器
    private AuthCodeCountDown authCodeCountDown = null;

    /**
     * Order matters: the layout must be set before ButterKnife.bind can find views by id, and init
     * uses the bound fields, so it must come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        ButterKnife.bind(this); // View注入到框架中

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this); // 反注入
        // The countdown is stopped and its reference dropped when the screen goes away; the null
        // check keeps a second pass from calling into a released timer.
        if (authCodeCountDown != null) {
            authCodeCountDown.stopCountDown();
            authCodeCountDown = null;
        }
    }

    /**
     * 初始化注册界面
     */
    private void init() {
        // The title bar and view state are set before the watchers are attached, so text set
        // during setup does not reach the watchers.
        initTitleBar();
        initViewState();
        addTextWatchers();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_register_activity_titlebar)
                .setLeftIcon(R.string.icon_arrow_left)
                .setTitle(R.string.title_register);
    }

    /**
     * 初始化视图状态
     */
    private void initViewState() {
        // 切换密码可见性
        togglePasswordVisibility(passwordHidden);
        // The previous call flips the toggle and applies masking from its old state; this one
        // reapplies masking from the new state. If the toggle starts unchecked, the first call
        // checks it and shows plain text, and this call reads "checked" and keeps plain text.
        updatePasswordTransformation(passwordHidden);

        // 初始化“获取验证码”按钮的倒计时
        authCodeCountDown = new AuthCodeCountDown(60000L, verificationButton, null);
    }

    /**
     * 添加TextChanged监听器
     */
    private void addTextWatchers() {
        // Each watcher carries the id of the field it observes, and afterTextChanged uses that id
        // to decide which cached string to update.
        phoneText.addTextChangedListener(new MTextWatcher(R.id.et_register_activity_phone_text));
        verificationText.addTextChangedListener(new MTextWatcher(R.id.et_register_activity_verification_text));
        passwordText.addTextChangedListener(new MTextWatcher(R.id.et_register_activity_password_text));
        agentText.addTextChangedListener(new MTextWatcher(R.id.et_register_activity_agent_text));
    }

    /**
     * 校验输入数据合法性
     */
    private boolean validateInput() {
        // Returns true only when every check passes; otherwise it shows one toast with the first
        // failing rule's message.
        boolean validated = false;

        // Writing the trimmed password back into the field fires the password watcher again and
        // puts the cursor at the end. For example, " abc123 " becomes "abc123" on screen.
        passwordText.setText(password);
        passwordText.setSelection(passwordText.length());

        StringBuilder builder = new StringBuilder();
        // The checks run top to bottom and the first match wins. With both phone and password
        // empty, only the empty-phone message is shown.
        if (TextUtils.isEmpty(phone)) {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_phone_no_empty));
        } else if (!VerifyUtils.isMobile(phone)) {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_phone_no_legal));
        } else if (TextUtils.isEmpty(authCode)) {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_auth_code_no_empty));
        } else if (!creditUser && TextUtils.isEmpty(parentAccount)) {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_top_agent_no_empty));
        } else if (!creditUser && parentAccount.length() < 11) {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_top_agent_length_error));
        } else if (TextUtils.isEmpty(password)) {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_pwd_no_empty));
        } else if (EmojiFilterUtils.containsEmoji(password)) {
            builder.setLength(0);
            builder.append(getString(R.string.input_check_pwd_no_emoji));
        } else if (password.length() < 6 || password.length() > 20) {  // 密码长度
            builder.setLength(0);
            builder.append(getString(R.string.input_check_pwd_length_limit));
        } else {
            validated = true;
        }

        if (!validated) {
            TooltipUtils.showShortToast(RegisterActivity.this, builder.toString());
        }
        return validated;
    }

    /**
     * 更新注册按钮
     */
    private void updateRegisterButton() {
        // Checks only that the required fields are non-empty, which is cheap enough to run on
        // every keystroke. Format and length rules are left to validateInput when the button is
        // pressed. parentAccount is required only when creditUser is false.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(authCode) && (creditUser || !TextUtils.isEmpty(parentAccount))) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    @OnClick({R.id.btn_register_activity_verification, R.id.rl_register_activity_password_show,  // 密码可见
            R.id.tb_register_activity_password_show,  // 密码可见
            R.id.btn_register_activity_register, R.id.ll_register_activity_change_user})
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The ids handled here must match both the @OnClick
        // list and the listeners set up in the binder.
        switch (v.getId()) {
            case R.id.btn_register_activity_verification: {
                // These are the same first two phone checks as in validateInput, so no code is
                // requested for an empty or malformed number.
                if (TextUtils.isEmpty(phone)) {
                    TooltipUtils.showShortToast(this, getString(R.string.toast_phone_no_empty));
                } else if (!VerifyUtils.isMobile(phone)) {
                    TooltipUtils.showShortToast(this, getString(R.string.toast_phone_no_legal));
                } else {
                    // The countdown starts before the request is sent, so it runs whether or not
                    // the request later succeeds.
                    authCodeCountDown.startCountDown(); // 启动倒计时

                    requestSmsCode();
                }
                break;
            }
            // Tapping the surrounding row flips the toggle in code and updates masking.
            case R.id.rl_register_activity_password_show: {
                // 密码可见/不可见
                togglePasswordVisibility(passwordHidden);
                break;
            }
            // Tapping the ToggleButton itself flips its checked state before this handler runs, so
            // only the masking needs to be brought in line with the new state.
            case R.id.tb_register_activity_password_show: {
                // 密码可见
                updatePasswordTransformation(passwordHidden);
                break;
            }
            case R.id.btn_register_activity_register: {
                // registerUser is reached only after every validation rule passes.
                if (validateInput()) {
                    registerUser();
                }
                break;
            }
            case R.id.ll_register_activity_change_user: {
                // 切换用户类型
                switchUserType();
                break;
            }
        }
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility(boolean passwordHidden) {
        // 密码可见
        boolean isChecked = passwordShowToggle.isChecked();
        // The state read before the flip decides the masking: if the toggle was checked, it
        // becomes unchecked and the password is masked; if it was unchecked, it becomes checked
        // and the password is shown in plain text.
        passwordShowToggle.setChecked(!isChecked);
        // 切换密码可视模式，保持密码光标位置
        if (isChecked) {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        passwordText.setSelection(passwordText.length());  //密码光标
        passwordText.postInvalidate();
    }

    /**
     * 更新密码的转换模式
     */
    private void updatePasswordTransformation(boolean passwordHidden) {
        // The parameter is overwritten with the toggle's current state: checked shows plain text
        // and unchecked masks the password.
        passwordHidden = passwordShowToggle.isChecked();
        if (passwordHidden) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordText.setSelection(passwordText.length());  //密码光标
        passwordText.postInvalidate();
    }

    /**
     * 切换用户类型
     */
    private void switchUserType() {
        // Switching the account kind changes which inputs are required and which server path
        // registerUser uses.
        creditUser = !creditUser;

        // The agent input is shown only for the agency kind. The label switches between the credit
        // and marketing strings.
        agentLayout.setVisibility(creditUser ? View.GONE : View.VISIBLE);
        changeUserText.setText(creditUser ? getString(R.string.register_user_credit) : getString(R.string.register_user_marketing));

        // When switching to the agency kind, focus moves straight to the agent input so the user
        // can type the parent account.
        if (!creditUser) {
            agentText.setFocusable(true);
            agentText.setFocusableInTouchMode(true);
            agentText.requestFocus();
        }

        // The button state is re-checked because the parentAccount requirement has just changed.
        // The referrer row is refreshed because its visibility also depends on creditUser.
        updateRegisterButton();
        updateReferrerView();
    }

    /**
     * 更新推荐人信息
     */
    private void updateReferrerView() {
        boolean visible = false;
        // The row is visible only when creditUser is true and a referrer name has been received.
        // Its text is set even when the row is hidden.
        visible = creditUser && !CommonUtils.isEmpty(agentName) ? true : false;
        normalReferrerName.setText(agentName);
        normalReferrerRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求手机短信验证码
     */
    private void requestSmsCode() {
        // Sends a GET to a path that ends with the phone number. The response's "code" is checked
        // through UserInfoEntity.
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        final String url = String.format("/common/verification/mobile/%s", phone);
        mHttpUtil.get(HttpUtil.buildDomainUrl(url), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.log(LoginActivity.class, result);
                String msgStatus = JsonUtils.getString(result, "code");
                // On success, a "name" found inside "data" replaces agentName and the referrer row
                // is refreshed. On failure, the server's "message" is shown instead.
                if (userInfo.valideResCode(msgStatus)) {
                    TooltipUtils.showShortToast(RegisterActivity.this, getString(R.string.title_tips_send_sms_code));

                    String content = JsonUtils.getString(result, "data");
                    if (!CommonUtils.isEmpty(content)) {
                        agentName = JsonUtils.getString(content, "name");
                    }
                    updateReferrerView();
                } else {
                    TooltipUtils.showShortToast(RegisterActivity.this, JsonUtils.getString(result, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(RegisterActivity.this, error);
            }
        });
    }

    /**
     * 注册用户
     */
    private void registerUser() {
        // Builds the request body from the cached fields; only the password and the device id are
        // passed through EncryptUtils.encrypt.
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        String url;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", EncryptUtils.encrypt(password));
        params.put("inputSMSCode", authCode);
        params.put("deviceType", "android");
        String deviceId = CommonUtils.getDeviceId(RegisterActivity.this);
        // The device id is wrapped in a fixed prefix and the platform name before it is encrypted.
        params.put("deviceId", EncryptUtils.encrypt("acmeapp" + deviceId + "android")); // 设备ID

        // The customer path is the default. The agency kind switches the path and adds
        // parentAccount, which validateInput has already required to be non-empty and at least 11
        // characters.
        url = "/common/register/customer";
        if (!creditUser) {
            url = "/common/register/agency";
            params.put("parentAccount", parentAccount);
        }

        mHttpUtil.putJson(HttpUtil.buildDomainUrl(url), params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.log(RegisterActivity.class, result);

                String resCode = JsonUtils.getString(result, "code");
                // On success, the phone number is stored as the account id and the screen closes
                // through finishWithResult, naming LoginActivity. On failure, the server's message
                // is shown and the screen stays open.
                if (userInfo.valideResCode(resCode)) {
                    userInfo.setUserAccountId(phone);
                    TooltipUtils.showShortToast(RegisterActivity.this, getString(R.string.toast_register_success));

                    // 注册成功返回登录
                    finishWithResult(RegisterActivity.this, null, null, LoginActivity.class, R.id.tv_login_activity_register_button);
                } else {
                    TooltipUtils.showShortToast(RegisterActivity.this, JsonUtils.getString(result, "message"));
                }

            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(RegisterActivity.this, error);
            }
        });
    }

    // ---------------TextWatcher-----------------
    class MTextWatcher implements TextWatcher {
        /**
         * The id of the observed field, fixed at construction, chooses which cached string
         * afterTextChanged updates.
         */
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
            // Only afterTextChanged does work, because the final text is all that is needed to
            // refresh the cache.
            switch (viewId) {
                case R.id.et_register_activity_phone_text: {
                    phone = s.toString().trim();
                    break;
                }
                case R.id.et_register_activity_verification_text: {
                    authCode = s.toString().trim();
                    break;
                }
                case R.id.et_register_activity_password_text: {
                    password = s.toString().trim();
                    // 密码长度的提示
                    if (password.length() >= 20) {
                        TooltipUtils.showShortToast(RegisterActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
                }
                case R.id.et_register_activity_agent_text: {
                    parentAccount = s.toString().trim();
                    // 一级代理账号长度的提示
                    if (parentAccount.length() > 11) {
                        TooltipUtils.showShortToast(RegisterActivity.this, getString(R.string.toast_pwd_top_agent_length_limit));
                    }
                    break;
                }
            }
            // Runs after every change to any watched field, so the button always reflects the
            // latest cached values.
            updateRegisterButton();
        }
    }
}
