/*
 * Connects the question fragment's two buttons to its fields and its click handler. bind looks
 * each view up by id, stores it on the target and attaches a listener that forwards the tap to
 * target.onClick. unbind clears both fields. findRequiredView reports a missing view using the
 * description string, so the layout must contain both ids.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class VACreditVerifyQueryBankQuestionFragment$$ViewBinder<T extends VACreditVerifyQueryBankQuestionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_va_credit_verify_query_bqf_forgot_answer,
                "field 'btnVaCreditVerifyQueryBqfForgotAnswer' and method 'onClick'");
        target.btnForgotAnswer = (Button) finder.castView(view, R.id.btn_va_credit_verify_query_bqf_forgot_answer,
                "field 'btnVaCreditVerifyQueryBqfForgotAnswer'");
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables, so one
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_va_credit_verify_query_bqf_forgot_confirm,
                "field 'btnVaCreditVerifyQueryBqfForgotConfirm' and method 'onClick'");
        target.btnForgotConfirm = (Button) finder.castView(view, R.id.btn_va_credit_verify_query_bqf_forgot_confirm,
                "field 'btnVaCreditVerifyQueryBqfForgotConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay attached to the views.
        target.btnForgotAnswer = null;
        target.btnForgotConfirm = null;
    }
}
