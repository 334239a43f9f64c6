/*
 * Fills the four view fields of a bank card row holder from a row view, then clears them again on
 * unbind. bind runs a find-then-cast pair for each id, so the row layout must contain every one of
 * those views with the declared type.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListMineDataBankCardAdapter$ViewHolder$$ViewBinder<T extends ListMineDataBankCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source view, and castView fails when
    // the found view is not the declared type; the quoted field name is what appears in either
    // error.
    view = finder.findRequiredView(source, R.id.iv_list_mine_data_bank_card_activity_item_icon, "field 'ivListMineDataBankCardActivityItemIcon'");
    view = finder.castView(view, R.id.iv_list_mine_data_bank_card_activity_item_icon, "field 'ivListMineDataBankCardActivityItemIcon'");
    target.iconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_list_mine_data_bank_card_activity_item_bank, "field 'tvListMineDataBankCardActivityItemBank'");
    view = finder.castView(view, R.id.tv_list_mine_data_bank_card_activity_item_bank, "field 'tvListMineDataBankCardActivityItemBank'");
    target.bankNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_list_mine_data_bank_card_activity_item_number, "field 'tvListMineDataBankCardActivityItemNumber'");
    view = finder.castView(view, R.id.tv_list_mine_data_bank_card_activity_item_number, "field 'tvListMineDataBankCardActivityItemNumber'");
    target.numberView = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_list_mine_data_bank_card_activity_item, "field 'rlListLineMataBankCardActivityItem'");
    view = finder.castView(view, R.id.rl_list_mine_data_bank_card_activity_item, "field 'rlListLineMataBankCardActivityItem'");
    // The row layout is bound as a RelativeLayout because the adapter attaches the click listener
    // and the card tag to it.
    target.rowLayout = (RelativeLayout) view;
  }

  /**
   * Nulls the same four fields so the holder stops referencing the row views once unbound.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.bankNameView = null;
    target.numberView = null;
    target.rowLayout = null;
  }
}
