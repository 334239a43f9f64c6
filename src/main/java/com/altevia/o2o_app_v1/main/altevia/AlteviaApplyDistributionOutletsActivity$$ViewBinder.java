/*
 * Wires the outlet screen's two labels and its confirm button for ButterKnife. The confirm button
 * is both stored in a field and given a debounced click listener. unbind clears all three field
 * references.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyDistributionOutletsActivity$$ViewBinder<T extends AlteviaApplyDistributionOutletsActivity> implements
		ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.phoneView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_distribution_outlets_activity_phone, "field 'tvAlteviaApplyDistributionOutletsActivityPhone'"), R.id.tv_altevia_apply_distribution_outlets_activity_phone, "field 'tvAlteviaApplyDistributionOutletsActivityPhone'");
		target.addressView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_distribution_outlets_activity_address, "field 'tvAlteviaApplyDistributionOutletsActivityAddress'"), R.id.tv_altevia_apply_distribution_outlets_activity_address, "field 'tvAlteviaApplyDistributionOutletsActivityAddress'");
		// A single lookup serves both the sureButton field and the click binding, so the
		// description names both.
		view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_distribution_outlets_activity_sure, "field 'btnAlteviaApplyDistributionOutletsActivitySure' and method 'onClick'");
		target.sureButton = (Button) finder.castView(view, R.id.btn_altevia_apply_distribution_outlets_activity_sure, "field 'btnAlteviaApplyDistributionOutletsActivitySure'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(
					View v) {
				// Forwards to the activity's no-argument onClick, which submits the selected
				// store.
				target.onClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Listeners are left attached to the views; only the references are dropped.
		target.phoneView = null;
		target.addressView = null;
		target.sureButton = null;
	}
}
