/*
 * Connects the annotated fields of AlteviaApplyAllocateBusinessLobbyActivity to the views of its
 * layout, and wires a tap on the confirm button to the activity's onClick. bind looks up each view
 * by id in source, casts it to the field's type and stores it on the target. unbind sets the same
 * six fields back to null. The activity calls bind through ButterKnife.bind before it uses any
 * view, and calls unbind in onDestroy, so the fields are only set between those two calls.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyAllocateBusinessLobbyActivity$$ViewBinder<T extends AlteviaApplyAllocateBusinessLobbyActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted description, if this id is not in the layout. A
    // renamed or removed view therefore fails at bind time rather than showing up later as a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_counselor_distribution_outlets_activity_phone, "field 'tvCounselorDistributionOutletsActivityPhone'");
    target.storePhoneText = finder.castView(view, R.id.tv_counselor_distribution_outlets_activity_phone, "field 'tvCounselorDistributionOutletsActivityPhone'");
    view = finder.findRequiredView(source, R.id.tv_counselor_apply_distribution_outlets_activity_address, "field 'tvCounselorApplyDistributionOutletsActivityAddress'");
    target.storeAddressText = finder.castView(view, R.id.tv_counselor_apply_distribution_outlets_activity_address, "field 'tvCounselorApplyDistributionOutletsActivityAddress'");
    view = finder.findRequiredView(source, R.id.btn_counselor_distribution_outlets_activity_sure, "field 'btnCounselorDistributionOutletsActivitySure' and method 'onClick'");
    target.confirmButton = finder.castView(view, R.id.btn_counselor_distribution_outlets_activity_sure, "field 'btnCounselorDistributionOutletsActivitySure'");
    // The listener goes on the same view that was just cast into confirmButton.
    // DebouncingOnClickListener drops further taps until the main thread has posted back, so a
    // quick double tap runs onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.lv_counselor_distribution_outlets_activity_list, "field 'lvCounselorDistributionOutletsActivityList'");
    target.outletList = finder.castView(view, R.id.lv_counselor_distribution_outlets_activity_list, "field 'lvCounselorDistributionOutletsActivityList'");
    view = finder.findRequiredView(source, R.id.ll_counselor_distribution_outlets_root, "field 'llCounselorDistributionOutletsRoot'");
    target.rootLayout = finder.castView(view, R.id.ll_counselor_distribution_outlets_root, "field 'llCounselorDistributionOutletsRoot'");
    view = finder.findRequiredView(source, R.id.lv_counselor_distribution_outlets_no_store, "field 'lvCounselorDistributionOutletsNoStore'");
    target.emptyListView = finder.castView(view, R.id.lv_counselor_distribution_outlets_no_store, "field 'lvCounselorDistributionOutletsNoStore'");
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays on the button
   * view.
   */
  @Override
  public void unbind(T target) {
    target.storePhoneText = null;
    target.storeAddressText = null;
    target.confirmButton = null;
    target.outletList = null;
    target.rootLayout = null;
    target.emptyListView = null;
  }
}
