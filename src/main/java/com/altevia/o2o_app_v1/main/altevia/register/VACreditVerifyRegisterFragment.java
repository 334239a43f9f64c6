/*
 * Collects a name, an ID number and an image captcha answer, and sends them to start a
 * registration with the bank crawler service; on success it moves the host activity to its next
 * tab. The name and ID number are prefilled from the current order in UserInfoEntity, while the
 * captcha image and the session token are read from AlteviaBankEntity. Three text watchers copy
 * the trimmed field text into userName, idcardNum and authCode and refresh the next button. Clicks
 * all pass through onClick: refreshing the captcha calls requestVerCode, next runs validateInput
 * and then submitRegister, and the photo icon starts an ID-card capture whose result
 * onActivityResult writes back into the ID field. Both network calls replace the token stored in
 * AlteviaBankEntity.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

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

import com.oliveapp.liveness.sample.idcard_captor.SampleIdcardCaptorActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.IdcardScanEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.utils.BitmapUtils;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册信息填写
 */
public class VACreditVerifyRegisterFragment extends BaseFragment {

    /**
     * 用户名
     */
    @Bind(R.id.et_va_credit_verify_register_username)
    EditText usernameEditText;
    /**
     * 证件类型
     */
    @Bind(R.id.et_va_credit_verify_register_idcard_type)
    EditText idcardTypeEditText;
    /**
     * 证件号码
     */
    @Bind(R.id.et_va_credit_verify_register_idcard_num)
    EditText idcardNumEditText;
    /**
     * Clears the ID number; shown only while idcardNum is non-empty.
     */
    @Bind(R.id.ifv_va_credit_verify_register_idcard_num_icon)
    IconFontView idcardNumIcon;
    /**
     * Starts ID-card capture; shown only while idcardNum is empty, so exactly one of the two icons
     * is visible at a time.
     */
    @Bind(R.id.ifv_va_credit_verify_register_idcard_num_photo_icon)
    IconFontView idcardNumPhotoIcon;
    /**
     * 验证码
     */
    @Bind(R.id.et_va_credit_verify_register_auth_code)
    EditText authCodeEditText;
    /**
     * 获取验证码图片
     */
    @Bind(R.id.ib_va_credit_verify_register_auth_code)
    ImageButton authCodeButton;
    /**
     * 下一步按钮
     */
    @Bind(R.id.btn_va_credit_verify_register_next)
    Button nextButton;

    //用户数据成员
    private String userName;
    /**
     * These hold the trimmed field text kept current by MTextWatcher and are read by validation,
     * by the button state and by the request parameters.
     */
    private String idcardNum;
    private String authCode;

    /**
     * One watcher per field; the id passed in picks which member afterTextChanged updates. Holding
     * them as fields lets bindListeners remove the very same instances before adding them again.
     */
    private final MTextWatcher usernameWatcher = new MTextWatcher(R.id.et_va_credit_verify_register_username);
    private final MTextWatcher idcardNumWatcher = new MTextWatcher(R.id.et_va_credit_verify_register_idcard_num);
    private final MTextWatcher authCodeWatcher = new MTextWatcher(R.id.et_va_credit_verify_register_auth_code);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is reused when the view is recreated. A reused view has to be detached from
        // its old parent before it is returned, because Android does not allow adding a view that
        // already has a parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.va_credit_verify_register_fragment, container, false);
        } else {
            removeViewFromParent(contentView);
        }
        // Binding runs on every call because onDestroyView unbinds and leaves the view fields
        // null.
        ButterKnife.bind(this, contentView);
        initAll();
        return contentView;
    }

    /**
     * Fields are filled before listeners are added, so the setText calls in initFields do not pass
     * through the watchers; this is why initFields assigns userName and idcardNum directly.
     */
    private void initAll() {
        this.initPresenter();
        this.initFields();
        this.bindListeners();
    }

    private void initPresenter() {

    }

    private void initFields() {
        //从上个页面获取用户身份信息
        userName = UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderCustName();
        idcardNum = UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity().getOrderIdcard();
        idcardNumEditText.setText(idcardNum);
        usernameEditText.setText(userName);
        //弹出输入法
        authCodeEditText.requestFocus();

        // Shows whatever captcha AlteviaBankEntity already holds; no request is made here.
        loadVerCodeImage();
    }

    private void bindListeners() {
        // Removing first stops watchers from stacking up when onCreateView runs again on the same
        // reused EditText views.
        usernameEditText.removeTextChangedListener(usernameWatcher);
        idcardNumEditText.removeTextChangedListener(idcardNumWatcher);
        authCodeEditText.removeTextChangedListener(authCodeWatcher);
        usernameEditText.addTextChangedListener(usernameWatcher);
        idcardNumEditText.addTextChangedListener(idcardNumWatcher);
        authCodeEditText.addTextChangedListener(authCodeWatcher);

        // Sets the starting icon state here, since the prefilled text went in before the watcher
        // that normally does this was attached.
        idcardNumIcon.setVisibility(CommonUtils.isEmpty(idcardNum) ? View.GONE : View.VISIBLE);
        idcardNumPhotoIcon.setVisibility(CommonUtils.isEmpty(idcardNum) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when userName is non-empty and idcardNum passes VerifyUtils.isIdCard, and
     * shows a toast for the first check that fails. authCode is not checked here; the next button
     * is enabled only once it is non-empty.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(userName)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_username));
        } else if (!VerifyUtils.isIdCard(idcardNum)) {
            TooltipUtils.showShortToast(activity, getString(R.string.input_check_idcard_no_legal));
        } else {
            return true;
        }
        return false;
    }

    private void updateNextButtonState() {
        // All three values must be non-empty after trimming; for example, a name typed as three
        // spaces trims to "" and keeps the button disabled.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(idcardNum) || TextUtils.isEmpty(authCode)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    private void loadVerCodeImage() {
        // When nothing is stored, the button keeps its current background.
        String imgBase64String = AlteviaBankEntity.INSTANCE.getVerCodeBase64();
        // 设置验证码图片
        if (!TextUtils.isEmpty(imgBase64String)) {
            authCodeButton.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.base64ToBitmap(imgBase64String)));
        }
    }

    private void submitRegister() {
        final AlteviaBankEntity entity = AlteviaBankEntity.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("token", entity.getToken());
        params.put("name", userName);
        params.put("certNo", idcardNum);
        // certType is always sent as the fixed string "0", whatever text idcardTypeEditText shows.
        params.put("certType", "0");
        params.put("vercode", authCode);
        httpUtil.postMapString(HttpUtil.buildBmUrl("/credit/crawler/register/init"), params, true, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // A StatusCode of "0" is the only success value. The returned Token replaces the
                // stored one before the fragment moves to the next tab.
                if ("0".equals(JsonUtils.getString(result, "StatusCode"))) {
                    String token = JsonUtils.getString(result, "Token");
                    entity.setToken(token);
                    CommonUtils.log(activity.getClass(), entity);
                    goToNextStep();
                } else {
                    String msg = JsonUtils.getString(result, "StatusDescription");
                    TooltipUtils.showShortToast(activity, msg);
                    //不论错误接口是否包含vercode，统一重置参数并重新获取vercode图片
                    if (authCodeEditText != null) {
                        authCode = "";
                        authCodeEditText.setText(authCode);
                        updateNextButtonState();
                        requestVerCode();
                    }
                }
                CommonUtils.log(activity.getClass(), result);
            }

            @Override
            public void onError(String result) {
                TooltipUtils.showShortToast(activity, result);
            }
        });
    }

    /**
     * vcredit请求图片验证码
     */
    private void requestVerCode() {
        httpUtil.setLoadingEnabled(true);
        // On success the new token and captcha image replace the stored ones and the image is
        // redrawn.
        httpUtil.get(HttpUtil.buildBmUrl("/credit/crawler/init"), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                if ("0".equals(JsonUtils.getString(result, "StatusCode"))) {
                    String token = JsonUtils.getString(result, "Token");
                    String verCodeBase64 = JsonUtils.getString(result, "VerCodeBase64");
                    AlteviaBankEntity entity = AlteviaBankEntity.INSTANCE;
                    // The token and image are stored in AlteviaBankEntity before loadVerCodeImage
                    // reads them back from there.
                    entity.setToken(token);
                    entity.setVerCodeBase64(verCodeBase64);
                    loadVerCodeImage();
                } else {
                    String msg = JsonUtils.getString(result, "StatusDescription");
                    TooltipUtils.showShortToast(activity, msg);
                    // On failure only the typed answer is cleared; the old image stays on the
                    // button.
                    authCode = "";
                    authCodeEditText.setText(authCode);
                    updateNextButtonState();
                }
                CommonUtils.log(VACreditVerifyRegisterFragment.class, result);
            }

            @Override
            public void onError(String result) {
                TooltipUtils.showShortToast(activity, result);
            }
        });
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

    @OnClick({R.id.ifv_va_credit_verify_register_idcard_num_icon, R.id.ifv_va_credit_verify_register_idcard_num_photo_icon,
            R.id.ib_va_credit_verify_register_auth_code, R.id.btn_va_credit_verify_register_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ifv_va_credit_verify_register_idcard_num_icon:
                // setText also runs idcardNumWatcher, which swaps the icons so the photo icon
                // shows again.
                idcardNum = "";
                idcardNumEditText.setText(idcardNum);
                updateNextButtonState();
                break;
            case R.id.ifv_va_credit_verify_register_idcard_num_photo_icon:
                // 12332 is the request code that onActivityResult matches to pick up the scan
                // result.
                BaseActivity.launchWithResult(activity, null, null, SampleIdcardCaptorActivity.class,
                        12332);
                break;
            case R.id.ib_va_credit_verify_register_auth_code:
                authCode = "";
                authCodeEditText.setText(authCode);
                updateNextButtonState();
                requestVerCode();
                break;
            case R.id.btn_va_credit_verify_register_next:
                // The request is sent only after the name and ID number pass validation.
                if (validateInput()) {
                    submitRegister();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Casts activity to VACreditVerifyRegisterBaseFragmentActivity, so the fragment must be hosted
     * by that type; switchTab(1) is skipped when activity is null.
     */
    private void goToNextStep() {
        //切换至下一个界面
        if (activity != null)
            ((VACreditVerifyRegisterBaseFragmentActivity) activity).switchTab(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12332:
                if (data != null) {
                    // The scan result arrives as an extra under "s_tag_intent", and a missing or
                    // empty card number is ignored. Setting the text goes through
                    // idcardNumWatcher, which updates idcardNum, the icons and the next button.
                    IdcardScanEntity protoIdcardScan = (IdcardScanEntity) data.getExtras().get("s_tag_intent");
                    if (protoIdcardScan != null && !CommonUtils.isEmpty(protoIdcardScan.getCardNo())) {
                        idcardNumEditText.setText(protoIdcardScan.getCardNo());
                    }
                }
                break;
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by TextWatcher and
     * are left empty.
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
            // The id given to the constructor picks the member to update, so a single class serves
            // all three fields.
            switch (viewId) {
                case R.id.et_va_credit_verify_register_username:
                    userName = s.toString().trim();
                    break;
                case R.id.et_va_credit_verify_register_idcard_num:
                    idcardNum = s.toString().trim();
                    idcardNumIcon.setVisibility(CommonUtils.isEmpty(idcardNum) ? View.GONE : View.VISIBLE);
                    idcardNumPhotoIcon.setVisibility(CommonUtils.isEmpty(idcardNum) ? View.VISIBLE : View.GONE);
                    break;
                case R.id.et_va_credit_verify_register_auth_code:
                    authCode = s.toString().trim();
                    break;
            }
            // Runs after a change in any of the three fields, so the button always reflects all
            // three current values.
            updateNextButtonState();
        }
    }
}
