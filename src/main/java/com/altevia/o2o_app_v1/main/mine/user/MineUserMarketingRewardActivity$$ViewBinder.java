/*
 * Binds the marketing reward screen: the balance and bank list text views go into the target's
 * fields, and the bank list, withdraw and account detail views each get a debouncing listener that
 * calls the same target.onClick(View), which tells them apart by id. All four views are required,
 * so a layout missing any of them fails at bind time.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineUserMarketingRewardActivity$$ViewBinder<T extends MineUserMarketingRewardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_marketing_reward_activity_balance, "field 'tvMineItemMarketingRewardActivityBalance'");
    target.balanceText = finder.castView(view, R.id.tv_mine_item_marketing_reward_activity_balance, "field 'tvMineItemMarketingRewardActivityBalance'");
    // The bank list view is both a field and a click source, so the same view instance is stored
    // and given a listener.
    view = finder.findRequiredView(source, R.id.tv_mine_item_marketing_reward_activity_bank_list, "field 'tvMineItemMarketingRewardActivityBankList' and method 'onClick'");
    target.bankListText = finder.castView(view, R.id.tv_mine_item_marketing_reward_activity_bank_list, "field 'tvMineItemMarketingRewardActivityBankList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This button only produces clicks, so no field is written for it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_mine_item_marketing_reward_activity_withdraw, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the withdraw button, this one is a click source only and forwards its view so the
    // switch in onClick can match its id.
    view = finder.findRequiredView(source, R.id.btn_mine_item_marketing_reward_activity_detail_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the two stored text view fields are cleared; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.balanceText = null;
    target.bankListText = null;
  }
}
