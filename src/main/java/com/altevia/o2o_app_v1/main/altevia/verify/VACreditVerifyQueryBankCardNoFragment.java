/*
 * Lets the user type or scan a bank card number and checks it with the backend before moving the
 * hosting activity to its next page. Each view creation binds the views, sends an init request
 * whose token and key values go onto the shared AlteviaBankEntity, and attaches a text watcher
 * that keeps bankCardNo, icon visibility and the confirm button in step with the input. Confirm
 * validates bankCardNo and sends it with the stored token to the check endpoint. On success the
 * decoded card goes to VACreditVerifyQueryBaseFragmentActivity, which switches to page 1. The
 * photo icon runs the permission flow, and the scan result fills the input, which fires the
 * watcher.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.VApplyDisplayBankCardEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;

import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission callbacks below are called from
 * VACreditVerifyQueryBankCardNoFragmentPermissionsDispatcher in the same package, so they cannot
 * be private.
 */
@RuntimePermissions
public class VACreditVerifyQueryBankCardNoFragment extends BaseFragment {

    /**
     * Package-visible so the ViewBinder can assign them directly; they are null after unbind until
     * the next onCreateView.
     */
    @Bind(R.id.et_va_credit_verify_query_bcnf_bank_card_no) EditText bankCardNoInput;
    @Bind(R.id.btn_va_credit_query_bcnf_confirm) Button confirmButton;

    @Bind(R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_icon) IconFontView clearIcon;
    @Bind(R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_photo_icon) IconFontView photoIcon;

    /**
     * Trimmed input text, written only by the watcher; it is null until the first text change, and
     * validateCardNo and updateConfirmButton treat null as empty.
     */
    private String bankCardNo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is inflated once and reused, so a later call first detaches it from its old
        // parent, because a view can have only one parent. Binding and initViews still run every
        // time, so the init request is sent on each view creation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.va_credit_verify_query_bank_card_no_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    private void initViews() {
        initPlaceholder();
        initData();
        addTextWatcher();
    }

    private void initPlaceholder() {
    }

    private void initData() {
        requestUnionPayInit();
    }

    private MTextWatcher bankCardNoWatcher;

    /**
     * The watcher is created once, and removing it before adding keeps the reused EditText from
     * holding it twice after repeated onCreateView calls.
     */
    private void addTextWatcher() {
        if (bankCardNoWatcher == null) {
            bankCardNoWatcher = new MTextWatcher(R.id.et_va_credit_verify_query_bcnf_bank_card_no);
        }
        bankCardNoInput.removeTextChangedListener(bankCardNoWatcher);
        bankCardNoInput.addTextChangedListener(bankCardNoWatcher);
    }

    /**
     * Returns true only for a non-empty number that VerifyUtils.isBankCardNo accepts; each failing
     * case shows its own toast, and only true lets confirm send the check request.
     */
    private boolean validateCardNo() {
        if (TextUtils.isEmpty(bankCardNo)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_bank_card_no_empty));
            return false;
        } else if (!VerifyUtils.isBankCardNo(bankCardNo)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_bank_card_no_legal));
            return false;
        }
        return true;
    }

    /**
     * Enablement depends only on emptiness, so a badly formed number can still be submitted and is
     * then rejected by validateCardNo.
     */
    private void updateConfirmButton() {
        if (TextUtils.isEmpty(bankCardNo)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Unbinding here clears the view fields while the fragment may live on; onCreateView binds
     * them again for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * 银联的requestUnionPayInit
     */
    private void requestUnionPayInit() {
        // The stored result response is encrypted and wrapped in JSON under "unionhtml". That JSON
        // is encrypted again and sent under "unionpay". On StatusCode "0", the token, exponent and
        // modulus are saved on the shared AlteviaBankEntity for later requests.
        final AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        // Inner map holds the encrypted stored response under "unionhtml"; the whole JSON is then
        // encrypted again under "unionpay".
        Map<String, String> map = new HashMap<>();
        map.put("unionhtml", EncryptUtils.encrypt(bankEntity.getResultResponse()));
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> paramsMap = new WeakHashMap<>();
        paramsMap.put("unionpay", EncryptUtils.encrypt(jsonObject.toString()));
        httpUtil.putJson(HttpUtil.buildDomainUrl("/altevia/o2o/credit/unionpay/init")
                + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                paramsMap, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        CommonUtils.log(activity.getClass(), response);
                        String code = JsonUtils.getString(response, "code");
                        String unionPayInitData = JsonUtils.getString(response, "data");
                        // A response whose code is not "200" is dropped with no message; only
                        // onError shows a toast.
                        if ("200".equals(code)) {
                            String unionStatusCode = JsonUtils.getString(unionPayInitData, "StatusCode");

                            if ("0".equals(unionStatusCode)) {
                                String token = JsonUtils.getString(unionPayInitData, "Token");
                                bankEntity.setUnionPayToken(token);
                                String unionResult = JsonUtils.getString(unionPayInitData, "Result");
                                // Exponent and modulus are stored only when both Result and its
                                // "p" object are present; otherwise the entity keeps its previous
                                // values while the token is still replaced.
                                if (!CommonUtils.isEmpty(unionResult)) {
                                    String unionP = JsonUtils.getString(unionResult, "p");
                                    if (!CommonUtils.isEmpty(unionP)) {
                                        String exponent = JsonUtils.getString(unionP, "exponent");
                                        String modulus = JsonUtils.getString(unionP, "modulus");
                                        bankEntity.setResultExponent(exponent);
                                        bankEntity.setResultModulus(modulus);
                                    }
                                }

                            } else {
                                // A status flagged by getIsNeedRelogin restarts the apply flow at
                                // the STEP_CREDIT_WANGLUOBAN step and finishes this activity. Any
                                // other non-zero status just shows its StatusDescription.
                                if (AlteviaBankEntity.INSTANCE.getIsNeedRelogin(unionStatusCode)) {
                                    // relogin
                                    BaseActivity.launchWithData(activity, V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY
                                    , V4AlteviaApplyStepBaseFragmentActivity.STEP_CREDIT_WANGLUOBAN, V4AlteviaApplyStepBaseFragmentActivity.class);
                                    activity.finish();
                                } else {
                                    String toast = JsonUtils.getString(unionPayInitData, "StatusDescription");
                                    TooltipUtils.showShortToast(activity, toast);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showShortToast(activity, error);
                    }
                });
    }

    /**
     * 银联的requestCardCheck
     */
    private void requestCardCheck() {
        // The token read here is the one the init response stored, so this request relies on init
        // having returned StatusCode "0" first; the card number is sent as typed, after trimming.
        final AlteviaBankEntity bankEntity = AlteviaBankEntity.INSTANCE;
        Map<String, String> map = new HashMap<>();
        map.put("token",bankEntity.getUnionPayToken());
        map.put("creditcardNo", bankCardNo);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> paramsMap = new WeakHashMap<>();
        paramsMap.put("unionpay", EncryptUtils.encrypt(jsonObject.toString()));

        httpUtil.putJson(HttpUtil.buildDomainUrl("/altevia/o2o/credit/unionpay/check")
                + UserInfoEntity.INSTANCE.getAppendTokenQ(),
                paramsMap, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        CommonUtils.log(activity.getClass(), response);
                        String code = JsonUtils.getString(response, "code");
                        String unionCheckData = JsonUtils.getString(response, "data");
                        if ("200".equals(code)) {
                            String bankCheckStatusCode = JsonUtils.getString(unionCheckData, "StatusCode");

                            // Status "0" parses Result.p.displayCardInfo into a
                            // VApplyDisplayBankCardEntity, hands it to the host activity and
                            // switches to page 1. Status "1" and every other status both show
                            // StatusDescription in a dialog.
                            if ("0".equals(bankCheckStatusCode)) {
                                String resultData = JsonUtils.getString(unionCheckData, "Result");
                                String p = JsonUtils.getString(resultData, "p");
                                String displayCardInfo = JsonUtils.getString(p, "displayCardInfo");
                                VApplyDisplayBankCardEntity bankCardEntity = JsonUtils.parseObject(displayCardInfo, VApplyDisplayBankCardEntity.class);
                                ((VACreditVerifyQueryBaseFragmentActivity) activity).setBankCard(bankCardEntity);
                                CommonUtils.log(activity.getClass(),bankCardEntity);
                                if(activity!=null) {
                                    ((VACreditVerifyQueryBaseFragmentActivity) activity).switchPage(1);
                                }
                            } else if("1".equals(bankCheckStatusCode)){
                                String msg = JsonUtils.getString(unionCheckData, "StatusDescription");
                                showMessageDialog(msg);

                            } else {
                                String msg = JsonUtils.getString(unionCheckData, "StatusDescription");
                                showMessageDialog(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        TooltipUtils.showShortToast(activity, error);
                    }
                });
    }

    /**
     * Shows a dialog with a title-less message and one OK button that has no listener, so tapping
     * OK only closes it.
     */
    private void showMessageDialog(String message) {
        TooltipUtils.showDialog(activity, null, message, null, null,
                getString(R.string.dialog_btn_ok), null, false, false);
    }

    @OnClick({R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_icon,
            R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_photo_icon,
            R.id.btn_va_credit_query_bcnf_confirm})
    public void onClick(View v) {
        // Each id matches one of the three views the ViewBinder wires to this method.
        switch (v.getId()) {
            case R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_icon:
                // Clearing the text fires the watcher, which hides the clear icon, shows the photo
                // icon and empties bankCardNo.
                bankCardNoInput.setText("");
                updateConfirmButton();
                break;

            case R.id.ifv_va_credit_verify_query_bcnf_bank_card_no_photo_icon:
                // The camera is started through the dispatcher so the CAMERA permission is checked
                // or requested before takePhoto runs.
                VACreditVerifyQueryBankCardNoFragmentPermissionsDispatcher.startCameraWithCheck(this);
                break;

            case R.id.btn_va_credit_query_bcnf_confirm:
                // A card number reaches the server only after validateCardNo passes.
                if (validateCardNo()) {
                    requestCardCheck();
                }
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 54321 and non-null data are used. Setting the scanned
        // number fires the watcher, which updates bankCardNo, the icons and the confirm button as
        // if the number had been typed.
        if (requestCode == 54321 && data != null) {
            if (data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                bankCardNoInput.setText(scanResult.cardNumber);
            }
        }
    }


    /**
     * ===================================================================
     * 调用相机的权限
     * ===================================================================
     */

    @NeedsPermission(Manifest.permission.CAMERA)
    public void takePhoto() {
        // Even with the permission granted, a camera that CommonUtils.isCameraCanUse reports
        // unusable leads to the settings dialog instead of the scan.
        if (CommonUtils.isCameraCanUse(activity)) {
            CommonUtils.startBankCardScan(activity);
        } else {
            showCameraNeverAskAgain();
        }

    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        // Authorize calls request.proceed(), which lets the dispatcher show the system prompt.
        // Cancel calls request.cancel(), which ends in showCameraDenied.
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }, getString(R.string.dialog_btn_authorization), getString(R.string.dialog_btn_cancel),
                false, false);
    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraDenied() {
        TooltipUtils.showShortToast(activity, getString(R.string.toast_take_pic_error));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showCameraNeverAskAgain() {
        // Only the OK button has a listener, and it opens this app's settings page; cancel just
        // closes the dialog.
        TooltipUtils.showDialog(activity, null, getString(R.string.toast_take_pic_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.openAppSettings(activity);
                    }
                }, null,
                getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher learns the user's answer only through this forwarding, so without it
        // takePhoto would never run after a prompt.
        VACreditVerifyQueryBankCardNoFragmentPermissionsDispatcher.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /*************************************************************
     *View响应事件
     ************************************************************/
    private class MTextWatcher implements TextWatcher {
        private int viewId;

        public MTextWatcher(int viewId) {
            super();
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
            // Only the card-number id updates state. For input "   ", trimming gives "", so the
            // clear icon is hidden, the photo icon is shown and the confirm button is disabled.
            // updateConfirmButton runs for any id.
            switch (viewId) {
                case R.id.et_va_credit_verify_query_bcnf_bank_card_no:
                    bankCardNo = s.toString().trim();
                    clearIcon.setVisibility(CommonUtils.isEmpty(bankCardNo) ? View.GONE : View.VISIBLE);
                    photoIcon.setVisibility(!CommonUtils.isEmpty(bankCardNo) ? View.GONE : View.VISIBLE);
                    break;
            }
            updateConfirmButton();
        }
    }

}
