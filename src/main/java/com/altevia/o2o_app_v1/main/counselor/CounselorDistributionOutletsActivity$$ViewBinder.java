/*
 * Binds the six views of the outlet-choice layout onto the activity's fields and routes
 * confirm-button clicks to the activity's onClick. The confirm button's id is resolved once for
 * both its field and its click listener. unbind nulls all six fields.
 */
package com.altevia.o2o_app_v1.main.counselor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class CounselorDistributionOutletsActivity$$ViewBinder<T extends CounselorDistributionOutletsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_counselor_distribution_outlets_activity_phone, "field 'tvCounselorDistributionOutletsActivityPhone'");
    target.phoneText = finder.castView(view, R.id.tv_counselor_distribution_outlets_activity_phone, "field 'tvCounselorDistributionOutletsActivityPhone'");
    view = finder.findRequiredView(source, R.id.tv_counselor_apply_distribution_outlets_activity_address, "field 'tvCounselorApplyDistributionOutletsActivityAddress'");
    target.addressText = finder.castView(view, R.id.tv_counselor_apply_distribution_outlets_activity_address, "field 'tvCounselorApplyDistributionOutletsActivityAddress'");
    // The description names both the field and the click method, because this one lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.btn_counselor_distribution_outlets_activity_sure, "field 'btnCounselorDistributionOutletsActivitySure' and method 'onClick'");
    target.sureButton = finder.castView(view, R.id.btn_counselor_distribution_outlets_activity_sure, "field 'btnCounselorDistributionOutletsActivitySure'");
    // ButterKnife's debouncing listener drops further clicks until the main looper's next pass, so
    // rapid double taps call onClick once and start one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final and captured, so the listener keeps calling this activity's onClick for
        // as long as the view holds the listener.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_counselor_distribution_outlets_activity_list, "field 'lvCounselorDistributionOutletsActivityList'");
    target.outletList = finder.castView(view, R.id.lv_counselor_distribution_outlets_activity_list, "field 'lvCounselorDistributionOutletsActivityList'");
    view = finder.findRequiredView(source, R.id.ll_counselor_distribution_outlets_root, "field 'llCounselorDistributionOutletsRoot'");
    target.rootLayout = finder.castView(view, R.id.ll_counselor_distribution_outlets_root, "field 'llCounselorDistributionOutletsRoot'");
    view = finder.findRequiredView(source, R.id.lv_counselor_distribution_outlets_no_store, "field 'lvCounselorDistributionOutletsNoStore'");
    target.noStoreList = finder.castView(view, R.id.lv_counselor_distribution_outlets_no_store, "field 'lvCounselorDistributionOutletsNoStore'");
  }

  @Override
  public void unbind(T target) {
    target.phoneText = null;
    target.addressText = null;
    target.sureButton = null;
    target.outletList = null;
    target.rootLayout = null;
    target.noStoreList = null;
  }
}
