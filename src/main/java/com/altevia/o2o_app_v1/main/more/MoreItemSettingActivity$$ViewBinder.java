/*
 * Binds the three switches and two text views of MoreItemSettingActivity. Taps on the switches, on
 * the check text and on the exit button go to the activity's onClick(View). bind finds, casts and
 * stores each required view, then attaches a debounced listener that passes on the tapped view, so
 * onClick can switch on its id. The exit button is looked up only for its listener and has no
 * field, so unbind clears just five fields.
 */
package com.altevia.o2o_app_v1.main.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class MoreItemSettingActivity$$ViewBinder<T extends MoreItemSettingActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.switch_more_item_setting_loan, "field 'switchMoreItemSettingLoan' and method 'onClick'");
    target.switchLoan = finder.castView(view, R.id.switch_more_item_setting_loan, "field 'switchMoreItemSettingLoan'");
    // With a click listener on a switch, a single tap both toggles the switch and reaches onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.switch_more_item_setting_marketing, "field 'switchMoreItemSettingMarketing' and method 'onClick'");
    target.switchMarketing = finder.castView(view, R.id.switch_more_item_setting_marketing, "field 'switchMoreItemSettingMarketing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.switch_more_item_setting_activity, "field 'switchMoreItemSettingActivity' and method 'onClick'");
    target.switchActivity = finder.castView(view, R.id.switch_more_item_setting_activity, "field 'switchMoreItemSettingActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_more_item_setting_check, "field 'tvMoreItemSettingCheck' and method 'onClick'");
    target.checkText = finder.castView(view, R.id.tv_more_item_setting_check, "field 'tvMoreItemSettingCheck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      }
    );
    // The version text only displays a value and gets no listener.
    view = finder.findRequiredView(source, R.id.tv_more_item_setting_version, "field 'tvMoreItemSettingVersion'");
    target.versionText = finder.castView(view, R.id.tv_more_item_setting_version, "field 'tvMoreItemSettingVersion'");
    // Looked up only to attach the listener; no field holds this view.
    view = finder.findRequiredView(source, R.id.btn_more_item_setting_activity_exit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      }
    );
  }

  @Override
  public void unbind(T target) {
    target.switchLoan = null;
    target.switchMarketing = null;
    target.switchActivity = null;
    target.checkText = null;
    target.versionText = null;
  }
}
