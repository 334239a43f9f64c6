/*
 * Collects the details needed to verify a bank card through UnionPay and submits them, encrypted,
 * to the backend. The host activity supplies the card entity, whose rules decide whether the
 * credit-card inputs (CVN2 and expiry) or the debit-card password are shown. Text watchers and a
 * month picker mirror the inputs into string fields, and validation and both requests read those
 * fields. The get-code button requests an SMS code. For a credit card, confirm submits directly;
 * for a debit card, it loads a script decrypted from the assets into a hidden WebView, feeds it
 * the password and RSA parameters once the page finishes, and submits with the value the script
 * hands back.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.VApplyDisplayBankCardEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.global.AppConfig;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.o2o_app_v1.utils.AuthCodeCountDown;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 通用
 * 银行卡信息
 */
public class VACreditVerifyQueryBankCardInfoFragment extends BaseFragment {

    /**
     * These views are filled in by the generated binder; they are null until ButterKnife.bind runs
     * in onCreateView and again after unbind.
     */
    @Bind(R.id.et_va_credit_verify_query_bcif_bank_card_type)
    EditText cardTypeInput;
    @Bind(R.id.et_va_credit_verify_query_bcif_bank_card_no)
    EditText cardNoInput;
    @Bind(R.id.et_va_credit_verify_query_bcif_bank_card_pin)
    EditText cardPinInput;
    /**
     * Tapping this field opens the month picker, which writes both this view and expireDate.
     */
    @Bind(R.id.et_va_credit_verify_query_bcif_bank_expire_date)
    EditText expireDateInput;
    /**
     * Debit-card password, read only when the card rules do not require CVN2.
     */
    @Bind(R.id.et_va_credit_verify_query_bcif_bank_card_pwd)
    EditText cardPwdInput;
    @Bind(R.id.et_va_credit_verify_query_bcif_bank_card_phone)
    EditText phoneInput;
    @Bind(R.id.et_va_credit_verify_query_bcif_auth_code)
    EditText authCodeInput;
    @Bind(R.id.btn_va_credit_verify_query_bcif_get_auth_code)
    Button getAuthCodeButton;
    @Bind(R.id.cb_va_credit_verify_query_bcif_user_agreement_accept)
    CheckBox agreementCheckBox;
    @Bind(R.id.btn_et_va_credit_verify_query_bcif_comfirm)
    Button confirmButton;
    @Bind(R.id.ll_va_credit_verify_query_bcif_credit_card_root)
    LinearLayout creditCardRootLayout;
    @Bind(R.id.ll_va_credit_verify_query_bcif_bank_card_root)
    LinearLayout bankCardRootLayout;
    @Bind(R.id.wv_va_credit_verify_query_bcif_web)
    WebView webView;

    /**
     * Trimmed copies of the inputs, kept up to date by MTextWatcher (expireDate by the picker
     * instead); validation, the button state and both requests read these, not the views.
     */
    private String cardPin = "";
    private String expireDate = "";
    /**
     * Also swapped for the script's output while the debit submit is built, and cleared after a
     * successful submit.
     */
    private String password = "";
    private String phone = "";
    private String smsCode = "";

    /**
     * Taken from the host activity in initWebView; initInputs and every later use depend on it
     * being non-null.
     */
    private VApplyDisplayBankCardEntity cardEntity = null;

    /**
     * Started only when the SMS request reports StatusCode 0; stopped on failures and in
     * onDestroy.
     */
    private AuthCodeCountDown authCodeCountDown = null;

//-------------------------------------------------<inner method>---------------------------------------------------//
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An inflated view that is still kept is reused, so it has to be
        // detached from its old parent before it is returned again.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.va_credit_verify_query_bank_card_info_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs on every call, reused view or not, so the fields always point at the
        // children of the view being returned.
        ButterKnife.bind(this, contentView);
        // init runs after bind because it reads the bound views straight away.
        init();
        return contentView;
    }

    /**
     * init all
     */
    private void init() {
        initPlaceholder();
        // initWebView must run before initInputs: it fetches cardEntity, which initInputs reads
        // first thing.
        initWebView();
        initInputs();
    }

    /**
     * 初始化placeholder<br />
     */
    private void initPlaceholder() {

    }

    /**
     * 初始化 webView相关
     */
    private void initWebView() {
        // Keeps every navigation inside this WebView and, once a page has loaded, calls into it
        // with the password and key parameters.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Injecting after the load means the call targets a page whose script has already
                // been parsed.
                injectHexParams(view);
                super.onPageFinished(view, url);
            }
        });
        // The page's console output is not handled here; the newer overload returns false, which
        // leaves the default handling in place.
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {

            }
        };
        webView.setWebChromeClient(webChromeClient);

        // The page only runs the encryption script, so it stays hidden; INVISIBLE, unlike GONE,
        // still keeps its space in the layout.
        webView.setVisibility(View.INVISIBLE);
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the decrypted script and for the javascript: call made by
        // injectHexParams.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // the loaded script hands the encrypted password back through "control"
        webView.addJavascriptInterface(new JsToJavaCallback(), "control");

        // The host must be a VACreditVerifyQueryBaseFragmentActivity, or this cast throws.
        cardEntity = ((VACreditVerifyQueryBaseFragmentActivity) activity).getBankCard();

        // Built once with a duration of 60 * 1000 and the get-code button; later code only starts
        // and stops this one instance.
        authCodeCountDown = new AuthCodeCountDown(60 * 1000L, getAuthCodeButton, null);
    }

    /**
     * 初始化EditText
     */
    private void initInputs() {
        // Exactly one of the two groups is visible: CVN2-required cards show the CVN2 and expiry
        // block, all other cards the password block.
        creditCardRootLayout.setVisibility(cardEntity.getRules().isCvn2Required() ? View.VISIBLE : View.GONE);
        bankCardRootLayout.setVisibility(!cardEntity.getRules().isCvn2Required() ? View.VISIBLE : View.GONE);
        // The display form of the card number is shown here and sent as creditcardNo;
        // injectHexParams uses getCardNumber instead.
        cardNoInput.setText(cardEntity.getCardNumberDisplay());
        cardTypeInput.setText(cardEntity.getBankName() + "-" + cardEntity.getCardTypeDisplay());

        // Each watcher carries its view id, so one class can tell which string field to update.
        cardPinInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_query_bcif_bank_card_pin));
        cardPwdInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_query_bcif_bank_card_pwd));
        phoneInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_query_bcif_bank_card_phone));
        authCodeInput.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_query_bcif_auth_code));

        // Only year and month are picked; the chosen date is formatted with AppConfig.MONTH_FORMAT
        // into expireDate and shown in the field.
        final TimePickerView picker = CommonUtils.createTimePicker(activity, TimePickerView.Type.YEAR_MONTH, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                expireDate = AppConfig.MONTH_FORMAT.format(date);
                expireDateInput.setText(expireDate);
            }
        });
        picker.setCyclic(false);
        picker.setTitle(getString(R.string.title_tips_please_select));
        picker.setCancelable(false);

        expireDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.hideKeyboard(expireDateInput);
                // 获取当前日期
                final Calendar cal = Calendar.getInstance();
                final int curYear = cal.get(Calendar.YEAR);
                // A current year past 2099 is refused outright, since the picker range below tops
                // out at 2099.
                if (curYear > 2099) {
                    TooltipUtils.showShortToast(activity, "当前时间有误,请确认您的时间");
                    return;
                }

                int maxYear = 2099;
                String curDate = expireDateInput.getText().toString();
                Date curDateD;
                // An empty or unparsable field opens the picker at today's date; otherwise it
                // opens at the month already chosen.
                if (CommonUtils.isEmpty(curDate)) {
                    curDateD = new Date();
                } else {
                    try {
                        curDateD = AppConfig.MONTH_FORMAT.parse(curDate);
                    } catch (ParseException e) {
                        curDateD = new Date();
                    }
                }
                // The range starts at the current year and spans 30 years, capped at 2099: in 2030
                // it runs from 2030 to 2060, and in 2080 from 2080 to 2099.
                picker.setRange(curYear, curYear + 30 < maxYear ? curYear + 30 : maxYear);
                picker.setTime(curDateD);
                picker.show();
            }
        });
    }


    /**
     * 校验各个输入域
     *
     * @return 输入是否全部有效
     */
    private boolean validateInput() {
        String tips = "";
        boolean fin = false;
        // Checks run in a fixed order and stop at the first failure, so only one tip appears. For
        // a CVN2 card with the CVN2 filled but no expiry, the expiry tip shows even if the phone
        // and code are empty too.
        if (cardEntity.getRules().isCvn2Required() && CommonUtils.isEmpty(cardPin))
            tips = getString(R.string.input_check_bank_card_pin_no_empty);
        else if (cardEntity.getRules().isCvn2Required() && CommonUtils.isEmpty(expireDate))
            tips = getString(R.string.input_check_bank_expire_date_no_empty);
        else if (!cardEntity.getRules().isCvn2Required() && CommonUtils.isEmpty(password))
            tips = getString(R.string.input_check_bank_card_pwd_no_empty);
        else if (CommonUtils.isEmpty(phone))
            tips = getString(R.string.input_check_phone_no_empty);
        else if (CommonUtils.isEmpty(smsCode))
            tips = getString(R.string.input_check_auth_code_no_empty);
        else if (!agreementCheckBox.isChecked())
            tips = getString(R.string.input_check_user_agreement);
        else
            fin = true;
        if (!fin)
            TooltipUtils.showShortToast(activity, tips);
        return fin;
    }


    /**
     * 更新提交按钮
     */
    private void updateConfirmButton() {
        // A lighter check than validateInput: the button needs the phone and SMS code, plus the
        // password only for non-CVN2 cards. CVN2, expiry and the agreement box are left to
        // validateInput on click.
        if ((!cardEntity.getRules().isCvn2Required() && CommonUtils.isEmpty(password)) ||
                CommonUtils.isEmpty(phone) ||
                CommonUtils.isEmpty(smsCode)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the fragment's pause and resume on to the WebView.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The countdown was built with the get-code button, so it is stopped and released here
        // along with the unbinding.
        if (authCodeCountDown != null) {
            authCodeCountDown.stopCountDown();
            authCodeCountDown = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes this teardown run once. Clearing contentView as well makes the next
        // onCreateView inflate a fresh layout rather than reuse one whose WebView was destroyed.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            contentView = null;
        }
        ButterKnife.unbind(this);
    }

//-----------------------------------------------------------------------------------------------------------------//

//-------------------------------------------------<service>---------------------------------------------------//

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // The token and phone are packed into JSON, encrypted as a whole and sent as the single
        // unionpay parameter; the user token goes on the URL query.
        AlteviaBankEntity alteviaBankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, String> data = new HashMap<>();
        data.put("token", alteviaBankEntity.getUnionPayToken());
        data.put("mobile", phone);

        JSONObject jsonObject = new JSONObject(data);
        Map<String, String> params = new WeakHashMap<>();
        params.put("unionpay", EncryptUtils.encrypt(jsonObject.toString(), 2));

        httpUtil.putJson(HttpUtil.buildDomainUrl("/altevia/o2o/credit/unionpay/sendsms") + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                params, new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        String code = JsonUtils.getString(result, "code");
                        String data = JsonUtils.getString(result, "data");
                        // Code 200 means the service answered, and data.StatusCode then decides
                        // the outcome. A 0 starts the countdown, a 1 shows the service's
                        // description, a relogin code returns the user to the apply step, and any
                        // other value does nothing. A code other than 200 shows a generic system
                        // toast.
                        if ("200".equals(code)) {
                            CommonUtils.log(activity.getClass(), result);
                            String stateCode = JsonUtils.getString(data, "StatusCode");
                            if ("0".equals(stateCode)) {
                                authCodeCountDown.startCountDown();
                                TooltipUtils.showShortToast(activity, getString(R.string.toast_send_state_code));
                            } else if ("1".equals(stateCode)) {
                                authCodeCountDown.stopCountDown();
                                String stateDesc = JsonUtils.getString(data, "StatusDescription");
                                TooltipUtils.showShortToast(activity, stateDesc);
                            } else if (AlteviaBankEntity.INSTANCE.getIsNeedRelogin(stateCode)) {
                                authCodeCountDown.stopCountDown();
                                //重新登录，再更新token
                                BaseActivity.launchWithData(activity,
                                        V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY,
                                        V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN,
                                        V4AlteviaApplyStepBaseFragmentActivity.class);
                                activity.finish();
                            }
                        } else {
                            TooltipUtils.showShortToast(activity, getString(R.string.toast_system_unusual));
                        }
                    }

                    @Override
                    public void onError(String code) {
                        // Any network error stops the countdown and shows the error text as
                        // received.
                        authCodeCountDown.stopCountDown();
                        TooltipUtils.showShortToast(activity, code);
                    }
                });
    }

    /**
     * 提交银行卡信息
     */
    private void submitBankCard() {
        AlteviaBankEntity alteviaBankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, String> data = new HashMap<>();
        data.put("token", alteviaBankEntity.getUnionPayToken());
        // Both card types send the same keys. Fields that do not apply to the card (password for
        // CVN2 cards, cvn2 and expire for others) go out as whatever the string holds, which
        // starts as empty.
        data.put("creditcardNo", cardEntity.getCardNumberDisplay());
        data.put("mobile", phone);
        data.put("cvn2", cardPin);

        // 去掉年份前两位和"-"，再把年份移到月份之后
        if (expireDate.contains("-")) {
            // For a value such as 2027-08: substring(2) gives 27-08, removing the dash gives 2708,
            // temp takes 27, the rest is 08, and the result is 0827. The field itself is
            // rewritten, so a later submit finds no dash and sends it unchanged.
            expireDate = expireDate.substring(2);
            expireDate = expireDate.replace("-", "");
            String temp = expireDate.substring(0, 2);
            expireDate = expireDate.substring(2);
            expireDate = expireDate + temp;
        }
        data.put("expire", expireDate);
        data.put("smscode", smsCode);
        data.put("credentialType", "01");
        // The ID number and the name come from the current order, not from any input on this
        // screen.
        data.put("credential", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderIdcard());
        data.put("name", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderCustName());
        data.put("password", password);

        JSONObject jsonObject = new JSONObject(data);
        Map<String, String> params = new WeakHashMap<>();
        String jsonStr = jsonObject.toString();
        params.put("unionpay", EncryptUtils.encrypt(jsonStr, 2));

        httpUtil.putJson(HttpUtil.buildDomainUrl("/altevia/o2o/credit/unionpay/submit") + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                params, new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonUtils.log(activity.getClass(), result);
                        String code = JsonUtils.getString(result, "code");
                        String data = JsonUtils.getString(result, "data");
                        if ("200".equals(code)) {
                            String stateCode = JsonUtils.getString(data, "StatusCode");
                            // On StatusCode 0 the password and the stored modulus and exponent are
                            // cleared. The Result is saved to AlteviaBankEntity before
                            // showAuthCodeDialog runs, because the dialog reads the code back from
                            // there.
                            if ("0".equals(stateCode)) {
                                password = "";
                                AlteviaBankEntity.INSTANCE.setResultExponent("");
                                AlteviaBankEntity.INSTANCE.setResultModulus("");
                                String authCode = JsonUtils.getString(data, "Result");
                                AlteviaBankEntity.INSTANCE.setUnionPayAuthCode(authCode);
                                showAuthCodeDialog();
                            } else if ("1".equals(stateCode)) {
                                String stateDesc = JsonUtils.getString(data, "StatusDescription");
                                TooltipUtils.showShortToast(activity, stateDesc);
                                password = "";
                                cardPwdInput.setText(password);
                                updateConfirmButton();
                            } else if (AlteviaBankEntity.INSTANCE.getIsNeedRelogin(stateCode)) {
                                authCodeCountDown.stopCountDown();
                                //重新登录，再更新token
                                BaseActivity.launchWithData(activity,
                                        V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY,
                                        V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN,
                                        V4AlteviaApplyStepBaseFragmentActivity.class);
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String code) {
                        TooltipUtils.showShortToast(activity, code);
                    }
                });
    }

//-------------------------------------------------</service>---------------------------------------------------//


//-------------------------------------------------<customize>---------------------------------------------------//

    /**
     * 显示银联认证结果对话框
     */
    private void showAuthCodeDialog() {
        String authCode = AlteviaBankEntity.INSTANCE.getUnionPayAuthCode();
        // No dialog appears when no auth code was stored.
        if (!CommonUtils.isEmpty(authCode)) {
            TooltipUtils.showDialog(
                    activity,
                    "",
                    getString(R.string.dialog_msg_goto_verify_info, authCode),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The click can arrive after the host is gone, so activity is checked
                            // before switching the host to page 0.
                            if (activity != null) {
                                ((VACreditVerifyQueryBaseFragmentActivity) activity).switchPage(0);
                            }
                        }
                    }, null, getString(R.string.dialog_btn_goto_verify), null, false, false);
        }
    }
//-------------------------------------------------</customize>---------------------------------------------------//

//-------------------------------------------------<view setting>---------------------------------------------------//
    @OnClick({R.id.btn_va_credit_verify_query_bcif_get_auth_code,
            R.id.btn_et_va_credit_verify_query_bcif_comfirm,
            R.id.tv_credit_verify_bank_card_info_user_agreement})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_va_credit_verify_query_bcif_get_auth_code:
                // Empty and malformed phone numbers get different toasts; only a number that
                // VerifyUtils.isMobile accepts triggers the SMS request.
                if (CommonUtils.isEmpty(phone)) {
                    TooltipUtils.showShortToast(activity, getString(R.string.toast_phone_no_empty));
                } else if (!VerifyUtils.isMobile(phone)) {
                    TooltipUtils.showShortToast(activity, getString(R.string.toast_phone_no_legal));
                } else {
                    sendSmsCode();
                }
                break;
            case R.id.btn_et_va_credit_verify_query_bcif_comfirm:
                // A failing validateInput has already shown its tip, so nothing more happens here.
                if (validateInput()) {
                    if (cardEntity.getRules().isCvn2Required()) {
                        submitBankCard();
                    } else {
                        // Debit cards do not submit here. The decrypted script is loaded as a
                        // page, onPageFinished feeds it the data, and the submit starts from
                        // JsToJavaCallback.
                        String encryptionJs = readJsScript();
                        if (CommonUtils.isEmpty(encryptionJs)) {
                            // 加密脚本不可用（资源未随应用提供），借记卡密码无法加密提交
                            TooltipUtils.showShortToast(activity, getString(R.string.v6_toast_bank_card_pwd_unavailable));
                            return;
                        }
                        // With a null base URL the script text is loaded as an HTML document given
                        // directly as data.
                        webView.loadDataWithBaseURL(null, encryptionJs, "text/html", "UTF-8", null);
                        return;
                    }
                }
                break;
            case R.id.tv_credit_verify_bank_card_info_user_agreement:
                VACreditVerifyQueryUnionpayApproveAgreementActivity.launch(activity, VACreditVerifyQueryUnionpayApproveAgreementActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 向web注入Rsa相关参数
     *
     * @param view 当前webView
     */
    private void injectHexParams(WebView view) {
        // JSONObject.quote turns each value into a quoted, escaped string literal, so a password
        // like ab"c is passed as "ab\"c" and cannot break the javascript: call.
        String url = String.format("javascript:formatToHexFromJava(%s, %s, %s, %s)",
                JSONObject.quote(password),
                JSONObject.quote(cardEntity.getCardNumber()),
                JSONObject.quote(AlteviaBankEntity.INSTANCE.getResultModulus()),
                JSONObject.quote(AlteviaBankEntity.INSTANCE.getResultExponent()));
        view.loadUrl(url);
    }

    /**
     * 读取Js脚本<br />
     * 逐行解密assets中的加密脚本
     */
    @NonNull
    private String readJsScript() {
        // Each line of the asset is decrypted on its own and rejoined with a newline, so the asset
        // must hold one encrypted line per script line.
        StringBuffer sb = new StringBuffer();
        try {
            InputStream inputStream = activity.getAssets().open("altevia/alteviaTempCache.dat");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(EncryptUtils.decrypt("JS_DECRYPT_KEY_PLACEHOLDER", line) + "\n");
                }
                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
            }
        } catch (IOException e) {
            // On an IOException the lines read so far, possibly none, are returned; the caller
            // treats an empty result as the script being unavailable.
            e.printStackTrace();
        }
        return sb.toString();
    }
//-------------------------------------------------</view setting>---------------------------------------------------//

//-------------------------------------------------<callback>---------------------------------------------------//

    /**
     * Js with Java callback
     */
    private class JsToJavaCallback {

        /**
         * Called by the page through the "control" interface. It runs on the WebView's JavaBridge
         * thread, so the submit (loading dialog, toasts) is handed to the UI thread.
         */
        @JavascriptInterface
        public void encodeJavaParam(final String encoded_data) {
            CommonUtils.log(VACreditVerifyQueryBankCardInfoFragment.class, "jsToJavaCallback:" + encoded_data);
            // The script's output stands in for the typed password only while the submit
            // request is built; the typed value is put back afterwards.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Putting the typed value back right after the call is enough, because
                    // submitBankCard builds its request map before it returns.
                    String typed = VACreditVerifyQueryBankCardInfoFragment.this.password;
                    VACreditVerifyQueryBankCardInfoFragment.this.password = encoded_data;
                    submitBankCard();
                    VACreditVerifyQueryBankCardInfoFragment.this.password = typed;
                }
            });
        }
    }
//-------------------------------------------------</callback>---------------------------------------------------//

//-------------------------------------------------<inner class>---------------------------------------------------//
    private class MTextWatcher implements TextWatcher {

        /**
         * The id of the view this watcher was made for; it picks which field afterTextChanged
         * writes.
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
                case R.id.et_va_credit_verify_query_bcif_bank_card_pin:
                    // Values are trimmed, so input made only of spaces is stored as an empty
                    // string.
                    cardPin = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_query_bcif_bank_card_pwd:
                    password = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_query_bcif_bank_card_phone:
                    phone = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_query_bcif_auth_code:
                    smsCode = s.toString().trim();
                    break;
            }
            // The button state is recomputed after every edit of any watched field.
            updateConfirmButton();
        }
    }
//-------------------------------------------------</inner class>---------------------------------------------------//
}
