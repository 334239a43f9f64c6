/*
 * Binds this activity's views for ButterKnife. bind looks up fourteen required views in the given
 * source and stores each one in a field of the target. It gives five of them a debouncing listener
 * that forwards the tapped view to target.onClick, so the target's single switch tells them apart
 * by id. unbind nulls the same fourteen fields. findRequiredView throws when an id is absent from
 * the layout, so the inflated layout must contain every id used here.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * Writes the target's package-visible fields directly, so renaming or retyping a bound field in
 * the activity means changing the matching assignment here as well.
 */
public class AlteviaApplyCreditVerifyJiGouBanActivity$$ViewBinder<T extends AlteviaApplyCreditVerifyJiGouBanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for each clickable lookup, so the field and the listener set
        // just after it always refer to the same View instance.
        View view;
        // The quoted description only feeds the error text raised when the id is missing or the
        // cast fails; it names the layout field, so such an error mentions that name rather than
        // layoutFront.
        view = (View) finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityZheng' and method 'onClick'");
        target.layoutFront = (RelativeLayout) finder.castView(view, R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityZheng'");
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast
        // double tap reaches onClick once; each listener passes the view itself, and onClick
        // switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityShouchi' and method 'onClick'");
        target.layoutHandHeld = (RelativeLayout) finder.castView(view, R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityShouchi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityFan' and method 'onClick'");
        target.layoutBack = (RelativeLayout) finder.castView(view, R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityFan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // The sign field is an EditText but is wired to onClick like the buttons, so a tap on it
        // is routed to the same handler, which opens the signing screen.
        view = (View) finder.findRequiredView(source, R.id.et_altevia_apply_credit_verify_jigouban_activity_sign, "field 'etAlteviaApplyCreditVerifyJigoubanActivitySign' and method 'onClick'");
        target.editSign = (EditText) finder.castView(view, R.id.et_altevia_apply_credit_verify_jigouban_activity_sign, "field 'etAlteviaApplyCreditVerifyJigoubanActivitySign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // The commit button is bound to a field as well as to onClick because updateCommitButton
        // and submitAuthorization toggle its enabled state.
        view = (View) finder.findRequiredView(source, R.id.btn_altevia_apply_credit_verify_jigouban_activity_commit, "field 'btnAlteviaApplyCreditVerifyJigoubanActivityCommit' and method 'onClick'");
        target.buttonCommit = (Button) finder.castView(view, R.id.btn_altevia_apply_credit_verify_jigouban_activity_commit, "field 'btnAlteviaApplyCreditVerifyJigoubanActivityCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // The remaining views have no listener, so lookup and cast happen in one expression;
        // castView is generic and takes its result type from the field being assigned (ImageView,
        // RelativeLayout or TextView).
        target.imageFront = finder.castView((View) finder.findRequiredView(source, R.id.iv_altevia_apply_credit_verify_jigouban_activity_zheng, "field 'ivAlteviaApplyCreditVerifyJigoubanActivityZheng'"), R.id.iv_altevia_apply_credit_verify_jigouban_activity_zheng, "field 'ivAlteviaApplyCreditVerifyJigoubanActivityZheng'");
        target.imageHandHeld = finder.castView((View) finder.findRequiredView(source, R.id.iv_altevia_apply_credit_verify_jigouban_activity_shouchi, "field 'ivAlteviaApplyCreditVerifyJigoubanActivityShouchi'"), R.id.iv_altevia_apply_credit_verify_jigouban_activity_shouchi, "field 'ivAlteviaApplyCreditVerifyJigoubanActivityShouchi'");
        target.imageBack = finder.castView((View) finder.findRequiredView(source, R.id.iv_altevia_apply_credit_verify_jigouban_activity_fan, "field 'ivAlteviaApplyCreditVerifyJigoubanActivityFan'"), R.id.iv_altevia_apply_credit_verify_jigouban_activity_fan, "field 'ivAlteviaApplyCreditVerifyJigoubanActivityFan'");
        // These result layouts are made visible when a photo arrives and made invisible by
        // clearPhoto, which is why they need fields even without a listener.
        target.layoutFrontResult = finder.castView((View) finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng_zheng, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityZhengZheng'"), R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng_zheng, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityZhengZheng'");
        target.layoutHandHeldResult = finder.castView((View) finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityShouchiShouchi'"), R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityShouchiShouchi'");
        target.layoutBackResult = finder.castView((View) finder.findRequiredView(source, R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan_fan, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityFanFan'"), R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan_fan, "field 'rlAlteviaApplyCreditVerifyJigoubanActivityFanFan'");
        // The loading text views show the upload status strings that the upload callbacks write
        // after each request.
        target.textFrontLoading = finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_zheng, "field 'tvAlteviaApplyCreditVerifyJigoubanActivityTextZheng'"), R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_zheng, "field 'tvAlteviaApplyCreditVerifyJigoubanActivityTextZheng'");
        target.textHandHeldLoading = finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi, "field 'tvAlteviaApplyCreditVerifyJigoubanActivityTextShouchi'"), R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi, "field 'tvAlteviaApplyCreditVerifyJigoubanActivityTextShouchi'");
        target.textBackLoading = finder.castView((View) finder.findRequiredView(source, R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_fan, "field 'tvAlteviaApplyCreditVerifyJigoubanActivityTextFan'"), R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_fan, "field 'tvAlteviaApplyCreditVerifyJigoubanActivityTextFan'");
    }

    /**
     * Clears exactly the fields bind assigned, so after ButterKnife.unbind in onDestroy the target
     * no longer holds references to these views.
     */
    @Override
    public void unbind(T target) {
        target.layoutFront = null;
        target.layoutHandHeld = null;
        target.layoutBack = null;
        target.editSign = null;
        target.buttonCommit = null;
        target.imageFront = null;
        target.imageHandHeld = null;
        target.imageBack = null;
        target.layoutFrontResult = null;
        target.layoutHandHeldResult = null;
        target.layoutBackResult = null;
        target.textFrontLoading = null;
        target.textHandHeldLoading = null;
        target.textBackLoading = null;
    }
}
