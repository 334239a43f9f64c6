/*
 * Connects the activity's indicator views to its fields and to its click handling. bind looks up
 * each required view in source by id, casts it, and stores it in the target's stepButton and
 * stepIconFont fields. For the three step buttons it also attaches a listener that forwards to
 * onClickIndicator. unbind clears the same five fields, so the target stops holding the views.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class V4AlteviaApplyStepBaseFragmentActivity$$ViewBinder<T extends V4AlteviaApplyStepBaseFragmentActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the description string when source lacks the id, so the
        // layout must contain every id looked up here; the cast then gives the field its declared
        // type.
        view = (View) finder.findRequiredView(source, R.id.btn_v4_altevia_apply_step_indicator_1,
                "field 'mBtnV4AlteviaApplyStepIndicator_1' and method 'onClickIndicator'");
        target.stepButton1 = finder.castView(view, R.id.btn_v4_altevia_apply_step_indicator_1,
                "field 'mBtnV4AlteviaApplyStepIndicator_1'");
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a
        // quick double tap reaches onClickIndicator once; all three buttons share that handler,
        // which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIndicator(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_v4_altevia_apply_step_indicator_2,
                "field 'mBtnV4AlteviaApplyStepIndicator_2' and method 'onClickIndicator'");
        target.stepButton2 = finder.castView(view, R.id.btn_v4_altevia_apply_step_indicator_2,
                "field 'mBtnV4AlteviaApplyStepIndicator_2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIndicator(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_v4_altevia_apply_step_indicator_3,
                "field 'mBtnV4AlteviaApplyStepIndicator_3' and method 'onClickIndicator'");
        target.stepButton3 = finder.castView(view, R.id.btn_v4_altevia_apply_step_indicator_3,
                "field 'mBtnV4AlteviaApplyStepIndicator_3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIndicator(v);
            }
        });
        // The icon views only get fields and no listener, so tapping them does nothing here.
        target.stepIconFont1 = finder.castView(
                (View) finder.findRequiredView(source, R.id.icf_v4_altevia_apply_step_indicator_1,
                        "field 'mIcfV4AlteviaApplyStepIndicator_1'"), R.id.icf_v4_altevia_apply_step_indicator_1,
                "field 'mIcfV4AlteviaApplyStepIndicator_1'");
        target.stepIconFont2 = finder.castView(
                (View) finder.findRequiredView(source, R.id.icf_v4_altevia_apply_step_indicator_2,
                        "field 'mIcfV4AlteviaApplyStepIndicator_2'"), R.id.icf_v4_altevia_apply_step_indicator_2,
                "field 'mIcfV4AlteviaApplyStepIndicator_2'");
    }

    @Override
    public void unbind(T target) {
        // Reached from the activity's onDestroy through ButterKnife.unbind; after this, any use of
        // these fields, for example in updateStepIndicators, would hit null.
        target.stepButton1 = null;
        target.stepButton2 = null;
        target.stepButton3 = null;
        target.stepIconFont1 = null;
        target.stepIconFont2 = null;
    }
}
