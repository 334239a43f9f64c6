/*
 * Collects an applicant's education, marital status, salary, social insurance and housing fund
 * month levels, contribution base and household flag, checks them and posts them to the current
 * order before moving on to phone verification. ButterKnife fills the view fields, and
 * MTextWatcher copies each edit into a String field and then re-runs updateNextButtonState.
 * updatePayBaseState, run at setup and after the pay status screen returns through
 * onActivityResult, shows or hides the contribution base to match the two level codes. Tapping
 * next runs validateInputs, which also turns the displayed education and marital texts into codes,
 * then showConfirmDialog, whose OK button calls submitBasicInfo.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AlteviaApplyBasicInfoActivity extends BaseActivity {

    @Bind(R.id.et_altevia_apply_basic_info_edu)
    EditText educationInput;

    @Bind(R.id.et_altevia_apply_basic_info_marital_status)
    EditText maritalStatusInput;

    @Bind(R.id.et_altevia_apply_basic_info_cur_salary)
    EditText salaryInput;

    @Bind(R.id.btn_altevia_apply_basic_info_select_pay_status)
    Button payStatusButton;

    @Bind(R.id.et_altevia_apply_basic_info_pay_base)
    EditText payBaseInput;

    @Bind(R.id.toggle_altevia_apply_basic_info_select_household_status)
    ToggleButton householdToggle;

    @Bind(R.id.btn_altevia_apply_basic_info_next_step)
    Button nextStepButton;

    @Bind(R.id.ll_altevia_apply_basic_info_pay_base_root)
    LinearLayout payBaseLayout;

    // 学历选择选项器
    private OptionsPickerView educationPicker = null;

    /**
     * Built once by initMaritalPicker. onBackPressed checks it together with the education picker,
     * so back does not open the exit dialog while either picker is showing.
     */
    private OptionsPickerView maritalStatusPicker = null;

    // 用户当前薪资
    private String salary;

    /**
     * Trimmed contribution base text as kept by the watcher. updatePayBaseState resets it to
     * empty, and submitBasicInfo sends "0" while it is empty.
     */
    private String payBase;

    /**
     * Holds the trimmed education text set by the watcher until validateInputs replaces it with
     * the entry of type_education_level_code at the same index as the text.
     */
    private String educationCode;

    /**
     * Holds the trimmed marital text until validateInputs maps it to the entry of
     * type_marital_status_code at the matching index.
     */
    private String maritalStatusCode;

    /**
     * Starts at index 0 of its code array. While this code and the fund code are both at index 0,
     * the contribution base is hidden and not required.
     */
    private String socialMonthLevelCode;

    private String accumulationFundMonthLevelCode;

    /**
     * Display texts for the two levels, shown in the confirm dialog. They start at index 0 of the
     * text arrays and are then replaced by the pay status screen's result.
     */
    private String socialMonthLevelText;

    private String accumulationFundMonthLevelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_basic_info_activity);
        // 使用ButterKnife自动初始化View
        ButterKnife.bind(this);
        // initPage comes after bind because every step in it uses the bound views.
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * 初始化页面内容
     */
    private void initPage() {
        initTitleBar();
        // Defaults are set before the watchers are attached, so the setText in updatePayBaseState
        // during setup does not fire a watcher.
        initDefaultValues();
        bindTextWatchers();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_basic_info_titlebar)
                .setTitle(R.string.title_altevia_apply).setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExitDialog(false);
                    }
                });
    }

    /**
     * 显示退出对话框
     *
     * @param finishToMain 是否返回主页面
     */
    private void showExitDialog(final boolean finishToMain) {
        // With true, OK first opens the main navigation at the counselor tab. Both calls in this
        // class pass false, so here OK only finishes this screen.
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 直接返回app页面
                if (finishToMain) {
                    MainNavigationFragmentActivity.startAtTab(AlteviaApplyBasicInfoActivity.this, R.id.ll_main_navigation_bottom_tab_counselor);
                }
                AlteviaApplyBasicInfoActivity.this.finish();
            }
        };
        TooltipUtils.showDialog(this, getString(R.string.dialog_title_cancel_apply),
                getString(R.string.dialog_msg_cancel_apply), positive, null
                , getString(R.string.dialog_btn_ok)
                , getString(R.string.dialog_btn_cancel));
    }

    /**
     * back键被点击，没有选择器显示时弹出退出对话框
     */
    @Override
    public void onBackPressed() {
        // Back does nothing while either picker is showing, and super is never called, so this
        // screen closes through the exit dialog rather than the default back handling.
        if ((this.educationPicker == null || !this.educationPicker.isShowing())
                && (this.maritalStatusPicker == null || !maritalStatusPicker.isShowing())) {
            showExitDialog(false);
        }
    }

    /**
     * 初始化data
     */
    private void initDefaultValues() {
        // Index 0 of each level array is the default. The code and the text are taken at the same
        // index so they describe the same level.
        String[] defaultlevelCode = getResources().getStringArray(R.array.type_social_month_level_code);
        this.socialMonthLevelCode = defaultlevelCode[0];
        defaultlevelCode = getResources().getStringArray(R.array.type_accumulation_fund_month_level_code);
        this.accumulationFundMonthLevelCode = defaultlevelCode[0];

        String[] defaultMsg = getResources().getStringArray(R.array.type_social_month_level);
        this.socialMonthLevelText = defaultMsg[0];
        defaultMsg = getResources().getStringArray(R.array.type_accumulation_fund_month_level);
        this.accumulationFundMonthLevelText = defaultMsg[0];

        // With both codes at their defaults, this hides and clears the contribution base and
        // leaves next disabled.
        updatePayBaseState();
        initEducationPicker();
        initMaritalPicker();
    }

    /**
     * 文本改变监听
     */
    private void bindTextWatchers() {
        // Each watcher is given its field's id, so one MTextWatcher class can route every edit to
        // the matching String field.
        educationInput.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_basic_info_edu));
        maritalStatusInput.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_basic_info_marital_status));
        salaryInput.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_basic_info_cur_salary));
        payBaseInput.addTextChangedListener(new MTextWatcher(R.id.et_altevia_apply_basic_info_pay_base));
    }

    /**
     * 校验输入内容
     */
    private boolean validateInputs() {
        // The checks form one else-if chain, so only the first failure is reported: tips holds one
        // message and focus moves to that field.
        boolean ret = true;
        StringBuilder tips = new StringBuilder();
        if (TextUtils.isEmpty(educationCode)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_edu_no_empty));
            educationInput.requestFocus();
            ret = false;
        } else if (TextUtils.isEmpty(maritalStatusCode)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_marriage_no_empty));
            maritalStatusInput.requestFocus();
            ret = false;
        } else if (TextUtils.isEmpty(salary)) {
            tips.setLength(0);
            tips.append(getString(R.string.input_check_salary_no_empty));
            salaryInput.requestFocus();
            ret = false;
        } else {
            // Salary must be within 1 to 100000. The two base checks that follow apply only while
            // the base input is enabled, and they reject an empty base, 0, or anything above
            // 100000.
            if (Integer.parseInt(salary) <= 0 || Integer.parseInt(salary) > 100000) {
                tips.setLength(0);
                tips.append(getString(R.string.input_check_salary_length_limit));
                salaryInput.requestFocus();
                ret = false;
            } else if (payBaseInput.isEnabled() && TextUtils.isEmpty(payBase)) {
                tips.setLength(0);
                tips.append(getString(R.string.input_check_paybase_no_empty));
                payBaseInput.requestFocus();
                ret = false;
            } else if (payBaseInput.isEnabled() && (Integer.parseInt(payBase) == 0 || Integer.parseInt(payBase) > 100000)) {
                tips.setLength(0);
                tips.append(getString(R.string.input_check_paybase_length_limit));
                payBaseInput.requestFocus();
                ret = false;
            }
        }

        // tmp and tmp2 hold the two trimmed texts. Each text is then matched by position against
        // its text array: if the education text equals type_education_level[i], educationCode
        // becomes type_education_level_code[i]. A text with no match leaves the code unchanged.
        // This mapping runs whether or not the checks passed, and submitBasicInfo later sends
        // these codes.
        String curText = educationInput.getText().toString().trim();
        String tmp = curText;
        curText = maritalStatusInput.getText().toString().trim();
        String tmp2 = curText;
        curText = tmp;
        String[] defaultValues = getResources().getStringArray(R.array.type_education_level);
        for (int i = 0, len = defaultValues.length; i < len; i++) {
            if (defaultValues[i].equals(curText)) {
                this.educationCode = getResources().getStringArray(R.array.type_education_level_code)[i];
                break;
            }
        }
        curText = tmp2;
        defaultValues = getResources().getStringArray(R.array.type_marital_status);
        for (int i = 0, len = defaultValues.length; i < len; i++) {
            if (defaultValues[i].equals(curText)) {
                this.maritalStatusCode = getResources().getStringArray(R.array.type_marital_status_code)[i];
                break;
            }
        }

        // 显示提示信息
        if (!ret) {
            // On failure, the one collected message is shown as a short toast.
            TooltipUtils.showShortToast(this, tips.toString());
        }
        return ret;
    }

    /**
     * 更新下一步按钮状态
     */
    private void updateNextButtonState() {
        // Next is enabled when education, marital status and salary are set and, in addition,
        // either both month levels are at their defaults or a base is entered. Because && binds
        // tighter than ||, an entered base alone satisfies the second part. For example, with the
        // social level changed and no base, next is disabled; typing 5000 into the base enables
        // it.
        if (TextUtils.isEmpty(educationCode)
                || TextUtils.isEmpty(maritalStatusCode)
                || TextUtils.isEmpty(salary)) {
            nextStepButton.setEnabled(false);
        } else {
            if (this.socialMonthLevelCode.equals(getResources().getStringArray(R.array.type_social_month_level_code)[0])
                    && this.accumulationFundMonthLevelCode.equals(getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0])
                    || !TextUtils.isEmpty(payBase)) {
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setEnabled(false);
            }
        }
    }

    /**
     * 缴纳基数输入框状态更新
     */
    private void updatePayBaseState() {
        // Uses the same default test as updateNextButtonState. Both branches clear payBase and the
        // input, so any base typed earlier is dropped whenever this runs.
        if (this.socialMonthLevelCode.equals(getResources().getStringArray(R.array.type_social_month_level_code)[0])
                && this.accumulationFundMonthLevelCode.equals(getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0])) {
            payStatusButton.setBackgroundResource(R.mipmap.btn_switch_close);
            payBaseInput.setEnabled(false);
            payBase = "";
            payBaseInput.setText(payBase);
            payBaseLayout.setVisibility(View.GONE);
            payBaseLayout.setBackgroundResource(R.color.bg_base_background);
        } else {
            // At least one level differs from its default: the switch shows open, and the base
            // input is enabled, shown and focused for a new value.
            payStatusButton.setBackgroundResource(R.mipmap.btn_switch_open);
            payBaseInput.setEnabled(true);
            payBase = "";
            payBaseInput.setText(payBase);
            payBaseInput.requestFocus();
            payBaseLayout.setBackgroundResource(R.color.color_transparent);
            payBaseLayout.setVisibility(View.VISIBLE);
        }
        // Re-evaluated here because payBase was just cleared and the level codes may have changed.
        updateNextButtonState();
    }

    /**
     * 请求接口提交用户基本信息
     */
    private void submitBasicInfo() {
        // The shared user info supplies the current order id, the token query and the check on the
        // response code.
        final UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
        Map<String, String> params = new HashMap<String, String>();
        // Name, id card and city are sent as empty strings from this screen.
        params.put("name", "");
        params.put("idcard", "");
        params.put("city", "");
        params.put("degree", educationCode);
        params.put("marriage", maritalStatusCode);
        params.put("salary", salary);
        params.put("socialMonth", socialMonthLevelCode);
        params.put("accumulationFundMonth", accumulationFundMonthLevelCode);
        // An empty base is sent as "0", which is the case whenever both levels are at their
        // defaults.
        params.put("socialBase", CommonUtils.isEmpty(payBase) ? "0" : payBase);
        String[] houseHoldArr = getResources().getStringArray(R.array.type_household_level_code);
        // A checked toggle sends the first household code and an unchecked toggle sends the
        // second.
        params.put("houseHold", householdToggle.isChecked() ? houseHoldArr[0] : houseHoldArr[1]);
        // The order id goes into the path, e.g. order 57 gives "/altevia/o2o/orders/2/57". The
        // token query is appended after buildDomainUrl.
        String requestUrl = String.format("/altevia/o2o/orders/2/%s", userInfo.getCurOrderId());
        requestUrl = HttpUtil.buildDomainUrl(requestUrl);
        requestUrl += userInfo.getAppendTokenQ();
        // mHttpUtil is inherited. The response is handled in the listener below.
        this.mHttpUtil.postJson(requestUrl, params, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                CommonUtils.log(AlteviaApplyBasicInfoActivity.class, response);
                String resCode = JsonUtils.getString(response, "code");
                // On an accepted code, the apply step moves to the id card and phone page, the
                // next activity starts and this one finishes so back does not return here. Any
                // other code is passed with the response's message to
                // launchOtherActivityByErrorStatus.
                if (userInfo.valideResCode(resCode)) {
                    userInfo.setCurApplyStep(UserInfoEntity.OS_VAPPLY_STEP_PAGE_IDCARD_MOBILE);
                    launch(AlteviaApplyBasicInfoActivity.this, AlteviaApplyPhoneVerifyActivity.class);
                    AlteviaApplyBasicInfoActivity.this.finish();
                } else {
                    userInfo.launchOtherActivityByErrorStatus(AlteviaApplyBasicInfoActivity.this, resCode, JsonUtils.getString(response, "message"));
                }
            }

            @Override
            public void onError(String errorInfo) {
                // A request failure only shows its error text. The inputs stay as they are, so the
                // user can tap next again.
                TooltipUtils.showShortToast(AlteviaApplyBasicInfoActivity.this, errorInfo);
            }
        });
    }

    /**
     * butter knife 事件响应入口(实现了DebouncingOnClickListener防止重复点击)
     */
    @OnClick({R.id.rl_altevia_apply_basic_info_cur_salary_details
            , R.id.btn_altevia_apply_basic_info_select_pay_status
            , R.id.rl_altevia_apply_basic_info_pay_base_details
            , R.id.btn_altevia_apply_basic_info_next_step
    })
    public void onClick(View v) {
        // Dispatches on the clicked view's id. All four ids are wired by the ViewBinder with
        // debouncing listeners.
        switch (v.getId()) {
            case R.id.rl_altevia_apply_basic_info_cur_salary_details:
                // 显示当前薪资对话框
                TooltipUtils.showDialog(this, "", getString(R.string.title_tips_meaning_of_cur_salary)
                        , null, null, getString(R.string.dialog_btn_good), null);
                break;
            // The pay status screen is started with this button's id as the request code, and
            // onActivityResult matches on that same id to read the result.
            case R.id.btn_altevia_apply_basic_info_select_pay_status:
                // 选择五险一金页面
                AlteviaApplyBasicInfoCheckFoundActivity.launchWithResult(this
                        , null, null, AlteviaApplyBasicInfoCheckFoundActivity.class
                        , R.id.btn_altevia_apply_basic_info_select_pay_status);
                break;
            case R.id.rl_altevia_apply_basic_info_pay_base_details:
                // 显示缴纳基数对话框
                TooltipUtils.showDialog(this, "", getString(R.string.title_tips_meaning_of_pay_base)
                        , null, null, getString(R.string.dialog_btn_good), null);
                break;
            case R.id.btn_altevia_apply_basic_info_next_step:
                // 下一步
                if (validateInputs()) {
                    showConfirmDialog();
                }
                break;
        }
    }

    /**
     * 显示确认的对话框
     */
    private void showConfirmDialog() {
        // Builds the summary from the current inputs. Blue marks a salary or base below 1000 and
        // any month level still at index 0; everything else is shown in black.
        View root = View.inflate(this, R.layout.alert_dialog_show_basic_info, null);
        TextView educationInputText = (TextView) root.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_education_type);
        TextView maritalStatusInputText = (TextView) root.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_marriage_type);
        TextView salaryInputText = (TextView) root.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_salary);
        TextView accumulationFundInputText = (TextView) root.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_accumulation_fund);
        TextView socialInputText = (TextView) root.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_social);
        TextView paybaseInputText = (TextView) root.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_paybase);
        TextView householdInputText = (TextView) root.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_census_register);

        educationInputText.setText(educationInput.getText().toString());
        maritalStatusInputText.setText(maritalStatusInput.getText().toString());
        // The salary has passed validateInputs, so it parses as 1 to 100000. For example, 800 is
        // shown in blue as "800元".
        String curText = salaryInput.getText().toString();
        salaryInputText.setTextColor(Integer.parseInt(curText) < 1000 ?
                getResources().getColor(R.color.color_blue_4a90e2)
                : getResources().getColor(R.color.color_black_000000));
        salaryInputText.setText(String.format("%s元", curText));

        // Compares the chosen fund code with index 0 of its code array to pick the colour. The
        // same test is then reused for the social level.
        boolean defValue = getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[0].equals(accumulationFundMonthLevelCode);
        accumulationFundInputText.setText(accumulationFundMonthLevelText);
        accumulationFundInputText.setTextColor(defValue ?
                getResources().getColor(R.color.color_blue_4a90e2)
                : getResources().getColor(R.color.color_black_000000));

        defValue = getResources().getStringArray(R.array.type_social_month_level_code)[0].equals(socialMonthLevelCode);
        socialInputText.setText(socialMonthLevelText);
        socialInputText.setTextColor(defValue ?
                getResources().getColor(R.color.color_blue_4a90e2)
                : getResources().getColor(R.color.color_black_000000));

        curText = payBaseInput.getText().toString();
        // An empty or "0" base hides the whole parent row of its text view, label included.
        if (CommonUtils.isEmpty(curText) ||
                "0".equals(curText)) {
            // 隐藏
            ((View) paybaseInputText.getParent()).setVisibility(View.GONE);
        } else {
            paybaseInputText.setTextColor(Integer.parseInt(curText) < 1000 ?
                    getResources().getColor(R.color.color_blue_4a90e2)
                    : getResources().getColor(R.color.color_black_000000));
            paybaseInputText.setText(String.format("%s元", curText));
        }

        // Household is shown as 是 when checked and 否 otherwise.
        householdInputText.setText(householdToggle.isChecked() ? "是" : "否");
        // OK calls submitBasicInfo. The second button, labelled change, has a null listener and
        // does not submit.
        TooltipUtils.showDialog(this, getString(R.string.title_tips_confirm_basic_info)
                , null, 0, root
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitBasicInfo();
            }
        }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_change)
                , false, false);
    }

    /**
     * 单选列表对话框
     *
     * @param title            对话框标题
     * @param items            列表选项数组
     * @param positive         确定按钮回调
     * @param negativeListener 取消按钮回调
     * @param choiceListener   选择项改变回调
     */
    private void showSingleChoiceDialog(String title, int items
            , DialogInterface.OnClickListener positive
            , DialogInterface.OnClickListener negativeListener
            , DialogInterface.OnClickListener choiceListener) {
        // Both inputs become unclickable while the list is open, so the other field cannot open a
        // second dialog. The cancel listener below and the callers' button listeners make them
        // clickable again.
        educationInput.setClickable(false);
        maritalStatusInput.setClickable(false);

        AlertDialog.Builder ab = CommonUtils.createDialogBuilder(this, getString(R.string.dialog_btn_ok)
                , positive, getString(R.string.dialog_btn_cancel), negativeListener);
        ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                educationInput.setClickable(true);
                maritalStatusInput.setClickable(true);
            }
        });
        // Item 0 starts checked, which matches DialogSelectedOnClickListener's starting index, so
        // OK without a tap selects row 0.
        ab.setTitle(title).setSingleChoiceItems(items, 0, choiceListener).create();
        ab.show();
    }

    /**
     * 显示学历选择对话框 已弃用
     */
    private void showEducationDialog() {
        // The selector records the tapped row. On OK, positive reads it and writes that text into
        // the education input, and the watcher then copies the text into educationCode.
        final DialogSelectedOnClickListener selector = new DialogSelectedOnClickListener();
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                educationInput.setClickable(true);
                maritalStatusInput.setClickable(true);
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        // 确定按钮 (OK Button)
                        int curIndex = selector.getSelectedIndex();
                        String edu = getResources().getStringArray(R.array.type_education_level)[curIndex];
                        educationInput.setText(edu);
                        break;
                    default:
                        break;
                }
            }
        };

        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                educationInput.setClickable(true);
                maritalStatusInput.setClickable(true);
            }
        };

        showSingleChoiceDialog("请选择您的学历", R.array.type_education_level, positive, negative, selector);
    }

    /**
     * 显示婚姻状态对话框 已弃用
     */
    private void showMaritalDialog() {
        // Works like showEducationDialog but over type_marital_status, writing the chosen text
        // into the marital input.
        final DialogSelectedOnClickListener selector = new DialogSelectedOnClickListener();
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                educationInput.setClickable(true);
                maritalStatusInput.setClickable(true);
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        // Yes Button
                        int curIndex = selector.getSelectedIndex();
                        String edu = getResources().getStringArray(R.array.type_marital_status)[curIndex];
                        maritalStatusInput.setText(edu);
                        break;
                    default:
                        break;
                }
            }
        };

        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                educationInput.setClickable(true);
                maritalStatusInput.setClickable(true);
            }
        };

        showSingleChoiceDialog("您的婚姻状况", R.array.type_marital_status, positive, negative, selector);
    }

    /**
     * 自定义的对话框回调
     */
    private class DialogSelectedOnClickListener implements DialogInterface.OnClickListener {

        /**
         * Starts at 0 to match the item that is checked when the dialog opens.
         */
        private int selectedIndex = 0;

        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which  The button that was clicked (e.g.
         *               {@link DialogInterface#BUTTON1}) or the position
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // For a list row click, which is the row position, so this ends up holding the last
            // row tapped.
            selectedIndex = which;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    /**
     * 初始化学历选择弹出框
     */
    private void initEducationPicker() {
        // Built only once. The input's click listener is installed in the same block, so a second
        // call changes nothing.
        if (educationPicker == null) {
            educationPicker = new OptionsPickerView<String>(this);
            educationPicker.setPicker(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.type_education_level))));
            educationPicker.setTitle(getString(R.string.title_tips_please_select));
            educationPicker.setCyclic(false);
            educationPicker.setSelectOptions(0);
            // options1 indexes type_education_level. Setting the text fires the watcher, which
            // stores it in educationCode and updates next.
            educationPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String edu = getResources().getStringArray(R.array.type_education_level)[options1];
                    educationInput.setText(edu);
                }
            });
            educationPicker.setCancelable(false);
            // Dismiss is where both inputs become clickable again after the click handler below
            // disabled them.
            educationPicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    educationInput.setClickable(true);
                    maritalStatusInput.setClickable(true);
                }
            });

            // Disabling both inputs stops a second picker opening on top. Moving focus to the
            // parent row and hiding the keyboard keeps the soft keyboard from covering the picker.
            educationInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maritalStatusInput.setClickable(false);
                    educationInput.setClickable(false);
                    ((RelativeLayout) educationInput.getParent()).requestFocus();
                    InputTools.hideKeyboard((View) educationInput);

                    // The picker opens at the current text's index, for example index 2 if that
                    // entry is shown, and at 0 when the text is empty or matches nothing.
                    int curIndex = 0;
                    String curText = educationInput.getText().toString().trim();
                    if (!CommonUtils.isEmpty(curText)) {
                        String[] strs = getResources().getStringArray(R.array.type_education_level);
                        for (int i = 0, len = strs.length; i < len; i++) {
                            if (strs[i].equals(curText)) {
                                curIndex = i;
                                break;
                            }
                        }
                    }
                    educationPicker.setSelectOptions(curIndex);
                    educationPicker.show();
                }
            });
        }
    }

    /**
     * 初始化婚姻选择对话框
     */
    private void initMaritalPicker() {
        // Mirrors initEducationPicker for type_marital_status and the marital input, with the same
        // one-time setup.
        if (maritalStatusPicker == null) {
            maritalStatusPicker = new OptionsPickerView(this);
            maritalStatusPicker.setPicker(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.type_marital_status))));
            maritalStatusPicker.setTitle(getString(R.string.title_tips_please_select));
            maritalStatusPicker.setCyclic(false);
            maritalStatusPicker.setSelectOptions(0);
            maritalStatusPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String maritalStatus = getResources().getStringArray(R.array.type_marital_status)[options1];
                    maritalStatusInput.setText(maritalStatus);
                }
            });
            maritalStatusPicker.setCancelable(false);
            maritalStatusPicker.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    educationInput.setClickable(true);
                    maritalStatusInput.setClickable(true);
                }
            });

            // Same sequence as the education click: lock both inputs, move focus, hide the
            // keyboard and open at the current entry.
            maritalStatusInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    educationInput.setClickable(false);
                    maritalStatusInput.setClickable(false);
                    ((RelativeLayout) maritalStatusInput.getParent()).requestFocus();
                    InputTools.hideKeyboard((View) maritalStatusInput);

                    int curIndex = 0;
                    String curText = maritalStatusInput.getText().toString().trim();
                    if (!CommonUtils.isEmpty(curText)) {
                        String[] strs = getResources().getStringArray(R.array.type_marital_status);
                        for (int i = 0, len = strs.length; i < len; i++) {
                            if (strs[i].equals(curText)) {
                                curIndex = i;
                                break;
                            }
                        }
                    }
                    maritalStatusPicker.setSelectOptions(curIndex);
                    maritalStatusPicker.show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data leaves all four level values and the base untouched.
        if (data != null) {
            switch (requestCode) {
                case R.id.btn_altevia_apply_basic_info_select_pay_status:
                    // 五险一金选择页面返回
                    String checkpayStatusInfo = (String) data.getExtras().get("tag_altevia_apply_basic_info_check_found_info");
                    CommonUtils.log(this.getClass(), "paystatus->" + checkpayStatusInfo);
                    socialMonthLevelCode = JsonUtils.getString(checkpayStatusInfo, "socialMonth");
                    accumulationFundMonthLevelCode = JsonUtils.getString(checkpayStatusInfo, "accumulationFundMonth");
                    socialMonthLevelText = JsonUtils.getString(checkpayStatusInfo, "socialMonth_SHOW_MSG");
                    accumulationFundMonthLevelText = JsonUtils.getString(checkpayStatusInfo, "accumulationFundMonth_SHOW_MSG");
                    updatePayBaseState();
                    break;
            }
        }
    }

    /**
     * 文本改变监听
     */
    class MTextWatcher implements TextWatcher {
        /**
         * Id of the EditText this watcher was attached to, used by afterTextChanged to pick the
         * field to update.
         */
        private int viewId;

        public MTextWatcher(int id) {
            viewId = id;
        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * are about to be replaced by new text with length <code>after</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * have just replaced old text that had length <code>before</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * This method is called to notify you that, somewhere within
         * <code>s</code>, the text has been changed.
         * It is legitimate to make further changes to <code>s</code> from
         * this callback, but be careful not to get yourself into an infinite
         * loop, because any changes you make will cause this method to be
         * called again recursively.
         * (You are not told where the change took place because other
         * afterTextChanged() methods may already have made other changes
         * and invalidated the offsets.  But if you need to know here,
         * you can use {@link android.text.Spannable#setSpan} in {@link #onTextChanged}
         * to mark your place and then look up from here where the span
         * ended up.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Each branch stores the trimmed text in its field, and updateNextButtonState then
            // re-evaluates next.
            switch (viewId) {
                case R.id.et_altevia_apply_basic_info_edu:
                    // 教育背景信息
                    educationCode = s.toString().trim();
                    break;
                case R.id.et_altevia_apply_basic_info_marital_status:
                    // 婚姻状态
                    maritalStatusCode = s.toString().trim();
                    break;
                case R.id.et_altevia_apply_basic_info_cur_salary:
                    salary = s.toString().trim();
                    // A lone "0" is cleared. setText(null) runs this watcher again with empty
                    // text, which sets salary to "" before this call continues, so the range check
                    // below is skipped.
                    if (salary.length() == 1 && "0".equals(salary)) {
                        salaryInput.setText(null);
                    }
                    if (!CommonUtils.isEmpty(salary)) {
                        // Values above 100000 are clamped. Typing 150000 sets the field to 100000;
                        // the nested watcher call sees 100000 and does nothing more, and the
                        // cursor is moved to the end.
                        if (Integer.parseInt(salary) > 100000) {
                            salary = "100000";
                            salaryInput.setText(salary);
                            salaryInput.setSelection(salaryInput.length());
                            TooltipUtils.showShortToast(AlteviaApplyBasicInfoActivity.this, getString(R.string.toast_cur_salary_limit));
                        }
                    }
                    break;
                case R.id.et_altevia_apply_basic_info_pay_base:
                    payBase = s.toString().trim();
                    // A lone "0" base is cleared in the same way, and the nested call sets payBase
                    // to "".
                    if (payBase.length() == 1 && "0".equals(payBase)) {
                        payBaseInput.setText(null);
                    }
                    if (!CommonUtils.isEmpty(payBase)) {
                        // The base is clamped to 100000 with its own toast, like the salary.
                        if (Integer.parseInt(payBase) > 100000) {
                            payBase = "100000";
                            payBaseInput.setText(payBase);
                            payBaseInput.setSelection(payBaseInput.length());
                            TooltipUtils.showShortToast(AlteviaApplyBasicInfoActivity.this, getString(R.string.toast_pay_base_limit));
                        }
                    }
                    break;
            }
            // Runs on every change, including the nested calls caused by the setText calls above.
            updateNextButtonState();
        }
    }
}
