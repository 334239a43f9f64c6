/*
 * Hosts a multi-step application form in one activity, swapping one fragment per step into a
 * single container. Startup runs onCreate, view binding, then initViews, which builds the title
 * bar, picks the starting step code and calls showStepFragment; that method needs titleBarBuilder
 * and the bound buttons, so this order must hold. After startup, steps change only through
 * setCurrentStep, reached from indicator taps via requestStep, from resumeApplyStep, or from
 * outside callers. Two pieces of state drive everything: currentStep, the step on screen, and the
 * apply step string on the shared UserInfoEntity singleton, which decides which steps may be
 * opened and how the indicators look.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseFragment;
import com.altevia.o2o_app_v1.base.BaseFragmentActivity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.utils.InputTools;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.IconFontView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

/**
 * 微单分步填写流程基础activity基类
 * 各步骤均在此Activity上,使用Fragment容器装载
 *
 */
public class V4AlteviaApplyStepBaseFragmentActivity extends BaseFragmentActivity {


    /**
     * Step codes grow with progress through the flow; requestStep relies on that order by
     * comparing them numerically with the apply step, and readStepFromIntent maps the strings
     * "10", "100" and so on to these same values.
     */
    public final static int STEP_BASIC_INFO = 10;// 基本信息页
    public final static int STEP_CONTACT = 100;// 联系方式页
    public final static int STEP_PHONE_VERIFY = 110;// 电话验证页
    public final static int STEP_CREDIT_WANGLUOBAN = 200;// 征信网络版
    public final static int STEP_CREDIT_JIGOUBAN_1 = 240;// 征信机构版(1)
    public final static int STEP_CREDIT_JIGOUBAN_2 = 260;// 征信机构版(2)
    public final static int STEP_CREDIT_JIGOUBAN_3 = 280;// 征信机构版(3)

    /**
     * Intent extra key holding an int step code; readStepFromIntent falls back to STEP_BASIC_INFO
     * when it is absent.
     */
    public final static String APPLY_STEP_EXTRA_KEY = "tag_va_credit_apply_step_base_fragment_activity";

    /**
     * These fields must not be private, since the binder in the same package assigns them
     * directly; their enabled and clickable state is set in updateStepIndicators.
     */
    @Bind(R.id.btn_v4_altevia_apply_step_indicator_1)
    Button stepButton1;// 步骤指示器1
    @Bind(R.id.btn_v4_altevia_apply_step_indicator_2)
    Button stepButton2;// 步骤指示器2
    @Bind(R.id.btn_v4_altevia_apply_step_indicator_3)
    Button stepButton3;// 步骤指示器3
    /**
     * Only these two icon views get colors, in updateStepIndicators: red marks the stage the apply
     * step has reached, gray the rest.
     */
    @Bind(R.id.icf_v4_altevia_apply_step_indicator_1)
    IconFontView stepIconFont1;// 步骤指示器文本
    @Bind(R.id.icf_v4_altevia_apply_step_indicator_2)
    IconFontView stepIconFont2;// 步骤指示器文本


    /**
     * Stays 0 only until readStepFromIntent runs; setCurrentStep compares against it to skip
     * reloading the same step.
     */
    private int currentStep = 0;// 当前流程
    private BaseFragment currentFragment = null;// 当前fragment
    private TitleBarBuilder titleBarBuilder = null;// 标题栏
    /**
     * Holds the shared singleton instance, and its apply step and order status are read anew on
     * every check, so changes made elsewhere take effect at the next indicator update or step
     * request.
     */
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;
    /**
     * Remembers the indicator image made visible last, so updateStepIndicators can hide it before
     * showing the next one; null before the first update.
     */
    private View currentIndicatorView = null;// 当前选中的indicator view


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v4_altevia_apply_step_base_fragment_activity);
        // Binding must come before initViews because showStepFragment ends in
        // updateStepIndicators, which uses the bound buttons.
        ButterKnife.bind(this);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        // Title bar first: showStepFragment changes its title and right text and would fail on a
        // null titleBarBuilder.
        initTitleBar();// 初始化导航条
        readStepFromIntent();// 获得当前步骤
        initExtras();// 初始化其他参数
        showStepFragment();// 显示fragment,装载步骤流程
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Both title bar actions go through the cancel dialog, so leaving through them needs a
        // confirmation; the right-hand counselor action also jumps to the counselor tab once
        // confirmed.
        titleBarBuilder = new TitleBarBuilder(this, R.id.tb_va_altevia_apply_step_base_fragment_activity)//
                .setTitle(R.string.title_altevia_apply)// 标题设置
                .setLeftIcon(R.string.icon_arrow_left)// 设置左侧的返回按钮
                .setLeftClickListener(new View.OnClickListener() {// 返回按钮点击事件
                    @Override
                    public void onClick(View v) {
                        showCancelApplyDialog(false);
                    }
                }).setRightText(R.string.title_credit_counselor).setRightClickListener(new View.OnClickListener() {// 顾问按钮点击事件
                    @Override
                    public void onClick(View v) {
                        showCancelApplyDialog(true);
                    }
                });
    }


    /**
     * 显示取消申请的dialog弹窗
     *
     * @param toCounselor 是否去顾问
     */
    private void showCancelApplyDialog(final boolean toCounselor) {
        // On OK, toCounselor first opens the main screen at the counselor tab, then this activity
        // finishes in both cases; no listener is given for the cancel button.
        TooltipUtils.showDialog(this, //
                getString(R.string.dialog_title_cancel_apply), //
                getString(R.string.dialog_msg_cancel_apply), //
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (toCounselor) {
                            MainNavigationFragmentActivity.startAtTab(V4AlteviaApplyStepBaseFragmentActivity.this, //
                                    R.id.ll_main_navigation_bottom_tab_counselor);
                        }
                        finish();
                    }
                }, null, //
                getString(R.string.dialog_btn_ok), //
                getString(R.string.dialog_btn_cancel));
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the activity directly. A
        // fragment returns true to hand the press to the activity, which then asks to cancel;
        // false means the fragment dealt with it. With no fragment the dialog shows at once.
        if (currentFragment == null // 没有当前fragment时
                || currentFragment.onBackPressed()// 流程请求返回
                ) {
            showCancelApplyDialog(false);
        }
    }


    /**
     * 获取当前步骤,从Intent中读取
     */
    private void readStepFromIntent() {
        // An existing Intent always wins: its extra is used, or STEP_BASIC_INFO (10) when missing,
        // even if userInfo holds a later step. The userInfo mapping below runs only when getIntent
        // returns null; for example "240" gives STEP_CREDIT_JIGOUBAN_1, and an unknown string
        // gives 10.
        if (getIntent() != null) {
            currentStep = getIntent().getIntExtra(APPLY_STEP_EXTRA_KEY, STEP_BASIC_INFO);
        } else {
            // 获取当前步骤
            switch (userInfo.getCurApplyStep()) {
                case "10":
                    currentStep = STEP_BASIC_INFO;
                    break;
                case "100":
                    currentStep = STEP_CONTACT;
                    break;
                case "110":
                    currentStep = STEP_PHONE_VERIFY;
                    break;
                case "200":
                    currentStep = STEP_CREDIT_WANGLUOBAN;
                    break;
                case "240":
                    currentStep = STEP_CREDIT_JIGOUBAN_1;
                    break;
                case "260":
                    currentStep = STEP_CREDIT_JIGOUBAN_2;
                    break;
                case "280":
                    currentStep = STEP_CREDIT_JIGOUBAN_3;
                    break;
                default:
                    currentStep = STEP_BASIC_INFO;
                    break;
            }
        }
    }


    /**
     * 初始化其他extra参数
     */
    private void initExtras() {

    }


    /**
     * 显示当前步骤的fragment
     */
    private void showStepFragment() {
        // 选择步骤
        currentFragment = null;
        // Several codes share a fragment class: 100 and 110 both load the phone verify fragment,
        // and 240, 260 and 280 the same credit fragment; each call still creates a fresh instance.
        switch (currentStep) {
            case STEP_BASIC_INFO:
                currentFragment = new V4AlteviaApplyBasicInfoFragment();
                break;
            case STEP_CONTACT:
            case STEP_PHONE_VERIFY:
                currentFragment = new V4AlteviaApplyPhoneVerifyFragment();
                break;
            case STEP_CREDIT_WANGLUOBAN:
                currentFragment = new V4AlteviaApplyCreditVerifyWangluobanFragment();
                break;
            case STEP_CREDIT_JIGOUBAN_1:
            case STEP_CREDIT_JIGOUBAN_2:
            case STEP_CREDIT_JIGOUBAN_3:
                currentFragment = new V4AlteviaApplyCreditVerifyJigoubanFragment();
                break;
            default:// 默认步骤
                currentFragment = new V4AlteviaApplyBasicInfoFragment();
                break;
        }

        // 显示所选步骤
        titleBarBuilder.setTitle(R.string.title_altevia_apply);
        // The counselor action is hidden on the first step by passing 0, and shown on every other
        // step.
        if (currentStep != STEP_BASIC_INFO) {
            titleBarBuilder.setRightText(R.string.title_credit_counselor);// 显示
        } else {
            titleBarBuilder.setRightText(0);// 隐藏
        }

        // 装载fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held before adding the new one; commit
        // schedules the change rather than running it at once.
        transaction.replace(//
                R.id.fl_va_altevia_apply_step_base_fragment_root, //
                currentFragment);
        transaction.commit();

        // 隐藏键盘
        InputTools.hideKeyboard(this);
        // 更新指示器
        updateStepIndicators();

    }


    /**
     * 更新指示器
     */
    private void updateStepIndicators() {
        // One indicator image stays visible at a time: the previous one is hidden first, then the
        // one for the current step group is shown; going from 10 to 200 hides image 1 and shows
        // image 3.
        if (currentIndicatorView != null) {
            currentIndicatorView.setVisibility(View.INVISIBLE);
        }

        switch (currentStep) {
            case STEP_BASIC_INFO:
                currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_1);
                break;
            case STEP_CONTACT:
            case STEP_PHONE_VERIFY:
                currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_2);
                break;
            case STEP_CREDIT_WANGLUOBAN:
            case STEP_CREDIT_JIGOUBAN_1:
            case STEP_CREDIT_JIGOUBAN_2:
            case STEP_CREDIT_JIGOUBAN_3:
                currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_3);
                break;
            default:
                currentIndicatorView = findViewById(R.id.iv_v4_altevia_apply_step_indicator_1);
                break;
        }
        currentIndicatorView.setVisibility(View.VISIBLE);

        // 处理按钮可用状态
        stepButton1.setClickable(true);
        // Clickable is reset to true first because the "110" branch turns it off; without the
        // reset, the buttons would stay unclickable after the apply step moves past 110.
        stepButton2.setClickable(true);
        stepButton3.setClickable(true);

        // Button and color state follows how far the application has got, not the step on screen.
        // For example, apply step "100" enables buttons 1 and 2, disables 3 and colors the second
        // icon red, even while step 10 is shown.
        switch (userInfo.getCurApplyStep()) {
            case "10":
                // 基本信息页
                stepButton1.setEnabled(true);
                stepButton2.setEnabled(false);
                stepButton3.setEnabled(false);

                stepIconFont1.setTextColor(getResources().getColor(R.color.color_red_ec5f2b));
                stepIconFont2.setTextColor(getResources().getColor(R.color.color_gray_666666));
                break;
            case "100":
                // 电信验证页
                stepButton1.setEnabled(true);
                stepButton2.setEnabled(true);
                stepButton3.setEnabled(false);

                stepIconFont1.setTextColor(getResources().getColor(R.color.color_gray_666666));
                stepIconFont2.setTextColor(getResources().getColor(R.color.color_red_ec5f2b));
                break;
            // At "110" all buttons look enabled but ignore taps, so no step can be chosen from the
            // indicator.
            case "110":
                stepButton1.setEnabled(true);
                stepButton2.setEnabled(true);
                stepButton3.setEnabled(true);

                stepButton1.setClickable(false);
                stepButton2.setClickable(false);
                stepButton3.setClickable(false);

                stepIconFont1.setTextColor(getResources().getColor(R.color.color_gray_666666));
                stepIconFont2.setTextColor(getResources().getColor(R.color.color_gray_666666));
                break;
            case "200":
            case "240":
            case "260":
            case "280":
            case "300":
                stepButton1.setEnabled(true);
                stepButton2.setEnabled(true);
                stepButton3.setEnabled(true);

                stepIconFont1.setTextColor(getResources().getColor(R.color.color_gray_666666));
                stepIconFont2.setTextColor(getResources().getColor(R.color.color_gray_666666));
                break;
            default:
                stepButton1.setEnabled(true);
                stepButton2.setEnabled(true);
                stepButton3.setEnabled(true);

                stepIconFont1.setTextColor(getResources().getColor(R.color.color_gray_666666));
                stepIconFont2.setTextColor(getResources().getColor(R.color.color_gray_666666));
                break;
        }

    }


    /**
     * 设置当前流程
     *
     * @param currentStep
     */
    public void setCurrentStep(int currentStep) {
        // Equal codes do nothing, so repeating the current step never reloads its fragment; any
        // other value is stored and shown, and unknown ones fall back to the basic info fragment
        // and the first indicator.
        if (this.currentStep != currentStep) {
            this.currentStep = currentStep;
            showStepFragment();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the fragment current at this moment.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 指示器按点击事件
     *
     * @param view
     */
    @OnClick({R.id.btn_v4_altevia_apply_step_indicator_1, R.id.btn_v4_altevia_apply_step_indicator_2,
            R.id.btn_v4_altevia_apply_step_indicator_3})
    public void onClickIndicator(View view) {
        // Starting from currentStep means an unmatched case requests the step already shown, which
        // requestStep ignores. Button 2 always asks for STEP_CONTACT, never STEP_PHONE_VERIFY.
        // Button 3 picks the credit variant from the apply step: "260" gives
        // STEP_CREDIT_JIGOUBAN_2, while "10" leaves the step unchanged, so that tap does nothing.
        int step = currentStep;
        switch (view.getId()) {
            case R.id.btn_v4_altevia_apply_step_indicator_1:
                step = STEP_BASIC_INFO;
                break;
            case R.id.btn_v4_altevia_apply_step_indicator_2:
                step = STEP_CONTACT;
                break;
            case R.id.btn_v4_altevia_apply_step_indicator_3:
                switch (userInfo.getCurApplyStep()) {
                    case "200":
                    case "300":
                        step = STEP_CREDIT_WANGLUOBAN;
                        break;
                    case "240":
                        step = STEP_CREDIT_JIGOUBAN_1;
                        break;
                    case "260":
                        step = STEP_CREDIT_JIGOUBAN_2;
                        break;
                    case "280":
                        step = STEP_CREDIT_JIGOUBAN_3;
                        break;
                }
                break;
            default:
                step = STEP_BASIC_INFO;
                break;
        }

        requestStep(step);
    }


    /**
     * 请求切换step
     *
     * @param targetStep 目标流程
     */
    private void requestStep(final int targetStep) {
        // Requesting the step already shown does nothing and shows no dialog.
        if (currentStep != targetStep) {// 当前流程不是目标流程
            // 判断是否有该流程权限:根据当前申请步骤判断可跳转的流程
            boolean canSwitch = false;
            String curApplyStep = userInfo.getCurApplyStep();// 当前申请步骤
            // parseInt throws NumberFormatException if the apply step is null or not a number.
            int curApplyStepValue = Integer.parseInt(curApplyStep);
            // A target opens only when the apply step has reached its code, and all credit
            // variants need at least 200. With apply step "100" and target 200, 100 >= 200 is
            // false, so the tap is silently ignored. An unknown target shows a toast with the
            // apply step and stays blocked.
            switch (targetStep) {// 根据目标流程代码来确定
                case STEP_BASIC_INFO:
                    canSwitch = curApplyStepValue >= STEP_BASIC_INFO;
                    break;
                case STEP_CONTACT:
                    canSwitch = curApplyStepValue >= STEP_CONTACT;
                    break;
                case STEP_PHONE_VERIFY:
                    canSwitch = curApplyStepValue >= STEP_PHONE_VERIFY;
                    break;
                case STEP_CREDIT_WANGLUOBAN:
                case STEP_CREDIT_JIGOUBAN_1:
                case STEP_CREDIT_JIGOUBAN_2:
                case STEP_CREDIT_JIGOUBAN_3:
                    canSwitch = curApplyStepValue >= STEP_CREDIT_WANGLUOBAN;
                    break;
                default:
                    TooltipUtils.showShortToast(this, "征信流程步骤有误,请检查代码!" + curApplyStep);
                    break;
            }

            if (canSwitch) {// 有权限
                // 显示需要切换流程的提示
                boolean needConfirm;
                // Leaving any credit step always asks first. Otherwise only the move from step 100
                // back to 10 asks, and only while the apply step is at most 100: apply "100" asks,
                // while apply "200" switches directly.
                if (currentStep == STEP_CREDIT_WANGLUOBAN//
                        || currentStep == STEP_CREDIT_JIGOUBAN_1//
                        || currentStep == STEP_CREDIT_JIGOUBAN_2//
                        || currentStep == STEP_CREDIT_JIGOUBAN_3//
                        ) {// 切换当前流程到其他步骤
                    needConfirm = true;
                } else {
                    needConfirm = //
                            currentStep == STEP_CONTACT//
                                    && targetStep == STEP_BASIC_INFO//
                                    && curApplyStepValue <= STEP_CONTACT;
                }

                if (needConfirm) {// 确认提示
                    // The switch happens only on OK; cancel leaves currentStep as it was.
                    TooltipUtils.showDialog(this,//
                            getString(R.string.dialog_info_title_hint), //
                            getString(R.string.title_tips_change_other_step_info_hint),//
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setCurrentStep(targetStep);
                                }
                            }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), true, true
                    );
                } else {// 不需要确认提示,直接跳转
                    setCurrentStep(targetStep);
                }
            }
        }
    }


    /**
     * 进入流程步骤,会检查当前订单状态
     */
    public void resumeApplyStep() {

        // 0 marks no resumable step. Only order status "1" is looked at; within it, "110" and
        // unlisted apply steps keep 0, just like any other status.
        int step = 0;
        if ("1".equals(userInfo.getCurOrderStatus())) {
            switch (userInfo.getCurApplyStep()) {
                case "10":
                    step = STEP_BASIC_INFO;
                    break;
                case "100":
                    step = STEP_CONTACT;
                    break;
                case "200":
                    step = STEP_CREDIT_WANGLUOBAN;
                    break;
                case "240":
                    step = STEP_CREDIT_JIGOUBAN_1;
                    break;
                case "260":
                    step = STEP_CREDIT_JIGOUBAN_2;
                    break;
                case "280":
                    step = STEP_CREDIT_JIGOUBAN_3;
                    break;
            }
            // A mapped step is shown through setCurrentStep, which does nothing if that step is
            // already current; the activity stays open either way.
            if (step > 0) {
                setCurrentStep(step);
                return;
            }
        }

        // 进入其他界面
        userInfo.launchOtherActivityByOrderStatus(this, null);
        finish();
    }

}
