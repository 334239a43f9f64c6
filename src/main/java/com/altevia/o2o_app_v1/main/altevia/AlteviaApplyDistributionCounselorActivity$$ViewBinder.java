/*
 * Wires the counselor screen's views and click handlers for ButterKnife. bind looks up each
 * required view in the inflated layout, casts it and stores it in the activity's package-visible
 * field, then attaches debounced click listeners to the call and chat buttons. unbind clears the
 * stored view references.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyDistributionCounselorActivity$$ViewBinder<T extends AlteviaApplyDistributionCounselorActivity> implements
		ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Reused for both buttons, which get a listener but no field.
		View view;
		// findRequiredView then castView: the quoted description is the text ButterKnife reports
		// if the view is missing or has the wrong type.
		target.photoView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_altevia_apply_distribution_counselor_activity_photo, "field 'ivAlteviaApplyDistributionCounselorActivityPhoto'"), R.id.iv_altevia_apply_distribution_counselor_activity_photo, "field 'ivAlteviaApplyDistributionCounselorActivityPhoto'");
		target.nameView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_distribution_counselor_activity_name, "field 'tvAlteviaApplyDistributionCounselorActivityName'"), R.id.tv_altevia_apply_distribution_counselor_activity_name, "field 'tvAlteviaApplyDistributionCounselorActivityName'");
		target.departmentView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_distribution_counselor_activity_department, "field 'tvAlteviaApplyDistributionCounselorActivityDepartment'"), R.id.tv_altevia_apply_distribution_counselor_activity_department, "field 'tvAlteviaApplyDistributionCounselorActivityDepartment'");
		target.phoneView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_distribution_counselor_activity_phone, "field 'tvAlteviaApplyDistributionCounselorActivityPhone'"), R.id.tv_altevia_apply_distribution_counselor_activity_phone, "field 'tvAlteviaApplyDistributionCounselorActivityPhone'");
		target.addressView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_distribution_counselor_activity_address, "field 'tvAlteviaApplyDistributionCounselorActivityAddress'"), R.id.tv_altevia_apply_distribution_counselor_activity_address, "field 'tvAlteviaApplyDistributionCounselorActivityAddress'");
		// The call button is only a click target, so it is looked up but not stored on the target.
		view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_distribution_counselor_activity_tel, "method 'onClick'");
		// DebouncingOnClickListener drops a repeat click that arrives before the previous one has
		// been handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
					View v) {
				// Both buttons forward to the same onClick, which tells them apart by view id.
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_distribution_counselor_activity_sms, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
					View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the listeners stay attached to the views.
		target.photoView = null;
		target.nameView = null;
		target.departmentView = null;
		target.phoneView = null;
		target.addressView = null;
	}
}
