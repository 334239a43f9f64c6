/*
 * Shows a screen where the user types a code into one box and, into a second box, the text of a
 * verification image fetched from the server, then posts both to a submit endpoint. The image
 * comes from an init request and is cached as base64 in the shared AlteviaBankEntity singleton, so
 * it is reused until something clears it. Two text watchers copy the trimmed box contents into
 * unionPayAuthCode and verCode, and updateConfirmButton enables confirm only while both are
 * non-empty. A failed submit or a tap on the image clears the cached image, which makes
 * refreshAuthCode fetch a new one. A successful submit shows a dialog that reopens the query
 * activity.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.content.DialogInterface;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.o2o_app_v1.utils.BitmapUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Title: { VACreditVerifyQueryBankAuthCodeFragment }
 * <p/>
 * Description: { 信用卡授权查询-银行授权码 }
 */
public class VACreditVerifyQueryBankAuthCodeFragment extends BaseFragment {

    @Bind(R.id.et_va_credit_verify_query_bacf_bank_auth_code)
    EditText bankAuthCodeEdit;
    @Bind(R.id.btn_va_credit_verify_query_baif_get_bank_auth_code)
    Button getBankAuthCodeButton;
    @Bind(R.id.ib_va_credit_verify_query_bacf_normal_auth_code)
    ImageButton normalAuthCodeButton;
    @Bind(R.id.et_va_credit_verify_query_bacf_normal_auth_code)
    EditText normalAuthCodeEdit;
    @Bind(R.id.tv_va_credit_verify_query_bacf_show_all)
    TextView showAllText;
    @Bind(R.id.btn_va_credit_verify_query_bacf_confirm)
    Button confirmButton;

    /**
     * Trimmed contents of the two edit boxes. The watchers keep them current, and checkInput,
     * updateConfirmButton and submitAuthCode read them.
     */
    private String unionPayAuthCode;
    private String verCode;

    /**
     * There is one watcher per box. Each is a final instance, so the same object can be removed
     * and added again when the view is reused.
     */
    private final MTextWatcher bankAuthCodeWatcher = new MTextWatcher(R.id.et_va_credit_verify_query_bacf_bank_auth_code);
    private final MTextWatcher normalAuthCodeWatcher = new MTextWatcher(R.id.et_va_credit_verify_query_bacf_normal_auth_code);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, after it is
        // detached from its old parent. Binding and init run every time.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.va_credit_verify_query_bank_auth_code_fragment, container, false);
        } else removeViewFromParent(contentView);
        ButterKnife.bind(this, contentView);

        init();

        return contentView;
    }

    private void init() {
        initViews();
        // This runs before the watchers are attached, so on a fresh view its setText calls do not
        // reach them. For that reason refreshAuthCode and showVerCodeImage also set the fields
        // directly.
        refreshAuthCode();
        addTextWatchers();
    }

    private void initViews() {
    }

    private void refreshAuthCode() {
        // The cached image decides the path. With none, a new one is requested and the boxes are
        // filled when the reply arrives. With one, the stored code is restored at once. Example:
        // after a failed submit the image is cleared, so this branch posts the init request.
        if (CommonUtils.isEmpty(AlteviaBankEntity.INSTANCE.getUnionPayVerCodebase64())) {
            requestAuthCode();
        } else {
            unionPayAuthCode = AlteviaBankEntity.INSTANCE.getUnionPayAuthCode();
            bankAuthCodeEdit.setText(unionPayAuthCode);

            showVerCodeImage();
        }
    }

    private void addTextWatchers() {
        // Removing first keeps a reused view from having each watcher registered twice. Removing a
        // watcher that was never added does nothing.
        bankAuthCodeEdit.removeTextChangedListener(bankAuthCodeWatcher);
        normalAuthCodeEdit.removeTextChangedListener(normalAuthCodeWatcher);
        bankAuthCodeEdit.addTextChangedListener(bankAuthCodeWatcher);
        normalAuthCodeEdit.addTextChangedListener(normalAuthCodeWatcher);
    }

    /**
     * 显示验证码图片
     */
    private void showVerCodeImage() {
        String b64EncodedPhoto = AlteviaBankEntity.INSTANCE.getUnionPayVerCodebase64();
        // With an empty image the old background stays, but the typed code below is still cleared.
        if (!TextUtils.isEmpty(b64EncodedPhoto))
            normalAuthCodeButton.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.base64ToBitmap(b64EncodedPhoto)));

        // Text typed for the previous image is discarded, so confirm stays disabled until the user
        // types again.
        verCode = "";
        normalAuthCodeEdit.setText("");

        updateConfirmButton();
    }

    private boolean checkInput() {
        // The auth code is checked first, and both failures show the same message.
        if (TextUtils.isEmpty(unionPayAuthCode)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_auth_code_no_empty));
            return false;
        } else if (TextUtils.isEmpty(verCode)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_auth_code_no_empty));
            return false;
        }

        return true;
    }

    /**
     * 检查“确定”按钮
     */
    private void updateConfirmButton() {
        // This runs after every text change and every image refresh, so the button reflects both
        // fields. Whitespace-only input counts as empty because the watchers trim it.
        if (TextUtils.isEmpty(unionPayAuthCode) || TextUtils.isEmpty(verCode))
            confirmButton.setEnabled(false);
        else confirmButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 获取授权码
     */
    private void requestAuthCode() {
        final AlteviaBankEntity entity = AlteviaBankEntity.INSTANCE;

        Map<String, Object> params = new HashMap<>();
        params.put("token", entity.getToken());
        params.put("type", "unverify");

        httpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/apply/bankcard/init"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String jsonStr) {
                // The reply can arrive after the fragment has left its activity, so it is ignored
                // when activity is null.
                if (null == activity) return;
                CommonUtils.log(activity.getClass(), jsonStr);
                String statusCode = JsonUtils.getString(jsonStr, "StatusCode");
                if ("0".equals(statusCode)) {
                    String verCodeBase64 = JsonUtils.getString(jsonStr, "VerCodeBase64");
                    String result = JsonUtils.getString(jsonStr, "Result");

                    // The image and Result are cached in the shared AlteviaBankEntity, so
                    // reopening this page shows them without another request.
                    entity.setUnionPayVerCodebase64(verCodeBase64);
                    entity.setResultResponse(result);

                    // The view fields are null once unbound, so the image is shown only while the
                    // view exists. The cache above is still filled for the next visit.
                    if (null != normalAuthCodeButton)
                        showVerCodeImage();
                } else {
                    // A non-zero status has two outcomes. If the entity says a new login is
                    // needed, the user is sent to the credit apply step and this screen closes.
                    // Otherwise the server's description is shown.
                    Boolean needRelogin = AlteviaBankEntity.INSTANCE.getIsNeedRelogin(statusCode);
                    if (needRelogin) {
                        BaseActivity.launchWithData(activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN, V4AlteviaApplyStepBaseFragmentActivity.class);
                        activity.finish();
                    } else {
                        String message = JsonUtils.getString(jsonStr, "StatusDescription");
                        TooltipUtils.showShortToast(activity, message);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(activity, errorMsg);
            }
        });
    }

    /**
     * 提交授权码
     */
    private void submitAuthCode() {
        final AlteviaBankEntity entity = AlteviaBankEntity.INSTANCE;

        Map<String, Object> params = new HashMap<>();
        params.put("token", entity.getToken());
        params.put("unionpaycode", unionPayAuthCode);
        params.put("vercode", verCode);

        httpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/apply/bankcard/submit"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String jsonStr) {
                String statusCode = JsonUtils.getString(jsonStr, "StatusCode");

                // Only status "0" counts as success. Any other status shows the description and
                // clears the cached image, so refreshAuthCode requests a fresh image and blanks
                // the typed code.
                if ("0".equals(statusCode)) {
                    showSubmitSuccessDialog();
                } else {
                    String message = JsonUtils.getString(jsonStr, "StatusDescription");
                    TooltipUtils.showShortToast(activity, message);

                    AlteviaBankEntity.INSTANCE.setUnionPayVerCodebase64("");
                    refreshAuthCode();
                }
            }

            @Override
            public void onError(String errorMsg) {
                TooltipUtils.showShortToast(activity, errorMsg);
            }
        });
    }

    /**
     * 显示“提交成功”的提示窗口
     */
    private void showSubmitSuccessDialog() {
        TooltipUtils.showDialog(activity, "", getString(R.string.dialog_msg_altevia_wait_apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing the button starts the query activity and finishes the current host. The
                // cast requires the host to be the query base activity; any other host type makes
                // it fail.
                if (null != activity) {
                    VACreditVerifyQueryBaseFragmentActivity queryActivity = (VACreditVerifyQueryBaseFragmentActivity) activity;
                    VACreditVerifyQueryActivity.launch(activity, VACreditVerifyQueryActivity.class);
                    queryActivity.finish();
                }
            }
        }, null, getString(R.string.dialog_btn_good), null, false, false);
    }

    @OnClick({R.id.btn_va_credit_verify_query_baif_get_bank_auth_code,
            R.id.ib_va_credit_verify_query_bacf_normal_auth_code,
            R.id.tv_va_credit_verify_query_bacf_show_all,
            R.id.btn_va_credit_verify_query_bacf_confirm})
    public void onClick(View v) {
        // All four bound click targets arrive here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.btn_va_credit_verify_query_baif_get_bank_auth_code: {
                if (null != activity) {
                    // The same cast rule applies here. The page index is passed through as it
                    // stands.
                    VACreditVerifyQueryBaseFragmentActivity queryActivity = (VACreditVerifyQueryBaseFragmentActivity) activity;
                    queryActivity.switchPage(2);
                }
                break;
            }
            case R.id.ib_va_credit_verify_query_bacf_normal_auth_code: {
                // Clearing the cache first means refreshAuthCode always requests a new image
                // instead of showing the old one again.
                AlteviaBankEntity.INSTANCE.setUnionPayVerCodebase64("");
                refreshAuthCode();
                break;
            }
            case R.id.tv_va_credit_verify_query_bacf_show_all: {
                showSupportBanks();
                break;
            }
            case R.id.btn_va_credit_verify_query_bacf_confirm: {
                // Confirm is normally disabled while either field is empty, but the check is
                // repeated here before posting.
                if (checkInput())
                    submitAuthCode();
                break;
            }
        }
    }

    /**
     * 显示支持的银行列表
     */
    private void showSupportBanks() {
        View customView = View.inflate(activity, R.layout.alert_dialog_show_support_banks, null);

        TextView creditCardTextView = (TextView) customView.findViewById(R.id.tv_alert_dialog_show_support_banks_msg_credit_card);
        TextView depositCardTextView = (TextView) customView.findViewById(R.id.tv_alert_dialog_show_support_banks_msg_deposit_card);

        String creditCardStr = getString(R.string.dialog_msg_support_bank_credit_card);
        String depositCardStr = getString(R.string.dialog_msg_support_bank_deposit_card);

        // Every fourth '、' separator is turned into a line break
        char[] creditCardChar = creditCardStr.toCharArray();
        int lineCharsCount = 0;
        for (int i = 0; i < creditCardChar.length; i++) {
            if (creditCardChar[i] == '、') {
                lineCharsCount++;
                // The counter counts separators and resets after each replacement, so each line
                // holds four names. Example: A、B、C、D、E、F becomes A、B、C、D, then a new line with
                // E、F.
                if (lineCharsCount % 4 == 0) {
                    creditCardChar[i] = '\n';
                    lineCharsCount = 0;
                }
            }
        }

        char[] depositCardChar = depositCardStr.toCharArray();
        // This is the same grouping for the deposit card list, with the counter reset first.
        lineCharsCount = 0;
        for (int i = 0; i < depositCardChar.length; i++) {
            if (depositCardChar[i] == '、') {
                lineCharsCount++;
                if (lineCharsCount % 4 == 0) {
                    depositCardChar[i] = '\n';
                    lineCharsCount = 0;
                }
            }
        }

        creditCardTextView.setText(new String(creditCardChar));
        depositCardTextView.setText(new String(depositCardChar));

        TooltipUtils.showDialog(activity, null, null, 0,
                customView, null, null, getString(R.string.dialog_btn_ok), null, true, true);
    }

    /**
     * One class serves both edit boxes; the view id given at construction picks which field
     * receives the text.
     */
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
            // An id matching neither case leaves both fields untouched but still updates the
            // button.
            switch (viewId) {
                case R.id.et_va_credit_verify_query_bacf_bank_auth_code: {
                    unionPayAuthCode = s.toString().trim();
                    break;
                }
                case R.id.et_va_credit_verify_query_bacf_normal_auth_code: {
                    verCode = s.toString().trim();
                    break;
                }
            }

            updateConfirmButton();
        }
    }
}
