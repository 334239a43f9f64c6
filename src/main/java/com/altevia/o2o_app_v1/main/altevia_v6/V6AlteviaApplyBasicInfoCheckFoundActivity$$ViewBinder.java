/*
 * Binds the check-found screen's twelve views into the activity's fields, routes two help icons to
 * its onClick, and clears those fields again on unbind. bind looks up each id under the given
 * source, checks the view's type with castView and assigns it. The quoted text names the field or
 * method in the error raised when a required id is absent. Both click listeners call the same
 * target.onClick, which tells the icons apart by view id. bind must run before the activity reads
 * any of these fields.
 */
package com.altevia.o2o_app_v1.main.altevia_v6;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.ChildClickableLinearLayout;
import com.altevia.o2o_app_v1.view.RulerScrollView;

/**
 * Generic over T so the binder accepts the activity or any subclass of it; it writes straight into
 * the target's package-visible fields, which is why those fields carry no private modifier.
 */
public class V6AlteviaApplyBasicInfoCheckFoundActivity$$ViewBinder<T extends V6AlteviaApplyBasicInfoCheckFoundActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup here is required, so a layout lacking any of these ids fails during bind
        // instead of leaving a null field behind.
        target.goldBaseEditText = (EditText) finder.castView(
                finder.findRequiredView(source, R.id.et_v6_altevia_abicfa_gold_base, "field 'etV6AlteviaAbicfaGoldBase'"),
                R.id.et_v6_altevia_abicfa_gold_base, "field 'etV6AlteviaAbicfaGoldBase'");
        target.accumulationFoundEditText = (EditText) finder.castView(
                finder.findRequiredView(source,R.id.et_v6_altevia_abicfa_accumulationfound,"field 'etV6AlteviaAbicfaAccumulationFound'"),
                R.id.et_v6_altevia_abicfa_accumulationfound,"field 'etV6AlteviaAbicfaAccumulationFound'");
        // These assignments need no explicit cast, because castView's generic return type is
        // inferred from the field that receives it.
        target.socialRulerView = finder.castView(finder.findRequiredView(source, R.id.rv_v6_altevia_abicfa_ruler_view, "field 'rvV6AlteviaAbicfaRulerView'"),R.id.rv_v6_altevia_abicfa_ruler_view,"field 'rvV6AlteviaAbicfaRulerView'");
        target.accumulationFoundRulerView = finder.castView(finder.findRequiredView(source,R.id.rv_v6_altevia_abicfa_ruler_view_accumulationfound,"field 'rvV6AlteviaAbicfaRulerViewAccumulationFound'"),R.id.rv_v6_altevia_abicfa_ruler_view_accumulationfound,"field 'rvV6AlteviaAbicfaRulerViewAccumulationFound'");
        target.socialSeekBar = finder.castView(finder.findRequiredView(source,R.id.sb_v6_altevia_abicfa_social_bar,"field 'sbV6AlteviaAbicfaSocialBar'"),R.id.sb_v6_altevia_abicfa_social_bar,"field 'sbV6AlteviaAbicfaSocialBar'");
        target.accumulationFoundSeekBar = finder.castView(finder.findRequiredView(source,R.id.sb_v6_altevia_abicfa_accumulationfound_bar,"field 'sbV6AlteviaAbicfaAccumulationFoundBar'"),R.id.sb_v6_altevia_abicfa_accumulationfound_bar,"field 'sbV6AlteviaAbicfaAccumulationFoundBar'");
        target.socialStatusSimpleText = finder.castView(finder.findRequiredView(source,R.id.tv_v6_altevia_abicfa_social_status_simple,"field 'tvV6AlteviaAbicfaSocialStatusSimple'"),R.id.tv_v6_altevia_abicfa_social_status_simple,"field 'tvV6AlteviaAbicfaSocialStatusSimple'");
        target.socialStatusDetailsText = finder.castView(finder.findRequiredView(source,R.id.tv_v6_altevia_abicfa_social_status_details,"field 'tvV6AlteviaAbicfaSocialStatusDetails'"),R.id.tv_v6_altevia_abicfa_social_status_details,"field 'tvV6AlteviaAbicfaSocialStatusDetails'");
        target.accumulationFoundStatusSimpleText = finder.castView(finder.findRequiredView(source,R.id.tv_v6_altevia_abicfa_accumulationfound_status_simple,"field 'tvV6AlteviaAbicfaAccumulationFoundStatusSimple'"),R.id.tv_v6_altevia_abicfa_accumulationfound_status_simple,"field 'tvV6AlteviaAbicfaAccumulationFoundStatusSimple'");
        target.accumulationFoundStatusDetailsText = finder.castView(finder.findRequiredView(source,R.id.tv_v6_altevia_abicfa_accumulationfound_status_details,"field 'tvV6AlteviaAbicfaAccumulationFoundStatusDetails'"),R.id.tv_v6_altevia_abicfa_accumulationfound_status_details,"field 'tvV6AlteviaAbicfaAccumulationFoundStatusDetails'");
        target.socialRootLayout = finder.castView(finder.findRequiredView(source, R.id.ccll_v6_altevia_abicfa_gold_base_root, "field 'ccllV6AlteviaAbicfaGoldbaseRoot'"), R.id.ccll_v6_altevia_abicfa_gold_base_root, "field 'ccllV6AlteviaAbicfaGoldbaseRoot'");
        target.accumulationFoundRootLayout = finder.castView(finder.findRequiredView(source, R.id.ccll_v6_altevia_abicfa_accumulationfound_root, "field 'ccllV6AlteviaAbicfaAccumulationFoundRoot'"), R.id.ccll_v6_altevia_abicfa_accumulationfound_root, "field 'ccllV6AlteviaAbicfaAccumulationFoundRoot'");

        ((View) finder.findRequiredView(source, R.id.icf_v6_altevia_abicfa_gold_base, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The debouncing wrapper drops a second click posted before the first has been
                // handled, so a double tap opens only one input dialog.
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.icf_v6_altevia_abicfa_accumulationfound, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Shares the handler with the social base icon; the switch on the view id in
                // onClick decides which ruler the dialog edits.
                target.onClick(view);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Drops all twelve view references so the activity no longer reaches views of a torn-down
        // layout; the click listeners attached in bind stay on their views.
        target.goldBaseEditText = null;
        target.accumulationFoundEditText = null;
        target.socialRulerView = null;
        target.accumulationFoundRulerView = null;
        target.socialSeekBar = null;
        target.accumulationFoundSeekBar = null;
        target.socialStatusSimpleText = null;
        target.socialStatusDetailsText = null;
        target.accumulationFoundStatusSimpleText = null;
        target.accumulationFoundStatusDetailsText = null;
        target.socialRootLayout = null;
        target.accumulationFoundRootLayout = null;
    }
}
