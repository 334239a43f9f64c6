/*
 * Connects the home fragment to its inflated layout. bind looks up each required view in the
 * source by id and casts it into the matching field of the target. It also hooks the apply-limit
 * button and the credit-state layout to the target's onClick through debouncing listeners. unbind
 * clears the five view fields afterwards but leaves the click listeners in place on the views.
 */
package com.altevia.o2o_app_v1.main.home;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so a renamed id breaks binding at runtime instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.rl_main_home_fragment_products_apply_limit, "field 'rlMainHomeFragmentProducFtsApplyLimit'");
        target.applyLimitLayout = finder.castView(view, R.id.rl_main_home_fragment_products_apply_limit, "field 'rlMainHomeFragmentProducFtsApplyLimit'");
        view = (View) finder.findRequiredView(source, R.id.btn_main_home_fragment_products_apply_limit, "field 'btnMainHomeFragmentProductsApplyLimit' and method 'onClick'");
        target.applyLimitButton = finder.castView(view, R.id.btn_main_home_fragment_products_apply_limit, "field 'btnMainHomeFragmentProductsApplyLimit'");
        // The debouncing wrapper drops further clicks until the main thread has finished handling
        // the current one, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.creditStateText = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_fragment_history_credit_state, "field 'tvMainHomeFragmentHistoryCreditState'"), R.id.tv_main_home_fragment_history_credit_state, "field 'tvMainHomeFragmentHistoryCreditState'");
        target.loanMoneyTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_loan_money_title, "field 'tvMainHomeLoanMoneyTitle'"), R.id.tv_main_home_loan_money_title, "field 'tvMainHomeLoanMoneyTitle'");
        target.loanMoneyText = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_home_loan_money_text, "field 'tvMainHomeLoanMoneyText'"), R.id.tv_main_home_loan_money_text, "field 'tvMainHomeLoanMoneyText'");
        // This layout is wired for clicks only; no field keeps it.
        view = (View) finder.findRequiredView(source, R.id.rl_main_home_fragment_history_credit_state, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields is what lets the fragment's asynchronous callbacks notice that the
        // view is gone.
        target.applyLimitLayout = null;
        target.applyLimitButton = null;
        target.creditStateText = null;
        target.loanMoneyTitle = null;
        target.loanMoneyText = null;
    }
}
