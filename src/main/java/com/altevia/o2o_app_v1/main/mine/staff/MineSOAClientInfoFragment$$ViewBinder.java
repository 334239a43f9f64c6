/*
 * Connects the client-summary fragment's three count labels and three tappable views. bind stores
 * the labels in the target's fields and gives each of the three clickable views a listener that
 * calls target.onClick with the tapped view. The fragment then tells the three apart by view id.
 * unbind clears only the label references.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineSOAClientInfoFragment$$ViewBinder<T extends MineSOAClientInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with its quoted description if the id is missing, and castView fails
        // if the view is not a TextView.
        target.applyCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mine_soa_client_info_fragment_apply_client_number, "field 'tvMineSoaClientInfoFragmentApplyClientNumber'"), R.id.tv_mine_soa_client_info_fragment_apply_client_number, "field 'tvMineSoaClientInfoFragmentApplyClientNumber'");
        target.repaymentCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mine_soa_client_info_fragment_repayment_client_number, "field 'tvMineSoaClientInfoFragmentRepaymentClientNumber'"), R.id.tv_mine_soa_client_info_fragment_repayment_client_number, "field 'tvMineSoaClientInfoFragmentRepaymentClientNumber'");
        target.overdueCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mine_soa_client_info_fragment_overdue_client_number, "field 'tvMineSoaClientInfoFragmentOverdueClientNumber'"), R.id.tv_mine_soa_client_info_fragment_overdue_client_number, "field 'tvMineSoaClientInfoFragmentOverdueClientNumber'");
        ((View) finder.findRequiredView(source, R.id.rl_mine_soa_client_info_fragment_apply_client, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_mine_soa_client_info_fragment_repayment_client, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_mine_soa_client_info_fragment_overdue_client, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listeners set in bind stay on their views after the labels are cleared.
        target.applyCountView = null;
        target.repaymentCountView = null;
        target.overdueCountView = null;
    }
}
