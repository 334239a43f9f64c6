/*
 * Collects a customer's name, ID card number, expected amount and city or business lobby, then
 * creates an order on the server and moves on to the next application step. Watchers on the name,
 * ID and amount fields copy their trimmed text into cached strings, cap the amount and toggle the
 * ID icons and the next button. Clicks open the lobby chooser or the ID scanner. Their results
 * return through onActivityResult and are written into the edit texts, which fires the watchers
 * again. The next button validates the cached strings and submits them only if every check passes.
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
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oliveapp.liveness.sample.idcard_captor.SampleIdcardCaptorActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.IdcardScanEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.V4OrderDetailEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Description: 分配客户的基本信息页
 */
public class AlteviaApplyAllocateByBasicInfoActivity extends BaseActivity {


    @Bind(R.id.et_altevia_apply_allocate_by_basic_info_name)
    EditText nameEdit;
    @Bind(R.id.et_altevia_apply_allocate_by_basic_info_idcard)
    EditText idcardEdit;
    @Bind(R.id.et_altevia_apply_allocate_by_basic_info_expected_money)
    EditText expectedMoneyEdit;
    @Bind(R.id.et_altevia_apply_allocate_by_basic_info_cur_city)
    EditText curCityEdit;
    @Bind(R.id.btn_altevia_apply_allocate_by_basic_info_next_step)
    Button nextStepButton;
    @Bind(R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_icon)
    IconFontView idcardIcon;
    @Bind(R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_photo_icon)
    IconFontView idcardPhotoIcon;

    /**
     * Shared singleton: it supplies the account id and token for the request and receives the
     * created order id and order detail for later screens.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Non-null only after the chooser returns a lobby (result 3001); while null, the typed city is
     * sent and storeId is empty.
     */
    private BusinessLobbyInfo businessLobbyInfo = null;
    /**
     * Filled by MTextWatcher with trimmed text; each stays null until its field is first edited.
     * amount is derived only in submitBasicInfo.
     */
    private String name, idcard, expectedMoney, amount;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_allocate_by_basic_info_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTitleBar();
        initExtraViews();
        addTextWatchers();
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_allocate_by_basic_info_titlebar)
                .setTitle(R.string.title_altevia_apply).setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showCancelDialog(false);
                    }
                });
    }

    /**
     * OK finishes this screen, first opening the main navigation at the counselor tab when
     * navigateToHome is true. Cancel has a null listener, so the dialog just closes. Both callers
     * here pass false.
     */
    private void showCancelDialog(final boolean navigateToHome){
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (navigateToHome){
                            MainNavigationFragmentActivity.startAtTab(AlteviaApplyAllocateByBasicInfoActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel));
    }

    /**
     * Back is intercepted, so leaving always goes through the same confirmation as the title bar's
     * left icon.
     */
    @Override public void onBackPressed() {
        showCancelDialog(false);
    }

    /**
     * 初始化其他控件等
     */
    private void initExtraViews() {}

    /**
     * 给输入框添加TextChange监听器
     */
    private void addTextWatchers() {
        nameEdit.addTextChangedListener(
                new MTextWatcher(R.id.et_altevia_apply_allocate_by_basic_info_name));
        idcardEdit.addTextChangedListener(
                new MTextWatcher(R.id.et_altevia_apply_allocate_by_basic_info_idcard));
        expectedMoneyEdit.addTextChangedListener(new MTextWatcher(
                R.id.et_altevia_apply_allocate_by_basic_info_expected_money));
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. For example, a valid name
     * with a bad ID number reports the ID message and focuses the ID field even if the city is
     * also empty. The city is read from its edit text rather than from a cached string.
     */
    private boolean validateInputs() {

        boolean isValidated = false;
        StringBuilder toastMsg = new StringBuilder();
        if (TextUtils.isEmpty(name)) {
            toastMsg.setLength(0);
            toastMsg.append(getString(R.string.input_check_name_no_empty));
            nameEdit.requestFocus();
        }
        else if (!VerifyUtils.isValidName(name)) {
            toastMsg.setLength(0);
            toastMsg.append(getString(R.string.input_check_name_no_legal));
            nameEdit.requestFocus();
        }
        else if (!VerifyUtils.isIdCard(idcard)) {
            toastMsg.setLength(0);
            toastMsg.append(getString(R.string.input_check_idcard_no_legal));
            idcardEdit.requestFocus();
        }
        else if (TextUtils.isEmpty(expectedMoney)) {
            toastMsg.setLength(0);
            toastMsg.append(getString(R.string.input_check_expected_money_no_empty));
        }
        else if (Integer.parseInt(expectedMoney) > 30 * 10000) {
            toastMsg.setLength(0);
            toastMsg.append(getString(R.string.input_check_expected_limit));
        }
        else if (!VerifyUtils.isValidCity(curCityEdit.getText().toString())) {
            toastMsg.setLength(0);
            toastMsg.append(getString(R.string.input_check_city_no_empty));
        }
        else {
            isValidated = true;
        }

        if (!isValidated) {
            TooltipUtils.showShortToast(this, toastMsg.toString());
        }

        return isValidated;
    }

    /**
     * Enables next only when name, ID number and amount are all non-empty; format and city are
     * left to validateInputs on click.
     */
    private void updateNextButtonState() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)
                || TextUtils.isEmpty(expectedMoney)) {
            nextStepButton.setEnabled(false);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    @Deprecated
    private void submitBasicInfo() {

        // Multiplies the typed amount by 10000 and sends it as a string, e.g. "30" becomes
        // "300000".
        amount = String.valueOf(Integer.parseInt(expectedMoney) * 10000);
        Map params = new WeakHashMap<>();
        params.put("amount", amount);
        params.put("customerId", userInfo.getUserAccountId());
        params.put("custName", name);
        params.put("idcard", idcard);
        // 选择了营业厅时使用营业厅的城市和门店 id
        params.put("city", businessLobbyInfo != null ? businessLobbyInfo.getStoreCity()
                : curCityEdit.getText().toString());
        params.put("storeId", businessLobbyInfo != null ? businessLobbyInfo.getStoreId() : "");
        // Sends the params as JSON through mHttpUtil.putJson to the orders path, with the user's
        // token query appended to the URL.
        mHttpUtil.putJson(HttpUtil.buildDomainUrl("/altevia/o2o/orders") + userInfo
                .getAppendTokenQ(), params, new RequestListener() {
            @Override public void onSuccess(String originalData) {

                String resCode = JsonUtils.getString(originalData, "code");
                // For an accepted code, the response data yields the order id, which is stored on
                // userInfo with the parsed detail before the next step starts and this screen
                // closes. Any other code is handed to userInfo to route by status, along with the
                // server message.
                if (userInfo.valideResCode(resCode)) {
                    String data = JsonUtils.getString(originalData, "data");
                    String orderId = JsonUtils.getString(data, "orderId");
                    userInfo.setCurOrderId(orderId);
                    // the order as the server keeps it: the carrier check reads its name and ID number
                    userInfo.setCurV4OrderDetailEntity(JsonUtils.parseObject(data, V4OrderDetailEntity.class));
                    launch(AlteviaApplyAllocateByBasicInfoActivity.this,
                            AlteviaApplyBasicInfoActivity.class);
                    finish();
                } else {
                    userInfo.launchOtherActivityByErrorStatus(
                            AlteviaApplyAllocateByBasicInfoActivity.this, resCode,
                            JsonUtils.getString(originalData, "message"));
                }
            }

            @Override public void onError(String errorMessage) {
                TooltipUtils.showShortToast(AlteviaApplyAllocateByBasicInfoActivity.this, errorMessage);
            }
        });
    }

    @OnClick(value = {
            R.id.et_altevia_apply_allocate_by_basic_info_cur_city,
            R.id.btn_altevia_apply_allocate_by_basic_info_next_step,
            R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_icon,
            R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_photo_icon })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_altevia_apply_allocate_by_basic_info_cur_city:
                ((RelativeLayout) curCityEdit.getParent()).requestFocus();
                // The city field's view id doubles as the request code, and onActivityResult
                // matches on it.
                AlteviaApplyAllocateBusinessLobbyChooseActivity.launchWithResult(this, null, null,
                        AlteviaApplyAllocateBusinessLobbyChooseActivity.class,
                        R.id.et_altevia_apply_allocate_by_basic_info_cur_city);
                break;

            case R.id.btn_altevia_apply_allocate_by_basic_info_next_step:
                if (validateInputs()) {
                    submitBasicInfo();
                }
                break;

            case R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_icon:
                // Clearing the text also fires the ID watcher, which hides this clear icon and
                // shows the photo icon again.
                idcard = "";
                idcardEdit.setText(idcard);
                updateNextButtonState();
                break;

            case R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_photo_icon:
                // 12332 is the request code the scan result is matched on in onActivityResult.
                launchWithResult(this, null, null, SampleIdcardCaptorActivity.class, 12332);
                break;

            default: break;


        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 3003 and 3004 carry a plain name string and drop any earlier lobby, so the
            // typed city is submitted. 3001 carries a BusinessLobbyInfo under the same extra key;
            // its store name is shown, and its city and id are submitted. Any other result code,
            // including a cancel, leaves both the field and the lobby unchanged.
            case R.id.et_altevia_apply_allocate_by_basic_info_cur_city:
                ((RelativeLayout) curCityEdit.getParent()).requestFocus();
                // 返回城市名称
                if (resultCode == 3003 || resultCode == 3004) {
                    businessLobbyInfo = null;
                    String mStoreName = data.getStringExtra(
                            "tag_altevia_apply_allocate_business_lobby_choose_name");
                    curCityEdit.setText(mStoreName);
                // 返回选中的营业厅
                } else if (resultCode == 3001) {
                    businessLobbyInfo = null;
                    businessLobbyInfo = (BusinessLobbyInfo) data.getExtras().get(
                            "tag_altevia_apply_allocate_business_lobby_choose_name");
                    curCityEdit.setText(businessLobbyInfo.getStoreName());
                }
                break;
            // 身份证扫描结果
            case 12332:
                // Without a result Intent the fields keep their contents.
                if (data == null) {
                    break;
                }
                IdcardScanEntity idcardScanEntity = (IdcardScanEntity) data.getExtras()
                        .get("s_tag_intent");
                // Each scanned value is applied only when non-empty. Setting the text runs the
                // watchers, which refresh the cached strings and the next button.
                if (idcardScanEntity != null && !CommonUtils.isEmpty(idcardScanEntity.getCardNo())) {
                    idcardEdit.setText(idcardScanEntity.getCardNo());
                }
                if (idcardScanEntity != null && !CommonUtils.isEmpty(idcardScanEntity.getCardName())) {
                    nameEdit.setText(idcardScanEntity.getCardName());
                    expectedMoneyEdit.requestFocus();
                }
                break;
            default: break;
        }
    }


    /**
     * Description:自定义的文字框监听器 <br>
     */
    class MTextWatcher implements TextWatcher {

        /**
         * Layout id of the edit text this watcher is attached to; afterTextChanged switches on it
         * to pick which cached string to update.
         */
        private int targetViewId;

        public MTextWatcher(int id) {
            this.targetViewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override public void afterTextChanged(Editable s) {
            switch (targetViewId) {
                case R.id.et_altevia_apply_allocate_by_basic_info_name:
                    name = s.toString().trim();
                    break;
                case R.id.et_altevia_apply_allocate_by_basic_info_idcard:
                    idcard = s.toString().trim();
                    // After each edit, the clear icon shows while the field has text and the photo
                    // icon while it is empty, never both.
                    idcardIcon.setVisibility(CommonUtils.isEmpty(idcard) ? View.GONE : View.VISIBLE);
                    idcardPhotoIcon.setVisibility(CommonUtils.isEmpty(idcard) ? View.VISIBLE : View.GONE);
                    break;
                case R.id.et_altevia_apply_allocate_by_basic_info_expected_money:
                    expectedMoney = s.toString().trim();
                    // A lone "0" is wiped. setText re-enters afterTextChanged synchronously, so by
                    // the time this call continues, the nested call has already updated the cached
                    // value.
                    if (expectedMoney.length() == 1 && "0".equals(expectedMoney)) {
                        expectedMoneyEdit.setText(null);
                    }
                    if (!CommonUtils.isEmpty(expectedMoney)) {
                        // Amounts above 30 are replaced by 30, e.g. typing "45" sets the text to
                        // "30". The nested watcher call then sees 30, which is not above the
                        // limit, so the rewrite stops there. The cursor is moved to the end and a
                        // toast explains the limit.
                        if (Integer.parseInt(expectedMoney) > 30) {
                            expectedMoney = String.valueOf(30);
                            expectedMoneyEdit.setText(expectedMoney);
                            expectedMoneyEdit.setSelection(expectedMoneyEdit.length());
                            TooltipUtils
                                    .showShortToast(AlteviaApplyAllocateByBasicInfoActivity.this,
                                            getString(R.string.toast_credit_limit));
                        }
                    }
                    break;
                default: break;
            }

            // Runs after every edit of any watched field, so the button follows the current cached
            // strings.
            updateNextButtonState();
        }
    }
}
