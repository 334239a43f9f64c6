/*
 * Binds the views of the basic-info fragment's layout to the fragment's fields and routes clicks
 * to the fragment. `bind` looks up each view by resource id in `source`, casts it to the field's
 * type and stores it on `target`. For six views it also installs a debouncing click listener that
 * forwards to `target.onClick`; two of these, the help icons, are not stored in any field.
 * `unbind` clears every field that `bind` assigns but leaves the click listeners attached to the
 * views.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.ChildClickableLinearLayout;

/**
 * Generic over any subtype of the fragment, so one binder serves the fragment and its subclasses
 * without casting.
 */
public class V4AlteviaApplyBasicInfoFragment$$ViewBinder<T extends V4AlteviaApplyBasicInfoFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // `findRequiredView` fails with the quoted description if the id is missing from `source`,
        // and `castView` reports the same description if the view has another type. A layout
        // lacking any of these ids therefore fails at bind time rather than leaving a null field.
        target.etEducation = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_v4_altevia_apply_basic_info_edu, "field 'etV4AlteviaApplyBasicInfoEdu'"), R.id.et_v4_altevia_apply_basic_info_edu, "field 'etV4AlteviaApplyBasicInfoEdu'");
        target.etMaritalStatus = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_v4_altevia_apply_basic_info_marital_status, "field 'etV4AlteviaApplyBasicInfoMaritalStatus'"), R.id.et_v4_altevia_apply_basic_info_marital_status, "field 'etV4AlteviaApplyBasicInfoMaritalStatus'");
        target.etCurSalary = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_v4_altevia_apply_basic_info_cur_salary, "field 'etV4AlteviaApplyBasicInfoCurSalary'"), R.id.et_v4_altevia_apply_basic_info_cur_salary, "field 'etV4AlteviaApplyBasicInfoCurSalary'");
        // The view is kept in a local so one lookup both fills the field and receives the click
        // listener; the description mentions the method because the lookup serves both.
        View view = (View) finder.findRequiredView(source, R.id.et_v4_altevia_apply_basic_info_industry_type, "field 'getEtV4AlteviaApplyBasicInfoIndustryType' and method 'onClick'");
        target.etIndustryType = (EditText) finder.castView(view, R.id.et_v4_altevia_apply_basic_info_industry_type, "field 'getEtV4AlteviaApplyBasicInfoIndustryType'");
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // finished being handled. This prevents a double tap from running `onClick` twice, for
        // example opening the industry picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern for the pay-status button: the field and the click forwarding share one
        // lookup.
        view = (View) finder.findRequiredView(source, R.id.btn_v4_altevia_apply_basic_info_select_pay_status, "field 'btnV4AlteviaApplyBasicInfoSelectPayStatus' and method 'onClick'");
        target.btnPayStatus = (Button) finder.castView(view, R.id.btn_v4_altevia_apply_basic_info_select_pay_status, "field 'btnV4AlteviaApplyBasicInfoSelectPayStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text fields, toggles and containers from here to `childClickableLayout` are bound as
        // fields only. Their clicks are not forwarded, so the fragment reacts to them through its
        // own text watchers and listeners.
        target.etPayBase = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_v4_altevia_apply_basic_info_pay_base, "field 'etV4AlteviaApplyBasicInfoPayBase'"), R.id.et_v4_altevia_apply_basic_info_pay_base, "field 'etV4AlteviaApplyBasicInfoPayBase'");
        target.toggleHouseholdStatus = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.toggle_v4_altevia_apply_basic_info_select_household_status, "field 'toggleV4AlteviaApplyBasicInfoSelectHouseholdStatus'"), R.id.toggle_v4_altevia_apply_basic_info_select_household_status, "field 'toggleV4AlteviaApplyBasicInfoSelectHouseholdStatus'");
        target.toggleLocalMortgageStatus = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.toggle_v4_altevia_apply_basic_info_select_local_mortgage_status, "field 'toggleV4AlteviaApplyBasicInfoSelectLocalMortgageStatus'"), R.id.toggle_v4_altevia_apply_basic_info_select_local_mortgage_status, "field 'toggleV4AlteviaApplyBasicInfoSelectLocalMortgageStatus'");
        // The next-step button gets both a field, which the fragment uses to enable, relabel and
        // block it, and the forwarded click that starts validation.
        view = (View) finder.findRequiredView(source, R.id.btn_v4_altevia_apply_basic_info_next_step, "field 'btnV4AlteviaApplyBasicInfoNextStep' and method 'onClick'");
        target.btnNextStep = (Button) finder.castView(view, R.id.btn_v4_altevia_apply_basic_info_next_step, "field 'btnV4AlteviaApplyBasicInfoNextStep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlPayBaseRoot = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_v4_altevia_apply_basic_info_pay_base_root, "field 'rlV4AlteviaApplyBasicInfoPayBaseRoot'"), R.id.rl_v4_altevia_apply_basic_info_pay_base_root, "field 'rlV4AlteviaApplyBasicInfoPayBaseRoot'");
        target.toggleHireright = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.toggle_v4_altevia_apply_basic_info_select_hireright, "field 'toggleV4AlteviaApplyBasicInfoSelectHireright'"), R.id.toggle_v4_altevia_apply_basic_info_select_hireright, "field 'toggleV4AlteviaApplyBasicInfoSelectHireright'");
        target.etExpectAmount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_v4_altevia_apply_basic_info_expect_amount, "field 'etV4AlteviaApplyBasicInfoExpectAmount'"), R.id.et_v4_altevia_apply_basic_info_expect_amount, "field 'etV4AlteviaApplyBasicInfoExpectAmount'");
        // The work-city field is clickable rather than typed into; its click opens the lobby
        // chooser in the fragment's `onClick`.
        view = (View) finder.findRequiredView(source, R.id.et_v4_altevia_apply_basic_info_work_city, "field 'etV4AlteviaApplyBasicInfoWorkCity' and method 'onClick'");
        target.etWorkCity = (EditText) finder.castView(view, R.id.et_v4_altevia_apply_basic_info_work_city, "field 'etV4AlteviaApplyBasicInfoWorkCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llWorkCity = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_v4_altevia_apply_basic_info_work_city, "field 'llV4AlteviaApplyBasicInfoWorkCity'"), R.id.ll_v4_altevia_apply_basic_info_work_city, "field 'llV4AlteviaApplyBasicInfoWorkCity'");
        target.rlHireright = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_v4_altevia_apply_basic_info_select_hireright, "field 'rlV4AlteviaApplyBasicInfoSelectHireright'"), R.id.rl_v4_altevia_apply_basic_info_select_hireright, "field 'rlV4AlteviaApplyBasicInfoSelectHireright'");
        target.childClickableLayout = (ChildClickableLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ccll_v4_altevia_apply_basic_info, "field 'ccllV4AlteviaApplyBasicInfo'"), R.id.ccll_v4_altevia_apply_basic_info, "field 'ccllV4AlteviaApplyBasicInfo'");
        // The revenue-type toggle's forwarded click arrives after the toggle has already changed
        // its checked state.
        view = (View) finder.findRequiredView(source, R.id.toggle_v4_altevia_apply_basic_info_select_revenue_type, "field 'toggleV4AlteviaApplyBasicInfoSelectRevenueType' and method 'onClick'");
        target.toggleRevenueType = (ToggleButton) finder.castView(view, R.id.toggle_v4_altevia_apply_basic_info_select_revenue_type, "field 'toggleV4AlteviaApplyBasicInfoSelectRevenueType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.icf_v4_altevia_apply_basic_info_cur_salary_details, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The two help icons below are looked up only to attach click forwarding. Their
            // required lookup still fails if either id is absent.
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.icf_v4_altevia_apply_basic_info_pay_base_details, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etEducation = null;
        target.etMaritalStatus = null;
        target.etCurSalary = null;
        target.etIndustryType = null;
        target.btnPayStatus = null;
        target.etPayBase = null;
        target.toggleHouseholdStatus = null;
        target.toggleLocalMortgageStatus = null;
        target.btnNextStep = null;
        target.rlPayBaseRoot = null;
        target.toggleHireright = null;
        target.etExpectAmount = null;
        target.etWorkCity = null;
        target.llWorkCity = null;
        target.rlHireright = null;
        target.childClickableLayout = null;
        target.toggleRevenueType = null;
    }
}
