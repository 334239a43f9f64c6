/*
 * Fills the apply-result screen's three view fields and wires its two buttons for ButterKnife.
 * Each view is looked up by id in the source and cast to its field's type. Both buttons forward to
 * the activity's single onClick, which tells them apart by view id. unbind clears the three
 * fields.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * Binds AlteviaApplyResultActivity's views and click handlers. ButterKnife.bind and
 * ButterKnife.unbind call into it.
 */
public class AlteviaApplyResultActivity$$ViewBinder<T extends AlteviaApplyResultActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The text passed to findRequiredView and castView only labels the failure if the id is
     * missing from the layout or its view has another type; it does not have to match the Java
     * field name.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_max_limit, "field 'tvAlteviaApplyResultMaxLimit'");
        target.maxLimitText = (TextView) finder.castView(view, R.id.tv_altevia_apply_result_max_limit, "field 'tvAlteviaApplyResultMaxLimit'");
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_result_handling_rate, "field 'tvAlteviaApplyResultHandlingRate'");
        target.handlingRateText = (TextView) finder.castView(view, R.id.tv_altevia_apply_result_handling_rate, "field 'tvAlteviaApplyResultHandlingRate'");
        view = (View) finder.findRequiredView(source, R.id.ll_altevia_apply_result_handling_rate_root, "field 'llAlteviaApplyResultHandlingRateRoot'");
        target.handlingRateRoot = (LinearLayout) finder.castView(view, R.id.ll_altevia_apply_result_handling_rate_root, "field 'llAlteviaApplyResultHandlingRateRoot'");
        // DebouncingOnClickListener drops a click that comes right after one it has just handled,
        // so a double tap runs doClick once.
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_result_apply_confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This button shares the same onClick as the confirm button, so the activity branches on
        // v.getId().
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_result_altevia_rating, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views, which are released with
     * the activity.
     */
    @Override
    public void unbind(T target) {
        target.maxLimitText = null;
        target.handlingRateText = null;
        target.handlingRateRoot = null;
    }
}
