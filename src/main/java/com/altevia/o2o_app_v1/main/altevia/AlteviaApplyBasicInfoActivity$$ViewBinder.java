/*
 * Attaches the activity's layout views to its fields and sends four click targets to its onClick.
 * bind looks up each required view in source by id, casts it to the field's widget type and stores
 * it on target. Four views, two of which are also kept as fields, get a DebouncingOnClickListener
 * that passes the clicked view to target.onClick, where the activity switches on its id. unbind
 * clears the eight view fields set in bind but leaves the listeners on the views.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * Generic over T, so the same binder serves the activity or any subclass. It reaches the
 * activity's package-visible view fields and its public onClick directly.
 */
public class AlteviaApplyBasicInfoActivity$$ViewBinder<T extends AlteviaApplyBasicInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        ((T) target).educationInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_altevia_apply_basic_info_edu, "field 'etAlteviaApplyBasicInfoEdu'"), R.id.et_altevia_apply_basic_info_edu, "field 'etAlteviaApplyBasicInfoEdu'");
        ((T) target).maritalStatusInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_altevia_apply_basic_info_marital_status, "field 'etAlteviaApplyBasicInfoMaritalStatus'"), R.id.et_altevia_apply_basic_info_marital_status, "field 'etAlteviaApplyBasicInfoMaritalStatus'");
        ((T) target).salaryInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_altevia_apply_basic_info_cur_salary, "field 'etAlteviaApplyBasicInfoCurSalary'"), R.id.et_altevia_apply_basic_info_cur_salary, "field 'etAlteviaApplyBasicInfoCurSalary'");
        // Kept in a local because this view is both stored in a field and given a listener. The
        // description string names both uses so a missing id can be reported.
        View view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_basic_info_select_pay_status, "field 'btnAlteviaApplyBasicInfoSelectPayStatus' and method 'onClick'");
        ((T) target).payStatusButton = (Button) finder.castView(view, R.id.btn_altevia_apply_basic_info_select_pay_status, "field 'btnAlteviaApplyBasicInfoSelectPayStatus'");
        // A debouncing listener turns a rapid series of taps into a single doClick, so a double
        // tap on next does not validate and open the confirm dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((T) target).payBaseInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_altevia_apply_basic_info_pay_base, "field 'etAlteviaApplyBasicInfoPayBase'"), R.id.et_altevia_apply_basic_info_pay_base, "field 'etAlteviaApplyBasicInfoPayBase'");
        ((T) target).householdToggle = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.toggle_altevia_apply_basic_info_select_household_status, "field 'toggleAlteviaApplyBasicInfoSelectHouseholdStatus'"), R.id.toggle_altevia_apply_basic_info_select_household_status, "field 'toggleAlteviaApplyBasicInfoSelectHouseholdStatus'");
        View view2 = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_basic_info_next_step, "field 'btnAlteviaApplyBasicInfoNextStep' and method 'onClick'");
        ((T) target).nextStepButton = (Button) finder.castView(view2, R.id.btn_altevia_apply_basic_info_next_step, "field 'btnAlteviaApplyBasicInfoNextStep'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((T) target).payBaseLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_altevia_apply_basic_info_pay_base_root, "field 'llAlteviaApplyBasicInfoPayBaseRoot'"), R.id.ll_altevia_apply_basic_info_pay_base_root, "field 'llAlteviaApplyBasicInfoPayBaseRoot'");
        ((View) finder.findRequiredView(source, R.id.rl_altevia_apply_basic_info_cur_salary_details, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The two detail rows are looked up only to attach a listener and are not kept in
            // fields. Like the others, this listener forwards the view so onClick can tell the
            // rows apart by id.
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_altevia_apply_basic_info_pay_base_details, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared, so the activity stops holding its views after
     * destroy. The click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        ((T) target).educationInput = null;
        ((T) target).maritalStatusInput = null;
        ((T) target).salaryInput = null;
        ((T) target).payStatusButton = null;
        ((T) target).payBaseInput = null;
        ((T) target).householdToggle = null;
        ((T) target).nextStepButton = null;
        ((T) target).payBaseLayout = null;
    }
}
