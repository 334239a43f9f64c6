/*
 * Wires HomeNotificationActivity's layout for ButterKnife. bind finds the required more button,
 * stores it in moreButton and sends its debounced clicks to onClick, which requests notifications
 * again. unbind clears the field when the activity's onDestroy calls ButterKnife.unbind.
 */
package com.altevia.o2o_app_v1.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class HomeNotificationActivity$$ViewBinder<T extends HomeNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.btn_home_notification_activity_more, "field 'btnHomeNotificationActivityMore' and method 'onClick'");
    target.moreButton = finder.castView(view, R.id.btn_home_notification_activity_more, "field 'btnHomeNotificationActivityMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.moreButton = null;
  }
}
