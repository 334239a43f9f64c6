/*
 * Runs three steps of a credit application screen, chosen by the apply step string held in
 * userInfo: "240" collects bank card details plus a hand-held ID photo, "260" runs a liveness
 * check, and "280" uploads a signature. onCreateView binds the views, and initView shows the
 * section for the current step and computes the next button's state. Text watchers, pickers and
 * photo callbacks keep that state current. The next button goes through onNextStep, which
 * validates the input and PUTs it to the server. On success the response data is parsed back into
 * userInfo and the host activity's resumeApplyStep moves on. Camera actions pass through the
 * permissions dispatcher and return through onActivityResult, and the signature images are shared
 * through static StringBuilders on the signature webview activity.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.oliveapp.liveness.sample.liveness.SampleLivenessActivity;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyCameraActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyCreditVerifyJiGouBanWebviewActivity;
import com.altevia.o2o_app_v1.utils.BitmapUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 机构版信贷审核:银行卡四要素认证、活体检测、电子签名
 */
@RuntimePermissions
public class V4AlteviaApplyCreditVerifyJigoubanFragment extends BaseFragment {
    /**
     * Passed to launchWithResult for the signature page and matched in onActivityResult, where a
     * result is only accepted if its result code is 11111.
     */
    public static final int REQUEST_SIGN = 4088;//签名请求码

    // 手持身份证拍照
    @Bind(R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_hint)
    RelativeLayout rlShouchiHint;
    @Bind(R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi)
    RelativeLayout rlShouchiPhoto;
    @Bind(R.id.iv_v4_altevia_apply_credit_verify_jigouban_activity_shouchi)
    ImageView ivShouchi;
    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi)
    TextView tvShouchiLoading;

    //银行卡信息
    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa)
    EditText etCardType;//银行卡类型
    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang)
    EditText etBankName;//开户行
    @Bind(R.id.rl_v4_credit_apply_credit_verify_jigouban_bank_type_KaiHuHang)
    RelativeLayout rlBankName;
    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no)
    EditText etCardNo;//银行卡号
    @Bind(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile)
    EditText etMobile;//手机号
    @Bind(R.id.rl_v4_altevia_apply_credit_verify_jigouban_root_bankcard)
    RelativeLayout rlBankCardRoot;

    // 签字
    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign)
    TextView tvSignHint;
    @Bind(R.id.iv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign)
    ImageView ivSign;
    @Bind(R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign)
    RelativeLayout rlSignRoot;

    // 活体检测
    @Bind(R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness)
    LinearLayout llLivenessRoot;

    @Bind(R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step)
    Button btnNextStep;

    @Bind(R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del)
    IconFontView ifvCardNoDel;
    @Bind(R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan)
    IconFontView ifvCardNoScan;
    @Bind(R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change)
    TextView tvCardChange;


    /**
     * A shared singleton that holds the current step, order id, account id and token. Every step
     * decision reads from it, so the parse calls after a successful submission change what this
     * fragment shows next.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Holds the base64 of the captured hand-held photo. An empty buffer means there is no photo,
     * which blocks both the button check and validation on step 240. resetFaceImage and onDestroy
     * empty it.
     */
    private StringBuilder faceImageBase64 = new StringBuilder();
    private Bitmap faceBitmap = null;
    /**
     * Set from the compare response and sent with the bank card verification. It goes back to ""
     * whenever the photo is reset.
     */
    private String faceCompareScore = "";

    /**
     * Besides holding the picker, a null value tells updateStepViews that the text watchers have
     * not been attached yet.
     */
    private OptionsPickerView cardTypePicker = null;
    /**
     * Index 0 hides the bank name row and any higher index shows it. setupCardTypePicker puts
     * index 0 into the field by default.
     */
    private String[] cardTypes = null;//银行卡类型选择器选项
    private OptionsPickerView bankNamePicker = null;
    /**
     * Stays null until loadBankList fills it. onClick uses that null to decide between fetching
     * the list and opening the picker.
     */
    private String[] bankNames = null;//开户行选择器选项
    /**
     * Created lazily in handleLivenessResult and read by submitFaceRecognition.
     */
    private StringBuilder livenessBase64 = null;//活体照片

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content view is inflated once and reused. A reused view is first detached from its
        // old parent, because Android refuses to add a view that already has a parent.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.v4_altevia_apply_credit_verify_jigouban_activity, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs on every call so the fields point at the current contentView again after
        // onDestroy has unbound them.
        ButterKnife.bind(this, contentView);
        // Must run after binding, because initView touches the bound fields.
        initView();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call, the view fields are null until the next onCreateView binds them again.
        ButterKnife.unbind(this);

        faceImageBase64.setLength(0);
        if (null != faceBitmap) {
            faceBitmap = null;
        }
        // The signature buffers are static on the webview activity, so they outlive this fragment.
        // Setting them to null here makes validation and onActivityResult treat the signature as
        // missing the next time.
        if (null != AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64) {
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64.setLength(0);
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64 = null;
        }
        if (null != AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64) {
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.setLength(0);
            AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64 = null;
        }
        if (null != cardTypes) {
            cardTypes = null;
        }
        if (null != bankNames) {
            bankNames = null;
        }
        if (null != livenessBase64) {
            livenessBase64.setLength(0);
            livenessBase64 = null;
        }
    }

    /**
     * Step views come first so that the card type default text and the step roots are in place
     * before updateNextButtonState reads them.
     */
    private void initView() {
        initExtra();
        updateStepViews();
        refreshViews();
    }

    private void initExtra() {
    }

    @Override
    public boolean onBackPressed() {
        // While either picker is on screen, this returns false without calling the base
        // implementation. Both pickers are built with setCancelable(false).
        if (null != cardTypePicker && cardTypePicker.isShowing()) {
            return false;
        }
        if (null != bankNamePicker && bankNamePicker.isShowing()) {
            return false;
        }
        return super.onBackPressed();
    }

    private void updateStepViews() {
        // The default label stays for step 240 and for any step string that no case matches.
        int nameResId = R.string.altevia_apply_credit_verify_next_step;
        String curApplyStep = userInfo.getCurApplyStep();

        // All three roots are hidden first so that only the matched step becomes visible. An
        // unmatched step leaves every section hidden.
        rlBankCardRoot.setVisibility(View.GONE);
        llLivenessRoot.setVisibility(View.GONE);
        rlSignRoot.setVisibility(View.GONE);

        switch (curApplyStep) {
            case "240"://银行卡四要素认证
                rlBankCardRoot.setVisibility(View.VISIBLE);
                //借记卡,开户行
                if (null == cardTypePicker) {
                    etCardType.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa));
                    etBankName.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang));
                    etCardNo.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no));
                    etMobile.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile));
                }
                setupCardTypePicker();
                // Each entry into step 240 starts with no photo and no score, which leaves the
                // button disabled until a new photo is compared.
                resetFaceImage();
                break;
            case "260"://人脸认证-活体检测
                nameResId = R.string.title_tips_altevia_info_start_detect_liveness;
                llLivenessRoot.setVisibility(View.VISIBLE);
                break;
            case "280"://上传账户授权展示
                nameResId = R.string.more_item_feedback_submit;
                rlSignRoot.setVisibility(View.VISIBLE);
                break;
        }
        btnNextStep.setText(nameResId);
    }

    private void refreshViews() {
        updateNextButtonState();
    }

    /**
     * Checks the fields in order and keeps only the first failure's message, which it shows as a
     * toast. For "260" validateSuccess stays false, but onNextStep never calls this method for
     * that step.
     */
    private boolean validateStepInput() {
        String curApplyStep = userInfo.getCurApplyStep();
        boolean validateSuccess = false;
        String msgTip = "";
        switch (curApplyStep) {
            case "240":
                if (TextUtils.isEmpty(etCardType.getText().toString())) {
                    msgTip = getString(R.string.va_credit_verify_query_bank_card_info_bank_card_type_jigouban_hint);
                } else if (rlBankName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBankName.getText().toString())) {
                    msgTip = getString(R.string.va_credit_verify_query_bank_card_info_bank_card_type_jigouban_hint);
                } else if (TextUtils.isEmpty(etCardNo.getText().toString())) {
                    msgTip = getString(R.string.va_credit_verify_query_bank_card_info_bank_card_number_hint);
                } else if (!VerifyUtils.isBankCardNo(etCardNo.getText().toString())) {
                    msgTip = getString(R.string.input_check_bank_card_no_legal_input_again);
                } else if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    msgTip = getString(R.string.va_credit_verify_query_bank_card_info_phone_hint);
                } else if (!VerifyUtils.isMobile(etMobile.getText().toString())) {
                    msgTip = getString(R.string.input_check_phone_number_incorrect);
                } else if (faceImageBase64.length() == 0) {
                    msgTip = "请拍摄手持身份证正面";
                } else {
                     validateSuccess = true;
                }
                break;
            case "260":
                break;
            case "280":
                // The upload sends the image that combines the signature with the agreement, so
                // only that buffer is checked here.
                if (null != AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64 && AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64.length() != 0) {
                    validateSuccess = true;
                } else {
                    msgTip = "请进行电子签名";
                }
                break;
        }//End switch
        if (!validateSuccess) {
            TooltipUtils.showShortToast(activity, msgTip);
        }
        return validateSuccess;
    }

    /**
     * A presence-only check that runs on every text change, on card number deletion, after a
     * successful compare and on photo reset. A step string that no case matches leaves the
     * button's enabled state as it was.
     */
    private void updateNextButtonState() {
        String curApplyStep = userInfo.getCurApplyStep();
        switch (curApplyStep) {
            case "240":
                if (TextUtils.isEmpty(etCardType.getText().toString())
                        || (rlBankName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etBankName.getText().toString()))
                        || TextUtils.isEmpty(etCardNo.getText().toString())
                        || TextUtils.isEmpty(etMobile.getText().toString())
                        || faceImageBase64.length() == 0) {
                    btnNextStep.setEnabled(false);
                } else {
                    btnNextStep.setEnabled(true);
                }
                break;
            case "260":
                btnNextStep.setEnabled(true);
                break;
            case "280":
                btnNextStep.setEnabled(true);
                break;
        }//End switch
    }

    /**
     * The picker is built only once. Writing cardTypes[0] into the field fires its text watcher,
     * which recomputes the button state.
     */
    private void setupCardTypePicker() {
        if (null == cardTypePicker) {
            cardTypes = getResources().getStringArray(R.array.type_bank_type_four_element_verify_level);
            cardTypePicker = new OptionsPickerView(activity);
            cardTypePicker.setPicker(new ArrayList(Arrays.asList(cardTypes)));
            cardTypePicker.setTitle(getString(R.string.title_tips_please_select));
            cardTypePicker.setCyclic(false);
            cardTypePicker.setSelectOptions(0);
            cardTypePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    String cardType = cardTypes[option1];
                    etCardType.setText(cardType);
                    // For example, choosing option 1 makes the bank name row visible, and
                    // submitBankCardVerify then sends the first type label along with the bank
                    // name.
                    rlBankName.setVisibility(option1 > 0 ? View.VISIBLE : View.GONE);
                }
            });
            cardTypePicker.setCancelable(false);
            // showBankNamePicker disables clicks on its field before showing the picker. These
            // dismiss listeners re-enable clicks on the field, so a second tap cannot open the
            // picker twice.
            cardTypePicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    etCardType.setClickable(true);
                }
            });
            etCardType.setText(cardTypes[0]);
            tvCardChange.setText(R.string.title_tips_no_bank_card_credit_card);
        }
    }

    /**
     * Needs bankNames to be filled, so it is only called from loadBankList's callbacks after the
     * array has been set.
     */
    private void setupBankNamePicker() {
        if (null == bankNamePicker) {
            bankNamePicker = new OptionsPickerView(activity);
            bankNamePicker.setPicker(new ArrayList(Arrays.asList(bankNames)));
            bankNamePicker.setTitle(getString(R.string.title_tips_please_select));
            bankNamePicker.setCyclic(false);
            bankNamePicker.setSelectOptions(0);
            bankNamePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    String bankName = bankNames[option1];
                    etBankName.setText(bankName);
                }
            });
            bankNamePicker.setCancelable(false);
            bankNamePicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    etBankName.setClickable(true);
                }
            });
        }
    }

    /**
     * Preselects the entry that matches the current text. For example, if the field shows
     * bankNames[3], the picker opens at index 3; empty or unmatched text opens it at 0. The
     * keyboard is hidden so it does not cover the picker.
     */
    private void showBankNamePicker() {
        etBankName.setClickable(false);
        etBankName.clearFocus();
        InputTools.hideKeyboard(etBankName);
        String curBankName = etBankName.getText().toString().trim();
        int curIndex = 0;

        if (!CommonUtils.isEmpty(curBankName)) {
            for (int i = 0; i < bankNames.length; i++) {
                if (bankNames[i].equals(curBankName)) {
                    curIndex = i;
                    break;
                }
            }
        }
        bankNamePicker.setSelectOptions(curIndex);
        bankNamePicker.show();
    }

    /**
     * 银行卡开户行列表
     */
    public void loadBankList() {
        // httpUtil is shared, so each request sets its own error dialog flag before it is sent.
        httpUtil.showErrorDialog = true;
        httpUtil.get(httpUtil.buildDomainUrl("/common/bankList") + userInfo.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");
                String data = "";
                // The data array is flattened by stripping brackets and quotes. For example,
                // ["A","B"] becomes A,B and then splits into {"A","B"}.
                if (userInfo.valideResCode(code)) {
                    data = JsonUtils.getString(result, "data");
                    if (!CommonUtils.isEmpty(data)) {
                        data = data.replace("[", "");
                        data = data.replace("]", "");
                        data = data.replace("\"", "");
                    }
                }

                // A failed response code or empty data falls back to the bank name list bundled as
                // a resource.
                if (CommonUtils.isEmpty(data)) {
                    bankNames = getResources().getStringArray(R.array.type_bank_card_name_four_element_verify_level);
                } else {
                    bankNames = data.split(",");
                }
                if (null != bankNames && bankNames.length > 0) {
                    setupBankNamePicker();
                    showBankNamePicker();
                }
            }

            @Override
            public void onError(String error) {
                // A network error uses the same bundled list, so the picker still opens.
                bankNames = getResources().getStringArray(R.array.type_bank_card_name_four_element_verify_level);
                if (null != bankNames && bankNames.length > 0) {
                    setupBankNamePicker();
                    showBankNamePicker();
                }
            }
        });
    }

    /**
     * 银行卡四要素认证
     */
    public void submitBankCardVerify() {
        //借记卡
        boolean isIsJieJiKa = (rlBankName.getVisibility() == View.VISIBLE);

        String bankCardType = isIsJieJiKa ? "借记卡" : "贷记卡";
        // No bank name is sent for a credit card, even if the field still holds an earlier choice.
        String bankName = isIsJieJiKa ? etBankName.getText().toString() : "";

        Map params = new WeakHashMap();
        params.put("bankCardType", bankCardType);
        params.put("bankName", bankName);
        params.put("bankCardNo", etCardNo.getText().toString());
        // The ID number and customer name come from the current order detail, not from any field
        // on this screen.
        params.put("idcard", userInfo.getCurV4OrderDetailEntity().getOrderIdcard());
        params.put("mobile", etMobile.getText().toString());
        params.put("name", userInfo.getCurV4OrderDetailEntity().getOrderCustName());
        params.put("faceCompareScore", faceCompareScore);

        httpUtil.showErrorDialog = true;
        // The URL path carries the current order id, and the token query is appended after the
        // path.
        httpUtil.putJson(httpUtil.buildDomainUrl(String.format("/altevia/o2o/orders/%s/verification/bankcard", userInfo.getCurOrderId())) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(result, "data");
                    // Updates the stored step before resumeApplyStep reads it. The host activity
                    // must be a V4AlteviaApplyStepBaseFragmentActivity, or the cast throws
                    // ClassCastException.
                    userInfo.parseJsonForOrderStatusAndApplyStep(data);
                    ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();
                } else {
                    String message = JsonUtils.getString(result, "message");
                    // A response code that fails validation is passed, together with the server's
                    // message, to userInfo, which chooses what to do for that status.
                    userInfo.launchOtherActivityByErrorStatus(activity, code, message);
                }
            }

            @Override
            public void onError(String error) {
                // On a network error only a toast is shown; the form and the photo stay as they
                // are.
                TooltipUtils.showShortToast(activity, error);
            }
        });
    }

    /**
     * 活体检测
     */
    public void submitFaceRecognition() {
        Map params = new WeakHashMap();
        // livenessBase64 must be filled at this point; the only caller is handleLivenessResult,
        // which fills it first.
        params.put("facebase64", livenessBase64.toString());
        params.put("accountId", userInfo.getUserAccountId());

        // Failures are shown through this fragment's own dialogs, so httpUtil's dialog is turned
        // off for this request.
        httpUtil.showErrorDialog = false;
        httpUtil.putJson(httpUtil.buildDomainUrl(String.format("/altevia/o2o/orders/%s/face/recognition", userInfo.getCurOrderId())) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(result, "data");
                    userInfo.parseJsonForOrderStatusAndApplyStep(data);

                    // The message is read from inside data. The step has already been parsed, so
                    // after a non-empty message is acknowledged the dialog still resumes the step.
                    String message = JsonUtils.getString(data, "message");
                    if (CommonUtils.isEmpty(message)) {
                        ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();
                    } else {
                        showErrorDialog(message, true);
                    }
                } else {
                    String message = JsonUtils.getString(result, "message");
                    // For a failing response code, the dialog does not resume, so the screen stays
                    // on step "260" and the user can try again.
                    showErrorDialog(message, false);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showLongToastUncancelable(activity, error);
                // A network error here closes the host activity after the toast.
                activity.finish();
            }
        });
    }

    /**
     * 上传签字
     */
    private void submitCreditAuthorization() {
        Map params = new WeakHashMap();
        params.put("accountId", userInfo.getUserAccountId());
        // The agreement signature buffer must be non-null here, which validateStepInput ensures
        // before onNextStep calls this method.
        params.put("creditAuthorizationBase64", AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64.toString());

        httpUtil.showErrorDialog = false;
        httpUtil.putJson(httpUtil.buildDomainUrl(String.format("/altevia/o2o/orders/%s/creditAuthorization", userInfo.getCurOrderId())) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(result, "data");
                    userInfo.parseJsonForOrderStatusAndApplyStep(data);
                    ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();
                } else {
                    String message = JsonUtils.getString(result, "message");
                    userInfo.launchOtherActivityByErrorStatus(activity, code, message);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showShortToast(activity, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
            case 20:
            case 30:
                // All three codes read the captured bytes from the "ImgData" extra, but
                // onImageCaptured acts only on 20.
                if (null != data) {
                    onImageCaptured(requestCode, data.getByteArrayExtra("ImgData"));
                }
                break;
            case REQUEST_SIGN:
                if (resultCode == 11111) {
                    // Only when both buffers are non-empty is the hint hidden and the name-only
                    // image shown. The agreement image is the one that gets uploaded.
                    if (null != AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64 && AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64.length() > 0
                            && null != AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64 && AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.length() > 0) {
                        tvSignHint.setVisibility(View.INVISIBLE);
                        ivSign.setImageBitmap(BitmapUtils.base64ToBitmap(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameImageBase64.toString()));
                    } else {
                        tvSignHint.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Matches the request code used by startLivenessChecked.
            case 10001:// 活体检测返回码
                handleLivenessResult(data);
                break;
            case 54321:// 银行卡扫描返回码
                // The "io.card.payment.scanResult" extra holds the card.io CreditCard result.
                // Setting the number into the field fires its watcher, which swaps the icons and
                // recomputes the button.
                if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                    CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                    etCardNo.setText(scanResult.cardNumber);
                }
                break;
        }
    }

    private void handleLivenessResult(final Intent data) {
        // Missing result data counts as a failed check.
        boolean isSuccess = (data != null) ? data.getBooleanExtra("is_success", false) : false;
        if (isSuccess) {
            if (null == livenessBase64) {
                livenessBase64 = new StringBuilder();
            }
            final byte[] livenessDetectionData = data.getByteArrayExtra("livenessDetectionData");
            // junit's assertTrue throws AssertionFailedError when the detection bytes are null or
            // empty.
            Assert.assertTrue("活体检测结果不能为空", livenessDetectionData != null && livenessDetectionData.length > 0);
            // The buffer is emptied before appending, so a retry replaces the earlier result
            // instead of adding to it.
            livenessBase64.setLength(0);
            livenessBase64.append(EncryptUtils.base64Encode(livenessDetectionData, 2));

            submitFaceRecognition();
        } else {
            showErrorDialog("活体检测失败,请重新尝试!", false);
        }
    }

    /**
     * When isResumeStep is true, the OK button moves the host activity to the step that has
     * already been parsed; otherwise the dialog only closes.
     */
    private void showErrorDialog(String message, final boolean isResumeStep) {
        TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isResumeStep) {
                    ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();
                }
            }
        }, null, getString(R.string.dialog_btn_ok), null, false, false);
    }

    @OnClick({R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step,
            R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi,
            R.id.rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root,
            R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del,
            R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan,
            R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change,
            R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step:
                onNextStep();
                break;
            case R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change:
                // Toggles the card type. For example, if the row is visible, curSel is 0, so the
                // first label is set and the row is hidden; if the row is hidden, curSel is 1 and
                // the row is shown.
                int curSel = rlBankName.getVisibility() == View.VISIBLE ? 0 : 1;
                cardTypePicker.setSelectOptions(curSel);
                String cardType = cardTypes[curSel];
                etCardType.setText(cardType);
                rlBankName.setVisibility(curSel > 0 ? View.VISIBLE : View.GONE);
                tvCardChange.setText(curSel > 0 ? R.string.title_tips_no_bank_card_debit_card : R.string.title_tips_no_bank_card_credit_card);
                break;
            case R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_del:
                // Clearing the text also fires the watcher, which brings the scan icon back.
                etCardNo.setText("");
                etCardNo.requestFocus();
                updateNextButtonState();
                break;
            case R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan:
                etMobile.requestFocus();
                V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.startIntentForCameraWithCheck(this);
                break;
            case R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi:
                // Only the dialog's positive button starts the camera, and it uses type 20, the
                // one case that onImageCaptured handles.
                TooltipUtils.showDialog(activity, "请按下图示例拍摄", "手持身份证正面", R.mipmap.photo_idcard_front_shouchi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.showCameraWithCheck(V4AlteviaApplyCreditVerifyJigoubanFragment.this, 20);
                    }
                }, null, getString(R.string.dialog_btn_good), null, true, true);
                break;
            case R.id.rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root:
                AlteviaApplyCreditVerifyJiGouBanWebviewActivity.launchWithResult(activity, null, null, AlteviaApplyCreditVerifyJiGouBanWebviewActivity.class, REQUEST_SIGN);
                break;
            case R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang:
                // The first tap fetches the list, and the picker opens from the request callback.
                // Later taps open the cached picker directly.
                if (null != bankNames && null != bankNamePicker) {
                    showBankNamePicker();
                } else {
                    loadBankList();
                }
                break;
        }//End switch
    }

    private void onNextStep() {
        String curApplyStep = userInfo.getCurApplyStep();
        switch (curApplyStep) {
            case "240"://银行卡信息
                if (validateStepInput()) {
                    submitBankCardVerify();
                }
                break;
            case "260"://活体检测
                // Step "260" skips validation and goes straight to the camera permission check for
                // liveness.
                V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.startIntentForCameraWithLivenessWithCheck(this);
                break;
            case "280"://客户签字
                if (validateStepInput()) {
                    submitCreditAuthorization();
                }
                break;
            default:
                //未知流程
                TooltipUtils.showShortToast(activity, "流程错误,请检查代码");
        }//End switch
    }

    /**
     * imgType is used both as the "IMGTYPE" extra and as the request code, so the onActivityResult
     * case equals the image type, for example 20.
     */
    public void startCameraActivity(int imgType) {
        BaseActivity.launchWithResult(activity, "IMGTYPE", imgType, AlteviaApplyCameraActivity.class, imgType);
    }

    public void onImageCaptured(int imgType, byte[] imgData) {
        // The bytes are decoded for every type, but only type 20 keeps the bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        switch (imgType) {
            // 手持身份证
            case 20:
                bitmap = BitmapUtils.compress(bitmap);
                tvShouchiLoading.setText("正在校验");
                ivShouchi.setImageBitmap(bitmap);
                rlShouchiHint.setVisibility(View.INVISIBLE);
                rlShouchiPhoto.setVisibility(View.VISIBLE);
                // The previous bitmap is recycled before it is replaced, which frees its pixel
                // memory.
                if (null != faceBitmap) {
                    faceBitmap.recycle();
                }
                faceBitmap = bitmap;
                faceImageBase64.setLength(0);
                faceImageBase64.append(BitmapUtils.toBase64(faceBitmap));
                // The compare request sends the base64 that was just stored, and the button is
                // only re-evaluated when the response arrives.
                requestFaceCompareScore();
                break;
        }
    }

    /**
     * 手持身份证人脸比对
     */
    public void requestFaceCompareScore() {
        Map params = new WeakHashMap();
        params.put("facebase64", faceImageBase64);
        params.put("accountId", userInfo.getUserAccountId());

        httpUtil.showErrorDialog = false;
        httpUtil.putJson(httpUtil.buildDomainUrl(String.format("/altevia/o2o/orders/%s/faceCompare/score", userInfo.getCurOrderId())) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                String code = JsonUtils.getString(result, "code");
                if (userInfo.valideResCode(code)) {
                    String data = JsonUtils.getString(result, "data");
                    // The score is stored for submitBankCardVerify, and the button is recomputed
                    // now that a photo is present.
                    faceCompareScore = JsonUtils.getString(data, "faceCompareScore");
                    tvShouchiLoading.setText("校验成功");
                    updateNextButtonState();
                } else {
                    String message = JsonUtils.getString(result, "message");
                    TooltipUtils.showDialog(activity, null, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When the server rejects the photo, acknowledging the dialog clears
                            // it so a new one must be taken.
                            resetFaceImage();
                        }
                    }, null, getString(R.string.dialog_btn_good), null, false, false);
                }
            }

            @Override
            public void onError(String error) {
                TooltipUtils.showLongToastUncancelable(activity, error);
                // A network error also clears the photo, so the user has to retake it.
                resetFaceImage();
            }
        });
    }

    /**
     * Puts back the hint, empties the photo buffer and score, and recomputes the button. On step
     * "240" this always disables it, because the photo buffer is now empty.
     */
    private void resetFaceImage() {
        ivShouchi.setImageResource(R.color.color_transparent);
        rlShouchiPhoto.setVisibility(View.INVISIBLE);
        rlShouchiHint.setVisibility(View.VISIBLE);
        faceImageBase64.setLength(0);
        faceBitmap = null;
        faceCompareScore = "";
        updateNextButtonState();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhotoChecked(final int imgType) {
        // Permission is granted here, but the camera can still be unusable. In that case the
        // dialog's OK button retries through the dispatcher with the same image type.
        if (CommonUtils.isCameraCanUse(activity)) {
            startCameraActivity(imgType);
        } else {
            TooltipUtils.showDialog(activity, getString(R.string.dialog_info_title_hint), "无法打开摄像头，请检查是否开启了拍照相关权限", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.showCameraWithCheck(V4AlteviaApplyCreditVerifyJigoubanFragment.this, imgType);
                }
            }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, false);
        }
    }

    /**
     * 扫描银行卡
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCameraChecked() {
        if (CommonUtils.isCameraCanUse(activity)) {
            CommonUtils.startBankCardScan(activity);
        } else {
            showCameraSettingsTip();
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void startLivenessChecked() {
        if (CommonUtils.isCameraCanUse(activity)) {
            // Started from the fragment with request code 10001, so the result arrives at this
            // fragment's onActivityResult and is routed to handleLivenessResult.
            final Intent i = new Intent(activity, SampleLivenessActivity.class);
            startActivityForResult(i, 10001);
        } else {
            showCameraSettingsTip();
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_request), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // proceed resumes the pending permission request and cancel abandons it; the
                // choice is the user's, through the rationale dialog.
                request.proceed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }, getString(R.string.dialog_btn_authorization), getString(R.string.dialog_btn_cancel), false, false);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraDeniedTip() {
        TooltipUtils.showShortToast(activity, getString(R.string.toast_take_pic_error));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showCameraSettingsTip() {
        // Also shown when the permission is granted but the camera cannot be used. The OK button
        // opens the app's system settings.
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.openAppSettings(activity);
            }
        }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, true);
    }

    // NOTE: delegate the permission handling to generated function
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run the pending camera action or call the
        // denied or never-ask handler.
        V4AlteviaApplyCreditVerifyJigoubanFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * TextWatcher，监听变化
     */
    private class MTextWatcher implements TextWatcher {
        /**
         * One watcher class serves four fields, so the id tells afterTextChanged which field
         * changed.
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
            String text;
            switch (viewId) {
                case R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no:
                    // After trimming, empty text shows the scan icon and hides the delete icon.
                    // For example, "6222" shows delete and hides scan.
                    text = s.toString().trim();
                    ifvCardNoDel.setVisibility(CommonUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                    ifvCardNoScan.setVisibility(CommonUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
                    break;
            }//End switch
            // Every watched field recomputes the button, whichever field changed.
            updateNextButtonState();
        }
    }
}
