/*
 * Wires HomeNotificationDetailsActivity's layout for ButterKnife. bind finds the required title,
 * time and message text views and the confirm button, stores each in its matching field and sends
 * debounced confirm clicks to onConfirmClick with the clicked view. unbind nulls all four fields
 * once the activity's onDestroy calls ButterKnife.unbind.
 */
package com.altevia.o2o_app_v1.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class HomeNotificationDetailsActivity$$ViewBinder<T extends HomeNotificationDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description when an id is missing, so the layout
    // must keep all four ids.
    view = finder.findRequiredView(source, R.id.tv_home_notification_details_activity_title, "field 'tvHomeNotificationDetailsActivityTitle'");
    target.titleView = finder.castView(view, R.id.tv_home_notification_details_activity_title, "field 'tvHomeNotificationDetailsActivityTitle'");
    view = finder.findRequiredView(source, R.id.tv_home_notification_details_activity_time, "field 'tvHomeNotificationDetailsActivityTime'");
    target.timeView = finder.castView(view, R.id.tv_home_notification_details_activity_time, "field 'tvHomeNotificationDetailsActivityTime'");
    view = finder.findRequiredView(source, R.id.tv_home_notification_details_activity_message, "field 'tvHomeNotificationDetailsActivityMessage'");
    target.messageView = finder.castView(view, R.id.tv_home_notification_details_activity_message, "field 'tvHomeNotificationDetailsActivityMessage'");
    view = finder.findRequiredView(source, R.id.btn_home_notification_details_activity_comfirm, "field 'btnHomeNotificationDetailsActivityComfirm' and method 'OnBtnClick'");
    target.confirmButton = finder.castView(view, R.id.btn_home_notification_details_activity_comfirm, "field 'btnHomeNotificationDetailsActivityComfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on because onConfirmClick switches on its id.
        target.onConfirmClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.timeView = null;
    target.messageView = null;
    target.confirmButton = null;
  }
}
