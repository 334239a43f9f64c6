/*
 * Connects the reward fragment's money label and its two buttons. Both buttons call
 * target.onClick(view), which switches on the view id. unbind clears only the moneyView reference,
 * and the listeners stay attached.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineSOAMarketingRewardFragment$$ViewBinder<T extends MineSOAMarketingRewardFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.moneyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_mine_soa_marketing_reward_fragment_money, "field 'tvMainMineSoaMarketingRewardFragmentMoney'"), R.id.tv_main_mine_soa_marketing_reward_fragment_money, "field 'tvMainMineSoaMarketingRewardFragmentMoney'");
        ((View) finder.findRequiredView(source, R.id.btn_main_mine_soa_marketing_reward_fragment_withdraw, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_main_mine_soa_marketing_reward_fragment_account, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.moneyView = null;
    }
}
