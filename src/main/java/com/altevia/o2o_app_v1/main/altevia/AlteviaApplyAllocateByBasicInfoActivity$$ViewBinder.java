/*
 * Connects the activity's seven view fields to the inflated layout and routes clicks on four of
 * those views to the activity's single onClick method. bind looks each view up by id, casts it to
 * the field's type and stores it on the target. unbind later clears the same fields. Each
 * description string passed to the finder names the field and, where present, the click method; it
 * serves only to identify the binding when a lookup or cast fails.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyAllocateByBasicInfoActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.altevia.AlteviaApplyAllocateByBasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws instead of returning null when the id is absent from the source, so
    // all seven views must exist in the layout before bind succeeds.
    View view;
    view = finder.findRequiredView(source, R.id.et_altevia_apply_allocate_by_basic_info_name, "field 'etAlteviaApplyAllocateByBasicInfoName'");
    target.nameEdit = finder.castView(view, R.id.et_altevia_apply_allocate_by_basic_info_name, "field 'etAlteviaApplyAllocateByBasicInfoName'");
    view = finder.findRequiredView(source, R.id.et_altevia_apply_allocate_by_basic_info_idcard, "field 'etAlteviaApplyAllocateByBasicInfoIdcard'");
    target.idcardEdit = finder.castView(view, R.id.et_altevia_apply_allocate_by_basic_info_idcard, "field 'etAlteviaApplyAllocateByBasicInfoIdcard'");
    view = finder.findRequiredView(source, R.id.et_altevia_apply_allocate_by_basic_info_expected_money, "field 'etAlteviaApplyAllocateByBasicInfoExpectedMoney'");
    target.expectedMoneyEdit = finder.castView(view, R.id.et_altevia_apply_allocate_by_basic_info_expected_money, "field 'etAlteviaApplyAllocateByBasicInfoExpectedMoney'");
    view = finder.findRequiredView(source, R.id.et_altevia_apply_allocate_by_basic_info_cur_city, "field 'etAlteviaApplyAllocateByBasicInfoCurCity' and method 'onClick'");
    target.curCityEdit = finder.castView(view, R.id.et_altevia_apply_allocate_by_basic_info_cur_city, "field 'etAlteviaApplyAllocateByBasicInfoCurCity'");
    // DebouncingOnClickListener filters out a repeat click that arrives before the first one has
    // been handled, then forwards the remaining click to target.onClick, which branches on the
    // view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_altevia_apply_allocate_by_basic_info_next_step, "field 'btnAlteviaApplyAllocateByBasicInfoNextStep' and method 'onClick'");
    target.nextStepButton = finder.castView(view, R.id.btn_altevia_apply_allocate_by_basic_info_next_step, "field 'btnAlteviaApplyAllocateByBasicInfoNextStep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The clear icon and the photo icon share this forwarding too. Which of the two is visible is
    // decided by the activity's text watcher, not here.
    view = finder.findRequiredView(source, R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_icon, "field 'ifvAlteviaApplyAllocateByBasicInfoIdcardIcon' and method 'onClick'");
    target.idcardIcon = finder.castView(view, R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_icon, "field 'ifvAlteviaApplyAllocateByBasicInfoIdcardIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_photo_icon, "field 'ifvAlteviaApplyAllocateByBasicInfoIdcardPhotoIcon' and method 'onClick'");
    target.idcardPhotoIcon = finder.castView(view, R.id.ifv_altevia_apply_allocate_by_basic_info_idcard_photo_icon, "field 'ifvAlteviaApplyAllocateByBasicInfoIdcardPhotoIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views themselves.
    target.nameEdit = null;
    target.idcardEdit = null;
    target.expectedMoneyEdit = null;
    target.curCityEdit = null;
    target.nextStepButton = null;
    target.idcardIcon = null;
    target.idcardPhotoIcon = null;
  }
}
