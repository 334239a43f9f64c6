/*
 * Screen where the user enters a phone number, an SMS code and a new password to reset a forgotten
 * password. Text watchers copy the trimmed text of each field into phone, authCode and password,
 * and enable the confirm button only while all three are non-empty. The verification button checks
 * the phone number, starts a countdown on itself and GETs an SMS code. The confirm button
 * re-validates every field and PUTs the encrypted password, then closes the screen on success.
 * onCreate must bind the views before initViews, because the countdown and the watchers use the
 * bound fields.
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
 * 功能描述：忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.et_forget_pwd_activity_phone_text)
    EditText phoneEditText;
    @Bind(R.id.et_forget_pwd_activity_verification_text)
    EditText verificationEditText;
    @Bind(R.id.btn_forget_pwd_activity_verification)
    Button verificationButton;
    @Bind(R.id.et_forget_pwd_activity_reset_text)
    EditText resetPwdEditText;
    @Bind(R.id.btn_forget_pwd_activity_sure)
    Button sureButton;
    @Bind(R.id.tb_forget_pwd_activity_reset_show)
    ToggleButton showPwdToggle;

    /**
     * Created in initCountDown with verificationButton, started on each valid verification click,
     * and stopped and released in onDestroy.
     */
    private AuthCodeCountDown countDown=null;//倒计时

    /**
     * These three hold trimmed copies kept current by MTextWatcher. They are null until the first
     * edit, and TextUtils.isEmpty treats null as empty.
     */
    private String phone;// 手机号
    private String authCode;//验证码
    private String password;// 密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields. The countdown is stopped before its reference is
        // dropped, since it was handed verificationButton.
        ButterKnife.unbind(this);
        if(countDown!=null){
            countDown.stopCountDown();
            countDown=null;
        }
    }

    /**
     * 名称：初始化控件
     *
     */
    private void initViews() {
        // Order matters: initCountDown needs verificationButton to be bound, and the watchers call
        // updateSureButton, which touches sureButton.
        initTitleBar();
        initCountDown();
        initTextWatchers();
    }

    /**
     * 名称：初始化标题栏
     *
     */
    private void initTitleBar() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, R.id.tb_forget_pwd_activity_titlebar).setLeftIcon(R.string.icon_arrow_left).setDefaultLeftListener();
        titleBarBuilder.setTitle(R.string.title_forget_pwd);

    }

    private void initCountDown() {
        // Built once, so every later startCountDown in onClick reuses this instance and its
        // button.
        countDown=new AuthCodeCountDown(60000L,verificationButton,null);
    }

    /**
     * 名称：初始化输入框监听触发器
     *
     */
    private void initTextWatchers() {
        // Each watcher is given its field's id, so one class can route the text into phone,
        // authCode or password.
        phoneEditText.addTextChangedListener(new MTextWatcher(R.id.et_forget_pwd_activity_phone_text));
        verificationEditText.addTextChangedListener(new MTextWatcher(R.id.et_forget_pwd_activity_verification_text));
        resetPwdEditText.addTextChangedListener(new MTextWatcher(R.id.et_forget_pwd_activity_reset_text));
    }

    /**
     * 名称：业务逻辑判断
     *
     * @return boolean
     */
    private boolean validateInput() {
        // Writes the trimmed password back into the field, so " abc123 " becomes "abc123", and
        // moves the cursor to the end. This setText fires the watcher again, which stores the same
        // value and re-runs updateSureButton.
        resetPwdEditText.setText(password);
        Editable etEditable = resetPwdEditText.getText();
        resetPwdEditText.setSelection(etEditable.length());

        // The checks run in order and only the first failing branch runs, so exactly one message
        // is shown, for the earliest problem: an empty phone beats a bad code or password.
        boolean valide = false;
        StringBuilder sb=new StringBuilder();
        if (TextUtils.isEmpty(phone)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_phone_no_empty));
        } else if (!VerifyUtils.isMobile(phone)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_phone_no_legal));
        } else if (TextUtils.isEmpty(authCode)){
            sb.setLength(0);
            sb.append(getString(R.string.input_check_auth_code_no_empty));
        } else if (TextUtils.isEmpty(password)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_pwd_no_empty));
        }else if (EmojiFilterUtils.containsEmoji(password)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_pwd_no_emoji));
        } else if (password.length() < 6 || password.length() > 20) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_pwd_length_limit));
        } else {
            valide = true;
        }
        if (!valide) {
            TooltipUtils.showShortToast(this, sb.toString());
        }
        return valide;
    }

    /**
     * FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from firing on the caller. setFlags
     * replaces any other flags on the intent.
     */
    public static void start(Context outerContext) {
        Intent intent = new Intent();
        intent.setClass(outerContext, ForgetPwdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        outerContext.startActivity(intent);
    }

    /**
     * Shared watcher for the three inputs. Only afterTextChanged does work.
     */
    class MTextWatcher implements TextWatcher {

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
            // An id that matches no case still falls through to updateSureButton.
            switch (viewId) {
                case R.id.et_forget_pwd_activity_phone_text:
                    phone = s.toString().trim();
                    break;
                case R.id.et_forget_pwd_activity_verification_text:
                    authCode = s.toString().trim();
                    break;
                case R.id.et_forget_pwd_activity_reset_text:
                    password = s.toString().trim();
                    // The toast shows once the trimmed length reaches 20, and again on every later
                    // change. validateInput still accepts exactly 20 and rejects 21.
                    if (password.length() >= 20) {
                        TooltipUtils.showShortToast(ForgetPwdActivity.this, getString(R.string.toast_pwd_length_limit));
                    }
                    break;
            }

            // Runs after every edit, so the button state always reflects the latest values.
            updateSureButton();

        }
    }

    /**
     * 说明：控制确定按钮可用状态
     */
    private void updateSureButton() {
        // Only checks for emptiness here. Format, emoji and length checks are left to
        // validateInput at submit time.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(password)) {
            sureButton.setEnabled(false);
            return;
        }
        sureButton.setEnabled(true);
    }

    @OnClick({R.id.btn_forget_pwd_activity_verification,
            R.id.tb_forget_pwd_activity_reset_show,
            R.id.rl_forget_pwd_activity_reset_show,
            R.id.btn_forget_pwd_activity_sure})
    public void onClick(View v) {
        boolean isChecked;
        switch (v.getId()) {
            case R.id.btn_forget_pwd_activity_verification://重新获取验证码
                // The phone is checked first, so an empty or invalid number neither starts the
                // countdown nor sends a request.
                if(TextUtils.isEmpty(phone)){
                    TooltipUtils.showShortToast(this,getString(R.string.toast_phone_no_empty));
                    return;
                }
                if(!VerifyUtils.isMobile(phone)){
                    TooltipUtils.showShortToast(this,getString(R.string.toast_phone_no_legal));
                    return;
                }
                // The countdown starts before the request returns and whatever its result.
                countDown.startCountDown();
                requestSmsCode();
                break;
            // Tapping the row flips the toggle by hand, then acts on its old state. If it was
            // checked, the old state meant plain text, so the field is masked again.
            case R.id.rl_forget_pwd_activity_reset_show://切换密码框明码显示
                isChecked = showPwdToggle.isChecked();
                showPwdToggle.setChecked(!isChecked);
                if(isChecked){
                    resetPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    resetPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Puts the cursor back at the end after the transformation is swapped.
                resetPwdEditText.setSelection(resetPwdEditText.length());
                resetPwdEditText.postInvalidate();
                break;
            // ToggleButton has already flipped itself before onClick, so this case reads the new
            // state. Checked means plain text, the same mapping the row case ends with.
            case R.id.tb_forget_pwd_activity_reset_show://切换密码框明码显示
                isChecked = showPwdToggle.isChecked();
                if(isChecked){
                    resetPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    resetPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                resetPwdEditText.setSelection(resetPwdEditText.length());
                resetPwdEditText.postInvalidate();
                break;
            case R.id.btn_forget_pwd_activity_sure://提交修改密码请求
                // validateInput also rewrites the password field with its trimmed value and shows
                // a toast on failure.
                if(validateInput()){
                    submitNewPassword();
                }
                break;
        }
    }

    /**
     * 说明：获取短信验证码
     */
    private void requestSmsCode() {
        final UserInfoEntity userInfo=UserInfoEntity.INSTANCE;

        // phone has already passed isMobile in onClick and goes straight into the path.
        String url = String.format("/common/verification/mobile/%s", phone);

        // mHttpUtil comes from BaseActivity. valideResCode decides success from the response's
        // "code". Any other code shows the server's "message" instead.
        mHttpUtil.get(HttpUtil.buildDomainUrl(url), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The response is logged under LoginActivity.class, not this class.
                CommonUtils.log(LoginActivity.class, result);
                String resCode = JsonUtils.getString(result, "code");
                if (userInfo.valideResCode(resCode)) {
                    TooltipUtils.showShortToast(ForgetPwdActivity.this, getString(R.string.title_tips_send_sms_code));
                } else {
                    String message = JsonUtils.getString(result, "message");
                    TooltipUtils.showShortToast(ForgetPwdActivity.this, message);
                }

            }

            @Override
            public void onError(String ex) {
                TooltipUtils.showShortToast(ForgetPwdActivity.this, ex);
            }
        });

    }

    /**
     * 说明：提交新密码
     */
    private void submitNewPassword() {
        final UserInfoEntity userInfo=UserInfoEntity.INSTANCE;

        Map<String, Object> params = new HashMap<>();
        // The body carries the singleton's login token, the phone, the password after
        // EncryptUtils.encrypt, and the SMS code as typed.
        params.put("accessToken", userInfo.getUserLoginToken());
        params.put("mobile", phone);
        params.put("password", EncryptUtils.encrypt(password));
        params.put("inputSMSCode", authCode);

        // PUTs JSON to /common/password. On success the screen calls finish(), which returns to
        // the activity that started it.
        mHttpUtil.putJson(HttpUtil.buildDomainUrl("/common/password"), params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.log(LoginActivity.class, result);

                String resCode = JsonUtils.getString(result, "code");
                if (userInfo.valideResCode(resCode)) {
                    TooltipUtils.showShortToast(ForgetPwdActivity.this, getString(R.string.toast_change_pwd_success));
                    finish();
                } else {
                    String message = JsonUtils.getString(result, "message");
                    TooltipUtils.showShortToast(ForgetPwdActivity.this, message);
                }
            }

            // Transport errors are shown as a toast and leave the screen open, so the user can
            // retry.
            @Override
            public void onError(String ex) {
                TooltipUtils.showShortToast(ForgetPwdActivity.this, ex);
            }
        });
    }

}
