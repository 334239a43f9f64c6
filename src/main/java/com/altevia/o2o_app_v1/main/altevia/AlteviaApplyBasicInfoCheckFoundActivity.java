/*
 * Shows two choices, social month level and accumulation-fund month level, and returns the picks
 * to the basic-info fragment as JSON text. onCreate binds the views, puts in fixed defaults and
 * then attaches one shared listener to all four groups. The listener keeps one checked button per
 * pair. It also locks the accumulation-fund choice at its button 0 whenever social button 0 is
 * picked. The confirm button calls buildResult, which turns each picked button's tag into an index
 * into four string arrays.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyBasicInfoFragment;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick a social month level and an accumulation-fund month level, then returns both
 * to V4AlteviaApplyBasicInfoFragment. Each level is laid out as two RadioGroups, and the listener
 * below makes each pair behave as one group.
 */
public class AlteviaApplyBasicInfoCheckFoundActivity extends BaseActivity {

    /**
     * Key passed to finishWithResult along with the JSON text from buildResult.
     */
    public static final String FOUND_INFO_TAG = "tag_altevia_apply_basic_info_check_found_info";

    /**
     * Package-private rather than private because the view binder in this package assigns these
     * fields directly.
     */
    @Bind(R.id.rg_altevia_apply_basic_info_cf_social_month_1)
    RadioGroup socialMonthGroup1;
    @Bind(R.id.rg_altevia_apply_basic_info_cf_social_month_2)
    RadioGroup socialMonthGroup2;
    @Bind(R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_1)
    RadioGroup accumulationFundGroup1;
    @Bind(R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_2)
    RadioGroup accumulationFundGroup2;

    /**
     * Read by the listener to decide whether the accumulation-fund buttons are locked.
     */
    @Bind(R.id.rb_altevia_apply_basic_info_cf_social_month_0)
    RadioButton socialMonthButton0;
    /**
     * The six accumulation-fund buttons are always enabled or disabled together.
     */
    @Bind(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_0)
    RadioButton accumulationFundButton0;
    @Bind(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_1)
    RadioButton accumulationFundButton1;
    @Bind(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_2)
    RadioButton accumulationFundButton2;
    @Bind(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_3)
    RadioButton accumulationFundButton3;
    @Bind(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_4)
    RadioButton accumulationFundButton4;
    @Bind(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_5)
    RadioButton accumulationFundButton5;

    /**
     * One listener serves all four groups and branches on the group's id. Before clearing the
     * other group of a pair, it detaches that group's listener. Otherwise clearCheck would call
     * back for that group and clear the group the user just picked in.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (radioGroup.getId()) {
                case R.id.rg_altevia_apply_basic_info_cf_social_month_1:
                    // Picking social button 0 forces the accumulation-fund choice to its button 0.
                    // The check on the next lines runs this listener for accumulationFundGroup1,
                    // which clears accumulationFundGroup2, so only the forced button stays
                    // checked.
                    if (socialMonthButton0.isChecked()) {
                        socialMonthGroup2.setOnCheckedChangeListener(null);
                        socialMonthGroup2.clearCheck();
                        socialMonthGroup2.setOnCheckedChangeListener(checkedChangeListener);

                        accumulationFundGroup1.check(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_0);
                        accumulationFundButton0.setEnabled(false);
                        accumulationFundButton1.setEnabled(false);
                        accumulationFundButton2.setEnabled(false);
                        accumulationFundButton3.setEnabled(false);
                        accumulationFundButton4.setEnabled(false);
                        accumulationFundButton5.setEnabled(false);
                    } else {
                        socialMonthGroup2.setOnCheckedChangeListener(null);
                        socialMonthGroup2.clearCheck();
                        socialMonthGroup2.setOnCheckedChangeListener(checkedChangeListener);

                        accumulationFundButton0.setEnabled(true);
                        accumulationFundButton1.setEnabled(true);
                        accumulationFundButton2.setEnabled(true);
                        accumulationFundButton3.setEnabled(true);
                        accumulationFundButton4.setEnabled(true);
                        accumulationFundButton5.setEnabled(true);
                    }
                    break;
                // Button 0 sits in the first social group, so a pick here is never button 0 and
                // always unlocks the accumulation-fund buttons.
                case R.id.rg_altevia_apply_basic_info_cf_social_month_2:
                    socialMonthGroup1.setOnCheckedChangeListener(null);
                    socialMonthGroup1.clearCheck();
                    socialMonthGroup1.setOnCheckedChangeListener(checkedChangeListener);

                    accumulationFundButton0.setEnabled(true);
                    accumulationFundButton1.setEnabled(true);
                    accumulationFundButton2.setEnabled(true);
                    accumulationFundButton3.setEnabled(true);
                    accumulationFundButton4.setEnabled(true);
                    accumulationFundButton5.setEnabled(true);
                    break;
                // The accumulation-fund pairs only keep one button checked between them; they
                // never change any enabled state.
                case R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_1:
                    accumulationFundGroup2.setOnCheckedChangeListener(null);
                    accumulationFundGroup2.clearCheck();
                    accumulationFundGroup2.setOnCheckedChangeListener(checkedChangeListener);
                    break;
                case R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_2:
                    accumulationFundGroup1.setOnCheckedChangeListener(null);
                    accumulationFundGroup1.clearCheck();
                    accumulationFundGroup1.setOnCheckedChangeListener(checkedChangeListener);
                    break;
            }
        }
    };

    /* ********************************************************************************************** */
    /* ****************** Override Methods                                                     ****** */
    /* ********************************************************************************************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before binding, since the binder searches the activity's views,
        // and init needs the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.altevia_apply_basic_info_check_found_activity);

        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /* ********************************************************************************************** */
    /* ****************** UI Methods                                                           ****** */
    /* ********************************************************************************************** */

    private void init() {
        // Defaults are set before the listeners are attached, so the default checks do not call
        // the listener. For that reason resetDefaults sets the locked state itself.
        initTitleBar();

        resetDefaults();

        bindListeners();
    }

    private void initTitleBar() {
        // The right text acts as the confirm action. The left icon uses the title bar's default
        // listener.
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, R.id.tb_altevia_apply_credit_result_titlebar);
        titleBarBuilder.setTitle(R.string.title_altevia_apply_pay_fund).setRightText(R.string.title_altevia_sure).setLeftIcon(R.string.icon_arrow_left).setDefaultLeftListener()
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choices are read only when confirm is pressed. The JSON text, the
                        // key, the fragment class and 1 are handed to finishWithResult.
                        finishWithResult(AlteviaApplyBasicInfoCheckFoundActivity.this, FOUND_INFO_TAG, AlteviaApplyBasicInfoCheckFoundActivity.this.buildResult(), V4AlteviaApplyBasicInfoFragment.class, 1);
                    }
                });
    }

    /**
     * Sets the same state that the listener produces after social button 0 is picked: social 0,
     * accumulation-fund 0 checked, and all accumulation-fund buttons disabled.
     */
    private void resetDefaults() {
        socialMonthGroup1.check(R.id.rb_altevia_apply_basic_info_cf_social_month_0);
        socialMonthGroup2.clearCheck();
        accumulationFundGroup1.check(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_0);
        accumulationFundGroup2.clearCheck();
        accumulationFundButton0.setEnabled(false);
        accumulationFundButton1.setEnabled(false);
        accumulationFundButton2.setEnabled(false);
        accumulationFundButton3.setEnabled(false);
        accumulationFundButton4.setEnabled(false);
        accumulationFundButton5.setEnabled(false);
    }

    private void bindListeners() {
        socialMonthGroup1.setOnCheckedChangeListener(checkedChangeListener);
        socialMonthGroup2.setOnCheckedChangeListener(checkedChangeListener);
        accumulationFundGroup1.setOnCheckedChangeListener(checkedChangeListener);
        accumulationFundGroup2.setOnCheckedChangeListener(checkedChangeListener);
    }

    private String buildResult() {
        // getCheckedRadioButtonId gives -1 when nothing is checked in a group. The listener leaves
        // only one group of each pair checked, so a negative id means the pick is in the second
        // group. Example: a pick in socialMonthGroup2 clears group 1, so checkedId1 becomes -1 and
        // group 2's id is used.
        int checkedId1 = socialMonthGroup1.getCheckedRadioButtonId();
        if (checkedId1 < 0) {
            checkedId1 = socialMonthGroup2.getCheckedRadioButtonId();
        }

        int checkedId2 = accumulationFundGroup1.getCheckedRadioButtonId();
        if (checkedId2 < 0) {
            checkedId2 = accumulationFundGroup2.getCheckedRadioButtonId();
        }

        // Each button's tag must be an integer string within the arrays' length. Otherwise
        // parseInt or the array lookup throws. For example, tag "2" gives index 2.
        RadioButton rb1 = (RadioButton) findViewById(checkedId1);
        RadioButton rb2 = (RadioButton) findViewById(checkedId2);
        int index1 = Integer.parseInt(rb1.getTag().toString());
        int index2 = Integer.parseInt(rb2.getTag().toString());

        // Each choice is stored twice, as a code and as a display label, taken at the same index
        // from parallel arrays. The code arrays and the label arrays must therefore list levels in
        // the same order.
        Map<String, String> results = new HashMap<>();
        results.put("socialMonth", getResources().getStringArray(R.array.type_social_month_level_code)[index1]);
        results.put("accumulationFundMonth", getResources().getStringArray(R.array.type_accumulation_fund_month_level_code)[index2]);
        results.put("socialMonth_SHOW_MSG", getResources().getStringArray(R.array.type_social_month_level)[index1]);
        results.put("accumulationFundMonth_SHOW_MSG", getResources().getStringArray(R.array.type_accumulation_fund_month_level)[index2]);
        // Returned as a JSON object text; the caller reads the four keys with JsonUtils.
        return new JSONObject(results).toString();
    }
}
