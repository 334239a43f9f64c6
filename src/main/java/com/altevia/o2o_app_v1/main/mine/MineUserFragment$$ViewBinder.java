/*
 * Connects the view fields and click handling of MineUserFragment to an inflated layout. bind
 * looks up each of 25 ids in source through the finder, casts each view to its field's declared
 * type and stores it on the target. For seven of those views it also installs a click listener
 * that forwards to target.onClick, which tells them apart by id. unbind sets the same 25 fields
 * back to null, so the fragment may touch them only between a bind and the next unbind.
 */
package com.altevia.o2o_app_v1.main.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * The type parameter lets this binder fill MineUserFragment or any subclass of it; every field
 * written here is assigned directly, so each must stay visible from this package.
 */
public class MineUserFragment$$ViewBinder<T extends com.altevia.o2o_app_v1.main.mine.MineUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each setOnClickListener call below must come right
    // after its own lookup so the listener lands on the view just found and not on a later one.
    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // ids fails here at bind time instead of later with a null field; the quoted text only feeds
    // that error message.
    view = finder.findRequiredView(source, R.id.iv_main_mine_fragment_head_portrait, "field 'ivMainMineFragmentHeadPortrait'");
    // castView converts to the type inferred from the assignment, SimpleDraweeView for this field;
    // a view of an incompatible class in the layout makes it throw, again naming the quoted text.
    target.headPortrait = finder.castView(view, R.id.iv_main_mine_fragment_head_portrait, "field 'ivMainMineFragmentHeadPortrait'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_head_name, "field 'tvMainMineFragmentHeadName'");
    target.headName = finder.castView(view, R.id.tv_main_mine_fragment_head_name, "field 'tvMainMineFragmentHeadName'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_head_phone_name, "field 'tvMainMineFragmentHeadPhoneName'");
    target.headPhoneName = finder.castView(view, R.id.tv_main_mine_fragment_head_phone_name, "field 'tvMainMineFragmentHeadPhoneName'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_head_phone_number, "field 'tvMainMineFragmentHeadPhoneNumber'");
    target.headPhoneNumber = finder.castView(view, R.id.tv_main_mine_fragment_head_phone_number, "field 'tvMainMineFragmentHeadPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_head_icon, "field 'tvMainMineFragmentHeadIcon'");
    target.headIcon = finder.castView(view, R.id.tv_main_mine_fragment_head_icon, "field 'tvMainMineFragmentHeadIcon'");
    // A description that mentions method 'onClick' marks a view that is both stored in a field and
    // given a listener; the same pattern repeats for both credit entries and four marketing
    // entries.
    view = finder.findRequiredView(source, R.id.rl_main_mine_fragment_head, "field 'rlMainMineFragmentHead' and method 'onClick'");
    target.headLayout = finder.castView(view, R.id.rl_main_mine_fragment_head, "field 'rlMainMineFragmentHead'");
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, so a fast double tap does not open the same screen or send the same request
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // target is final so the anonymous listener can capture it; all seven listeners call the
        // same onClick, which branches on v.getId().
        target.onClick(v);
      }
    });
    // This text view gets no listener; only the seven ids listed in the fragment's click
    // annotation do.
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_credit_apply_text, "field 'tvMainMineFragmentCreditApplyText'");
    target.creditApplyText = finder.castView(view, R.id.tv_main_mine_fragment_credit_apply_text, "field 'tvMainMineFragmentCreditApplyText'");
    view = finder.findRequiredView(source, R.id.btn_main_mine_fragment_credit_apply_text, "field 'btnMainMineFragmentCreditApplyText' and method 'onClick'");
    target.creditApplyButton = finder.castView(view, R.id.btn_main_mine_fragment_credit_apply_text, "field 'btnMainMineFragmentCreditApplyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Container layouts are bound so the fragment can switch each section between its apply state
    // and its detail state by visibility.
    view = finder.findRequiredView(source, R.id.ll_main_mine_fragment_credit, "field 'llMainMineFragmentCredit'");
    target.creditLayout = finder.castView(view, R.id.ll_main_mine_fragment_credit, "field 'llMainMineFragmentCredit'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_credit_text, "field 'tvMainMineFragmentCreditText'");
    target.creditText = finder.castView(view, R.id.tv_main_mine_fragment_credit_text, "field 'tvMainMineFragmentCreditText'");
    // The credit container is the one layout in the credit section that takes clicks; the fragment
    // routes it to the same handling as the credit apply button.
    view = finder.findRequiredView(source, R.id.rl_main_mine_fragment_credit, "field 'rlMainMineFragmentCredit' and method 'onClick'");
    target.creditContainer = finder.castView(view, R.id.rl_main_mine_fragment_credit, "field 'rlMainMineFragmentCredit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // The repayment views below are written only when the fragment shows the credit detail state,
    // yet they must exist in the layout for bind to succeed.
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_credit_repayment_date_date, "field 'tvMainMineFragmentCreditRepaymentDateDate'");
    target.repaymentDateText = finder.castView(view, R.id.tv_main_mine_fragment_credit_repayment_date_date, "field 'tvMainMineFragmentCreditRepaymentDateDate'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_credit_repayment_money_text, "field 'tvMainMineFragmentCreditRepaymentMoneyText'");
    target.repaymentMoneyLabel = finder.castView(view, R.id.tv_main_mine_fragment_credit_repayment_money_text, "field 'tvMainMineFragmentCreditRepaymentMoneyText'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_credit_repayment_money_money, "field 'tvMainMineFragmentCreditRepaymentMoneyMoney'");
    target.repaymentMoneyValue = finder.castView(view, R.id.tv_main_mine_fragment_credit_repayment_money_money, "field 'tvMainMineFragmentCreditRepaymentMoneyMoney'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_credit_repayment_amount_text, "field 'tvMainMineFragmentCreditRepaymentAmountText'");
    target.repaymentAmountLabel = finder.castView(view, R.id.tv_main_mine_fragment_credit_repayment_amount_text, "field 'tvMainMineFragmentCreditRepaymentAmountText'");
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_credit_repayment_amount_amount, "field 'tvMainMineFragmentCreditRepaymentAmountAmount'");
    target.repaymentAmountValue = finder.castView(view, R.id.tv_main_mine_fragment_credit_repayment_amount_amount, "field 'tvMainMineFragmentCreditRepaymentAmountAmount'");
    view = finder.findRequiredView(source, R.id.ll_main_mine_fragment_credit_detail, "field 'llMainMineFragmentCreditDetail'");
    target.creditDetailLayout = finder.castView(view, R.id.ll_main_mine_fragment_credit_detail, "field 'llMainMineFragmentCreditDetail'");
    // The marketing section mirrors the credit one: an apply button inside a layout, and a detail
    // layout whose reward and client rows take clicks.
    view = finder.findRequiredView(source, R.id.btn_main_mine_fragment_marketing_apply_text, "field 'btnMainMineFragmentMarketingApplyText' and method 'onClick'");
    target.marketingApplyButton = finder.castView(view, R.id.btn_main_mine_fragment_marketing_apply_text, "field 'btnMainMineFragmentMarketingApplyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_main_mine_fragment_marketing, "field 'llMainMineFragmentMarketing'");
    target.marketingLayout = finder.castView(view, R.id.ll_main_mine_fragment_marketing, "field 'llMainMineFragmentMarketing'");
    view = finder.findRequiredView(source, R.id.btn_main_mine_fragment_marketing_introduce, "field 'btnMainMineFragmentMarketingIntroduce' and method 'onClick'");
    target.marketingIntroduceButton = finder.castView(view, R.id.btn_main_mine_fragment_marketing_introduce, "field 'btnMainMineFragmentMarketingIntroduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_marketing_reward_money, "field 'tvMainMineFragmentMarketingRewardMoney'");
    target.marketingRewardMoney = finder.castView(view, R.id.tv_main_mine_fragment_marketing_reward_money, "field 'tvMainMineFragmentMarketingRewardMoney'");
    // The listener goes on the reward row layout, not on the amount text inside it, so a tap
    // anywhere in the row is handled.
    view = finder.findRequiredView(source, R.id.ll_main_mine_fragment_marketing_reward, "field 'llMainMineFragmentMarketingReward' and method 'onClick'");
    target.marketingRewardLayout = finder.castView(view, R.id.ll_main_mine_fragment_marketing_reward, "field 'llMainMineFragmentMarketingReward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_mine_fragment_marketing_client_client, "field 'tvMainMineFragmentMarketingClientClient'");
    target.marketingClientCount = finder.castView(view, R.id.tv_main_mine_fragment_marketing_client_client, "field 'tvMainMineFragmentMarketingClientClient'");
    view = finder.findRequiredView(source, R.id.ll_main_mine_fragment_marketing_client, "field 'llMainMineFragmentMarketingClient' and method 'onClick'");
    target.marketingClientLayout = finder.castView(view, R.id.ll_main_mine_fragment_marketing_client, "field 'llMainMineFragmentMarketingClient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_main_mine_fragment_marketing_detail, "field 'llMainMineFragmentMarketingDetail'");
    target.marketingDetailLayout = finder.castView(view, R.id.ll_main_mine_fragment_marketing_detail, "field 'llMainMineFragmentMarketingDetail'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views, and any fragment
   * code reading these fields must wait for the next bind.
   */
  @Override
  public void unbind(T target) {
    target.headPortrait = null;
    target.headName = null;
    target.headPhoneName = null;
    target.headPhoneNumber = null;
    target.headIcon = null;
    target.headLayout = null;
    target.creditApplyText = null;
    target.creditApplyButton = null;
    target.creditLayout = null;
    target.creditText = null;
    target.creditContainer = null;
    target.repaymentDateText = null;
    target.repaymentMoneyLabel = null;
    target.repaymentMoneyValue = null;
    target.repaymentAmountLabel = null;
    target.repaymentAmountValue = null;
    target.creditDetailLayout = null;
    target.marketingApplyButton = null;
    target.marketingLayout = null;
    target.marketingIntroduceButton = null;
    target.marketingRewardMoney = null;
    target.marketingRewardLayout = null;
    target.marketingClientCount = null;
    target.marketingClientLayout = null;
    target.marketingDetailLayout = null;
  }
}
