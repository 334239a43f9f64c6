/*
 * Fills the city, time, money and money type text fields of a bill detail row holder, then clears
 * them on unbind. Every view is required and must be a TextView; a missing id or a wrong type
 * makes bind fail with the quoted field name.
 */
package com.altevia.o2o_app_v1.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

public class ListMineItemBillDetailsAdapter$ViewHolder$$ViewBinder<T extends ListMineItemBillDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_bill_details_city, "field 'tvMineItemBillDetailsCity'");
    view = finder.castView(view, R.id.tv_mine_item_bill_details_city, "field 'tvMineItemBillDetailsCity'");
    target.cityView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_bill_details_time, "field 'tvMineItemBillDetailsTime'");
    view = finder.castView(view, R.id.tv_mine_item_bill_details_time, "field 'tvMineItemBillDetailsTime'");
    target.timeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_item_bill_details_money, "field 'tvMineItemBillDetailsMoney'");
    view = finder.castView(view, R.id.tv_mine_item_bill_details_money, "field 'tvMineItemBillDetailsMoney'");
    target.moneyView = (TextView) view;
    // The money type view gets only the "+" or "-" sign, which is kept apart from the amount text.
    view = finder.findRequiredView(source, R.id.tv_mine_item_bill_details_money_type, "field 'tvMineItemBillDetailsMoneyType'");
    view = finder.castView(view, R.id.tv_mine_item_bill_details_money_type, "field 'tvMineItemBillDetailsMoneyType'");
    target.moneyTypeView = (TextView) view;
  }

  /**
   * Clearing all four fields releases the row views held by the holder.
   */
  @Override public void unbind(T target) {
    target.cityView = null;
    target.timeView = null;
    target.moneyView = null;
    target.moneyTypeView = null;
  }
}
