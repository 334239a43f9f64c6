/*
 * Wires the bill-details "more" button for ButterKnife. bind finds the required button and gives
 * it a debouncing listener that calls the activity's onClick(). unbind has nothing to clear
 * because no field is bound.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineUserBillDetailsActivity$$ViewBinder<T extends MineUserBillDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_mine_item_bill_details_activity_more, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
