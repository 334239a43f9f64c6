/*
 * Screen where the user types a credit query code and sends it to the credit service. Text changes
 * keep authCode in step with the input and switch the confirm button on or off. Confirm runs a
 * chain of requests: submitReport stores the returned report serial in the AlteviaBankEntity
 * singleton, queryReportResult reads that serial back and stores the report id, and bindCreditIds
 * sends both values to the current order and moves on by order status. The get-code button calls
 * requestAuthCode, which sends the user to another screen depending on the reply. Back and both
 * title-bar buttons go through a confirmation dialog before the screen closes.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写查询密码页
 */
public class VACreditVerifyQueryActivity extends BaseActivity {

    /**
     * These three fields are set by ButterKnife.bind in onCreate and set back to null by unbind in
     * onDestroy, so they are only usable between those two calls.
     */
    @Bind(R.id.et_va_credit_verify_query_activity_auth_code)
    EditText etAuthCode;
    @Bind(R.id.btn_va_credit_verify_query_activity_get_auth_code)
    Button btnGetAuthCode;
    @Bind(R.id.btn_va_credit_verify_query_activity_comfirm)
    Button btnConfirm;

    /**
     * Trimmed copy of the input text, kept up to date by MTextWatcher. It decides whether confirm
     * is enabled and is sent as querycode.
     */
    private String authCode;
    public static final int REQUEST_CODE_1000 = 1000;
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1010 = 1010;

    // Life stage
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.va_credit_verify_query_activity);
        // bind must come after setContentView because it looks views up in the inflated layout,
        // and initViews must come after bind because it adds a watcher to etAuthCode.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        setupTitleBar();
        setupOptionalViews();
        // updateConfirmButton first runs on the first text change, so until the user types, the
        // confirm button keeps whatever state the layout gives it.
        bindTextWatchers();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_va_credit_verify_query_titlebar)
                .setTitle(R.string.title_altevia_apply_query)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left icon opens the cancel dialog with no follow-up, so confirming
                        // simply closes this screen.
                        showCancelDialog(false);
                    }
                })
                .setRightText(R.string.title_credit_counselor)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right text opens the same dialog, but confirming also opens the main
                        // navigation at the counselor tab before this screen closes.
                        showCancelDialog(true);
                    }
                });
    }

    /**
     * The dialog's positive button finishes the activity in both cases, and when toCounselor is
     * set it first opens the counselor tab. The negative button has no listener.
     */
    private void showCancelDialog(final boolean toCounselor) {
        TooltipUtils.showDialog(VACreditVerifyQueryActivity.this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (toCounselor) {
                            MainNavigationFragmentActivity.startAtTab(VACreditVerifyQueryActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        VACreditVerifyQueryActivity.this.finish();
                    }
                }, null,
                getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; it needs the same confirmation as the title-bar back icon.
        showCancelDialog(false);
    }

    private void setupOptionalViews() {
    }

    private void bindTextWatchers() {
        etAuthCode.addTextChangedListener(new MTextWatcher(R.id.et_va_credit_verify_query_activity_auth_code));
    }

    /**
     * Because authCode is trimmed, input made only of spaces also fails here and shows the toast.
     */
    private boolean checkAuthCode() {
        if (TextUtils.isEmpty(authCode)) {
            TooltipUtils.showShortToast(this, getString(R.string.input_check_auth_code_no_empty));
            return false;
        }
        return true;
    }

    /**
     * Enabled exactly when the trimmed code is not empty.
     */
    private void updateConfirmButton() {
        if (TextUtils.isEmpty(authCode)) {
            btnConfirm.setEnabled(false);
        } else {
            btnConfirm.setEnabled(true);
        }
    }

    /**
     * 重新发送验证码
     */
    private void requestAuthCode() {
        AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        // This token comes from the current order detail, while submitReport and
        // requestBankCardInit use the AlteviaBankEntity token.
        params.put("token", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderCreditToken());
        // Reply handling: when StatusCode is "0" and Result is "无信息" or "验证未通过", the app opens
        // VACreditVerifyQueryBaseFragmentActivity and closes this screen. Any other Result with
        // status "0" is logged and shown as a toast with the status description, and the screen
        // stays open. Any status other than "0" sends the user back to the apply flow at
        // STEP_CREDIT_WANGLUOBAN.
        mHttpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/apply/result"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String statusCode = JsonUtils.getString(response, "StatusCode");
                if ("0".equals(statusCode)) {
                    String result = JsonUtils.getString(response, "Result");
                    if ("无信息".equals(result) || "验证未通过".equals(result)) {
                        BaseActivity.launch(VACreditVerifyQueryActivity.this, VACreditVerifyQueryBaseFragmentActivity.class);
                        finish();
                    } else {
                        CommonUtils.log(VACreditVerifyQueryActivity.class, response);
                        String statusDescription = JsonUtils.getString(response, "StatusDescription");
                        TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, result + "..." + statusDescription);
                    }
                } else {
                    BaseActivity.launchWithData(VACreditVerifyQueryActivity.this, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY,
                            V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN, V4AlteviaApplyStepBaseFragmentActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, error);
            }
        });
    }

    /**
     * Starts the confirm chain by sending the code together with the order's ID card number and
     * customer name. busType is a fixed value and busId is sent empty.
     */
    private void submitReport() {
        final AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("token", bankEntity.getToken());
        params.put("querycode", authCode);
        params.put("identitycard", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderIdcard());
        params.put("name", UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderCustName());
        params.put("busId", "");
        params.put("busType", "DAIDAIKANO2O");

        mHttpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/report"),
                params,
                true,
                new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        CommonUtils.log(VACreditVerifyQueryActivity.class, response);
                        if ("0".equals(JsonUtils.getString(response, "StatusCode"))) {
                            CommonUtils.log(VACreditVerifyQueryActivity.class, bankEntity);
                            // queryReportResult reads the serial back from the AlteviaBankEntity
                            // singleton, not from a parameter. It must be stored before that call.
                            String reportSn = JsonUtils.getString(response, "ReportSn");
                            bankEntity.setReportSN(reportSn);
                            queryReportResult();
                        } else {
                            String statusDescription = JsonUtils.getString(response, "StatusDescription");
                            TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, statusDescription);
                            // A failure whose description contains "输入" counts as a wrong code the
                            // user can retry, so the screen stays open. A failure with no
                            // description, or with any other description, sends the user back to
                            // the apply step and closes this screen.
                            if (CommonUtils.isEmpty(statusDescription) || !statusDescription.contains("输入")) {
                                BaseActivity.launchWithData(VACreditVerifyQueryActivity.this, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY,
                                        V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN, V4AlteviaApplyStepBaseFragmentActivity.class);
                                finish();
                            } else {
                                // Setting the field to "" also fires MTextWatcher, which keeps
                                // authCode empty and disables confirm until a new code is typed.
                                authCode = "";
                                etAuthCode.setText(authCode);
                                etAuthCode.requestFocus();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, error);
                    }
                });
    }

    /**
     * The serial stored by submitReport goes into the request path; if it was never stored, the
     * path is built from whatever getReportSN returns. Only status "0" continues the chain. Any
     * other status is logged and leaves the screen as it is, with no message to the user.
     */
    private void queryReportResult() {
        final AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        String reportSN = bankEntity.getReportSN();

        String uri = String.format("/credit/query/report/%s", reportSN);
        mHttpUtil.postEmpty(HttpUtil.buildBmUrl(uri),
                true,
                new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        String statusCode = JsonUtils.getString(response, "StatusCode");
                        if ("0".equals(statusCode)) {
                            CommonUtils.log(VACreditVerifyQueryActivity.class, bankEntity);
                            String result = JsonUtils.getString(response, "Result");
                            // Result is itself a JSON string, so Id is read from it in a second
                            // parse.
                            String id = JsonUtils.getString(result, "Id");
                            bankEntity.setReportId(id);
                            bindCreditIds();
                        }
                        CommonUtils.log(VACreditVerifyQueryActivity.class, response);
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, error);
                    }
                });
    }

    /**
     * Sends the stored report id and serial to the current order with a PUT whose URL carries the
     * order id and the user's token. A valid code copies both values into the current order
     * detail, parses data for the new order status and apply step, opens the screen for that
     * status, and closes this one. Any other code is passed with the server message to the
     * error-status handler, and this screen stays open.
     */
    private void bindCreditIds() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        final Map<String, Object> params = new HashMap<>();
        params.put("creditId", AlteviaBankEntity.INSTANCE.getReportId());
        params.put("creditSN", AlteviaBankEntity.INSTANCE.getReportSN());
        String uri = String.format("/altevia/o2o/orders/%s/creditIdAndSN",
                userInfo.getCurOrderId());
        mHttpUtil.putJson(HttpUtil.buildDomainUrl(uri) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String resStatu = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(resStatu)) {
                    // Reads back from params, not the singleton, so the order detail keeps exactly
                    // the values that were sent.
                    userInfo.getCurV4OrderDetailEntity().setOrderCreditReportId((String) params.get("creditId"));
                    userInfo.getCurV4OrderDetailEntity().setOrderCreditReportSN((String) params.get("creditSN"));
                    String data = JsonUtils.getString(response, "data");
                    userInfo.parseJsonForOrderStatusAndApplyStep(data);
                    userInfo.launchOtherActivityByOrderStatus(VACreditVerifyQueryActivity.this, null);
                    finish();
                } else {
                    userInfo.launchOtherActivityByErrorStatus(VACreditVerifyQueryActivity.this, resStatu, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, error);
            }
        });
    }

    /**
     * Asks for the bank-card step with type "unverify". Status "0" stores the captcha image as
     * base64 plus Result in the singleton and opens VACreditVerifyQueryBaseFragmentActivity.
     * Status "1" only shows the description. Codes that getIsNeedRelogin accepts return the user
     * to the apply step, and any other code is ignored.
     */
    private void requestBankCardInit() {
        final AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("token", bankEntity.getToken());
        params.put("type", "unverify");
        mHttpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/apply/bankcard/init"), params,
                true, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        CommonUtils.log(getClass(), response);
                        String statusCode = JsonUtils.getString(response, "StatusCode");
                        if ("0".equals(statusCode)) {
                            String image64 = JsonUtils.getString(response, "VerCodeBase64");
                            String result = JsonUtils.getString(response, "Result");
                            bankEntity.setUnionPayVerCodebase64(image64);
                            bankEntity.setResultResponse(result);
                            BaseActivity.launch(VACreditVerifyQueryActivity.this, VACreditVerifyQueryBaseFragmentActivity.class);
                            finish();
                        } else if ("1".equals(statusCode)) {
                            String statusDescription = JsonUtils.getString(response, "StatusDescription");
                            TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, statusDescription);
                        } else if (AlteviaBankEntity.INSTANCE.getIsNeedRelogin(statusCode)) {
                            BaseActivity.launchWithData(VACreditVerifyQueryActivity.this, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY,
                                    V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN, V4AlteviaApplyStepBaseFragmentActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showShortToast(VACreditVerifyQueryActivity.this, error);
                    }
                });
    }

    @OnClick({R.id.btn_va_credit_verify_query_activity_get_auth_code, R.id.btn_va_credit_verify_query_activity_comfirm})
    public void onClick(View v) {
        // Confirm checks the code before submitting, but get-code sends its request with no check,
        // since it does not use the input.
        switch (v.getId()) {
            case R.id.btn_va_credit_verify_query_activity_comfirm:
                if (checkAuthCode()) {
                    submitReport();
                }
                break;
            case R.id.btn_va_credit_verify_query_activity_get_auth_code:
                requestAuthCode();
                break;
        }
    }

    /**
     * Keyed by the id of the view it watches, so one class could serve several fields. Only the
     * auth-code id updates state, yet the confirm button is refreshed after every change.
     */
    private class MTextWatcher implements TextWatcher {
        private int watchedViewId;

        public MTextWatcher(int watchedViewId) {
            this.watchedViewId = watchedViewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedViewId) {
                case R.id.et_va_credit_verify_query_activity_auth_code:
                    // Trimming means input such as "  " becomes "", which disables confirm.
                    authCode = s.toString().trim();
                    break;
            }
            updateConfirmButton();
        }
    }
}
