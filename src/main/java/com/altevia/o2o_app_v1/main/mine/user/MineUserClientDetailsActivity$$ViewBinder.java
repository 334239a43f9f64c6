/*
 * Binds the client-details activity's three tab buttons, their indicator views and the tab title
 * row for ButterKnife. Each button is looked up once, cast into its Button field and given a
 * debouncing listener. That listener passes the clicked view to the activity's onClick(View),
 * which tells the tabs apart by id. The indicator views and the title row are stored without
 * listeners.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MineUserClientDetailsActivity$$ViewBinder<T extends MineUserClientDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing, so every bound view
    // must exist in the activity's content view.
    view = (View) finder.findRequiredView(source, R.id.btn_main_item_client_details_list_apply, "field 'btnMainItemClientDetailsListApply' and method 'onClick'");
    target.btnApply = (Button) finder.castView(view, R.id.btn_main_item_client_details_list_apply, "field 'btnMainItemClientDetailsListApply'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewApply = (View) finder.findRequiredView(source, R.id.view_main_item_client_details_list_apply, "field 'viewMainItemClientDetailsListApply'");
    view = (View) finder.findRequiredView(source, R.id.btn_main_item_client_details_list_refund, "field 'btnMainItemClientDetailsListRefund' and method 'onClick'");
    target.btnRefund = (Button) finder.castView(view, R.id.btn_main_item_client_details_list_refund, "field 'btnMainItemClientDetailsListRefund'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewRefund = (View) finder.findRequiredView(source, R.id.view_main_item_client_details_list_refund, "field 'viewMainItemClientDetailsListRefund'");
    view = (View) finder.findRequiredView(source, R.id.btn_main_item_client_details_list_overdue, "field 'btnMainItemClientDetailsListOverdue' and method 'onClick'");
    target.btnOverdue = (Button) finder.castView(view, R.id.btn_main_item_client_details_list_overdue, "field 'btnMainItemClientDetailsListOverdue'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewOverdue = (View) finder.findRequiredView(source, R.id.view_main_item_client_details_list_overdue, "field 'viewMainItemClientDetailsListOverdue'");
    // The title row must be declared as a LinearLayout in the layout, or castView fails with the
    // field description.
    target.titleRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_main_item_client_details_list_title_root, "field 'llMainItemClientDetailsListTitleRoot'"), R.id.ll_main_item_client_details_list_title_root, "field 'llMainItemClientDetailsListTitleRoot'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls all seven bound fields so the activity no longer holds its views after
    // unbinding.
    target.btnApply = null;
    target.viewApply = null;
    target.btnRefund = null;
    target.viewRefund = null;
    target.btnOverdue = null;
    target.viewOverdue = null;
    target.titleRoot = null;
  }
}
