/*
 * Attaches click handling to the two choice rows of the select fragment. Each row is looked up by
 * id and given a debouncing listener that forwards the tap to target.onClick. No fields are
 * stored, so unbind has nothing to clear.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyQueryBankSelectFragment$$ViewBinder<T extends VACreditVerifyQueryBankSelectFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if this row is missing from the layout; the description names the
        // method the row serves.
        view = (View) finder.findRequiredView(source, R.id.ll_va_credit_verify_query_base_fragment_question, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_va_credit_verify_query_base_fragment_bankcard, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
