/*
 * Wires the credit card verification screen's views into its activity: bind looks up six views by
 * resource id in the given source, casts each into the matching field of the target, and hooks
 * four of them, the submit button and the three icons, to the target's single onClick method.
 * unbind clears the same six fields so the activity keeps no view references once torn down. bind
 * must run before any of those fields is read.
 */
package com.altevia.o2o_app_v1.main.altevia;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

public class AlteviaApplyPhoneCreditCardVerifyActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.altevia.AlteviaApplyPhoneCreditCardVerifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup, so each result is cast and stored before the
        // next lookup overwrites it.
        View view;
        // findRequiredView fails when the id is absent from the source, so a layout missing any of
        // these views breaks binding at once; the quoted text only feeds that error message.
        view = finder.findRequiredView(source, R.id.et_altevia_apply_phone_credit_card_verify_activity, "field 'etAlteviaApplyPhoneCreditCardVerifyActivity'");
        target.etCardNumber = finder.castView(view, R.id.et_altevia_apply_phone_credit_card_verify_activity, "field 'etAlteviaApplyPhoneCreditCardVerifyActivity'");
        view = finder.findRequiredView(source, R.id.et_altevia_apply_phone_credit_card_verify_activity_again, "field 'etAlteviaApplyPhoneCreditCardVerifyActivityAgain'");
        target.etCardNumberAgain = finder.castView(view, R.id.et_altevia_apply_phone_credit_card_verify_activity_again, "field 'etAlteviaApplyPhoneCreditCardVerifyActivityAgain'");
        view = finder.findRequiredView(source, R.id.btn_altevia_apply_phone_credit_card_verify_activity, "field 'btnAlteviaApplyPhoneCreditCardVerifyActivity' and method 'onClick'");
        target.btnSubmit = finder.castView(view, R.id.btn_altevia_apply_phone_credit_card_verify_activity, "field 'btnAlteviaApplyPhoneCreditCardVerifyActivity'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on submit does not
        // normally fire two requests; the clicked view is forwarded so onClick can switch on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ifv_altevia_apply_phone_credit_card_verify_activity_icon, "field 'ifvAlteviaApplyPhoneCreditCardVerifyActivityIcon' and method 'onClick'");
        target.iconClearCardNumber = finder.castView(view, R.id.ifv_altevia_apply_phone_credit_card_verify_activity_icon, "field 'ifvAlteviaApplyPhoneCreditCardVerifyActivityIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ifv_altevia_apply_phone_credit_card_verify_activity_again_icon, "field 'ifvAlteviaApplyPhoneCreditCardVerifyActivityAgainIcon' and method 'onClick'");
        target.iconClearCardNumberAgain = finder.castView(view, R.id.ifv_altevia_apply_phone_credit_card_verify_activity_again_icon, "field 'ifvAlteviaApplyPhoneCreditCardVerifyActivityAgainIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ifv_altevia_apply_phone_credit_card_verify_activity_photo_icon, "field 'ifvAlteviaApplyPhoneCreditCardVerifyActivityPhotoIcon' and method 'onClick'");
        target.iconPhoto = finder.castView(view, R.id.ifv_altevia_apply_phone_credit_card_verify_activity_photo_icon, "field 'ifvAlteviaApplyPhoneCreditCardVerifyActivityPhotoIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the six fields bind assigned; the click listeners stay attached to the
        // views themselves.
        target.etCardNumber = null;
        target.etCardNumberAgain = null;
        target.btnSubmit = null;
        target.iconClearCardNumber = null;
        target.iconClearCardNumberAgain = null;
        target.iconPhoto = null;
    }
}
