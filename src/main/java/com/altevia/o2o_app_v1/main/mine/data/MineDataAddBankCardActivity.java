/*
 * Runs a screen where the user either adds a new bank card or edits one passed in through the
 * intent, then sends it to the server. onCreate binds the views and then sets up the title bar,
 * the data and the listeners in that fixed order. The shared BankCardEntity bankCard is the
 * working model: text watchers copy each field's trimmed text into it, the bank picker writes the
 * bank name and index into it, and the submit button state, validation and request body all read
 * from it. Camera scans go through runtime permission handlers, and their results return in
 * onActivityResult to fill the same fields.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.oliveapp.liveness.sample.idcard_captor.SampleIdcardCaptorActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.BankCardEntity;
import com.altevia.o2o_app_v1.entities.IdcardScanEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
 * Description: 我的——个人资料——绑卡
 */
@RuntimePermissions
public class MineDataAddBankCardActivity extends BaseActivity {

    /**
     * Bound in onCreate by ButterKnife.bind and cleared in onDestroy; package-private because the
     * view binder assigns them directly.
     */
    @Bind(R.id.et_mine_data_add_bank_card_activity_bank)
    EditText etBankName;
    @Bind(R.id.et_mine_data_add_bank_card_activity_name)
    EditText etAccountName;
    @Bind(R.id.et_mine_data_add_bank_card_activity_card)
    EditText etCardNumber;
    @Bind(R.id.btn_mine_data_add_bank_card_activity)
    Button btnSubmit;
    @Bind(R.id.ifv_mine_data_add_bank_card_activity_name_icon)
    IconFontView ifvNameIcon;
    @Bind(R.id.ifv_mine_data_add_bank_card_activity_card_icon)
    IconFontView ifvCardIcon;
    @Bind(R.id.ifv_mine_data_add_bank_card_activity_idCard_photo_icon)
    IconFontView ifvIdCardPhotoIcon;
    @Bind(R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon)
    IconFontView ifvCardPhotoIcon;
    @Bind(R.id.et_mine_data_add_bank_card_activity_bank_branch)
    EditText etBankBranch;
    @Bind(R.id.ifv_mine_data_add_bank_card_activity_bank_branch_icon)
    IconFontView ifvBankBranchIcon;
    @Bind(R.id.rl_mine_data_add_bank_card_idcard)
    RelativeLayout rlIdCard;
    @Bind(R.id.et_mine_data_add_bank_card_activity_idCard)
    EditText etIdCard;
    @Bind(R.id.ifv_mine_data_add_bank_card_activity_idCard_icon)
    IconFontView ifvIdCardIcon;

    //Data
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Built in initTitleBar, which must run before initData because initData sets the title
     * through it.
     */
    private TitleBarBuilder titleBar = null;
    /**
     * Order matters: a bank's index in this list is the picker option and is stored as the card's
     * bankIcon string.
     */
    private ArrayList<String> bankNames = new ArrayList<>();// 银行名称
    /**
     * Created or received in initData and never replaced afterwards, so every listener and the
     * submit request share this one instance.
     */
    private BankCardEntity bankCard = null;
    private OptionsPickerView bankPicker = null;
    /**
     * Fixed once in initData; it selects the title, the initial picker option, the request URL and
     * method, the success text and the result code.
     */
    private boolean isAddMode = false;//是否是添加模式true：添加
    /**
     * Used both as the intent extra key that carries a card in for editing and as the key for the
     * card returned to MineDataBankCardActivity.
     */
    public static final String TAG_INTENT = "tag_intent";

    /**
     * Tags passed with the camera request so takePhoto can decide which capture screen to launch.
     */
    private static final String TYPE_TAKE_IDCARD = "s_type_take_idcard";
    private static final String TYPE_TAKE_BANKCARD = "s_type_take_bankcard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_data_add_bank_card_activity);
        // Must come before initViews, which reads the bound fields at once.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // A back press does not finish the activity while the bank picker is showing.
        if(bankPicker == null || !bankPicker.isShowing()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Order is required: initData sets the title through titleBar, and initListeners reads the
        // bankCard that initData creates.
        initTitleBar();
        initData();
        initListeners();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarBuilder(this, R.id.tb_mine_data_add_bank_card_titlebar).setTitle("")
                .setLeftIcon(R.string.icon_arrow_left).setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow returns a null card with result code 1004, unlike the
                        // 1002 and 1003 that a successful submit sends.
                        finishWithResult(MineDataAddBankCardActivity.this, TAG_INTENT, null, MineDataBankCardActivity.class, 1004);
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化银行名称列表
        List<String> bankNames_ = Arrays.asList(getString(R.string.dialog_msg_support_bank_deposit_card_other).split("、"));
        // The resource string is split on the "、" separator into the list of bank names.
        bankNames.addAll(bankNames_);

        Intent intent = getIntent();
        Object tagValue = null;
        // Both the intent and its extras can be null on a plain launch; either case leaves
        // tagValue null and so selects add mode.
        if (intent != null&&intent.getExtras()!=null){
            tagValue = intent.getExtras().get(TAG_INTENT);
        }

        isAddMode = tagValue == null;
        if (isAddMode) {
            titleBar.setTitle(R.string.title_mine_bank_add_bankcard);
            // Every text field starts as "" rather than null, so the setText calls in
            // initListeners and the TextUtils checks work on a fresh card.
            bankCard = new BankCardEntity();
            bankCard.setBankIcon("");
            bankCard.setCardOwnerAccountBank("");
            bankCard.setBankName("");
            bankCard.setCardNumber("");
            bankCard.setCardOwner("");
            bankCard.setCardId("");
            bankCard.setCardOwnerIdcard("");
        } else {
            titleBar.setTitle(R.string.title_mine_bank_update_bankcard);
            // In edit mode the extra is assumed to be a BankCardEntity; its card id later selects
            // the update URL.
            bankCard = (BankCardEntity) tagValue;
        }
        // Runs last because the picker reads bankCard and isAddMode.
        initBankPicker();
    }

    /**
     * 初始化银行选择弹框
     */
    private void initBankPicker() {
        // The null check keeps a second call from creating another picker or stacking another
        // click listener.
        if (bankPicker == null) {
            bankPicker = new OptionsPickerView(this);
            bankPicker.setPicker(bankNames);
            bankPicker.setTitle(getString(R.string.title_tips_please_select));
            bankPicker.setCyclic(false);
            // The stored bankIcon is parsed as the picker's starting index; add mode ignores it
            // and starts on option 1.
            String bankIcon = bankCard.getBankIcon();
            if (isAddMode) {
                bankIcon = "1";
            }
            bankPicker.setSelectOptions(Integer.parseInt(bankIcon));
            // Choosing option 3, for example, stores bankIcon "3" and the name bankNames.get(3),
            // and then writes that name into the field; the text watcher also stores it, trimmed.
            bankPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    bankCard.setBankIcon(options1 + "");
                    bankCard.setBankName(bankNames.get(options1));
                    etBankName.setText(bankCard.getBankName());
                }
            });
            // Tapping the bank field opens the picker instead of typing: focus moves to the parent
            // RelativeLayout and the keyboard is hidden first, so the picker is not covered.
            etBankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RelativeLayout) etBankName.getParent()).requestFocus();
                    InputTools.hideKeyboard(etBankName);
                    bankPicker.show();
                }
            });
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        // The watchers are attached before the setText calls below, so the initial text flows into
        // bankCard and also sets icon visibility and the submit state.
        etBankName.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_add_bank_card_activity_bank));
        etBankBranch.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_add_bank_card_activity_bank_branch));
        etAccountName.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_add_bank_card_activity_name));
        etCardNumber.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_add_bank_card_activity_card));
        etBankName.setText(bankCard.getBankName());
        if (isAddMode) {
            // In add mode the owner name is taken from the logged-in user; the watcher copies it
            // into bankCard.
            etAccountName.setText(userInfo.getUserAccountName());
        } else {
            // In edit mode a stored owner that fails the name check is shown as empty, and the
            // watcher then clears it in bankCard too.
            etAccountName.setText(VerifyUtils.isValidName(bankCard.getCardOwner()) ? bankCard.getCardOwner() : "");
        }
        etBankBranch.setText(bankCard.getCardOwnerAccountBank());
        // Puts the cursor after the prefilled name.
        etAccountName.setSelection(etAccountName.length());
        etCardNumber.setText(bankCard.getCardNumber());

        // The ID card row is always shown, and its watcher is added before setText so the stored
        // number reaches bankCard and the icons.
        rlIdCard.setVisibility(View.VISIBLE);
        etIdCard.addTextChangedListener(new MTextWatcher(R.id.et_mine_data_add_bank_card_activity_idCard));
        etIdCard.setText(bankCard.getCardOwnerIdcard());
    }

    /**
     * 校验输入
     */
    private boolean validateInput() {
        // The checks run in a fixed order and stop at the first failure, so only one message is
        // shown; the name and card number format failures also move focus to that field with the
        // cursor at the end.
        boolean pass = false;
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(bankCard.getCardOwner())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_name_no_empty));
        } else if (!VerifyUtils.isValidName(bankCard.getCardOwner())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_name_no_legal_input_again));
            etAccountName.requestFocus();
            etAccountName.setSelection(etAccountName.length());
        } else if (TextUtils.isEmpty(bankCard.getCardOwnerAccountBank())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_branch_bank_no_empty));
        } else if (TextUtils.isEmpty(bankCard.getCardNumber())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_bank_card_no_empty));
        } else if (!VerifyUtils.isBankCardNo(bankCard.getCardNumber())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_bank_card_no_legal_input_again));
            etCardNumber.requestFocus();
            etCardNumber.setSelection(etCardNumber.length());
        } else if (TextUtils.isEmpty(bankCard.getBankName())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_bank_name_no_empty));
        } else if (TextUtils.isEmpty(bankCard.getCardOwnerIdcard())){
            sb.setLength(0);
            sb.append(getString(R.string.input_check_idcard_no_legal));
        } else if (!VerifyUtils.isIdCard(bankCard.getCardOwnerIdcard())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_idcard_no_legal));
        } else {
            pass = true;
        }
        // On any failure the single collected message is shown as a short toast and false is
        // returned, so nothing is sent.
        if (!pass) {
            TooltipUtils.showShortToast(this, sb.toString());
        }
        return pass;
    }

    /**
     *刷新提交按钮状态
     */
    private void refreshSubmitState(){
        // Only checks that the five required values are non-empty; format rules are applied only
        // on submit by validateInput.
        if (TextUtils.isEmpty(bankCard.getBankName()) || TextUtils.isEmpty(bankCard.getCardOwnerAccountBank()) ||
                TextUtils.isEmpty(bankCard.getCardOwner()) || TextUtils.isEmpty(bankCard.getCardNumber()) ||
                TextUtils.isEmpty(bankCard.getCardOwnerIdcard())) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * 提交银行卡（添加或修改）
     */
    private void submitBankCard() {
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        // The request body is built from bankCard, not from the views, so it carries the trimmed
        // values the watchers stored.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("bankName", bankCard.getBankName());
        params.put("accountBank", bankCard.getCardOwnerAccountBank());
        params.put("cardOwner", bankCard.getCardOwner());
        params.put("cardNumber", bankCard.getCardNumber());
        params.put("bankIcon", bankCard.getBankIcon());
        params.put("idcard", bankCard.getCardOwnerIdcard());
        String addUrl = String.format("/altevia/o2o/accounts/%s/bankCard", userInfo.getUserAccountId());
        // Adding posts to the account's bankCard collection; updating targets the card's own id
        // under it.
        String requestUrl = !isAddMode ? String.format("/altevia/o2o/accounts/%s/bankCard/%s", userInfo.getUserAccountId(), bankCard.getCardId()) : addUrl;
        // 请求方式：修改为2，添加为1
        mHttpUtil.sendJson(!isAddMode ? 2 : 1,
                HttpUtil.buildDomainUrl(requestUrl) + userInfo.getAppendTokenQ(),
                new JSONObject(params), new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        String code = JsonUtils.getString(result, "code");
                        // Only a response code accepted by userInfo counts as success; other codes
                        // go to the user info error handler below.
                        if (userInfo.valideResCode(code)) {
                            CommonUtils.log(getClass(), result);
                            String successTips = getString(R.string.toast_change_bank_card_success);
                            if (isAddMode) {
                                // On add the server's data object supplies the new card id, which
                                // is stored on bankCard before the card is returned to the caller.
                                BankCardEntity bankCardTemp = JsonUtils.parseObject(JsonUtils.getString(result, "data"), BankCardEntity.class);
                                bankCard.setCardId(bankCardTemp.getCardId());
                                successTips = getString(R.string.toast_add_bank_card_success);
                            }
                            TooltipUtils.showShortToast(MineDataAddBankCardActivity.this, successTips);
                            // Returns the card to MineDataBankCardActivity with result code 1002
                            // after an add or 1003 after an update.
                            finishWithResult(MineDataAddBankCardActivity.this, TAG_INTENT, bankCard, MineDataBankCardActivity.class, isAddMode ? 1002 : 1003);
                        } else {
                            // Passes the code and the server's message to the user info handler,
                            // which decides which screen to open.
                            userInfo.launchOtherActivityByErrorStatus(MineDataAddBankCardActivity.this, code, JsonUtils.getString(result, "message"));
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Transport errors show the raw error string as a toast and leave the
                        // screen open for a retry.
                        TooltipUtils.showShortToast(MineDataAddBankCardActivity.this, result);
                    }
                });
    }

    @OnClick({R.id.ifv_mine_data_add_bank_card_activity_bank_branch_icon, R.id.ifv_mine_data_add_bank_card_activity_name_icon,
            R.id.ifv_mine_data_add_bank_card_activity_idCard_icon, R.id.ifv_mine_data_add_bank_card_activity_idCard_photo_icon,
            R.id.ifv_mine_data_add_bank_card_activity_card_icon, R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon,
            R.id.btn_mine_data_add_bank_card_activity})
    public void onClick(View v) {
        // One handler serves the submit button and all six icons, so it picks the action by view
        // id.
        switch (v.getId()) {
            case R.id.btn_mine_data_add_bank_card_activity:
                //submit button
                if (validateInput()) {
                    submitBankCard();
                }
                break;
            case R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon:
                //take bank card photo
                MineDataAddBankCardActivityPermissionsDispatcher.startCameraWithCheck(MineDataAddBankCardActivity.this, TYPE_TAKE_BANKCARD);
                break;
            case R.id.ifv_mine_data_add_bank_card_activity_idCard_photo_icon:
                //take idcard photo
                MineDataAddBankCardActivityPermissionsDispatcher.startCameraWithCheck(MineDataAddBankCardActivity.this, TYPE_TAKE_IDCARD);
                break;
            case R.id.ifv_mine_data_add_bank_card_activity_bank_branch_icon:
                //delete branch bank text
                bankCard.setCardOwnerAccountBank("");
                etBankBranch.setText(bankCard.getCardOwnerAccountBank());
                refreshSubmitState();
                break;
            case R.id.ifv_mine_data_add_bank_card_activity_name_icon:
                //delete account name text
                bankCard.setCardOwner("");
                etAccountName.setText(bankCard.getCardOwner());
                refreshSubmitState();
                break;
            case R.id.ifv_mine_data_add_bank_card_activity_idCard_icon:
                //delete idcard text
                bankCard.setCardOwnerIdcard("");
                etIdCard.setText(bankCard.getCardOwnerIdcard());
                break;
            case R.id.ifv_mine_data_add_bank_card_activity_card_icon:
                //delete bank card number text
                bankCard.setCardNumber("");
                etCardNumber.setText(bankCard.getCardNumber());
                refreshSubmitState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 54321 carries the card.io scan; the number is set as text so the watcher
        // stores it in bankCard.
        if (requestCode == 54321) {
            // 银行卡扫描结果
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                etCardNumber.setText(scanResult.cardNumber);
            }
        } else if (requestCode == 12332) {
            // 身份证扫描结果
            if (data != null) {
                // Request code 12332 matches the ID card capture launched in takePhoto; the name
                // and number each fill their field only when non-empty, so a partial scan keeps
                // the other field.
                IdcardScanEntity idcardScan = (IdcardScanEntity) data.getExtras().get("s_tag_intent");
                if(idcardScan != null && !CommonUtils.isEmpty(idcardScan.getCardName())){
                    etAccountName.setText(idcardScan.getCardName());
                }
                if(idcardScan != null && !CommonUtils.isEmpty(idcardScan.getCardNo())){
                    etIdCard.setText(idcardScan.getCardNo());
                }
            }
        }
    }

    /**
     * Runs with the camera permission held, and the type tag picks the ID card capture screen or
     * the bank card scanner.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void takePhoto(String type) {
        // When the permission is granted but the camera still cannot be used, the same
        // go-to-settings dialog as a permanent denial is shown.
        if (CommonUtils.isCameraCanUse(this)) {
            if(TYPE_TAKE_IDCARD.equals(type)){
                //Bank Card idcard
                launchWithResult(this, null, null, SampleIdcardCaptorActivity.class, 12332);
            } else if(TYPE_TAKE_BANKCARD.equals(type)){
                //Bank Card numbers
                CommonUtils.startBankCardScan(this);
            }
        } else {
            onCameraNeverAskAgain();
        }
    }

    /**
     * Explains why the camera is needed; the two buttons either continue or cancel the pending
     * permission request.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        TooltipUtils.showDialog(this, null, getString(R.string.toast_take_pic_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }, getString(R.string.dialog_btn_authorization),
                getString(R.string.dialog_btn_cancel),
                false, false);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // A single denial only shows a toast; the user can tap the photo icon again to be asked
        // once more.
        TooltipUtils.showShortToast(this, getString(R.string.toast_take_pic_error));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        // After a permanent denial the user can only grant access in the app settings, which the
        // confirm button opens.
        TooltipUtils.showDialog(this, null, getString(R.string.toast_take_pic_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.openAppSettings(MineDataAddBankCardActivity.this);
            }
        }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to the permissions dispatcher so it can call the matching
        // camera handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MineDataAddBankCardActivityPermissionsDispatcher.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * One watcher instance per field; the id given at creation picks which bankCard value it
     * writes.
     */
    class MTextWatcher implements TextWatcher {

        private int viewId;

        public MTextWatcher(int id) {
            viewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each case stores the trimmed text, so surrounding spaces never reach validation or
            // the server.
            switch (viewId) {
                case R.id.et_mine_data_add_bank_card_activity_bank:
                    //textWatcher bank name
                    bankCard.setBankName(editable.toString().trim());
                    break;
                case R.id.et_mine_data_add_bank_card_activity_bank_branch:
                    //textWatcher bank branch
                    bankCard.setCardOwnerAccountBank(editable.toString().trim());
                    // The clear icon shows only when the field has text.
                    ifvBankBranchIcon.setVisibility(CommonUtils.isEmpty(bankCard.getCardOwnerAccountBank()) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_mine_data_add_bank_card_activity_name:
                    //textWatcher account name
                    bankCard.setCardOwner(editable.toString().trim());
                    ifvNameIcon.setVisibility(CommonUtils.isEmpty(bankCard.getCardOwner()) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_mine_data_add_bank_card_activity_idCard:
                    //textWatcher idcard
                    bankCard.setCardOwnerIdcard(editable.toString().trim());
                    ifvIdCardIcon.setVisibility(CommonUtils.isEmpty(bankCard.getCardOwnerIdcard()) ? View.GONE : View.VISIBLE);
                    // The clear and photo icons swap: an empty field offers the camera, a filled
                    // one offers clearing.
                    ifvIdCardPhotoIcon.setVisibility(CommonUtils.isEmpty(bankCard.getCardOwnerIdcard()) ? View.VISIBLE : View.GONE);
                    break;
                case R.id.et_mine_data_add_bank_card_activity_card://bank card number
                    bankCard.setCardNumber(editable.toString().trim());
                    ifvCardIcon.setVisibility(CommonUtils.isEmpty(bankCard.getCardNumber()) ? View.GONE : View.VISIBLE);
                    ifvCardPhotoIcon.setVisibility(CommonUtils.isEmpty(bankCard.getCardNumber()) ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }

            // Runs after every edit of any watched field, so the submit button always matches the
            // current values.
            refreshSubmitState();
        }
    }
}
