/*
 * Connects the views of a MineDataActivity to its fields and click handler. bind looks up each
 * view id in source through the finder, casts it to the field's declared type and stores it on the
 * target. The five rows that have both a field and a handler, plus the mail and change-password
 * rows that have only a handler, each get a DebouncingOnClickListener forwarding to
 * target.onClick, so one method receives every row tap and tells them apart by view id. unbind
 * reverses only the field assignments and belongs after bind, once the views are no longer used.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * T is bounded by MineDataActivity so the binder can write its package-private fields directly,
 * which works only because both classes share this package.
 */
public class MineDataActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.mine.data.MineDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each field is set from the view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_mine_data_activity_portrait, "field 'ivMineDataActivityPortraitText'");
    // castView casts to the field's type, so a view of another class under this id fails here
    // instead of leaving a wrong-typed field; the description strings only feed such error
    // messages.
    target.portraitImage = finder.castView(view, R.id.iv_mine_data_activity_portrait, "field 'ivMineDataActivityPortraitText'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_nickname_text, "field 'tvMineDataActivityNicknameText'");
    target.nicknameText = finder.castView(view, R.id.tv_mine_data_activity_nickname_text, "field 'tvMineDataActivityNicknameText'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_phone_text, "field 'tvMineDataActivityPhoneText'");
    target.phoneText = finder.castView(view, R.id.tv_mine_data_activity_phone_text, "field 'tvMineDataActivityPhoneText'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_mail_text, "field 'tvMineDataActivityMailText'");
    target.mailText = finder.castView(view, R.id.tv_mine_data_activity_mail_text, "field 'tvMineDataActivityMailText'");
    // The description names both a field and the method because this one view feeds both; the
    // listener below is attached to the same view object.
    view = finder.findRequiredView(source, R.id.rl_mine_data_activity_mine_credit_grade, "field 'rlMineDataActivityMineCreditGrade' and method 'onClick'");
    target.creditGradeLayout = finder.castView(view, R.id.rl_mine_data_activity_mine_credit_grade, "field 'rlMineDataActivityMineCreditGrade'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been dispatched, so a fast double tap starts only one page or request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // Every row shares target.onClick, which switches on v.getId(), so a new row needs a case
        // there as well as a listener here.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ifv_mine_data_activity_nickname_icon, "field 'ifvMineDataActivityNicknameIcon'");
    target.nicknameIcon = finder.castView(view, R.id.ifv_mine_data_activity_nickname_icon, "field 'ifvMineDataActivityNicknameIcon'");
    // Setting a click listener also makes the view clickable; MineDataActivity later calls
    // setClickable(false) on this row for some user types, which only sticks because bind has
    // already run.
    view = finder.findRequiredView(source, R.id.rl_mine_data_activity_nickname, "field 'rlMineDataActivityNickname' and method 'onClick'");
    target.nicknameLayout = finder.castView(view, R.id.rl_mine_data_activity_nickname, "field 'rlMineDataActivityNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_data_activity_bank_card, "field 'rlMineDataActivityBankCard' and method 'onClick'");
    target.bankCardLayout = finder.castView(view, R.id.rl_mine_data_activity_bank_card, "field 'rlMineDataActivityBankCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_data_activity_introduce, "field 'rlMineDataActivityIntroduce' and method 'onClick'");
    target.introduceLayout = finder.castView(view, R.id.rl_mine_data_activity_introduce, "field 'rlMineDataActivityIntroduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ifv_mine_data_activity_portrait_icon, "field 'ifvMineDataActivityPortraitIcon'");
    target.portraitIcon = finder.castView(view, R.id.ifv_mine_data_activity_portrait_icon, "field 'ifvMineDataActivityPortraitIcon'");
    view = finder.findRequiredView(source, R.id.rl_mine_data_activity_portrait, "field 'rlMineDataActivityPortrait' and method 'onClick'");
    target.portraitLayout = finder.castView(view, R.id.rl_mine_data_activity_portrait, "field 'rlMineDataActivityPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_sale_level_position, "field 'tvMineDataActivitySaleLevelPosition'");
    target.saleLevelPositionText = finder.castView(view, R.id.tv_mine_data_activity_sale_level_position, "field 'tvMineDataActivitySaleLevelPosition'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_sale_number, "field 'tvMineDataActivitySaleNumber'");
    target.saleNumberText = finder.castView(view, R.id.tv_mine_data_activity_sale_number, "field 'tvMineDataActivitySaleNumber'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_sale_level, "field 'tvMineDataActivitySaleLevel'");
    target.saleLevelText = finder.castView(view, R.id.tv_mine_data_activity_sale_level, "field 'tvMineDataActivitySaleLevel'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_sale_department, "field 'tvMineDataActivitySaleDepartment'");
    target.saleDepartmentText = finder.castView(view, R.id.tv_mine_data_activity_sale_department, "field 'tvMineDataActivitySaleDepartment'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_sale_store_and_team, "field 'tvMineDataActivitySaleStoreAndTeam'");
    target.saleStoreAndTeamText = finder.castView(view, R.id.tv_mine_data_activity_sale_store_and_team, "field 'tvMineDataActivitySaleStoreAndTeam'");
    view = finder.findRequiredView(source, R.id.ll_mine_data_activity_postinfo, "field 'llMineDataActivityPostinfo'");
    target.postInfoLayout = finder.castView(view, R.id.ll_mine_data_activity_postinfo, "field 'llMineDataActivityPostinfo'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_sale_tips, "field 'tvMineDataActivitySaleTips'");
    target.saleTipsText = finder.castView(view, R.id.tv_mine_data_activity_sale_tips, "field 'tvMineDataActivitySaleTips'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_activity_tips_baseinfo, "field 'tvMineDataActivityTipsBaseInfo'");
    target.tipsBaseInfoText = finder.castView(view, R.id.tv_mine_data_activity_tips_baseinfo, "field 'tvMineDataActivityTipsBaseInfo'");
    // This row and the change-password row have no field, so only a listener is attached and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_mine_data_activity_mail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_data_activity_change_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every field set in bind so the target no longer holds the views; the click listeners
   * stay on the views themselves, and those anonymous listeners still refer to target.
   */
  @Override
  public void unbind(T target) {
    target.portraitImage = null;
    target.nicknameText = null;
    target.phoneText = null;
    target.mailText = null;
    target.creditGradeLayout = null;
    target.nicknameIcon = null;
    target.nicknameLayout = null;
    target.bankCardLayout = null;
    target.introduceLayout = null;
    target.portraitIcon = null;
    target.portraitLayout = null;
    target.saleLevelPositionText = null;
    target.saleNumberText = null;
    target.saleLevelText = null;
    target.saleDepartmentText = null;
    target.saleStoreAndTeamText = null;
    target.postInfoLayout = null;
    target.saleTipsText = null;
    target.tipsBaseInfoText = null;
  }
}
