/*
 * Connects the activity's eleven radio fields (four RadioGroups and seven RadioButtons) to views
 * found by resource id, and later clears them. ButterKnife runs bind when the activity calls
 * ButterKnife.bind(this) in onCreate, and runs unbind when it calls ButterKnife.unbind(this) in
 * onDestroy. Both methods touch the same eleven fields, so adding a @Bind field to the activity
 * means adding a line to each.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;

import butterknife.ButterKnife;

import com.altevia.o2o_app_v1.R;

/**
 * The bound type is a type parameter limited to the activity, so one binder also serves
 * subclasses, whose inherited fields it fills the same way.
 */
public class AlteviaApplyBasicInfoCheckFoundActivity$$ViewBinder<T extends AlteviaApplyBasicInfoCheckFoundActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The source is searched for every id. Each field is set by direct assignment, which is why
     * the activity's bound fields cannot be private.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; it only carries the found view from
        // findRequiredView to castView.
        View view;
        // findRequiredView fails with an error if the id is absent, and castView fails if the view
        // is not the field's type. The quoted text only labels the field in those error messages.
        view = finder.findRequiredView(source, R.id.rg_altevia_apply_basic_info_cf_social_month_1, "field 'rgAlteviaApplyBasicInfoCfSocialMonth_1'");
        target.socialMonthGroup1 = finder.castView(view, R.id.rg_altevia_apply_basic_info_cf_social_month_1, "field 'rgAlteviaApplyBasicInfoCfSocialMonth_1'");
        view = finder.findRequiredView(source, R.id.rg_altevia_apply_basic_info_cf_social_month_2, "field 'rgAlteviaApplyBasicInfoCfSocialMonth_2'");
        target.socialMonthGroup2 = finder.castView(view, R.id.rg_altevia_apply_basic_info_cf_social_month_2, "field 'rgAlteviaApplyBasicInfoCfSocialMonth_2'");
        view = finder.findRequiredView(source, R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_1, "field 'rgAlteviaApplyBasicInfoCfAccumulationfundMonth_1'");
        target.accumulationFundGroup1 = finder.castView(view, R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_1, "field 'rgAlteviaApplyBasicInfoCfAccumulationfundMonth_1'");
        view = finder.findRequiredView(source, R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_2, "field 'rgAlteviaApplyBasicInfoCfAccumulationfundMonth_2'");
        target.accumulationFundGroup2 = finder.castView(view, R.id.rg_altevia_apply_basic_info_cf_accumulationfund_month_2, "field 'rgAlteviaApplyBasicInfoCfAccumulationfundMonth_2'");
        // The social button 0, found in the first social group, and the six accumulation-fund
        // buttons are bound one by one. The activity reads their checked state or switches their
        // enabled state directly, not through the groups.
        view = finder.findRequiredView(source, R.id.rb_altevia_apply_basic_info_cf_social_month_0, "field 'rbAlteviaApplyBasicInfoCfSocialMonth0'");
        target.socialMonthButton0 = finder.castView(view, R.id.rb_altevia_apply_basic_info_cf_social_month_0, "field 'rbAlteviaApplyBasicInfoCfSocialMonth0'");
        view = finder.findRequiredView(source, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_0, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth0'");
        target.accumulationFundButton0 = finder.castView(view, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_0, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth0'");
        view = finder.findRequiredView(source, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_1, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth1'");
        target.accumulationFundButton1 = finder.castView(view, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_1, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth1'");
        view = finder.findRequiredView(source, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_2, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth2'");
        target.accumulationFundButton2 = finder.castView(view, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_2, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth2'");
        view = finder.findRequiredView(source, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_3, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth3'");
        target.accumulationFundButton3 = finder.castView(view, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_3, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth3'");
        view = finder.findRequiredView(source, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_4, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth4'");
        target.accumulationFundButton4 = finder.castView(view, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_4, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth4'");
        view = finder.findRequiredView(source, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_5, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth5'");
        target.accumulationFundButton5 = finder.castView(view, R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_5, "field 'rbAlteviaApplyBasicInfoCfAccumulationfundMonth5'");
    }

    /**
     * Nulling every field drops the activity's references to its views after destruction, so any
     * later use of them fails fast with a null reference.
     */
    @Override
    public void unbind(T target) {
        target.socialMonthGroup1 = null;
        target.socialMonthGroup2 = null;
        target.accumulationFundGroup1 = null;
        target.accumulationFundGroup2 = null;
        target.socialMonthButton0 = null;
        target.accumulationFundButton0 = null;
        target.accumulationFundButton1 = null;
        target.accumulationFundButton2 = null;
        target.accumulationFundButton3 = null;
        target.accumulationFundButton4 = null;
        target.accumulationFundButton5 = null;
    }
}
