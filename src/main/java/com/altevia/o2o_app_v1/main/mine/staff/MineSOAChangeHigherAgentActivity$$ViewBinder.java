/*
 * Connects the change-parent-agent screen's views to its activity. bind finds the two input fields
 * and the submit button by id, stores them in the target's fields and sends taps on the button to
 * the target's no-argument onClick. unbind drops the three references. The activity binds in
 * onCreate and unbinds in onDestroy, so the fields are only non-null between those calls.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineSOAChangeHigherAgentActivity$$ViewBinder<T extends MineSOAChangeHigherAgentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // and castView fails if the view is not an EditText.
        target.codeEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_soa_change_higher_agent_activity_code_text, "field 'etMineSoaChangeHigherAgentActivityCodeText'"), R.id.et_mine_soa_change_higher_agent_activity_code_text, "field 'etMineSoaChangeHigherAgentActivityCodeText'");
        target.reasonEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_soa_change_higher_agent_activity_reason_text, "field 'etMineSoaChangeHigherAgentActivityReasonText'"), R.id.et_mine_soa_change_higher_agent_activity_reason_text, "field 'etMineSoaChangeHigherAgentActivityReasonText'");
        View view = (View) finder.findRequiredView(source, R.id.btn_mine_soa_change_higher_agent_activity_sure, "field 'btnMineSoaChangeHigherAgentActivitySure' and method 'onClick'");
        target.submitButton = (Button) finder.castView(view, R.id.btn_mine_soa_change_higher_agent_activity_sure, "field 'btnMineSoaChangeHigherAgentActivitySure'");
        // The debouncing listener drops taps that arrive in quick succession, which limits
        // repeated submits from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays on the
        // button.
        target.codeEditText = null;
        target.reasonEditText = null;
        target.submitButton = null;
    }
}
