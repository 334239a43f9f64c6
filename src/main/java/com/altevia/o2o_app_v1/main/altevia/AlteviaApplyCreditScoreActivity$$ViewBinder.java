/*
 * Looks up each required view of the credit-score screen by its resource id, casts it to the
 * field's widget type and stores it on the activity. It then attaches listeners to the confirm and
 * share buttons that both call the activity's single onClick method. The description string given
 * with each lookup names the field, and where relevant the method, so a view that is missing or
 * has the wrong type is reported against that field. Unbinding clears only the fields; the
 * listeners stay on the views.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.RiseNumberTextView;

/**
 * Binds the six views of AlteviaApplyCreditScoreActivity by id. It runs from ButterKnife.bind and
 * is reversed by ButterKnife.unbind.
 */
public class AlteviaApplyCreditScoreActivity$$ViewBinder<T extends AlteviaApplyCreditScoreActivity> implements ButterKnife.ViewBinder<T> {


    /**
     * The finder resolves every id against the given source, so all six ids must exist in the
     * layout the activity has already set with setContentView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_credit_score_credit_score, "field 'tvAlteviaApplyCreditScoreCreditScore'");
        target.creditScoreView = (RiseNumberTextView) finder.castView(view, R.id.tv_altevia_apply_credit_score_credit_score, "field 'tvAlteviaApplyCreditScoreCreditScore'");
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_credit_score_person_percent, "field 'tvAlteviaApplyCreditScorePersonPercent'");
        target.personPercentView = (TextView) finder.castView(view, R.id.tv_altevia_apply_credit_score_person_percent, "field 'tvAlteviaApplyCreditScorePersonPercent'");
        // This view serves both a field and the onClick method, so its description names both, and
        // the same view object then receives the listener.
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_credit_score_confirm, "field 'btnAlteviaApplyCreditScoreConfirm' and method 'onClick'");
        target.confirmButton = (Button) finder.castView(view, R.id.btn_altevia_apply_credit_score_confirm, "field 'btnAlteviaApplyCreditScoreConfirm'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on confirm is
        // less likely to post the submit request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_credit_score_share, "field 'btnAlteviaApplyCreditScoreShare' and method 'onClick'");
        target.shareButton = (Button) finder.castView(view, R.id.btn_altevia_apply_credit_score_share, "field 'btnAlteviaApplyCreditScoreShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_altevia_apply_credit_score_anim, "field 'tvAlteviaApplyCreditScoreAnim'");
        target.animScoreView = (RiseNumberTextView) finder.castView(view, R.id.tv_altevia_apply_credit_score_anim, "field 'tvAlteviaApplyCreditScoreAnim'");
        view = (View) finder.findRequiredView(source, R.id.iv_altevia_apply_credit_score_anim, "field 'ivAlteviaApplyCreditScoreAnim'");
        target.animImageView = (ImageView) finder.castView(view, R.id.iv_altevia_apply_credit_score_anim, "field 'ivAlteviaApplyCreditScoreAnim'");
    }

    /**
     * The fields are set to null so the activity stops holding references to the views after
     * onDestroy; the click listeners set in bind are not removed.
     */
    @Override
    public void unbind(T target) {
        target.creditScoreView = null;
        target.personPercentView = null;
        target.confirmButton = null;
        target.shareButton = null;
        target.animScoreView = null;
        target.animImageView = null;
    }
}
