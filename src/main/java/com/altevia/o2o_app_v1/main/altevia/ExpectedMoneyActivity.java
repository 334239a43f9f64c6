/*
 * Lets the user enter an expected amount, held at no more than 300000, and submits it as a new
 * order. Each text change copies the trimmed text into amount, clears a lone zero, clamps large
 * values and turns the confirm button on or off. A confirm click validates the amount, disables
 * the button and PUTs the amount and customer id to the orders endpoint. On a success code, the
 * order id and parsed order detail are saved on the shared user info and the basic-info screen
 * opens. On failure the button state is recomputed and the error is shown or passed on. Back and
 * both title-bar buttons finish the screen only after the user confirms in a dialog.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.V4OrderDetailEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 量贷金额选择
 */
public class ExpectedMoneyActivity extends BaseActivity{

    @Bind(R.id.ll_altevia_expected_money_root)
    LinearLayout rootLayout;
    @Bind(R.id.et_altevia_expected_money_edittext)
    EditText amountEditText;
    @Bind(R.id.btn_altevia_expected_money_comform)
    Button confirmButton;

    /**
     * Last trimmed text from the watcher. It stays null until the first edit, which validateAmount
     * treats as empty.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_expected_money_activity);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why the request callbacks check confirmButton
        // before touching views.
        ButterKnife.unbind(this);
    }

    private void initViews(){
        setupTitleBar();
        // Runs before the listeners exist, so with empty text the button starts disabled.
        initButtonState();
        setListeners();
    }

    private void setupTitleBar(){
        new TitleBarBuilder(this, R.id.tb_altevia_expected_money_titlebar)
                .setTitle(R.string.title_expected_money)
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
                    public void onClick(View v) {
                        showCancelDialog(true);
                    }
               });
    }

    /**
     * The dialog's positive action finishes the screen. When toCounselor is set, it first opens
     * the main navigation at the counselor tab. No action is passed for the other button.
     */
    private void showCancelDialog(final boolean toCounselor){
        TooltipUtils.showDialog(ExpectedMoneyActivity.this,
                    getString(R.string.dialog_title_cancel_apply), getString(R.string.dialog_msg_cancel_apply), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(toCounselor){
                                MainNavigationFragmentActivity.startAtTab(ExpectedMoneyActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                            }
                            finish();
                        }
                    }, null,
                    getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    @Override
    public void onBackPressed() {
       // super is not called, so back leaves the screen only through the dialog's confirm button.
       showCancelDialog(false);
    }

    private void initButtonState(){
        updateButtonState();
    }

    private void setListeners(){
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputTools.hideKeyboard(amountEditText);
                // Returning false leaves the touch unconsumed, so other handling of it still
                // happens after the keyboard is hidden.
                return false;
            }
        });

        amountEditText.addTextChangedListener(new MTextWatcher(R.id.et_altevia_expected_money_edittext));
    }

    /**
     * Reads the amount field, not the EditText. An empty amount or one above 300000 gives a toast
     * and false. For example, "250000" passes, while "" shows the no-empty tip.
     */
    private boolean validateAmount(){
        boolean isValidate = false;
        StringBuilder tipSb = new StringBuilder();
        if(TextUtils.isEmpty(amount)){
            tipSb.setLength(0);
            tipSb.append(getString(R.string.input_check_expected_money_no_empty));
        }else if (Integer.parseInt(amount) > 300000) {
            tipSb.setLength(0);
            tipSb.append(getString(R.string.input_check_expected_limit));
        }else{
            isValidate = true;
        }

        if(!isValidate){
            TooltipUtils.showShortToast(ExpectedMoneyActivity.this, tipSb.toString());
        }
        return isValidate;
    }

    /***
     * 更新按钮状态
     */
    private void updateButtonState(){
        // Enabled whenever the box holds any text, even text that validateAmount would reject.
        boolean changed = !TextUtils.isEmpty(amountEditText.getText());
        confirmButton.setEnabled(changed);
    }

    private void submitOrder(){
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("customerId", userInfo.getUserAccountId());
        // The URL is the domain path with the user's token query appended.
        mHttpUtil.putJson(HttpUtil.buildDomainUrl("/altevia/o2o/orders") + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                CommonUtils.log(ExpectedMoneyActivity.class, response);
                String resCode = JsonUtils.getString(response, "code");
                if(userInfo.valideResCode(resCode)){
                    // orderId is read from the data object, and the same object is parsed whole in
                    // the next step.
                    String curOrderId = JsonUtils.getString(JsonUtils.getString(response, "data"), "orderId");
                    userInfo.setCurOrderId(curOrderId);
                    // the order as the server keeps it: the carrier check reads its name and ID number
                    userInfo.setCurV4OrderDetailEntity(JsonUtils.parseObject(JsonUtils.getString(response, "data"), V4OrderDetailEntity.class));
                    launch(ExpectedMoneyActivity.this, AlteviaApplyBasicInfoActivity.class);
                    finish();
                }else{
                    // A response can arrive after onDestroy has unbound the views, so the button
                    // is touched only if it still exists.
                    if (confirmButton != null) {
                        updateButtonState();
                    }
                    // Error codes go to the user info, which gets the server's message and may
                    // open another screen.
                    userInfo.launchOtherActivityByErrorStatus(ExpectedMoneyActivity.this, resCode, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String err) {
                if (confirmButton != null) {
                    updateButtonState();
                }
                TooltipUtils.showShortToast(ExpectedMoneyActivity.this, err);
            }
        });
    }

    @OnClick({R.id.btn_altevia_expected_money_comform})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_altevia_expected_money_comform:
                CommonUtils.log(ExpectedMoneyActivity.class, "btn_altevia_expected_money_comform");
                if(validateAmount()) {
                    // Disabled before the request so a second tap cannot submit a second order.
                    // Both failure paths turn it back on.
                    confirmButton.setEnabled(false);
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keyed by view id, so only the amount box's id updates amount. updateButtonState still runs
     * for any id.
     */
    class MTextWatcher implements TextWatcher {
        private int viewId;

        public MTextWatcher(int viewId){
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (viewId) {
                case R.id.et_altevia_expected_money_edittext:
                    amount = s.toString().trim();
                    // Clearing a lone "0" makes the watcher run again with empty text, setting
                    // amount to "". Back in this call, the clamp check then sees the empty amount
                    // and skips.
                    if (amount.length() == 1 && "0".equals(amount)) {
                        amountEditText.setText(null);
                    }
                    //最大额度限制
                    if(!CommonUtils.isEmpty(amount) && Integer.parseInt(amount) > 300000){
                        amount = "300000";
                        amountEditText.setText(amount);
                        // Moves the cursor to the end of the replaced text.
                        amountEditText.setSelection(amountEditText.length());
                        TooltipUtils.showShortToast(ExpectedMoneyActivity.this, getString(R.string.toast_credit_limit));
                    }
                    break;
                default:
                    break;
            }

            // Runs after every edit, including the nested ones caused by setText above.
            updateButtonState();
        }
    }

}
