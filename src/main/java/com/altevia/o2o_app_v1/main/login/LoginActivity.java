/*
 * Runs the login screen. It prefills the phone field from the stored account id and mirrors both
 * input fields into userAccount and userPassword through text watchers, which also enable the
 * login button. On click it validates those copies and sends them to the login endpoint. A
 * successful response stores the token and profile in the UserInfoEntity singleton, binds the push
 * alias, opens main navigation and finishes this screen. Static starters open it with or without a
 * tag extra, and the relogin tag makes back exit the app.
 */
package com.altevia.o2o_app_v1.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EmojiFilterUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Login页面需要使用的Tag标签集
     */
    public static final String TAG_LOGIN_ACTIVITY = "tag_login_activity";
    /**
     * These are values carried under TAG_LOGIN_ACTIVITY; loadAccountAndIntent acts on TAG_RELOGIN,
     * and startWithTag turns any other tag into TAG_EXIT.
     */
    public static final String TAG_RELOGIN = "tag_relogin";
    public static final String TAG_EXIT = "tag_exit";
    /**
     * 用户名
     */
    @Bind(R.id.et_login_activity_phone_text)
    EditText phoneEditText;
    /**
     * 密码
     */
    @Bind(R.id.et_login_activity_password_text)
    EditText passwordEditText;
    /**
     * 忘记密码
     */
    @Bind(R.id.tv_login_activity_forget_password)
    TextView forgetPasswordText;
    /**
     * 登录
     */
    @Bind(R.id.btn_login_activity_login_button)
    Button loginButton;
    /**
     * 注册
     */
    @Bind(R.id.tv_login_activity_register_button)
    TextView registerText;
    /**
     * 密码是否显示
     */
    @Bind(R.id.tb_login_activity_password_show)
    ToggleButton passwordShowToggle;
    /**
     * 存储用户名
     */
    private String userAccount;
    /**
     * 存储密码
     */
    private String userPassword;
    /**
     * 是否需要重新登录
     */
    private boolean reloginRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must follow setContentView so the ids resolve, and precede initialize, which reads the
        // bound fields.
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references through the binder's unbind.
        ButterKnife.unbind(this);
    }

    /**
     * 初始化界面
     */
    private void initialize() {
        setupTitleBar();
        // Runs before the watchers are attached, so the prefilled text does not pass through
        // MTextWatcher; userAccount is set directly instead, and userPassword stays null until
        // typing.
        loadAccountAndIntent();
        bindTextWatchers();
    }

    /**
     * 初始化标题栏
     */
    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_login_activity_titlebar)
            .setTitle(R.string.title_login);
    }

    /**
     * 获取账户相关信息及启动Intent
     */
    private void loadAccountAndIntent() {
        userAccount = UserInfoEntity.INSTANCE.getUserAccountId();
        phoneEditText.setText(userAccount);
        // Puts the cursor after the prefilled account.
        phoneEditText.setSelection(phoneEditText.length());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A non-String extra under this key would throw ClassCastException at this cast.
            String requestTag = (String)bundle.get(TAG_LOGIN_ACTIVITY);
            if (TAG_RELOGIN.equals(requestTag)) {
                // Marks the forced relogin for onBackPressed, and replaces the stored login token
                // with an empty string.
                reloginRequired = true;
                UserInfoEntity.INSTANCE.setUserLoginToken("");
            } else if (TAG_EXIT.equals(requestTag)) {

            }
        }
    }

    /**
     * 监听帐号和密码的输入变化
     */
    private void bindTextWatchers() {
        // Each watcher carries its field's id so afterTextChanged knows which copy to update.
        phoneEditText.addTextChangedListener(new MTextWatcher(R.id.et_login_activity_phone_text));
        passwordEditText.addTextChangedListener(new MTextWatcher(R.id.et_login_activity_password_text));
    }

    /**
     * 验证所有输入字段
     */
    private boolean validateInput() {
        // Checks run in a fixed order on the trimmed copies and stop at the first failure, so at
        // most one message is shown; for example a 10-character account gives the account/password
        // message and the password is never checked.
        final StringBuilder sb = new StringBuilder("");
        boolean pass = false;

        //校验手机号
        if (TextUtils.isEmpty(userAccount)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_phone_no_empty));
        } else if (userAccount.length() < 11) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_correct_account_pwd));
        }

        //验证密码
        else if (TextUtils.isEmpty(userPassword)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_pwd_no_empty));
        } else if (EmojiFilterUtils.containsEmoji(userPassword)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_pwd_no_emoji));
            // Clearing the field fires the watcher, which empties userPassword and disables the
            // login button.
            passwordEditText.setText("");
        } else if (userPassword.length() < 6
            || userPassword.length() > 20) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_pwd_length_limit));
        } else {
            pass = true;
        }

        // The builder holds the single failure message chosen above.
        if (!pass) TooltipUtils.showShortToast(this, sb.toString());

        return pass;
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButtonState() {
        // Only emptiness is checked here; the length and content rules wait for validateInput.
        if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userPassword)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        StringBuilder deviceId = new StringBuilder("");
        // The device id is wrapped between a fixed prefix and "android" before it is encrypted
        // below.
        deviceId.append("acmeapp").append(CommonUtils.getDeviceId(this)).append("android");

        Map<String,Object> params = new HashMap<>();
        params.put("username", userAccount);
        params.put("password", EncryptUtils.encrypt(userPassword));
        params.put("usedIM", true);
        params.put("device", "android");
        params.put("deviceId", EncryptUtils.encrypt(deviceId.toString()));

        // The listener receives the raw response text; success and failure are told apart by the
        // code field, not only by which callback runs.
        mHttpUtil.putJson(HttpUtil.buildDomainUrl("/security/login"), params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                CommonUtils.log(LoginActivity.class, response);
                //get basic response content
                String resCode = JsonUtils.getString(response, "code");

                // Only a code accepted by valideResCode counts as success; any other code shows
                // the server's message field.
                if (userInfo.valideResCode(resCode)) {
                    String token = JsonUtils.getString(response, "accessToken");
                    userInfo.setUserLoginToken(token);

                    // data is itself JSON text, so its fields are read with a second getString
                    // pass over it.
                    String data = JsonUtils.getString(response, "data");
                    String accountId = JsonUtils.getString(data, "accountId");
                    userInfo.setUserAccountId(accountId);
                    String mobile = JsonUtils.getString(data, "mobile");
                    userInfo.setUserAccountMobile(mobile);
                    String userName = JsonUtils.getString(data, "name");
                    userInfo.setUserAccountName(userName);
                    String portrait = JsonUtils.getString(data, "headUrl");
                    userInfo.setUserAccountPortrait(portrait);

                    // role is a nested object whose type field replaces it; for example
                    // {"type":"customer"} yields customer, which the tips check below compares
                    // against.
                    String role = JsonUtils.getString(data, "role");
                    role = JsonUtils.getString(role, "type");
                    userInfo.setUserType(role);

                    String imToken = JsonUtils.getString(response, "IM_token");
                    if (!CommonUtils.isEmpty(imToken)) {
                        // The decrypted token is expected to begin with the same fixed prefix used
                        // in deviceId, which substring strips off; a decrypted value shorter than
                        // that prefix would throw StringIndexOutOfBoundsException.
                        imToken = EncryptUtils.decrypt(imToken).substring("acmeapp".length());
                    } else {
                        imToken = "";
                    }
                    userInfo.setRongCloudToken(imToken);

                    String userKey = JsonUtils.getString(data, "key");
                    userInfo.setUserAccountKey(userKey);

                    // Tips are stored only for roles other than customer, including an empty or
                    // missing role.
                    if (!"customer".equals(role)) {
                        String confirmTips = JsonUtils.getString(response, "tips");
                        userInfo.setSaleConfirmBasicInfoTips(confirmTips);
                    }

                    // Push binding and navigation come after all user data is stored; finish takes
                    // this screen off the back stack.
                    App.getInstance().bindPushAlias();

                    MainNavigationFragmentActivity.start(LoginActivity.this);
                    finish();

                } else {
                    String resMsg = JsonUtils.getString(response, "message");
                    TooltipUtils.showShortToast(LoginActivity.this, resMsg);
                }
            }

            @Override
            public void onError(String error) {
                // The error text is shown exactly as the request layer passes it.
                TooltipUtils.showShortToast(LoginActivity.this, error);
            }
        });
    }

    /**
     * 启动登录界面
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the activity being left from getting onUserLeaveHint;
        // no tag extra is added, so reloginRequired stays false.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    /**
     * 请求重新登录时启动登录界面（当前已是登录界面时不启动）
     */
    public static void startReloginIfNeeded(Context context) {
        // Matching is a substring test on the simple class name, so any context whose class name
        // contains LoginActivity skips the launch.
        String ctxName = context.getClass().getSimpleName();
        if (!CommonUtils.isEmpty(ctxName) && ctxName.contains("LoginActivity")) return;
        startWithTag(context, TAG_RELOGIN);
        // The login screen is started first, then every tracked activity is finished.
        App.getInstance().finishAllActivities();
    }

    /**
     * 启动登录界面
     */
    public static void startWithTag(Context context, String tag) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A null tag would throw NullPointerException in this switch; every other value ends up as
        // TAG_EXIT or TAG_RELOGIN in the extra.
        switch (tag) {
            case TAG_EXIT:
            case TAG_RELOGIN:
                break;
            default:
                tag = TAG_EXIT;
                break;
        }
        intent.putExtra(TAG_LOGIN_ACTIVITY, tag);
        context.startActivity(intent);
    }

    @OnClick({
        R.id.tv_login_activity_forget_password,
        R.id.btn_login_activity_login_button,
        R.id.tv_login_activity_register_button,
        R.id.tb_login_activity_password_show,
        R.id.rl_login_activity_password_show
    })
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tb_login_activity_password_show:
                // The toggle's own click has already flipped its state, so checked means the
                // password is shown as plain text.
                boolean checked = passwordShowToggle.isChecked();
                passwordEditText.setTransformationMethod(
                    checked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance()
                );
                // Puts the cursor back at the end of the password after the transformation
                // changes.
                passwordEditText.setSelection(passwordEditText.length());
                passwordEditText.postInvalidate();
                break;
            case R.id.rl_login_activity_password_show:
                // A click on the row leaves the toggle alone, so the state is read before flipping
                // it and the mapping is reversed: checked before the flip means hide.
                checked = passwordShowToggle.isChecked();
                passwordShowToggle.setChecked(!checked);
                passwordEditText.setTransformationMethod(
                    checked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance()
                );
                passwordEditText.setSelection(passwordEditText.length());
                passwordEditText.postInvalidate();
                break;
            case R.id.btn_login_activity_login_button:
                // The request is sent only when validation passes; validateInput shows its own
                // message otherwise.
                if (validateInput()) requestLogin();
                break;
            case R.id.tv_login_activity_register_button:
                // The register button's view id doubles as the request code that onActivityResult
                // matches.
                launchWithResult(this, null, null, RegisterActivity.class, R.id.tv_login_activity_register_button);
                break;
            case R.id.tv_login_activity_forget_password:
                ForgetPwdActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The field is refilled only when registration returns that same id as result code.
        // setText then fires the phone watcher, which re-stores the trimmed text and updates the
        // login button.
        if (requestCode == R.id.tv_login_activity_register_button &&
            resultCode == R.id.tv_login_activity_register_button) {
            userAccount = UserInfoEntity.INSTANCE.getUserAccountId();
            phoneEditText.setText(userAccount);
        }
    }

    /**
     * 当登陆界面被要求强制重新登录时，当用户点击back，则退出APP
     */
    @Override
    public void onBackPressed() {
        // With a forced relogin, back exits the app instead of returning to a screen that needs a
        // valid token.
        if (!reloginRequired) {
            super.onBackPressed();
        } else {
            App.getInstance().exitApp(this);
        }
    }

    /**
     * 监听输入框文本变化，保存输入内容并更新登录按钮状态
     */
    class MTextWatcher implements TextWatcher {
        /**
         * Selects which copy afterTextChanged writes; ids other than the two fields only refresh
         * the button.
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
            switch (viewId) {
                case R.id.et_login_activity_phone_text:
                    // Trimmed copies, so " 138 " is stored as "138"; validation and the request
                    // use these copies, not the raw field text.
                    userAccount = s.toString().trim();
                    break;
                case R.id.et_login_activity_password_text:
                    userPassword = s.toString().trim();
                    break;
                default:
                    break;
            }
            // Runs after every edit of either field, keeping the button in step with both copies.
            updateLoginButtonState();
        }
    }
}
