/*
 * Credit card verification screen for an application: the user types the card number twice, or
 * scans it to fill both fields, then submits it for the current order. A TextWatcher per field
 * keeps trimmed copies of the text, toggles the clear and photo icons and enables the submit
 * button. On submit, the two numbers must match and pass format checks. Then a JSON PUT sends the
 * order's customer name, ID card and card number, and the reply updates the shared UserInfoEntity
 * order status and apply step before the next screen opens. Back, the title bar's left icon and
 * its right text all go through one cancel confirmation dialog.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：机构版信用卡验证界面
 *
 */
public class AlteviaApplyCreditVerifyJiGouBanCardActivity extends BaseActivity {

    /**
     * These views are assigned by the view binder during onCreate and set to null again in
     * onDestroy, so they are only usable between those calls.
     */
    @Bind(R.id.et_altevia_apply_credit_verify_jigouban_card_activity)
    EditText cardNumberEdit;
    @Bind(R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_icon)
    IconFontView cardNumberClearIcon;
    @Bind(R.id.et_altevia_apply_credit_verify_jigouban_card_activity_again)
    EditText cardNumberAgainEdit;
    @Bind(R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_again_icon)
    IconFontView cardNumberAgainClearIcon;
    @Bind(R.id.btn_altevia_apply_credit_verify_jigouban_card_activity)
    Button submitButton;
    @Bind(R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_photo_icon)
    IconFontView photoIcon;

    /**
     * Trimmed copies of the two edit texts, written only by MTextWatcher. They stay null until the
     * matching field first changes, and the submit logic reads these copies rather than the views.
     */
    private String cardNumber = null;
    private String cardNumberAgain = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_credit_verify_jigouban_card_activity);
        // Binding needs the inflated layout, so it must come after setContentView. initViews uses
        // the bound fields, so it must come after binding.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 功能描述：初始化View
     * <br>
     */
    private void initViews() {
        initTitleBar();
        initDefaultState();
        addTextWatchers();
    }

    /**
     * Both title bar actions confirm cancelling. The left arrow only closes this screen, while the
     * right text also opens the main navigation at the counselor tab once the user confirms.
     */
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_verify_jigouban_card_titlebar)
                .setTitle(R.string.altevia_apply_phone_verify_retry_skip_step)
                .setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(false);
                    }
                })
                .setRightText(R.string.title_credit_counselor)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelDialog(true);
                    }
                });
    }

    private void initDefaultState() {
    }

    /**
     * 功能描述：为编辑框添加TextWatcher
     * <br>
     */
    private void addTextWatchers() {
        // Each watcher is given its field's id, so the shared afterTextChanged knows which cached
        // number to refresh.
        cardNumberEdit.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_credit_verify_jigouban_card_activity));
        cardNumberAgainEdit.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_credit_verify_jigouban_card_activity_again));
    }

    /**
     * @param toCounselor 是否去信贷顾问
     */
    private void showCancelDialog(final boolean toCounselor) {
        TooltipUtils.showDialog(AlteviaApplyCreditVerifyJiGouBanCardActivity.this
                , getString(R.string.dialog_title_cancel_apply)
                , getString(R.string.dialog_msg_cancel_apply)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(toCounselor){
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyCreditVerifyJiGouBanCardActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        AlteviaApplyCreditVerifyJiGouBanCardActivity.this.finish();
                    }
                }
                , null
                , getString(R.string.dialog_btn_ok)
                , getString(R.string.dialog_btn_cancel)
        );
    }

    @Override
    public void onBackPressed() {
        showCancelDialog(false);
    }

    //根据各项结果来确定是否让提交下一步按钮可以点击
    private void updateSubmitButton() {
        // Only emptiness is checked here, and format is left to validateCardNumbers. Because the
        // values are trimmed, input made only of spaces counts as empty and keeps the button
        // disabled.
        if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(cardNumberAgain)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 功能描述：验证所有必填项（根据验证结果给出toast提示）
     *
     * @return boolean 是否验证成功
     */
    private boolean validateCardNumbers() {
        boolean res = false;
        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(cardNumber)) {
            sb.setLength(0);
            sb.append("信用卡号不能为空");
        } else if (!VerifyUtils.isCreditCardNo(cardNumber)) {
            sb.setLength(0);
            sb.append("信用卡号不合法");
        } else if (TextUtils.isEmpty(cardNumberAgain)) {
            sb.setLength(0);
            sb.append("再次输入的信用卡号不能为空");
        } else if (!VerifyUtils.isCreditCardNo(cardNumberAgain)) {
            sb.setLength(0);
            sb.append("再次输入的信用卡号不合法");
        } else {
            res = true;
        }

        if (!res) {
            TooltipUtils.showShortToast(this,  sb.toString());
        }

        return res;
    }

    //设置提交下一步的点击事件
    @OnClick({R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_icon
            , R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_again_icon
            , R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_photo_icon
            , R.id.btn_altevia_apply_credit_verify_jigouban_card_activity})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_icon:
                cardNumberEdit.setText("");
                break;
            case R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_photo_icon:
                CommonUtils.startBankCardScan(this);
                break;
            case R.id.ifv_altevia_apply_credit_verify_jigouban_card_activity_again_icon:
                cardNumberAgainEdit.setText("");
                break;
            case R.id.btn_altevia_apply_credit_verify_jigouban_card_activity:
                // Equality is checked before format. For example, "6222" against "6223" shows the
                // mismatch toast and moves focus to the second field, even though neither number
                // is valid.
                if (cardNumber.equals(cardNumberAgain)) {
                    if (validateCardNumbers()) {
                        // The request is sent only when both numbers are equal and both pass
                        // validateCardNumbers, which has already toasted any failure.
                        submitCardVerify();
                    }
                } else {
                    TooltipUtils.showShortToast(this,  "信用卡卡号前后输入不一致，请重新输入");
                    cardNumberAgainEdit.requestFocus();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 信用卡扫描返回的结果
        if (requestCode == 54321 && data != null) {
            if (data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                cardNumberEdit.setText(scanResult.cardNumber);
                cardNumberAgainEdit.setText(scanResult.cardNumber);
                cardNumberAgainEdit.requestFocus();
            }
        }
    }

    /**
     * 提交信用卡验证信息至服务器
     */
    private void submitCardVerify() {
        // Name and ID card come from the current order detail held in the UserInfoEntity
        // singleton. The card number is taken from the second field, which at this point equals
        // the first.
        UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        Map<String, String> params = new HashMap<>();
        params.put("name", userInfo.getCurV4OrderDetailEntity().getOrderCustName());
        params.put("idcard", userInfo.getCurV4OrderDetailEntity().getOrderIdcard());
        params.put("creditCardNo", cardNumberAgain);

        // The order id goes into the path, and the user's token query is appended after the domain
        // is added.
        String url = String.format("/altevia/o2o/orders/%s/verification/credit/new", userInfo.getCurOrderId());
        mHttpUtil.putJson(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(),
                params,
                new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        CommonUtils.log(AlteviaApplyCreditVerifyJiGouBanCardActivity.class, response);
                        String code = JsonUtils.getString(response, "code");
                        // On an accepted code, order status and apply step are overwritten only
                        // when the reply carries a non-empty value, so missing fields keep the
                        // previous values.
                        if (userInfo.valideResCode(code)) {
                            String data = JsonUtils.getString(response, "data");
                            // 申请信息更新
                            String orderStatus = JsonUtils.getString(data, "orderStatus");
                            if (!CommonUtils.isEmpty(orderStatus)) {
                                userInfo.setCurOrderStatus(orderStatus);
                            }
                            String applyStep = JsonUtils.getString(data, "applyStep");
                            if (!CommonUtils.isEmpty(applyStep)) {
                                userInfo.setCurApplyStep(applyStep);
                            }
                            String message = "";
                            // Unless isNeedFollowApplyStep is exactly the string "true" (an absent
                            // field included), the apply step is forced to the institution credit
                            // step and the server's message is passed on. Otherwise the message
                            // stays empty.
                            if (!"true".equals(JsonUtils.getString(data, "isNeedFollowApplyStep"))) {
                                message = JsonUtils.getString(data, "message");
                                userInfo.setCurApplyStep(UserInfoEntity.OS_VAPPLY_STEP_CREDIT_JIGOUBAN);
                            }
                            // The next screen is chosen from the updated order state, and this
                            // activity is finished so back does not return to it.
                            userInfo.launchOtherActivityByOrderStatus(AlteviaApplyCreditVerifyJiGouBanCardActivity.this, message);
                            finish();
                        } else {
                            // A rejected code and its server message are handed to the shared
                            // error-status routing. This screen stays open.
                            String msg = JsonUtils.getString(response, "message");
                            userInfo.launchOtherActivityByErrorStatus(AlteviaApplyCreditVerifyJiGouBanCardActivity.this, code, msg);
                        }
                    }

                    @Override
                    public void onError(String content) {
                        // A request failure only shows its content as a toast, leaving the entered
                        // numbers in place for a retry.
                        TooltipUtils.showShortToast(AlteviaApplyCreditVerifyJiGouBanCardActivity.this,  content);
                    }
                }
        );
    }

    /**
     * 内部类，负责监听文本变化
     *
     */
    class MTextWatcher implements TextWatcher {
        /**
         * Id of the edit text this watcher was attached to. It selects the branch in
         * afterTextChanged.
         */
        private int viewId;

        public MTextWatcher(int vId) {
            this.viewId = vId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The first field shows either the photo icon or the clear icon: empty shows the photo
            // scan, and non-empty shows the clear icon. The second field has no photo icon and
            // toggles only its clear icon.
            switch (viewId) {
                case R.id.et_altevia_apply_credit_verify_jigouban_card_activity:
                    cardNumber = s.toString().trim();
                    cardNumberClearIcon.setVisibility(CommonUtils.isEmpty(cardNumber) ? View.GONE : View.VISIBLE);
                    photoIcon.setVisibility(CommonUtils.isEmpty(cardNumber) ? View.VISIBLE : View.GONE);
                    break;
                case R.id.et_altevia_apply_credit_verify_jigouban_card_activity_again:
                    cardNumberAgain = s.toString().trim();
                    cardNumberAgainClearIcon.setVisibility(CommonUtils.isEmpty(cardNumberAgain) ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Runs after a change in either field, so the button state always reflects both cached
            // values.
            updateSubmitButton();
        }
    }
}
