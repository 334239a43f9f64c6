/*
 * Binds the credit score screen's views to the activity's fields and wires up the share button,
 * then clears those fields on teardown. bind looks up each required id in the inflated hierarchy
 * held by source through the finder, casts the view to the field's declared type and stores it on
 * target. Only the share button also gets a click listener. unbind nulls the same eleven fields,
 * so the activity must not touch them after it runs.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.RiseNumberTextView;

/**
 * Generic over the activity type, so subclasses of MineDataCreditScoreActivity can share this
 * wiring; it writes the activity's package-private fields directly, which only compiles from the
 * same package.
 */
public class MineDataCreditScoreActivity$$ViewBinder<T extends MineDataCreditScoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused for every lookup, and each found view is cast and assigned before
        // the next lookup overwrites it.
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, and castView fails in the same way if the view is not of the expected class, so
        // either problem stops the activity during binding.
        view = (View) finder.findRequiredView(source, R.id.tv_mine_data_altevia_apply_result_handling_rate, "field 'tvMineDataAlteviaApplyResultHandlingRate'");
        target.handlingRateText = (TextView) finder.castView(view, R.id.tv_mine_data_altevia_apply_result_handling_rate, "field 'tvMineDataAlteviaApplyResultHandlingRate'");
        view = (View) finder.findRequiredView(source, R.id.ll_mine_data_altevia_apply_result_handling_rate_root, "field 'llMineDataAlteviaApplyResultHandlingRateRoot'");
        target.handlingRateRoot = (LinearLayout) finder.castView(view, R.id.ll_mine_data_altevia_apply_result_handling_rate_root, "field 'llMineDataAlteviaApplyResultHandlingRateRoot'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_data_altevia_apply_result_max_limit, "field 'tvMineDataAlteviaApplyResultMaxLimit'");
        target.maxLimitText = (TextView) finder.castView(view, R.id.tv_mine_data_altevia_apply_result_max_limit, "field 'tvMineDataAlteviaApplyResultMaxLimit'");
        view = (View) finder.findRequiredView(source, R.id.iv_mine_data_altevia_apply_credit_score_anim, "field 'ivMineDataAlteviaApplyCreditScoreAnim'");
        target.creditScoreAnimImage = (ImageView) finder.castView(view, R.id.iv_mine_data_altevia_apply_credit_score_anim, "field 'ivMineDataAlteviaApplyCreditScoreAnim'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_data_altevia_apply_credit_score_anim, "field 'tvMineDataAlteviaApplyCreditScoreAnim'");
        target.creditScoreAnimText = (RiseNumberTextView) finder.castView(view, R.id.tv_mine_data_altevia_apply_credit_score_anim, "field 'tvMineDataAlteviaApplyCreditScoreAnim'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_data_altevia_apply_credit_score_credit_score, "field 'tvMineDataAlteviaApplyCreditScoreCreditScore'");
        target.creditScoreText = (RiseNumberTextView) finder.castView(view, R.id.tv_mine_data_altevia_apply_credit_score_credit_score, "field 'tvMineDataAlteviaApplyCreditScoreCreditScore'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_data_credit_score_person_percent, "field 'tvMineDataCreditScorePersonPercent'");
        target.personPercentText = (TextView) finder.castView(view, R.id.tv_mine_data_credit_score_person_percent, "field 'tvMineDataCreditScorePersonPercent'");
        // The listener must be attached here, while view still holds the share button, because the
        // next lookup reuses the variable.
        view = (View) finder.findRequiredView(source, R.id.btn_mine_data_credit_score_share, "field 'btnMineDataCreditScoreShare' and method 'onClick'");
        target.shareButton = (Button) finder.castView(view, R.id.btn_mine_data_credit_score_share, "field 'btnMineDataCreditScoreShare'");
        // DebouncingOnClickListener ignores taps that arrive while an earlier click is still being
        // handled, so a quick double tap opens the share board only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view through so the activity's onClick can switch on its id.
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_mine_data_credit_score_root, "field 'llMineDataCreditScoreRoot'");
        target.dataRoot = (LinearLayout) finder.castView(view, R.id.ll_mine_data_credit_score_root, "field 'llMineDataCreditScoreRoot'");
        view = (View) finder.findRequiredView(source, R.id.ll_mine_data_credit_score_no_data_root, "field 'llMineDataCreditScoreNoDataRoot'");
        target.noDataRoot = (LinearLayout) finder.castView(view, R.id.ll_mine_data_credit_score_no_data_root, "field 'llMineDataCreditScoreNoDataRoot'");
        view = (View) finder.findRequiredView(source, R.id.tv_mine_data_credit_score_empty_info, "field 'tvMineDataCreditScoreEmptyInfo'");
        target.emptyInfoText = (TextView) finder.castView(view, R.id.tv_mine_data_credit_score_empty_info, "field 'tvMineDataCreditScoreEmptyInfo'");
    }

    /**
     * Reached from the activity's onDestroy; it drops the view references so the destroyed
     * hierarchy is no longer held through these fields.
     */
    @Override
    public void unbind(T target) {
        target.handlingRateText = null;
        target.handlingRateRoot = null;
        target.maxLimitText = null;
        target.creditScoreAnimImage = null;
        target.creditScoreAnimText = null;
        target.creditScoreText = null;
        target.personPercentText = null;
        target.shareButton = null;
        target.dataRoot = null;
        target.noDataRoot = null;
        target.emptyInfoText = null;
    }
}
