/*
 * Connects the bank card screen's layout views to the activity's fields and routes taps on the
 * submit button and the six icon views to the activity's single onClick method. bind resolves
 * every view from the source by resource id, casts it to the field's widget type and assigns it on
 * the target, then attaches a click listener where one is needed. unbind clears the same fields
 * afterwards, so bind must run before the activity touches any of them and unbind after it stops
 * doing so.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.IconFontView;

/**
 * Generic over the activity type so the same binding also covers subclasses of
 * MineDataAddBankCardActivity; the fields are reached directly, so they must not be private.
 */
public class MineDataAddBankCardActivity$$ViewBinder<T extends MineDataAddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails fast when the id is absent from the layout, and the quoted
    // description is the text that ButterKnife puts into that failure message.
    target.etBankName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_add_bank_card_activity_bank, "field 'etMineDataAddBankCardActivityBank'"), R.id.et_mine_data_add_bank_card_activity_bank, "field 'etMineDataAddBankCardActivityBank'");
    target.etAccountName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_add_bank_card_activity_name, "field 'etMineDataAddBankCardActivityName'"), R.id.et_mine_data_add_bank_card_activity_name, "field 'etMineDataAddBankCardActivityName'");
    target.etCardNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_add_bank_card_activity_card, "field 'etMineDataAddBankCardActivityCard'"), R.id.et_mine_data_add_bank_card_activity_card, "field 'etMineDataAddBankCardActivityCard'");
    // One local View variable is reused for every clickable view so that the same instance gets
    // both the typed field and the listener.
    View view;
    // The submit button is both stored and wired; its taps reach onClick, where the id decides
    // between validating and submitting.
    view = (View) finder.findRequiredView(source, R.id.btn_mine_data_add_bank_card_activity, "field 'btnMineDataAddBankCardActivity' and method 'onClick'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btn_mine_data_add_bank_card_activity, "field 'btnMineDataAddBankCardActivity'");
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap on submit does not
    // send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Each clear icon is stored so its visibility can be toggled by the text watchers, and wired
    // so a tap empties the matching field.
    view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_add_bank_card_activity_name_icon, "field 'ifvMineDataAddBankCardActivityNameIcon' and method 'onClick'");
    target.ifvNameIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_add_bank_card_activity_name_icon, "field 'ifvMineDataAddBankCardActivityNameIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_add_bank_card_activity_card_icon, "field 'ifvMineDataAddBankCardActivityCardIcon' and method 'onClick'");
    target.ifvCardIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_add_bank_card_activity_card_icon, "field 'ifvMineDataAddBankCardActivityCardIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The two photo icons start the camera flow for the ID card and for the bank card.
    view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_add_bank_card_activity_idCard_photo_icon, "field 'ifvMineDataAddBankCardActivityIdCardPhotoIcon' and method 'onClick'");
    target.ifvIdCardPhotoIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_add_bank_card_activity_idCard_photo_icon, "field 'ifvMineDataAddBankCardActivityIdCardPhotoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon, "field 'ifvMineDataAddBankCardActivityCardPhotoIcon' and method 'onClick'");
    target.ifvCardPhotoIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_add_bank_card_activity_card_photo_icon, "field 'ifvMineDataAddBankCardActivityCardPhotoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The branch text field has no click handler; only its clear icon just below does.
    target.etBankBranch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_add_bank_card_activity_bank_branch, "field 'etMineDataAddBankCardActivityBankBranch'"), R.id.et_mine_data_add_bank_card_activity_bank_branch, "field 'etMineDataAddBankCardActivityBankBranch'");
    view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_add_bank_card_activity_bank_branch_icon, "field 'ifvMineDataAddBankCardActivityBankBranchIcon' and method 'onClick'");
    target.ifvBankBranchIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_add_bank_card_activity_bank_branch_icon, "field 'ifvMineDataAddBankCardActivityBankBranchIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The ID card row is looked up only as a container so the activity can show it.
    target.rlIdCard = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_mine_data_add_bank_card_idcard, "field 'rlMineDataAddBankCardIdcard'"), R.id.rl_mine_data_add_bank_card_idcard, "field 'rlMineDataAddBankCardIdcard'");
    target.etIdCard = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mine_data_add_bank_card_activity_idCard, "field 'etMineDataAddBankCardActivityIdcard'"), R.id.et_mine_data_add_bank_card_activity_idCard, "field 'etMineDataAddBankCardActivityIdcard'");
    view = (View) finder.findRequiredView(source, R.id.ifv_mine_data_add_bank_card_activity_idCard_icon, "field 'getIfvMineDataAddBankCardActivityIdcardIcon' and method 'onClick'");
    target.ifvIdCardIcon = (IconFontView) finder.castView(view, R.id.ifv_mine_data_add_bank_card_activity_idCard_icon, "field 'getIfvMineDataAddBankCardActivityIdcardIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Nulls all thirteen bound fields so the activity no longer references its views after it is
   * torn down.
   */
  @Override
  public void unbind(T target) {
    target.etBankName = null;
    target.etAccountName = null;
    target.etCardNumber = null;
    target.btnSubmit = null;
    target.ifvNameIcon = null;
    target.ifvCardIcon = null;
    target.ifvIdCardPhotoIcon = null;
    target.ifvCardPhotoIcon = null;
    target.etBankBranch = null;
    target.ifvBankBranchIcon = null;
    target.rlIdCard = null;
    target.etIdCard = null;
    target.ifvIdCardIcon = null;
  }
}
