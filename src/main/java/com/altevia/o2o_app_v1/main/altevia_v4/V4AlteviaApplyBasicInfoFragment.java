/*
 * Collects an applicant's basic information for the current order, checks it, and posts it to the
 * order's endpoint. `onCreateView` inflates or reuses one content view, binds it, attaches text
 * watchers once and fills the form either with defaults or from the order held by the
 * `UserInfoEntity` singleton. Each watcher mirrors its field into string state (codes, salary, pay
 * base, amount, city) and recomputes whether Next is enabled. Pickers, single-choice dialogs and
 * two child activities write back through field text or `onActivityResult`. Pressing Next runs
 * `validateInput`, then a confirmation dialog, then `submitBasicInfo`; on success that copies the
 * sent values into the order entity and asks the host activity to resume the apply step.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.V4OrderDetailEntity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyAllocateBusinessLobbyChooseActivity;
import com.altevia.o2o_app_v1.main.altevia_v6.V6AlteviaApplyBasicInfoCheckFoundActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.ChildClickableLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * Fragment - 订单申请 - 基本信息
 */
public class V4AlteviaApplyBasicInfoFragment extends BaseFragment {

    /**
     * Static member
     */
    //选择城市
    public static final int REQUEST_CODE_CHOOSE_LOBBY = 8888;
    //选择社保公积金信息
    public static final int REQUEST_CODE_CHECK_FOUND_INFO = 9999;

    /**
     * Temp member
     */
    private String educationCode;
    /**
     * Display text for education, set by the education watcher and as a side effect of
     * `educationCodeToText`.
     */
    private String educationText;
    private String maritalStatusText;
    /**
     * Holds the literal "打卡" or "现金" once the toggle listener or `fillDefaults` has run.
     * `fillFromOrder` copies whatever string the order carries.
     */
    private String revenueType;
    /**
     * Digits from the salary field, trimmed. The watcher caps it at "100000" and clears a lone
     * "0", so it is "" or a positive-looking number.
     */
    private String salary;
    private String socialBase;
    /**
     * Amount in units of ten thousand, capped at "30" by the watcher. `submitBasicInfo` multiplies
     * it by 10000, so "25" is sent as 250000.
     */
    private String expectAmount;
    private String workCityText;
    private String maritalStatusCode;
    /**
     * Codes taken from the code arrays. When both this and `accumulationFundMonthCode` equal entry
     * 0 of their arrays, the pay base is not required and is cleared.
     */
    private String socialMonthCode;
    private String accumulationFundMonthCode;
    private String socialMonthText;
    private String accumulationFundMonthText;

    /**
     * Vars
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Set only when the lobby chooser returns a full lobby object. Any other chooser result resets
     * it to null, which makes `submitBasicInfo` send the typed city and an empty store id.
     */
    private BusinessLobbyInfo selectedLobbyInfo = null;
    private OptionsPickerView educationPicker = null;
    private OptionsPickerView maritalStatusPicker = null;
    private OptionsPickerView industryPicker = null;
    /**
     * Null until `loadIndustryOptions` fills it from the server or from the fallback resource
     * array. `onDestroy` clears it, so the next industry click loads again.
     */
    private String[] industryOptions = null;
    private boolean textWatchersAdded = false;

    /**
     * Binding interface instances
     */
    @Bind(R.id.et_v4_altevia_apply_basic_info_edu)
    EditText etEducation;

    @Bind(R.id.et_v4_altevia_apply_basic_info_marital_status)
    EditText etMaritalStatus;

    @Bind(R.id.et_v4_altevia_apply_basic_info_cur_salary)
    EditText etCurSalary;

    @Bind(R.id.et_v4_altevia_apply_basic_info_industry_type)
    EditText etIndustryType;

    @Bind(R.id.btn_v4_altevia_apply_basic_info_select_pay_status)
    Button btnPayStatus;

    @Bind(R.id.et_v4_altevia_apply_basic_info_pay_base)
    EditText etPayBase;

    @Bind(R.id.toggle_v4_altevia_apply_basic_info_select_household_status)
    ToggleButton toggleHouseholdStatus;

    @Bind(R.id.toggle_v4_altevia_apply_basic_info_select_local_mortgage_status)
    ToggleButton toggleLocalMortgageStatus;

    @Bind(R.id.btn_v4_altevia_apply_basic_info_next_step)
    Button btnNextStep;

    @Bind(R.id.rl_v4_altevia_apply_basic_info_pay_base_root)
    RelativeLayout rlPayBaseRoot;

    @Bind(R.id.toggle_v4_altevia_apply_basic_info_select_hireright)
    ToggleButton toggleHireright;

    @Bind(R.id.et_v4_altevia_apply_basic_info_expect_amount)
    EditText etExpectAmount;

    @Bind(R.id.et_v4_altevia_apply_basic_info_work_city)
    EditText etWorkCity;

    @Bind(R.id.ll_v4_altevia_apply_basic_info_work_city)
    RelativeLayout llWorkCity;

    @Bind(R.id.rl_v4_altevia_apply_basic_info_select_hireright)
    RelativeLayout rlHireright;

    /**
     * Its child-clickable flag serves as the form's edit mode. `applyApplyStepState` turns it off
     * outside the base-info step, and the confirmation dialog's OK checks it to choose between
     * submitting and only resuming the step.
     */
    @Bind(R.id.ccll_v4_altevia_apply_basic_info)
    ChildClickableLinearLayout childClickableLayout;

    @Bind(R.id.toggle_v4_altevia_apply_basic_info_select_revenue_type)
    ToggleButton toggleRevenueType;

    /**
     * Overrides
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is kept across view recreations. A reused one is detached from its
        // previous parent first, because an Android view can have only one parent and the caller
        // will attach it again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.v4_altevia_apply_basic_info_activity, container, false);
        } else {
            removeViewFromParent(contentView);
        }

        //1、绑定视图
        ButterKnife.bind(this, contentView);

        // Must run after binding, since every step in it touches the bound fields.
        setupViews();

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unbinding here follows the unbind in `onDestroyView`, which has already cleared the
        // bound fields.
        super.onDestroy();

        //解绑视图
        ButterKnife.unbind(this);

        // Dropping the loaded options makes the next industry click go through
        // `loadIndustryOptions` again.
        if (industryOptions != null) {
            industryOptions = null;
        }

        focusAndShowKeyboard(etCurSalary);
    }

    /**
     * Because `&&` short-circuits, `super.onBackPressed()` is called only when no picker is
     * showing. While one is showing, the method returns false without delegating.
     */
    @Override
    public boolean onBackPressed() {
        //有选择器正在显示时，不交给父类处理返回键
        return !(educationPicker != null && educationPicker.isShowing())
                && !(maritalStatusPicker != null && maritalStatusPicker.isShowing())
                && !(industryPicker != null && industryPicker.isShowing())
                && super.onBackPressed();
    }

    /**
     * Watchers are attached before either fill method, so the texts set during filling pass
     * through them. That is how `salary`, `expectAmount`, `workCityText` and the derived codes get
     * their values.
     */
    private void setupViews() {

        initLayout();

        addTextWatchers();

        // No current order means a new application, so defaults are used; otherwise the stored
        // order supplies every field.
        if (userInfo.getCurV4OrderDetailEntity() == null) {
            fillDefaults();
        } else {
            fillFromOrder();
        }
    }

    private void initLayout() {

    }

    /**
     * 根据当前订单，填充页面View
     */
    private void fillFromOrder() {

        // Assumes `getCurV4OrderDetailEntity()` is non-null, which `setupViews` checks before
        // calling.
        V4OrderDetailEntity orderDetail = userInfo.getCurV4OrderDetailEntity();
        //1.1 学历
        educationCode = orderDetail.getOrderEducation();
        // Setting the text runs the education watcher, which re-derives the code and sets the
        // hire-check row's visibility and checked state. The next step then overwrites that
        // checked state with the order's stored value, so this order matters.
        etEducation.setText(educationCodeToText(educationCode));
        //1.2 在职验证
        toggleHireright.setChecked(orderDetail.isOrderOnlineVerify());
        //1.3 婚姻
        maritalStatusCode = orderDetail.getOrderMarriage();
        etMaritalStatus.setText(maritalStatusCodeToText(maritalStatusCode));
        //1.4 工资发放方式
        this.revenueType = orderDetail.getOrderRevenueType();
        // The toggle is checked only when the stored type equals the literal "打卡". Any other
        // value, including null, leaves it unchecked.
        toggleRevenueType.setChecked("打卡".equals(this.revenueType));

        //1.5 当前月薪
        salary = orderDetail.getOrderSalary();
        // A stored "0" is shown as an empty field, so the user sees a blank to fill rather than a
        // zero.
        if ("0".equals(salary)) {
            this.etCurSalary.setText("");
        } else {
            this.etCurSalary.setText(salary);
        }
        //1.6 行业类型
        etIndustryType.setText(orderDetail.getOrderIndustryType());

        //1.7 缴纳状态
        socialMonthCode = orderDetail.getOrderSocialMonth();
        accumulationFundMonthCode = orderDetail.getOrderAccumulationFundMonth();
        socialBase = orderDetail.getOrderSocialBase();
        etPayBase.setText(socialBase);
        //1.8 户籍
        toggleHouseholdStatus.setChecked(this.getResources().getStringArray(R.array.type_household_level_code)[0]
                .equals(orderDetail.getOrderHouseHold()));
        //1.9 本地房贷
        toggleLocalMortgageStatus.setChecked(orderDetail.isOrderLocalMortgage());
        //1.10 申请金额
        expectAmount = Integer.toString(orderDetail.getOrderApplyMoneyTenThousand());
        if ("0".equals(expectAmount)) {
            etExpectAmount.setText("");
        } else {
            etExpectAmount.setText(expectAmount);
        }
        //1.11 目标城市+营业厅
        String city = orderDetail.getOrderCity();
        String store = orderDetail.getOrderStoreName();
        // Builds the displayed target as city plus store name, unless the store name already
        // contains the city. For example, city "X" and store "Y" show "XY", city "X" and store
        // "X-Y" show "X-Y", and no store shows just "X". The text then reaches `workCityText`
        // through its watcher.
        if (!CommonUtils.isEmpty(store)) {
            if (!store.contains(city)) {
                store = city + store;
            }
        } else {
            store = city;
        }
        etWorkCity.setText(store);

        //2.1 社保缴纳月数
        String[] month_level_code = this.getResources().getStringArray(R.array.type_social_month_level_code);
        // The code and text arrays are read as parallel: the index of the matching code picks the
        // text. With no match the text keeps its previous value, which is null on a fresh
        // fragment.
        for (int i = 0; i < month_level_code.length; i++) {
            if (month_level_code[i].equals(socialMonthCode)) {
                socialMonthText = this.getResources().getStringArray(R.array.type_social_month_level)[i];
                break;
            }
        }
        //2.2 公积金缴纳月数
        String[] afm_month_level_code = this.getResources().getStringArray(R.array.type_accumulation_fund_month_level_code);
        for (int i = 0; i < afm_month_level_code.length; i++) {
            if (afm_month_level_code[i].equals(this.accumulationFundMonthCode)) {
                accumulationFundMonthText = this.getResources().getStringArray(R.array.type_accumulation_fund_month_level)[i];
                break;
            }
        }
        // Must follow the assignment of both month codes, because it calls `equals` on them.
        updatePayStatusViews();

        // Runs after all texts are set, so `workCityText` captures the filled city text if the
        // form gets locked.
        applyApplyStepState();

        // Pickers are created after the texts are filled; each one replaces its field's click
        // handler with one that opens the picker.
        initEducationPicker();
        initMaritalStatusPicker();

        // The listener is attached after the toggle has been set, so the initial `setChecked` does
        // not go through it; `revenueType` was assigned directly instead.
        setupRevenueToggle();
    }

    private void fillDefaults() {
        // Entry 0 of both month arrays is the default state, in which `updatePayStatusViews`
        // disables and clears the pay base.
        this.socialMonthCode = this.getResources().getStringArray(R.array.type_social_month_level_code)[0];
        this.accumulationFundMonthCode = this.getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0];

        socialMonthText = this.getResources().getStringArray(R.array.type_social_month_level)[0];
        accumulationFundMonthText = this.getResources().getStringArray(R.array.type_accumulation_fund_month_level)[0];

        //默认打卡
        this.toggleRevenueType.setChecked(true);
        this.revenueType = "打卡";

        updatePayStatusViews();
        applyApplyStepState();

        initEducationPicker();
        initMaritalStatusPicker();

        setupRevenueToggle();
    }

    private void addTextWatchers() {
        // The fields live in the reused contentView, so their watchers are attached only once.
        if (textWatchersAdded) {
            return;
        }
        // The flag is set before adding watchers, so a repeated `setupViews` on the reused view
        // cannot stack a second set. Duplicate watchers would run every cap and clear twice.
        textWatchersAdded = true;
        // 文本监听
        etEducation.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_edu));
        etMaritalStatus.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_marital_status));
        etCurSalary.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_cur_salary));
        etIndustryType.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_industry_type));
        etPayBase.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_pay_base));
        etExpectAmount.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_expect_amount));
        etWorkCity.addTextChangedListener(new MTextWatcher(R.id.et_v4_altevia_apply_basic_info_work_city));
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields while `contentView` itself is kept for reuse by the next
        // `onCreateView`.
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * 控制【下一步】按钮的状态
     * 社保、公积金缴纳月数都为默认第一项时，【缴纳基数】不必填，否则必填
     */
    private void updateNextButtonState() {
        // Since `&&` binds tighter than `||`, the last clause means "not both months at default,
        // and pay base empty". For example, a non-default social month with a default fund month
        // and an empty `socialBase` disables Next. Industry is read straight from its field,
        // because no state variable holds it.
        if (TextUtils.isEmpty(educationCode)
                || TextUtils.isEmpty(maritalStatusCode)
                || TextUtils.isEmpty(expectAmount)
                || TextUtils.isEmpty(workCityText)
                || TextUtils.isEmpty(salary)
                || TextUtils.isEmpty(etIndustryType.getText().toString())
                || (socialMonthCode.equals(this.getResources().getStringArray(R.array.type_social_month_level_code)[0])
                && accumulationFundMonthCode.equals(this.getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0])) == false
                && TextUtils.isEmpty(socialBase)) {
            btnNextStep.setEnabled(false);
        } else {
            btnNextStep.setEnabled(true);
        }
    }

    /**
     * 同步社保相关Views的状态
     */
    private void updatePayStatusViews() {
        // Both months at default: the switch shows as closed, `socialBase` is emptied and the
        // pay-base field is disabled. Otherwise the field is enabled and shows the current
        // `socialBase`.
        if (socialMonthCode.equals(this.getResources().getStringArray(R.array.type_social_month_level_code)[0])
                && accumulationFundMonthCode.equals(this.getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0])) {
            btnPayStatus.setBackgroundResource(R.mipmap.btn_switch_close);
            // An empty `socialBase` is later sent as "0" by `submitBasicInfo`.
            socialBase = "";

            etPayBase.setEnabled(false);
            etPayBase.setText(socialBase);

            rlPayBaseRoot.setVisibility(View.GONE);
            rlPayBaseRoot.setBackgroundResource(R.color.color_black_10000000);
        } else {
            btnPayStatus.setBackgroundResource(R.mipmap.btn_switch_open);
            // The enabled state of `etPayBase` is what `validateInput` checks to decide whether a
            // pay base is required.
            etPayBase.setEnabled(true);
            etPayBase.setText(socialBase);

            rlPayBaseRoot.setBackgroundResource(R.color.color_transparent);
            rlPayBaseRoot.setVisibility(View.GONE);
        }

        updateNextButtonState();
    }

    /**
     * Outside the base-info step the form opens read-only: children stop taking clicks, work city
     * is disabled and Next is relabelled as a change button. `workCityText` is read from the field
     * here so the Next-button check sees the city.
     */
    private void applyApplyStepState() {
        //根据申请步骤控制是否可输入
        if (!UserInfoEntity.OS_VAPPLY_STEP_PAGE_BASEINFO.equals(userInfo.getCurApplyStep())) {

            etWorkCity.setEnabled(false);
            workCityText = etWorkCity.getText().toString();

            childClickableLayout.setChildClickable(false);
            childClickableLayout.setBackgroundResource(R.color.color_black_10000000);

            btnNextStep.setText(R.string.dialog_btn_change);
            //把焦点移除
            etPayBase.clearFocus();
        }

        updateNextButtonState();
    }

    /**
     * 表单校验
     * 1、遍历必填输入框
     */
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, which gets a message and, for
        // most fields, focus. The limits are salary 1 to 100000, pay base 1 to 100000 when its
        // field is enabled, and amount 1 to 30 when its field is enabled. For example, salary "00"
        // escapes the watcher's lone-"0" clearing, parses to 0 and fails here.
        boolean isValid = false;// 是否校验通过

        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(educationCode)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_edu_no_empty));
            etEducation.requestFocus();
        } else if (TextUtils.isEmpty(this.maritalStatusCode)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_marriage_no_empty));
            etMaritalStatus.requestFocus();
        } else if (TextUtils.isEmpty(salary)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_salary_no_empty));
            etCurSalary.requestFocus();
        } else if (!(Integer.parseInt(salary) > 0 && Integer.parseInt(salary) <= 100000)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_salary_length_limit));
            etCurSalary.requestFocus();
        } else if (TextUtils.isEmpty(etIndustryType.getText().toString())) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_industry_type_no_empty));
        } else if (etPayBase.isEnabled() && TextUtils.isEmpty(socialBase)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_paybase_no_empty));
            etPayBase.requestFocus();
        } else if (etPayBase.isEnabled()
                && (Integer.parseInt(socialBase) == 0 || Integer.parseInt(socialBase) > 100000)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_paybase_length_limit));
            etPayBase.requestFocus();
        } else if (etExpectAmount.isEnabled() && TextUtils.isEmpty(expectAmount)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_expect_amount_no_empty));
            etExpectAmount.requestFocus();
        } else if (etExpectAmount.isEnabled() &&
                (Integer.parseInt(expectAmount) == 0 || Integer.parseInt(expectAmount) > 30)) {
            sb.setLength(0);
            sb.append(getString(R.string.input_check_expect_amount_length_limit));
            etExpectAmount.requestFocus();
        } else {
            isValid = true;
        }

        //转换编码
        String educationTxt = etEducation.getText().toString().trim();
        String marriageTxt = etMaritalStatus.getText().toString().trim();
        this.educationCode = educationTextToCode(educationTxt);
        this.maritalStatusCode = maritalStatusTextToCode(marriageTxt);

        //若未通过，则展示错误消息
        if (!isValid) {
            TooltipUtils.showShortToast(activity, sb.toString());
        }

        return isValid;
    }

    /**
     * 提交基本信息
     * 1、组装参数,添加订单ID和TOKEN
     * 2、调用接口
     * 3、更新本地UserInfo及当前订单
     */
    private void submitBasicInfo() {
        // The map is final so the success callback can copy the very values that were sent into
        // the local order entity.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("education", this.educationCode);//学历
        params.put("onlineVerify", toggleHireright.isChecked());//在职验证
        params.put("marriage", this.maritalStatusCode);//婚姻
        params.put("revenueType", this.revenueType);//收入类型
        params.put("salary", salary);//工资
        params.put("industryType", etIndustryType.getText().toString());//行业类型
        params.put("socialMonth", socialMonthCode);//社保缴纳月数
        params.put("accumulationFundMonth", this.accumulationFundMonthCode);//公积金缴纳月数
        String[] household_level_code = getResources().getStringArray(R.array.type_household_level_code);
        // An empty pay base (months at default) is sent and stored as "0".
        params.put("socialBase", CommonUtils.isEmpty(socialBase) ? "0" : socialBase);//缴纳基数
        params.put("houseHold", toggleHouseholdStatus.isChecked() ? household_level_code[0] : household_level_code[1]);//户籍
        params.put("localMortgage", this.toggleLocalMortgageStatus.isChecked());//本地房贷
        // Stored as an Integer so the success callback can cast it back. For example, "30" becomes
        // 300000.
        params.put("applyMoney", Integer.parseInt(this.expectAmount) * 10000);//期望金额
        String city = "";
        String storeId = "";
        // At the base-info step, a chosen lobby supplies both city and store id; without one, the
        // field text is sent as the city with an empty store id. At any later step, the order's
        // existing city and store id are resent unchanged.
        if (UserInfoEntity.OS_VAPPLY_STEP_PAGE_BASEINFO.equals(userInfo.getCurApplyStep())) {
            if (selectedLobbyInfo != null) {
                city = this.selectedLobbyInfo.getStoreCity();
                storeId = this.selectedLobbyInfo.getStoreId();
            } else {
                city = etWorkCity.getText().toString();
            }
        } else {
            city = userInfo.getCurV4OrderDetailEntity().getOrderCity();
            storeId = userInfo.getCurV4OrderDetailEntity().getOrderStoreId();
        }
        params.put("city", city); //当前所在地
        params.put("accountId", userInfo.getUserAccountId());
        params.put("storeId", storeId); //营业厅


        // The order id fills the path, and the user's token query is appended to the full domain
        // URL.
        String url = String.format("/altevia/o2o/orders/%s", userInfo.getCurOrderId());
        httpUtil.postJson(HttpUtil.buildDomainUrl(url) + userInfo.getAppendTokenQ(), params, new RequestListener() {
            @Override
            public void onSuccess(String response) {

                String resCode = JsonUtils.getString(response, "code");
                if (userInfo.valideResCode(resCode)) {
                    String data = JsonUtils.getString(response, "data");
                    String orderId = userInfo.getCurOrderId();
                    // JUnit's `assertTrue` throws `AssertionFailedError` when the order id is
                    // empty, which stops the update of local state below.
                    Assert.assertTrue("订单id不能为空,请检查代码逻辑", !CommonUtils.isEmpty(orderId));

                    //订单
                    V4OrderDetailEntity od = userInfo.getCurV4OrderDetailEntity();
                    // The first successful submit creates and registers the order entity, carrying
                    // over the current status and step. After that, `setupViews` takes the
                    // `fillFromOrder` path.
                    if (od == null) {
                        od = new V4OrderDetailEntity();
                        od.setOrderStatus(userInfo.getCurOrderStatus());
                        od.setOrderApplyStep(userInfo.getCurApplyStep());
                        userInfo.setCurV4OrderDetailEntity(od);
                    }
                    // The casts match the types put into `params`: Strings for codes and text,
                    // Booleans from `isChecked`, and the Integer amount.
                    od.setOrderEducation((String) params.get("education"));//学历
                    od.setOrderOnlineVerify((Boolean) params.get("onlineVerify"));//在职验证
                    od.setOrderMarriage((String) params.get("marriage"));//婚姻
                    od.setOrderRevenueType((String) params.get("revenueType"));//收入类型

                    od.setOrderSalary((String) params.get("salary"));//工资
                    od.setOrderIndustryType((String) params.get("industryType"));//行业类型
                    od.setOrderSocialMonth((String) params.get("socialMonth"));//社保缴纳月数
                    od.setOrderAccumulationFundMonth((String) params.get("accumulationFundMonth"));//公积金缴纳月数
                    od.setOrderSocialBase((String) params.get("socialBase"));//缴纳基数
                    od.setOrderHouseHold((String) params.get("houseHold"));//户籍

                    od.setOrderApplyMoney((Integer) params.get("applyMoney"));//期望金额
                    od.setOrderCity((String) params.get("city"));
                    od.setOrderStoreId((String) params.get("storeId"));
                    od.setOrderLocalMortgage((Boolean) params.get("localMortgage"));//本地房贷
                    // The store name changes only when a lobby was chosen; otherwise the entity
                    // keeps its previous name.
                    if (selectedLobbyInfo != null) {
                        od.setOrderStoreName(selectedLobbyInfo.getStoreName());
                    }

                    od.setOrderId(orderId);

                    //更新UserInfo
                    userInfo.parseJsonForOrderStatusAndApplyStep(data);

                    ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();

                } else {
                    // A failing response code is handed to `UserInfoEntity` together with the
                    // server message.
                    userInfo.launchOtherActivityByErrorStatus(activity, resCode, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String message) {
                TooltipUtils.showShortToast(activity, message);
            }
        });
    }

    @OnClick({R.id.btn_v4_altevia_apply_basic_info_next_step, R.id.toggle_v4_altevia_apply_basic_info_select_revenue_type
            , R.id.icf_v4_altevia_apply_basic_info_cur_salary_details, R.id.et_v4_altevia_apply_basic_info_industry_type
            , R.id.btn_v4_altevia_apply_basic_info_select_pay_status, R.id.icf_v4_altevia_apply_basic_info_pay_base_details
            , R.id.et_v4_altevia_apply_basic_info_work_city})
    public void onClick(View v) {

        // Education and marital-status clicks are not handled here; the picker init methods
        // install their own click listeners on those fields.
        switch (v.getId()) {
            //【下一步】
            case R.id.btn_v4_altevia_apply_basic_info_next_step:
                //1、表单校验
                if (validateInput()) {
                    //2、确认框
                    showConfirmDialog();
                }
                break;

            //打卡（默认）
            case R.id.toggle_v4_altevia_apply_basic_info_select_revenue_type:
                // Re-registers an equivalent checked-change listener. `revenueType` itself is
                // updated by that listener when the toggle flips.
                this.setupRevenueToggle();
                break;
            //【当前月薪】帮助文档
            case R.id.icf_v4_altevia_apply_basic_info_cur_salary_details:
                TooltipUtils.showDialog(activity, "", getString(R.string.title_tips_meaning_of_cur_salary),
                        null, null, getString(R.string.dialog_btn_good), null);
                break;
            //行业类型
            case R.id.et_v4_altevia_apply_basic_info_industry_type:
                // Both the options and the picker must exist to show it directly; otherwise
                // loading the options shows the picker from the request callback.
                if (industryOptions != null && industryPicker != null) {
                    showIndustryPicker();
                } else {
                    loadIndustryOptions();
                }
                break;
            //选择【社保公积金】缴纳状态
            case R.id.btn_v4_altevia_apply_basic_info_select_pay_status:
                //1、构造传递到子页面的参数
                Map<String, String> data = new HashMap<>();
                data.put("socialMonth", socialMonthCode);//社保
                data.put("accumulationFundMonth", accumulationFundMonthCode);//公积金
                data.put("socialMonth_SHOW_MSG", socialMonthText);
                data.put("accumulationFundMonth_SHOW_MSG", accumulationFundMonthText);
                data.put("socialBase", CommonUtils.isEmpty(socialBase) ? "0" : socialBase);

                //2、展示子页面
                String tag = "tag_v6_altevia_apply_basic_info_check_found_info";
                BaseActivity.launchWithResult(activity, tag, data, V6AlteviaApplyBasicInfoCheckFoundActivity.class,
                        REQUEST_CODE_CHECK_FOUND_INFO);
                break;
            //缴纳基数帮助文档
            case R.id.icf_v4_altevia_apply_basic_info_pay_base_details:
                TooltipUtils.showDialog(activity, "", getString(R.string.title_tips_meaning_of_pay_base),
                        null, null, getString(R.string.dialog_btn_good), null);
                break;
            //目标营业厅
            case R.id.et_v4_altevia_apply_basic_info_work_city:
                // Moves focus off the field before leaving for the lobby chooser, whose result
                // arrives in `onActivityResult` under `REQUEST_CODE_CHOOSE_LOBBY`.
                focusAndShowKeyboard(etWorkCity);
                AlteviaApplyAllocateBusinessLobbyChooseActivity.launchWithResult(activity, null, null, AlteviaApplyAllocateBusinessLobbyChooseActivity.class, REQUEST_CODE_CHOOSE_LOBBY);
                break;
        }
    }

    /**
     * Next stays unclickable until either dialog button runs, so a second tap cannot open another
     * dialog. Every value shown is read from the form fields at this moment.
     */
    private void showConfirmDialog() {
        btnNextStep.setClickable(false);

        View layout = View.inflate(activity, R.layout.v4_alert_dialog_show_basic_info, null);
        RelativeLayout rlHireright = (RelativeLayout) layout.findViewById(R.id.rl_alert_dialog_msg_baseinfo_verify_hireright_root);
        // The hire-check row in the dialog appears only when it is visible in the form.
        rlHireright.setVisibility(this.rlHireright.getVisibility());

        //输入展示
        TextView tvEducation = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_education_type);
        TextView tvHireright = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_verify_hireright);
        TextView tvMarriage = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_marriage_type);
        TextView tvRevenueType = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_revenue_type);
        TextView tvSalary = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_salary);
        TextView tvIndustryType = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_industry_type);
        TextView tvAccumulationFund = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_accumulation_fund);
        TextView tvSocial = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_social);
        TextView tvPayBase = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_paybase);
        TextView tvCensusRegister = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_census_register);
        TextView tvLocalMortgage = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_local_mortgage);
        TextView tvExpectAmount = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_expect_amount);
        TextView tvWorkCity = (TextView) layout.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_work_city);

        tvEducation.setText(etEducation.getText().toString());
        //婚姻
        tvMarriage.setText(this.etMaritalStatus.getText().toString());

        //在职验证
        tvHireright.setText(toggleHireright.isChecked() ? "是" : "否");
        //工资发放方式
        tvRevenueType.setText(this.toggleRevenueType.isChecked() ? "打卡" : "现金");

        String salary = etCurSalary.getText().toString();//当月薪

        // Salaries under 1000 are highlighted in red, so "800" is red and "1200" black. Parsing is
        // safe here because `validateInput` already required a number from 1 to 100000.
        tvSalary.setTextColor(Integer.parseInt(salary) < 1000 ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));
        tvSalary.setText(String.format("%s元", salary));
        //行业
        tvIndustryType.setText(etIndustryType.getText().toString());
        boolean isDefaultAFM = this.getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0].equals(accumulationFundMonthCode);
        tvAccumulationFund.setText(this.accumulationFundMonthText);//公积金缴纳月,设置提示颜色
        // Month values still at their default entry are shown in red.
        tvAccumulationFund.setTextColor(isDefaultAFM ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));
        boolean isDefaultSM = this.getResources().getStringArray(R.array.type_social_month_level_code)[0].equals(socialMonthCode);
        tvSocial.setText(this.socialMonthText);//社保缴纳月
        tvSocial.setTextColor(isDefaultSM ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));
        //缴纳基数
        String paybase = etPayBase.getText().toString();
        // Hides the pay-base row when the field is empty or exactly "0"; otherwise it is shown,
        // red when below 1000.
        if (!(!CommonUtils.isEmpty(paybase) && !"0".equals(paybase))) {
            View rl = (View) tvPayBase.getParent();
            rl.setVisibility(View.GONE);
        } else {
            tvPayBase.setTextColor(Integer.parseInt(paybase) < 1000 ? getResources().getColor(R.color.color_red_ec5f2b) : getResources().getColor(R.color.color_black_000000));

            tvPayBase.setText(String.format("%s元", paybase));
        }
        //户籍
        tvCensusRegister.setText(this.toggleHouseholdStatus.isChecked() ? "是" : "否");
        //本地房贷
        tvLocalMortgage.setText(this.toggleLocalMortgageStatus.isChecked() ? "是" : "否");
        //期望金额
        tvExpectAmount.setText(String.format("%s万元", etExpectAmount.getText().toString()));

        tvWorkCity.setText(etWorkCity.getText().toString());

        // OK submits when the form is editable. When the form was locked for a later step, OK only
        // resumes the step without sending anything.
        TooltipUtils.showDialog(activity, getString(R.string.title_tips_confirm_basic_info), null, 0,
                layout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        btnNextStep.setClickable(true);
                        if (childClickableLayout.getChildClickable()) {
                            submitBasicInfo();
                        } else {
                            ((V4AlteviaApplyStepBaseFragmentActivity) activity).resumeApplyStep();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The change button unlocks a locked form: children become clickable again
                        // and Next gets its normal label. `etWorkCity` stays disabled, as set by
                        // `applyApplyStepState`, and its row is shaded to match.
                        btnNextStep.setClickable(true);
                        if (childClickableLayout.getChildClickable() == false) {
                            llWorkCity.setBackgroundResource(R.color.color_black_10000000);

                            childClickableLayout.setChildClickable(true);

                            childClickableLayout.setBackgroundResource(R.color.color_transparent);

                            btnNextStep.setText(R.string.altevia_apply_basic_info_next_step);
                        }
                    }
                },
                getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_change), false, false);
    }

    /**
     * 展示单选列表对话框
     *
     * @param title             标题
     * @param itemsRes          选项列表
     * @param positiveListener  确定按钮监听
     * @param negativeListener  取消按钮监听
     * @param selectedListener  选择监听
     */
    private void showSingleChoiceDialog(final String title, int itemsRes,
                                        DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                        DialogInterface.OnClickListener selectedListener) {
        // Both selectable fields are blocked while the dialog is open. The positive button, the
        // negative button and cancel each restore them.
        etEducation.setClickable(false);
        etMaritalStatus.setClickable(false);

        AlertDialog.Builder builder = CommonUtils.createDialogBuilder(activity, getString(R.string.dialog_btn_ok), positiveListener, getString(R.string.dialog_btn_cancel), negativeListener);

        //取消时恢复输入框可点击
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                etEducation.setClickable(true);
                etMaritalStatus.setClickable(true);
            }
        });

        // Item 0 starts checked, matching the listener's initial index of 0, so pressing OK
        // without touching the list picks the first entry.
        builder.setTitle(title).setSingleChoiceItems(itemsRes, 0, selectedListener)
                .create();
        builder.show();
    }

    /**
     * 选择器监听
     */
    private class DialogSelectedOnClickListener implements DialogInterface.OnClickListener {

        /**
         * Tracks the last tapped row; the positive button reads it because its own `which`
         * argument is the button id, not a row.
         */
        private int selectedIndex = 0;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedIndex = which;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    /**
     * 展示学历选择框
     */
    private void showEducationDialog() {
        final DialogSelectedOnClickListener dialogSelectedOnClickListener = new DialogSelectedOnClickListener();

        showSingleChoiceDialog("请选择您的学历", R.array.type_education_level, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                etEducation.setClickable(true);
                etMaritalStatus.setClickable(true);
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        // The index comes from the selection listener, so the chosen text is
                        // looked up in the same array the dialog displayed.
                        String temp = activity.getResources().getStringArray(R.array.type_education_level)[dialogSelectedOnClickListener.getSelectedIndex()];
                        etEducation.setText(temp);
                        break;
                    default:
                        break;
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etEducation.setClickable(true);
                etMaritalStatus.setClickable(true);
            }
        }, dialogSelectedOnClickListener);
    }

    /**
     * 展示婚姻状态选择框
     */
    private void showMaritalStatusDialog() {
        final DialogSelectedOnClickListener dialogSelectedOnClickListener = new DialogSelectedOnClickListener();

        showSingleChoiceDialog("您的婚姻状况", R.array.type_marital_status, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etEducation.setClickable(true);
                etMaritalStatus.setClickable(true);
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String temp = activity.getResources().getStringArray(R.array.type_marital_status)[dialogSelectedOnClickListener.getSelectedIndex()];
                        etMaritalStatus.setText(temp);
                        break;
                    default:
                        break;
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etEducation.setClickable(true);
                etMaritalStatus.setClickable(true);
            }
        }, dialogSelectedOnClickListener);
    }

    /**
     * 初始化学历输入框控件
     */
    private void initEducationPicker() {
        // Built once per fragment. Its click handler on `etEducation` blocks both selectable
        // fields until the picker's dismiss listener restores them, which stops two pickers from
        // opening at once.
        if (educationPicker == null) {
            // 学历选择器
            educationPicker = new OptionsPickerView<>(activity);
            educationPicker.setPicker(new ArrayList(Arrays.asList(getResources().getStringArray(R.array.type_education_level))));
            educationPicker.setTitle(getString(R.string.title_tips_please_select));
            educationPicker.setCyclic(false);
            //初始化当前学历类型的选择标识
            educationPicker.setSelectOptions(0);

            educationPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // `options1` indexes the same resource array the picker was built from.
                    // Setting the text then lets the watcher derive the code.
                    String selectValue = activity.getResources().getStringArray(R.array.type_education_level)[options1];
                    etEducation.setText(selectValue);
                }
            });

            educationPicker.setCancelable(false);
            educationPicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                    etEducation.setClickable(true);
                    etMaritalStatus.setClickable(true);
                }
            });
            //重写点击事件
            etEducation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止多次弹出
                    etMaritalStatus.setClickable(false);
                    etEducation.setClickable(false);
                    // Moves focus to the field's parent and calls `InputTools.hideKeyboard`, so no
                    // keyboard covers the picker.
                    focusAndShowKeyboard(etEducation);

                    String str = etEducation.getText().toString().trim();

                    String[] educationStr = getResources().getStringArray(R.array.type_education_level);
                    int init = 0;
                    // Preselects the entry matching the current text. An empty or unmatched text
                    // preselects entry 0.
                    if (!CommonUtils.isEmpty(str)) {
                        for (int i = 0; i < educationStr.length; i++) {
                            if (educationStr[i].equals(str)) {
                                init = i;
                                break;
                            }
                        }
                    }
                    educationPicker.setSelectOptions(init);

                    educationPicker.show();
                }
            });
        }
    }

    /**
     * 初始化婚姻状态输入框控件
     */
    private void initMaritalStatusPicker() {
        // Same construction as the education picker, applied to the marital-status array and
        // field.
        if (maritalStatusPicker == null) {
            // 婚姻状态选择器
            maritalStatusPicker = new OptionsPickerView<>(activity);
            maritalStatusPicker.setPicker(new ArrayList(Arrays.asList(getResources().getStringArray(R.array.type_marital_status))));
            maritalStatusPicker.setTitle(getString(R.string.title_tips_please_select));
            maritalStatusPicker.setCyclic(false);
            //初始化当前婚姻状态的选择标识
            maritalStatusPicker.setSelectOptions(0);

            maritalStatusPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    String selectValue = activity.getResources().getStringArray(R.array.type_marital_status)[options1];
                    etMaritalStatus.setText(selectValue);
                }
            });

            maritalStatusPicker.setCancelable(false);

            maritalStatusPicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    etEducation.setClickable(true);
                    etMaritalStatus.setClickable(true);
                }
            });
            //重写点击事件
            etMaritalStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //防止多次弹出
                    etEducation.setClickable(false);
                    etMaritalStatus.setClickable(false);

                    // Moves focus to the field's parent and calls `InputTools.hideKeyboard` before
                    // the picker opens.
                    focusAndShowKeyboard(etMaritalStatus);

                    String str = etMaritalStatus.getText().toString().trim();

                    String[] maritalStatusStr = getResources().getStringArray(R.array.type_marital_status);
                    int init = 0;
                    // Preselects the current text's entry, or entry 0 when the text is empty or
                    // matches nothing.
                    if (!CommonUtils.isEmpty(str)) {
                        for (int i = 0; i < maritalStatusStr.length; i++) {
                            if (maritalStatusStr[i].equals(str)) {
                                init = i;
                                break;
                            }
                        }
                    }
                    maritalStatusPicker.setSelectOptions(init);

                    maritalStatusPicker.show();
                }
            });
        }
    }

    /**
     * Requires `industryOptions` to be set, since the list is built from it. The picker is built
     * only on the first call.
     */
    private void initIndustryPicker() {
        if (industryPicker == null) {
            // 行业选择器
            industryPicker = new OptionsPickerView<>(activity);
            industryPicker.setPicker(new ArrayList(Arrays.asList(industryOptions)));
            industryPicker.setTitle(getString(R.string.title_tips_please_select));
            industryPicker.setCyclic(false);
            //初始化当前行业类型的选择标识
            industryPicker.setSelectOptions(0);

            industryPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // The selected index is looked up in `industryOptions`, not in a resource
                    // array.
                    String selectValue = industryOptions[options1];
                    etIndustryType.setText(selectValue);
                }
            });

            industryPicker.setCancelable(false);
            industryPicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    etIndustryType.setClickable(true);
                }
            });
        }
    }

    /**
     * The field stays unclickable until the picker's dismiss listener re-enables it.
     */
    private void showIndustryPicker() {
        //防止多次弹出
        etIndustryType.setClickable(false);
        etIndustryType.clearFocus();

        focusAndShowKeyboard(etIndustryType);

        String str = etIndustryType.getText().toString().trim();

        int init = 0;
        if (!CommonUtils.isEmpty(str)) {
            // Preselects the entry equal to the current text, or entry 0 when none matches.
            for (int i = 0; i < industryOptions.length; i++) {
                if (industryOptions[i].equals(str)) {
                    init = i;
                    break;
                }
            }
        }

        industryPicker.setSelectOptions(init);
        industryPicker.show();
    }

    /**
     * Fetches industry names and opens the picker when they arrive. A valid response's data is
     * stripped of brackets and quotes and split on commas, so `["A","B"]` becomes `{"A","B"}`. An
     * invalid code, empty data or a request error falls back to the bundled resource array.
     */
    public void loadIndustryOptions() {
        httpUtil.showErrorDialog = true;
        httpUtil.get(HttpUtil.buildDomainUrl("/common/query/industies") + userInfo.getAppendTokenQ(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String resCode = JsonUtils.getString(response, "code");

                String industryStr = "";
                if (userInfo.valideResCode(resCode)) {
                    industryStr = JsonUtils.getString(response, "data");
                    if (!CommonUtils.isEmpty(industryStr)) {
                        industryStr = industryStr.replace("[", "").replace("]", "").replace("\"", "");
                    }
                }

                if (CommonUtils.isEmpty(industryStr)) {
                    industryOptions = getResources().getStringArray(R.array.type_industry_type_for_basic_info);
                } else {
                    industryOptions = industryStr.split(",");
                }

                if (industryOptions != null && industryOptions.length > 0) {
                    initIndustryPicker();
                    showIndustryPicker();
                }
            }

            @Override
            public void onError(String message) {
                industryOptions = getResources().getStringArray(R.array.type_industry_type_for_basic_info);

                if (industryOptions != null && industryOptions.length > 0) {
                    initIndustryPicker();
                    showIndustryPicker();
                }
            }
        });
    }

    /**
     * Each instance is tied to one field id, so a single class can dispatch per field. Only
     * `afterTextChanged` does any work.
     */
    class MTextWatcher implements TextWatcher {
        private int fieldId;

        public MTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // `setText` calls inside a case re-enter this watcher before the outer call finishes.
            // For example, typing "0" clears the field, the inner call sets `salary` to "", and
            // the outer call then sees "" in the field variable. A salary of "150000" becomes
            // "100000"; the inner call finds it at the cap and stops, so there is no loop.
            switch (fieldId) {
                //学历
                case R.id.et_v4_altevia_apply_basic_info_edu:

                    educationText = s.toString().trim();
                    // The education code is derived from the text. A text matching no entry,
                    // including an empty one, leaves the previous code in place.
                    educationCode = educationTextToCode(educationText);

                    //高学历在职验证
                    if (getResources().getStringArray(R.array.type_education_level_code)[0].equals(educationCode)
                            || getResources().getStringArray(R.array.type_education_level_code)[1].equals(educationCode)) {
                        rlHireright.setVisibility(View.VISIBLE);
                        toggleHireright.setChecked(true);
                    } else {
                        rlHireright.setVisibility(View.GONE);
                        toggleHireright.setChecked(false);
                    }
                    break;
                //婚姻
                case R.id.et_v4_altevia_apply_basic_info_marital_status:

                    maritalStatusText = s.toString().trim();
                    maritalStatusCode = maritalStatusTextToCode(maritalStatusText);
                    break;
                //当前月薪
                case R.id.et_v4_altevia_apply_basic_info_cur_salary:
                    salary = s.toString().trim();

                    //单独输入“0”时清空
                    if (1 == salary.length() && "0".equals(salary)) {
                        etCurSalary.setText(null);
                    }

                    //金额上限
                    if (!CommonUtils.isEmpty(salary) && Integer.parseInt(salary) > 100000) {
                        // After capping, the cursor is moved to the end, because `setText` would
                        // otherwise leave it at the start.
                        salary = "100000";//固定上限

                        etCurSalary.setText(salary);
                        etCurSalary.setSelection(etCurSalary.length());

                        TooltipUtils.showShortToast(activity, getString(R.string.toast_cur_salary_limit));
                    }
                    break;
                //缴纳基数
                case R.id.et_v4_altevia_apply_basic_info_pay_base:
                    socialBase = s.toString().trim();

                    //单独输入“0”时清空
                    if (1 == socialBase.length() && "0".equals(socialBase)) {
                        etPayBase.setText(null);
                    }

                    //金额上限
                    if (!CommonUtils.isEmpty(socialBase) && Integer.parseInt(socialBase) > 100000) {
                        socialBase = "100000";//固定上限

                        etPayBase.setText(socialBase);
                        etPayBase.setSelection(etPayBase.length());

                        TooltipUtils.showShortToast(activity, getString(R.string.toast_pay_base_limit));
                    }
                    break;
                //期望借款额度
                case R.id.et_v4_altevia_apply_basic_info_expect_amount:
                    expectAmount = s.toString().trim();

                    //单独输入“0”时清空
                    if (1 == expectAmount.length() && "0".equals(expectAmount)) {
                        etExpectAmount.setText(null);
                    }

                    // The amount is capped at 30, in ten-thousands, the same upper bound
                    // `validateInput` enforces.
                    if (!CommonUtils.isEmpty(expectAmount) && Integer.parseInt(expectAmount) > 30) {
                        expectAmount = "30";//固定上限

                        etExpectAmount.setText(expectAmount);

                        etExpectAmount.setSelection(etExpectAmount.length());
                        TooltipUtils.showShortToast(activity, getString(R.string.toast_expect_amount_limit));
                    }
                    break;
                //当前所在地
                case R.id.et_v4_altevia_apply_basic_info_work_city:
                    workCityText = etWorkCity.getText().toString();
                    break;
            }

            // Every text change, including those made during filling and from result callbacks,
            // re-evaluates whether Next is enabled.
            updateNextButtonState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Unlisted request codes are ignored, and a null `data` changes nothing.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_LOBBY://选择目标营业厅
                if (data != null) {
                    focusAndShowKeyboard(etWorkCity);
                    // Results 3003 and 3004 are handled the same way: the name string is shown and
                    // any chosen lobby is dropped. Result 3001 carries a `BusinessLobbyInfo` under
                    // the same extra key; its store name is shown and the lobby is kept for
                    // submission. Other result codes leave the form unchanged.
                    if (resultCode == 3003) {

                        selectedLobbyInfo = null;

                        String cityName = data.getStringExtra("tag_altevia_apply_allocate_business_lobby_choose_name");
                        etWorkCity.setText(cityName);
                    } else if (resultCode == 3001) {

                        selectedLobbyInfo = null;
                        Bundle extras = data.getExtras();
                        selectedLobbyInfo = (BusinessLobbyInfo) extras.get("tag_altevia_apply_allocate_business_lobby_choose_name");

                        etWorkCity.setText(selectedLobbyInfo.getStoreName());
                    } else if (resultCode == 3004) {

                        selectedLobbyInfo = null;

                        String cityName = data.getStringExtra("tag_altevia_apply_allocate_business_lobby_choose_name");
                        etWorkCity.setText(cityName);
                    }
                }

                break;
            //检查社保公积金
            case REQUEST_CODE_CHECK_FOUND_INFO:
                if (data != null) {

                    Bundle extras = data.getExtras();
                    // The extra is a JSON string whose keys match those sent when the check-found
                    // activity was launched.
                    String temp = (String) extras.get("tag_v6_altevia_apply_basic_info_check_found_info");
                    CommonUtils.log(getClass(), "paystatus->" + temp);
                    //转换json
                    socialMonthCode = JsonUtils.getString(temp, "socialMonth");
                    accumulationFundMonthCode = JsonUtils.getString(temp, "accumulationFundMonth");
                    socialMonthText = JsonUtils.getString(temp, "socialMonth_SHOW_MSG");
                    accumulationFundMonthText = JsonUtils.getString(temp, "accumulationFundMonth_SHOW_MSG");
                    socialBase = JsonUtils.getString(temp, "socialBase");

                    // Re-evaluates whether a pay base is needed; when both returned codes are at
                    // default, this clears `socialBase` again.
                    updatePayStatusViews();
                }

                break;
        }
    }

    /**
     * 根据学历编码得到学历表现文本
     */
    private String educationCodeToText(String code) {
        // Code and text arrays are matched by index. The found text is stored in `educationText`
        // and returned; with no match, the previous `educationText` is returned.
        String[] educationCodeStr = this.getResources().getStringArray(R.array.type_education_level_code);
        for (int i = 0; i < educationCodeStr.length; i++) {
            if (educationCodeStr[i].equals(code)) {
                educationText = this.getResources().getStringArray(R.array.type_education_level)[i];
                break;
            }
        }
        return educationText;
    }

    /**
     * 根据学历表现文本得到学历编码
     */
    private String educationTextToCode(String text) {
        // Assigns and returns `educationCode`, so with no match the caller gets the existing code
        // unchanged.
        String[] educationTextStr = this.getResources().getStringArray(R.array.type_education_level);
        for (int i = 0; i < educationTextStr.length; i++) {
            if (educationTextStr[i].equals(text)) {
                educationCode = this.getResources().getStringArray(R.array.type_education_level_code)[i];
                break;
            }
        }
        return educationCode;
    }

    /**
     * 根据婚姻编码得到婚姻表现文本
     */
    private String maritalStatusCodeToText(String code) {
        // The local array shadows the field name `maritalStatusCode`. This method assigns only
        // `maritalStatusText`, and returns its previous value when no code matches.
        String[] maritalStatusCode = this.getResources().getStringArray(R.array.type_marital_status_code);
        for (int i = 0; i < maritalStatusCode.length; i++) {
            if (maritalStatusCode[i].equals(code)) {
                this.maritalStatusText = this.getResources().getStringArray(R.array.type_marital_status)[i];
                break;
            }
        }
        return maritalStatusText;
    }

    /**
     * 根据婚姻表现文本得到婚姻编码
     */
    private String maritalStatusTextToCode(String text) {
        // Assigns and returns the field `maritalStatusCode`; an unmatched text leaves the earlier
        // code.
        String[] maritalTextStr = this.getResources().getStringArray(R.array.type_marital_status);
        for (int i = 0; i < maritalTextStr.length; i++) {
            if (maritalTextStr[i].equals(text)) {
                this.maritalStatusCode = this.getResources().getStringArray(R.array.type_marital_status_code)[i];
                break;
            }
        }
        return maritalStatusCode;
    }

    /**
     * 父布局获取焦点，并交由InputTools处理软键盘
     */
    private void focusAndShowKeyboard(EditText et) {
        // A null field is ignored. Otherwise focus moves to the field's parent, pulling it out of
        // the field, and `InputTools.hideKeyboard` is called on the field.
        if (et != null) {
            ((View) et.getParent()).requestFocus();
            InputTools.hideKeyboard(et);
        }
    }

    /**
     * 初始化收入toggle按钮
     */
    private void setupRevenueToggle() {
        //默认false-现金，true-打卡
        toggleRevenueType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checked maps to "打卡" and unchecked to "现金". The inner `setChecked` repeats the
            // current state, and `CompoundButton` only notifies listeners on an actual change, so
            // it does not re-trigger this listener.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    toggleRevenueType.setChecked(true);
                    revenueType = "打卡";
                } else {
                    toggleRevenueType.setChecked(false);
                    revenueType = "现金";
                }
            }
        });
    }

}
