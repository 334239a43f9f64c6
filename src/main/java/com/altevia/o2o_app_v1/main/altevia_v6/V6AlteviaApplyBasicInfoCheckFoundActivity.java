/*
 * Lets the user state how long social insurance and housing fund have been paid and the monthly
 * base for each, then returns the choices as JSON text. Two seek bars pick a duration level:
 * progress divided by 20 and capped at 5 indexes parallel label and code arrays, and releasing a
 * bar snaps it to the middle of its band. Each ruler writes its position into the matching edit
 * text, and the help icons open a dialog that scrolls a ruler to a rounded value. The fund
 * controls depend on the social ones: with social at level 0 the fund bar is disabled and reset.
 * onCreate binds views, loads the arrays and attaches listeners before restoring earlier choices
 * from the launching intent.
 */
package com.altevia.o2o_app_v1.main.altevia_v6;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyBasicInfoFragment;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.view.ChildClickableLinearLayout;
import com.altevia.o2o_app_v1.view.RulerScrollView;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.util.HashMap;
import java.util.Map;

/** 基本资料填写界面 背景调查操作面板 */
public class V6AlteviaApplyBasicInfoCheckFoundActivity extends BaseActivity {

    /** TAG : 传递补公积金 信息 */
    public static final String EXTRA_CHECK_FOUND_INFO = "tag_v6_altevia_apply_basic_info_check_found_info";
    /** 社保缴纳基数及补差公积金提示 */
    @Bind(R.id.et_v6_altevia_abicfa_gold_base)
    EditText goldBaseEditText;
    /**
     * Holds the fund base; like goldBaseEditText it is filled by its ruler's position listener and
     * read by isInputValid and buildResult.
     */
    @Bind(R.id.et_v6_altevia_abicfa_accumulationfound)
    EditText accumulationFoundEditText;
    /** 社保缴纳基数及补差公积金直尺 */
    @Bind(R.id.rv_v6_altevia_abicfa_ruler_view)
    RulerScrollView socialRulerView;
    /**
     * restoreFromIntent scrolls this ruler to the stored base only when the fund bar ends up above
     * zero, and to 0 otherwise.
     */
    @Bind(R.id.rv_v6_altevia_abicfa_ruler_view_accumulationfound)
    RulerScrollView accumulationFoundRulerView;
    /** 是否补社保SeekBar */
    @Bind(R.id.sb_v6_altevia_abicfa_social_bar)
    SeekBar socialSeekBar;
    /** 是否补公积金SeekBar */
    @Bind(R.id.sb_v6_altevia_abicfa_accumulationfound_bar)
    SeekBar accumulationFoundSeekBar;
    /** 是否补社保状态简单提示 */
    @Bind(R.id.tv_v6_altevia_abicfa_social_status_simple)
    TextView socialStatusSimpleText;
    /** 社保缴纳时间跨度详细信息 */
    @Bind(R.id.tv_v6_altevia_abicfa_social_status_details)
    TextView socialStatusDetailsText;
    /** 是否补公积金状态简单提示 */
    @Bind(R.id.tv_v6_altevia_abicfa_accumulationfound_status_simple)
    TextView accumulationFoundStatusSimpleText;
    /** 公积金缴纳时间跨度详细信息 */
    @Bind(R.id.tv_v6_altevia_abicfa_accumulationfound_status_details)
    TextView accumulationFoundStatusDetailsText;
    /**
     * Made child-clickable only while the social bar sits above level 0.
     */
    @Bind(R.id.ccll_v6_altevia_abicfa_gold_base_root)
    ChildClickableLinearLayout socialRootLayout;
    /**
     * Turned off on every release of the social bar, and turned on only when the fund bar itself
     * is released, or restored, above level 0.
     */
    @Bind(R.id.ccll_v6_altevia_abicfa_accumulationfound_root)
    ChildClickableLinearLayout accumulationFoundRootLayout;
    /** 社保缴纳记录等级列表 */
    private String[] socialMonthLevels = null;
    /** 社保缴纳记录等级code列表 */
    private String[] socialMonthLevelCodes = null;
    /** 公积金缴纳记录等级列表 */
    private String[] accumulationFundMonthLevels = null;
    /** 公积金缴纳记录等级code列表 */
    private String[] accumulationFundMonthLevelCodes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v6_altevia_apply_basic_info_check_found_activity);

        // Binding must come before initView, which reads every bound field; the unbind in
        // onDestroy releases them again.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /** 初始化组件 */
    private void initView() {
        setupTitleBar();

        // Listeners are attached before restoreFromIntent. When its setProgress calls change a
        // bar's value, they report to onProgressChanged, which fills in the status texts.
        initLevelDataAndListeners();

        restoreFromIntent();
    }

    /** 初始化标题栏 */
    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_result_titlebar)
                .setTitle(R.string.title_altevia_apply_pay_fund)
                .setRightText(R.string.title_altevia_sure)
                .setLeftIcon(R.string.icon_arrow_left)
                .setDefaultLeftListener()
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right-hand title text serves as the confirm button.
                        confirm();
                    }
                });
    }

    /** 确定按钮的处理 */
    private void confirm() {
        // On valid input, the JSON text from buildResult goes to finishWithResult under
        // EXTRA_CHECK_FOUND_INFO, along with the basic info fragment class and 1. Otherwise a
        // one-button dialog reports missing input and the screen stays open.
        if (isInputValid()) {
            finishWithResult(this,
                    V6AlteviaApplyBasicInfoCheckFoundActivity.EXTRA_CHECK_FOUND_INFO,
                    buildResult(), V4AlteviaApplyBasicInfoFragment.class, 1);
        } else {
            TooltipUtils.showDialog(this, null, getString(R.string.input_check_info_missing), null, null, getString(R.string.dialog_btn_ok), null);
        }
    }

    /** 初始化等级数据及相关的监听器 */
    private void initLevelDataAndListeners() {
        // Each array is read from resources only while still null, so a repeated call keeps what
        // was loaded. Labels and codes at the same index describe the same level, and every array
        // needs at least six entries because indices reach 5.
        if (null == socialMonthLevels) {
            socialMonthLevels = getResources().getStringArray(R.array.type_social_month_level);
        }
        if (null == socialMonthLevelCodes) {
            socialMonthLevelCodes = getResources().getStringArray(R.array.type_social_month_level_code);
        }
        if (null == accumulationFundMonthLevels) {
            accumulationFundMonthLevels = getResources().getStringArray(R.array.type_accumulation_fund_month_level);
        }
        if (null == accumulationFundMonthLevelCodes) {
            accumulationFundMonthLevelCodes = getResources().getStringArray(R.array.type_accumulation_fund_month_level_code);
        }
        // One listener serves both bars and tells them apart by view id.
        socialSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        accumulationFoundSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        socialRulerView.setOnPositionChangeListener(new RulerScrollView.IPositionChangeListener() {
            @Override
            public void onPositionChange(int position) {
                // Mirrors the ruler position into the edit text as plain digits, e.g. position
                // 3500 becomes "3500".
                goldBaseEditText.setText(String.format("%s", position));
            }
        });
        accumulationFoundRulerView.setOnPositionChangeListener(new RulerScrollView.IPositionChangeListener() {
            @Override
            public void onPositionChange(int position) {
                accumulationFoundEditText.setText(String.format("%s", position));
            }
        });
    }

    /** 从Intent中恢复数据 */
    private void restoreFromIntent() {
        Intent intent = getIntent();
        // Nothing is restored when the intent has no extras or no map under
        // EXTRA_CHECK_FOUND_INFO, and the controls keep their layout defaults.
        if (null != intent && null != intent.getExtras()) {
            final Map<String, String> map = (HashMap<String, String>) intent.getExtras().get(V6AlteviaApplyBasicInfoCheckFoundActivity.EXTRA_CHECK_FOUND_INFO);
            if (null != map) {
                // socialBase is the only base read back; the fund ruler below reuses it as well.
                String socialMonth = map.get("socialMonth");
                String accumulationFundMonth = map.get("accumulationFundMonth");
                final String socialBase = map.get("socialBase");
                /** 根据Code查找用户选择的社保缴纳时间跨度 */
                int i = 0;
                // Linear search for the stored code; when no code matches, i ends equal to the
                // array length.
                for (; i < socialMonthLevelCodes.length; i++) {
                    if (socialMonthLevelCodes[i].equals(socialMonth)) {
                        break;
                    }
                }
                /** 根据Code查找用户选择的公积金缴纳时间跨度 */
                int j = 0;
                for (; j < accumulationFundMonthLevelCodes.length; j++) {
                    if (accumulationFundMonthLevelCodes[j].equals(accumulationFundMonth)) {
                        break;
                    }
                }
                // Without social insurance no fund level is restored, matching
                // onStopTrackingTouch, which resets the fund bar when social drops to level 0.
                if (0 == i){
                    j = 0;
                }
                // Turns an index into the same snapped progress that onStopTrackingTouch sets: 0
                // stays 0, 5 becomes 120, and index 2 becomes 50, which divides back to index 2 in
                // onProgressChanged.
                final int socialMonthProgress = (0 == i ? 0 : (i == 5 ? 120 : (i * 20 + 10)));
                socialSeekBar.setProgress(socialMonthProgress);
                final int accumulationFundProgress = (0 == j ? 0 : (j == 5 ? 120 : (j * 20 + 10)));
                accumulationFoundSeekBar.setProgress(accumulationFundProgress);
                /** 恢复之前选择过的社保缴纳基数 */
                socialRulerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Queued with post so the scroll runs after the ruler has been laid out;
                        // socialBase must parse as an integer at this point.
                        int social = Integer.valueOf(socialBase);
                        socialRulerView.scrollToPosition(social);
                    }
                });
                socialRulerView.setIsAutoAlign(false);
                accumulationFoundRulerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the fund bar's progress when the runnable runs, after the branch
                        // below may already have zeroed it, and then uses 0 instead of socialBase.
                        int social =  Integer.valueOf(accumulationFoundSeekBar.getProgress() > 0 ? socialBase : "0");
                        accumulationFoundRulerView.scrollToPosition(social);
                    }
                });
                accumulationFoundRulerView.setIsAutoAlign(false);

                // Follows the same rules as releasing the social bar: above level 0 the fund bar
                // may move; at level 0 it is disabled, and both rulers and the fund texts are
                // reset.
                if (i > 0) {
                    /** 社保缴纳 */
                    socialRootLayout.setChildClickable(true);
                    accumulationFoundSeekBar.setEnabled(true);
                } else {
                    /** 社保未缴纳 */
                    socialRootLayout.setChildClickable(false);
                    socialRulerView.post(new Runnable() {
                        @Override
                        public void run() {
                            socialRulerView.scrollToPosition(0);
                        }
                    });
                    accumulationFoundSeekBar.setEnabled(false);
                    // i is 0 in this branch, so the fund bar goes to 0 and shows the level-0 label
                    // with the "no" status text.
                    accumulationFoundSeekBar.setProgress(i);
                    accumulationFoundStatusDetailsText.setText(accumulationFundMonthLevels[i]);
                    accumulationFoundStatusSimpleText.setText(i > 0 ? R.string.altevia_apply_basic_info_cf_accumulationfound_status_yes : R.string.altevia_apply_basic_info_cf_accumulationfound_status_no);
                    accumulationFoundRulerView.post(new Runnable() {
                        @Override
                        public void run() {
                            accumulationFoundRulerView.scrollToPosition(0);
                        }
                    });
                }
                /** 公积金缴纳 */
                accumulationFoundRootLayout.setChildClickable(accumulationFoundSeekBar.getProgress() > 0);
                // INVISIBLE hides a detail text at level 0 but keeps the space it takes in the
                // layout.
                socialStatusDetailsText.setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);
                accumulationFoundStatusDetailsText.setVisibility(j > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /** seekBar change listener */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Banding shared with buildResult: progress 0–19 is level 0, 20–39 level 1, and 100 or
            // more is capped at 5; e.g. 65 gives level 3.
            int index = (seekBar.getProgress() / 20);
            index = (index > 5) ? 5 : index;
            // Compares ids rather than objects, so the two bars need distinct ids in the layout.
            if (seekBar.getId() == socialSeekBar.getId()) {
                socialStatusDetailsText.setText(socialMonthLevels[index]);
                socialStatusDetailsText.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
                socialStatusSimpleText.setText(index > 0 ? R.string.altevia_apply_basic_info_cf_social_status_yes : R.string.altevia_apply_basic_info_cf_social_status_no);
            } else if (seekBar.getId() == accumulationFoundSeekBar.getId()) {
                accumulationFoundStatusDetailsText.setText(accumulationFundMonthLevels[index]);
                accumulationFoundStatusDetailsText.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
                accumulationFoundStatusSimpleText.setText(index > 0 ? R.string.altevia_apply_basic_info_cf_accumulationfound_status_yes : R.string.altevia_apply_basic_info_cf_accumulationfound_status_no);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the bar snaps to the middle of its 20-wide band, or to 0 or 120 at the
            // ends: 47 gives index 2 and becomes 50, and 105 gives 5 and becomes 120. The snapped
            // value re-enters onProgressChanged with the same index.
            int index = seekBar.getProgress() / 20;
            index = index > 5 ? 5 : index;
            if (index == 0){
                seekBar.setProgress(0);
            } else if (index == 5){
                seekBar.setProgress(120);
            } else {
                seekBar.setProgress(index * 20 + 10);
            }
            if (seekBar.getId() == socialSeekBar.getId()) {
                // Raising social above 0 enables the fund bar again but leaves the fund row off
                // until the fund bar itself is released above 0.
                if (index > 0) {
                    /** 社保缴纳 */
                    socialRootLayout.setChildClickable(true);
                    accumulationFoundSeekBar.setEnabled(true);
                    accumulationFoundRootLayout.setChildClickable(false);
                } else {
                    /** 社保未缴纳 */
                    socialRootLayout.setChildClickable(false);
                    socialRulerView.post(new Runnable() {
                        @Override
                        public void run() {
                            socialRulerView.scrollToPosition(0);
                        }
                    });
                    accumulationFoundSeekBar.setEnabled(false);
                    // index is 0 here, so this zeroes the fund bar. The fund detail text ends as
                    // GONE, dropping its space, whereas restoreFromIntent leaves it INVISIBLE.
                    accumulationFoundSeekBar.setProgress(index);
                    accumulationFoundStatusDetailsText.setText(accumulationFundMonthLevels[index]);
                    accumulationFoundStatusDetailsText.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
                    accumulationFoundStatusSimpleText.setText(index > 0 ? R.string.altevia_apply_basic_info_cf_accumulationfound_status_yes : R.string.altevia_apply_basic_info_cf_accumulationfound_status_no);
                    accumulationFoundRootLayout.setChildClickable(false);
                    accumulationFoundRulerView.post(new Runnable() {
                        @Override
                        public void run() {
                            accumulationFoundRulerView.scrollToPosition(0);
                        }
                    });
                }
            } else if (seekBar.getId() == accumulationFoundSeekBar.getId()) {
                // The fund bar affects only its own row, and its ruler returns to 0 when it is
                // released at level 0.
                if (index > 0) {
                    /** 公积金缴纳 */
                    accumulationFoundRootLayout.setChildClickable(true);
                } else {
                    accumulationFoundRootLayout.setChildClickable(false);
                    /** 公积金未缴纳 */
                    accumulationFoundRulerView.post(new Runnable() {
                        @Override
                        public void run() {
                            accumulationFoundRulerView.scrollToPosition(0);
                        }
                    });
                }
            }
        }
    };

    /** 输入信息的有效性检查 */
    private boolean isInputValid() {
        // Each bar above level 0 needs its base text to be a number greater than 0, and bars at 0
        // impose nothing. E.g. social at 50 with an empty base fails, and the fund check is then
        // skipped because valid is already false.
        boolean valid = true;
        /** 如果 社保选择元年以及以上 则基数 > 0 才合法 */
        if (socialSeekBar.getProgress() > 0) {
            String score = goldBaseEditText.getText().toString();
            if (CommonUtils.isEmpty(score) || !VerifyUtils.isNumber(score)) {
                valid = false;
            } else {
                if (Integer.parseInt(score) > 0) {
                    valid = true;
                } else {
                    valid = false;
                }
            }
        }
        /** 如果 公积金选择元年以及以上 则基数 > 0 才合法 */
        if (valid && accumulationFoundSeekBar.getProgress() > 0) {
            String score = accumulationFoundEditText.getText().toString();
            if (CommonUtils.isEmpty(score) || !VerifyUtils.isNumber(score)) {
                valid = false;
            } else {
                if (Integer.parseInt(score) > 0) {
                    valid = true;
                } else {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * 构造传递的结果数据
     * @return 结果数据封装报文
     */
    private String buildResult() {
        // Bands progress as onProgressChanged does, so the codes and labels sent match what the
        // user saw; e.g. progress 50 selects index 2 of each array.
        int socialProgressTemp = (socialSeekBar.getProgress() / 20);
        int socialProgress = (socialProgressTemp > 5 ? 5 : socialProgressTemp);
        int accumulationProgressTemp = (accumulationFoundSeekBar.getProgress() / 20);
        int accumulationProgress = (accumulationProgressTemp > 5 ? 5 : accumulationProgressTemp);
        Map<String, String> map = new HashMap<>();
        map.put("socialMonth", socialMonthLevelCodes[socialProgress]);
        map.put("accumulationFundMonth", accumulationFundMonthLevelCodes[accumulationProgress]);
        /** 添加提供给用户看的提示消息 */
        map.put("socialMonth_SHOW_MSG", socialMonthLevels[socialProgress]);
        map.put("accumulationFundMonth_SHOW_MSG", accumulationFundMonthLevels[accumulationProgress]);
        String socialBaseTemp = goldBaseEditText.getText().toString();
        String accumulationBaseTemp = accumulationFoundEditText.getText().toString();
        // A blank or non-numeric base counts as 0 here instead of failing.
        socialBaseTemp = (CommonUtils.isEmpty(socialBaseTemp) || !VerifyUtils.isNumber(socialBaseTemp) ? "0" : socialBaseTemp);
        accumulationBaseTemp = (CommonUtils.isEmpty(accumulationBaseTemp) || !VerifyUtils.isNumber(accumulationBaseTemp) ? "0" : accumulationBaseTemp);
        // Only one base is sent, the larger of the two: social 3000 and fund 5000 give socialBase
        // "5000".
        int base = Math.max(Integer.parseInt(socialBaseTemp), Integer.parseInt(accumulationBaseTemp));
        map.put("socialBase", String.valueOf(base));

        // The result is a JSON object text; the basic info page reads it by key.
        return new org.json.JSONObject(map).toString();
    }

    @OnClick({R.id.icf_v6_altevia_abicfa_gold_base, R.id.icf_v6_altevia_abicfa_accumulationfound})
    public void onClick(View view) {
        // The boolean passed on picks which edit text seeds the dialog and which ruler receives
        // its result; any other id is ignored.
        switch (view.getId()) {
            case R.id.icf_v6_altevia_abicfa_gold_base:
                showBaseInputDialog(true);
                break;
            case R.id.icf_v6_altevia_abicfa_accumulationfound:
                showBaseInputDialog(false);
                break;
        }
    }

    /** 点击补交基数帮助图标显示提示消息 */
    private void showBaseInputDialog(final boolean isGoldBase) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh layout is inflated for each dialog, so no text carries over from an earlier one
        // except the seed set below.
        View showLayout = inflater.inflate(R.layout.alert_dialog_show_input_social_base, null);
        final EditText editText = (EditText) showLayout.findViewById(R.id.et_alert_dialog_show_input_social_base);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values above 100000 become 100000, with the cursor moved to the end and a toast
                // shown. That setText re-enters this watcher, which then sees 100000 and leaves it
                // alone.
                String score = s.toString().trim();
                if (score.length() > 1) {
                    if ("0".equals(score)) {
                        editText.setText(null);
                    }
                }
                /** 判断输入的数值是否超过最大限额，如超过限额，则设置为限额 */
                if (!CommonUtils.isEmpty(score)) {
                    int baseScore = Integer.parseInt(score);
                    if (baseScore > 100000) {
                        editText.setText("100000");
                        editText.setSelection(editText.length());
                        TooltipUtils.showShortToast(V6AlteviaApplyBasicInfoCheckFoundActivity.this, getString(R.string.toast_pay_base_limit));
                    }
                }
            }
        });
        // Seeding happens after the watcher is added, so a seeded value above 100000 is capped as
        // well.
        editText.setText((isGoldBase ? goldBaseEditText.getText().toString() : accumulationFoundEditText.getText().toString()));
        editText.setSelection(editText.length());

        AlertDialog dialog = TooltipUtils.showDialog(this, getString(R.string.altevia_apply_basic_info_pay_base_hint), null, Gravity.NO_GRAVITY,
                showLayout,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input counts as 0, values from 1 to 99 rise to 100, and the result
                        // is floored to a multiple of 100: 50 gives 100, 250 gives 200, 0 stays 0.
                        // The value goes only to the ruler, and the edit text follows through the
                        // ruler's position listener.
                        String scoreStr = editText.getText().toString();
                        int score = Integer.parseInt((CommonUtils.isEmpty(scoreStr) ? "0" : scoreStr));
                        score = ((score < 100 && score > 0) ? 100 : score);
                        int finalTemp = (score / 100 * 100);
                        if (isGoldBase) {
                            socialRulerView.scrollToPosition(finalTemp);
                        } else {
                            accumulationFoundRulerView.scrollToPosition(finalTemp);
                        }
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel),
                false, false);
        /* 清除窗口的不可获取焦点标志，使对话框中的输入框可以接收输入；然后设置软键盘模式 */
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // ADJUST_RESIZE shrinks the dialog window to fit above the keyboard, and
        // STATE_ALWAYS_HIDDEN keeps the keyboard closed when the dialog first appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
